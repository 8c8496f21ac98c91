/*
 * Base activity for screens that may have an MVP biz. onCreate sets FLAG_SECURE on classes whose
 * package contains "finance" when not in a debug build, then sets the content from getLayoutID()
 * or getRootView(). It then creates the biz through createBiz(), calls initViews(), finds the
 * message red-dot views, registers a local "reddot" receiver and finally calls initEvents().
 * getViewByID caches view lookups in mViews. The red dot shows only when the message label reads
 * "消息" and the class is outside a finance package. onResume also requires the "dgd_msg" preference
 * to be true, while the broadcast does not check it. onDestroy releases the cache, detaches the
 * biz, unregisters the receiver and removes the activity from both app stacks.
 */
package com.dalvario.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.modules.finance.dagongloan.contract.view.MyContractActivity;
import com.dalvario.modules.dagongloan.message.view.MessageActivity;
import com.dalvario.modules.finance.dagongloan.loanmine.ContactCustomerServiceActivity;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.SensorsTracker;

import java.text.DecimalFormat;

public abstract class CustomBaseActivity<P extends CustomBaseBiz> extends BaseActivity {

    public UserLogManager dgd;
    /**
     * View cache keyed by resource id. It is filled lazily by getViewByID.
     */
    protected SparseArray<View> mViews = new SparseArray<>();
    /**
     * Null unless a subclass overrides createBiz(). onDestroy checks for null before detaching it.
     */
    protected P mvpBiz;
    private TextView dagongloan_tv_my_circle_red;
    private TextView dagongloan_iv_message;
    private CustomBaseActivity<P>.ReciveMessage reciveMessage;
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean isSuccess;
    private String errorMsg = "无";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DebugUtil.isDebug()) {
            String packagename = this.getClass().getPackage().getName();
            if (packagename.contains("finance"))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        int layoutID = getLayoutID();
        // A layout id of 0 means the subclass supplies its view through getRootView(). If that
        // also returns null, onCreate fails with the exception below.
        if (layoutID == 0) {
            View rootView = getRootView();
            if (rootView == null) {
                throw new NullPointerException(this.getClass().getSimpleName() + " getRootView() 方法返回的 rootView is null");
            }
            setContentView(rootView);
        } else {
            setContentView(layoutID);
        }
        dgd = UserLogManager.getInstance();
        mvpBiz = createBiz();
        initViews();

        // These views are looked up after initViews(), so a subclass layout without them leaves
        // the fields null and the red-dot logic is skipped.
        dagongloan_tv_my_circle_red = getViewByID(R.id.dagongloan_tv_my_circle_red);
        dagongloan_iv_message = getViewByID(R.id.dagongloan_iv_message);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        reciveMessage = new ReciveMessage();
        IntentFilter intentFilter = new IntentFilter("reddot");
        mLocalBroadcastManager.registerReceiver(reciveMessage, intentFilter);

        // initEvents() runs last, after the views and the biz exist, so click listeners can be
        // attached to them.
        initEvents();

    }

    public void setActTitle(String content) {
        try {
            TextView tv_title = getViewByID(R.id.dagongloan_tv_title);
            if (tv_title != null)
                tv_title.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示红点
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The "dgd_msg" preference defaults to false, and false hides the dot.
        boolean isShowMsg = sp.get("dgd_msg", false);
        if (dagongloan_tv_my_circle_red != null && dagongloan_iv_message != null) {

            if (!dagongloan_iv_message.getText().equals("消息"))
                dagongloan_tv_my_circle_red.setVisibility(View.GONE);
            else {
                if (isShowMsg) {
                    if (this.getClass().getPackage().getName().contains("finance")) {
                        dagongloan_tv_my_circle_red.setVisibility(View.GONE);
                    } else {
                        dagongloan_tv_my_circle_red.setVisibility(View.VISIBLE);
                    }
                } else {
                    dagongloan_tv_my_circle_red.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 按 id 查找 View 并缓存
     */
    public <V extends View> V getViewByID(int id) {
        // A null result is never reused from the cache, because SparseArray returns null for a
        // missing key too, so an id missing from the layout is looked up again on each call.
        View tempView = mViews.get(id);
        if (tempView == null) {
            tempView = findViewById(id);
            mViews.put(id, tempView);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result.
        return (V) tempView;
    }

    /**
     * 给传入的多个View设置ClickListener
     *
     * @param listener OnClickListener对象
     * @param ids      资源ID
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        if (listener == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 (View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        }
        if (ids == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 (int...ids) 为null；#附：View的资源都不给,你想给谁设置点击事件啊?");
        }
        // Any failure here, including a null view for an id that is not in the layout, is rethrown
        // as a NullPointerException. An empty id list does nothing.
        for (int i : ids) {
            try {
                View widget = getViewByID(i);
                widget.setOnClickListener(listener);
            } catch (Exception e) {
                throw new NullPointerException("BaseActivity：#.getViewByID()方法抛NPE异常了,原因是setOnClickListener()方法没在initEvent()中调用或是在initWidget()方法被回调执行前调用了此方法");
            }
        }
    }

    /**
     * 给传入的多个View设置ClickListener
     */
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        if (listener == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 (View.OnClickListener listener) 为null；#附：监听都不给,你想做啥?");
        }
        if (views == null) {
            throw new NullPointerException("BaseActivity：#.setOnClickListener()方法参数 (View... views) 为null；#附：View都不给,你想给谁设置点击事件啊?");
        }
        // Each element must be non-null. A null element throws from the setOnClickListener call.
        for (View widget : views) {
            widget.setOnClickListener(listener);
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        // Reports the click through saClick before finishing.
        saClick("返回", view);
        finish();
    }

    /**
     * 跳转到我的合同页面
     */
    public void contract(View v) {
        Intent intent = new Intent(this, MyContractActivity.class);
        startActivity(intent);
    }

    /**
     * 我的消息跳转
     */
    public void message(View view) {
        // The click is tracked even when the label is not "消息" and no screen opens.
        SensorsTracker.trackClick("我的页面-我的消息", dagongloan_iv_message);
        if (dagongloan_iv_message != null && dagongloan_iv_message.getText().equals("消息")) {
            Intent intent = new Intent(this, MessageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 释放控件和biz,移除广播接收器,再把当前activity移出栈
     */
    @Override
    protected void onDestroy() {
        // After this point mViews is null, so getViewByID can no longer be called.
        super.onDestroy();
        mViews.clear();
        mViews = null;
        if (mvpBiz != null)
            mvpBiz.detachView();
        //移除广播接收器
        mLocalBroadcastManager.unregisterReceiver(reciveMessage);
        BaseApp.ActivityStack.getInstance().removeActivity(this);
        BaseApp.TaskActivityStackHolder.getStack().removeActivity(this);
    }

    public String DoubleFormat(Double var) {
        // At most two decimal places, with trailing zeros dropped: 3.14159 gives "3.14", 2.50
        // gives "2.5" and 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(var);
    }

    /**
     * 跳转到联系客服界面,带上进入页面的type参数
     *
     * @param type
     */
    public void contactKeFu(String type) {
        Intent intent = new Intent(this, ContactCustomerServiceActivity.class);
        // The extra key "display_page_types" carries the caller's type to the customer-service
        // screen.
        intent.putExtra("display_page_types", type);
        startActivity(intent);
    }

    public class ReciveMessage extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if ("reddot".equals(action)) {
                if (dagongloan_tv_my_circle_red != null) {
                    String packagename = CustomBaseActivity.this.getClass().getPackage().getName();
                    // The package check runs first. The label check then forces the dot hidden
                    // when the label is not "消息" or the label view is missing.
                    if (packagename.contains("finance")) {
                        dagongloan_tv_my_circle_red.setVisibility(View.GONE);
                    } else {
                        dagongloan_tv_my_circle_red.setVisibility(View.VISIBLE);
                    }
                    if (dagongloan_iv_message != null) {
                        if (!"消息".equals(dagongloan_iv_message.getText())) {
                            dagongloan_tv_my_circle_red.setVisibility(View.GONE);
                        }
                    } else {
                        dagongloan_tv_my_circle_red.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public P createBiz() {
        // Subclasses override this to supply their biz. It is called in onCreate before
        // initViews().
        return null;
    }

    /**
     * 获取布局 id,返回 0 时使用 getRootView()
     */
    @LayoutRes
    protected int getLayoutID() {
        return 0;
    }

    protected View getRootView() {
        return null;
    }

}
