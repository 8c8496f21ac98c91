/*
 * Shows the user's menu page, with four rows that all share this fragment as their click listener.
 * onClick picks the action by view id: open the application list for a result, open customer
 * service, open messages after recording a named click, or start a QQ chat. initViews must run
 * before initEvents, since it finds the layouts the listeners are set on.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.modules.finance.dagongloan.contract.view.MyContractActivity;
import com.dalvario.modules.finance.dagongloan.message.view.MessageActivity;
import com.dalvario.util.QqChatUtil;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoanMineFragment extends CustomBaseFragment implements
        View.OnClickListener {
    private RelativeLayout myApplicationLayout;
    private RelativeLayout contactKefuLayout;
    private RelativeLayout messageLayout;

    private RelativeLayout qqLayout;


    @Override
    protected void initViews(View mParentView) {
        myApplicationLayout = (RelativeLayout) mParentView
                .findViewById(R.id.my_application);
        contactKefuLayout = (RelativeLayout) mParentView
                .findViewById(R.id.contact_kefu);
        messageLayout = (RelativeLayout) mParentView
                .findViewById(R.id.message);
        qqLayout = (RelativeLayout) mParentView
                .findViewById(R.id.rl_to_QQ);
    }

    @Override
    protected void initEvents() {
        myApplicationLayout.setOnClickListener(this);
        contactKefuLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the three activity-launching cases assign intent; any other id leaves it null and
        // nothing happens.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_application://我的申请件
                intent = new Intent(getActivity(), MyContractActivity.class);
                // Started with request code 233, so any result comes back to onActivityResult with
                // that code.
                startActivityForResult(intent, 233);
                break;
            case R.id.contact_kefu://联系客服
                intent = new Intent(getActivity(), ContactCustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.message:
                // Records a named click on top of the automatic tracking above.
                SensorsTracker.trackClick("我的页面-我的消息", messageLayout);
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_to_QQ:
                // The number string is passed to QqChatUtil as is.
                QqChatUtil.openQqChat(getActivity(), "1000000001");
                break;
        }
    }
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

}
