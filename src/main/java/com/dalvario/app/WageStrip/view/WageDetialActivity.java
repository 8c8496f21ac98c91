/*
 * Shows one wage record passed in as JSON and lets the user edit it, enlarge its image or delete
 * it. initEvents parses the Wage from the Intent and hands it to setData. setData chooses between
 * a no-salary layout and a salary layout, splits the amount into whole and decimal parts, and
 * picks the slip image from a local file, the CDN or a placeholder. Editing goes through
 * WageStripSetActivity with request code 78, after which onActivityResult replaces the held wage
 * and runs setData again. Confirming the delete dialog removes the record through
 * SalaryDataManager and closes the screen.
 */
package com.dalvario.app.WageStrip.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.widget.SwitchDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class WageDetialActivity extends CustomBaseActivity implements View.OnClickListener {
    private RelativeLayout deleteLayout;
    private TextView moneyText;// 严格来说我叫整数字段
    private TextView moneyCentsText;// 严格来说我叫小数字段
    private TextView descText;
    private ImageView wageImage;
    private TextView companyText;
    private TextView remarkText;
    private Button editButton;
    private ImageView noSalaryImage;
    private TextView deleteText;
    private LinearLayout noSalaryLayout;
    /**
     * The record currently shown. It is replaced after a confirmed edit and used by every click
     * action.
     */
    private Wage wage;
    private TextView titleText;

    @Override
    protected int getLayoutID() {
        return R.layout.wage_detial_activity;
    }

    @Override
    protected void initViews() {
        deleteLayout = (RelativeLayout) getViewByID(R.id.rl_delete);
        //工资整数部分
        moneyText = (TextView) getViewByID(R.id.wage_detial_money_a);
        //有百分小数点的时候
        moneyCentsText = (TextView) getViewByID(R.id.wage_detial_money_b);

        descText = (TextView) getViewByID(R.id.wage_detial_desc);

        wageImage = (ImageView) getViewByID(R.id.wage_detial_img);
        companyText = (TextView) getViewByID(R.id.wage_detial_company);
        remarkText = (TextView) getViewByID(R.id.wage_detial_remark);
        editButton = (Button) getViewByID(R.id.wage_xiugai);
        noSalaryImage = (ImageView) getViewByID(R.id.wage_no_salary_img);
        noSalaryLayout = (LinearLayout) getViewByID(R.id.ll_wage_no_salary_img);

        deleteText = (TextView) getViewByID(R.id.tv_delete);
        titleText = (TextView) getViewByID(R.id.dagongloan_tv_title);

    }

    @Override
    protected void initEvents() {

        //获得传递过来的工资数据并显示
        Intent intent = getIntent();
        // Gson returns null when the Wage extra is absent; setData then leaves the views as laid
        // out.
        wage = new Gson().fromJson(intent.getStringExtra("Wage"), Wage.class);
        setData(this.wage);

        editButton.setOnClickListener(this);
        wageImage.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.wage_xiugai:
                Intent toWageStripSetIntent = new Intent(this, WageStripSetActivity.class);
                // The edit screen receives the wage as JSON under WAGE, together with type 1.
                // Request code 78 is what onActivityResult checks to pick up the changed record.
                toWageStripSetIntent.putExtra("WAGE", new Gson().toJson(wage));
                toWageStripSetIntent.putExtra("type", 1);
                startActivityForResult(toWageStripSetIntent, 78);
                break;
            case R.id.wage_detial_img:
                Intent intent2 = new Intent(WageDetialActivity.this, ViewlargeActivity.class);
                // ViewlargeActivity parses the same JSON back from the extra named BitmapPath.
                intent2.putExtra("BitmapPath", new Gson().toJson(wage));
                startActivity(intent2);
                break;
            case R.id.tv_delete:
                //提示是否确认删除
                final SwitchDialog dialog = new SwitchDialog(WageDetialActivity.this, "确认删除",
                        "是否确认删除本月数据", "确认", "取消");
                dialog.show();
                dialog.setListener(new SwitchDialog.SwitchDialogListener() {

                    @Override
                    public void onConfirm() {
                        if (WageDetialActivity.this != null) {
                            dialog.dismiss();
                        }
                        //按照传递过来的详细工资数据删除数据
                        SalaryDataManager.getInstance().deleteWage(wage);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the edit screen is handled; a cancelled edit or one
        // returning no data keeps the current wage and views.
        if (requestCode == 78 && resultCode == RESULT_OK && data != null) {
            String wageString = data.getStringExtra("Wage");
            // An empty result string keeps the previous wage, but setData still runs so the views
            // are redrawn from it.
            if (!TextUtil.isEmpty(wageString)) {
                this.wage = JsonUtil2.parseObject(wageString, Wage.class);
            }
            setData(this.wage);
        }


    }


    /**
     * A null wage leaves every view unchanged. Otherwise the title and description are built from
     * the month, e.g. month 5 gives 5月工资条.
     */
    public void setData(Wage wage) {
        if (wage != null) {
            titleText.setText(wage.getMonth() + "月工资条");
            descText.setText(wage.getMonth() + "月份实发工资(元)");

            // Type 1 marks a month without pay. The amount text is replaced by the reason or a
            // default message, and the image area is swapped for the no-salary layout.
            if (wage.getType() == 1) {//本地无工资情况
                if (!TextUtil.isEmpty(wage.getReason())) {
                    moneyText.setText(wage.getReason());
                    moneyCentsText.setVisibility(View.GONE);
                } else {
                    moneyText.setText("本月无工资");
                    moneyCentsText.setVisibility(View.GONE);
                }


                companyText.setVisibility(View.GONE);
                noSalaryImage.setVisibility(View.VISIBLE);
                noSalaryLayout.setVisibility(View.VISIBLE);
                wageImage.setVisibility(View.GONE);

                // Only these three reason strings map to an illustration. Any other reason leaves
                // noSalaryImage with whatever image it already had.
                if ("请假了".equals(wage.getReason())) {
                    noSalaryImage.setImageResource(R.drawable.wage_qingjia_img);
                } else if ("刚换工作".equals(wage.getReason())) {
                    noSalaryImage.setImageResource(R.drawable.wage_huanwork_img);

                } else if ("在家没上班".equals(wage.getReason())) {
                    noSalaryImage.setImageResource(R.drawable.wage_nowork_img);
                }
            } else {
                //有工资情况
                noSalaryImage.setVisibility(View.GONE);
                noSalaryLayout.setVisibility(View.GONE);
                wageImage.setVisibility(View.VISIBLE);

                //实发工资
                String money = String.valueOf(wage.getSalary());

                //设置工资
                if (!TextUtil.isEmpty(money)) {
                    if (money.contains(".")) {
                        // The dot is escaped because split takes a regular expression; an
                        // unescaped dot would match every character.
                        String[] split = money.split("\\.");
                        moneyText.setText(split[0]);
                        moneyCentsText.setText("." + split[1]);
                        moneyCentsText.setVisibility(View.VISIBLE);
                    } else {
                        moneyText.setText(money);
                        moneyCentsText.setVisibility(View.GONE);
                    }
                }

                // An empty company name hides the field instead of leaving a blank line.
                if (!TextUtil.isEmpty(wage.getCompanyname())) {
                    companyText.setText(wage.getCompanyname());
                } else {
                    companyText.setVisibility(View.GONE);
                }

                //工资条设置
                if (!TextUtil.isEmpty(wage.getLocalpath())) {
                    // Slip image priority: the decoded local file first, then the CDN picture,
                    // then the wage_no_wage placeholder inside the no-salary layout.
                    Bitmap loadBitmap = loadBitmap(wage.getLocalpath());
                    if (loadBitmap != null) {
                        wageImage.setImageBitmap(loadBitmap);
                    } else {//从网络加载
                        if (!TextUtil.isEmpty(wage.getPicture())) {
                            // The picture name is appended to the fixed CDN base URL. The display
                            // options and listener come from the shared post-photo loader.
                            ImageLoader.getInstance().displayImage("http://cdn.app.example/" + wage.getPicture(), wageImage,
                                    ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                                    ImageOptions.getPostPhotoLoader().getListener());
                        } else {//无网络上传
                            wageImage.setVisibility(View.GONE);
                            noSalaryImage.setVisibility(View.VISIBLE);
                            noSalaryLayout.setVisibility(View.VISIBLE);

                            noSalaryImage.setImageResource(R.drawable.wage_no_wage);
                        }
                    }
                } else {
                    //从网络加载
                    if (!TextUtil.isEmpty(wage.getPicture())) {
                        // Without a local path, the CDN picture is used directly, with the same
                        // fallback to the placeholder when the picture name is empty.
                        ImageLoader.getInstance().displayImage("http://cdn.app.example/" + wage.getPicture(),
                                wageImage, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
                    } else {
                        wageImage.setVisibility(View.GONE);
                        noSalaryImage.setVisibility(View.VISIBLE);
                        noSalaryLayout.setVisibility(View.VISIBLE);
                        noSalaryImage.setImageResource(R.drawable.wage_no_wage);
                    }
                }

            }

            //备注
            if (!TextUtil.isEmpty(wage.getRemark())) {
                // The remark is shown with a label prefix and hidden entirely when empty.
                remarkText.setText("备注：" + wage.getRemark());
                remarkText.setVisibility(View.VISIBLE);
            } else {
                remarkText.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Same decoding as in ViewlargeActivity: returns null for a missing file, undecodable data or
     * any exception.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bp = null;

        try {
            File file = new File(path);

            if (file.exists()) {
                bp = BitmapFactory.decodeFile(path);

            }
        } catch (Exception e) {

        }
        return bp;
    }
}
