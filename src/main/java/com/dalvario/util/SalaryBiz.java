/*
 * Sends the app's salary, community and account requests to the server, and restores server
 * backups of three account books (0, 1 and 2) into local databases. One shared instance is used;
 * most methods send a single request through httpRequestDetail and pass the outcome to an optional
 * ApiCallback. pullSyncData downloads all three books, writes each to its own cache file, wipes
 * and reseeds local salary data, then restores only the active book. restoreBackup can be called
 * later with a null object to load one of those cached files. The active book number is shared
 * through BaseApp.account_book, which also picks the SalaryDataManager session that rows are
 * written into.
 */
package com.dalvario.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.dalvario.app.DataSummarySubDedAdd.view.DeleteView;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.app.greendao.bean.comment.AttendanceCycle;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.bean.comment.MonthlySalarySummary;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.bean.comment.SalarySettingRow;
import com.dalvario.app.greendao.bean.jjb.WorkingDay;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.bean.zhgs.MonthlyStandard;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.userManage.model.AccountBook;
import com.dalvario.app.util.AppConstants;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.DrawerModel;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.CashUrl;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.rxutil2.task.IoTask;
import com.dalvario.util.rxutil2.task.RxTaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * The request builders jrApiStores, dgqApiStores and jjbApiStores and the httpRequestDetail call
 * are not declared here, so they come from CustomBaseBiz; each method below builds one request and
 * hands it over with a callback.
 */
public class SalaryBiz extends CustomBaseBiz{
	/**
	 * Context kept from the first getInstance call; queryZhima uses it for the permission check
	 * and the telephony service.
	 */
	private Context context;

	private PreferenceStore helper = null;
	/**
	 * Protected, so outside this class and its package and subclasses the object is reached only
	 * through getInstance.
	 */
	protected SalaryBiz(Context c) {
		super(null);
		this.context=c;
		helper = PreferenceStore.getInstance();
	}
	private static SalaryBiz instance = null;
	/**
	 * Creates the instance on the first call only; later calls return that same object and ignore
	 * their argument, so the context given first is kept for the life of the instance.
	 */
	public static SalaryBiz getInstance(Context cxt) {
		if (instance == null) {
			instance = new SalaryBiz(cxt);
		}
		return instance;
	}


