/*
 * Runs the loan entrance screen's network and caching steps. It sends requests through the
 * inherited jrApiStores and httpRequestDetail, parses the JSON replies with org.json and Gson, and
 * stores parts of them in PreferenceStore and several caches. It then reports each outcome to the
 * EntranceView held in mvpView. loadLoanEntrance either hands the view a download model or saves
 * login data and calls loginSucess. loadEntranceData caches the open order and quota hints, and
 * handleOpenOrderParams then branches on that cached order's pid, sometimes into handleLoanType.
 * Most parse failures show the exception message as a toast and close the screen with finishAct.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance.biz;

import android.content.Context;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.HaveOldOpenOrder;
import com.dalvario.modules.dagongloan.model.GetDgdUid;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.finance.dagongloan.loanEntrance.EntranceView;
import com.dalvario.modules.finance.dagongloan.loanEntrance.model.MinVersionLimit;
import com.dalvario.modules.finance.dagongloan.loanEntrance.model.OpenOrder;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter-style helper; every result reaches the screen through the mvpView callbacks of
 * EntranceView.
 */
public class EntranceBiz extends CustomBaseBiz<EntranceView> {
    /**
     * Context used for the order, money and dialog caches and for the operation log.
     */
    private Context context;
    /**
     * Set once in the constructor; loadUserData fetches the store through getInstance itself
     * instead.
     */
    private PreferenceStore prefs;

