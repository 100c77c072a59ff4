package app.ui.util

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

/** The region as a drawable. */
fun TextureRegion.wrap(): Drawable = TextureRegionDrawable(this)
