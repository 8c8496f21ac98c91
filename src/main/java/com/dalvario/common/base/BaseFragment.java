package com.dalvario.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvario.common.bean.Event;
import com.dalvario.common.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：加载布局、创建 biz，按需注册 EventBus
 */
public abstract class BaseFragment<P extends BaseBiz> extends Fragment {

    public Context context;
    protected P mvpBiz;
    private SparseArray<View> mViews = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (initiateEventbus()) {
            EventBusUtil.register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViews.clear();
        // The biz is created before initViews and initEvents, so both can use mvpBiz.
        mvpBiz = createBiz();
        initViews(view);
        initEvents();
    }

    /**
     * 按 id 查找 View 并缓存
     */
    public <V extends View> V getViewByID(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = getView().findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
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
    public void onDestroy() {
        super.onDestroy();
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

    protected abstract void initViews(View parentView);

    protected abstract void initEvents();
}
