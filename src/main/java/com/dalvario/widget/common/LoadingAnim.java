/*
 * Wraps an inflated image view whose drawable is run as a frame animation, started and stopped by
 * the caller.
 */
package com.dalvario.widget.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;

/**
 * 帧动画
 */
public class LoadingAnim extends RelativeLayout {

    private ImageView ivLoading;
    private AnimationDrawable animation;

    public LoadingAnim(Context context) {
        super(context);
        init(context);
    }

    public LoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingAnim(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context){

        // Inflates the layout into this view and keeps its loading image; start expects that
        // image's drawable to be an AnimationDrawable.
        ivLoading = (ImageView)(LayoutInflater.from(context).inflate(R.layout.loading_view_defult,this,true).findViewById(R.id.iv_loading));

    }

    public void start(){
        // The drawable is fetched once on the first start and reused afterwards.
        if(animation == null)
            animation = (AnimationDrawable)ivLoading.getDrawable();

        animation.start();
    }

    public void stop(){
        // Does nothing if start was never called.
        if(animation != null)
        animation.stop();
    }

}
