/*
 * Static helpers grouped into nested classes. They find images in a directory, check for a running
 * service, and check whether this app's live wallpaper is active. They also open the live
 * wallpaper chooser or a Samsung store URI, join collections into strings, and read the display
 * size. Image detection runs through mFileFilter, which accepts regular files whose extension
 * after the last dot is in IMG_EXTENSIONS, and isDirectoryContainImages uses it on a directory
 * listing.
 */
package com.obbemex.photowallfx;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import com.obbemex.livewallpaper.MyWallpaperService;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Utils {

    /**
     * Matching is case-sensitive against these lowercase names, so "photo.JPG" yields "JPG" and is
     * not accepted.
     */
    private final static List<String> IMG_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "bmp");
    public static FileFilter mFileFilter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            if (f.isFile()) {
                String extension = getFileExtensionName(f);
                if (IMG_EXTENSIONS.contains(extension)) {
                    return true;
                }

            }
            return false;
        }
    };
    /**
     * Returns false for a null path, a path that does not exist, a plain file, a directory whose
     * listing comes back null, and a directory with no matching file.
     */
    public static boolean isDirectoryContainImages(String dirPath) {
        if (dirPath != null) {
            File f = new File(dirPath);
            if (f.exists() && f.isDirectory()) {
                File[] files = f.listFiles(mFileFilter);
                if (files != null && files.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // Everything after the last dot, or "" when the name has no dot
    private static String getFileExtensionName(File f) {
        // Example: "a.b.png" gives "png", and a file named just ".png" also gives "png" and so
        // passes the filter.
        return f.getName().indexOf(".") == -1 ? "" : f.getName().substring(f.getName().lastIndexOf(".") + 1);
    }

    public static class ServiceUtils {
        /**
         * Compares mClass with the full class name of each running service's component, so a
         * simple class name without its package never matches.
         */
        public static boolean isMyServiceRunning(Context ctx, String mClass) {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (mClass.equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Wallpaper {
        public static boolean isLiveWallpaperRunning(Context ctx) {
            WallpaperManager wpm = (WallpaperManager) ctx.getSystemService(Context.WALLPAPER_SERVICE);
            WallpaperInfo info = wpm.getWallpaperInfo();
            // True only when a live wallpaper is active and its component is MyWallpaperService in
            // this app's package; a static wallpaper gives null info and so false.
            if (info != null && info.getComponent().equals(new ComponentName(ctx, MyWallpaperService.class))) {
                return true;
            }
            return false;
        }

    }

    public static class IntentUtils {
        public static void startLiveWallpaper(Context ctx) {
            Intent intent = new Intent();
            // Opens the system live wallpaper chooser, not the preview of one particular
            // wallpaper.
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            ctx.startActivity(intent);

        }
    }

    public static class StringUtils {
        /**
         * The delimiter goes only between elements: [a, b, c] with ", " gives "a, b, c", and an
         * empty collection gives "".
         */
        public static <T> String join(Collection<T> s, String delimiter) {
            StringBuffer buffer = new StringBuffer();
            Iterator<T> iter = s.iterator();
            while (iter.hasNext()) {
                buffer.append(iter.next());
                if (iter.hasNext()) {
                    buffer.append(delimiter);
                }
            }
            return buffer.toString();
        }
    }

    public static class ScreenUtils {
        /**
         * Indexes into the two-element array returned by getDisplaySize.
         */
        public static final int WIDTH = 0;
        public static final int HEIGHT = 1;

        public static enum ORIENTATION {LANDSCAPE, POTRAIT}

        public static int[] getDisplaySize(Context ctx) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int[] result = new int[2];
            result[WIDTH] = display.getWidth();
            result[HEIGHT] = display.getHeight();
            return result;
        }

        public static ORIENTATION getOrientation(int width, int height) {
            // Only a strictly wider size is LANDSCAPE; a square 1080x1080 display counts as
            // POTRAIT.
            return (width > height) ? ORIENTATION.LANDSCAPE : ORIENTATION.POTRAIT;
        }
    }

    public static class SamsungAppStore {
        public static void startSamsungAppStore(Context context, String uri) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startActivity(intent);
        }

        public static String getSellerDetailsUri(String sellerId) {
            return "\"samsungapps://SellerDetail/" + sellerId + "\"";
        }

        public static String getProductUri(String packageName) {
            return "\"samsungapps://ProductDetail/" + packageName + "\"";
        }
    }

}
