/*
 * Binds the list of MyItem entries on the "mine" screen and routes taps on them. Items with is_big
 * set get their own view type and are bound as banners showing icon2; the others are bound as rows
 * with icon1, a title, coloured tips and an optional second icon. Every tap goes to
 * handleItemClick, which picks a destination by item.type: a fixed screen, the login screen when
 * the user is not logged in, or a web view built from action_value through jumpToItem and
 * openWebview. Clicks and banner displays are also sent to SensorsTracker with the item title as
 * the type.
 */
package com.dalvario.dgq.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.WageStrip.view.WageStripHomeActivity;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.app.invitationshare.InvitationShareActivity;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.splashshare.SplashShareActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.main.model.MyItem;
import com.dalvario.dgq.reward.Taskreward;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.invite.InviteRewardHelper;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的界面adapter
 */
public class MineAdapter extends BaseSRVAdapter {
    /**
     * Starts every screen this adapter opens, and each Intent is started from it without extra
     * flags.
     */
    private Context context;

    public MineAdapter(List<MyItem> myItems, Context context) {
        // Hands both layouts to the base adapter, mine_item for ordinary rows and mine_bonus_item
        // for banners, matching the view ids each bind method looks up.
        super(myItems, R.layout.mine_item, R.layout.mine_bonus_item);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        MyItem myItem = (MyItem) getItem(position);
        // For example, an item with is_big 1 gets type 1, while is_big 0 or any other value falls
        // back to the base adapter's type.
        if (myItem.is_big == 1) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindSectionView(SRVHolder holder, Object object, int position) {
        // Relies on every list element being a MyItem, as the constructor's parameter type
        // requires.
        bindBannerView(holder, (MyItem) object, position);
    }

    @Override
    public void onBindView(SRVHolder holder, Object object, int position) {
        bindItemView(holder, (MyItem) object, position);
    }

    /**
     * banner样式item
     *
     * @param holder
     * @param item
     * @param position
     */
    public void bindBannerView(SRVHolder holder, final MyItem item, int position) {
        LinearLayout mine_bonus_layout = (LinearLayout) holder.getView(R.id.rl_mine_bonus_item);
        ImageView bonus_img = (ImageView) holder.getView(R.id.iv_mine_bonus_img);

        // A null item leaves the recycled views with whatever image and click listener they had
        // before.
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.icon2, bonus_img,
                    ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
            // The handler captures this item, so each rebind replaces it with a handler for the
            // current item.
            mine_bonus_layout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    handleItemClick(item, view);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("type", item.title);
                        SensorsTracker.trackEvent("MyBannerClick", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sends a MyBanner display event every time the banner is bound, so scrolling a banner
            // back into view reports it again.
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", item.title);
                SensorsTracker.trackEvent("MyBanner", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 非banner样式item数据绑定
     *
     * @param holder
     * @param item
     * @param position
     */
    public void bindItemView(SRVHolder holder, final MyItem item, int position) {
        RelativeLayout mine_layout = (RelativeLayout) holder.getView(R.id.rl_mine_item);
        TextView mine_tip = (TextView) holder.getView(R.id.iv_mine_tip);
        ImageView mine_img = holder.getImageView(R.id.iv_mine_img);
        ImageView iv_icon2 = holder.getImageView(R.id.iv_icon2);

        if (item != null) {
            ImageLoader.getInstance().displayImage(item.icon1, mine_img,
                    ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
            holder.setTextView(R.id.tv_yaoqing_friend, item.title);
            mine_tip.setText(item.tips);
            // tips_color must be a string that Color.parseColor accepts, such as #RRGGBB, and an
            // empty value falls back to the grey #bbbbbb.
            if (!TextUtil.isEmpty(item.tips_color)) {
                mine_tip.setTextColor(Color.parseColor(item.tips_color));
            } else {
                mine_tip.setTextColor(Color.parseColor("#bbbbbb"));
            }
            // The second icon is shown only when icon2 has a value, and GONE rather than INVISIBLE
            // frees its space in the row.
            if (!TextUtil.isEmpty(item.icon2)) {
                iv_icon2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.icon2, iv_icon2,
                        ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                        ImageOptions.getPostPhotoLoader().getListener());
            } else {
                iv_icon2.setVisibility(View.GONE);
            }
        }

        // Row taps report the same MyBannerClick event as banners, with the item title as the
        // type.
        mine_layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                handleItemClick(item, view);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("type", item.title);
                    SensorsTracker.trackEvent("MyBannerClick", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理item的点击事件
     *
     * @param item
     * @param view view
     */
    private void handleItemClick(final MyItem item, final View view) {
        // Destinations by type: 0 does nothing; 2 to 7 and 10 open fixed screens; 8 and 9 add a
        // tracking call and then go through jumpToItem; any other value, including 1, goes
        // straight to jumpToItem.
        if (item != null) {
            int type = item.type;
            switch (type) {
                case 0:
                    break;
                case 2:
                    // 安心找工作
                    if (item!=null&&!TextUtil.isEmpty(item.action_value)){
                        SensorsTracker.trackClick("我的-安心找工作",view);//点击事件统计
                        Intent wageStip = new Intent();
                        wageStip.setClass(context, WhiteWebviewActivity.class);
                        wageStip.putExtra("loadurl", item.action_value);
                        context.startActivity(wageStip);
                    }else {
                        BaseApp.showToast("数据为空");
                    }
                    break;
                case 3:
                    // 拍工资条
                    SensorsTracker.trackClick("我的-拍工资条", view);//点击事件统计
                    Intent wageStrip = new Intent();
                    wageStrip.setClass(context, WageStripHomeActivity.class);
                    // Opens without any login check, passing action_value under the same loadurl
                    // key the web views use.
                    wageStrip.putExtra("loadurl", item.action_value);
                    context.startActivity(wageStrip);

                    break;
                case 4:
                    // 工钱商城
                    if (BaseApp.userBaseInfos.loggedIn) {
                        SensorsTracker.trackClick("我的-工钱商城",view);//点击事件统计
                        Intent intent = new Intent();
                        intent.setClass(context, WebviewCreditActivity.class);
                        // The shop URL comes from the init_data JSON stored in preferences, at
                        // results.shop_url.
                        String wageShopUrl=PreferenceStore.getInstance().get("init_data", "");
                        try {
                            JSONObject object=new JSONObject(wageShopUrl);
                            String wageStore=object.getJSONObject("results").getString("shop_url");
                            // The user id is appended directly, so shop_url must already end with
                            // its separator: a shop_url ending in ? gives ...?userinfo=42 for user
                            // id 42.
                            intent.putExtra("loadurl", wageStore+"userinfo="+BaseApp.getInstance().getJjbUserId());
                            intent.putExtra("isgGqcc",true);
                            context.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                    break;
                case 5:
                    // 任务奖励
                    SensorsTracker.trackClick("我的-任务奖励", view);//点击事件统计
                    Intent jiangli = new Intent();
                    // Logged-in users reach the task reward screen, and others are sent to login
                    // with the same Intent.
                    if (BaseApp.isLogin()) {
                        jiangli.setClass(context, Taskreward.class);
                    } else {
                        jiangli.setClass(context, LoginActivity.class);
                    }
                    context.startActivity(jiangli);
                    break;
                case 6:
                    // 开屏分享
                    context.startActivity(new Intent(context,
                            SplashShareActivity.class));
                    break;
                case 7:
                    // 邀请同行
                    InviteRewardHelper.showInviteReward(view);
                    Intent intentInvition = new Intent();
                    if (BaseApp.isLogin()) {
                        intentInvition.setClass(context, InvitationShareActivity.class);
                        context.startActivity(intentInvition);
                    } else {
                        intentInvition.setClass(context, LoginActivity.class);
                        context.startActivity(intentInvition);
                    }
                    break;
                case 8:
                    SensorsTracker.trackClick("钱包入口");
                    jumpToItem(item);
                    break;
                case 9:
                    SensorsTracker.trackClick("我的-邀请页banner");
                    jumpToItem(item);
                    break;
                case 10:
                    // Type 10 hands navigation to FrontCoverRouter with only the context.
                    FrontCoverRouter.openNymphGod(context);
                    break;
                default:
                    jumpToItem(item);
                    break;

            }
        }
    }

    /**
     * 跳转到指定item
     *
     * @param item
     */
    public void jumpToItem(MyItem item) {
        // is_valid marks items that need login. For example, is_valid true while logged out opens
        // LoginActivity, while is_valid false opens action_value without checking login at all.
        if (item.is_valid) {
            if (BaseApp.isLogin()) {
                openWebview(item.action_value);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else {
            openWebview(item.action_value);
        }
    }

    /**
     * 打开Webview
     *
     * @param Url
     */
    public void openWebview(String Url) {
        // Opens the URL in WhiteWebviewActivity under the loadurl extra, the same key that cases 2
        // and 3 use.
        Intent intent = new Intent();
        intent.setClass(context, WhiteWebviewActivity.class);
        intent.putExtra("loadurl", Url);
        context.startActivity(intent);
    }
}
