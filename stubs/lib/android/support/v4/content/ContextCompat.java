// Stand-in for the Android support library's ContextCompat (served only as an AAR, which Maven
// cannot put on a class path): the two members this SDK calls, over the framework's own methods.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    /**
     * Calls the API 23 method directly; the library's ContextCompat also works on older versions.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
