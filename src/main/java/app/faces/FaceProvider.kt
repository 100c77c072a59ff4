package app.faces

import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.settings.face.Face
import ringing.Theme

/**
 * The clock faces in the order the face screen shows them; the first is the default face.
 */
class FaceProvider {
    fun getFaces(): List<Face> = listOf(
        Face(Theme.CLASSIC_1.key, R.drawable.face_classic, R.string.face_classic),
        Face(Theme.CLASSIC_2.key, R.drawable.face_classic_2, R.string.face_classic_2),
        Face(Theme.LAMP.key, R.drawable.face_lamp, R.string.face_lamp),
        Face(Theme.STREET.key, R.drawable.face_street, R.string.face_street),
        Face(Theme.CHRISTMAS.key, R.drawable.face_christmas, R.string.face_christmas, true),
        Face(Theme.KITTEN.key, R.drawable.face_kitten, R.string.face_kitten, true),
        Face(Theme.OWL.key, R.drawable.face_owl, R.string.face_owl, true),
    )
}