	/**
	 * Sends the user id with the subscriber id when one can be read; the server reply is discarded
	 * because both callback methods are empty.
	 */
	public SalaryBiz queryZhima(int userId) {
        String uperCode = null;
        try {
            // The subscriber id is read only when the phone permission check passes; if the check
            // fails or the lookup throws, the exception is printed and uperCode stays null.
            if (RxPermissionsUtil.checkPhonePermission(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uperCode = tm.getSubscriberId();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

		// The request is sent even when uperCode is null, so the server gets the user id alone in
		// that case.
		httpRequestDetail(jrApiStores.queryzhima(userId,uperCode), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object data, Result result) {

			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});
		// Returns the shared instance so calls can be chained.
		return instance;
	}

    //取消关注
    public void removeAttention(int uperCode, final ApiCallback callback){
        // A code of zero or below sends nothing, and the callback is then never called, so a
        // caller waiting on it gets no answer.
        if(uperCode>0){
            httpRequestDetail(dgqApiStores.
                    getApiParamRemoveAttention(uperCode), new OnRequestCallback(){

                @Override
                public void onSuccess(Object data, Result result) {
                    if (callback !=null){
                        callback.onSuccess(result);
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    if (callback !=null){
                        callback.onFailure(code, msg);
                    }
                }

            });
        }
    }


    /**
     * 关注
     */
    public void addAttention(int uperCode, final ApiCallback callback){
        // As in removeAttention, a code of zero or below sends nothing and no callback is called.
        if(uperCode>0){
            httpRequestDetail(dgqApiStores.
                    getApiParamAddAttention(uperCode), new OnRequestCallback(){

                @Override
                public void onSuccess(Object data, Result result) {
                    if (callback !=null){
                        callback.onSuccess(result);
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    if (callback !=null){
                        callback.onFailure(code, msg);
                    }
                }

            });
        }
    }

    /**
     * 点赞
     */
    public void addHot(int uperCode, final ApiCallback callback){
        // Unlike the attention methods, there is no check on the code here; any int is sent as
        // given.
        httpRequestDetail(dgqApiStores.
                getApiParamHotAdd(uperCode), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }


    /**
     * 闲聊点赞
     */
    public void addTownTalkHot(int uperCode, final ApiCallback callback){
        // Same forwarding as addHot, but the request is built by getApiParamTownTalkHotAdd.
        httpRequestDetail(dgqApiStores.
                getApiParamTownTalkHotAdd(uperCode), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    /**
     * 帖子点赞
     */
    public void addPostLike(int uperCode, final ApiCallback callback){
        // Same forwarding as addHot, using getApiParamPostLikeAdd; a null callback means the
        // outcome is dropped.
        httpRequestDetail(dgqApiStores.
                getApiParamPostLikeAdd(uperCode), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    /**
     * Deletes a sub or deduction item on the server, then marks the matching local income item
     * deleted by the same scid.
     */
    public void deleteSubDed(String token, final int scid, final DeleteView deleteView){
        httpRequestDetail(jjbApiStores.
                deleteSubDed(token,scid), new OnRequestCallback(){
            @Override
            public void onSuccess(Object data, Result result) {
                // The local row is marked first and the view is told afterwards; deleteView is
                // used without a null check, so callers must pass one.
                SalaryDataManager.getInstance().markIncomeItemDeleted(scid);
                deleteView.setDeleteDyccess();
            }

            // A failed delete leaves the local item untouched and the view is not notified.
            @Override
            public void onFailure(int code, String msg) {

            }

        });

    }

    /**
     * Sends the month salary json with its flag through addMonthSalaryCommon and forwards the
     * result unchanged.
     */
    public void addMonthSalary(String token, final int flag, String json, final ApiCallback callback){
        httpRequestDetail(jjbApiStores.
                addMonthSalaryCommon(token,flag,json), new OnRequestCallback(){
            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }
    /**
     * Builds exactly the same addMonthSalaryCommon request as addMonthSalary, with the same token,
     * flag and json, and forwards the outcome the same way.
     */
    public void addMonthSalaryAgain(String token, final int flag, String json, final ApiCallback callback){
        httpRequestDetail(jjbApiStores.
                addMonthSalaryCommon(token,flag,json), new OnRequestCallback(){
            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    /**
     * 帖子移动到论坛
     */
    public void moveThread(int id, final ApiCallback callback){
        // Sends the thread id to getThreadMove and reports the raw Result or failure to the
        // callback if one was given.
        httpRequestDetail(dgqApiStores.
                getThreadMove(id), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    //举报
    public void postReport(int postId, String reason, final ApiCallback callback){
        // The report reason is sent as given with the post id; no checks are made here on an empty
        // or null reason.
        httpRequestDetail(dgqApiStores.
                getApiParamJuBaoPost(postId, reason), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    // Pulls the server backup, caches each account book's data to files and restores the active one
    public void pullSyncData(String token, String uid, final ApiCallback callback){
        // On network failure the code and message are forwarded as they are; on success the body
        // is handled off the calling thread by the IoTask below.
        httpRequestDetail(jjbApiStores.
                pullData(token,uid), new OnRequestCallback(){
            @Override
            public void onSuccess(final Object data, Result result) {
                // The Result is handed to the task, and doInIOThread parses it; the callback is
                // called from inside that method, not from the network callback.
                RxTaskRunner.execute(new IoTask<Result>(result) {
                    @Override
                    public void doInIOThread(Result response) {
                        try{
                            // getJSONObject throws when results or any of jjb, zhgs or xsg is
                            // missing; the catch below then reports code 45, and nothing local has
                            // been cleared yet at that point.
                            JSONObject jsonObject = new JSONObject(response.getJson());

                            JSONObject resultObject = jsonObject.getJSONObject("results");
                            JSONObject jjb=resultObject.getJSONObject("jjb");
                            JSONObject zhgs=resultObject.getJSONObject("zhgs");
                            JSONObject xsg=resultObject.getJSONObject("xsg");

                            // Only once the response holds all three books are both salary
                            // sessions (0 and 1) wiped and refilled with defaults, before any
                            // backup is restored; a malformed response leaves the local data.
                            SalaryDataManager.getInstance().selectSession(0).clearSalaryData(0);
                            SalaryDataManager.getInstance().initDefaultData(0);
                            SalaryDataManager.getInstance().selectSession(1).clearSalaryData(1);
                            SalaryDataManager.getInstance().initDefaultData(1);
                            // The session is set back to the book that was active before the pull,
                            // because the two clears above leave session 1 selected.
                            SalaryDataManager.getInstance().selectSession(BaseApp.account_book);
                            // Overtime, hourly wage and attendance cycle rows held by
                            // WorkRecordManager are all removed, so no book keeps stale work
                            // records after the pull.
                            WorkRecordManager.getInstance().otEntityDao.deleteAll();
                            WorkRecordManager.getInstance().hourWageDao.deleteAll();
                            WorkRecordManager.getInstance().attendanceCycleDao.deleteAll();

                            byte[] jjbbyte = jjb.toString().getBytes();
                            byte[] zhgsbyte = zhgs.toString().getBytes();
                            byte[] xsgbyte = xsg.toString().getBytes();
                            // All three books are cached to files, even though only one is
                            // restored below; a later restoreBackup(id, null, handler) reads the
                            // inactive books from these files.
                            FileUtils.writeFile(jjbbyte, "axjjbsql", false, true);
                            FileUtils.writeFile(zhgsbyte, "axzhgssql", false, true);
                            FileUtils.writeFile(xsgbyte, "axxsgsql", false, true);

                            // optInt gives 0 when menu is missing, so book 0 becomes active in
                            // that case; a value such as 5 restores nothing but is still saved and
                            // announced below.
                            BaseApp.account_book = resultObject.optInt("menu");
                            int account = BaseApp.account_book;
                            // Books 0 and 1 select their own salary session before restoring; book
                            // 2 writes through WorkRecordManager and needs no session.
                            if(account==0){
                                SalaryDataManager.getInstance().selectSession(0);
                                // The parsed object is passed directly, so restoreBackup does not
                                // read the file; it still deletes that book's file on success.
                                SalaryBiz.restoreBackup(BaseApp.account_book,jjb,null);
                            }else if(account==1){
                                SalaryDataManager.getInstance().selectSession(1);
                                SalaryBiz.restoreBackup(BaseApp.account_book,zhgs,null);
                            }else if(account==2){
                                SalaryBiz.restoreBackup(BaseApp.account_book,xsg,null);
                            }

                            // The new book is saved, then a DrawerModel with id one above the book
                            // (book 2 gives id 3) and type 1 is posted on the default EventBus.
                            AccountBook.getAccountBookInstence().changeSpAccountBook(BaseApp.account_book);
                            DrawerModel drawerModel = new DrawerModel();
                            drawerModel.id = BaseApp.account_book + 1;
                            drawerModel.type = 1;
                            EventBus.getDefault().post(drawerModel);
                            // restoreBackup catches its own exceptions, so this success is
                            // reported even if some restored rows failed to insert.
                            if (callback != null){
                                callback.onSuccess(response);
                            }
                        }catch (Exception e){
                            // Code 45 marks any exception thrown while parsing, clearing or
                            // writing the cache files inside the task.
                            if (callback !=null){
                                callback.onFailure(45, e.getMessage());
                            }
                        }

                    }
                }, new Consumer() {
                    // The runner's error consumer forwards the throwable to onError, which reports
                    // it with code 0 and the throwable's message.
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable)o);
                    }

                    public void onError(Throwable throwable) throws  Exception{
                        if (callback !=null){
                            callback.onFailure(0, throwable.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    // Restores the backup of the given account book; reads the cached pull file when ob is null
    public static void restoreBackup(int id,JSONObject ob,final Handler handler){
        // Directory of the cached pull files, ending with a separator so file names can be
        // appended directly.
        String localPath = FileUtils.getPulldataDirPath(BaseApp.getAppContext()) + File.separator;
        String s="";
        JSONArray ja=null;

        // Each case handles one book: 0 and 1 write salary tables inside one transaction, 2 writes
        // work records without one; any other id does nothing and sends no handler message.
        switch (id){
            case 0:
                // The transaction is always closed in the finally block; it is marked successful
                // only if every step in the try block completes.
                SalaryDataManager.getInstance().beginDbTransaction();
                try {
                    JSONObject jo=ob;
                    // With no object given, the book is read from its cache file; if the text is
                    // empty, jo stays null and only the commit and file deletion run.
                    if(jo==null){
                        s = FileUtils.readFileToString(localPath + "axjjbsql");
                        if (!TextUtil.isEmpty(s)) {
                            jo=new JSONObject(s);
                        }
                    }
                    if (null != jo) {
                        // parseList reads the named array into entity objects, and the empty list
                        // given is the default, so a missing key inserts nothing.
                        List<OtDetial> otDetialsList = JsonUtil2.parseList(jo, OtDetial.class, "ot_detail", new ArrayList<OtDetial>());
                        SalaryDataManager.getInstance().otDetialDao
                                .insertOrReplaceInTx(otDetialsList);
                        List<MonthlySalarySummary> msList = JsonUtil2.parseList(jo, MonthlySalarySummary.class, "month_salary_summary",
                                new ArrayList<MonthlySalarySummary>());
                        SalaryDataManager
                                .getInstance().monthlySalarySummaryDao
                                .insertOrReplaceInTx(msList);

                        // getJSONArray throws when the key is missing, which skips every later
                        // step, the commit mark and the file deletion.
                        ja=jo.getJSONArray("month_salary_user_item");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                MonthlyIncomeExpenditureSummary rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthlyIncomeExpenditureSummary.class);
                                // Each summary row is flagged as backed up and stamped with
                                // today's date in yyyy-mm-dd form before it replaces any row with
                                // the same key.
                                rs.setBack_up_mark(1);
                                rs.setUpdate_day(new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                SalaryDataManager
                                        .getInstance().monthlyIncomeExpenditureSummaryDao
                                        .insertOrReplaceInTx(rs);
                            }
                        }

                        List<SalarySettingRow> dataSource = new ArrayList<>();
                        ja=jo.getJSONArray("salary_setting_list");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                SalarySettingRow classItem = JsonUtil2.parseObject(ja.getJSONObject(i), SalarySettingRow.class);
                                // Rows with no base salary or no weekday are dropped; for example
                                // a row with base_salary 0 is skipped even if weekday is 5.
                                if (null == classItem|| classItem.getBase_salary() <= 0
                                        || classItem.getWeekday() <= 0) {
                                    continue;
                                }
                                classItem.setBackup(1);
                                dataSource.add(classItem);
                            }
                            // The kept rows are written in one batch; for book 0 an empty list
                            // adds no default row, unlike book 1.
                            SalaryDataManager.getInstance().salarySettingRowDao
                                    .insertOrReplaceInTx(dataSource);
                        }

                        // optJSONObject returns null when the key is missing, so the start day
                        // step is simply skipped.
                        JSONObject jsonBase = jo.optJSONObject("salary_setting_base");
                        if (null != jsonBase) {
                            SalarySettingRow item = JsonUtil2.parseObject(
                                    jsonBase, SalarySettingRow.class);
                            if (item != null
                                    && item.getM_start_day() > 0) {
                                // The start day is zero-padded to two digits, so 5 becomes "05"
                                // and 25 stays "25".
                                String start_day = String.format("%02d",item.getM_start_day());
                                AttendanceCycle attendanceCycle = SalaryDataManager
                                        .getInstance().attendanceCycleDao
                                        .queryBuilder().limit(1).build().unique();
                                // If any attendance cycle exists, every cycle row gets the new
                                // start day; only when none exists is a single new cycle inserted.
                                if(attendanceCycle!=null){
                                    List<AttendanceCycle> cycleList = SalaryDataManager
                                            .getInstance().attendanceCycleDao.queryBuilder().build().list();
                                    for(AttendanceCycle ac:cycleList){
                                        ac.setMStartDay(start_day);
                                    }
                                    SalaryDataManager.getInstance().attendanceCycleDao.
                                            updateInTx(cycleList);
                                }else {
                                    AttendanceCycle attendanceCycle2 = new AttendanceCycle(null,start_day,1);
                                    SalaryDataManager.getInstance().attendanceCycleDao.insert(attendanceCycle2);
                                }
                            }
                        }

                        ja=jo.getJSONArray("month_salary_custom");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                // Custom items use plain insert rather than insertOrReplace, and
                                // their need_days is reset to 0 whatever the backup held.
                                MonthIncomeExpenditureCustomItem rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthIncomeExpenditureCustomItem.class);
                                rs.setBack_up_mark(1);
                                rs.setNeed_days(0);
                                rs.setUpdate_day(new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                SalaryDataManager
                                        .getInstance().monthIncomeExpenditureCustomItemDao
                                        .insert(rs);
                            }
                        }

                        // Each working day from the backup is flagged as backed up and saved; an
                        // empty array stores one default working day instead.
                        ja=jo.getJSONArray("workday_setting");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                WorkingDay rs = JsonUtil2.parseObject(ja.getJSONObject(i), WorkingDay.class);
                                rs.backup = 1;
                                SalaryDataManager.getInstance().saveWorkingDay(rs);
                            }
                        }else {
                            // The default's guid is a random UUID with its hyphens removed,
                            // leaving 32 hex characters.
                            WorkingDay workingDay = new WorkingDay(null,1,1,1,1,1,0,0,"1970-01-01",1, UUID.randomUUID().toString().replace("-",""));
                            SalaryDataManager.getInstance().saveWorkingDay(workingDay);
                        }

                    }
                    // Reached only when no step threw; the cache file is then removed so the same
                    // backup is not loaded twice.
                    SalaryDataManager.getInstance().markTransactionSuccessful();
                    FileUtils.deleteFile(localPath + "axjjbsql");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SalaryDataManager.getInstance().endDbTransaction();
                    // The handler gets what 1 after book 0 whether the restore succeeded or
                    // failed.
                    if (null != handler) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
                break;
            case 1:
                // Book 1 follows the same transaction pattern as book 0, but writes row by row and
                // seeds defaults for settings and monthly standards.
                SalaryDataManager.getInstance().beginDbTransaction();
                try {
                    JSONObject jo=ob;
                    if(jo==null){
                        s = FileUtils.readFileToString(localPath + "axzhgssql");
                        if (!TextUtil.isEmpty(s)) {
                            jo=new JSONObject(s);
                        }
                    }
                    if (null != jo) {
                        List<OtDetial> otDetialsList = JsonUtil2.parseList(jo, OtDetial.class,
                                "ot_detail", new ArrayList<OtDetial>());
                        otDetialsList.size();
                        SalaryDataManager.getInstance().otDetialDao
                                .insertOrReplaceInTx(otDetialsList);

                        ja=jo.getJSONArray("month_salary_summary");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                // Unlike book 0, each monthly summary row is flagged as backed up
                                // and date-stamped before it is written.
                                MonthlySalarySummary rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthlySalarySummary.class);
                                rs.setBackup(1);
                                rs.setUpdate_day(new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                SalaryDataManager.getInstance().monthlySalarySummaryDao
                                        .insertOrReplace(rs);
                            }
                        }

                        ja=jo.getJSONArray("month_salary_user_item");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                MonthlyIncomeExpenditureSummary rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthlyIncomeExpenditureSummary.class);
                                rs.setBack_up_mark(1);
                                rs.setUpdate_day(new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                SalaryDataManager
                                        .getInstance().monthlyIncomeExpenditureSummaryDao
                                        .insertOrReplace(rs);
                            }
                        }

                        List<SalarySettingRow> dataSource = new ArrayList<>();
                        // Valid setting rows are written one at a time as they pass the same base
                        // salary and weekday filter as book 0; an empty array adds one default
                        // row.
                        ja=jo.getJSONArray("salary_setting_list");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                SalarySettingRow classItem = JsonUtil2.parseObject(ja.getJSONObject(i), SalarySettingRow.class);
                                if (null == classItem|| classItem.getBase_salary() <= 0
                                        || classItem.getWeekday() <= 0) {
                                    continue;
                                }
                                classItem.setBackup(1);
                                dataSource.add(classItem);
                                SalaryDataManager
                                        .getInstance().salarySettingRowDao
                                        .insertOrReplace(classItem);
                            }
                        }else{
                                SalarySettingRow settingRow = new SalarySettingRow(null,UUID.randomUUID().toString().replace("-",""),0,0,1.5f,1.5f,3,1,"1970-01-01",new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                if(settingRow!=null){
                                    // The default row's random guid is replaced by the key built
                                    // by encodeSettingKey from the row's own values.
                                    settingRow.setGuid(SalaryDataManager.getInstance().encodeSettingKey(settingRow));
                                    dataSource.add(settingRow);
                                    SalaryDataManager
                                            .getInstance().salarySettingRowDao
                                            .insertOrReplace(settingRow);
                                }
                        }

                        JSONObject jsonBase = jo.optJSONObject("salary_setting_base");
                        if (null != jsonBase) {
                            SalarySettingRow item = JsonUtil2.parseObject(
                                    jsonBase, SalarySettingRow.class);
                            // As in book 0, a start day of zero or below is ignored, so the
                            // attendance cycle keeps its current value.
                            if (item != null
                                    && item.getM_start_day() > 0) {
                                String start_day = String.format("%02d",item.getM_start_day());
                                AttendanceCycle attendanceCycle = SalaryDataManager
                                        .getInstance().attendanceCycleDao
                                        .queryBuilder().limit(1).build().unique();
                                if(attendanceCycle!=null){
                                    List<AttendanceCycle> cycleList = SalaryDataManager
                                            .getInstance().attendanceCycleDao.queryBuilder().build().list();
                                    for(AttendanceCycle ac:cycleList){
                                        ac.setMStartDay(start_day);
                                    }
                                    SalaryDataManager.getInstance().attendanceCycleDao.
                                            updateInTx(cycleList);
                                }else {
                                    AttendanceCycle attendanceCycle2 = new AttendanceCycle(null,start_day,1);
                                    SalaryDataManager.getInstance().attendanceCycleDao.insert(attendanceCycle2);
                                }
                            }
                        }

                        // optJSONArray returns null for a missing key, so for book 1 a backup
                        // without custom items goes on to the next step, where book 0 would stop.
                        ja=jo.optJSONArray("month_salary_custom");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                MonthIncomeExpenditureCustomItem rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthIncomeExpenditureCustomItem.class);
                                rs.setBack_up_mark(1);
                                rs.setNeed_days(0);
                                rs.setUpdate_day(new java.sql.Date(System.currentTimeMillis())
                                        .toString());
                                SalaryDataManager
                                        .getInstance().monthIncomeExpenditureCustomItemDao
                                        .insertOrReplace(rs);
                            }
                        }

                        // Monthly standards are copied as given, skipping rows that fail to parse;
                        // with an empty array the six yearly standards from AppConstants are saved
                        // instead.
                        ja=jo.getJSONArray("monthly_standard");
                        if(ja!=null&&ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                MonthlyStandard rs = JsonUtil2.parseObject(ja.getJSONObject(i), MonthlyStandard.class);
                                if(rs!=null) {
                                    SalaryDataManager.getInstance().monthlyStandardDao.insertOrReplace(rs);
                                }
                            }
                        }else {
                            SalaryDataManager.getInstance().saveMonthlyStandard(2014, AppConstants.MONTHLY_STANDARD_2014);
                            SalaryDataManager.getInstance().saveMonthlyStandard(2015, AppConstants.MONTHLY_STANDARD_2015);
                            SalaryDataManager.getInstance().saveMonthlyStandard(2016, AppConstants.MONTHLY_STANDARD_2016);
                            SalaryDataManager.getInstance().saveMonthlyStandard(2017, AppConstants.MONTHLY_STANDARD_2017);
                            SalaryDataManager.getInstance().saveMonthlyStandard(2018, AppConstants.MONTHLY_STANDARD_2018);
                            SalaryDataManager.getInstance().saveMonthlyStandard(2019, AppConstants.MONTHLY_STANDARD_2019);
                        }
                    }
                    // As in book 0, the commit mark and cache file deletion run only when the
                    // whole block succeeds.
                    SalaryDataManager.getInstance().markTransactionSuccessful();
                    FileUtils.deleteFile(localPath + "axzhgssql");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SalaryDataManager.getInstance().endDbTransaction();
                    if (null != handler) {
                        Message msg = new Message();
                        // Book 1 reports what 2 to the handler, in every outcome.
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
                break;
            case 2:
                // Book 2 runs without a database transaction, so rows written before an exception
                // stay written.
                try {
                    JSONObject xo=ob;
                    if(xo==null){
                        s= FileUtils.readFileToString(localPath + "axxsgsql");
                        if (!TextUtil.isEmpty(s)) {
                            xo=new JSONObject(s);
                        }
                    }
                    if(xo!=null){
                        // Overtime and hourly wage rows are cleared only once a backup object is
                        // available; with no file and no object the old rows stay.
                        WorkRecordManager.getInstance().otEntityDao.deleteAll();
                        WorkRecordManager.getInstance().hourWageDao.deleteAll();
                        // isNull is true for both a missing key and a JSON null, so either skips
                        // the array without throwing.
                        if(!xo.isNull("ot_detail")){
                            ja=xo.getJSONArray("ot_detail");
                            if(ja!=null&&ja.length()>0){
                                for(int i=0;i<ja.length();i++){
                                    OtEntity rs = JsonUtil2.parseObject(ja.getJSONObject(i), OtEntity.class);
                                    if(rs!=null){
                                        WorkRecordManager.getInstance().otEntityDao
                                                .insert(rs);
                                    }
                                }
                            }
                        }

                        if(!xo.isNull("xsg_salary")){
                            ja=xo.getJSONArray("xsg_salary");
                            if(ja!=null&&ja.length()>0){
                                WorkRecordManager.getInstance().hourWageDao.deleteAll();
                                for(int i=0;i<ja.length();i++){
                                    HourWage rs = JsonUtil2.parseObject(ja.getJSONObject(i), HourWage.class);
                                    if(rs!=null){
                                        WorkRecordManager.getInstance().hourWageDao.insert(rs);
                                    }
                                }
                            }
                        }

                            // The existing cycle is looked up through SalaryDataManager, while new
                            // cycles below are inserted through WorkRecordManager.
                            AttendanceCycle attendanceCycle = SalaryDataManager
                                    .getInstance().attendanceCycleDao
                                    .queryBuilder().limit(1).build().unique();
                        // With no start day in the backup, neither the stored cycle nor the saved
                        // start day changes.
                        if(!xo.isNull("xsg_m_start_day")) {
                            String day=xo.optString("xsg_m_start_day");
                            if(attendanceCycle!=null){
                                if(!TextUtil.isEmpty(day)){
                                    String start_day = day;
                                    // A numeric day is zero-padded, so "7" becomes "07"; a
                                    // non-numeric value is saved unchanged when a cycle already
                                    // exists.
                                    if(NumberFormatUtil.isNumeric(day)){
                                        int len = Integer.parseInt(day);
                                        start_day = String.format("%02d",len);
                                    }
                                    // With a cycle present, the start day is saved through
                                    // XsgDataStore instead of changing the cycle row.
                                    XsgDataStore.saveStartDay(start_day,true);
                                }
                            }else {
                                // With no cycle, a new one is inserted: a numeric day is padded as
                                // above, and an empty or non-numeric day falls back to "01".
                                if(!TextUtil.isEmpty(day)){
                                    if(NumberFormatUtil.isNumeric(day)) {
                                        int len = Integer.parseInt(day);
                                        String start_day = String.format("%02d",len);
                                        AttendanceCycle attendanceCycle2 = new AttendanceCycle(null,start_day,1);
                                        WorkRecordManager.getInstance().attendanceCycleDao.insert(attendanceCycle2);
                                    }else{
                                        AttendanceCycle attendanceCycle2 = new AttendanceCycle(null,"01",1);
                                        WorkRecordManager.getInstance().attendanceCycleDao.insert(attendanceCycle2);
                                    }
                                }else{
                                    AttendanceCycle attendanceCycle2 = new AttendanceCycle(null,"01",1);
                                    WorkRecordManager.getInstance().attendanceCycleDao.insert(attendanceCycle2);
                                }
                            }
                        }
                    }
                    // The book 2 cache file is deleted only when no exception was thrown; the
                    // handler still gets what 3 either way.
                    FileUtils.deleteFile(localPath + "axxsgsql");
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if (null != handler) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }
                break;
        }


    }

    /**
     * Has no body: all arguments are ignored and the callback is never called.
     */
    public void doNothing(String token, int dayNum, String daysIds, String guid, String uid, final ApiCallback callback){

    }

    /**
     * 备份三个账本的数据：menu 为当前账本，jjb/zhgs/xsg 为各账本的 json
     */
    public void backupData(String jid, int menu, String jjb, String zhgs, String xsg, final ApiCallback callback){
        // The three book strings and the active book number are sent in one request; the outcome
        // goes to the callback if one is given.
        httpRequestDetail(jjbApiStores.
                backAllData(jid, menu, jjb, zhgs, xsg), new OnRequestCallback(){
            @Override
            public void onSuccess(Object data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

        });
    }

    public SalaryBiz uploadUserLog(){
        // Logs not yet uploaded are read first; nothing is sent when there are none.
        final List<Map<String, Object>> unbackedLog = UserLogManager.getInstance().queryUnbackedLogs();
        if(unbackedLog!=null&&unbackedLog.size()>0) {
            String jsonlog = JsonUtil2.toJson(unbackedLog);
            httpRequestDetail(jrApiStores.backDgdUserlog(jsonlog), new OnRequestCallback() {
                @Override
                public void onSuccess(Object data, Result result) {
                    // Only the logs captured before sending are deleted, so logs written during
                    // the upload stay for the next call; on failure all logs are kept and sent
                    // again next time.
                    UserLogManager.getInstance().deleteUnbackedLogs(unbackedLog);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

        return instance;
    }

    //上传用户切换 record
    public void reportUserSwitch(int userId,String info){
        // Sends the user id and the switch info; the reply is ignored on both success and failure.
        httpRequestDetail(jjbApiStores.
                reportUserSwitch(userId,info), new OnRequestCallback<Object>(){

            @Override
            public void onSuccess(Object data, Result result) {

            }
            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    public void getWithdrawLimit(String phoneName, final ApiCallback callback) {
        httpRequestDetail(jjbApiStores.
                getWithdrawLimit(phoneName), new OnRequestCallback(){

            @Override
            public void onSuccess(Object data, Result result) {
                // The data is cast to CashUrl before being passed on, so a reply of any other type
                // throws here; handleCashUrl forwards only the Result.
                handleCashUrl((CashUrl)data,result);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback !=null){
                    callback.onFailure(code, msg);
                }
            }

            private void handleCashUrl(CashUrl data, Result result) {
                if (callback !=null){
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Callback used by most methods here; onSuccess gets the raw Result, and onFailure gets a code
     * and message, including 45 and 0 from pullSyncData's local failures.
     */
    public static interface ApiCallback {
        public void onSuccess(Result result);

        public void onFailure(int errorNo, String strMsg);
    }
}
