/*
 * Shows one wage record passed in by the list screen under the "Wage" extra. showWage draws it in
 * one of two layouts: a no-salary layout (reason text and reason image) when type is 1, or the
 * amount split into integer and decimal parts with company, picture and remark otherwise. The
 * picture is taken from the local file first, then from the remote picture name, then a
 * placeholder. Taps either delete the record after a confirm dialog and close the screen, open the
 * edit screen with request code 78, or open the full-screen picture view. When the edit screen
 * returns, onActivityResult redraws the screen with the returned record.
 */
package com.dalvario.zhaogongzuowang.WageStrip.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.image.ImageOptions;
import com.dalvario.widget.ConfirmDialog;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.WageStrip.model.Wage;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class WageDetialActivity extends CustomBaseActivity implements View.OnClickListener {

    private RelativeLayout deleteLayout;// 删除条目
    private TextView titleText; // 标题文本控件:xx月工资条
    private TextView descText; // 描述文本控件:xx月份实发工资
    private TextView moneyIntegerText; // 实发工资整数部分
    private TextView moneyDecimalText; // 实发工资小数部分
    private ImageView pictureView; // 工资条图片
    private TextView companyText; // 发放工资公司
    private TextView remarkText; // 备注信息
    private TextView deleteText; // 删除按钮
    private Button editButton; // 修改按钮
    /**
     * The record on screen; it is replaced after a successful edit, so later delete, edit and
     * picture taps act on the updated copy.
     */
    private Wage wage;

    private ImageView noSalaryImage;

    private LinearLayout noSalaryLayout;// 无工资的时候显示
    @Override
    protected void initViews() {
        deleteLayout = (RelativeLayout) findView(R.id.rl_delete);
        moneyIntegerText = (TextView) findView(R.id.wage_detial_money_a);
        moneyDecimalText = (TextView) findView(R.id.wage_detial_money_b);
        descText = (TextView) findView(R.id.wage_detial_desc);
        pictureView = (ImageView) findView(R.id.wage_detial_img);
        companyText = (TextView) findView(R.id.wage_detial_company);
        remarkText = (TextView) findView(R.id.wage_detial_remark);
        editButton = (Button) findView(R.id.wage_xiugai);
        noSalaryImage = (ImageView) findView(R.id.wage_no_salary_img);
        noSalaryLayout = (LinearLayout) findView(R.id.ll_wage_no_salary_img);
        deleteText = (TextView)findView(R.id.tv_delete);
        titleText = (TextView) findView(R.id.dagongloan_tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wage_detial_activity;
    }

    @Override
    protected void initData() {
        // The key "Wage" matches the extra the list screen puts when a row is clicked.
        wage = (Wage) getIntent().getSerializableExtra("Wage");
        // showWage returns early on null and leaves the layout's default content, but the
        // listeners below are still attached.
        showWage(wage);
        editButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除
            case R.id.tv_delete:
                // Deletion happens only from onConfirm; cancelling just closes the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(this, "确认删除", "是否确认删除本月数据", "确认", "取消");
                dialog.show();
                dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        if (WageDetialActivity.this != null) {
                            dialog.dismiss();
                        }
                        // The row is removed through CalendarDao before finish(), so the list
                        // screen's onResume query no longer returns it.
                        CalendarDao.deleteWage(wage);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

                break;
            // 修改
            case R.id.wage_xiugai:
                Intent intent = new Intent(this, WageStripSetActivity.class);
                // The record goes out under the key "WAGE" with type 1, but the answer is read
                // back under a different key, "Wage", in onActivityResult.
                intent.putExtra("WAGE", wage);
                intent.putExtra("type", 1);
                // Request code 78 must stay equal to the value checked in onActivityResult, or
                // edits are not redrawn.
                startActivityForResult(intent, 78);
                break;
            // 进入全屏查看图片
            case R.id.wage_detial_img:
                Intent intentView = new Intent(this, ViewlargeActivity.class);
                // The whole Wage object is sent under the key "BitmapPath", not a file path
                // string.
                intentView.putExtra("BitmapPath", wage);
                startActivity(intentView);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, another request code or a missing result intent leaves the current
        // record and screen unchanged.
        if (requestCode == 78 && resultCode == RESULT_OK && data != null) {
            wage = (Wage) data.getSerializableExtra("Wage");
            showWage(wage);
        }
    }

    /**
     * 方法功能：显示工资条
     */
    public void showWage(Wage wage) {
        if (wage == null) {
            return;
        }
        // The title and description both use the month field, and they are the only texts set for
        // every record type.
        titleText.setText(wage.month + "月工资条");
        descText.setText(wage.month + "月份实发工资(元)");
        // Type 1 is the no-salary case: the amount area shows the reason, or a fixed no-salary
        // text when the reason is empty, and the company and picture are hidden.
        if (wage.type == 1) {
            if (!TextUtils.isEmpty(wage.reason)) {
                moneyIntegerText.setText(wage.reason);
                moneyDecimalText.setVisibility(View.GONE);
            } else { //没有工资的时候,原因为空
                moneyIntegerText.setText("本月无工资");
                moneyDecimalText.setVisibility(View.GONE);
            }

            companyText.setVisibility(View.GONE);
            noSalaryImage.setVisibility(View.VISIBLE);
            noSalaryLayout.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.GONE);
            // The reason image is chosen only on an exact match with one of three reason strings;
            // any other reason keeps the image the layout already has.
            if ("请假了".equals(wage.reason)) {
                noSalaryImage.setImageResource(R.drawable.wage_qingjia_img);
            } else if ("刚换工作".equals(wage.reason)) {
                noSalaryImage.setImageResource(R.drawable.wage_huanwork_img);
            } else if ("在家没上班".equals(wage.reason)) {
                noSalaryImage.setImageResource(R.drawable.wage_nowork_img);
            }
        } else {
            // 显示实发工资
            noSalaryImage.setVisibility(View.GONE);
            noSalaryLayout.setVisibility(View.GONE);
            pictureView.setVisibility(View.VISIBLE);
            // The amount is split at the dot, e.g. 3500.5 becomes "3500" in the integer view and
            // ".5" in the decimal view; without a dot the decimal view is hidden.
            String salary = String.valueOf(wage.salary);
            if (!TextUtils.isEmpty(salary)) {
                if (salary.contains(".")) {
                    String[] result = salary.split("\\.");
                    moneyIntegerText.setText(result[0]);
                    moneyDecimalText.setText("." + result[1]);
                    moneyDecimalText.setVisibility(View.VISIBLE);
                } else {
                    moneyIntegerText.setText(salary);
                    moneyDecimalText.setVisibility(View.GONE);
                }
            }
            // 显示公司信息
            if (!TextUtils.isEmpty(wage.companyname)) {
                companyText.setText(wage.companyname);
            } else {
                companyText.setVisibility(View.GONE);
            }
            // 显示图片
            // 有本地图片路径则先读取本地图片
            if (!TextUtils.isEmpty(wage.localpath)) {
                Bitmap bitmap = loadLocalBitmap(wage.localpath);
                if (bitmap != null) {
                    // 本地图片有则优先显示
                    pictureView.setImageBitmap(bitmap);
                } else { //本地图片删除，对图片url处理
                    if (!TextUtils.isEmpty(wage.picture)) {
                        // The remote image is loaded asynchronously by Universal Image Loader into
                        // pictureView, using the shared display options and loading listener.
                        ImageLoader.getInstance().displayImage("http://cdn.wagestrip.example/" + wage.picture, pictureView, ImageOptions.getInstance().getDisplayOptions(), ImageOptions.getInstance().getLoadingListener());
                    } else {
                        // With neither a usable local file nor a remote name, the picture view is
                        // hidden and the placeholder drawable takes its place.
                        pictureView.setVisibility(View.GONE);
                        noSalaryImage.setVisibility(View.VISIBLE);
                        noSalaryLayout.setVisibility(View.VISIBLE);
                        noSalaryImage.setImageResource(R.drawable.wage_no_wage);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(wage.picture)) {
                    ImageLoader.getInstance().displayImage("http://cdn.wagestrip.example/" + wage.picture, pictureView, ImageOptions.getInstance().getDisplayOptions(), ImageOptions.getInstance().getLoadingListener());
                } else {
                    pictureView.setVisibility(View.GONE);
                    noSalaryImage.setVisibility(View.VISIBLE);
                    noSalaryLayout.setVisibility(View.VISIBLE);
                    noSalaryImage.setImageResource(R.drawable.wage_no_wage);
                }
            }
        }
        // 显示备注信息
        if (!TextUtils.isEmpty(wage.remark)) {
            remarkText.setText("备注：" + wage.remark);
            remarkText.setVisibility(View.VISIBLE);
        } else {
            remarkText.setVisibility(View.GONE);
        }
    }

    /**
     * 方法功能：读取本地图片，文件不存在或读取失败时返回null
     */
    private Bitmap loadLocalBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File bitmapFile = new File(path);
            if (bitmapFile.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

}
