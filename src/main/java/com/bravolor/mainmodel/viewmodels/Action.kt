/*
 * Favorite add and delete messages, each tagged with an integer source.
 */
package com.bravolor.mainmodel.viewmodels

import com.bravolor.mainmodel.helper.DictItem

sealed class Action(val source: Int) {
    class AddFavorite(source: Int, val item: DictItem) : Action(source)
    class DeleteFavorite(source: Int, val id: Int) : Action(source)
}
