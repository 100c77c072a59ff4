package app.ui.util

import com.badlogic.gdx.graphics.Texture

/** Smooths the texture when scaled, and returns it. */
fun Texture.applyLinearFilter(): Texture {
    setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
    return this
}
