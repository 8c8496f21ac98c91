/*
 * Base dialog that inflates a layout chosen by the subclass, sizes its window from screen-size
 * ratios and ties a business object to the dialog's lifetime. onCreate runs setup in a fixed
 * order: window features before setContentView, then inflation, window sizing, createBiz, and
 * finally the subclass hooks initView and initListener. Because of that order, those hooks can
 * already call findView and use biz. findView caches the views it finds by id in viewCache, and
 * dismiss releases biz through detachView. The width and height ratios are set with chained
 * setters beforehand and are read only when onCreate runs.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalvario.base.CustomBaseBiz;

/**
 * @className CustomDialog
 */


public abstract class CustomDialog<P extends CustomBaseBiz> extends Dialog {

    /**
     * Business object returned by createBiz; it stays null unless a subclass overrides createBiz,
     * and it is only assigned inside onCreate.
     */
    protected P biz;

    /**
     * Views already found by findView, keyed by resource id, so repeated lookups skip
     * findViewById.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();

    public Context context;

    /**
     * Fraction of the screen width given to the window; 0 selects the 0.9 default in onCreate.
     */
    private float widthRatio;

    /**
     * Fraction of the screen height given to the window; 0 leaves the window's own height
     * untouched.
     */
    private float heightRatio;

    private View contentView;

    private int backgroundRes;

    public int screenHeight;

    public int screenWidth;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int themeReID) {
        super(context, themeReID);
        this.context = context;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * The ratio is only read in onCreate, so it must be set before the dialog is first shown;
     * returns this for chaining.
     */
    public CustomDialog setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        // requestWindowFeature has to come before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass supplied no layout, so setup stops here with an
        // exception.
        if (layoutId == 0) {
            throw new NullPointerException(this.getClass().getSimpleName() + "没有设置资源文件");
        }
        contentView = inflater.inflate(layoutId, null);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //获取屏幕的宽高；
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        //计算宽高 的比例
        if (getWidthRatio() != 0) {
            lp.width = (int) (dm.widthPixels * widthRatio);
        } else {
            lp.width = (int) (dm.widthPixels * 0.9);
        }
        if (getHeightRatio() != 0) {
            lp.height = (int) (dm.heightPixels * heightRatio);
        }
        if (backgroundRes != 0) {
            window.setBackgroundDrawableResource(backgroundRes);
        }
        window.setAttributes(lp);
        // createBiz runs before the subclass hooks so that initView and initListener can use biz.
        biz = createBiz();
        initView();
        initListener();
    }

    /**
     * 设置窗口背景变暗的程度，0 不变暗，1 全黑
     */
    public CustomDialog setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return this;
    }

    public P createBiz() {
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    public void dismiss() {
        super.dismiss();
        // Detaches biz after the dialog closes; this is skipped when createBiz returned null.
        if (biz != null) biz.detachView();
    }

    /**
     * Searches contentView on the first request for an id and caches the result. The unchecked
     * cast means a wrong V fails at the caller with ClassCastException. Calling this before
     * onCreate finds contentView null, which is rethrown as a NullPointerException with its own
     * message.
     */
    public <V extends View> V findView(@IdRes int idRes) {
        View view = viewCache.get(idRes);
        if (view == null) {
            try {
                view = contentView.findViewById(idRes);
            } catch (NullPointerException e) {
                throw new NullPointerException("请确认资源文件不为空");
            }
            viewCache.put(idRes, view);
        }
        return (V) view;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 对话框窗口的透明度，0 全透明，1 不透明。
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public interface DialogCallback {
        void Confirm();
        void onCancel();
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public CustomDialog setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

}
