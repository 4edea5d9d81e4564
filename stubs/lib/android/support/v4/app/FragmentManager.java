// Stand-in for the Android support library's FragmentManager (served only as an AAR). Glide 3.7.0
// names it in its API; this SDK never creates one.
package android.support.v4.app;

public abstract class FragmentManager {
}
