// Stand-in for the game engine's (libGDX) input event handed to listeners.
package m2;

public class g_2 {
}
