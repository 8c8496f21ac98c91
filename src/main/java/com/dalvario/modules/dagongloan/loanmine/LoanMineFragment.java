/*
 * Builds the loan module's "mine" page. initViews binds the rows and creates a
 * QuestionnairePresenter. initEvents hides the questionnaire row, asks the presenter for data and
 * attaches one click listener to the rows. The presenter answers through showQuestionnaire, which
 * shows the row and keeps the URL that the click handler later passes on. onResume refreshes the
 * badges from stored preferences and totals the held interest-free tickets, while onClick logs
 * analytics and opens the target screen for each row.
 */
package com.dalvario.modules.dagongloan.loanmine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.model.SwitchMy;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.contract.view.MyContractActivity;
import com.dalvario.modules.dagongloan.h5.RepaymentH5Activity;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.loanmine.Invitation.InvitationActivity;
import com.dalvario.modules.dagongloan.loanmine.presenter.QuestionnairePresenter;
import com.dalvario.modules.dagongloan.loanmine.questionnaire.QuestionnaireActivity;
import com.dalvario.modules.dagongloan.loanmine.questionnaire.QuestionnaireView;
import com.dalvario.modules.dagongloan.model.DgdSwitch;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Questionnaire;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.tickets.view.MyTicketsActivity;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

/**
 * "我的"页面
 */
public class LoanMineFragment extends CustomBaseFragment implements QuestionnaireView, View.OnClickListener {
    private RelativeLayout mineLoanLayout;
    private RelativeLayout questionnaireLayout;
    private RelativeLayout questionLayout;
    private RelativeLayout kefuLayout;
    private RelativeLayout webLayout;
    private RelativeLayout repaymentLayout;
    private TextView newQuestionTip;
    private View secondDivider;
    private ImageView thirdDivider;
    /**
     * Created in initViews and first used in initEvents, so initEvents depends on initViews having
     * already run.
     */
    private QuestionnairePresenter presenter;
    private List<SwitchMy> switches;
    /**
     * Set only in showQuestionnaire, which also makes the questionnaire row visible, so the row
     * can only be clicked after this URL has been assigned.
     */
    private String questionnaireUrl;
    private RelativeLayout shareLayout;
    private TextView shareLeftText;
    private TextView shareRightText;
    private ImageView dotImage;
    private TextView dotText;
    private ImageView questionnaireLine;

