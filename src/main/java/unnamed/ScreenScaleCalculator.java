/*
 * Computes layout numbers from screen and view sizes: a margin from a video height and the screen
 * width in dp, and a scale equal to width plus height divided by a factor linearly interpolated
 * from a table keyed by height-to-width ratio.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valderen.adutech.MyApp;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class ScreenScaleCalculator {
    /**
     * Lookups rely on TreeMap's ascending key order for floorEntry and ceilingEntry; ratios
     * outside 1.7 to 2.2 take the end values.
     */
    public static final NavigableMap aspectRatioTable = new TreeMap() {{
        put(1.7, 37.5);
        put(1.78, 29.0);
        put(2.015, 22.85);
        put(2.05, 26.0);
        put(2.1, 33.42);
        put(2.15, 28.0);
        put(2.2, 25.0);
    }};

    public static int calculateMargin(int videoHeightPx) {
        int screenWidth = getScreenWidthDp(MyApp.getAppContext());
        Log.i("BannerVideoDialog", "screenwidth:" + screenWidth + " hvpx:" + videoHeightPx);
        // Width of a 9:16 frame of the given height, e.g. 1280 gives 720; it is subtracted from
        // the dp screen width and truncated toward zero, so the result can be negative.
        final float w = (float) videoHeightPx * 9 / 16;
        Log.i("BannerVideoDialog", "width:" + w );
        double margin = screenWidth - w;
        Log.i("BannerVideoDialog", "margin:" + margin );
        return (int)margin;
    }

    public static double calculateImprovedScale(double width, double height) {
        Log.i("Index1Adapter", "--------------------calculateImprovedSC------------------------");
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("宽度和高度必须为正数");
        }

        // 宽高比
        double aspectRatio = height / width;
        double total = width + height; // 宽 + 长
        Log.i("Index1Adapter", "Width:" + width + "   Height:" + height);
        Log.i("Index1Adapter", "aspectRatio:" + aspectRatio + "   sum:" + total);

        // 线性插值计算scale因子
        double keyLower, keyUpper, factorLower, factorUpper, factor;
        // 查找最接近的两个宽高比数据点进行线性插值
        Map.Entry lower = aspectRatioTable.floorEntry(aspectRatio);
        Map.Entry upper = aspectRatioTable.ceilingEntry(aspectRatio);
        // A ratio below 1.7 has no floor entry, so the first factor, 37.5, is used; keyLower is
        // only logged here.
        if (lower == null) {
            keyLower = (double)aspectRatioTable.firstEntry().getKey();
            factor = (double)aspectRatioTable.firstEntry().getValue();
            Log.i("Index1Adapter", "floorEntry  key:" + keyLower + "   factor:" + factor);

        } else if (upper == null) {
            keyLower = (double)aspectRatioTable.lastEntry().getKey();
            factor = (double)aspectRatioTable.lastEntry().getValue();
            Log.i("Index1Adapter", "ceilingEntry  key:" + keyLower + "   factor:" + factor);
        } else {
            keyLower = (double)lower.getKey();
            keyUpper = (double)upper.getKey();
            factorLower = (double)lower.getValue();
            factorUpper = (double)upper.getValue();

            Log.i("Index1Adapter", "both floorEntry key:" + keyLower + "   factor:" + factorLower);
            Log.i("Index1Adapter", "both ceilingEntry key:" + keyUpper + "   factor:" + factorUpper);

            // 宽高比正好等于表中的某个键时直接取其值，避免除以零
            if (keyUpper == keyLower) {
                factor = factorLower;
            } else {
                // Example: width 1080 and height 2160 give ratio 2.0, between 1.78 (29.0) and
                // 2.015 (22.85), so factor ≈ 29 − 26.17 × 0.22 ≈ 23.24 and the scale is 3240 /
                // 23.24 ≈ 139.4.
                factor = factorLower + ((factorUpper - factorLower) / (keyUpper - keyLower)) * (aspectRatio - keyLower);
            }

        }


        // 根据插值结果计算scale因子
        return total / factor;

    }

    public static double calculateScale(double width, double height) {
        return calculateImprovedScale(width, height);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // e.g. 1080 px at density 2.625 gives 411.4, truncated to 411.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }
}
