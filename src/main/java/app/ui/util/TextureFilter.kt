package app.ui.util

import g2.Texture

/** Smooths the texture when scaled, and returns it. */
fun Texture.applyLinearFilter(): Texture {
    setFilter(Texture.Filter.Linear, Texture.Filter.Linear)
    return this
}
