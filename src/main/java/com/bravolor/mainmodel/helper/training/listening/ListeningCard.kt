/*
 * Callbacks an implementer receives when speaking starts and when it completes.
 */
package com.bravolor.mainmodel.helper.training.listening

interface ListeningCard {
    fun onSpeakingStart()
    fun onSpeakingCompleted()
}
