package com.dalvario.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import com.dalvario.common.bean.Event;
import com.dalvario.common.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：设置布局、创建 biz，按需注册 EventBus
 */
public abstract class BaseActivity<P extends BaseBiz> extends AppCompatActivity {

    public Context context;
    protected P mvpBiz;
    private SparseArray<View> mViews = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView and every hook, so subclasses can use it from initViews.
        context = this;
        setContentView(getLayoutID());
        if (initiateEventbus()) {
            EventBusUtil.register(this);
        }
        // The biz is created before initViews and initEvents, so both can use mvpBiz.
        mvpBiz = createBiz();
        initViews();
        initEvents();
    }

    /**
     * 按 id 查找 View 并缓存
     */
    public <V extends View> V getViewByID(int id) {
        // A missing id caches null, so it is looked up again on every call.
        View view = mViews.get(id);
        if (view == null) {
            view = findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast: asking for the wrong View type throws ClassCastException where the
        // result is used.
        return (V) view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Null events are dropped before receiveEvent, which always runs on the main thread.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 接收事件，子类按需重写
     */
    protected void receiveEvent(Event event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initiateEventbus must return the same value here as in onCreate, so registration and
        // unregistration pair up.
        if (initiateEventbus()) {
            EventBusUtil.unregister(this);
        }
        if (mvpBiz != null) {
            mvpBiz.detachView();
        }
    }

    /**
     * Returns null by default; subclasses without a biz skip detachView in onDestroy.
     */
    public P createBiz() {
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutID();

    /**
     * @return true 时注册 EventBus
     */
    protected abstract boolean initiateEventbus();

    protected abstract void initViews();

    protected abstract void initEvents();
}
