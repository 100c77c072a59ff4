// Stand-in for the game engine's (libGDX) runtime exception, thrown when an engine call fails.
package q2;

public class f_2 extends RuntimeException {
    public f_2(String message, Throwable cause) {
        super(message, cause);
    }
}
