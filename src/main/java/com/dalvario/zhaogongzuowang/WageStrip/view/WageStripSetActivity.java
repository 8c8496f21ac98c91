/*
 * Edits one month's wage-slip record and saves it through CalendarDao. The form is filled from a
 * Wage passed in the launching Intent or restored after recreation, and the user sets the month,
 * whether they worked, a reason, salary, company, remark and a screenshot. Every click goes
 * through onClick, which branches on the view id, and all branches share the wage field: the date
 * picker replaces it, the work-status picker and the upload callbacks change it, and save reads
 * it. fillWage and setSectionVisible keep the rows in step with wage.type, where 0 shows salary,
 * company and screenshot and any other value shows the reason row. A screenshot comes from the
 * camera or gallery through startActivityForResult, is re-saved by BitmapUtil and uploaded, and
 * the returned URL is stored on wage.
 */
package com.dalvario.zhaogongzuowang.WageStrip.view;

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
import android.text.TextUtils;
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

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.dgq.util.BitmapUtil;
import com.dalvario.dgq.util.DateUtil;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.WageStrip.model.Wage;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.util.DateFormatUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工资条设置页
 */
public class WageStripSetActivity extends CustomBaseActivity implements View.OnClickListener {
    private TextView workContentText;//是否上班
    private RelativeLayout selectDateLayout;//月份选择
    private RelativeLayout wageLayout;//月工资
    private RelativeLayout companyLayout;//公司
    private RelativeLayout imgWageLayout;//工资条截图
    private ImageView wageLine;//月工资线
    private ImageView companyLine;//公司线

