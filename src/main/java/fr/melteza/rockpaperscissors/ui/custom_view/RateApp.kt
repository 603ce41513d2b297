/*
 * Vertical layout that inflates its own content and opens the app's store listing when its button
 * is tapped. It first tries a market: link for the current package; if no activity can handle that
 * link, it falls back to the same listing over HTTPS in a browser.
 */
package fr.melteza.rockpaperscissors.ui.custom_view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import fr.melteza.rockpaperscissors.R
import fr.melteza.rockpaperscissors.ViewIds

class RateApp(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

  init {
    setupViews()
  }

  private fun setupViews() {
    orientation = LinearLayout.VERTICAL
    View.inflate(context, R.layout.rate_app, this)

    findViewById<Button>(ViewIds.rateAppButton).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View) {
        try {
          // The package name comes from the hosting context, so the link always points at whatever
          // app this view is running in.
          context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (anfe: ActivityNotFoundException) {
          context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
      }
    })
  }
}
