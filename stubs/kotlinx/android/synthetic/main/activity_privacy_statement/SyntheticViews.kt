// Stand-in for kotlinx.android.synthetic (activity_privacy_statement): the Kotlin Android Extensions compiler plugin cannot run under Maven.
package kotlinx.android.synthetic.main.activity_privacy_statement

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import de.lanrotec.services.R

/**
 * Each property here calls findViewById every time it is read. The plugin instead caches the views
 * it has found for each Activity.
 */
val Activity.activity_privacy_statement_root_layout: View get() = findViewById(R.id.activity_privacy_statement_root_layout)
val Activity.button_accept_privacy_terms: View get() = findViewById(R.id.button_accept_privacy_terms)
val Activity.ib_close: View get() = findViewById(R.id.ib_close)
val Activity.ll_acceptPrivacyStatement: View get() = findViewById(R.id.ll_acceptPrivacyStatement)
val Activity.switch_privacy_terms: CompoundButton get() = findViewById(R.id.switch_privacy_terms)
val Activity.toolbar_privacy_activity: Toolbar get() = findViewById(R.id.toolbar_privacy_activity)
val Activity.tv_additional_privacy_text: View get() = findViewById(R.id.tv_additional_privacy_text)
val Activity.tv_privacy_statement: TextView get() = findViewById(R.id.tv_privacy_statement)
