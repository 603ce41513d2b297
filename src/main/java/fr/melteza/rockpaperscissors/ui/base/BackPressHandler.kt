package fr.melteza.rockpaperscissors.ui.base

/**
 * MainActivity asks the fragment in the container first when back is pressed.
 */
interface BackPressHandler {

  /**
   * Used to handle system back button.
   * @return [true] if back-press event has been consumed.
   */
  fun handleBackPress(): Boolean
}
