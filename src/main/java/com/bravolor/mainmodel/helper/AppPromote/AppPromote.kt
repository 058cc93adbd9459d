/*
 * Nullable model of two promotion configs, exit and start, each with app list, status and display
 * settings.
 */
package com.bravolor.mainmodel.helper.AppPromote

data class AppPromote(
    val exit: Config?,
    val start: Config?
) {
    data class Config(
        val uid: String?,
        val status: Boolean?,
        val apps: List<String>?,
        val showFeatured: Boolean?,
        val showTime: Int?
    )
}
