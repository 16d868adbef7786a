/*
 * Maps an index from 0 to 5 to one of six bundled font files and loads that font from the app's
 * assets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Opens the app's asset fonts by index.
 */
public class FontHelper {
    private static final String[] FONTS = {"AGENCYR.TTF", "montse_regular.ttf", "Montserrat-Bold.ttf",
            "date_font.otf", "digital_clock.TTF", "DS-DIGIB.TTF"};

    public Typeface getTypeface(Context context, int index) {
        // Any index outside 0 to 5 throws ArrayIndexOutOfBoundsException before the assets are
        // read.
        return Typeface.createFromAsset(context.getAssets(), FONTS[index]);
    }
}
