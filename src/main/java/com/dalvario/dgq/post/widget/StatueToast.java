/*
 * Builds a centered Toast with a custom view that holds a status image and a line of text. It is
 * created from the application context, so it needs no Activity. setStatus and setShowDuration
 * return the same toast, so calls can be chained before show().
 */
package com.dalvario.dgq.post.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;

public class StatueToast extends Toast {
    private Context context;
    private View view;
    private TextView statusText;
    private ImageView loadingView;
    
	@SuppressWarnings("deprecation")
    public StatueToast() {
		super(BaseApp.getInstance());
		init();
	}
	
    @SuppressWarnings("deprecation")
	private void init() {
    	context = BaseApp.getInstance();
    	view = LayoutInflater.from(context).inflate(R.layout.post_statue_toast, null);
    	loadingView = (ImageView) view.findViewById(R.id.iv_loading);
    	statusText = (TextView) view.findViewById(R.id.tv_post_statue);
    	this.setGravity(Gravity.CENTER, 0, 0);
        this.setView(view);
    }
    
    /**
     * Fills both the text and the image in one call; imgRes must be a drawable resource id.
     */
    public StatueToast setStatus(String text,@DrawableRes int imgRes) {
    	statusText.setText(text);
    	loadingView.setImageResource(imgRes);
    	return this;
    }

    /**
     * Goes straight to Toast.setDuration, which takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public StatueToast setShowDuration(int time) {
    	this.setDuration(time);;
    	return this;
    }
    
}
