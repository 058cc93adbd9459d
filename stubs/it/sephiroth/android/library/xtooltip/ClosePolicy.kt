// Stand-in for xtooltip (it.sephiroth.android.library:xtooltip, not served here): when a tooltip closes.
package it.sephiroth.android.library.xtooltip

class ClosePolicy internal constructor(val inside: Boolean, val outside: Boolean, val consume: Boolean) {

    companion object {
        /** Closes on a touch anywhere, and the touch goes no further. */
        val TOUCH_ANYWHERE_CONSUME = ClosePolicy(inside = true, outside = true, consume = true)
    }
}
