/*
 * Relays Action messages to lifecycle-bound listeners through one shared flow: updateAction emits
 * on the view model scope, observeActions collects while started.
 */
package com.bravolor.mainmodel.viewmodels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {

    /**
     * No replay, so an action emitted while nobody collects is lost and later observers never see
     * it.
     */
    private val _actionsFlow = MutableSharedFlow<Action>()
    private val actionsFlow: SharedFlow<Action>
        get() = _actionsFlow

    fun observeActions(scope: Lifecycle, listener: Listener) {
        scope.coroutineScope.launchWhenStarted {
            actionsFlow.collect {
                listener.onChange(it)
            }
        }
    }

    fun updateAction(action: Action) {
        viewModelScope.launch {
            _actionsFlow.emit(action)
        }
    }
}
