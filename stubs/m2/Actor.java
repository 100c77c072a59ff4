// Stand-in for the game engine's (libGDX) actor (scene2d): position, size, origin, rotation, scale, colour alpha,
// visibility, touchability, listeners and actions advanced by act(delta). Methods keep the names the code calls.
package m2;

import java.util.ArrayList;
import java.util.List;

import h2.Batch;

public class Actor {
    private Group parent;
    private float x, y, width, height, originX, originY, rotation;
    private float scaleX = 1, scaleY = 1, alpha = 1;
    private boolean visible = true;
    private Touchable touchable = Touchable.enabled;
    private final List<Action> actions = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();

    public void act(float delta) {
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);
            if (action.act(delta) && i < actions.size() && actions.get(i) == action) {
                actions.remove(i--);
                action.setActor(null);
            }
        }
    }

    /** Draws nothing itself; see h2.Batch. */
    public void R(Batch batch, float parentAlpha) {
    }

    /** addAction */
    public void K(Action action) {
        action.setActor(this);
        actions.add(action);
    }

    /** clearActions */
    public void N() {
        for (Action action : actions) {
            action.setActor(null);
        }
        actions.clear();
    }

    /** addListener */
    public boolean L(EventListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    void setParent(Group parent) {
        this.parent = parent;
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    /** toFront */
    public void V0() {
        if (parent != null) {
            parent.toFront(this);
        }
    }

    /** getX */
    public float i0() {
        return x;
    }

    /** getY */
    public float k0() {
        return y;
    }

    /** setX */
    public void Q0(float x) {
        this.x = x;
    }

    /** setY */
    public void R0(float y) {
        this.y = y;
    }

    /** setPosition */
    public void F0(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** getWidth */
    public float h0() {
        return width;
    }

    /** getHeight */
    public float X() {
        return height;
    }

    /** setWidth */
    public void P0(float width) {
        this.width = width;
    }

    /** setHeight */
    public void B0(float height) {
        this.height = height;
    }

    /** setSize */
    public void L0(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** setOrigin */
    public void C0(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** setOrigin by alignment: 1 is the centre; other values are combinations of left 8, right 16, top 2, bottom 4. */
    public void D0(int alignment) {
        originX = (alignment & 8) != 0 ? 0 : (alignment & 16) != 0 ? width : width / 2;
        originY = (alignment & 4) != 0 ? 0 : (alignment & 2) != 0 ? height : height / 2;
    }

    /** getRotation */
    public float c0() {
        return rotation;
    }

    /** setRotation */
    public void H0(float degrees) {
        rotation = degrees;
    }

    /** setScale */
    public void I0(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    /** setScaleX */
    public void J0(float scaleX) {
        this.scaleX = scaleX;
    }

    /** setScaleY */
    public void K0(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    /** setVisible */
    public void O0(boolean visible) {
        this.visible = visible;
    }

    /** setTouchable */
    public void N0(Touchable touchable) {
        this.touchable = touchable;
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }
}
