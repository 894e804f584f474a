// Stand-in for kotlinx.android.synthetic (activity_main): the Kotlin Android Extensions compiler plugin cannot run under Maven.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import de.lanrotec.services.R

/**
 * Looked up on every access, where the plugin caches each view.
 */
val Activity.bottom_sheet: NestedScrollView get() = findViewById(R.id.bottom_sheet)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
