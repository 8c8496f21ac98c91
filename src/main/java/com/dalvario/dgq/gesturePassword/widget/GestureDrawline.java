package com.dalvario.dgq.gesturePassword.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势连线层：跟随手指把经过的点连起来，抬手后得到由点编号组成的密码。
 * 校验模式和 passWord 比较，设置模式把新密码交给回调。
 */
public class GestureDrawline extends View {

	/**
	 * 手势结果回调
	 */
	public interface GestureCallBack {
		/** 校验模式：和已存的手势一致 */
		void onGestureMatched();

		/** 校验模式：和已存的手势不一致 */
		void onGestureMismatch();

		/** 设置模式：画出的新手势 */
		void onGestureChanged(String changedPwd);
	}

	private final List<GesturePoint> points;
	private final List<GesturePoint> selected = new ArrayList<GesturePoint>();
	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	private final Paint paint;
	private int fingerX;
	private int fingerY;
	private boolean drawing;
	private boolean touchEnabled = true;

	public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		this.points = points;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setColor(Color.rgb(57, 156, 255));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < selected.size(); i++) {
			GesturePoint from = selected.get(i - 1);
			GesturePoint to = selected.get(i);
			canvas.drawLine(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY(), paint);
		}
		// The loose line to the finger shows only while the finger is down.
		if (drawing && !selected.isEmpty()) {
			GesturePoint last = selected.get(selected.size() - 1);
			canvas.drawLine(last.getCenterX(), last.getCenterY(), fingerX, fingerY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			// Events are consumed while locked, so nothing underneath reacts until
			// clearDrawlineState runs.
			return true;
		}
		fingerX = (int) event.getX();
		fingerY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke discards the last selection; point images keep their state until a
			// clear resets them.
			selected.clear();
			drawing = true;
			selectPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			selectPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A touch that selected no point leaves input enabled and fires no callback.
			if (!selected.isEmpty()) {
				// Locked before the callback so further touches cannot change the result; only
				// clearDrawlineState unlocks.
				touchEnabled = false;
				finishGesture();
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void selectPointAt(int x, int y) {
		for (GesturePoint point : points) {
			// Only the point under the finger is added, once; points skipped between samples are
			// not filled in.
			if (point.contains(x, y) && !selected.contains(point)) {
				point.setPointState(GesturePoint.STATE_CHECKED);
				selected.add(point);
				// Cells do not overlap, so the first hit is the only one.
				return;
			}
		}
	}

	private void finishGesture() {
		StringBuilder builder = new StringBuilder();
		for (GesturePoint point : selected) {
			// Numbers are single digits, so joining is unambiguous: path 1-5-9 gives "159".
			builder.append(point.getNum());
		}
		String pwd = builder.toString();
		if (isVerify) {
			if (pwd.equals(passWord)) {
				callBack.onGestureMatched();
			} else {
				for (GesturePoint point : selected) {
					point.setPointState(GesturePoint.STATE_WRONG);
				}
				// The wrong-answer color stays until clearDrawlineState puts back the normal one.
				paint.setColor(Color.rgb(199, 12, 30));
				callBack.onGestureMismatch();
			}
		} else {
			callBack.onGestureChanged(pwd);
		}
	}

	/**
	 * delay 毫秒后清掉连线和选中状态，恢复可画
	 */
	public void clearDrawlineState(long delay) {
		// Runs on the UI thread; even delay 0 waits for the next message loop.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				for (GesturePoint point : points) {
					point.setPointState(GesturePoint.STATE_NORMAL);
				}
				selected.clear();
				paint.setColor(Color.rgb(57, 156, 255));
				touchEnabled = true;
				invalidate();
			}
		}, delay);
	}
}
