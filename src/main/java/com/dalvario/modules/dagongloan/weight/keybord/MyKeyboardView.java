/*
 * Draws every key of the keyboard itself in place of the KeyboardView default drawing: each key
 * gets the same state-aware background drawable, then either its label as centered black text or
 * its icon centered at its natural size. Keys in the top row start one pixel lower.
 */
package com.dalvario.modules.dagongloan.weight.keybord;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.dalvario.app.R;

import java.util.List;

public class MyKeyboardView extends KeyboardView {

	private Resources res;

	private Drawable keyBackground;

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private void initResources(Context context) {
		res = context.getResources();
		keyBackground = res.getDrawable(R.drawable.btn_keyboard_key);
	}

	/**
	 * The superclass onDraw is not called, so only what this loop paints appears.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		List<Keyboard.Key> keys = this.getKeyboard().getKeys();// 获取键盘上所有的按键
		for (Keyboard.Key key : keys) {// 循环
			canvas.save();
			int offset = 0;
			// Keys in the first row start 1px down; the rect keeps its bottom edge, so those keys
			// are 1px shorter.
			if (key.y == 0) {
				offset += 1;
			}
			int top = key.y + offset;
			Rect toRect = new Rect(key.x, top, key.x + key.width, key.y + key.height);
			canvas.clipRect(toRect);
			int[] states = key.getCurrentDrawableState();
			keyBackground.setState(states);
			keyBackground.setBounds(toRect);
			keyBackground.draw(canvas);// 画出选中后显示的背景图
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(50);
			paint.setColor(res.getColor(R.color.black));
			if (key.label != null) {
				// Centers text horizontally with Align.CENTER and vertically by putting the
				// baseline at top plus half of height + textSize - descent.
				canvas.drawText(key.label.toString(), (key.x + (key.width / 2)),
						(top + (key.height + paint.getTextSize() - paint.descent()) / 2), paint);
			} else if (key.icon != null) {
				// Centers the icon in the key at its intrinsic size without scaling; an icon
				// larger than the key is cut off by the clip rect.
				int intrinsicWidth = key.icon.getIntrinsicWidth();
				int intrinsicHeight = key.icon.getIntrinsicHeight();
				int cenX = key.x + (key.width - intrinsicWidth) / 2;
				int cenY = top + (key.height - intrinsicHeight) / 2;
				Rect toRect1 = new Rect(cenX, cenY, intrinsicWidth + cenX, intrinsicHeight + cenY);
				key.icon.setBounds(toRect1);
				key.icon.draw(canvas);
			}
			canvas.restore();
		}
	}
}
