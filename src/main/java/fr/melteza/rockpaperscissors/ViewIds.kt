package fr.melteza.rockpaperscissors

/**
 * The view ids of the layouts.
 */
typealias ViewIds = R.id
