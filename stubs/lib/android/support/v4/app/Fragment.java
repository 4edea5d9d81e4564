// Stand-in for the Android support library's Fragment (served only as an AAR). Glide 3.7.0 names
// it in its API and tests for it with instanceof; this SDK never creates one.
package android.support.v4.app;

public class Fragment {
    /**
     * Always null in this stub; the support library's Fragment returns its host activity while
     * attached.
     */
    public FragmentActivity getActivity() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        return null;
    }

    public boolean isDetached() {
        return false;
    }
}
