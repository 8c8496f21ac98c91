/*
 * A text view that counts up from 0 to a target number over a set duration (3000 ms by default)
 * and renders the number in the Oswald font loaded from assets. setFloatValue and setIntValue each
 * store the target and start a fresh ValueAnimator, whose update listener writes every frame into
 * the text. Float values pass through formatNumber, which adds thousands separators, and are then
 * cut to two decimals. setEndFlag and setEndStr let the caller replace the float display with a
 * fixed string mid-animation.
 */
package com.dalvario.modules.licai.Common.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;

import com.dalvario.common.utils.TextUtil;

/**
 * 动画 数字渐增
 *
 */
public class RiseNumberTextView extends AppCompatTextView{
    private ValueAnimator floatAnimator;
    private ValueAnimator intAnimator;
    private float targetFloat;
    private int targetInt;
    /**
     * 动画结束时置为0
     */
    private int animState = 0;

    /**
     * When true, float updates show endStr instead of the running number; setFloatValue clears it.
     */
    private boolean endFlag = false;
    private String endStr = "0";
    /**
     * Read only when an animation starts, so setDuration must be called before setFloatValue or
     * setIntValue to take effect.
     */
    private long duration = 3000;



    /**
     * The one- and two-argument constructors chain into this one with defStyle 0, so the font is
     * applied exactly once per view.
     */
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void applyFont(Context context) {
        // createFromAsset throws if the font file is missing from assets, so the view cannot be
        // inflated without it.
        final Typeface bold = Typeface.createFromAsset(context.getAssets(),
                "fonts/Oswald-Regular.ttf");
        setTypeface(bold);
    }

    // 开始浮点型数字的动画
    private void startFloatAnimation() {
        // Every run starts at 0, even if a number is already displayed.
        floatAnimator = ValueAnimator.ofFloat(0, targetFloat);
        floatAnimator.setDuration(duration);
        floatAnimator.start();
        floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!endFlag) {
                    String number = formatNumber((Float) animation.getAnimatedValue());
                    if (TextUtil.isEmpty(number)) {
                        number = "";
                    }

                    // Truncates rather than rounds. For example, "0.125" becomes "0.12", while
                    // "12,345.5" has only one decimal and is shown whole. Commas come before the
                    // point, so they do not disturb the index.
                    if (number.length() >= number.indexOf(".") + 3) {
                        RiseNumberTextView.this.setText(number.substring(0, number.indexOf(".") + 3));
                    } else {
                        RiseNumberTextView.this.setText(number);
                    }
                    if (animation.getAnimatedFraction() >= 1) {
                        animState = 0;
                    }
                } else {
                    RiseNumberTextView.this.setText(endStr);
                }
            }
        });
    }

    // 结束浮点型数字的动画
    public void setEndFlag(boolean end) {
        endFlag = end;
    }

    public void setEndStr(String str) {
        endStr = str;
    }

    /**
     * String.valueOf switches to scientific notation for large or tiny floats, so those values go
     * through BigDecimal to plain digits, with ".0" added if no point remains. For example, 1.0E7
     * becomes "10000000", then "10000000.0", and finally "10,000,000.0".
     */
    public String formatNumber(float number) {
        String str = String.valueOf(number);
        if (str.indexOf('E') >= 0) {
            str = new BigDecimal(str).toPlainString();
            if (str.indexOf(".") < 0) {
                str += ".0";
            }
        }
        if (TextUtil.isEmpty(str)) {
            return str;
        } else {
            int index = str.indexOf(".");
            if (index >= 0) {
                String intPart = str.substring(0, index);
                StringBuffer sbf = new StringBuffer(str);
                // An integer part of up to four characters, sign included, is returned unchanged,
                // so 1234.5 stays "1234.5".
                if (intPart.length() < 4) {
                    return sbf.toString();
                } else if (intPart.length() == 4) {
                    return sbf.toString();
                } else if (intPart.length() > 4) {
                    // Inserts a comma every 3 digits, counting back from the decimal point,
                    // e.g. 123456.0 becomes "123,456.0".
                    for (int i = index - 3; i > (intPart.startsWith("-") ? 1 : 0); i -= 3) {
                        sbf.insert(i, ",");
                    }
                    return sbf.toString();
                }
            }
        }
        // Reached only when the string has no point, such as "NaN" or "Infinity".
        return str;
    }


    /**
     * float浮点型
     *
     * @param floatNumber
     */
    public void setFloatValue(float floatNumber) {
        // Clearing endFlag makes the new run show numbers again.
        targetFloat = floatNumber;
        endFlag = false;
        startFloatAnimation();
    }

    /**
     * int
     *
     * @param intNumber
     */
    public void setIntValue(int intNumber) {
        targetInt = intNumber;
        startIntAnimation();
    }


    // 开始int的动画
    private void startIntAnimation() {
        // The int path shows the raw integer, with no separators.
        intAnimator = ValueAnimator.ofInt(0, targetInt);
        intAnimator.setDuration(duration);
        intAnimator.start();
        intAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String number = String.valueOf(animation.getAnimatedValue());
                RiseNumberTextView.this.setText(number);
                if (animation.getAnimatedFraction() >= 1) {
                    animState = 0;
                }
            }
        });
    }

    /**
     * 获取浮点型动画
     *
     * @return
     */
    public ValueAnimator getFloatAnim() {
        // Returns the animator from the last setFloatValue call, or an empty one that was never
        // started, so the result is never null.
        if (floatAnimator == null) {
            floatAnimator = new ValueAnimator();
        }
        return floatAnimator;
    }

    /**
     * 获取整型动画
     *
     * @return
     */
    public ValueAnimator getIntAnim() {
        if (intAnimator == null) {
            intAnimator = new ValueAnimator();
        }
        return intAnimator;
    }

    /**
     * 时间长度
     * 默认：3000毫秒
     * @param duration
     */
    public void setDuration(long duration){
        this.duration = duration;
    }

}
