/*
 * Couples a Bitmap with its path and a selection flag, all set by the one constructor.
 */
package com.dalvario.model;

import android.graphics.Bitmap;

public class ThemeData {
    public Bitmap bitmap;
    public boolean isSelect;
    public String path;

    public ThemeData(Bitmap bitmap, boolean isSelect, String path) {
        this.bitmap = bitmap;
        this.isSelect = isSelect;
        this.path = path;
    }
}
