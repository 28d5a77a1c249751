package upstairs.android.com.salama_android.helper;

import android.content.res.Resources;

public class ScreenHelper {

    /**
     * Converts dp to whole pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