    private ImageView imgLine;//工资条线
    private RelativeLayout reasonLayout;//原因
    private ImageView reasonLine;//原因线
    private EditText monthContent;//月份
    private EditText wageContent;//月工资
    private EditText companyContent;//公司
    private EditText remarkContent;//备注
    private EditText reasonContent;//原因
    private Calendar calendar;//日期
    private int currentYear;//当前年份
    /**
     * Starting year handed to WageDatePickDialog; it comes from the "year" extra and defaults to
     * currentYear.
     */
    private int year;//选中的年份
    private ImageView wageImage;//截图选择标志
    private Button saveButton;
    private Wage wage;//工资条记录对象
    private int sourceType;//来源类型，1时不可修改月份，非0时返回保存结果
    private View bgView;
    //选择照片
    private PopupWindow popupWindow;
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.wage_strip_set_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null != savedInstanceState){
            wage = (Wage) savedInstanceState.getSerializable("WageBundle");
        }
    }

    @Override
    protected void initView() {
        // initData, onClick and fillWage all dereference these fields, so the views must be looked
        // up before any of them runs.
        imgWageLayout = (RelativeLayout) findView(R.id.rl_wage_img);
        findView(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        ((TextView) findView(R.id.dagongloan_tv_title)).setText("添加工资条");
        workContentText = (TextView) findView(R.id.is_work_content);
        wageLine = (ImageView) findView(R.id.rl_wage_line);
        companyLayout = (RelativeLayout) findView(R.id.rl_wage_company);
        companyLine = (ImageView) findView(R.id.rl_wage_company_line);
        wageLayout = (RelativeLayout) findView(R.id.rl_wage);

        imgLine = (ImageView) findView(R.id.rl_wage_img_line);
        reasonLayout = (RelativeLayout) findView(R.id.rl_reason);
        reasonLine = (ImageView) findView(R.id.rl_rl_reason_line);
        selectDateLayout = (RelativeLayout) findView(R.id.rl_select_date);
        monthContent = (EditText) findView(R.id.yuefen_content);
        wageContent = (EditText) findView(R.id.ed_wage_content);
        companyContent = (EditText) findView(R.id.wage_company_content);
        remarkContent = (EditText) findView(R.id.wage_remark_content);
        reasonContent = (EditText) findView(R.id.ed_reason_content);
        saveButton = (Button) findView(R.id.wage_set_btn_save);
        wageImage = (ImageView) findView(R.id.wage_wage_iv_img);
        bgView=findView(R.id.bg_View);
    }

    @Override
    protected void initData() {
        photoPath= Environment.getExternalStorageDirectory().getPath();
            photoPath+="/dalvario/wage/photo.png";
        imgWageLayout.setOnClickListener(this);
        workContentText.setOnClickListener(this);
        selectDateLayout.setOnClickListener(this);
        monthContent.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Intent intent = getIntent();
        calendar = Calendar.getInstance();
        // Formats the current time with DateFormatUtil, cuts out the year with DateUtil.getYear,
        // and parses it; parseInt throws if that text is not purely digits.
        currentYear = Integer.parseInt(DateUtil.getYear(DateFormatUtil.format(calendar.getTime())));
        year = intent.getIntExtra("year", currentYear);
        sourceType = intent.getIntExtra("type", 0);
        // The "WAGE" extra may be absent, in which case wage is null and fillWage only pre-fills
        // the default company name.
        wage = (Wage) intent.getSerializableExtra("WAGE");
        fillWage(wage);

        //photo
        View contentView = getLayoutInflater().inflate(R.layout.wage_select_img, null);
        // Bottom popup offering camera, gallery or cancel, full screen width and as tall as its
        // content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // An empty drawable is set as background so that outside touches and the back key can
        // dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.lc_pop_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tv_problem_cancel = (TextView) contentView.findViewById(R.id.tv_problem_cancel);
        // Every way the popup closes (cancel, camera, gallery, outside touch) ends here, so the
        // dim overlay shown with it is always hidden again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(){
                bgView.setVisibility(View.GONE);
            }
        });

        tv_problem_cancel.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        reasonContent.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        // With type 1 both the month row and the month field are disabled, so neither click branch
        // can open the date picker and the month passed in stays fixed.
        if (sourceType == 1) {
            monthContent.setFocusable(false);
            monthContent.setClickable(false);
            selectDateLayout.setClickable(false);
            selectDateLayout.setEnabled(false);
            monthContent.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the main form and the three popup items, dispatched by view id.
        switch (v.getId()) {
            case R.id.rl_reason://设置原因
            case R.id.ed_reason_content:
                // The current reason text is passed as the preselected option; choosing one writes
                // it into the field and closes the dialog.
                final List<String> reasons = new ArrayList<>();
                reasons.add("请假了");
                reasons.add("刚换工作");
                reasons.add("在家没上班");
                final OptionPickDialog dialog = new OptionPickDialog(this, "设置原因", reasons, reasonContent.getText().toString().trim());
                dialog.show();
                dialog.setOnOptionSelectedListener(new OptionPickDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String s) {
                        reasonContent.setText(s);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.is_work_content://是否上班
                // The choice writes wage.type, so a record with a year and month must exist first.
                if (wage == null || wage.year <= 0 || wage.month <= 0) {
                    showToast("请先选择日期");
                    return;
                }
                final List<String> options = new ArrayList<>();
                options.add("正常上班");
                options.add("未上班");
                final OptionPickDialog pickDialog = new OptionPickDialog(this, "上班否", options, workContentText.getText().toString().trim());
                pickDialog.show();
                pickDialog.setOnOptionSelectedListener(new OptionPickDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String s) {
                        workContentText.setText(s);
                        // options.get(1) is the not-working option: it sets type 1 and shows the
                        // reason row; the other option sets type 0 and shows salary, company and
                        // screenshot rows.
                        if (s.equals(options.get(1))) {
                            setSectionVisible(false);
                            wage.type = 1;
                        } else {
                            wage.type = 0;
                            setSectionVisible(true);
                        }
                        pickDialog.dismiss();
                    }
                });
                break;
            case R.id.rl_select_date://选择日期
            case R.id.yuefen_content://月份
                // The picked Wage replaces the whole record; fillWage only writes fields the new
                // record has values for, so text typed earlier stays wherever the new record is
                // empty.
                final WageDatePickDialog pickDialog1 = new WageDatePickDialog(this, year);
                pickDialog1.show();
                pickDialog1.setOnDateSelectedListener(new WageDatePickDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Wage datewage) {
                        wage = datewage;
                        fillWage(wage);
                        pickDialog1.dismiss();
                    }
                });
                break;
            case R.id.rl_wage_img://工资截图
                // Only the year is checked here, but wage must be non-null because the upload
                // callbacks write to it.
                if (wage == null || wage.year <= 0) {
                    showToast("请先选择月份");
                    return;
                }
                if (popupWindow != null) {
                    // The overlay is made visible before the popup shows; the dismiss listener
                    // hides it.
                    bgView.setVisibility(View.VISIBLE);
                    popupWindow.showAtLocation(findViewById(R.id.wage_rl_all), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.wage_set_btn_save://保存
                // Both the month text and a record with positive year and month are required
                // before any other field is read.
                if (TextUtils.isEmpty(monthContent.getText().toString().trim()) || wage == null || wage.year <= 0 || wage.month <= 0) {
                    showToast("请选择月份");
                    return;
                }
                // Strips the unit fillWage appends, so "3500.0元" becomes "3500.0" before parsing.
                String content1 = wageContent.getText().toString().trim().replace("元", "");
                if (TextUtils.isEmpty(content1))
                    content1 = "0.0";
                    // An empty field is treated as "0.0" first, so the 100000 cap is checked
                    // before the working/not-working split. For example "99999.5元" passes and
                    // "100000" is refused. Text that is not a number is refused with a toast.
                    try {
                        Double.valueOf(content1);
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的工资");
                        return;
                    }
                    if(Double.valueOf(content1)>=100000){
                        showToast("工资不能个大于等于100000");
                        return;
                    }
                // For a working month the salary must be above zero; an empty field was turned
                // into "0.0" above and is refused here with a toast.
                if (wage.type == 0) {
                    if (!TextUtils.isEmpty(content1) && Double.valueOf(content1) > 0) {
                        wage.salary = Double.valueOf(content1);
                    }else{
                        showToast("这个月没干活啊，还是干活了老板不给工资？我不管,反正不能写0");
                        return;
                    }
                    // Company, remark and reason are copied as trimmed text, with empty input
                    // stored as an empty string.
                    String content2 = companyContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content2)) content2 = "";
                    wage.companyname = content2;
                    String content3 = remarkContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content3)) content3 = "";
                    wage.remark = content3;
                    String content4 = reasonContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content4)) content4 = "";
                    wage.reason = content4;
                    // saveWage reports success as a boolean; on success the saved record is
                    // returned to the caller only when sourceType is non-zero, and the page closes
                    // either way.
                    if (CalendarDao.saveWage(wage)) {
                        if(sourceType!=0){
                            Intent intent1 = new Intent();
                            intent1.putExtra("Wage", wage);
                            setResult(RESULT_OK,intent1);
                        }
                        finish();
                    } else {
                        showToast("保存失败，请重试");
                    }
                } else {
                    // For a non-working month the salary field is not read, so wage.salary keeps
                    // whatever value the record already had; a reason is required instead.
                    String content2 = companyContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content2)) content2 = "";
                    wage.companyname = content2;
                    String content3 = remarkContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content3)) content3 = "";
                    wage.remark = content3;
                    String content4 = reasonContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content4)) {
                        showToast("请选择原因");
                        return;
                    } else
                        wage.reason = content4;
                    if (CalendarDao.saveWage(wage)) {
                        if (sourceType != 0) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("Wage", wage);
                            setResult(RESULT_OK, intent1);
                        }
                        finish();
                    } else {
                        showToast("保存失败，请重试");
                    }
                }
                break;
            case R.id.tv_camera:
                // The camera writes its full-size picture to image.jpg at the external storage
                // root, which request code 2 reads back in onActivityResult.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "image.jpg")));
                startActivityForResult(intent, 2);
                popupWindow.dismiss();
                break;
            case R.id.tv_photo:
                // Gallery pick uses request code 1 and returns a content Uri in the result Intent.
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                startActivityForResult(intent1, 1);
                popupWindow.dismiss();
                break;
            case R.id.tv_problem_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置工资条内容是否显示
     */
    public void setSectionVisible(boolean isVisible) {
        if (isVisible) {
            reasonLayout.setVisibility(View.GONE);
            reasonLine.setVisibility(View.GONE);
            wageLine.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
            companyLine.setVisibility(View.VISIBLE);
            wageLayout.setVisibility(View.VISIBLE);
            imgLine.setVisibility(View.VISIBLE);
            imgWageLayout.setVisibility(View.VISIBLE);
            imgLine.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonLine.setVisibility(View.VISIBLE);
            wageLine.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);
            companyLine.setVisibility(View.GONE);
            wageLayout.setVisibility(View.GONE);
            imgLine.setVisibility(View.GONE);
            imgWageLayout.setVisibility(View.GONE);
            imgLine.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a record into the form; the month shows as year-month with no zero padding, so month
     * 3 appears as "-3".
     */
    public void fillWage(Wage datewage) {
        if (datewage != null) {
            monthContent.setText(datewage.year + "-" + datewage.month);
            if (datewage.type == 0) {//正常上班
                workContentText.setText("正常上班");
                setSectionVisible(true);
                if (datewage.salary > 0) {
                    wageContent.setText(datewage.salary + "元");
                    // Puts the cursor before the unit: salary 3500.0 gives text "3500.0元" and
                    // selection 6, just after the digits.
                    wageContent.setSelection(String.valueOf(datewage.salary).length());
                }
                // An empty company name falls back to the default from CalendarDao.getCompanyName,
                // and the field is left as is if that is empty too.
                if (TextUtils.isEmpty(datewage.companyname)) {//公司名为空，取默认公司名字
                    String companyName = CalendarDao.getCompanyName();
                    if (!TextUtils.isEmpty(companyName)) {
                        companyContent.setText(companyName);
                    }
                } else {
                    companyContent.setText(datewage.companyname);
                    companyContent.setSelection(datewage.companyname.length());
                }
                // A stored picture URL only switches the icon to the selected image; the picture
                // itself is not loaded.
                if (!TextUtils.isEmpty(datewage.picture)) {
                    wageImage.setImageResource(R.drawable.wage_selected_img);
                }
            } else {//未上班
                workContentText.setText("未上班");
                setSectionVisible(false);
                if (!TextUtils.isEmpty(datewage.reason)) {
                    reasonContent.setText(datewage.reason);
                    reasonContent.setSelection(datewage.reason.length());
                }
            }

            if (!TextUtils.isEmpty(datewage.remark)) {
                remarkContent.setText(datewage.remark);
                remarkContent.setSelection(datewage.remark.length());
            }

        } else {
            // With no record only the default company name is filled; month, status and salary
            // stay as the layout sets them.
            String companyName = CalendarDao.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                companyContent.setText(companyName);
            }
        }
    }

    /**
     * Passed to ImageUploader.upload; its handleMessage adds nothing beyond the base Handler.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The gallery image is decoded through the content resolver; an IOException is
                    // only printed and nothing is uploaded.
                    Uri uri = data.getData();
                    try {
                        Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (photo != null) {
                            //上传照片
                            if(AppInstallChecker.isNetworkAvailable()){
                                showLoadingDialog("正在上传照片",true);
                                final String path=BitmapUtil.saveBitmap(photo,100);
                                ImageUploader.getInstance().upload(path, handler, new ImageUploader.OnUploadListener() {
                                    @Override
                                    public void onUploadFinished(String bigUrl, String url) {
                                        dismissLoadingDialog();
                                        // A non-empty bigUrl counts as success and becomes
                                        // wage.picture; the second URL is not used.
                                        if(!TextUtils.isEmpty(bigUrl)){
                                            wage.picture=bigUrl;
                                            wage.localpath=path;
                                            showToast("上传成功");
                                            wageImage.setImageResource(R.drawable.wage_selected_img);
                                        }else{
                                            showToast("上传失败，请重试");
                                        }
                                    }
                                });
                            }else{
                                showToast("请联网重试");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Reads back the file the camera intent was told to write; a missing or
                    // undecodable file gives null and the result is dropped silently.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg");
                    if (bitmap != null) {
                        if(AppInstallChecker.isNetworkAvailable()){
                            showLoadingDialog("正在上传照片",true);
                            // Same upload path as the gallery case: save a copy, upload it, and on
                            // success store the URL and local path on wage.
                            final String path=BitmapUtil.saveBitmap(bitmap,100);
                            ImageUploader.getInstance().upload(path, handler, new ImageUploader.OnUploadListener() {
                                @Override
                                public void onUploadFinished(String bigUrl, String url) {
                                    dismissLoadingDialog();
                                    if(!TextUtils.isEmpty(bigUrl)){
                                        wage.picture=bigUrl;
                                        wage.localpath=path;
                                        showToast("上传成功");
                                        wageImage.setImageResource(R.drawable.wage_selected_img);
                                    }else{
                                        showToast("上传失败，请重试");
                                    }
                                }
                            });
                        }else{
                            showToast("请联网重试");
                        }
                    }
                    break;
            }
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("WageBundle",wage);
    }
}
