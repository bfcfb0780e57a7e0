/*
 * Data for one app cell: its title, the picture to load, and the store package.
 */
package net.dalrevio.model

data class ModelBanner(
    val title: String,
    val picture: String,
    val packageName: String
)
