/*
 * Pairs a count with a DictItem that may be null.
 */
package com.bravolor.mainmodel.helper.wordle

import com.bravolor.mainmodel.helper.DictItem

data class ItemResponse(val count: Int, val item: DictItem?)
