/*
 * Wraps the same number panel as a keypad that maps key clicks to action strings. Nothing is wired
 * on construction: a caller passes a listener to the overridden setOnClickListener, which attaches
 * it to each key, and passing this view makes onClick run keyValueFor. keyValueFor turns a key id
 * into that key's label, or into 'del', 'clear' or 'confirm', and stores the latest row-key label
 * in lastValue.
 */
package com.dalvario.zhaogongzuowang.keboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvario.zhaogongzuowang.R;

/**
 * Description：自定义数字键盘
 */
public class KeyBoardNum extends LinearLayout implements
		View.OnClickListener {
	private Button row00Button;// 第一行按键
	private Button row01Button;
	private Button row02Button;

	private Button row10Button;// 第二行按键
	private Button row11Button;
	private Button row12Button;

	private Button row20Button;// 第三行按键
	private Button row21Button;
	private Button row22Button;

	private Button row30Button;// 第四行按键
	private Button row31Button;
	private ImageButton row32Button;// 第四行删除按键

	private Button confirmButton;// 确认按钮
	private Button clearButton;// 清除所有按钮

	/**
	 * Starts as "0" and changes only when a row key is resolved.
	 */
	String lastValue = "0";// 上一次输入的数字按键值

	// 布局xml文件
	public KeyBoardNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化view
		initViews(context);
	}

	public KeyBoardNum(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Each getter returns the current label of one row key, as set by the inflated layout.
	 */
	public String getRow00text() {
		return row00Button.getText().toString();
	}

	public String getRow01text() {
		return row01Button.getText().toString();
	}

	public String getRow02text() {
		return row02Button.getText().toString();
	}

	public String getRow10text() {
		return row10Button.getText().toString();
	}

	public String getRow11text() {
		return row11Button.getText().toString();
	}

	public String getRow12text() {
		return row12Button.getText().toString();
	}

	public String getRow20text() {
		return row20Button.getText().toString();
	}

	public String getRow21text() {
		return row21Button.getText().toString();
	}

	public String getRow22text() {
		return row22Button.getText().toString();
	}

	public String getRow30text() {
		return row30Button.getText().toString();
	}

	public String getRow31text() {
		return row31Button.getText().toString();
	}

	private void initViews(Context mContext) {
		// 布局填充
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The panel is inflated once and added below; findViewById finds its keys.
		LinearLayout mView = (LinearLayout) inflater.inflate(
				R.layout.jjb_num_select_panel, null);
		mView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(mView);

		// 初始化每一个控件
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		clearButton = (Button) findViewById(R.id.btn_clear);

		row00Button = (Button) findViewById(R.id.row_00);
		row01Button = (Button) findViewById(R.id.row_01);
		row02Button = (Button) findViewById(R.id.row_02);

		row10Button = (Button) findViewById(R.id.row_10);
		row11Button = (Button) findViewById(R.id.row_11);
		row12Button = (Button) findViewById(R.id.row_12);

		row20Button = (Button) findViewById(R.id.row_20);
		row21Button = (Button) findViewById(R.id.row_21);
		row22Button = (Button) findViewById(R.id.row_22);

		row30Button = (Button) findViewById(R.id.row_30);
		row31Button = (Button) findViewById(R.id.row_31);
		row32Button = (ImageButton) findViewById(R.id.row_32);
	}

    /**
     * Attaches the listener to all fourteen keys rather than to this layout; initViews fills every
     * key field in the constructor, so this works right after construction.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // 设置监听事件
        row00Button.setOnClickListener(listener);
        row01Button.setOnClickListener(listener);
        row02Button.setOnClickListener(listener);

        row10Button.setOnClickListener(listener);
        row11Button.setOnClickListener(listener);
        row12Button.setOnClickListener(listener);

        row20Button.setOnClickListener(listener);
        row21Button.setOnClickListener(listener);
        row22Button.setOnClickListener(listener);

        row30Button.setOnClickListener(listener);
        row31Button.setOnClickListener(listener);
        row32Button.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        clearButton.setOnClickListener(listener);

    }

    /**
	 * 对数字按键判断
	 */
	public String keyValueFor(int keyId ) {
		// An id that matches no key returns the empty string and leaves lastValue unchanged.
		String action ="";
		switch (keyId ) {
		case R.id.row_00:
			action = getRow00text();
			lastValue = action;
			break;
		case R.id.row_01:
			action =getRow01text();
			lastValue = action;
			break;
		case R.id.row_02:
			action =getRow02text();
			lastValue = action;
			break;
		case R.id.row_10:
			action =getRow10text();
			lastValue = action;
			break;
		case R.id.row_11:
			action =getRow11text();
			lastValue = action;
			break;
		case R.id.row_12:
			action =getRow12text();
			lastValue = action;
			break;
		case R.id.row_20:
			action =getRow20text();
			lastValue = action;
			break;
		case R.id.row_21:
			action =getRow21text();
			lastValue = action;
			break;
		case R.id.row_22:
			action =getRow22text();
			lastValue = action;
			break;
		case R.id.row_30:
			action =getRow30text();
			lastValue = action;
			break;
		case R.id.row_31:
			action =getRow31text();
			lastValue = action;
			break;

		// The three control keys return fixed words instead of labels and leave lastValue
		// untouched, so it still holds the most recent row key.
		case R.id.row_32://删除
			action = "del";
			break;
		case R.id.btn_clear://全清
			action = "clear";
			break;
		case R.id.btn_confirm://确认
			action = "confirm";
			break;

		}


		return action;
	}

	@Override
	public void onClick(View view) {
		// Resolving the key updates lastValue for row keys; callers that need the action string
		// call keyValueFor directly.
		keyValueFor(view.getId());
	}
}
