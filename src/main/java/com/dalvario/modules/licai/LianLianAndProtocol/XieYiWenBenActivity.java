/*
 * Shows one of two static screens, chosen by the integer extra "fromwhere". With value 1 it shows
 * four agreement rows, and each row opens TextWebActivity with a title and a URL from LicaiConfig;
 * with any other value it shows a non-refreshable FAQ list built from two parallel string arrays.
 * initEvents relies on the views that initViews binds, so it must run after initViews. Every click
 * goes through onClick, which reports it to SensorsDataAutoTrackHelper before dispatching on the
 * view id.
 */
package com.dalvario.modules.licai.LianLianAndProtocol;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.LianLianAndProtocol.adapter.ProblemListAdapter;
import com.dalvario.modules.licai.LianLianAndProtocol.model.PayStatusEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Function  协议文本
 */
public class XieYiWenBenActivity extends CustomBaseActivity implements View.OnClickListener {
    //页面元素
    private FrameLayout leftBackLayout;
    private TextView titleText;
    private LinearLayout safeFundLayout, investConsultLayout, myBaifuLayout, lawLayout;
    private LinearLayout protocolLayout;
    private AutoListView problemList;
    /**
     * Holds the mode read from the intent: 1 means the agreement screen, and anything else,
     * including a missing extra (read as 0), means the FAQ screen.
     */
    private int fromWhere;
    //页面数据
    private ProblemListAdapter adapter;
    /**
     * Backing list handed to ProblemListAdapter; the adapter shows whatever loadProblems has added
     * to it.
     */
    private List<PayStatusEntity> payStatusList = new ArrayList<PayStatusEntity>();
    /**
     * problemTitles and problemAnswers are parallel: index i of each forms one FAQ entry, so both
     * must keep the same order and length.
     */
    String problemTitles[] = {"新人怎么购买理财产品（实名、绑卡等）？",
            "什么是银行预留手机号，银行卡一定要开通网银吗？", "提示“手机号已占用”，怎么办？",
            "支付失败怎么办？", "理财收益如何计算？", "申请提现后，取出的钱返回到哪里，多久能到账？"};
    String problemAnswers[] = {"第一步：点击进入要购买的理财产品；\n" +
            "第二步：输入购买金额，点击立即投资；\n" +
            "第三步：实名认证（必须是个人真实信息）；\n" +
            "第四步：绑定银行卡（银行卡对应的身份信息需和实名认证信息一致）；\n" +
            "第五步：填写银行预留手机号，接受验证码（确保上一步绑定的银行卡的预留手机号本人正在使用）；\n" +
            "第六步：完成支付，购买成功。",


            "1）银行预留手机号，是您在银行柜台办理银行卡时预留的手机号码，用于接收银行的通知。若不知道、没有、已不再使用银行预留手机号，为了您的资金安全，建议先至银行柜台更改预留手机号。\n" +
                    "\n" +
                    "2）购买理财产品，无需开通网银，但必须有银行预留手机号。",


            "购买理财产品，必须绑定手机号。若提示“手机号已占用”，说明你曾经使用手机号注册过示例工时，只要卸载重装后使用手机登陆即可成功购买。（若忘记密码，可在登陆页面点击“找回密码”找回）。更多问题，请加入官方QQ群：100000001。",


            "以下情况可能无法支付：\n" +
                    "1）实名认证信息和银行卡绑定的身份证信息不同；\n" +
                    "2）使用的是信用卡，不是储蓄卡/借记卡；\n" +
                    "3）预留手机号填写错误，无法接收验证码；\n" +
                    "4）预留手机号已不用，无法接受验证码；\n" +
                    "5）该银行不支持在本平台使用；\n" +
                    "6）未满18周岁。\n" +
                    "遇到无法支付问题，请加入官方QQ群：100000001。",


            "可预期收益=投资金额×预期年化收益率×理财期限（天数）÷365天",


            "理财产品到期后，平台会在1-4个工作日内进行还款操作。还款结束后，投资人可以在【我的理财-可取出金额】发起提现。提现后，取出的钱将返回到购买时使用的银行卡里，预计1~3个工作日到账。"};
    @Override
    protected void initViews() {
        // Only binds views; visibility, title text and listeners depend on the mode, so they are
        // set later in initEvents.
        leftBackLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        safeFundLayout = (LinearLayout) findViewById(R.id.ll_jiufuzijin);
        investConsultLayout = (LinearLayout) findViewById(R.id.ll_touzizixun);
        myBaifuLayout = (LinearLayout) findViewById(R.id.ll_wobaifu);
        lawLayout = (LinearLayout) findViewById(R.id.ll_falv);
        protocolLayout = (LinearLayout) findViewById(R.id.ll_proto_xieyi);
        problemList = (AutoListView) findViewById(R.id.alv_wenti);
    }

