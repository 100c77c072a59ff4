// Stand-in for the game engine's (libGDX) event listener of an actor.
package m2;

public interface EventListener {
}
