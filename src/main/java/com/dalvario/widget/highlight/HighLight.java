package com.dalvario.widget.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvario.widget.highlight.callback.OnPosCallback;
import com.dalvario.widget.highlight.shape.DefaultStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：在当前 Activity 上盖一层半透明遮罩，把指定控件处挖空高亮，并在旁边放一张提示布局。
 * 点击遮罩关闭引导并回调 HighLightDismissListener。
 * <pre>
 * new HighLight(activity).maskColor(color)
 *         .addHighLight(view, R.layout.tip, new OffsetGuide(20), new DefaultStyle())
 *         .setOnDismissListener(listener)
 *         .show();
 * </pre>
 */
public class HighLight {

    public static class MarginInfo {
        public float marginLeft;
        public float marginTop;
        public float marginRight;
        public float marginBottom;
    }

    public interface HighLightDismissListener {
        void onDismiss();
    }

    private static class ViewPosInfo {
        View view;
        int layoutId;
        OnPosCallback posCallback;
        DefaultStyle style;
        RectF rect = new RectF();
    }

    private final Context context;
    private final List<ViewPosInfo> viewRects = new ArrayList<ViewPosInfo>();
    private boolean intercept = true;
    private boolean autoRemove = true;
    /**
     * Alpha 0xCC is 204/255, so the default mask is about 80% opaque black.
     */
    private int maskColor = 0xCC000000;
    private HighLightDismissListener dismissListener;
    private MaskView maskView;
    private Object tag;

    public HighLight(Context context) {
        this.context = context;
    }

    /**
     * @param intercept 为 true 时遮罩拦截所有触摸，下面的界面收不到
     */
    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /**
     * @param autoRemove 为 true 时点击遮罩即关闭引导
     */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight maskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public HighLight setOnDismissListener(HighLightDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * @param view        要高亮的控件
     * @param decorLayout 提示布局
     * @param posCallback 计算提示布局位置
     * @param style       高亮区域形状
     */
    public HighLight addHighLight(View view, int decorLayout, OnPosCallback posCallback, DefaultStyle style) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = decorLayout;
        info.posCallback = posCallback;
        info.style = style;
        viewRects.add(info);
        return this;
    }

    /**
     * 遮罩视图，show 之前为 null。
     */
    public View getHighLightView() {
        return maskView;
    }

    /**
     * 给遮罩视图设置 tag。
     */
    public void setTag(Object tag) {
        this.tag = tag;
        if (maskView != null) {
            maskView.setTag(tag);
        }
    }

    public void show() {
        // Does nothing while already shown, or when the context is not an Activity, because the
        // mask goes on the Activity's decor view.
        if (maskView != null || !(context instanceof Activity)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        maskView = new MaskView(context);
        maskView.setTag(tag);
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 等控件布局完成后再计算位置
        decor.post(new Runnable() {
            @Override
            public void run() {
                // remove() may have run before this posted task, e.g. on a quick tap.
                if (maskView != null) {
                    maskView.layoutTips(decor);
                }
            }
        });
    }

    public void remove() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Clearing maskView lets show() run again. The listener fires on every removal, including
        // calls from code, but once per show.
        maskView = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap maskBitmap;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setColor(Color.WHITE);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void layoutTips(ViewGroup decor) {
            int[] decorLocation = new int[2];
            decor.getLocationInWindow(decorLocation);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ViewPosInfo info : viewRects) {
                if (info.view == null) {
                    continue;
                }
                int[] location = new int[2];
                info.view.getLocationInWindow(location);
                // Converts to decor coordinates, which the full-size mask shares. A view at window
                // y 300 under a decor at y 0 gives top 300.
                float left = location[0] - decorLocation[0];
                float top = location[1] - decorLocation[1];
                info.rect.set(left, top, left + info.view.getWidth(), top + info.view.getHeight());
                // Margins default to 0, so without a callback the tip sits at the mask's top-left.
                MarginInfo marginInfo = new MarginInfo();
                if (info.posCallback != null) {
                    info.posCallback.onPosCallback(left, top, info.rect, marginInfo);
                }
                View tip = inflater.inflate(info.layoutId, this, false);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Margins are truncated to whole pixels.
                params.leftMargin = (int) marginInfo.marginLeft;
                params.topMargin = (int) marginInfo.marginTop;
                params.rightMargin = (int) marginInfo.marginRight;
                params.bottomMargin = (int) marginInfo.marginBottom;
                addView(tip, params);
            }
            // Forces onDraw to rebuild the mask with the rects just measured.
            maskBitmap = null;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // Nothing to draw before the first layout, and createBitmap throws on a zero size.
            if (width == 0 || height == 0) {
                return;
            }
            // The mask bitmap is cached and is rebuilt only on a size change or after layoutTips
            // clears it.
            if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Holes are cleared in this offscreen bitmap, so CLEAR only makes the mask
                // transparent there and the Activity shows through.
                maskCanvas.drawColor(maskColor);
                float density = getResources().getDisplayMetrics().density;
                for (ViewPosInfo info : viewRects) {
                    // An entry without a style gets no hole, but its tip is still shown.
                    if (info.style != null) {
                        info.style.drawHighLight(maskCanvas, info.rect, clearPaint, density);
                    }
                }
            }
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 不拦截时触摸照常传给下面的界面，按下即关闭（autoRemove 时）
            if (!intercept) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && autoRemove) {
                    remove();
                }
                // Returning false gives up the rest of the gesture, so touches reach the views
                // beneath.
                return false;
            }
            // When intercepting, the mask consumes the whole gesture and closes on finger up,
            // regardless of autoRemove.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                remove();
            }
            return true;
        }
    }
}
