/*
 * Marker interface for an activity that hosts this app's fragments.
 */
package fr.melteza.rockpaperscissors.ui.base

interface FragmentHost
