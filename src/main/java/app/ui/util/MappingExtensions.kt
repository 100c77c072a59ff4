package app.ui.util

import h2.TextureRegion
import p2.d_2
import p2.h_2

/** The region as a drawable. */
fun TextureRegion.wrap(): d_2 = h_2(this)
