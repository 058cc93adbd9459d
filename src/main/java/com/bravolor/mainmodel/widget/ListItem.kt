/*
 * One widget row: an id sent on click and HTML content.
 */
package com.bravolor.mainmodel.widget

data class ListItem(val id: Int, val content: String)
