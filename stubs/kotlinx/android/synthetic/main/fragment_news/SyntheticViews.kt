// Stand-in for kotlinx.android.synthetic (fragment_news): the Kotlin Android Extensions compiler plugin cannot run under Maven.
package kotlinx.android.synthetic.main.fragment_news

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.lanrotec.services.R

/**
 * Without a view this throws, where the plugin gives null.
 */
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
