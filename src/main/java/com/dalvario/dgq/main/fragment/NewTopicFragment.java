/*
 * Builds a tabbed screen: a ViewPager of child fragments under a MagicIndicator tab strip, and a
 * top bar with a message badge, an add-friend icon and a post button. initViews finds the views,
 * builds the tab strip and page listener, pads the bar for the status bar, may show a configured
 * popup, and wires the post button's login and verification checks. initEvents uses the views
 * assigned in initViews, so it must run after it; it creates the feed fragment, routes each feed
 * callback to an activity, sets the adapter and opens page 1. The unread friend-message count is
 * read in the background and shown on the badge when events start, on resume and whenever the
 * fragment is shown again.
 */
package com.dalvario.dgq.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.MessageBadgeUtil;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.callback.VisibilityController;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.business_dgq.flow.FlowFragment;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.GodUploadPhotoActivity;
import com.dalvario.dgq.NymphAndGodActivity;
import com.dalvario.dgq.Topic.HuaTiMoreActivity;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.MoreTopicActivity;
import com.dalvario.dgq.main.TopicPagerAdapter;
import com.dalvario.dgq.message.view.DgqMessageActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.dgq.util.ImageLoader;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.model.PopupCommon;
import com.dalvario.util.CommonConfigUtil;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.FlowSimplePagerTitleView;
import com.dalvario.widget.PopupDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Top-level fragment that owns the pager, the tab strip and the top-bar actions; it also handles
 * clicks on the message container and the top bar through its own onClick.
 */
public class NewTopicFragment extends CustomBaseFragment implements View.OnClickListener {
    private FrameLayout messageContainer;
    /**
     * Badge text holding the unread friend-message count; it is hidden when the count is zero.
     */
    private TextView friendMessageCountView;
    private ImageView addFriendIcon;
    /**
     * Dot that is shaken each time a refresh finds unread messages.
     */
    private ImageView mineMessageDot;
    private ImageView postButton;
    private RelativeLayout topBar;

    private FlowFragment flowFragment;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    /**
     * Tab labels; their count drives both the indicator's getCount and each title's text.
     */
    private List<String> titles;
    /**
     * Pages for the adapter, in tab order: the feed fragment first, then the dynamic fragment.
     */
    private List<Fragment> fragments;

    /**
     * Told of show and hide in onHiddenChanged, but only when it is not null.
     */
    private VisibilityController visibilityController;
    /**
     * Created on the first count refresh and reused by every later one.
     */
    private FriendDaoI friendDao;

    @Override
    protected int getLayoutID() {
        return R.layout.new_topic_fragment_layout;
    }

