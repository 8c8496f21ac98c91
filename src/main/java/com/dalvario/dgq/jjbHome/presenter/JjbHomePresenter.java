/*
 * Presenter for the home screen: it reads cached JSON and flags from PreferenceStore, issues API
 * calls through httpRequestDetail and HttpRequest, and passes the results to the JjbHomeView
 * through mvpView. The dgdLabel field is shared state: loadDgdLabel, showLabelText and
 * refreshLabel all overwrite it, and the non-null branch of refreshLabel reads it. Several flows
 * end in handleNotificationLaunch, which advances a persisted launch counter each time it runs.
 * Most methods only read stored values, so what they show depends on data such as "userinit" and
 * "money_center" having been stored earlier.
 */
package com.dalvario.dgq.jjbHome.presenter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.entity.TriggerNotice;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.jjbHome.model.DgdLabel;
import com.dalvario.dgq.jjbHome.view.JjbHomeView;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.HbLeft;
import com.dalvario.model.MoneyCenter;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.model.PopupCommon;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.CommonConfigUtil;
import com.dalvario.util.NotificationUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.AsyncTaskCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JjbHomePresenter extends CustomBaseBiz<JjbHomeView> {
    private Context context;
    public UserManager userUtil;
    public LocalDataManager dbManager;
    /**
     * Same key that loadTriggerNotice reads as a literal, so clearing it through clearYearBillTag
     * stops the year bill from showing there.
     */
    private final String yearBillTagKey = "year_bill_tag";
    private final String yearBillDotTagKey = "year_bill_dot_tag";
    /**
     * Most recent label given to the view, either from the server or built locally by
     * showLabelText.
     */
    private DgdLabel dgdLabel;
    private final PreferenceStore prefs;
    private boolean jrTips;

    public JjbHomePresenter(JjbHomeView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        userUtil = BaseApp.jJbUserUtil;
        // Loads the shared user object so that later calls such as loadDgdLabel can read its
        // jjbUid.
        userUtil.load();
        dbManager = LocalDataManager.getInstance(context);
        prefs = PreferenceStore.getInstance();
    }


    /**
     * 检查更新
     */
    public void checkUpdate() {
        String currentVersion = VersionUtil.getVersionName();
        // Sends the current version name; a successful reply goes to checkAppUpdate, and a failure
        // shows the prompt dialogs instead.
        httpRequestDetail(jjbApiStores.updateJjb(currentVersion),
                new OnRequestCallback<CheckAppRev>() {

                    @Override
                    public void onSuccess(CheckAppRev data, Result result) {
                        onUpdateChecked(data, result);
                    }

                    private void onUpdateChecked(CheckAppRev data, Result result) {
                        mvpView.checkAppUpdate(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.showPromptDialogs();
                    }
                });
    }

    /**
     * 返回本地记录
     */
    public void uploadLocalRecords() {
        // Uploads only when a positive user id is stored and at least one unbacked log exists. On
        // failure the logs are kept and only the message is written to the "backDgd" file log, so
        // a later call sends them again.
        int useridCurrent = PreferenceStore.getInstance().get("dgduserid", 0);
        if (useridCurrent > 0) {
            final List<Map<String, Object>> datas = UserLogManager.getInstance().queryUnbackedLogs();
            if (datas != null && datas.size() > 0) {
                HttpRequest.request(LoanApi.uploadUserLog(datas),
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(int rCode, String rMessage, Object jData) {
                                // Only the uploaded logs are deleted; logs added between the query
                                // and the response stay for the next upload.
                                UserLogManager.getInstance().deleteUnbackedLogs(datas);
                            }

                            @Override
                            public void onFailure(int rCode, String rMessage, Object jData) {
                                LogUtils.file("backDgd", rMessage);
                            }
                        });
            }
        }
    }

    /**
     * 请求首页弹窗数据
     */
    public void showHomePopup() {
        // A home popup that has not been shown yet takes priority; the regular home dialogs appear
        // only when there is none.
        PopupCommon popupCommon = CommonConfigUtil.getUnshownPopup("home");
        if(popupCommon != null){
            mvpView.showPopup(popupCommon);
        }
        else{
            mvpView.showHomeDialogs();
        }
    }

    /**
     * 请求是否有红包
     */
    public void loadRedPack() {
        // Requests the red pack only when account_book is 0; a failed request shows nothing.
        if(BaseApp.account_book==0){
            httpRequestDetail(jjbApiStores.getRedPack(),
                    new OnRequestCallback<OtpopupIinfo>() {

                        @Override
                        public void onSuccess(OtpopupIinfo data, Result result) {
                            onRedPackLoaded(data, result);
                        }

                        private void onRedPackLoaded(OtpopupIinfo redpack, Result result) {
                            mvpView.showOtPopup(redpack);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * Builds the red pack entry from the cached "userinit" data, hidden and not shaking by
     * default. It becomes visible only when activity_entrance.type is 1 and ot_red_pack_entrance
     * has a non-empty logo. It shakes when that entrance's type is also 2:
     * {"activity_entrance":{"type":1},"ot_red_pack_entrance":{"logo":"a.png","type":2}} gives
     * isSHow true, hbImg "a.png" and shake true.
     */
    public HbLeft getRedPackEntrance(){
        HbLeft hbLeft= new HbLeft();
        hbLeft.isSHow = false;
        hbLeft.shake = false;
        String userinit = PreferenceStore.getInstance().get(
                "userinit", "");
        if(!TextUtil.isEmpty(userinit)){
            JSONObject json = JsonUtil2
                    .getJsonObject(userinit, "results");
            if(json!=null){
                JSONObject activityEntrance = json.optJSONObject("activity_entrance");
                if(activityEntrance != null){
                    if(activityEntrance.optInt("type") == 1){
                        JSONObject otRedPackEntrance = json.optJSONObject("ot_red_pack_entrance");
                        if(otRedPackEntrance != null){
                            String logo = otRedPackEntrance.optString("logo");
                            if(!TextUtil.isEmpty(logo)){
                                hbLeft.isSHow = true;
                                hbLeft.hbImg = logo;
                                int type = otRedPackEntrance.optInt("type");
                                if(type == 2){
                                    hbLeft.shake = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hbLeft;
    }

    public void showRedPackStat(){
        // getRedPackEntrance always returns a new object, so the null check never skips tracking.
        // The event name depends only on the shake flag.
        HbLeft hbLeft = getRedPackEntrance();
        if(hbLeft != null){
            if(hbLeft.shake){
                SensorsTracker.trackClick("加班红包-入口-已完成", new View[0]);
            }else {
                SensorsTracker.trackClick("加班红包-入口-未完成", new View[0]);
            }
        }
    }

    /**
     * Calls applyMoneyCenter exactly once on every path. A parsed MoneyCenter is passed only when
     * its make_money_url is non-empty; an empty cache, a JSON error or a missing URL all pass
     * null.
     */
    public void loadMoneyCenter() {
        String s = PreferenceStore.getInstance().get(
                "money_center", "");
        LogUtils.dTag("init_data-->",s);
        if(!TextUtil.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                if(jsonObject!=null){
                    MoneyCenter mc = JsonUtil2.parseObject(jsonObject,MoneyCenter.class);
                    if(mc!=null && !TextUtil.isEmpty(mc.make_money_url)){
                        mvpView.applyMoneyCenter(mc);
                    }else{
                        mvpView.applyMoneyCenter(null);
                    }

                }else{
                    mvpView.applyMoneyCenter(null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mvpView.applyMoneyCenter(null);
            }
        }else{
            mvpView.applyMoneyCenter(null);
        }
    }

    public void checkJrTips() {
        // The tips flag defaults to true, so the first run requests the label from the server.
        jrTips = prefs.get(DgdEntranceActivity.JRTIPS,true);
        loadDgdLabel(jrTips);
    }

    /**
     * When logged in with tips on, the server label is stored and applied, and its isRefresh value
     * becomes the new tips flag, so the server decides whether the next call requests again. A
     * failed request applies an empty grey label. Logged out or with tips off, a fixed local text
     * is shown without any request.
     */
    public void loadDgdLabel(boolean jrTips) {
        if(BaseApp.isLogin()){
            if(jrTips){
                httpRequestDetail(jrApiStores.getDgdJjbLabel(BaseApp.jJbUserUtil.user.jjbUid),
                        new OnRequestCallback<DgdLabel>() {
                            @Override
                            public void onSuccess(DgdLabel data, Result result) {
                                onLabelLoaded(data, result);
                            }

                            private void onLabelLoaded(DgdLabel data, Result result) {
                                dgdLabel = data;
                                mvpView.applyDgdLabel(dgdLabel);
                                prefs.put(DgdEntranceActivity.JRTIPS,data.isRefresh);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                showLabelText("");
                            }
                        });
            }else{
                showLabelText("你有1000元待领取");
            }
        }else{
            showLabelText("你有1000元待领取");
        }
    }

    public void showLabelText(String text) {
        // Replaces the shared label with a local one in grey #A1A1A1 with both order flags false,
        // so refreshLabel reading it afterwards never opens the entrance dialog.
        dgdLabel = new DgdLabel();
        dgdLabel.color = "#A1A1A1";
        dgdLabel.haveOldOpenOrder = false;
        dgdLabel.haveWaitPaymentOrder = false;
        dgdLabel.word = text;
        mvpView.applyDgdLabel(dgdLabel);
    }

    /**
     * With a null argument the label is fetched again and stored. An unpaid order then opens the
     * entrance dialog, while anything else, including a failed request, posts the SHOW_QIPAO
     * event. With a non-null argument the stored field is read, not the argument, so an earlier
     * load must have set the field.
     */
    public void refreshLabel(DgdLabel dgdLabel) {
        if (dgdLabel == null) {
            httpRequestDetail(jrApiStores.getDgdJjbLabel(BaseApp.jJbUserUtil.user.jjbUid),
                    new OnRequestCallback<DgdLabel>() {
                        @Override
                        public void onSuccess(DgdLabel data, Result result) {
                            onLabelLoaded(data, result);
                        }

                        private void onLabelLoaded(DgdLabel data, Result result) {
                            JjbHomePresenter.this.dgdLabel = data;
                            mvpView.applyDgdLabel(JjbHomePresenter.this.dgdLabel);
                            if(JjbHomePresenter.this.dgdLabel != null && JjbHomePresenter.this.dgdLabel.haveWaitPaymentOrder){
                                mvpView.showDgdEntranceDialog();
                            }else {
                                postRefreshEvent();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            postRefreshEvent();
                        }

                    });

        } else {
            if(this.dgdLabel.haveWaitPaymentOrder){
                mvpView.showDgdEntranceDialog();
            }else {
                postRefreshEvent();
            }
        }
    }

    public void postRefreshEvent() {
        // Broadcasts SHOW_QIPAO on the event bus.
        EventBusUtil.sendEvent(new Event(EventCode.SHOW_QIPAO));
    }

    /**
     * Shows the found-job label only when the date saved by saveLabelDate equals today's value
     * from DateUtil2.getCurrentDate; otherwise, including when nothing is saved yet, the icon is
     * shown.
     */
    public void checkLabelDate() {
        String labelDate = PreferenceStore.getInstance().get("jr_lable_date", "");
        String currentDate = DateUtil2.getCurrentDate();
        if(TextUtil.equals(currentDate,labelDate)){
            mvpView.showFoundJobLabel();
        }else{
            mvpView.showXhmIcon();
        }
    }

    public void saveLabelDate() {
        String currentDate = DateUtil2.getCurrentDate();
        PreferenceStore.getInstance().put(
                "jr_lable_date", currentDate);
    }

    public boolean shouldShowNotificationTips() {
        // On versions before KITKAT notifications count as enabled, so the tips are never shown
        // there. Otherwise the tips show only while unmarked and with notifications off, and
        // markNotificationTipsShown suppresses them for good.
        boolean tipsShown = prefs.get("notification_system_switch_home", false);
        boolean isNotificationEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isNotificationEnabled = NotificationUtil.isNotificationEnabled(context);
        }
        return !tipsShown && !isNotificationEnabled;
    }

    public void markNotificationTipsShown() {
        prefs.put("notification_system_switch_home", true);
    }

    /**
     * The counter is read before it is incremented, so with a fresh store calls 1 to 10 read 0 to
     * 9 and call 11 reads 10. Only that call can open the notification dialog, and only if
     * notifications are off; every other call shows the calendar tips. Each call adds one, so the
     * value 10 is reached once.
     */
    public void handleNotificationLaunch() {
        int launchCount = prefs.get("notification_launch_count", 0);
        boolean isNotificationEnabled = NotificationUtil.isNotificationEnabled(context);
        if(launchCount == 10){
            if(!isNotificationEnabled){
                mvpView.showNotificationDialog();
            }else {
                mvpView.showCalendarTips();
            }
        }else{
            mvpView.showCalendarTips();
        }
        launchCount++;
        prefs.put("notification_launch_count", launchCount);
    }

    public void loadTriggerNotice() {
        // Runs only for account_book 0 after "is_not_show_calendar_tips" has been set. Every
        // failure on the way, from an empty cache or a JSON error to a missing trigger_notice or
        // an empty home.desc, falls back to handleNotificationLaunch.
        boolean hasShownOnce = PreferenceStore.getInstance().get("is_not_show_calendar_tips", false);
        if(BaseApp.account_book == 0 && hasShownOnce){
            String s = PreferenceStore.getInstance().get("userinit", "");
            if (!TextUtil.isEmpty(s)) {
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject jsonObject = result.optJSONObject("results");
                    if(jsonObject!=null){
                        JSONObject obj = jsonObject.optJSONObject("trigger_notice");
                        if(obj!=null){
                            TriggerNotice triggerNotice = JsonUtil2.parseObject(obj.toString(), TriggerNotice.class);
                            if(triggerNotice != null && triggerNotice.home != null && !TextUtil.isEmpty(triggerNotice.home.desc)){
                                // The salary-setting lookup runs on the IO thread and its Boolean
                                // result is handled on the UI thread. The initial "" value is cast
                                // but not otherwise used.
                                RxTaskRunner.execute(new AsyncTaskCallback(""){
                                    @Override
                                    public Object doInIOThread(Object value) {
                                        String txt = (String) value;
                                        return checkSalarySetting(txt);
                                    }

                                    private Boolean checkSalarySetting(String txt) {
                                        SalaryDataManager.getInstance();
                                        return SalaryDataManager.getInstance().hasSalarySetting();

                                    }

                                    @Override
                                    public void doInUIThread(Object value) {
                                        Boolean hasSetting = (Boolean) value;
                                        handleSalaryCheck(hasSetting);
                                    }

                                    private void handleSalaryCheck(Boolean hasSetting) {
                                        // Without a salary setting nothing is shown. With one, the
                                        // year bill shows while "year_bill_tag" is still true, and
                                        // handleNotificationLaunch runs once it has been cleared.
                                        if(hasSetting){
                                            boolean isOpen = PreferenceStore.getInstance().get("year_bill_tag", true);
                                            if(isOpen){
                                                mvpView.showYearBill(triggerNotice.home);
                                            }
                                            else{
                                                handleNotificationLaunch();
                                            }
                                        }
                                    }
                                });
                                // Checked right after the async task is started, without waiting
                                // for its result, so the dot can appear whether or not a salary
                                // setting exists.
                                boolean showDot = PreferenceStore.getInstance().get(yearBillDotTagKey, true);
                                if(triggerNotice.home.is_own_bill && showDot){
                                    mvpView.showYearDot();
                                }

                            }else{
                                handleNotificationLaunch();
                            }
                        }else{
                            handleNotificationLaunch();
                        }
                    }else{
                        handleNotificationLaunch();
                    }
                } catch (JSONException e) {
                    handleNotificationLaunch();
                }
            }else{
                handleNotificationLaunch();
            }
        }else{
            handleNotificationLaunch();
        }
    }

    /**
     * Makes later loadTriggerNotice calls go to handleNotificationLaunch instead of showing the
     * year bill.
     */
    public void clearYearBillTag() {
        PreferenceStore.getInstance().put(yearBillTagKey, false);
    }

    /**
     * Stops loadTriggerNotice from showing the year dot again.
     */
    public void clearYearBillDotTag() {
        PreferenceStore.getInstance().put(yearBillDotTagKey, false);
    }

}
