// Stand-in for the Android support library's FragmentActivity (served only as an AAR). Glide 3.7.0
// names it in its API and tests for it with instanceof; this SDK never creates one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * Always null in this stub; the support library returns the activity's fragment manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
