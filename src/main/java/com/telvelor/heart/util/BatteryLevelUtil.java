package com.telvelor.heart.util;

import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Display units (dp and px), the battery bar width and a photo's EXIF rotation.
 */
public class BatteryLevelUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
        // plus 0.5 is 26.75, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The battery bar for a percentage; the caller shows a seventh of it (50 dp when full). */
    public static int toBarWidth(Context context, int percent) {
        // The percentage is clamped to 0..100 first, so 100 gives 350 dp, and a seventh of that is
        // 50 dp.
        return dip2px(context, Math.max(0, Math.min(100, percent)) * 3.5f);
    }

    /** The rotation in degrees that the photo's EXIF orientation asks for. */
    public static int getExifRotation(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Flipped and transposed orientations also
            // give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read counts as unrotated.
            return 0;
        }
    }
}
