package fr.melteza.rockpaperscissors.ui.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The seconds left to choose a move in an online round. finish() hides it until the next round
 * shows the choices again.
 */
class Countdown(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    fun finish() {
        visibility = View.INVISIBLE
    }
}
