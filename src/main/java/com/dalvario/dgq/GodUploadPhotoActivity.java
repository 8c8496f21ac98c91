/*
 * Lets the user publish or replace a selfie for the face-score contest identified by the fsid
 * extra. On start it begins a location lookup, fetches the theme list for the sex extra and asks
 * whether this user already has an entry, which switches the wording between publish and update.
 * Picking a photo goes through the rule dialog and ChangeImageActivity; onResume then picks up a
 * path stored under "chatOutputImage" and previews it. Publishing uploads the file through
 * ImageUploader, sends the returned key with the location to the server, and on success posts the
 * new picture on the app-wide handler, sends an AIAPP event and closes.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.key.EventCode;
import com.dalvario.common.eventbus.EventBusUtil;
import com.dalvario.dgq.entity.NymphOrGodThemeData;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GodUploadPhotoActivity extends BaseActivity {
    private LinearLayout uploadImageLayout;
    private ImageView uploadImageView;
    private ImageView backButton;
    private TextView titleText;
    private TextView shareText;
    private Button uploadButton;
    private LinearLayout uploadViewLayout;
    private ImageView demoImage;
    private NymphGodApi api;
    /**
     * Refilled by loadThemes and read at themeIndex by the theme display and the rule dialog.
     */
    private List<NymphOrGodThemeData> themes;
    private TextView activityTime;
    private TextView activityDesc;
    private int sex;
    private CAlterDialog alterDialog;
    private LocationHelper lbsLocator;
    /**
     * Non-empty once loadUploadStatus finds an existing entry; publishing then asks for overwrite
     * confirmation first.
     */
    private List<NumyphOrMangodInfo> infos;
    private int fsid;
    /**
     * This is an index into themes from the "qi" extra. It defaults to -1, and every use checks
     * that themeIndex is within range first.
     */
    private int themeIndex;
    /**
     * progressMessage and successMessage stay null until loadUploadStatus succeeds, so an upload
     * started earlier shows a null message.
     */
    private String progressMessage;
    private String successMessage;
    private NumyphOrMangodInfo info;
    Handler handler;
    /**
     * Set only in onResume from the stored pick; publishing refuses while it is null or empty.
     */
    String photoPath;
    String base64Image = "";
    /**
     * The three location fields are filled by the location callback and stay null if it has not
     * answered before submitPhoto runs.
     */
    String lbsProvince;
    String lbsCity;
    String lbsDistrict;
    /**
     * Passed to ImageUploader.uploadFile and only calls the base handleMessage.
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    CProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_god_upload_photo);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        titleText.setText("自拍上传");
        shareText = (TextView) findViewById(R.id.tv_share);
        shareText.setVisibility(View.VISIBLE);
        shareText.setText("发布");
        demoImage = (ImageView) findViewById(R.id.iv_exp_image);

        activityTime = (TextView) findViewById(R.id.tv_god_activity_time);
        activityDesc = (TextView) findViewById(R.id.tv_god_activity_describe);

        uploadButton = (Button) findViewById(R.id.btn_upload_photo);

        uploadViewLayout = (LinearLayout) findViewById(R.id.ll_god_upload_image_view);
        uploadImageLayout = (LinearLayout) findViewById(R.id.ll_god_upload_image_image);
        uploadImageView = (ImageView) findViewById(R.id.iv_god_upload_image_image);

    }

    @Override
    protected void initEvents() {
        progressDialog = new CProgressDialog(context);
        backButton.setOnClickListener(new ClickHandler());
        uploadButton.setOnClickListener(new ClickHandler());
        shareText.setOnClickListener(new ClickHandler());
        // The app-wide handler may be null; sendPicMessage checks it.
        handler = BaseApp.getInstance().getHandler();

        infos = new ArrayList<NumyphOrMangodInfo>();
        info = new NumyphOrMangodInfo();

        api = new NymphGodApi();
        Intent intent = getIntent();
        fsid = intent.getIntExtra("fsid", 0);
        sex = intent.getIntExtra("sex", 0);
        // The "qi" extra selects which theme in the list to show. The default -1 fails the bounds
        // check and never matches a real theme.
        themeIndex = intent.getIntExtra("qi", -1);
        alterDialog = new CAlterDialog(context);
        themes = new ArrayList<NymphOrGodThemeData>();
        api = new NymphGodApi();

        // The callback stores province, city and district whatever code it reports, so a failed
        // lookup can leave them null or empty.
        lbsLocator = new LocationHelper(new LocationHelper.LocationCallback() {

            @Override
            public void OnLBSResult(int code, String province,
                    String city, String district, String detail) {
                lbsProvince = province;
                lbsCity = city;
                lbsDistrict = district;
            }
        });
        lbsLocator.start();

        // Both requests start at once and finish in either order; each writes to its own fields.
        loadThemes();
        loadUploadStatus();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reads a path left by the picking screen, then clears the key so the same pick is not
        // loaded again on the next resume.
        String picked = sp.get("chatOutputImage", "");
        if (!picked.equals("") && picked != null) {
            photoPath = picked;
            sp.put("chatOutputImage", "");
            // If the quarter-size decode fails, photoPath is still set but no preview is shown, so
            // publishing can go ahead with a photo the user never saw.
            Bitmap photo = ImageUtils.decodeQuarterSize(photoPath);
            if (photo != null) {
                base64Image = ImageUtils.saveBitmapWithQuality(photo, 90);
                showPhoto(photoPath);
            }
        }
    }

    private void showPhoto(String path) {

        // Decodes the file again at a lower resolution for the preview and swaps the empty upload
        // panel for the image panel.
        Bitmap imageBitmap = ImageUtils.decodeFileLowRes(path);
        uploadViewLayout.setVisibility(View.GONE);
        uploadImageLayout.setVisibility(View.VISIBLE);
        uploadImageView.setImageBitmap(imageBitmap);

    }

    private void showOverwriteDialog(final String path) {
        alterDialog.showDialogWithButtons("提示", "修改照片后以前的分数将清零",
                "确定", "取消", new CAlterDialog.ResultCallback() {

                    @Override
                    public void onAlterResult(int result) {
                        // Result 0 is taken as the go-ahead; the upload uses the photoPath field,
                        // not the path argument.
                        if (result == 0) {
                            uploadPhoto(photoPath);
                        }
                    }
                });
    }
    /**
     * 获取主题
     * */
    private void loadThemes() {
        // A sex of 0 asks for the women's theme list; any other value asks for the men's.
        HttpRequest.request((sex == 0) ? ApiRequests
                .getFaceScoreWomenList() : ApiRequests
                .getFaceScoreManList(), new ResponseCallback() {

            @Override
            public void onSuccess(int code, String msg, Object obj) {
                // Clears the list before parsing so a second load does not append duplicates; the
                // parser's return value replaces the field.
                themes.clear();
                themes = api.parseThemeData(themes, obj);
                if (themeIndex >= 0 && themes.size() > themeIndex) {
                    String startTime = DateUtils.formatDateFromSeconds(themes
                            .get(themeIndex).startDate);
                    String endTime = DateUtils.formatDateFromSeconds(themes.get(themeIndex).endDate);
                    // Shows the theme period as "start~end", using dates formatted from
                    // second-based timestamps.
                    activityTime.setText(startTime + "~" + endTime);
                    activityDesc.setText(themes.get(themeIndex).content);
                    loadDemoImage(themes.get(themeIndex).demo, demoImage);
                }
            }

            // A failed theme request leaves the time, description and demo image empty, and the
            // rule dialog then shows nothing.
            @Override
            public void onFailure(int code, String msg, Object obj) {
            }

        });
    }

    private void loadDemoImage(String url,final ImageView imageView){
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // Only a non-null bitmap replaces the demo image; failures keep whatever the
                // layout shows.
                if(loadedImage!=null){
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * 上传照片
     * */
    private void uploadPhoto(String path){
        // 开启进度条
        progressDialog.showLoadingOptions(progressMessage, false, false);

        ImageUploader.getInstance().uploadFile(path, uploadHandler,
                new ImageUploader.UploadResultListener() {

                    @Override
                    public void onUploadResult(String key, String msg) {
                        // A null or empty key means the file upload produced nothing to submit:
                        // the dialog closes without a message and nothing is sent to the server.
                        if (key == null || key.equals("")) {
                            progressDialog.dismiss();
                        } else {
                            submitPhoto(key);
                        }
                    }
                });
    }
    /**
     * 提交照片到远程服务器
     */
    private void submitPhoto(String setImagePath) {
        // Sends the upload key together with whatever location is known at this moment.
        HttpRequest.request(ApiRequests.addFaceScore(fsid, setImagePath, lbsProvince, lbsCity, lbsDistrict),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(int code, String msg, Object obj) {
                        showShortToast(successMessage);
                        progressDialog.dismiss();
                        // Removes the stored pick and sets "isupload" to 1 before closing, so
                        // returning here starts with no photo selected.
                        sp.remove("chatOutputImage");
                        sp.put("isupload", 1);// 标记已上传

                        info = api.parseNymphByKey(info,obj, "results");
                        // Parses the server's "results" entry into info and forwards its full-size
                        // picture URL.
                        sendPicMessage(info.picFull);
                        EventBusUtil.sendEvent(new Event<Integer>(EventCode.AIAPP));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg, Object obj) {
                        showShortToast(msg);
                        // The dialog closes but the activity stays open with photoPath kept, so
                        // publishing can be tried again.
                        progressDialog.dismiss();
                    }
                });

    }
    /**
     * 通过全局Handler发送新上传的照片
     */
    private void sendPicMessage(String pic) {
        if (handler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            // Message what 1 carries a zeroed score, count and grade flag with the new picture.
            msg.what = 1;
            data.putDouble("score", 0);
            data.putInt("number", 0);
            data.putInt("is_grade", 0);
            data.putString("pic", pic);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    private void loadUploadStatus() {
        HttpRequest.request(ApiRequests.getMyFaceScore(fsid),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(int code, String msg, Object obj) {
                        // The parser fills infos; only its size is used here, to choose between
                        // update and publish wording.
                        infos = api.parseNymphsWithDetail(infos, obj);
                        if (infos.size() > 0) {
                            shareText.setText("更新");
                            progressMessage="正在更新照片...";
                            successMessage="更新成功!";
                        } else {
                            shareText.setText("发布");
                            progressMessage = "正在发布照片...";
                            successMessage="发布成功!";
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg, Object obj) {


                    }
                });

    }

    /**
     * 弹出活动规则
     * */

    protected void showRuleDialog() {
        // Without a loaded theme at themeIndex, the upload button does nothing.
        if (themeIndex >= 0 && themes.size() > themeIndex) {
            alterDialog.showTypedMessage(1, themes.get(themeIndex).content, "知道了",
                    new CAlterDialog.ResultCallback() {
                        @Override
                        public void onAlterResult(int result) {
                            // Only result 0 opens ChangeImageActivity; any other result just
                            // closes the dialog.
                            if (result == 0) {
                                Intent intent = new Intent(context,
                                        ChangeImageActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending pick and stops location updates when the screen goes away.
        sp.remove("chatOutputImage");
        lbsLocator.stop();
    }

    /**
     * Three separate instances are attached in initEvents, one per clickable view.
     */
    class ClickHandler implements View.OnClickListener{
        private String pendingPath;

        public ClickHandler(){

        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_upload_photo:
                    showRuleDialog();
                    break;
                case R.id.tv_share:
                    // An existing entry (infos not empty) needs the overwrite confirmation;
                    // otherwise the upload starts at once.
                    if (photoPath != null && !photoPath.equals("")) {
                        if (infos.size() > 0) {
                            showOverwriteDialog(pendingPath);
                        } else {
                            uploadPhoto(photoPath);
                        }
                    } else {
                        showShortToast("你还没有上传照片");
                    }

                    break;
            }
        }

    }
}
