// Stand-in for the game engine's (libGDX) touchability of an actor.
package m2;

public enum Touchable {
    enabled, disabled, childrenOnly
}
