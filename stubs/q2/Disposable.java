// Stand-in for the game engine's (libGDX) disposable interface: something that frees what it holds.
package q2;

public interface Disposable {
    void dispose();
}
