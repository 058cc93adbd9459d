/*
 * Adapts a lambda into a LiveData Observer that forwards each changed value to that lambda.
 * Equality and the hash code both come from the wrapped function, so two wrappers around the same
 * lambda compare equal.
 */
package com.bravolor.mainmodel.pages

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PageWordleSamObserver(
    private val function: (t: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) = function.invoke(t)

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, not only instances of this class,
        // as long as its delegate function is equal to this one.
        if (other is Observer<*> && other is FunctionAdapter){
            return other.getFunctionDelegate() == getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
