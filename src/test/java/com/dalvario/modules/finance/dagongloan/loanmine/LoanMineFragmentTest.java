package com.dalvario.modules.finance.dagongloan.loanmine;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.loanmine.questionnaire.QuestionnaireActivity;
import com.dalvario.modules.dagongloan.tickets.view.MyTicketsActivity;
import com.dalvario.modules.finance.dagongloan.message.view.MessageActivity;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.contract.view.MyContractActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.LoanTestSupport;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.dalvario.dgq.ForumTestSupport.shows;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.json;
import static com.dalvario.dgq.ForumTestSupport.waitFor;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.next;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.order;
import static com.dalvario.modules.finance.dagongloan.LoanTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan "mine" tab: the user's contracts, customer service, messages, tickets and questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class LoanMineFragmentTest {
    @BeforeClass
    public static void startServer() {
        LoanTestSupport.start();
    }
    @Before
    public void login() {
        LoanTestSupport.start();
        LoanTestSupport.login();
    }
    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void mineTabOpensContractsAndCustomerService() {
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        loan.findViewById(R.id.dagongloan_ll_bottom_right).performClick();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.my_application).performClick();
        Intent contracts = next(loan);
        assertEquals(MyContractActivity.class.getName(), contracts.getComponent().getClassName());
        MyContractActivity list = Robolectric.buildActivity(MyContractActivity.class, contracts).setup().get();
        waitFor(() -> LoanTestSupport.requested("dgd_order/my_order_list"));

        loan.findViewById(R.id.contact_kefu).performClick();
        Intent service = next(loan);
        assertEquals(ContactCustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ContactCustomerServiceActivity.class, service).setup().get().isFinishing());
    }

    /** Messages: the tab's message row lists the loan user's own messages. */
    @Test
    public void messagesOfTheUserAreListed() {
        server().store().add("dgd_messages", json("{uid:7,title:'还款提醒',message:'您的借款将于3日后到期',modifyTime:'2026-12-01 09:00'}"));
        server().store().add("dgd_messages", json("{uid:8,title:'别人的消息',message:'-',modifyTime:'2026-12-01 09:00'}"));
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, LoanTestSupport.enter()).setup().get();
        loan.findViewById(R.id.dagongloan_ll_bottom_right).performClick();
        ShadowLooper.idleMainLooper();
        loan.findViewById(R.id.message).performClick();
        Intent opened = next(loan);
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        waitFor(() -> shows(messages, "还款提醒"));
        assertTrue(shows(messages, "您的借款将于3日后到期"));
        assertFalse(shows(messages, "别人的消息"));
    }

    /** The older mine tab (old open orders): the user's free-interest tickets and the questionnaire. */
    @Test
    public void oldMineTabShowsTicketsAndQuestionnaire() {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(month.getTime());
        server().store().add("dgd_tickets", json("{uid:7,ticketType:'100&5',status:0,invalidate:'" + until + "'}"));
        String url = "http://web.corp.example/web/dgd/questionnaire.html";
        server().store().add("dgd_questionnaires", json("{value:'" + url + "'}"));
        order("{pid:2,status:109,old:true}");
        Intent opened = LoanTestSupport.enter();
        FragmentActivity examine = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new.class, opened).setup().get();
        examine.findViewById(R.id.dagongloan_ll_bottom_right).performClick();
        waitFor(() -> shows(examine, "免息券 5元"));
        waitFor(() -> examine.findViewById(R.id.loanmine_rl_questionnaire).getVisibility() == View.VISIBLE);

        examine.findViewById(R.id.loanmine_rl_questionnaire).performClick();
        Intent questionnaire = next(examine);
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertEquals(url, questionnaire.getStringExtra("url"));
        Robolectric.buildActivity(QuestionnaireActivity.class, questionnaire).setup();
        assertEquals(url, PreferenceStore.getInstance().get("questionnaire", ""));

        examine.findViewById(R.id.ll_free_tickets_mine).performClick();
        Intent tickets = next(examine);
        assertEquals(MyTicketsActivity.class.getName(), tickets.getComponent().getClassName());
        MyTicketsActivity list = Robolectric.buildActivity(MyTicketsActivity.class, tickets).setup().get();
        assertTrue(shows(list, "借100元用"));
        assertTrue(shows(list, "有效期至 " + until.replace("-", ".")));
    }

    /** After the first page of messages, scrolling to the end asks for page 2 (new and older screen). */
    @Test
    public void messagesLoadSecondPageNext() {
        server().store().add("dgd_messages", json("{uid:7,title:'还款提醒',message:'您的借款将于3日后到期',modifyTime:'2026-12-01 09:00'}"));
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(MessageActivity.class,
                com.dalvario.modules.dagongloan.message.view.MessageActivity.class)) {
            android.app.Activity messages = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> shows(messages, "还款提醒"));
            com.dalvario.dgq.ForumTestSupport.settle();
            int before = server().requests().size();
            ((com.dalvario.dgq.view.AutoListView) messages.findViewById(R.id.message_lv_showmessage)).triggerLoad();
            waitFor(() -> server().requests().subList(before, server().requests().size()).stream()
                    .anyMatch(r -> r.contains("dgd_message/list")));
            assertTrue(server().requests().subList(before, server().requests().size()).stream()
                    .anyMatch(r -> r.contains("dgd_message/list") && r.matches(".*[?&]page=2(&.*)?")));
        }
    }

    /** The older message screen shows its cached page first; a refresh that finds none left empties it. */
    @Test
    public void oldMessageScreenEmptiesWhenCachedMessagesAreGone() {
        server().store().add("dgd_messages", json("{uid:7,title:'还款提醒',message:'您的借款将于3日后到期',modifyTime:'2026-12-01 09:00'}"));
        Class<com.dalvario.modules.dagongloan.message.view.MessageActivity> screen =
                com.dalvario.modules.dagongloan.message.view.MessageActivity.class;
        android.app.Activity first = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> shows(first, "还款提醒"));
        server().store().remove("dgd_messages", "uid", "7");
        // Not yet shown, so the cached and the fresh answer both arrive before the list is laid out.
        org.robolectric.android.controller.ActivityController<com.dalvario.modules.dagongloan.message.view.MessageActivity> again =
                Robolectric.buildActivity(screen).create();
        android.widget.ListView list = again.get().findViewById(R.id.message_lv_showmessage);
        // The empty view is set by each answer; only the fresh one leaves the list empty.
        waitFor(() -> list.getEmptyView() != null && list.getAdapter().isEmpty());
        android.app.Activity messages = again.start().resume().visible().get();
        assertFalse(shows(messages, "还款提醒"));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_empty).getVisibility());
    }

    /** The older mine tab's share row opens the share screen and clears its red tip. */
    @Test
    public void oldMineTabShareOpensShareScreen() {
        order("{pid:2,status:109,old:true}");
        FragmentActivity examine = Robolectric.buildActivity(
                com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new.class, LoanTestSupport.enter()).setup().get();
        examine.findViewById(R.id.dagongloan_ll_bottom_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, examine.findViewById(R.id.loanmine_tv_share_right).getVisibility());
        examine.findViewById(R.id.loanmine_rl_share).performClick();
        Intent share = next(examine);
        assertEquals(com.dalvario.modules.dagongloan.loanmine.Invitation.InvitationActivity.class.getName(),
                share.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(com.dalvario.modules.dagongloan.loanmine.Invitation.InvitationActivity.class, share)
                .setup().get().isFinishing());
        assertEquals(View.GONE, examine.findViewById(R.id.loanmine_tv_share_right).getVisibility());
    }

    /** The message screen's customer-service button opens customer service (new and older screen). */
    @Test
    public void messageScreenOpensCustomerService() {
        java.util.Map<Class<? extends android.app.Activity>, Class<?>> screens = new java.util.LinkedHashMap<>();
        screens.put(MessageActivity.class, ContactCustomerServiceActivity.class);
        screens.put(com.dalvario.modules.dagongloan.message.view.MessageActivity.class,
                com.dalvario.modules.dagongloan.loanmine.ContactCustomerServiceActivity.class);
        for (java.util.Map.Entry<Class<? extends android.app.Activity>, Class<?>> screen : screens.entrySet()) {
            android.app.Activity messages = Robolectric.buildActivity(screen.getKey()).setup().get();
            messages.findViewById(R.id.message_btn_kefu).performClick();
            assertEquals(screen.getValue().getName(), next(messages).getComponent().getClassName());
        }
    }

    /** The older customer-service screen: a next page of questions that fails offline ends its loading and offers to load again. */
    @Test
    public void oldCustomerServiceQuestionPageFailsOffline() {
        for (int i = 0; i < 31; i++) {
            server().store().add("dgd_questions", json("{category_id:1,title:'问题" + i + "'}"));
        }
        android.app.Activity contact = Robolectric.buildActivity(com.dalvario.modules.dagongloan.loanmine.CustomerConstact.class).setup().get();
        waitFor(() -> shows(contact, "问题29"));
        ShadowLooper.idleMainLooper();
        shadowOf((android.net.ConnectivityManager) contact.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        android.widget.AbsListView list = contact.findViewById(R.id.alv_contact_listview);
        ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the list is at its end
        assertTrue(shows(contact, "点击加载更多"));
    }
}
