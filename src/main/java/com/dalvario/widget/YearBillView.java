/*
 * Builds a banner from year_bill_view and adds it to the given parent during construction.
 * showWithAnimation slides it in from the left with an overshoot and a short bounce. A tap on its
 * background or close icon slides it off to the right. Because the constructor already attaches
 * the layout, showWithAnimation is expected right after construction. When the exit slide ends,
 * the listener stored by setOnClickListener is called, and then the inflated root and this view
 * are removed from the parent.
 */
package com.dalvario.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.widget.anim.AnimationAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描述：
 * <p>
 * 从左侧滑入、点击后向右滑出并从父布局移除的提示条
 */
public class YearBillView extends FrameLayout {
    /*--------------- view --------------*/
    private ViewGroup parentView;
    private FrameLayout background;
    private TextView messageView;
    private ImageView closeButton;

    private View rootView;

    /*--------------- data --------------*/
    private int screenWidth;
    /**
     * Top padding for the content container, in dp; it is converted to pixels when the views are
     * built.
     */
    private int topPaddingDp;

    public YearBillView(Context context, ViewGroup parent, int topPaddingDp) {
        super(context);

        this.parentView = parent;
        this.topPaddingDp = topPaddingDp;

        initViews(context);
    }

    public YearBillView setMessage(String spanndable) {
        messageView.setText(spanndable);
        return this;
    }

    private void initViews(Context context) {
        // Inflated against parentView for its layout params but attached by the explicit addView,
        // so the banner is in the hierarchy as soon as the constructor returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.year_bill_view, parentView, false);
        parentView.addView(rootView);
        background = (FrameLayout) rootView.findViewById(R.id.yearBillflBg);
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.flConteht);
        messageView = (TextView) rootView.findViewById(R.id.tvText);
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);

        container.setPadding(0, DensityUtil.dpToPx(topPaddingDp), 0, 0);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The full display width in pixels is the travel distance of both the entry and exit
        // slides.
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismissWithAnimation(v);
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismissWithAnimation(v);
            }
        });
    }

    private void dismissWithAnimation(final View v) {
        // Disabling the background stops a second tap there from starting another exit while this
        // one runs; the close icon stays enabled.
        background.setEnabled(false);

        // Slides screenWidth pixels to the right, fully off screen; fill-after holds it there
        // until removal.
        TranslateAnimation outAnimation = new TranslateAnimation(
                0, screenWidth,
                0, 0);
        outAnimation.setDuration(600);
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(new OvershootInterpolator());

        background.startAnimation(outAnimation);

        outAnimation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The external listener receives the tapped view, background or close icon, only
                // after the slide has finished.
                if(clickListener != null) clickListener.onClick(v);

                parentView.removeView(rootView);
                parentView.removeView(YearBillView.this);
            }
        });
    }

    public void showWithAnimation() {
        // The first slide stops 12 dp short of the resting spot, on its left. The follow-up
        // animation then covers that last 12 dp with a stronger overshoot (tension 3f) to give a
        // bounce.
        TranslateAnimation inAnimation = new TranslateAnimation(
                -(float) screenWidth, -DensityUtil.dpToPx(12f),
                0, 0);
        inAnimation.setDuration(800);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new OvershootInterpolator());

        background.startAnimation(inAnimation);

        inAnimation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation translate = new TranslateAnimation(
                        -DensityUtil.dpToPx(12f), 0,
                        0, 0);
                translate.setDuration(600);
                translate.setFillAfter(true);
                translate.setInterpolator(new OvershootInterpolator(3f));

                background.startAnimation(translate);
            }
        });

    }

    /**
     * Stored here instead of being passed to FrameLayout, because setOnClickListener is overridden
     * without calling super. Taps on this view itself reach no listener; only the end of the exit
     * animation invokes it.
     */
    private View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
