/*
 * Shows a small dialog with four strings passed to the constructor: a service fee, a penalty, a
 * total and a date. The constructor only stores them, and initView writes them into the layout's
 * text views once the base dialog has built them. initListener makes the confirm button record the
 * click with the analytics helper and then close the dialog.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 明细弹出框
 */
public class RepaymentDetailDialog extends CustomDialog
{
    
    public String service ;
    public String weiyue ;
    public String all ;
    private String date ;
    
    private TextView weiyueView ;
    private TextView allView ;
    private TextView serviceView ;
    private Button confirmButton;
    private TextView dateView ;
    /**
     * 构造方法
     * @param context : 上下文
     * @param service : 服务费
     * @param weiyue : 违约金
     * @param all : 总额
     * @param date : 日期
     */
    public RepaymentDetailDialog(Context context,String service,String weiyue,String all, String date)
    {
        // The values are kept in fields because the views do not exist yet; initView reads them
        // later.
        super(context);
        this.service = service ;
        this.weiyue = weiyue ;
        this.all = all ;
        this.date = date ;

    }
    
    @Override
    protected void initView()
    {
        weiyueView = (TextView) findView(R.id.tv_weiyue) ;
        allView = (TextView) findView(R.id.tv_all) ;
        serviceView = (TextView) findView(R.id.tv_fuwu) ;
        dateView = (TextView) findView(R.id.tv_date);
        confirmButton = (Button) findView(R.id.determinedetaildialog_btn_confim);

        // The strings are shown exactly as the caller passed them, so any formatting of amounts or
        // dates must be done before the constructor is called.
        weiyueView.setText(weiyue);
        serviceView.setText(service);
        allView.setText(all);
        dateView.setText(date);
    }
    
    
    @Override
    protected void initListener()
    {
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.rrpayment_detail_layout;
    }
    
    
}
