/*
 * A compound view that inflates an icon-and-label layout into itself and lets XML attributes
 * replace the icon drawable and the label text. A value missing from the attributes leaves
 * whatever the inflated layout already shows.
 */
package com.dalvario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;

public class OtherLoginView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Because the layout is attached to this view, the returned view is this view itself, so
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.other_login_icon, this, true);
        iconView = (ImageView) view.findViewById(R.id.iv_login_icon);
        textView = (TextView) view.findViewById(R.id.tv_logoin_text);
        // attrs is null when the view is built from code, and then the layout's own icon and text
        // are kept.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginView);
            Drawable iconDrawable = typedArray.getDrawable(R.styleable.OtherLoginView_iconDrawable);
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
            }
            String text = typedArray.getString(R.styleable.OtherLoginView_otherLoginView_text);
            // An empty or missing text attribute keeps the label from the layout rather than
            // blanking it.
            if (!TextUtil.isEmpty(text)) {
                textView.setText(text);
            }
        }
    }
}
