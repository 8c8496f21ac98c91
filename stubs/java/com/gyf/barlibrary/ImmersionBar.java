// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which is not served here.
// Collects status-bar settings for one activity (colour, alpha darkening, dark or light icons,
// fitsSystemWindows on the content root, keyboard resize mode) and applies them to its Window
// on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {

    private static class Settings implements Cloneable {
        int statusBarColor = Color.TRANSPARENT;
        float statusBarAlpha = 0f;
        boolean darkFont = false;
        Boolean fitsSystemWindows = null;
        boolean keyboardEnable = false;
        int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        @Override
        protected Settings clone() {
            try {
                return (Settings) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Activity activity;
    private Settings settings = new Settings();
    private final Map<String, Settings> tags = new HashMap<String, Settings>();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** colorRes is a colour resource id. */
    public ImmersionBar statusBarColor(int colorRes) {
        settings.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** How far (0 to 1) the status bar colour is darkened towards black. */
    public ImmersionBar statusBarAlpha(float alpha) {
        settings.statusBarAlpha = alpha;
        return this;
    }

    /** true: dark status bar icons and text, for light bars. */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        settings.darkFont = darkFont;
        return this;
    }

    /** Whether the activity's content root leaves room for the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        settings.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        settings.keyboardEnable = enable;
        return this;
    }

    /** keyboardMode is a WindowManager.LayoutParams.SOFT_INPUT_* value. */
    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        settings.keyboardEnable = enable;
        settings.keyboardMode = keyboardMode;
        return this;
    }

    /** Keeps a copy of the current settings under tag. */
    public ImmersionBar addTag(String tag) {
        tags.put(tag, settings.clone());
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(darken(settings.statusBarColor, settings.statusBarAlpha));
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (settings.darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        if (settings.fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View root = content.getChildAt(0);
                root.setFitsSystemWindows(settings.fitsSystemWindows);
                root.requestApplyInsets();
            }
        }
        if (settings.keyboardEnable) {
            window.setSoftInputMode(settings.keyboardMode);
        }
    }

    public void destroy() {
        tags.clear();
        activity = null;
    }

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static int darken(int color, float alpha) {
        float keep = 1f - Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Color.alpha(color) + (int) ((255 - Color.alpha(color)) * (1f - keep)),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