    private LinearLayout creditBonusLayout;
    private LinearLayout freeTicketsLayout;
    private TextView tipNew;
    private TextView ticketsMoneyText;

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_loanmine;
    }

    @Override
    protected void initViews(View mView) {
        mineLoanLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_mineloan);
        questionnaireLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_questionnaire);
        questionLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_question);
        kefuLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_kefu);
        newQuestionTip = (TextView) getViewByID(R.id.tv_new_ques);
        secondDivider = getViewByID(R.id.line2);
        thirdDivider = (ImageView) getViewByID(com.daasuu.ei.R.id.line3);
        webLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_web);
        dotImage = (ImageView) getViewByID(R.id.loan_raiders_iv_dot);
        repaymentLayout = (RelativeLayout) getViewByID(R.id.huankuan_rl_web);
        dotText = (TextView) getViewByID(R.id.loan_raiders_tv_dot);
        questionnaireLine = (ImageView) getViewByID(R.id.loanmine_rl_questionnaire_line);

        freeTicketsLayout = (LinearLayout) getViewByID(R.id.ll_free_tickets_mine);
        creditBonusLayout = (LinearLayout) getViewByID(R.id.ll_credit_bonus_mine);
        tipNew = (TextView) getViewByID(R.id.tv_tip_new);
        ticketsMoneyText = (TextView) getViewByID(R.id.tv_tickets_money);

        shareLayout = (RelativeLayout) getViewByID(R.id.loanmine_rl_share);
        shareLeftText = (TextView) getViewByID(R.id.loanmine_tv_share_left);
        shareRightText = (TextView) getViewByID(R.id.loanmine_tv_share_right);

        // The presenter gets this fragment as its QuestionnaireView, so its results come back
        // through showQuestionnaire or showError.
        presenter = new QuestionnairePresenter(this);
    }

    @Override
    protected void initEvents() {
        // The questionnaire row and its dividers start hidden; if no questionnaire arrives, or
        // only an error does, they stay hidden.
        questionnaireLayout.setVisibility(View.GONE);
        questionnaireLine.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        thirdDivider.setVisibility(View.GONE);
        presenter.loadQuestionnaire();
        switches = presenter.loadSwitches();
        // The share hint shows until the share row has been clicked once, because onClick then
        // stores 1 under this key.
        if (sp.get("loanmine_tv_share_right", 0) == 0) {
            shareRightText.setVisibility(View.VISIBLE);
        } else {
            shareRightText.setVisibility(View.GONE);
        }
        shareLayout.setVisibility(View.VISIBLE);

        // 更新指南小红点文案
        DgdSwitch tutorial = SwitchConfig.getTutorialEntryTips(context);
        // When no tutorial switch is configured, the label keeps its layout text; otherwise value
        // must be a colour string that Color.parseColor accepts, such as "#FF3300", or it throws.
        if (tutorial != null) {
            dotText.setText(tutorial.content);
            dotText.setTextColor(Color.parseColor(tutorial.value));
        }
        // Registers this fragment for all nine rows, so every tap lands in onClick and is told
        // apart by view id.
        setOnClickListener(this, mineLoanLayout, questionnaireLayout, questionLayout, kefuLayout, webLayout,
                repaymentLayout, creditBonusLayout, freeTicketsLayout, shareLayout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every tap is recorded here first; an id not matched by the switch below gets only this
        // auto-tracked click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.loanmine_rl_mineloan:// 我的借款
                SensorsTracker.trackClick("我的页面-我的借款", mineLoanLayout);
                // 友盟自定义事件
                UmActionClick("");
                dgq_mgr.insertOpLog("411", OpType.onClick);

                // The order is analytics, then the local op log, then navigation, so the tap is
                // logged before the contract list opens.
                startActivity(MyContractActivity.class);
                break;
            case R.id.loanmine_rl_questionnaire:// 问卷有奖条目的设置
                // 友盟自定义事件
                UmActionClick("shouye-youjiangwenda");
                SensorsTracker.trackClick("我的页面-有奖问卷", questionnaireLayout);
                dgq_mgr.insertOpLog("412", OpType.onClick);
                // The questionnaire screen receives the URL from showQuestionnaire under the "url"
                // extra.
                Intent intent = new Intent(getContext(), QuestionnaireActivity.class);
                intent.putExtra("url", questionnaireUrl);
                startActivity(intent);
                break;
            case R.id.loanmine_rl_question:// 常见问题
                // Adds user and order properties to this event through trackEvent, before the
                // plain click tracking.
                trackEvent("CommonProblemEvent");
                SensorsTracker.trackClick("我的页面-常见问题", questionLayout);
                // 友盟自定义事件
                UmActionClick("shouye-changjianwenti");
                dgq_mgr.insertOpLog("413", OpType.onClick);

                startActivity(DgdQuestionActivity.class);
                break;
            case R.id.loanmine_rl_kefu:// 联系客服
                trackEvent("ContactEvent");
                SensorsTracker.trackClick("我的页面-联系客服", kefuLayout);
                // 友盟自定义事件
                UmActionClick("shouye-lianxikefu");
                dgq_mgr.insertOpLog("414", OpType.onClick);
                BaseApp.isLogin();
                startActivity(ContactCustomerServiceActivity.class);
                break;
            case R.id.huankuan_rl_web:
                SensorsTracker.trackClick("我的页面-还款攻略", repaymentLayout);
                Intent intent3 = new Intent();
                intent3.setClass(context, RepaymentH5Activity.class);
                // The repayment guide page is built from the current host and always loaded over
                // http.
                intent3.putExtra("loadurl", "http://" + AppConfig.dgdHostCurrent
                        + "/web/guide/dgd/repayment_tutorial.html");
                startActivity(intent3);
                break;
            case R.id.loanmine_rl_web:
                trackEvent("lookStrategyEvent");
                SensorsTracker.trackClick("我的页面-借款攻略", webLayout);
                String versionname = VersionUtil.getVersionName();
                if (!versionname.equals(android.R.attr.versionName)) {
                    // Saving the current version name under versionNameLoan is what lets onResume
                    // hide the tutorial dot and label until the version name changes.
                    jjb_sp.saveString("versionNameLoan", versionname);
                }

                Intent intent2 = new Intent();
                intent2.setClass(context, WebviewActivity.class);
                intent2.putExtra("stauts", 1);
                // High-density screens get the tutorial_high page and all others get tutorial_low,
                // both on the current host.
                if (DensityUtil.isHighDensity(context)) {// 高清
                    intent2.putExtra("loadurl", "http://" + AppConfig.dgdHostCurrent
                            + "/web/guide/dgd/tutorial_high.html");
                } else {// 低清
                    intent2.putExtra("loadurl", "http://" + AppConfig.dgdHostCurrent
                            + "/web/guide/dgd/tutorial_low.html");
                }
                intent2.putExtra("webView_title", "安心记加班");
                startActivity(intent2);
                break;
            case R.id.ll_credit_bonus_mine:// 信用奖金
                SensorsTracker.trackClick("我的页面-信用奖金", creditBonusLayout);
                // Credit bonus only shows a "coming soon" toast and opens nothing.
                showShortToast("敬请期待");
                break;
            case R.id.ll_free_tickets_mine:// 免息券
                SensorsTracker.trackClick("我的页面-免息卷", freeTicketsLayout);
                startActivity(MyTicketsActivity.class);
                break;
            case R.id.loanmine_rl_share:// 分享
                // The flag is stored and the hint hidden before leaving, so the hint stays gone
                // here and on later initEvents runs.
                sp.put("loanmine_tv_share_right", 1);
                shareRightText.setVisibility(View.GONE);
                startActivity(InvitationActivity.class);
                break;
        }

    }
    
    /**
     * Sends eventName with three properties: isNewUser, isOrderNumber and a status label for the
     * cached order. If anything throws, such as a JSONException or a failing cache lookup, no
     * event is sent; the error is printed and reported through trackException.
     */
    private void trackEvent(String eventName) {
    	JSONObject properties = new JSONObject();
        try {
        	properties.put("isNewUser", FashionStatue.Builder().isInterest);
        	properties.put("isOrderNumber", sp.get("dgdGetOderTrue", false));
        	OrderNumber order = OrderNumberCache.loadOrderNumber();
        	if(order != null){
        		String status = "";
        		// Turns the order status code into a label followed by the raw code. For example,
        		// status 126 gives "电审:126" and 131 gives "等待放款:131", while 0 and any unlisted
        		// code give "无" plus the code, such as "无:0".
        		switch (order.status) {
        		case 0:
        			status = "无";
        			break;
        		case 3:
        		case 110:
        		case 113:
        		case 116:
        		case 119:
        		case 123:
        		case 125:
        		case 129:
        		case 134:
        			status = "订单拒绝";
        			break;
        		case 102:
        		case 154:
        			status = "聚信立填写服务密码";
        			break;
        		case 126:
        		case 128:
        		case 130:
        			status = "电审";
        			break;
        		case 108:
        		case 109:
        		case 111:
        		case 112:
        		case 114:
        		case 118:
        		case 124:
        			status = "审核中";
        			break;
        		case 120:
        		case 147:
        			status = "绑定银行卡";
        			break;
        		case 131:
        		case 132:
        			status = "等待放款";
        			break;
        		case 122:
        		case 148:
        			status = "人脸识别";
        			break;
        		case 159:
        			status = "短信验证码校验";
        			break;
        		default:
        			status = "无";
        			break;
        		}
        		properties.put("OrderNumberStatue", status+":"+order.status);
        	}else{
        		// With no cached order, the property is a bare "无" with no code appended.
        		properties.put("OrderNumberStatue", "无");
        	}
        	
        	SensorsTracker.trackEvent(eventName, properties);
		} catch (Exception e){
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), eventName);
		}
    	
    }

    @Override
    public void showQuestionnaire(Questionnaire questionnaire) {
        if (questionnaire != null) {
            questionnaireUrl = questionnaire.value;
            // The new-question tip shows when the stored "questionnaire" value differs from this
            // URL; this class only reads that key.
            if (!sp.get("questionnaire", "").equals(questionnaireUrl)) {
                newQuestionTip.setVisibility(View.VISIBLE);
            }
            questionnaireLayout.setVisibility(View.VISIBLE);
            questionnaireLine.setVisibility(View.VISIBLE);
            // While the row is visible, the second divider stays hidden and the third divider
            // separates the rows.
            secondDivider.setVisibility(View.GONE);
            thirdDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true "ok" flag hides the new-question tip on each resume, overriding what
        // showQuestionnaire showed.
        if (sp.get("ok", false)) {
            newQuestionTip.setVisibility(View.GONE);
        }
        // The default "0" applies when the web row has never been clicked, so the tutorial dot and
        // label show until then.
        String versionName = jjb_sp.getString("versionNameLoan", "0");
        if (VersionUtil.getVersionName().equals(versionName)) {
            dotImage.setVisibility(View.GONE);
            dotText.setVisibility(View.GONE);
        } else {
            dotImage.setVisibility(View.VISIBLE);
            dotText.setVisibility(View.VISIBLE);

        }
        // With a null list, the ticket badge and money text keep their previous state.
        List<Tickets> holdTickets = DialogDataHelper.getHoldTickets();
        if (holdTickets != null) {
            // Counts are compared before tickets with status -1 are removed, so removed tickets
            // still count toward this check against the stored ticketsSize.
            int ticketsSize = sp.get("ticketsSize", 0);
            if (holdTickets.size() != ticketsSize) {
                tipNew.setVisibility(View.VISIBLE);
            } else {
                tipNew.setVisibility(View.GONE);
            }
            // Walking backwards keeps remove(j) from shifting entries not yet visited. ticketType
            // must hold two integers joined by "&": "100&20" gives ticketAllMoney 100 and
            // ticketMoney 20, and any other form throws.
            for (int j = holdTickets.size() - 1; j >= 0; j--) {
                holdTickets.get(j).ticketMoney = Integer.parseInt(holdTickets.get(j).ticketType
                        .split("&")[1]);
                holdTickets.get(j).ticketAllMoney = Integer.parseInt(holdTickets.get(j).ticketType
                        .split("&")[0]);
                if (holdTickets.get(j).status == -1) {
                    holdTickets.remove(j);
                }
            }
            int ticketMoneySum = 0;
            if (holdTickets != null && holdTickets.size() > 0) {
                for (int i = 0; i < holdTickets.size(); i++) {
                    // Only tickets with status 0 for which daysBetween(invalidate, current date)
                    // returns zero or less are added. For example, two such tickets worth 20 and
                    // 30 show "免息券 50元".
                    if (DateUtils.daysBetween(holdTickets.get(i).invalidate, DateUtil2.getCurrentDate()) <= 0
                            && holdTickets.get(i).status == 0) {
                        ticketMoneySum += holdTickets.get(i).ticketMoney;
                    }
                }
            }
            // A zero total hides the new-ticket tip even when the count check above showed it.
            if (ticketMoneySum == 0) {
                tipNew.setVisibility(View.GONE);
            }
            ticketsMoneyText.setText("免息券 " + ticketMoneySum + "元");
        }
    }
}
