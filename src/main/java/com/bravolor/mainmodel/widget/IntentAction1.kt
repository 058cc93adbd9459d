/*
 * Sealed holder whose nested favorite-change and no-op classes subclass IntentAction.
 */
package com.bravolor.mainmodel.widget

sealed class IntentAction1 {
    class ChangeFavoriteAction(val itemId: Int) : IntentAction()
    object Nothing : IntentAction()
}