    @Override
    protected void initEvents() {
        // A missing extra yields the default 0, so any caller that does not pass 1 gets the FAQ
        // screen.
        fromWhere = getIntent().getIntExtra("fromwhere", 0);
        // Click listeners are attached to the four agreement rows only in this branch, so their
        // cases in onClick can only fire in agreement mode.
        if (fromWhere == 1) {//协议范本
            UmActionClick("xq_xyfb");
            problemList.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.VISIBLE);
            titleText.setText("协议范本");
            safeFundLayout.setOnClickListener(this);
            investConsultLayout.setOnClickListener(this);
            myBaifuLayout.setOnClickListener(this);
            lawLayout.setOnClickListener(this);
        } else {
            // FAQ mode hides the agreement rows and fills the list once from the in-code arrays;
            // no network request is made.
            protocolLayout.setVisibility(View.GONE);
            problemList.setVisibility(View.VISIBLE);
            titleText.setText("常见问题");
            // The list is filled before the adapter is created, so the first draw already has all
            // entries.
            loadProblems();
            // Refresh is disabled because the content is fixed and there is nothing to reload.
            problemList.setRefreshMode(ALVRefreshMode.DISABLE);
            adapter = new ProblemListAdapter(this, payStatusList);
            problemList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The back button is wired outside the branch, so it works in both modes.
        leftBackLayout.setOnClickListener(this);
    }


    /**
     * The loop bound 6 must match the length of both arrays: a shorter array throws
     * ArrayIndexOutOfBoundsException, and a longer one leaves its extra entries unshown.
     */
    private void loadProblems() {
        for (int i = 0; i < 6; i++) {
            PayStatusEntity entity = new PayStatusEntity();
            entity.problemTitle = problemTitles[i];
            entity.problemValue = problemAnswers[i];
            payStatusList.add(entity);
        }
    }

    /**
     * Dispatches on the id of the clicked view; an id with no matching case is still reported but
     * otherwise ignored.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
            // Each agreement case passes a display title and its LicaiConfig URL to openTextWeb;
            // only the law row also records its own UmActionClick event.
            case R.id.ll_jiufuzijin:
                openTextWeb("示例资金风险控制计划", LicaiConfig.controlPlanNoticeUrl);
                break;
            case R.id.ll_touzizixun://投资服务协议
                openTextWeb("投资咨询及管理服务协议", LicaiConfig.investManageNoticeUrl);
                break;
            case R.id.ll_wobaifu:// 平台服务协议
                openTextWeb("示例工时平台服务协议", LicaiConfig.jjbNoticeUrl);
                break;
            case R.id.ll_falv:
                UmActionClick("xq_flfx");
                openTextWeb("法律与风险保障", LicaiConfig.guaranteeNoticeUrl);
                break;
        }

    }

    /**
     * 打开文本网页
     */
    private void openTextWeb(String title, String systemUrl) {
        // Packs the title under "topTitle", the URL under "loadurl" and the string "XieYi" under
        // "fromWhere" for TextWebActivity to read.
        Intent intent = new Intent();
        intent.putExtra("topTitle", title);
        intent.setClass(context, TextWebActivity.class);
        intent.putExtra("loadurl", systemUrl);
        intent.putExtra("fromWhere", "XieYi");
        startActivity(intent);
        showAnimforStart();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_xieyiwenben_layout;
    }
}
