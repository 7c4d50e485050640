/*
 * Static cache of screen metrics. initMetrics reads density, dpi, window size and navigation bar
 * height from the system resources, and getRealSize reads the full display size by reflection on
 * Display.getRealSize, caching it in realSize. When reflection fails, the real size is estimated
 * as the window width and the window height plus the navigation bar. The inch values divide the
 * real pixel size by the system xdpi and ydpi.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 获取屏幕相关参数的工具类
 *
 */
public class ScreenUtils {

    private static float density;
    private static boolean initialized;
    private static int densityDpi;
    /**
     * A value of -1 marks a size that has not yet been measured.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int navBarHeight = -1;
    private static int realWidth = -1;
    private static int realHeight = -1;
    private static Point realSize;

    public static int dpToPx(float dip) {
        if (!initialized) {
            initMetrics();
        }

        // Rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // is 28.
        return (int) (dip * density + 0.5F);
    }

    public static int getDensityDpi() {
        if (!initialized) {
            initMetrics();
        }

        return densityDpi;
    }

    public static float getHeightInches(Context context) {
        Point size = getRealSize(context);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) size.y / metrics.ydpi;
    }


    public static Point getRealSize(Context context) {
        // Callers receive a copy, so changing it leaves the cached realSize untouched.
        Point tmpRealSize = new Point();

        // Measured only on the first call; later calls return the cache and do not use the
        // context.
        if (realSize == null) {
            realSize = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            try {
                Display display = windowManager.getDefaultDisplay();
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();

                Class<?> clazz = Class.forName("android.view.Display");
                Method mGetRawH = clazz.getMethod("getRealSize", Point.class);
                mGetRawH.invoke(display, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Throwable e) {
                e.printStackTrace();
                // Falls back to the estimate from initMetrics: the window width, and the window
                // height plus the navigation bar height.
                if (!initialized) {
                    initMetrics();
                }
                realSize.x = realWidth;
                realSize.y = realHeight;
            }
        }

        tmpRealSize.x = realSize.x;
        tmpRealSize.y = realSize.y;
        return tmpRealSize;
    }


    private static synchronized void initMetrics() {
        // System resources describe the default display without needing a Context, which is why
        // dpToPx and getDensityDpi take no argument.
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        density = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navBarHeight = resources.getDimensionPixelSize(id);
        }
        id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            resources.getDimensionPixelSize(id);
        }
        realWidth = screenWidth;
        realHeight = screenHeight + navBarHeight;
        initialized = true;
    }

    public static float getWidthInches(Context context) {
        Point size = getRealSize(context);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) size.x / metrics.xdpi;
    }

    public static float getDiagonalInches(Context context) {
        // truncated to one decimal place
        double diagonal = (int) (Math.sqrt(
                getWidthInches(context) * getWidthInches(context)
                        + getHeightInches(context) * getHeightInches(context)) * 10.0);
        // For example, a width of 2.6 and a height of 5.8 give sqrt(40.4) ≈ 6.356; times 10 that
        // is 63.56, cut to 63, so the result is 6.3.
        return (float) (diagonal / 10.0);
    }
}
