package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while the fragment's view exists. */
fun <T> observeWithViewLifecycle(fragment: Fragment, flow: Flow<T>, action: (T) -> Unit) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        flow.collect { action(it) }
    }
}
