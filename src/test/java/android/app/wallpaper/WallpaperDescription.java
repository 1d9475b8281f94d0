package android.app.wallpaper;

/**
 * Host part. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * SDK 35 jar lacks; with it absent, WallpaperManager cannot load. Only its name is needed.
 */
public final class WallpaperDescription {
}
