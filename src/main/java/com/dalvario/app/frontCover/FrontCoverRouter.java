/*
 * Turns external entry points into screens: numeric action keys, deep-link URIs and string target
 * types each become an explicit Intent started from the given Context. handleLink parses a string
 * and passes the Uri to handleDeepLink, which reports push clicks and then branches on the host:
 * routes with a JSON "query" read ids from it, routes without one set BaseApp flags or open fixed
 * pages, and URIs with no host use numeric action_key/value parameters. Id-based helpers check
 * digits, then toast or fall back to the main activity. Every member is static; the class keeps no
 * state.
 */
package com.dalvario.app.frontCover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvario.app.WageStrip.view.WageStripHomeActivity;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.invitationshare.InvitationShareActivity;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.NymphAndGodActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.message.view.ActiviteMessageActivity;
import com.dalvario.dgq.message.view.DgqMessageActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.sign.view.RegistrationActivity;
import com.dalvario.dgq.topicgroup.TopicGroupActivity;
import com.dalvario.model.CdpFrom;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.util.message.ChatMessageManager;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontCoverRouter {
    /**
     * 处理前端扩展链接动作
     */
    public static void dispatchByType(Context context, int actionKey, String targetTag,
            String url) {
        // Keys not listed here, such as 6, 7 or 9, leave the switch and nothing opens. Keys 1 to 5
        // are only reached from callers other than handleDeepLink's legacy branch, because that
        // branch handles 0 to 5 itself and forwards only other values.
        switch (actionKey) {
            case 1: // H5 链接
                openWebPage(context, targetTag);
                break;

            case 2: // 帖子评论
                openComments(context, targetTag);
                break;

            case 3: // 帖子列表
                openPostList(context, targetTag);
                break;

            case 4: // 签到
                openSignIn(context);
                break;

            case 5: // 借款
                openDgdEntrance(context);
                break;

            case 8: // 话题
                openTopic(context, targetTag);
                break;

            case 10:// 解忧帖列表
                openNymphGod(context);
                break;

            case 13://直接打开小程序
                // Launching a mini program needs an Activity, so with any other Context this case
                // does nothing; url goes in as the first argument and targetTag as the path.
                if (context instanceof Activity) {
                    openMiniProgram(context, (Activity) context, url, targetTag);
                }

                break;
        }
    }

    // 跳转美花首页
    public static void openHomeTab(Context context) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        context.startActivity(intent);
    }

    // 带数值跳转Main页面
    public static void openMainWithValue(Context context, String targetTag) {
        // Example: targetTag "42" starts the main activity with extras type=3 and value=42, while
        // a non-digit tag only shows the toast. A digit string beyond int range passes the check,
        // but parseInt then throws NumberFormatException out of this method; handleDeepLink
        // catches it.
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            BaseApp.showToast("请输入数字，而不是-->" + targetTag);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainFragmentActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("value", Integer.parseInt(targetTag.trim()));
        context.startActivity(intent);
    }

    // 帖子列表
    public static void openPostList(Context context, String targetTag) {
        // Builds the same Intent as openChannelPosts; only the callers differ (dispatchByType key
        // 3 here, the channel host and the CHANNEL target there).
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            BaseApp.showToast("请输入数字，而不是-->" + targetTag);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, PostListActivity.class);
        intent.putExtra("tid", Integer.parseInt(targetTag.trim()));
        context.startActivity(intent);
    }

    /**
     * 频道帖子跳转
     */
    public static void openChannelPosts(Context context, String targetTag) {
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            BaseApp.showToast("请输入数字，而不是-->" + targetTag);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, PostListActivity.class);
        intent.putExtra("tid", Integer.parseInt(targetTag.trim()));
        context.startActivity(intent);
    }

    // 帖子评论
    public static void openComments(Context context, String targetTag) {
        // Reached from dispatchByType key 2, legacy action 3, the thread host (thread_id) and the
        // POST target, so each must supply a digit string for thid.
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            BaseApp.showToast("请输入数字，而不是-->" + targetTag);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        intent.putExtra("thid", Integer.parseInt(targetTag.trim()));
        context.startActivity(intent);
    }

    // 打开H5
    public static void openWebPage(Context context, String targetTag) {
        // The address is passed on unchecked, without the digit test the id-based helpers use;
        // every caller gets the same fixed from_where, is_first and from_promote extras.
        Intent intent = new Intent();
        intent.setClass(context, WhiteWebviewActivity.class);
        intent.putExtra("from_where", "frontCoverActivity");
        // 链接地址
        intent.putExtra("loadurl", targetTag);
        intent.putExtra("is_first", false);
        intent.putExtra("from_promote", true);
        context.startActivity(intent);
    }

    // 打开签到
    public static void openSignIn(Context context) {
        // 用户有可能未登录
        if (BaseApp.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, RegistrationActivity.class);
            context.startActivity(intent);
        } else {
            // A user who is not logged in lands on the main activity instead of the sign-in page.
            openHomeTab(context);
        }
    }

    // 打开Main页面type 5
    public static void openMainTab5(Context context) {
        // Differs from openHomeTab only by the extra type=5; used by legacy actions 4 and 5 and
        // the jrzp host.
        Intent intent = new Intent();
        intent.setClass(context, MainFragmentActivity.class);
        intent.putExtra("type", 5);
        context.startActivity(intent);
    }

    public static void openDgdEntrance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DgdEntranceActivity.class );
        // Reached from dispatchByType key 5, which handleDeepLink's legacy branch never forwards,
        // since that branch opens openMainTab5 for action 5.
        intent.putExtra("type", 5);
        context.startActivity(intent);
    }

    // 话题
    public static void openTopic(Context context, String targetTag) {
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            BaseApp.showToast("请输入数字，而不是-->" + targetTag);
            return;
        }
        // Used by dispatchByType key 8 and the topic host (topic_id); routeByTarget's TOPIC goes
        // to openMainWithValue instead.
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("tpid", Integer.parseInt(targetTag.trim()));
        context.startActivity(intent);
    }

    // 解忧帖
    public static void openNymphGod(Context context) {
        // Like sign-in, this page is gated on login, and logged-out users go to the main activity.
        if (BaseApp.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, NymphAndGodActivity.class);
            intent.putExtra("sex", 0);
            context.startActivity(intent);
        } else {
            openHomeTab(context);
        }
    }

    // 打开活动消息列表
    public static void openActiviteMessage(Context context) {
        // Has no login check; on the active_message route it runs after ChatMessageManager has
        // been given the message JSON.
        Intent intent = new Intent();
        intent.setClass(context, ActiviteMessageActivity.class);
        intent.putExtra("sex", 0);
        context.startActivity(intent);
    }

    // 进入公司搜索页面
    public static void openSearchFactory(final Context context, int form_id) {
        // The numeric form id is wrapped in a CdpFrom and handed to BaseApp.startActForResult
        // under the extra key cdp_from.
        CdpFrom from = new CdpFrom();
        from.from = form_id;

        BaseApp.startActForResult(SearchFactoryActivity.class, context, from,
                "cdp_from", new DataReceiver() {
                    @Override
                    public void onReceived(Object object) {
                    }
                });
    }

    // 打开个人中心
    public static void openPersonalCenter(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, PersionalCenterActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    // 打开发帖页面
    public static void openUserPost(Context context, String targetTag) {
        // Both failed checks fall back to the main activity without a toast. The user must be
        // logged in and have verifyStatus 1, and the || short-circuits, so userBaseInfos is read
        // only for a logged-in user.
        if (!BaseApp.isLogin() ||
                BaseApp.userBaseInfos.verifyStatus != 1) {
            openHomeTab(context);
            return;
        }
        if (!NumberUtils.isDigitsOnly(targetTag)) {
            openHomeTab(context);
            return;
        }

        Intent intent = new Intent(context, UserPostActivity.class);
        intent.putExtra("tid", Integer.valueOf(targetTag));
        intent.putExtra("posttype", 0);
        context.startActivity(intent);
    }

    // 粉猫消息
    public static void openDgqMessage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DgqMessageActivity.class);
        context.startActivity(intent);
    }

    // 跳转话题组落地页
    public static void openTopicGroup(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TopicGroupActivity.class);
        context.startActivity(intent);
    }

    // 邀请分享
    public static void openInvitationShare(final Context context) {
        if (BaseApp.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(context, InvitationShareActivity.class);
            context.startActivity(intent);
        } else {
            openHomeTab(context);
        }
    }

    // 工资条
    public static void openWageStrip(final Context context) {
    	// The payroll screen opens only when BaseApp.account_book equals 0; any other value lands
    	// on the main activity.
    	if(BaseApp.account_book ==0){
	        Intent intent = new Intent();
	        intent.setClass(context, WageStripHomeActivity.class);
	        context.startActivity(intent);
    	}else{
    		 openHomeTab(context);
    	}
    }

    // 打开链接入口
    public static void handleDeepLink(Context context, Uri data, int fromType) {
        // A null Uri returns before anything is reported or opened.
        if (data == null)
            return;

        // Any exception inside, including JSONException from a malformed query and
        // NumberFormatException from an out-of-range id, is caught below and only printed, so a
        // bad link opens nothing more, though the push click may already have been reported.
        try {
            String scheme = data.getScheme();
            String host = data.getHost();
            String query = data.getQueryParameter("query");
            LogUtils.e(scheme + "--" + host + "--" + query);

            if (!TextUtil.isEmpty(host)) {
                // The click is reported for every non-empty host before routing, unknown hosts
                // included.
                reportPushClick(fromType, host);

                // The query value must be JSON object text. Example: host topic with query
                // {"topic_id":"12"} reaches openTopic("12") and starts TopicActivity with tpid 12.
                if (!TextUtil.isEmpty(query)) {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(query);

                    switch (host) {
                        case "active_message":   // 活动消息
                            // ChatMessageManager receives the whole JSON object before the
                            // activity message list is started.
                            ChatMessageManager.getInstance(context).parseMessage(jsonObject);
                            openActiviteMessage(context);
                            break;

                        case "search_factory":
                            // org.json optInt yields 0 when form_id is missing or not numeric, so
                            // the search page still opens with from 0.
                            openSearchFactory(context, jsonObject.optInt("form_id"));
                            break;
                        case "channel":     //频道帖子列表
                            openChannelPosts(context, jsonObject.optString("channel_id"));
                            break;

                        case "thread":      //评论列表
                            openComments(context, jsonObject.optString("thread_id"));
                            break;

                        case "userinfo":    //个人主页
                            // As with form_id, a missing or non-numeric user_id becomes 0 and the
                            // personal center opens with uid 0.
                            openPersonalCenter(context, jsonObject.optInt("user_id"));
                            break;

                        case "topic":           // 话题
                            openTopic(context, jsonObject.optString("topic_id"));
                            break;

                        case "browser":     //内嵌webview
                            openWebPage(context, jsonObject.optString("url"));
                            break;

                        case "post_thread":  //发布帖子
                            openUserPost(context, jsonObject.optString("channel_id"));
                            break;
                        case "launch_wx_miniapp": //小程序
                            // Here the JSON fields map directly: user_name is the first argument
                            // and path the second; a non-Activity context opens nothing.
                            String userName = jsonObject.optString("user_name");
                            String path = jsonObject.optString("path");
                            if (context instanceof Activity) {
                                openMiniProgram(context, (Activity) context, userName, path);
                            }
                            break;
                        // An unknown host that carries a query opens the main activity.
                        default:
                            openHomeTab(context);
                            break;
                    }
                } else {
                    switch (host) {
                        case "overtime": // 加班
                            // The flag is stored before the main activity starts; the three
                            // home_tab routes below do the same, with the tab name as the value.
                            BaseApp.getInstance().setDataTable("overtime", "ture");
                            openHomeTab(context);
                            break;

                        case "factory_comment": // 去点评
                            BaseApp.getInstance().setDataTable("home_tab", "factory_comment");
                            openHomeTab(context);
                            break;

                        case "find_job": // 求职区
                            BaseApp.getInstance().setDataTable("home_tab", "find_job");
                            openHomeTab(context);
                            break;

                        case "user_center": // 个人中心
                            BaseApp.getInstance().setDataTable("home_tab", "user_center");
                            openHomeTab(context);
                            break;

                        case "overtime_remind": // 返回首页
                            openHomeTab(context);
                            break;
                        case "add_payroll":     // 记录工资
                            // Goes through openWageStrip's account_book check, so this route can
                            // also end on the main activity.
                            openWageStrip(context);
                            break;

                        case "invitation":      // 邀请分享
                            openInvitationShare(context);
                            break;

                        case "aipaipai":        // 解忧贴
                            openNymphGod(context);
                            break;

                        case "message":         // 粉猫消息
                            openDgqMessage(context);
                            break;

                        case "channel_category": // 话题组落地页
                            openTopicGroup(context);
                            break;

                        case "jrzp":
                            openMainTab5(context);
                            break;
                        default:
                            openHomeTab(context);
                            break;
                    }
                }
            } else {
                // 兼容旧版
                String actionKey = data.getQueryParameter("action_key");
                String targetTag = data.getQueryParameter("value");
                // 检查actionKey是否全都是数字
                if (NumberUtils.isDigitsOnly(actionKey)) {
                    // Example: action_key 2 with value 7 calls openMainWithValue("7"), which
                    // starts the main activity with type 3 and value 7. A non-digit action_key
                    // skips the switch, so nothing opens.
                    int type = Integer.parseInt(actionKey.trim());

                    switch (type) {
                        // Action 0 opens nothing.
                        case 0:
                            break;
                        case 1: // H5 链接
                            openWebPage(context, targetTag);
                            break;

                        case 2: // 带数值跳转Main页面
                            openMainWithValue(context, targetTag);
                            break;

                        case 3: // 评论列表
                            openComments(context, targetTag);
                            break;

                        case 4: // 签到，之后继续执行case 5
                            // With no break here, openMainTab5 also runs; for a logged-out user
                            // both openHomeTab and openMainTab5 start activities.
                            openSignIn(context);

                        case 5:
                            openMainTab5(context);
                            break;

                        default:
                            // Values above 5, such as 8, 10 or 13, go to dispatchByType with an
                            // empty url; keys it doesn't list open nothing.
                            dispatchByType(context, type, targetTag, "");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接打开小程序
     */
    public static void openMiniProgram(Context context, Activity activity, String userName, String path) {
        // A new ShareHelper is built for each call from both the Context and the Activity; the
        // launch is left to it, and nothing is returned or checked here.
        ShareHelper shareHelper = new ShareHelper(context,activity);
        shareHelper.shareToWeChatRaw(userName,path,null);
    }

    /**
     * 直接处理深度链接
     * @param context
     * @param url   带有scheme的url
     * @param fromType 被打开的方式，1代表推送打开
     */
    public static void handleLink(Context context, String url, int fromType) {
        // Null or empty strings return early; Uri.parse does not validate, so all further checks
        // happen in handleDeepLink.
        if (TextUtil.isEmpty(url))
            return;
        Uri data = Uri.parse(url);
        handleDeepLink(context, data, fromType);
    }

    /**
     * 上报推送点击
     */
    public static void reportPushClick(int fromType, String model) {
        // Only fromType 1 sends the click_push event, with the host as dest; other values send
        // nothing, and a JSONException from put is only printed.
        if (fromType == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dest", model);
                SensorsTracker.trackEvent("click_push", jsonObject);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 处理深度链接
     */
    public static void routeByTarget(Context context, String target_type, String url, String path) {
        // A String switch throws NullPointerException on a null target_type; unrecognised types
        // open nothing.
        switch (target_type) {
            case "NOTHING": //无操作

                break;
            case "H5":  //外链H5

                openWebPage(context, url);
                break;
            case "POST": //帖子详情

                openComments(context, url);
                break;
            case "TOPIC": //话题列表

                // TOPIC goes to openMainWithValue (main activity, type 3) rather than openTopic,
                // so url must be a digit string.
                openMainWithValue(context, url);
                break;
            case "MINI_PROGRAM": //跳转第三方小程序

                if (context instanceof Activity) {
                    // The argument order is path first and url second, the reverse of
                    // dispatchByType key 13; a non-Activity context opens nothing.
                    openMiniProgram(context, (Activity) context, path, url);

                }
                break;
            case "CHANNEL": //频道下页面列表 eg:招聘,二手，求助等频道

                // url must hold a digit channel id, or openChannelPosts only shows a toast.
                openChannelPosts(context, url);
                break;
        }
    }
}