    @Override
    protected void initViews(View rootView) {
        // Some views come from getViewByID and others from rootView.findViewById; either way each
        // is cast, so a layout id of another view type fails here with a ClassCastException.
        viewPager = (ViewPager) getViewByID(R.id.new_topic_vp);
        addFriendIcon = (ImageView) getViewByID(R.id.tv_commend_add);
        // This second dot is tinted but never kept in a field.
        ImageView mineMessageDot2 = (ImageView) getViewByID(R.id.mine_message_dot_top);
        ImageUtils.tintImageView(addFriendIcon, Color.parseColor("#7f7f7f"));
        ImageUtils.tintImageView(mineMessageDot2, Color.parseColor("#7f7f7f"));
        friendMessageCountView = (TextView) getViewByID(R.id.iv_topic_message_dot);
        mineMessageDot = (ImageView) getViewByID(R.id.mine_message_dot);
        ImageUtils.tintImageView(mineMessageDot, Color.parseColor("#7f7f7f"));
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        messageContainer = (FrameLayout) rootView.findViewById(R.id.iv_topic_message);
        postButton = (ImageView) rootView.findViewById(R.id.rl_post);
        topBar = (RelativeLayout) rootView.findViewById(R.id.top);
        titles = new ArrayList<>();
        titles.add("好看");
        titles.add("热门");
        titles.add("关注");
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // A title is built for each position, and its padding is in raw pixels rather than
                // dp.
                FlowSimplePagerTitleView simplePagerTitleView = new FlowSimplePagerTitleView(context);
                simplePagerTitleView.setPadding(44, 0, 44, 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#1a1a1a"));
                // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to
                // avoid being scaled a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16sp));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1a1a1a"));
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // A tap on a title moves the pager to that title's index; the indicator
                        // then follows through the binding below.
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#2884e1"));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which keeps the strip
        // in step with swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The add-friend icon shows only on page 2; INVISIBLE rather than GONE keeps its
                // space, so the rest of the bar does not shift.
                if (position == 2) {
                    saClick("打工圈-好看");
                    addFriendIcon.setVisibility(View.VISIBLE);
                } else {
                    addFriendIcon.setVisibility(View.INVISIBLE);
                }

                // The post button hides on page 1 and for logged-out users. Since initEvents ends
                // by selecting page 1, the button starts out hidden.
                if (position == 1) {
                    postButton.setVisibility(View.GONE);
                } else if (BaseApp.isLogin()) {
                    postButton.setVisibility(View.VISIBLE);
                } else {
                    postButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The bar's top padding equals the status-bar height, so its content starts below the
            // status bar.
            int top = ScreenUtil.getStatusBarHeight(context);
            topBar.setPadding(0, top, 0, 0);
        }

        // Only a popup not yet shown for the "dgq" key is returned; with none, nothing loads.
        final PopupCommon popup = CommonConfigUtil.getUnshownPopup("dgq");
        if (popup != null) {
            ImageLoader.getInstance().loadImage4(popup.picture, new ImageLoader.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // The image loads asynchronously, so the fragment may have lost its activity
                    // by the time it arrives; showing a dialog then would need a window that is
                    // gone.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    new PopupDialog(context, popup, bitmap).show();
                }
            });
        }

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                SensorsTracker.trackClick("发帖_好看", postButton);

