/*
 * Animates a voice-level indicator in one of two modes chosen from layout attributes: a layered
 * sine wave over a centred baseline, or a strip of bars that drifts rightward. Each onDraw paints
 * the current frame and then calls refresh, so the view keeps redrawing with no outside timer.
 * setVolume only raises targetHeight and sets volumeActive. Per-frame easing in updateWavePhase or
 * advanceOffset then moves waveHeight toward that target and back down to its resting value of 10.
 * waveHeight sets both the wave amplitude and the height of each newly added bar.
 */
package com.dalvario.zhaogongzuowang.factorybeauty.voiceline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 声音波浪控件 VoiceLineView
 */
public class VoiceLineView extends View {
	/**
	 * The mode is compared against the integer read from the layout attribute; any value other
	 * than 1 draws the wave.
	 */
	private final int MODE_WAVE = 0;
	private final int MODE_BAR = 1;
	/** wave bars */
	private List<Rect> barRects;

	private int mode;
	/** baseline color */
	private int barColor;
	/** wave color */
	private int waveColor;
	/** baseline thickness */
	private float waveStrokeWidth;
	/** line sensitivity (Volume multiple) */
	private int sensitivity;
	/** max volume */
	private float maxVolume;
	/** wave phase */
	private float phase;
	/** volume is strong */
	private boolean volumeActive;
	/** wave amplitude */
	private float amplitude;
	/** wave height */
	private float waveHeight;
	/** wave stepping */
	private int step;
	/** target wave height */
	private float targetHeight;
	/** bars move offset */
	private long offset;
	/** bars gap */
	private float barGap;
	/** bars width */
	private float barWidth;
	/** bars height */
	private float barHeight;

	/** last wave update time (millis) */
	private long lastFrameTime;
	/** wave update interval (millis) */
	private int frameIntervalMs;
	/** multiple waves effect */
	List<Path> wavePaths;

	private Paint barPaint;
	private Paint wavePaint;

	public VoiceLineView(Context context) {
		super(context);
		this.mode = MODE_WAVE;
		this.barColor = Color.BLACK;
		this.waveColor = Color.BLACK;
		this.waveStrokeWidth = 4.0f;
		this.sensitivity = 4;
		this.maxVolume = 100.0f;
		this.phase = 0.0f;
		this.volumeActive = false;
		this.amplitude = 1.0f;
		this.waveHeight = 10.0f;
		this.step = 1;
		this.targetHeight = 1.0f;
		this.offset = 50L;
		this.barGap = 25.0f;
		this.barWidth = 5.0f;
		this.barHeight = 4.0f;
		this.lastFrameTime = 0L;
		this.frameIntervalMs = 90;
		// Views created in code skip readAttributes, so the twenty wave paths are built here and
		// the view draws in wave mode with black colours.
		this.wavePaths = new ArrayList<Path>(20);
		for (int i = 0; i < 20; i++) {
			wavePaths.add(new Path());
		}
	}

