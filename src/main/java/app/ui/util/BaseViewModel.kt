package app.ui.util

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Base of the app's view models: the context of the screen they serve and flow helpers.
 */
abstract class BaseViewModel : ViewModel() {
    protected var context: Context? = null
        private set

    fun attachContext(context: Context) {
        this.context = context.applicationContext
    }

    protected fun <T> emitValue(flow: MutableStateFlow<T>, value: T) {
        flow.value = value
    }

    protected fun emitSignal(flow: MutableSharedFlow<Unit>) {
        viewModelScope.launch { flow.emit(Unit) }
    }
}
