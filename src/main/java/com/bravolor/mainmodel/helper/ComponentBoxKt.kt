/*
 * Abstract ActivityConnection exposing a read-only Int StateFlow that starts at 2.
 */
package com.bravolor.mainmodel.helper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ComponentBoxKt : ActivityConnection() {
    private val _stateFlow = MutableStateFlow(2)
    val stateFlow: StateFlow<Int> = _stateFlow.asStateFlow()

    /**
     * Collecting a StateFlow never completes, so this suspends until cancelled.
     */
    suspend fun sdsd() {
        _stateFlow.collect {

        }
    }
}
