package app.ui.util

import com.badlogic.gdx.utils.Disposable

/** Registers this with [disposables] and returns it. */
fun <T : Disposable> T.addTo(disposables: CompositeDisposable): T {
    disposables.add(this)
    return this
}
