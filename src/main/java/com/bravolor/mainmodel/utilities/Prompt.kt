/*
 * Groups a list of prompt items into one value.
 */
package com.bravolor.mainmodel.utilities

data class Prompt(
    val items: List<PromptItem>
)
