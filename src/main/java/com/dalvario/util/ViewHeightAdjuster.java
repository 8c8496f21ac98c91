/*
 * Resizes a view so its height follows the bottom of the window's visible display frame, which
 * moves up, for example, when the soft keyboard opens. attach registers a global layout listener
 * whose callback holds the instance, and each layout pass compares the frame bottom with the last
 * applied height. hasNavigationBar separately decides from a system resource and a system property
 * whether the device shows an on-screen navigation bar.
 */
package com.dalvario.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class ViewHeightAdjuster {

    public static void attach(View view) {
        new ViewHeightAdjuster(view);
    }
    private View view;
    /**
     * Starts at 0, so the first layout pass applies a height unless the frame bottom is 0.
     */
    private int lastHeight;

    private ViewGroup.LayoutParams layoutParams;

    private ViewHeightAdjuster(View view) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });

        // The view must already have layout params when attach is called, because adjustHeight
        // writes into this object.
        layoutParams = this.view.getLayoutParams();
    }

    private void adjustHeight() {
        int newHeight = getVisibleBottom();
        // requestLayout triggers another global layout, and this comparison stops that from
        // looping.
        if (newHeight != lastHeight) {
            layoutParams.height = newHeight;

            view.requestLayout();
            lastHeight = newHeight;

        }
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        // On a 1920 px tall screen with an 800 px keyboard, bottom is about 1120.
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }


    /**
     * 判断是否需要navi适配
     * (手机是否有物理按键)
     * @param context
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the resource does not exist, which leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // "1" for qemu.hw.mainkeys means hardware keys, so no bar, and "0" forces a bar; any
            // other value or a reflection failure keeps the resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
}