	public VoiceLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mode = MODE_WAVE;
		this.barColor = Color.BLACK;
		this.waveColor = Color.BLACK;
		this.waveStrokeWidth = 4.0f;
		this.sensitivity = 4;
		this.maxVolume = 100.0f;
		this.phase = 0.0f;
		this.volumeActive = false;
		this.amplitude = 1.0f;
		this.waveHeight = 10.0f;
		this.step = 1;
		this.targetHeight = 1.0f;
		this.offset = 50L;
		this.barGap = 25.0f;
		this.barWidth = 5.0f;
		this.barHeight = 4.0f;
		this.lastFrameTime = 0L;
		this.frameIntervalMs = 90;
		// Left null until readAttributes fills it, which happens only in wave mode; bar mode never
		// reads the list.
		this.wavePaths = null;
		//读属性
		readAttributes(context, attrs);
	}
	
	public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mode = MODE_WAVE;
		this.barColor = Color.BLACK;
		this.waveColor = Color.BLACK;
		this.waveStrokeWidth = 4.0f;
		this.sensitivity = 4;
		this.maxVolume = 100.0f;
		this.phase = 0.0f;
		this.volumeActive = false;
		this.amplitude = 1.0f;
		this.waveHeight = 10.0f;
		this.step = 1;
		this.targetHeight = 1.0f;
		this.offset = 50L;
		this.barGap = 25.0f;
		this.barWidth = 5.0f;
		this.barHeight = 4.0f;
		this.lastFrameTime = 0L;
		this.frameIntervalMs = 90;
		this.wavePaths = null;
		//读属性
		readAttributes(context, attrs);
	}
	
	/**
	 * 读属性
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// Attributes are read by index into the styleable array. Mode is read first because it
		// decides which other values load, so in bar mode the baseline colour, stroke width, frame
		// interval and step keep their constructor defaults.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.voiceView);
		this.mode = typedArray.getInt(8, 0);
		this.waveColor = typedArray.getColor(2, Color.BLACK);
		this.maxVolume = typedArray.getFloat(7, 100.0f);
		this.sensitivity = typedArray.getInt(9, 4);
		if (this.mode == MODE_BAR) {
			this.barGap = typedArray.getDimension(4, 25.0f);
			this.barWidth = typedArray.getDimension(5, 5.0f);
			this.barHeight = typedArray.getDimension(6, 4.0f);
		} else {
			this.barColor = typedArray.getColor(0, Color.BLACK);
			this.waveStrokeWidth = typedArray.getDimension(1, 4.0f);
			this.frameIntervalMs = typedArray.getInt(3, 90);
			this.step = typedArray.getInt(10, 1);
			// Twenty paths give the layered wave; drawWave needs this list non-null.
			wavePaths = new ArrayList<Path>(20);
			for (int i = 0; i < 20; i++) {
				Path path = new Path();
				wavePaths.add(path);
			}
		}
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Every frame ends with refresh, which makes onDraw its own animation loop.
		if (this.mode == MODE_BAR) {
			drawBars(canvas);
		} else {
			drawBaseline(canvas);
			drawWave(canvas);
		}
		//继续刷新
		refresh();
	}

	/**
	 * 画基线
	 * 
	 * @param canvas
	 */
	private void drawBaseline(Canvas canvas) {
		if (barPaint == null) {
			barPaint = new Paint();
			barPaint.setColor(barColor);
			barPaint.setAntiAlias(true);
		}
		canvas.save();
		// Centres a band waveStrokeWidth thick on the vertical middle; getHeight()/2 is integer
		// division, so with height 200 and the default width of 4 the band covers y 98 to 102.
		float top = getHeight() / 2 - waveStrokeWidth / 2.0F;
		float right = getWidth();
		float centerY = getHeight() / 2;
		canvas.drawRect(0.0F, top, right, centerY + waveStrokeWidth / 2.0F, barPaint);
		canvas.restore();
	}

	/**
	 * 画波形
	 * 
	 * @param canvas
	 */
	private void drawWave(Canvas canvas) {
		
		// 更新波形
		updateWavePhase();
		if (wavePaint == null) {
			wavePaint = new Paint();
			wavePaint.setColor(waveColor);
			wavePaint.setAntiAlias(true);
			wavePaint.setStyle(Paint.Style.STROKE);
			wavePaint.setStrokeWidth(2.0f);
		}
		canvas.save();
		int halfH = getHeight() / 2;
		for (int i = 0; i < wavePaths.size(); i++) {
			// 每次画都重置
			wavePaths.get(i).reset();
			wavePaths.get(i).moveTo(getWidth(),
					getHeight() / 2);
		}
		// Walks x from the right edge down to 0 in steps of step pixels, so a larger step gives
		// fewer points and a coarser curve.
		for (float x = getWidth() - 1; x >= 0.0F; x -= step) {
			// Parabolic envelope 4h·(x/w)·(1 − x/w), which is zero at both edges and equals
			// waveHeight at the middle: with width 400 and waveHeight 10, x = 200 gives 20 − 10 =
			// 10.
			amplitude = waveHeight * 4 * x / getWidth() - waveHeight * 4 * x
					* x / getWidth() / getWidth();
			for (int i = 1; i <= wavePaths.size(); i++) {
				// Each path i is shifted by 1.22^i inside the sine, with x treated as degrees, and
				// all paths share the current phase, which fans the layers apart.
				float waveY = (float) Math.sin((Math.PI * (x - Math.pow(
						1.22D, i)) / 180D - phase))
						* amplitude;
				// The offset reduces to waveY·(2i − 15)/N around the centre line; with N = 20,
				// path 1 is scaled by −0.65 and path 20 by 1.25, so the layers run from inverted
				// to tallest.
				wavePaths.get(i - 1).lineTo(x, i * 2 * waveY / wavePaths.size() - 
						waveY * 15f / wavePaths.size() + halfH);
			}
		}

		for (int i = 0; i < wavePaths.size(); i++) {
			if (i == wavePaths.size() - 1) {
				wavePaint.setAlpha(255);
			} else {
				// Integer 130·i/N gives 0 for path 0, 6 for path 1 and 123 for path 19, while the
				// last path is fully opaque; paths with zero alpha are skipped.
				wavePaint.setAlpha(130 * i / wavePaths.size());
			}
			if (wavePaint.getAlpha() > 0)
				canvas.drawPath(wavePaths.get(i), wavePaint);
		}
		canvas.restore();
	}

	/***
	 * 画柱状
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {

		if (wavePaint == null) {
			wavePaint = new Paint();
			wavePaint.setColor(waveColor);
			wavePaint.setAntiAlias(true);
			wavePaint.setStyle(Paint.Style.STROKE);
			wavePaint.setStrokeWidth(2.0f);
		}

		// 初始化bar集合
		if (barRects == null) {
			barRects = new LinkedList<Rect>();
		}

		// 是否添加新bar
		int barSpan = (int) (barWidth + barGap);
		if (offset % barSpan < 6L) {
			// For offset 62 (remainder 2) the rect spans x −95 to −70, which becomes −33 to −8
			// after the translate below, just left of the view. Its height adds waveHeight unless
			// waveHeight is at rest, so each bar keeps the loudness from the moment it was
			// created.
			Rect rect = new Rect(
					(int) (-barGap - 10f - offset + offset % barSpan),
					(int) (getHeight() / 2 - barHeight / 2f - (waveHeight == 10f ? 0f
							: waveHeight / 2f)),
					(int) (-10L - offset + offset % barSpan),
					(int) (getHeight() / 2 + barHeight / 2f + (waveHeight == 10f ? 0f
							: waveHeight / 2f)));
			// With width 300 and span 30, the oldest bar is dropped once the size exceeds 12, so
			// at most 13 bars remain after the add.
			if (barRects.size() > getWidth() / (barWidth + barGap) + 2) {
				barRects.remove(0);
			}
			barRects.add(rect);
		}

		// 画bar
		canvas.translate(offset, 0);
		for (int i = barRects.size() - 1; i >= 0; i--) {
			canvas.drawRect(barRects.get(i), wavePaint);
		}

		// 推进偏移
		advanceOffset();
	}

	/**
	 * 设置声音大小
	 * 
	 * @param volume
	 */
	public void setVolume(int volume) {
		// Quiet input is ignored; with the defaults the threshold is 100·4/25 = 16.
		// getHeight()*volume/2 uses integer maths before dividing by maxVolume, so height 300 and
		// volume 50 give a target of 75.
		if (volume > maxVolume * sensitivity / 25f) {
			volumeActive = true;
			targetHeight = getHeight() * volume / 2 / maxVolume;
		}
	}

	/**
	 * 更新波幅
	 */
	private void updateWavePhase() {
		// The first call advances at once; later calls do nothing until more than frameIntervalMs
		// has passed, so redraws can outpace the wave's motion.
		if (lastFrameTime == 0L) {
			lastFrameTime = System.currentTimeMillis();
			phase += 1.5;
		} else if ((System.currentTimeMillis() - lastFrameTime) <= frameIntervalMs)
			return;
		else {
			lastFrameTime = System.currentTimeMillis();
			phase += 1.5;
		}
		// 波峰逐渐升高
		if (waveHeight < targetHeight && volumeActive) {
			// Rises by height/30 per tick (10 for a 300-pixel view) until it reaches the target,
			// which clears volumeActive, so it rises again only after another loud setVolume.
			waveHeight += getHeight() / 30;
		} else {// 波峰逐渐平下来
			volumeActive = false;
			if (waveHeight <= 10f) {
				waveHeight = 10f;
			} else if (waveHeight < getHeight() / 30) {
				waveHeight -= getHeight() / 60;
			} else {
				waveHeight -= getHeight() / 30;
			}

		}
	}

	/**
	 * 推进offset
	 */
	private void advanceOffset() {
		// Moves the bars 6 px per frame and eases waveHeight by the same rules as updateWavePhase,
		// but on every frame rather than on the timed interval.
		offset += 6L;
		// 波峰逐渐升高
		if (waveHeight < targetHeight && volumeActive) {
			waveHeight += getHeight() / 30;
		} else {// 波峰逐渐平下来
			volumeActive = false;
			if (waveHeight <= 10f) {
				waveHeight = 10f;
			} else if (waveHeight < getHeight() / 30) {
				waveHeight -= getHeight() / 60;
			} else {
				waveHeight -= getHeight() / 30;
			}

		}
	}

	/**
	 * 刷新自己
	 */
	public void refresh() {
		// Bar mode schedules the next frame 30 ms later; wave mode invalidates at once and relies
		// on the timer in updateWavePhase to pace the motion.
		if (mode == MODE_BAR)
			this.postInvalidateDelayed(30);
		else
			invalidate();
	}
}