                // Logged-out users go to login. A verifyStatus of 1 opens the post screen at once;
                // any other value first opens the authentication dialog for a result.
                if (BaseApp.isLogin()) {
                    if (BaseApp.userBaseInfos.verifyStatus == 1) {
                        dgq_mgr.insertOpLog("581", OpType.onClick);
                        UmActionClick("fx-ft");

                        Intent intent = new Intent();
                        intent.setClass(context, UserPostActivity.class);
                        intent.putExtra("tv_post_list_title", "动态");
                        startActivity(intent);

                    } else {
                        // The post screen opens only when the dialog returns a JudgeAuthentication
                        // whose isVerify is 1; a null or other result, or any other isVerify, does
                        // nothing.
                        startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
                            @Override
                            public void onReceived(Object obj) {
                                if (obj != null && obj instanceof JudgeAuthentication) {
                                    JudgeAuthentication judgeAuth = (JudgeAuthentication) obj;
                                    //判断用户是否认证通过：1=通过
                                    if (judgeAuth.isVerify == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, UserPostActivity.class);
                                        intent.putExtra("tv_post_list_title", "动态");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // The feed fragment does no navigation itself; each listener method below turns one feed
        // action into an activity launch from this fragment's context.
        flowFragment = FlowFragment.newInstance();
        flowFragment.setListener(new FlowFragment.OnFlowActionListener() {
            @Override
            public void onNewsClick(String newsUrl) {
                Intent infI = new Intent();
                infI.setClass(context, WhiteWebviewActivity.class);
                infI.putExtra("loadurl", newsUrl);
                startActivity(infI);
            }

            @Override
            public void onPageRequested(int page) {
                // The requested page number is passed on under the "fsid" key, together with the
                // user's sex, and 0 under "qi".
                Intent intent2 = new Intent(context,
                        GodUploadPhotoActivity.class);
                intent2.putExtra("fsid", page);
                intent2.putExtra("sex", BaseApp.userBaseInfos.sex);
                intent2.putExtra("qi", 0);
                startActivity(intent2);
            }

            @Override
            public void onFeedItemClick(int position, List<NumyphOrMangodInfo> models) {
                // The items are copied into a new list and stored in the app-wide data table under
                // "godDatas", where the image viewer can read them; only the index and the
                // selected item's ids travel in the intent. A position outside models throws an
                // IndexOutOfBoundsException.
                List<NumyphOrMangodInfo> godDatas = new ArrayList<>();
                godDatas.addAll(models);
                BaseApp.getInstance().setDataTable("godDatas", godDatas);
                Intent intent = new Intent(context, ExamineBigImgActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("fsid", models.get(position).fsid);
                intent.putExtra("thid", models.get(position).thid);
                intent.putExtra("patone", true);
                intent.putExtra("fromrank", true);
                intent.putExtra("isImage", false);
                intent.putExtra("sex", BaseApp.userBaseInfos.sex);
                intent.putExtra("isBackApp", false);
                context.startActivity(intent);
            }

            @Override
            public void onLoginRequired() {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onJoinAppClick() {
                Intent intent = new Intent();
                intent.setClass(context, NymphAndGodActivity.class);
                intent.putExtra("sex", 0);
                context.startActivity(intent);
            }

            @Override
            public void onChannelSelected(int tid) {
                Intent intent = new Intent();
                intent.setClass(context, PostListActivity.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
            }

            @Override
            public void onMoreCirclesClick() {
                startActivity(MoreTopicActivity.class);
            }

            @Override
            public void onHotRankClick() {
                startActivity(new Intent(context, HuaTiMoreActivity.class));
            }
        });


        setDarkStausBar(topBar);

        // Index 0 is the feed fragment and index 1 the dynamic fragment; the child fragment
        // manager ties their lifecycle to this fragment.
        fragments = new ArrayList<>();
        fragments.add(flowFragment);
        fragments.add(DynamicFragment.newInstance());
        TopicPagerAdapter fragmentPagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // First count refresh; it also creates the DAO used by the later refreshes.
        refreshFriendMessageCount(friendMessageCountView);
        messageContainer.setOnClickListener(this);
        addFriendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dgq_mgr.insertOpLog("588", OpType.onClick);
                saClick("好看-关注-查找和邀请好友", addFriendIcon);
                UmActionClick("fx-gz-cz");
                startActivity(AddFriendActivity.class);
            }
        });

        // Top-bar clicks reach onClick, which acts only on the message container's id, so a tap on
        // the bar itself starts nothing.
        topBar.setOnClickListener(this);

        // The adapter begins at page 0, so this switch fires onPageSelected(1) on the listener
        // added in initViews.
        viewPager.setCurrentItem(1);
    }

    // Loads the friend message count in the background and shows it on the badge
    private void refreshFriendMessageCount(final TextView view) {
        // On the first call the DAO is built and seeded with default friends for the current uid;
        // later calls skip both steps.
        if (friendDao == null) {
            friendDao = new FriendDaoI(context);
            friendDao.initDefaultFriends(BaseApp.userBaseInfos.uid);
        }
        // The count is read off the main thread and applied in the callback. A count of 3 shows
        // "3" and shakes the dot; 0 hides the badge. A failure is ignored, leaving the badge as it
        // was.
        RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
            @Override
            public Object execute() {
                return friendDao.getUnreadCount(BaseApp.userBaseInfos.uid, 0);
            }
        }, new RxTaskUtil.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast assumes the DAO returned an Integer; a null result would throw when
                // unboxed.
                int result = (Integer) data;
                if (result > 0) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(result + "");
                    MessageBadgeUtil.shake(mineMessageDot);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshFriendMessageCount(friendMessageCountView);
            setDarkStausBar(topBar);
            if (visibilityController != null) {
                visibilityController.onToggle(true);
            }
        } else {
            if (visibilityController != null) {
                visibilityController.onToggle(false);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the message container leads anywhere; the top bar shares this listener but matches
        // no branch.
        if (v.getId() == R.id.iv_topic_message) {
            startActivity(DgqMessageActivity.class);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the badge when returning from another activity, for example after reading
        // messages.
        super.onResume();
        refreshFriendMessageCount(friendMessageCountView);
    }


}
