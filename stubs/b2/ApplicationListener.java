// Stand-in for the game engine's (libGDX) application listener: the screen the backends drive.
package b2;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
