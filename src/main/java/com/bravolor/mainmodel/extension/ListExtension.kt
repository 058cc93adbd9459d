package com.bravolor.mainmodel.extension

/**
 * Removes every item for which [condition] returns true
 * @param condition Condition for checking if item is removable
 */
fun <T> MutableList<T>.removeIfExt(condition: (T) -> Boolean) {
    with(iterator()) {
        while (hasNext()) {
            val item = next()
            // Removing through the iterator avoids ConcurrentModificationException while looping.
            if (condition(item)) this.remove()
        }
    }
}
