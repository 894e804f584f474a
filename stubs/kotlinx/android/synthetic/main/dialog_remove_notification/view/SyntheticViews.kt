// Stand-in for kotlinx.android.synthetic (dialog_remove_notification, view form): the Kotlin Android Extensions compiler plugin cannot run under Maven.
package kotlinx.android.synthetic.main.dialog_remove_notification.view

import android.view.View
import de.lanrotec.services.R

val View.btn_cancel: View get() = findViewById(R.id.btn_cancel)
val View.btn_ok: View get() = findViewById(R.id.btn_ok)
