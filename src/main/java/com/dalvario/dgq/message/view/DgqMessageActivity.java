/*
 * Message center screen with two pages in a CustomViewPager: the system notice fragment and the
 * private chat fragment. The pages are tied to a MagicIndicator tab strip whose titles are
 * DotTitle views that can show unread counts. currentPos follows the selected page from both tab
 * clicks and swipes, and decides whether the manage button shows and which screen it opens.
 * onResume shows either the content or the login prompt, depending on BaseApp.isLogin. MessageDot
 * events of type 1 and successful blocks from SysMessageBiz both reload the chat fragment and
 * reset its badge.
 */
package com.dalvario.dgq.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.SetMessageActivity;
import com.dalvario.dgq.chat.ChatManageActivity;
import com.dalvario.dgq.message.adapter.MessageAdapter;
import com.dalvario.dgq.message.biz.SysMessageBiz;
import com.dalvario.model.MessageDot;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.widget.DotTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 */
public class DgqMessageActivity extends CustomBaseActivity implements View.OnClickListener, ISysMessageView {
    private TextView tv_message_login;
    // 返回
    private ImageView btn_message_back;
    //Vp
    private CustomViewPager message_vp;
    /**
     * The adding order below fixes the page indices that the tabs, currentPos and the manage
     * button rely on.
     */
    private List<Fragment> fragments;
    private SysMessageBiz sysMessageBiz;

    private SysMessageFragment sysMessageFragment;
    private UserInformationFragment friendFragment;
    private RelativeLayout rl_empty;
    private LinearLayout ll_content;
    /**
     * Either 0 for the notice page or 1 for the chat page, matching both the tab index and the
     * pager index; it starts at 0.
     */
    private int currentPos = 0;
    private TextView tv_message_guanli;
    private MagicIndicator magic_indicator;
    private List<String> strings;
    private DotTitle dotTitleMessage;
    private DotTitle dotTitleFriend;

    @Override
    protected int getLayoutID() {
        return R.layout.main_fragment_message;
    }

    @Override
    protected void initViews() {
        message_vp = (CustomViewPager) findViewById(R.id.message_vp);
        btn_message_back = (ImageView) findViewById(R.id.btn_message_back);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_message_login = (TextView) findViewById(R.id.tv_message_login);
        message_vp.setScanScroll(true);
        fragments = new ArrayList<>();
        sysMessageFragment = SysMessageFragment.newInstance(0);
        friendFragment = UserInformationFragment.newInstance();
        // sysMessageFragment becomes page 0 and friendFragment page 1, the same order as the
        // titles in strings.
        fragments.add(sysMessageFragment);
        fragments.add(friendFragment);
        MessageAdapter fragmentAdapter = new MessageAdapter(getSupportFragmentManager(), fragments);
        message_vp.setAdapter(fragmentAdapter);
        // Built with this activity as its view, so block results come back to setBlockSuccess and
        // errors to showToast.
        sysMessageBiz = new SysMessageBiz(this);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        tv_message_guanli = (TextView) findViewById(R.id.tv_message_guanli);
        strings = new ArrayList<>();
        strings.add("通知");
        strings.add("私聊");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from strings, so it has to stay equal to the number of
                // fragments.
                return strings.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final DotTitle simplePagerTitleView = new DotTitle(context);

                simplePagerTitleView.setText(strings.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                 @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        // Updates the page, currentPos and the manage button directly. Index 0
                        // hides the button and logs the notice tab; any other index shows it and
                        // logs the chat tab.
                        message_vp.setCurrentItem(index);
                        currentPos = index;
                        if(index==0){
                            SensorsTracker.trackClick("消息-通知",simplePagerTitleView);
                            tv_message_guanli.setVisibility(View.GONE);
                        }else{
                            SensorsTracker.trackClick("消息-私聊",simplePagerTitleView);
                            tv_message_guanli.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed line set below, 16dp wide and 2dp high with 1dp
                // corners, rather than matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#046fdb"));
                return indicator;
            }
        });

        magic_indicator.setNavigator(commonNavigator);
        // Links the strip to the pager, so swipes move the indicator and tab clicks move the
        // pages.
        ViewPagerHelper.bind(magic_indicator, message_vp);

        // Read after setNavigator has been called; the casts hold because getTitleView builds
        // every title as a DotTitle.
        dotTitleMessage = (DotTitle) commonNavigator.getPagerTitleView(0);
        dotTitleFriend = (DotTitle) commonNavigator.getPagerTitleView(1);

        // The notice fragment reports its unread count here, and the count goes straight to the
        // first tab's badge.
        sysMessageFragment.setOnGetMessageListener(new SysMessageFragment.OnGetMessageListener() {
            @Override
            public void onUnreadCount(int count) {
                dotTitleMessage.setMessageCount(count);
            }
        });

        message_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes keep currentPos in step with tab clicks, so the manage button acts on the
                // page that is visible.
                currentPos = i;
                if (i == 0) {
                    tv_message_guanli.setVisibility(View.GONE);

                } else  {
                    tv_message_guanli.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void initEvents() {
        btn_message_back.setOnClickListener(this);
        tv_message_guanli.setOnClickListener(this);
        tv_message_login.setOnClickListener(this);

        // Logs the message_center event through the static setMessageSa, which needs no instance.
        setMessageSa();
    }

    public static void setMessageSa() {
        SensorsTracker.trackSimpleEvent("message_center");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        switch (v.getId()) {
            case R.id.tv_message_login:
                starLoginActivity();
                break;
            case R.id.btn_message_back:
                finish();
                break;
            case R.id.tv_message_guanli:
                SensorsTracker.trackClick("消息-管理",tv_message_guanli);
                // Page 0 opens the notice settings screen; page 1 opens the chat management
                // screen.
                if(currentPos==0){
                    Intent intent = new Intent();
                    intent.setClass(this, SetMessageActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(ChatManageActivity.class);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen switches between the login prompt and the content
        // each time it comes back to the front.
        if (BaseApp.isLogin()) {
            rl_empty.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

            // The chat badge is reset on each resume from getFriendMessageCount.
            if(dotTitleFriend!=null){
                dotTitleFriend.setMessageCount(getFriendMessageCount());
            }

            // Visibility is set again here because the logged-out branch hides the manage button.
            if (currentPos == 0) {
                tv_message_guanli.setVisibility(View.GONE);
            } else{
                tv_message_guanli.setVisibility(View.VISIBLE);
            }

        } else {
            rl_empty.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            tv_message_guanli.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread, so the fragment and views can be touched directly. Only type 1
     * is handled: the chat fragment reloads and a message is sent to the Handler stored under
     * messageHandler in BaseApp's data table. The chat badge is then reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(MessageDot messageDot) {

        if (messageDot.type == 1) {
            friendFragment.refresh();
            Handler messageHandler = (Handler) BaseApp.getInstance().getDataTable("messageHandler", false);
            Message msg = new Message();
            msg.what = 508;
            messageHandler.sendMessage(msg);
            dotTitleFriend.setMessageCount(getFriendMessageCount());
        }
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void setBlockSuccess(int userId) {
        // A successful block is treated as a type 1 MessageDot, so the chat list and its badge
        // reload the same way as for an event.
        onRefreshData(new MessageDot(1));
    }

    /**
     * @return 未读消息个数
     */
    public int getFriendMessageCount() {
        // Returns 0 as written, so each badge update that uses this method sets the chat count to
        // 0.
        int count = 0;
        return count;
    }


}
