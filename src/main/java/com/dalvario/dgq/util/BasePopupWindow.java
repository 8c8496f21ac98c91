/*
 * Base popup whose content view is the first argument. The constructor binds any extra parameters,
 * applies shared window settings, then calls initView, initListener and initData in that order.
 * These hooks run inside the base constructor, before any subclass field initializers, so subclass
 * fields set at their declaration still hold default values there.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvario.app.R;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {
	protected Context context;
	protected List<T> items;

	protected View view;

	public BasePopupWindow(View anchor, int width, int height,
			boolean focusAble, List<T> items) {
		// An empty array means bindParams is not called.
		this(anchor, width, height, focusAble, items, new Object[] {});
	}

	/**
	 * 
	 * @param anchor
	 *            view
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param items
	 *            data
	 * @param objects
	 *            parameter
	 * @param focusAble
	 *            is focus
	 */
	public BasePopupWindow(View anchor, int width, int height,
			boolean focusAble, List<T> items, Object... objects) {
		super(anchor, width, height,focusAble);

		this.view = anchor;
		this.context = anchor.getContext();
		if (items != null) {
			this.items = items;
		}
		if (objects != null && objects.length > 0) {
			bindParams(objects);
		}

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setAnimationStyle(R.style.lc_pop_anim_style);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the window dismiss it and are consumed; every other event
				// returns false and reaches the content.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					BasePopupWindow.this.dismiss();
					return true;
				}
				return false;
			}
		});
		initView();
		initListener();
		initData();
	}

	public View findView(int resId) {
		return view.findViewById(resId);
	}

	public abstract void initView();

	protected abstract  void bindParams(Object... params);

	public abstract void initListener();

	public abstract void initData();

}
