// Stand-in for the SystemBarTint library (KitKat translucent system bars): adds a coloured view
// behind the status bar (and navigation bar) in the activity's decor view. Known to the app by
// its shrunk names: b = setStatusBarTintEnabled, a = setNavigationBarTintEnabled,
// c = setTintResource (both bars).
package thirdparty.systembar.tint;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SystemBarTintManager {

    private final Activity activity;
    private View statusBarView;
    private View navBarView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /** setStatusBarTintEnabled */
    public void b(boolean enabled) {
        // The bar view is added whenever tinting is enabled, with no check of Android version,
        // translucent window flags or a present navigation bar, which the SystemBarTint library
        // makes before showing a bar.
        if (enabled && statusBarView == null) {
            statusBarView = addBar(systemDimen("status_bar_height"), Gravity.TOP);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** setNavigationBarTintEnabled */
    public void a(boolean enabled) {
        if (enabled && navBarView == null) {
            navBarView = addBar(systemDimen("navigation_bar_height"), Gravity.BOTTOM);
        }
        if (navBarView != null) {
            navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** setTintResource: colours both bars with the colour resource. */
    public void c(int colorRes) {
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(colorRes);
        }
        if (navBarView != null) {
            navBarView.setBackgroundResource(colorRes);
        }
    }

    private View addBar(int height, int gravity) {
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return null;
        }
        View bar = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        bar.setLayoutParams(params);
        ((ViewGroup) decor).addView(bar);
        return bar;
    }

    private int systemDimen(String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