    /**
     * The request carries the current user's jjbUid, the BaseApp userId and an empty third
     * argument.
     */
    public void loadLoanEntrance() {
        String jjbUid = UserManager.getInstance().user.jjbUid;
        int userId = BaseApp.userBaseInfos.userId;
        httpRequestDetail(jrApiStores.loanEntranceForLogin2017(jjbUid, userId, ""),
                new OnRequestCallback<Object>() {

                    @Override
                    public void onSuccess(Object t, Result result) {
                        try {
                            String json = result.getJson();
                            // getJSONObject throws if "results" is missing, which lands in the
                            // catch below.
                            JSONObject results = new JSONObject(json).getJSONObject("results");
                            // optJSONObject gives null when the key is absent, so a reply without
                            // minVersionLimit goes straight to saving login info.
                            JSONObject obj = results.optJSONObject("minVersionLimit");
                            if (obj != null) {
                                MinVersionLimit limit = JsonUtil2.getGson().fromJson(
                                        obj.toString(), MinVersionLimit.class);
                                // A non-null download model stops the login here: the view gets
                                // the model and nothing is saved.
                                if (limit.results != null) {
                                    mvpView.getDownLoadDgd(limit.results);
                                } else {
                                    saveLoginInfo(results, json);
                                }
                            } else {
                                saveLoginInfo(results, json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mvpView.showToast(e.getMessage());
                            mvpView.finishAct();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Error 153 keeps the screen open and shows the message in a dialog; any
                        // other code toasts it and closes the screen.
                        if (error == 153) {
                            mvpView.showDialog(msg);
                        } else {
                            mvpView.showToast(msg);
                            mvpView.finishAct();
                        }
                    }
                });
    }

    /**
     * t is the raw reply JSON (the caller passes the json string), and results is its already
     * parsed "results" object.
     */
    public void saveLoginInfo(JSONObject results, Object t) {
        try {
            // Parses GetDgdUid from the raw reply using the extraInfo key; its authInfo supplies
            // the three values stored next.
            GetDgdUid dgdUid = JsonUtil2.parseObject(t.toString(), GetDgdUid.class, "extraInfo");
            prefs.put("dgduserid", dgdUid.authInfo.Userid);
            prefs.put("dgdlogintime", dgdUid.authInfo.Logintime);//登录时间
            prefs.put("dgdcheckcode", dgdUid.authInfo.Checkcode);//校验码
            prefs.put("dgdJjbentrance_new", 3);
            prefs.put("homeMessage", false);
            // getJSONObject throws if "ticket" is absent; the preference writes above stay, but
            // loginSucess is not reached.
            JSONObject tickets = results.getJSONObject("ticket");
            ArrayList<Tickets> ticketList = new ArrayList<>();
            // The parsed ticket list is serialized back to JSON and stored as one string
            // preference.
            List<Tickets> heldTickets = JsonUtil2.parseList(tickets.toString(), Tickets.class, ticketList);
            prefs.put("dgdHoldTickets", JsonUtil2.toJson(heldTickets));
            //把弹出框数据缓存
            JSONObject select_dialog = JsonUtil2.getJsonObject(t, "extraInfo");
            // When extraInfo is absent, no write happens and an earlier select_dialog value is
            // left as it was.
            if (select_dialog != null) {
                prefs.put("select_dialog", select_dialog.toString());
            }
            // Reached only after every step above succeeded.
            mvpView.loginSucess();
        } catch (JSONException e) {
            e.printStackTrace();
            mvpView.showToast(e.getMessage());
            mvpView.finishAct();
        }
    }


    public EntranceBiz(EntranceView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        prefs = PreferenceStore.getInstance();
    }

    //初始化页面数据
    public void loadEntranceData() {
        httpRequestDetail(jrApiStores.getLoanEntranceData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                String josn = result.getJson();
                // The raw reply string is kept as josn so that saveQuotaModel and isOrderSuccess
                // receive the full text, not just results.
                JSONObject results = JsonUtil2.getJsonObject(josn, "results");
                try {
                    // rejectedUser, haveOldOpenOrder and openOrder must be present, since
                    // getJSONObject throws; initializeResources is optional.
                    JSONObject rejectedUser = results.getJSONObject("rejectedUser");
                    JSONObject obj = results.getJSONObject("haveOldOpenOrder");
                    HaveOldOpenOrder order = JsonUtil2.getGson().fromJson(obj.toString(), HaveOldOpenOrder.class);
                    // The old open order goes to the view before the refusal check, so both
                    // branches get it.
                    mvpView.setHaveOldOpenOrder(order);
                    JSONObject initializeResources = results.optJSONObject("initializeResources");
                    JSONObject openOrder = results.getJSONObject("openOrder");
                    DgdRefuse refuse = JsonUtil2.parseObject(rejectedUser, DgdRefuse.class);
                    if(initializeResources != null){
                        prefs.put("DgD_Switch",initializeResources.toString());
                    }
                    // A refused user takes the refusal path only: no order caching, no quota model
                    // and no isOrderSuccess call.
                    if (refuse != null) {
                        mvpView.setGoRefuse(refuse);
                    } else {
                        OpenOrder order1 = JsonUtil2.getGson().fromJson(openOrder.toString(), OpenOrder.class);
                        // errorCode 0 caches the order and quota hints; 4 clears the order cache
                        // with null and still saves quota hints; any other code only toasts
                        // errorStr.
                        if (order1.errorCode == 0) {
                            OrderNumberCache.saveOrderCache(context, openOrder);
                            saveQuotaModel(josn);
                            // The status is read back from OrderNumberCache after saveOrderCache;
                            // status 124 sends a re-credit request with that cached id.
                            if (OrderNumberCache.loadOrderNumber().status == 124) {
                                requestReCredit(OrderNumberCache.loadOrderNumber().id);
                            }
                        } else if (order1.errorCode == 4) {
                            OrderNumberCache.saveOrderCache(context, null);
                            saveQuotaModel(josn);
                        } else {
                            mvpView.showToast(order1.errorStr);
                        }
                        // Called in all three errorCode branches with the raw reply, so the view
                        // decides the next step from the code.
                        mvpView.isOrderSuccess(josn, order1.errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mvpView.showToast(e.getMessage());
                    mvpView.finishAct();
                }

            }

            @Override
            public void onFailure(int error, String msg) {
                mvpView.showToast(msg);
                mvpView.finishAct();
            }
        });
    }

    //处理初始化页面回调
    public void handleLoanType(Object t, int type) {
        try {
            JSONObject results = new JSONObject(t.toString()).getJSONObject("results");
            JSONObject loanTypeModel = results.optJSONObject("loanTypeModel");
            // loanTypeModel comes from optJSONObject and is passed on even when null.
            SelectMoneyCache.saveSelectMoney(context, loanTypeModel);
            boolean isFirstLoan = JsonUtil2.getBoolean(t, "is_frist_loan_order");
            // Copies the "is_frist_loan_order" flag of the reply into the shared FashionStatue
            // builder.
            FashionStatue.Builder().isInterest = isFirstLoan;
            if (type == 1) {
                mvpView.isSelectMoneySuccess();
            } else {
                LocalDataManager.getInstance(context).insertOpLog("382", OpType.onClick);
                JSONObject resources = results.optJSONObject("initializeResources");
                if(resources!=null){
                    // The popup sits two levels down, at initializeResources.results.customPopu; a
                    // missing inner "results" throws into the catch.
                    JSONObject popu = resources.getJSONObject("results").optJSONObject("customPopu");
                    if(popu!=null){
                        PopupParams params = JsonUtil2.parseObject(popu.toString(), PopupParams.class);
                        mvpView.setPopupParams(params);
                    }else {
                        // null is passed whenever either level is missing, so the view is told to
                        // show no popup.
                        mvpView.setPopupParams(null);
                    }
                }else {
                    mvpView.setPopupParams(null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mvpView.showToast(e.getMessage());
            mvpView.finishAct();
        }
    }

    /**
     * Sends the credit id with the current date; both callbacks are empty, so neither the result
     * nor an error reaches the view.
     */
    public void requestReCredit(int creditId) {
        httpRequestDetail(jrApiStores.getReCredit(creditId, com.dalvario.app.util.DateUtil2.getCurrentDate()), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        });
    }

    /**
     * Fills the shared QuotaModel from the extraInfo of the raw reply; if extraInfo is absent, the
     * model keeps its previous values.
     */
    private void saveQuotaModel(Object t) {
        QuotaModel model = QuotaModel.get();
        JSONObject extras = JsonUtil2.getJsonObject(t, "extraInfo");
        if (extras != null) {
            // isNull is true both for an absent key and for a JSON null.
            if (!extras.isNull("upMethod")) {
                model.setUpMethod(extras.optBoolean("upMethod"));
                JSONObject object = JsonUtil2.getJsonObject(extras, "upMessage");
                List<String> list = new ArrayList<String>();
                if (object != null) {
                    // Keys are read as part_1 to part_n, with n being the number of keys. For
                    // {part_1:"a", part_3:"c"}, n is 2, so the list is ["a", ""]: optString gives
                    // "" for the missing part_2, and part_3 is never read.
                    for (int i = 1; i <= object.length(); i++) {
                        String key = "part_" + i;
                        list.add(object.optString(key));
                    }
                }
                model.setUpMessage(list);
            } else {
                model.setUpMethod(false);
            }
            if (!extras.isNull("isMention")) {
                boolean isMention = extras.optBoolean("isMention");
                model.setMessage(extras.optString("message"));
                // isMention is encoded as 1 for true, 2 for false and 0 when the key is absent or
                // null.
                if (isMention) {
                    model.setIsMention(1);
                } else {
                    model.setIsMention(2);
                }
            } else {
                model.setIsMention(0);
            }
        }
    }

    /**
     * Needs OrderNumberCache filled by loadEntranceData first. After saving the dialog params,
     * which may be null, pid 1 reports the dialog, pid 3 takes handleLoanType type 1, and any
     * other pid logs op 382 and takes type 2.
     */
    public void handleOpenOrderParams(Object t) {
        try {
            JSONObject results = new JSONObject(t.toString()).getJSONObject("results");
            JSONObject jsonObject = results.optJSONObject("params");
            DialogDataHelper.saveDialog(context, jsonObject);
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            if(orderNumber.pid == 1){
                mvpView.getDgdDialogSuccess();
            }else if(orderNumber.pid == 3){
                handleLoanType(t, 1);
            }else{
                // handleLoanType with type 2 logs op 382 again, so this path records it twice.
                LocalDataManager.getInstance(context).insertOpLog("382", OpType.onClick);
                handleLoanType(t, 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mvpView.showToast(e.getMessage());
            mvpView.finishAct();
        }
    }

    /**
     * getMyUserSuccess runs on success, on failure and after a JSON parse error, so the view
     * continues in every case.
     */
    public void loadUserData(final Context ctx) {
        httpRequestDetail(jrApiStores.getUserData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                try {
                    // Written before the reply is parsed, so the flag is set even when parsing
                    // fails.
                    PreferenceStore.getInstance().put("dgd_isoverorder", true);
                    // Caches the whole reply object under "userInfoUpdata".
                    DataCache.getInstance(ctx).saveJson("userInfoUpdata", new JSONObject(result.getJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mvpView.getMyUserSuccess();
            }

            @Override
            public void onFailure(int error, String msg) {
                mvpView.getMyUserSuccess();
            }
        });
    }

    //获取芝麻参数
    public void loadZhimaParams(final int orderStatus, final int type) {
        // Only type is sent; orderStatus is copied into the parsed object below so that the view
        // gets both together.
        httpRequestDetail(jrApiStores.getzhima(type), new OnRequestCallback<Object>() {

            @Override
            public void onSuccess(Object t, Result result) {
                ZhimaParams object = JsonUtil2.parseObject(result.getJson(), ZhimaParams.class);
                if (object != null) {
                    object.orderStatus = orderStatus;
                    // When the service is up, compulsory authorization calls toAuthor and
                    // otherwise Authored; separately, an already authorized user triggers a
                    // SalaryBiz query with the same type.
                    if (object.serviceStatus) {
                        if (object.zmCompulsoryAuthorization) {
                            mvpView.toAuthor(object);//强制授权直接进行授权获取
                        } else {
                            mvpView.Authored(object);
                        }
                        if (object.authorized) {
                            SalaryBiz.getInstance(context).queryZhima(type);
                        }

                    } else {  //如果服务异常
                        mvpView.Authored(object);
                    }
                } else {
                    // Unlike onFailure, an empty parse result only toasts and leaves the screen
                    // open.
                    mvpView.showToast("芝麻数据为空");
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                mvpView.showToast(msg);
                mvpView.finishAct();
            }
        });
    }

}
