package ringing;

/**
 * Singleton providing screen scale parameters.
 */

public final class ScreenScale {
    public static final ScreenScale INSTANCE = new ScreenScale();

    private static float scaledHeight;
    private static float topOffset;
    private static float scaledWidth;
    private static float horizontalOffset;

    private ScreenScale() {
    }

    public final float getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * The reference size is 1024 x 1540. Each branch writes only its own fields; the others keep
     * values from an earlier call, but horizontalOffset is 0 for a wider screen.
     */
    public final void computeOffsets(int screenWidth, int screenHeight) {
        float aspectRatio = screenHeight / (float) screenWidth;
        float desiredHeight;

        // The threshold is about 1.504. Example: 1080 x 2340 gives a ratio of 2.167, desiredWidth
        // 710.8 and horizontalOffset 156.6. A zero width with nonzero height gives an infinite
        // ratio and an offset of 512.
        if (aspectRatio > 1540f / 1024f) {
            //screen height is greater than original fullscreen AR
            desiredHeight = 1540f;
            float desiredWidth = desiredHeight / aspectRatio;
            horizontalOffset = (1024 - desiredWidth) / 2;
        } else {
            //sceen AR is more horizontal than full AR. Use additional vertical offset
            desiredHeight = 1540f;
            horizontalOffset = 0;
            float scaledHeight = aspectRatio * desiredHeight;
            float verticalOffset = (desiredHeight - scaledHeight) / 2;
            topOffset = verticalOffset;
            this.scaledHeight = scaledHeight + verticalOffset;
            scaledWidth = (this.scaledHeight - verticalOffset);

        }
    }


}
