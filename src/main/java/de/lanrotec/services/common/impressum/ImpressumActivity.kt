/*
 * Screen that shows the impressum string resource as formatted HTML, with a close button; other
 * code opens it through launch.
 */
package de.lanrotec.services.common.impressum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import de.lanrotec.services.R
import de.lanrotec.services.common.setDebounceOnClickListener

class ImpressumActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_impressum)

    val textView = findViewById<TextView>(R.id.tv_impressum)
    val html: String = getString(R.string.impressum)

    // Compact mode separates block elements with single line breaks rather than blank lines.
    textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)

    findViewById<ImageButton>(R.id.ib_close).setDebounceOnClickListener {
      finish()
    }
  }

  companion object {
    /**
     * Starts the screen with a plain explicit Intent, so onCreate reads no extras.
     */
    fun launch(context: Context) {
      context.startActivity(Intent(context, ImpressumActivity::class.java))
    }
  }
}
