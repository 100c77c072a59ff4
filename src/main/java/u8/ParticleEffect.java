/*
 * A scene2d actor that keeps each live particle as a float array of x, y, x speed, y speed and
 * seconds left. Its act step ages, moves and drops them, then spawns new ones from a fractional
 * counter, and its draw step centres the file's image on each point.
 */
package u8;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Emits particles from its position at the rate set by setEmission (per second); each flies along the file's
 * direction, within its spread, until its life is over.
 */
public class ParticleEffect extends Actor {
    private final ParticleFile file;
    private final List<float[]> particles = new ArrayList<>();
    private final Random random = new Random();
    private float emission;
    private float pending;

    public ParticleEffect(ParticleFile file) {
        this.file = file;
    }

    public void setEmission(int perSecond) {
        emission = perSecond;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Going backwards keeps remove(i) from skipping the particle that follows.
        for (int i = particles.size() - 1; i >= 0; i--) {
            float[] p = particles.get(i);
            p[4] -= delta;
            if (p[4] <= 0) {
                particles.remove(i);
            } else {
                p[0] += p[2] * delta;
                p[1] += p[3] * delta;
            }
        }
        pending += emission * delta;
        // Each whole unit of pending spawns one particle, up to the file's max. For example, 30
        // per second at delta 0.05 adds 1.5, which spawns one and carries 0.5.
        for (; pending >= 1 && particles.size() < file.getMaxCount(); pending--) {
            double radians = Math.toRadians(file.getAngle() + (random.nextFloat() - 0.5f) * file.getSpread());
            particles.add(new float[]{getX(), getY(), (float) Math.cos(radians) * file.getSpeed(),
                    (float) Math.sin(radians) * file.getSpeed(), file.getLife()});
        }
        // Caps the carry at 1, so time spent at the max count does not release a burst later.
        pending = Math.min(pending, 1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float width = file.getImage().getRegionWidth();
        float height = file.getImage().getRegionHeight();
        for (float[] p : particles) {
            batch.draw(file.getImage(), p[0] - width / 2, p[1] - height / 2, width, height);
        }
    }
}
