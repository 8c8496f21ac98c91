/*
 * Left-icon tag view. It inflates its layout into itself, binds the text and icon views the base
 * class uses, and defaults to the brand icon. It then calls updateView, which starts the animation
 * loop even before any data is set.
 */
package com.dalvario.dgq.customCamera.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;

/**
 * 吧标签自定义view左图标
 */

public class TagViewLeft extends TagView {

    public TagViewLeft(Context context) {
        this(context, null);
    }

    public TagViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customcamera_view_tag_left, this);
        tagText = (TextView) findViewById(com.daasuu.ei.R.id.text);
        // The text view's background must exist, since it is used without a null check; alpha 178
        // of 255 makes it about 70% opaque.
        tagText.getBackground().setAlpha(178);
        tagText.setVisibility(View.VISIBLE);
        primaryIcon = (ImageView) findViewById(R.id.blackIcon1);
        secondaryIcon = (ImageView) findViewById(R.id.blackIcon2);
        brandIconView = (ImageView) findViewById(R.id.brandIcon);
        geoIconView = (ImageView)findViewById(R.id.geoIcon);
        // Must be set before updateView, because with no data yet the loop starts on this icon.
        currentIcon=brandIconView;
        updateView();
    }
}
