/*
 * Base Fragment that builds its root view by inflating getLayoutID or, when that returns 0, by
 * taking getRootView. In onViewCreated it clears the view cache, creates the optional biz object
 * through createBiz, and then calls initViews and initEvents in that order. getViewByID caches
 * findViewById results by ID in mViews, and the two setOnClickListener overloads attach one
 * listener to several views, turning null input into NullPointerExceptions with explanatory
 * messages. The biz object is detached in onDestroy.
 */
package com.dalvario.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvario.dgq.base.BaseFragment;

import java.text.DecimalFormat;

/**
 * Fragment基类
 */

public abstract class CustomBaseFragment<P extends CustomBaseBiz> extends BaseFragment {
    /**
     * 使用 SparseArray ,SparseArray 更加高效，在避免自动装箱的同时同样能维护键与值的映射
     */
    protected SparseArray<View> mViews = new SparseArray<>();
    /**
     * Null unless createBiz is overridden; it is assigned again on every onViewCreated.
     */
    protected P mvpBiz;
    private Toast toast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview;
        // A layout ID of 0 means the subclass must supply the view itself, and a null view fails
        // at once instead of leaving the fragment without a view.
        if (getLayoutID() == 0) {
            rootview = getRootView();
            if (rootview == null) {
                throw new NullPointerException(getClass().getSimpleName() + " getRootView() 方法返回的 rootView is null");
            }
        } else {
            rootview = inflater.inflate(getLayoutID(), container, false);
        }
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing before initViews drops views cached from an earlier view hierarchy, because a
        // fragment can create its view again after the old one is destroyed.
        mViews.clear();
        mvpBiz = createBiz();
        initViews(view);
        initEvents();
    }

    /**
     * 重写该方法返回布局ID时,就会默认调用inflater.inflate(layoutResID, container, false)方法 <br>
     *
     * @return XML布局资源ID
     */
    @LayoutRes
    protected int getLayoutID() {
        return 0;
    }

    /**
     * getLayoutID()返回0时,重写该方法返回根View <br>
     *
     * @return 用作Fragment的onCreateView方法返回值的View对象,默认返回null
     */
    protected View getRootView() {
        return null;
    }

    /**
     * 根据 ID 获取控件实例，并自动进行转型,已作NPE检测
     *
     * @param <V> 强制轉換的View对象
     * @param id  其ID資源
     * @return 返回一個fined的View對象
     */
    public <V extends View> V getViewByID(@IdRes int id) {
        View view = mViews.get(id);
        if (null == view) {
            try {
                // getView returns null before onCreateView has returned or after the view is
                // destroyed; the resulting NPE is rethrown with a message about where to call
                // this.
                view = getView().findViewById(id);
            } catch (NullPointerException e) {
                throw new NullPointerException("BaseFragment：#.getViewByID()方法请在initWidget()方法中调用或避免在Fragment.onCreateView()方法中调用");
            }
            // A null result is cached too, so a missing ID goes through findViewById only once;
            // the cache is cleared in onViewCreated when the view is recreated.
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong V type fails with a ClassCastException at
        // the caller's assignment.
        return (V) view;
    }

    /**
     * 设置指定View的点击监听,已作NPE检测
     *
     * @param listener 传入{@link android.view.View.OnClickListener}実體對象
     * @param ids      来自R.id order
     */
    public void setOnClickListener(
            View.OnClickListener listener, @IdRes int... ids) {
        if (null == listener)
            throw new NullPointerException("BaseFragment：#.setOnClickListener()方法参数 (View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        if (null == ids)
            throw new NullPointerException("BaseFragment：#.setOnClickListener()方法参数 (int...ids) 为null；#附：View的资源都不给,你想给谁设置点击事件啊?");
        for (int id : ids) {
            try {
                // Any exception here, including a null view for an unknown ID, is reported as a
                // NullPointerException; the first failing ID stops the loop, and the earlier IDs
                // keep the listener.
                getViewByID(id).setOnClickListener(listener);
            } catch (Exception e) {
                throw new NullPointerException("BaseFragment：#.getViewByID()方法抛NPE异常了,原因是setOnClickListener()方法没在initEvent()中调用或是在initWidget()方法被回调执行前调用了此方法");
            }
        }
    }

    /**
     * 设置指定View的点击监听,已作NPE检测
     *
     * @param listener 传入{@link android.view.View.OnClickListener}実體對象
     * @param views    来自View的实例
     */
    public void setOnClickListener(
            View.OnClickListener listener, View... views) {
        if (null == listener)
            throw new NullPointerException("BaseFragment：#.setOnClickListener()方法参数 (View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        if (null == views)
            throw new NullPointerException("BaseFragment：#.setOnClickListener()方法参数 (View... views) 为null；#附：View都不给,你想给谁设置点击事件啊?");
        for (View view : views) {
            // Unlike the ID overload, a null element in views throws without a custom message.
            view.setOnClickListener(listener);
        }
    }

    /**
     * Decimal数字格式化
     *
     * @param d 要格式化的数据源
     * @return 格式化之后的字符串
     */
    public String DoubleFormat(Double d) {
        // Keeps at most two decimals and drops trailing zeros; for example, 3.14159 gives "3.14",
        // 2.50 gives "2.5" and 2.0 gives "2".
        return new DecimalFormat("#.##").format(d);
    }

    /**
     * @return 可选择性实现,在onViewCreated()中调用并赋值给{@link CustomBaseFragment#mvpBiz}
     */
    public P createBiz() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createBiz may return null, so detachView runs only when a biz object was created.
        if (mvpBiz != null) {
            mvpBiz.detachView();
        }
    }
}
