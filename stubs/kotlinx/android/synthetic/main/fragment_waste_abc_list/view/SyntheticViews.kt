// Stand-in for kotlinx.android.synthetic (fragment_waste_abc_list, view form): the Kotlin Android Extensions compiler plugin cannot run under Maven.
package kotlinx.android.synthetic.main.fragment_waste_abc_list.view

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import de.lanrotec.services.R

val View.progress: ProgressBar get() = findViewById(R.id.progress)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
