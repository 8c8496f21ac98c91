/*
 * Base view for a tag label that shows a text plus either a geo or a brand icon, chosen by the tag
 * type, and loops an icon animation while running is true. Subclasses inflate a layout and assign
 * the view fields before calling updateView. Each loop runs white on currentIcon, then black on
 * primaryIcon, then black on secondaryIcon, then back to white. Each step is posted 10 ms after
 * the previous one ends on a single Handler. Clicks go to the listener together with the current
 * TagInfo.
 */
package com.dalvario.dgq.customCamera.tagview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 吧标签自定义view
 */

public class TagView extends RelativeLayout implements View.OnClickListener {
    public TextView tagText;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;
    protected ImageView brandIconView;
    protected ImageView geoIconView;
    public ImageView currentIcon;
    /**
     * Read by every animation-end callback to decide whether to schedule the next step, and by
     * startAnimationCycle to avoid starting a second chain.
     */
    public boolean running = false;
    private OnTagClickListener listener;
    private TagInfo data;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();
    public Animation blackAnimation1;
    public Animation blackAnimation2;
    public Animation whiteAnimation;

    public TagView(Context context) {
        this(context, null);
    }

    //加载动画
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two instances are loaded from the same resource so each black step has its own Animation
        // object and listener.
        blackAnimation1 = AnimationUtils.loadAnimation(context, R.anim.cc_black_anim);
        blackAnimation2 = AnimationUtils.loadAnimation(context, R.anim.cc_black_anim);
        whiteAnimation = AnimationUtils.loadAnimation(context, R.anim.cc_white_anim);

        setOnClickListener(this);
    }

    /**
     * Needs all three icon fields set. Posted runnables are not removed, so a step already
     * scheduled still starts, but its end callback then sees running false and the chain ends
     * there.
     */
    final public void stopAnimations() {
        primaryIcon.clearAnimation();
        secondaryIcon.clearAnimation();
        currentIcon.clearAnimation();
        running = false;
    }

    /**
     * setAnimationListener replaces the previous listener each call, so only the icon passed in
     * most recently is cleared at the end.
     */
    final public void playFirstAnimation(final ImageView icon) {
        blackAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!running)
                    return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icon.clearAnimation();
                        // reset returns the animation to its start so the same instance can be
                        // played again on the next loop.
                        blackAnimation1.reset();
                        playSecondAnimation(secondaryIcon);
                    }
                }, 10);

            }
        });

    	icon.clearAnimation();
        icon.startAnimation(blackAnimation1);
    }

    final public void playSecondAnimation(final ImageView icon) {
        blackAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!running)
                    return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icon.clearAnimation();
                        blackAnimation2.reset();
                        playWhiteAnimation(currentIcon);
                    }
                }, 10);

            }
        });

    	icon.clearAnimation();
        icon.startAnimation(blackAnimation2);
    }

    final public void playWhiteAnimation(final ImageView icon) {
        whiteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!running)
                    return;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icon.clearAnimation();
                        whiteAnimation.reset();
                        playFirstAnimation(primaryIcon);
                    }
                }, 10);
            }
        });

    	icon.clearAnimation();
        icon.startAnimation(whiteAnimation);
    }

    /**
     * Chooses the icon and text from the data, then restarts the loop. stopAnimations sets running
     * to false first so that startAnimationCycle passes its guard. With null data or null text,
     * only the restart happens, using whatever currentIcon already holds.
     */
    final protected void updateView() {
        if (tagText != null && data != null) {
            // Both point types show the geo icon; any other type, including null, shows the brand
            // icon.
            if (TagInfo.Type.CustomPoint == data.type || TagInfo.Type.OfficalPoint == data.type) {
                currentIcon = geoIconView;
                geoIconView.setVisibility(View.VISIBLE);
                brandIconView.setVisibility(View.GONE);
            } else {
                currentIcon = brandIconView;
                geoIconView.setVisibility(View.GONE);
                brandIconView.setVisibility(View.VISIBLE);
            }
            tagText.setText(data.bname);
            tagText.setVisibility(View.VISIBLE);
        }
        stopAnimations();
        startAnimationCycle();
    }

    public void startAnimationCycle() {
        if (running)
            return;
        running = true;
        playWhiteAnimation(currentIcon);
    }

    /**
     * Passing null keeps the previous text and icon, but still restarts the animation.
     */
    public void setData(TagInfo data) {
        this.data = data;
        updateView();
    }

    public TagInfo getData() {
        return data;
    }

    public void setTagViewListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Clicks made while no listener is set are ignored after tracking.
        if (listener != null)
            listener.onTagClick(v, this.data);
    }

    public interface OnTagClickListener {
        void onTagClick(View v, TagInfo tagInfo);
    }
}
