/*
 * Widget intent outcomes: change a favorite by item id, or do nothing.
 */
package com.bravolor.mainmodel.widget

sealed class IntentAction {
    class ChangeFavoriteAction(val itemId: Int) : IntentAction()
    object Nothing : IntentAction()
}
