package de.lanrotec.services.common.view

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import de.lanrotec.services.MainActivity

/**
 * A slimmed base fragment class
 */
open class BaseFragment : Fragment() {

    /**
     * Tries calling the `MainActivity`'s `navigateTo` (if the fragment is attached to it).
     * It does so with `targetId`.
     */
    protected fun navigateTo(targetId: Int) {
        (activity as? MainActivity)?.navigateTo(targetId)
    }

    /**
     * Tries calling the `MainActivity`'s `navigateTo` (if the fragment is attached to it).
     * It does so with `navigationTargetWithArgs`.
     */
    protected fun navigateTo(navigationTargetWithArgs: NavDirections) {
        (activity as? MainActivity)?.navigateTo(navigationTargetWithArgs)
    }
}
