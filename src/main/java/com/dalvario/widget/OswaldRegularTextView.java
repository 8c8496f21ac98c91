/*
 * A text view that loads the Oswald Regular font from the app assets. The two shorter constructors
 * chain into the three-argument one, so every construction path applies the font.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OswaldRegularTextView extends AppCompatTextView {
    public OswaldRegularTextView(final Context context) {
        this(context, null);
    }

    public OswaldRegularTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OswaldRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    public void applyTypeface(Context context) {
        // Each call builds a new Typeface from the asset file, and nothing is cached between
        // instances.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf"));
    }
}
