/*
 * Shows a share entry made of a logo image and a label, inflated from a layout into this
 * LinearLayout. The constructor reads the text and logo resource from XML attributes first, then
 * inflates, and only then applies those values, so attributes must be read before initView runs.
 */
package com.dalvario.widget.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;

public class ShareView extends LinearLayout {

    private String text;

    private int logoResID;
    private TextView shareTextView;
    private ImageView logoView;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShareView);
        text = ta.getString(R.styleable.ShareView_shareView_text);
        // -1 stands for no logo, and initView skips any id that is not positive.
        logoResID = ta.getResourceId(R.styleable.ShareView_logoResID, -1);
        // The attribute values are copied into fields before recycle, because the TypedArray
        // cannot be read after it is recycled.
        ta.recycle();
        initView(context);
    }

    /**
     * Assumes the view was built through a constructor; logoView is set only in initView, and
     * there is no null check here, unlike setText.
     */
    public void setImg(int img) {
        this.logoView.setImageResource(img);
    }

    public void setText(String text) {
        if (null != shareTextView) {
            this.shareTextView.setText(text);
        }
    }

    public void initView(Context context) {
        // Passing this with attachToRoot true adds the inflated children straight into this
        // layout, so the returned view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.share_view_layout, this, true);
        shareTextView = (TextView) view.findViewById(R.id.share_text);
        logoView = (ImageView) view.findViewById(R.id.share_logo);

        if (logoResID > 0) {
            logoView.setImageResource(logoResID);
        }

        // An empty or null text attribute leaves whatever text the layout itself defines.
        if (!TextUtil.isEmpty(text)) {
            shareTextView.setText(text);
        }
    }

}
