/*
 * Shows the result of a payment: it asks the presenter for the result on open, and payResult maps
 * the returned code to a success, failure or pending display. The wording differs between renewal
 * and repayment, which the FashionStatue flag read in initEvents decides. A pending result
 * triggers exactly one delayed re-query. Either button then queries the open order, and
 * getOpenOrderSuccess or openError decide whether to clear the activity stack and return to
 * DgdEntranceActivity.
 */
package com.dalvario.modules.finance.dagongloan.helibaopay;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.helibaopay.biz.HeLiBaoPayResultPresenter;
import com.dalvario.modules.finance.dagongloan.helibaopay.view.HeLiBaoPayResultView;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 和利宝支付结果页面
 */

public class HeLiBaoPayResultActivity extends CustomBaseActivity<HeLiBaoPayResultPresenter> implements View.OnClickListener,
        HeLiBaoPayResultView {
    private Button bt_confirm;
    private ImageView iv_pay_status_img, btn_top_back;
    private TextView tv_pay_status_tips, tv_pay_result_tips, tv_top_title;
    // true 是续期 false 是 还款
    private boolean isXuqi = false;
    /**
     * This flag is set after the first pending result, so only one delayed re-query is ever
     * scheduled.
     */
    private boolean isGetBack=false;

    @Override
    public HeLiBaoPayResultPresenter createBiz() {
        return new HeLiBaoPayResultPresenter(this, this);
    }

    /**
     * 初始化试图
     */
    @Override
    protected void initViews() {
        iv_pay_status_img = (ImageView) getViewByID(R.id.iv_pay_status_img);
        btn_top_back = (ImageView) getViewByID(R.id.btn_top_back);
        tv_pay_status_tips = (TextView) getViewByID(R.id.tv_pay_status_tips);
        tv_pay_result_tips = (TextView) getViewByID(R.id.tv_pay_result_tips);
        tv_top_title = (TextView) getViewByID(R.id.tv_top_title);
        bt_confirm = (Button) getViewByID(R.id.bt_confirm);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        tv_top_title.setText("安心找工作");
        isXuqi = FashionStatue.Builder().isXq;
        // The dialog is dismissed by payResult or error, whichever the presenter calls.
        showLoadingDialog("加载中...", false);
        mvpBiz.queryPayResult();
        bt_confirm.setOnClickListener(this);
        btn_top_back.setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_helibao_pay_result;
    }

    @Override
    public void payResult(String code) {
        removeLoadDialog();
        //还款成功
        if (TextUtil.equals(code, "02000002")) {
            if (isXuqi) {
                // Index 0 holds the number of days and index 1 the latest start date. If the list
                // is missing or has fewer than two entries, the success branch changes only the
                // button's visibility.
                ArrayList<String> result = (ArrayList<String>) BaseApp.getInstance().getDataTable("XuqiData", true);
                if (result != null && result.size() > 1) {
                    String days = result.get(0);
                    String arrivalText = result.get(1);
                    iv_pay_status_img.setImageResource(R.drawable.pay_success);
                    tv_pay_status_tips.setText("延期入职成功");
                    tv_pay_result_tips.setVisibility(View.VISIBLE);
                    tv_pay_result_tips.setText("您已延期入职成功" + days + "天\n最迟入职时间为：" + arrivalText);
                }
            }else{
                iv_pay_status_img.setImageResource(R.drawable.repayicon);
                tv_pay_status_tips.setText("解除协议成功");
                tv_pay_result_tips.setVisibility(View.VISIBLE);
                tv_pay_result_tips.setText("您已解除协议成功，若有找工作需求，仍可通过安心找工作网申请入职奖励金");
            }
            bt_confirm.setVisibility(View.VISIBLE);
        }
        // 还款失败
        else if (TextUtil.equals(code, "02000003")) {
            iv_pay_status_img.setImageResource(R.drawable.pay_fail);
            tv_pay_result_tips.setVisibility(View.VISIBLE);
            if (isXuqi) {
                tv_pay_status_tips.setText("续期失败");
                tv_pay_result_tips.setText("很遗憾，续期没有成功，您可以点击确认重新申请续期");
            } else {
                tv_pay_status_tips.setText("还款失败");
                tv_pay_result_tips.setText("银行卡余额不足，请选择其他银行卡或添加新卡支付");
            }
            bt_confirm.setVisibility(View.VISIBLE);
        } else {
            // 处理中时只在第一次延迟 3 秒后再查询一次
            if(!isGetBack){
            	 // This posts a single re-query 3000 ms later through a Handler on the calling
            	 // thread's looper. If the second answer is still pending, the page stays in the
            	 // waiting state.
            	 Handler handler = new Handler();
                 handler.postDelayed(new Runnable(){
                 public void run() {
                         mvpBiz.queryPayResult();
                 }
                 }, 3000);
            }
            isGetBack=true;
            iv_pay_status_img.setImageResource(R.drawable.pay_wait);
            tv_pay_status_tips.setText("支付处理中，支付结果稍后会短信通知");
            // INVISIBLE, rather than GONE, keeps the tips view's space in the layout.
            tv_pay_result_tips.setVisibility(View.INVISIBLE);
            bt_confirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.bt_confirm:
            // Both buttons do the same thing: they check the order before leaving.
            case R.id.btn_top_back:
                showLoadingDialog("加载中...", false);
                mvpBiz.queryOpenOrder();
                break;
        }

    }

	@Override
	public void getOpenOrderSuccess(OrderNumber order) {
		removeLoadDialog();
		if(order!=null){
			// Status 0 clears the recorded stack and reopens the entrance screen. Any other status
			// only closes this page. A null order leaves the page open with the dialog dismissed.
			if(order.status==0){
				BaseApp.TaskActivityStackHolder.getStack().finishAll();;
				startActivity(DgdEntranceActivity.class);
			}
			finish();
		}

	}

	@Override
	public void openError(int sc, String msg) {
		removeLoadDialog();
		// sc 4 takes the same route as status 0. Any other code shows a toast before the page
		// closes.
		if(sc==4){
			BaseApp.TaskActivityStackHolder.getStack().finishAll();;
			startActivity(DgdEntranceActivity.class);
		}else{
			showShortToast("你的订单有变化，请重新打开");
		}
		finish();
	}

}
