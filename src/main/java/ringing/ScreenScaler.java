package ringing;

/**
 * Helper singleton to keep appropriate screen scaling.
 */

public final class ScreenScaler {
    private static float scaledHeight;
    private static float topOffset;
    private static float scaledWidth;
    public static final ScreenScaler INSTANCE = new ScreenScaler();
    private static float horizontalOffset;

    private ScreenScaler() {
    }

    /**
     * Same math as ScreenScale.computeOffsets against a 1024 x 1540 reference, but with its own
     * static fields.
     */
    public final void computeOffsets(int screenWidth, int screenHeight) {
        float aspectRatio = screenHeight / (float) screenWidth;
        float desiredHeight;

        // Only the branch taken updates its fields; the others keep values from an earlier call. A
        // zero width with nonzero height takes this branch.
        if (aspectRatio > 1540f / 1024f) {
            //screen height is greater than original fullscreen AR
            desiredHeight = 1540f;
            float desiredWidth = desiredHeight / aspectRatio;
            horizontalOffset = (1024 - desiredWidth) / 2;
        } else {
            //sceen AR is more horizontal than full AR. Use additional vertical offset
            desiredHeight = 1540f;
            float scaledHeight = aspectRatio * desiredHeight;
            float verticalOffset = (desiredHeight - scaledHeight) / 2;
            topOffset = verticalOffset;
            this.scaledHeight = scaledHeight + verticalOffset;
            scaledWidth = (this.scaledHeight - verticalOffset);

        }
    }

}
