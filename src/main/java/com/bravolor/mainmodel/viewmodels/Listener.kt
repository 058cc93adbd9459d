/*
 * Callback that MainViewModel.observeActions invokes once per collected Action.
 */
package com.bravolor.mainmodel.viewmodels

interface Listener {
    fun onChange(action: Action)
}
