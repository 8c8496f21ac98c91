/*
 * A clickable tile that inflates its own layout and shows an hours text, an amount text and a
 * third label that is visible only when the tile is selected. Taps on the inner container go to
 * the OnWhClickListener if one is set. The owner fills the texts through setMonth and setMoney,
 * switches between highlighted and plain looks with updateSelected, and reads the amount back with
 * getMoney.
 */
package com.dalvario.app.zhgs.WorkingHour.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WorkHourWeight extends FrameLayout {

	private LinearLayout container;
	private TextView monthText;
	private TextView moneyText;
	private TextView hoursText;
	private OnWhClickListener whClickListener;

	public interface OnWhClickListener {
		void onWhClick();
	}

	/**
	 * 设置点击监听
	 */
	public void setWhOnClickListener(OnWhClickListener whListener) {
		this.whClickListener = whListener;
	}

	public WorkHourWeight(Context context) {
		this(context, null);
	}

	public WorkHourWeight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkHourWeight(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Every constructor chains to this one, so the views are inflated and found before any
		// setter can run.
		initViews(context);
	}

	public void initViews(Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.work_hour_weight, this, true);
		hoursText = (TextView) view
				.findViewById(R.id.tv_setup_months_hours_one_one);
		monthText = (TextView) view.findViewById(R.id.tv_setup_months_one_one);
		moneyText = (TextView) view
				.findViewById(R.id.tv_setup_months_hours_one_two);
		container = (LinearLayout) view.findViewById(R.id.ll_onc);

		container.setOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (whClickListener != null)
					whClickListener.onWhClick();

			}
		});
	}

	public void setMonth(String month) {
		// Writes into the view held in hoursText, not monthText. An empty value leaves the
		// previous text in place.
		if (!TextUtil.isEmpty(month)) {
			hoursText.setText(month);
		}

	}

	public void setMoney(String money) {
		// Concatenating with "" turns a null argument into the text "null" before the emptiness
		// check.
		if (!TextUtil.isEmpty("" + money)) {
			moneyText.setText("" + money);
		}
	}

	public void updateSelected(boolean isSelected) {
		// When selected, the extra label appears and the amount gets a filled background with
		// white text. When not selected, the label is removed from layout with GONE and both texts
		// turn grey.
		if (isSelected) {
			monthText.setVisibility(View.VISIBLE);
			moneyText
					.setBackgroundResource(R.drawable.color_046fdb_background_no_stroke);
			moneyText.setTextColor(Color.parseColor("#FFFFFF"));
			hoursText.setTextColor(Color.parseColor("#046fdb"));
		} else {
			monthText.setVisibility(View.GONE);
			moneyText
					.setBackgroundResource(R.drawable.btn_white_background_no_stroke);
			moneyText.setTextColor(Color.parseColor("#BBBBBB"));
			hoursText.setTextColor(Color.parseColor("#7f7f7f"));
		}
	}

	public String getMoney() {
		// Returns what is on screen: the last value setMoney accepted, or the layout's own text if
		// none was.
		return moneyText.getText().toString();

	}

}
