// Test-only: Robolectric 4.18's WallpaperManager shadow names this class of API 36 in its method
// signatures; the SDK 35 jar the tests run on has none, so any use of WallpaperManager failed to load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
