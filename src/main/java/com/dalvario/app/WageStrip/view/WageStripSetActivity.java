/*
 * Lets the user fill in or edit one month's wage record and store it through SalaryDataManager.
 * The record lives in the wage field. It arrives as JSON from the saved-instance bundle or the
 * WAGE intent extra, or is replaced whole when a month is picked in WageSelectDialog, and setData
 * copies it into the form. Clicks all go through onClick: list dialogs set the worked or
 * not-worked type and the reason, a bottom popup starts camera or gallery capture, and the save
 * button validates the fields back into wage. Photos return in onActivityResult, are uploaded, and
 * their URL and local copy path are written into wage.
 */
package com.dalvario.app.WageStrip.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.QiniuUploader;
import com.dalvario.model.QiniuResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑工资条页面
 */
public class WageStripSetActivity extends CustomBaseActivity implements View.OnClickListener {

    private TextView isWorkText;
    private Calendar calendar;
    /**
     * Current calendar year, used as the default for year when the intent carries no year extra.
     */
    private int currentYear;
    /**
     * Year handed to WageSelectDialog when the month is picked.
     */
    private int year;
    /**
     * Record being edited. It stays null until it is restored, passed in or picked, and every
     * field write and the save go into it.
     */
    private Wage wage;
    private EditText monthEdit;
    /**
     * Intent extra: 1 makes the month fields read-only, and any non-zero value makes a successful
     * save return the record to the caller.
     */
    private int type;
    private EditText wageEdit;
    private EditText companyEdit;
    private EditText remarkEdit;
    private EditText reasonEdit;
    private Button saveButton;
    private RelativeLayout wageLayout;   //工资布局
    private RelativeLayout wageImgLayout;//工资照片布局
    private RelativeLayout companyLayout;    //公司布局
    private RelativeLayout reasonLayout;     //未上班原因布局
    private RelativeLayout selectDateLayout;           //选择日期布局
    private ImageView wageLineView;
    private ImageView companyLineView;
    private ImageView wageImgLineView;
    private ImageView reasonLineView;
    private ImageView wageImageView;//工资图片
    /**
     * Backdrop shown while photoPopup is open and hidden again by the popup's dismiss listener.
     */
    private View bgView;
    private PopupWindow photoPopup;
    private String path;//图片保存路径
    private Gson gson;
    /**
     * Passed to ImageUploader.uploadFile for the gallery upload; its handleMessage adds nothing to
     * the base behaviour.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.wage_strip_set_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // Restores the record that onSaveInstanceState wrote under the same WageBundle key; an
        // empty string leaves wage as it was.
        if (savedInstanceState != null) {
            String wageBundle = savedInstanceState.getString("WageBundle");
            if (!TextUtil.isEmpty(wageBundle)) {
                wage = JsonUtil2.parseObject(wageBundle, Wage.class);
            }
        }

    }

    /**
     * Only looks up views; listeners and data are attached in initEvents.
     */
    @Override
    protected void initViews() {
        wageImgLayout = (RelativeLayout) getViewByID(R.id.rl_wage_img);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        ((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("添加工资条");
        isWorkText = (TextView) getViewByID(R.id.is_work_content);
        wageLineView = (ImageView) getViewByID(R.id.rl_wage_line);
        companyLayout = (RelativeLayout) getViewByID(R.id.rl_wage_company);
        companyLineView = (ImageView) getViewByID(R.id.rl_wage_company_line);
        wageLayout = (RelativeLayout) getViewByID(R.id.rl_wage);
        wageImgLineView = (ImageView) getViewByID(R.id.rl_wage_img_line);
        reasonLayout = (RelativeLayout) getViewByID(R.id.rl_reason);
        reasonLineView = (ImageView) getViewByID(R.id.rl_rl_reason_line);
        selectDateLayout = (RelativeLayout) getViewByID(R.id.rl_select_date);
        monthEdit = (EditText) getViewByID(R.id.yuefen_content);
        wageEdit = (EditText) getViewByID(R.id.ed_wage_content);
        companyEdit = (EditText) getViewByID(R.id.wage_company_content);
        remarkEdit = (EditText) getViewByID(R.id.wage_remark_content);
        reasonEdit = (EditText) getViewByID(R.id.ed_reason_content);
        saveButton = (Button) getViewByID(R.id.wage_set_btn_save);
        wageImageView = (ImageView) getViewByID(R.id.wage_wage_iv_img);
        bgView = getViewByID(R.id.bg_View);
    }

    @Override
    protected void initEvents() {
        path = Environment.getExternalStorageDirectory().getPath();
        path += "/dalvario/wage/photo.png";
        wageImgLayout.setOnClickListener(this);
        isWorkText.setOnClickListener(this);
        selectDateLayout.setOnClickListener(this);
        monthEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Intent intent = getIntent();
        calendar = Calendar.getInstance();
        // The current year is found by formatting the current time and parsing the year part back
        // to an int.
        currentYear = Integer.parseInt(DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime())));
        // Both extras are optional: year falls back to currentYear and type falls back to 0.
        year = intent.getIntExtra("year", currentYear);
        type = intent.getIntExtra("type", 0);
        String wageResult = intent.getStringExtra("WAGE");
        // A WAGE extra holds the record as JSON and, when present, replaces wage before setData
        // fills the form. When it is absent, setData gets the current value, possibly null, and
        // then only prefills the company name.
        if (!TextUtil.isEmpty(wageResult)) {
            wage = JsonUtil2.parseObject(wageResult, Wage.class);
        }
        setData(wage);
        // The photo popup is built once here and reused. Its three text views use this activity as
        // their click listener, so their ids are handled in onClick.
        View view = getLayoutInflater().inflate(R.layout.wage_select_img, null);
        photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoPopup.setFocusable(true);
        // A background drawable is set so that outside touches, enabled on the next line, can
        // dismiss the popup.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setOutsideTouchable(true);
        photoPopup.setAnimationStyle(R.style.lc_pop_anim_style);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView photoTextView = (TextView) view.findViewById(R.id.tv_camera);
        TextView albumTextView = (TextView) view.findViewById(R.id.tv_photo);
        TextView cancelTextView = (TextView) view.findViewById(R.id.tv_problem_cancel);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
        cancelTextView.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        photoTextView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);
        // type 1 makes the month field and its row unclickable and disabled, so the month cannot
        // be changed and WageSelectDialog cannot be opened from them.
        if (type == 1) {
            monthEdit.setFocusable(false);
            monthEdit.setClickable(false);
            selectDateLayout.setClickable(false);
            selectDateLayout.setEnabled(false);
            monthEdit.setEnabled(false);
        }
    }

    /**
     * 点击
     *
     * @param view
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        Intent intent;
        switch (view.getId()) {
            //页面上的日期布局
            case R.id.rl_select_date:
            case R.id.yuefen_content:
                // The picked Wage object replaces wage entirely and setData redraws the form from
                // it. Fields that setData leaves untouched keep the text the user typed.
                final WageSelectDialog wageSelectDialog = new WageSelectDialog(this, year, 0);
                wageSelectDialog.show();
                wageSelectDialog.setListener(new WageSelectDialog.OnWageSelectListener() {
                    @Override
                    public void onWageSelected(Wage mWage) {
                        wage = mWage;
                        setData(mWage);
                        wageSelectDialog.dismiss();
                    }
                });
                break;
            //是否上班
            case R.id.is_work_content:
                // The type choice writes into wage, so a record with a year and month must exist
                // first.
                if (wage == null || wage.getYear() <= 0 || wage.getMonth() <= 0) {
                    showShortToast("请先选择日期");
                    return;
                }
                final List<String> items = new ArrayList<String>();
                items.add("正常上班");
                items.add("未上班");
                // The shown text is passed as the selected entry so the list can mark it. Choosing
                // the second entry, 未上班, sets type 1 and shows the reason row; any other choice
                // sets type 0 and shows the wage rows.
                final WageListDialog dialog = new WageListDialog(WageStripSetActivity.this, "上班否", items, isWorkText.getText().toString().trim());
                dialog.show();
                dialog.setItemSelectListener(new WageListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String str) {
                        isWorkText.setText(str);
                        if (str.equals(items.get(1))) {
                            setLayout(false);
                            wage.setType(1);
                        } else {
                            wage.setType(0);
                            setLayout(true);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            //工资图片
            case R.id.rl_wage_img:
                // A record with a year is required because the upload callbacks write the picture
                // into wage.
                if (wage == null || wage.getYear() <= 0) {
                    showShortToast("请先选择月份");
                    return;
                }
                if (photoPopup != null) {
                    bgView.setVisibility(View.VISIBLE);
                    // The backdrop is made visible first, then the popup is anchored full-width at
                    // the bottom of the root layout.
                    photoPopup.showAtLocation((View) findViewById(R.id.wage_rl_all), Gravity.BOTTOM, 0, 0);
                }
                break;
            //相机
            case R.id.tv_camera:
                // The camera writes its picture to image.jpg at the external storage root, and
                // request code 2 makes onActivityResult decode that same file.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileUtil.fileToUir(context,
                                new File(Environment.getExternalStorageDirectory(),
                                        "image.jpg")));
                startActivityForResult(intent, 2);
                photoPopup.dismiss();
                break;
            //相册
            case R.id.tv_photo:
                // Request code 1 makes onActivityResult read the picked image from the returned
                // URI.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                photoPopup.dismiss();
                break;
            //取消
            case R.id.tv_problem_cancel:
                photoPopup.dismiss();
                break;
            //原因
            case R.id.ed_reason_content:
            case R.id.rl_reason:
                // The current reason text is offered as the selected entry. The choice only fills
                // reasonEdit, and the save later copies it into wage.
                List<String> items1 = new ArrayList<String>();
                items1.add("请假了");
                items1.add("刚换工作");
                items1.add("在家没上班");
                final WageListDialog dialog1 = new WageListDialog(WageStripSetActivity.this, "设置原因", items1, reasonEdit.getText().toString().trim());
                dialog1.show();
                dialog1.setItemSelectListener(new WageListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String str) {
                        reasonEdit.setText(str);
                        dialog1.dismiss();
                    }
                });
                break;
            //保存
            case R.id.wage_set_btn_save:
                //如果月份为空
                if (TextUtil.isEmpty(monthEdit.getText().toString().trim()) || wage == null || wage.getYear() <= 0 || wage.getMonth() <= 0) {
                    showShortToast("请选择月份");
                    return;
                } else {
                    String wageEdit2Text = wageEdit.getText().toString().trim();
                    // The unit suffix that setData appends is stripped before parsing; other
                    // non-numeric text is refused with a toast.
                    wageEdit2Text = wageEdit2Text.replace("元", "");
                    // An empty field is treated as 0.0, which passes the numeric check below. The
                    // worked branch then refuses it, while the not-worked branch never reads the
                    // salary.
                    if (TextUtil.isEmpty(wageEdit2Text)) {
                        wageEdit2Text = "0.0";
                    }
                    try {
                        Double.valueOf(wageEdit2Text);
                    } catch (NumberFormatException e) {
                        showShortToast("请输入正确的工资");
                        return;
                    }
                    // The cap is exclusive: 99999.99 passes and 100000 is refused.
                    if (Double.valueOf(wageEdit2Text) >= 100000) {
                        showShortToast("工资不能个大于等于100000");
                        return;
                    }
                    String remark;
                    String company;
                    String reason;
                    //如果为正常上班

                    boolean saveResult;
                    // Type 0 (worked) needs a positive salary. Type 1 (not worked) needs a reason
                    // instead and leaves the record's salary unchanged.
                    if (wage.getType() == 0) {
                        //工资
                        if (!TextUtil.isEmpty(wageEdit2Text)) {
                            Double salary = Double.valueOf(wageEdit2Text);
                            // Written as !(salary > 0) so that zero, negatives and NaN are all
                            // refused. For example, "-5" parses to -5.0 and is rejected.
                            if (!(salary > 0)) {
                                showShortToast("这个月没干活啊，还是干活了老板不给工资？我不管,反正不能写0");
                                return;
                            }
                            wage.setSalary(salary);
                        } else {
                            showShortToast("这个月没干活啊，还是干活了老板不给工资？我不管,反正不能写0");
                            return;
                        }
                        //公司
                        remark = companyEdit.getText().toString().trim();
                        if (TextUtil.isEmpty(remark)) {
                            remark = "";
                        }
                        wage.setCompanyname(remark);
                        //备注
                        remark = remarkEdit.getText().toString().trim();
                        if (TextUtil.isEmpty(remark)) {
                            remark = "";
                        }
                        wage.setRemark(remark);
                        //原因
                        reason = reasonEdit.getText().toString().trim();
                        if (TextUtil.isEmpty(reason)) {
                            reason = "";
                        }
                        wage.setReason(reason);
                        // On success, a caller that passed a non-zero type gets the saved record
                        // back as JSON under the Wage key; with type 0 the activity just closes.
                        // On failure the screen stays open so the user can try again.
                        boolean result = SalaryDataManager.getInstance().saveWage(wage);
                        if (result) {
                            if (type != 0) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("Wage", gson.toJson(wage));
                                setResult(Activity.RESULT_OK, mIntent);
                            }
                            finish();

                        } else {
                            showShortToast("保存失败，请重试");
                        }
                    } else {
                        //公司
                        remark = companyEdit.getText().toString().trim();
                        if (TextUtil.isEmpty(remark)) {
                            remark = "";
                        }
                        wage.setCompanyname(remark);
                        //备注
                        remark = remarkEdit.getText().toString().trim();
                        if (TextUtil.isEmpty(remark)) {
                            remark = "";
                        }
                        wage.setRemark(remark);
                        //原因
                        reason = reasonEdit.getText().toString().trim();

                        // Here, unlike in the worked branch, an empty reason blocks the save.
                        if (TextUtil.isEmpty(reason)) {
                            showShortToast("请选择原因");
                            return;
                        }
                        wage.setReason(reason);
                        saveResult = SalaryDataManager.getInstance().saveWage(wage);
                        if (saveResult) {
                            if (type != 0) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("Wage", gson.toJson(wage));
                                setResult(Activity.RESULT_OK, mIntent);
                            }
                            finish();
                        } else {
                            showShortToast("保存失败，请重试");
                        }
                    }
                }
        }
    }

    /**
     * 设置页面布局
     *
     * @param isWork
     */
    public void setLayout(boolean isWork) {
        // Worked shows the wage, photo and company rows with their divider lines and hides the
        // reason row; not worked does the reverse. The remark row is not touched, so it stays
        // visible in both cases.
        if (isWork) {
            reasonLayout.setVisibility(View.GONE);
            reasonLineView.setVisibility(View.GONE);
            wageLineView.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
            companyLineView.setVisibility(View.VISIBLE);
            wageLayout.setVisibility(View.VISIBLE);
            wageImgLineView.setVisibility(View.VISIBLE);
            wageImgLayout.setVisibility(View.VISIBLE);
            wageImgLineView.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonLineView.setVisibility(View.VISIBLE);
            wageLineView.setVisibility(View.GONE);

            companyLayout.setVisibility(View.GONE);
            companyLineView.setVisibility(View.GONE);
            wageLayout.setVisibility(View.GONE);
            wageImgLineView.setVisibility(View.GONE);
            wageImgLayout.setVisibility(View.GONE);
            wageImgLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     *
     * @param mWage
     */
    public void setData(Wage mWage) {
        String tOld;
        if (mWage != null) {
            // The month is not zero-padded, so month 5 shows as the year followed by -5.
            monthEdit.setText(mWage.getYear() + "-" + mWage.getMonth());
            if (mWage.getType() == 0) {
                isWorkText.setText("正常上班");
                setLayout(true);
                // Salary is shown only when it is positive, with the 元 suffix that the save strips
                // again. The cursor goes to the end of the number, just before the suffix: 3500.0
                // gives the text 3500.0元 and selection 6.
                if (mWage.getSalary() > 0) {
                    wageEdit.setText(mWage.getSalary() + "元");
                    wageEdit.setSelection(String.valueOf(mWage.getSalary()).length());
                }
                // An empty company name is prefilled with the most recent company stored by
                // SalaryDataManager, so the user need not type it again.
                if (TextUtil.isEmpty(mWage.getCompanyname())) {
                    tOld = SalaryDataManager.getInstance().getLatestCompanyName();
                    if (!TextUtil.isEmpty(tOld)) {
                        companyEdit.setText(tOld);
                    }
                } else {
                    companyEdit.setText(mWage.getCompanyname());
                    companyEdit.setSelection(mWage.getCompanyname().length());
                }
                // When a picture URL exists only a marker image is shown; the picture itself is
                // not loaded.
                if (!TextUtil.isEmpty(mWage.getPicture())) {
                    wageImageView.setImageResource(R.drawable.wage_selected_img);
                }

            } else {
                isWorkText.setText("未上班");
                setLayout(false);
                if (!TextUtil.isEmpty(mWage.getReason())) {
                    reasonEdit.setText(mWage.getReason());
                    reasonEdit.setSelection(mWage.getReason().length());
                }
            }

            if (!TextUtil.isEmpty(mWage.getRemark())) {
                remarkEdit.setText(mWage.getRemark());
                remarkEdit.setSelection(mWage.getRemark().length());
            }
        } else {
            // Without a record only the company field is prefilled; the other fields and the row
            // visibility stay as the layout defines them.
            tOld = SalaryDataManager.getInstance().getLatestCompanyName();
            if (!TextUtil.isEmpty(tOld)) {
                companyEdit.setText(tOld);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        Bitmap bitmap1 = null;
        // Cancelled or failed picks are ignored. Both paths upload only when the network is
        // reachable, and they first save a full-quality copy with ImageUtils. Every upload
        // callback removes the loading dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery result: the bitmap is read from the returned URI. An IOException is
                    // only printed, and no upload happens.
                    Uri uri = data.getData();
                    try {
                        bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap1 != null) {
                            if (DensityUtil.isNetworkConnected()) {
                                showLoadingDialog("正在上传照片", true);
                                final String saveBitmapWithQuality = ImageUtils.saveBitmapWithQuality(bitmap1, 100);
                                // A non-empty URL counts as success. The record then keeps both
                                // the remote URL and the local path of the copy that was uploaded.
                                ImageUploader.getInstance().uploadFile(saveBitmapWithQuality, handler, new ImageUploader.UploadResultListener() {
                                    @Override
                                    public void onUploadResult(String url, String key) {
                                        removeLoadDialog();
                                        if (!TextUtil.isEmpty(url)) {

                                            wage.setPicture(url);
                                            wage.setLocalpath(saveBitmapWithQuality);
                                            showShortToast("上传成功");
                                            wageImageView.setImageResource(R.drawable.wage_selected_img);
                                        } else {
                                            showShortToast("上传失败，请重试");
                                        }

                                    }
                                });
                            } else {
                                showShortToast("请联网重试");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Camera result: the file written by the capture intent is decoded, and if it
                    // cannot be decoded nothing further happens.
                    bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    if (bitmap != null) {
                        if (DensityUtil.isNetworkConnected()) {
                            showLoadingDialog("正在上传照片", true);
                            final String saveBitmapWithQuality = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                            // This path uploads through QiniuUploader instead of ImageUploader,
                            // and the uploader's failure message is shown unchanged.
                            QiniuUploader.getInstance().uploadFile(saveBitmapWithQuality, new QiniuUploader.UploadCallback() {
                                @Override
                                public void onUploadSuccess(QiniuResult result) {
                                    removeLoadDialog();
                                    wage.setPicture(result.url);
                                    wage.setLocalpath(saveBitmapWithQuality);
                                    showShortToast("上传成功");
                                    wageImageView.setImageResource(R.drawable.wage_selected_img);
                                }

                                @Override
                                public void onUploadFailure(String error) {
                                    removeLoadDialog();
                                    showShortToast(error);
                                }
                            });

                        } else {
                            showShortToast("请联网重试");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The record is stored as JSON under WageBundle, which onCreate reads back when the
        // activity is recreated.
        outState.putString("WageBundle", gson.toJson(wage));
    }

}
