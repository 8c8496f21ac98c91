/*
 * Builds a gift tile by inflating a fixed layout into this RelativeLayout and caching its day,
 * icon, status and money views. Callers fill it through setData, which picks visibility and
 * colours from the claimable flag and sets the icon's click handler. On a claimable tile the click
 * calls the listener registered with setClickListener; on a locked tile it shows a toast naming
 * the check-in day needed. The listener field is read at tap time, so it must be set before a
 * claimable icon is tapped.
 */
package com.dalvario.dgq.sign.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描述：自定义组合控件
 */
public class CombinationGift extends RelativeLayout {
	private TextView dayText;
	private ImageView iconView;
	private TextView moneyText;

	private TextView statusText;
	private GiftClickListener clickListener;

	public CombinationGift(Context context) {
		this(context, null);
	}

	public CombinationGift(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors end here, so the child views are inflated once per instance whichever
	 * way the view is created.
	 */
	public CombinationGift(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化View
	 * 
	 */
	public void initView(Context context) {
		// Passing this with true attaches the inflated layout as a child of this view, so the
		// lookups below search that merged tree.
		View view = LayoutInflater.from(context).inflate(
				R.layout.combinationgift_layout, this, true);
		dayText = (TextView) view.findViewById(R.id.tv_day);
		iconView = (ImageView) view.findViewById(R.id.iv_img);
		statusText = (TextView) view.findViewById(R.id.tv_status);
		moneyText = (TextView) view.findViewById(R.id.tv_money);
	}

	/**
	 * 设置自定义View的相关数据
	 * 
	 * @param isReceived
	 *            false不可领取,true可领取
	 * @param resId
	 * @param day
	 * @param status
	 * @param money
	 */
	public void setData(final boolean isReceived, int resId, final String day,
			String status, String money) {
		// Claimable tiles hide the day hint and show the amount in the highlight colour; locked
		// tiles show the day and grey out the amount.
		if (isReceived) {
			dayText.setVisibility(View.GONE);
			moneyText.setTextColor(Color.parseColor("#f86254"));
		}else {
			dayText.setVisibility(View.VISIBLE);
			moneyText.setTextColor(Color.parseColor("#e6e6e6"));
		}

		//初始化view
		dayText.setText(day);
		iconView.setImageResource(resId);
		statusText.setText(status);
		moneyText.setText(money);

		// The handler captures isReceived and day as final values, so each setData call installs a
		// new listener bound to the latest data.
		iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				//判断是否可领取
				if (isReceived) {
					//回调接口
					clickListener.onGiftClick();
				}else {
					BaseApp.showToast("当月签到" + day + "可领取");
				}
			}
		});
	}

	/**
	 * Only stored here; it is called only when the icon of a claimable tile is tapped.
	 */
	public void setClickListener(GiftClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface GiftClickListener {
		void onGiftClick();
	}
}
