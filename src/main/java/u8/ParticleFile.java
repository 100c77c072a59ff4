package u8;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

/**
 * A particle effect file under assets: "key: value" lines giving the particle image (a file in imagesDir), life in
 * seconds, speed per second, direction and spread in degrees, and the most particles alive at once.
 */
public final class ParticleFile implements Disposable {
    private final TextureRegion image;
    private final float life;
    private final float speed;
    private final float angle;
    private final float spread;
    private final int maxCount;

    public ParticleFile(String effectFile, String imagesDir) {
        Map<String, String> values = new HashMap<>();
        for (String line : Gdx.files.internal(effectFile).readString().split("\n")) {
            String[] keyValue = line.split(":", 2);
            if (keyValue.length == 2) {
                values.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        image = new TextureRegion(new Texture(imagesDir + values.get("image")));
        life = Float.parseFloat(values.get("life"));
        speed = Float.parseFloat(values.get("speed"));
        angle = Float.parseFloat(values.get("angle"));
        spread = Float.parseFloat(values.get("spread"));
        maxCount = Integer.parseInt(values.get("max"));
    }

    public TextureRegion getImage() {
        return image;
    }

    public float getLife() {
        return life;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAngle() {
        return angle;
    }

    public float getSpread() {
        return spread;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void dispose() {
        image.getTexture().dispose();
    }
}
