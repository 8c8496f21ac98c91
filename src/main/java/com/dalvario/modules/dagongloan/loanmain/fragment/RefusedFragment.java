/*
 * Shows a refusal screen from a DgdRefuse, either passed through newInstance arguments or fetched
 * from the server when none was passed. Type 1 shows a days, hours and minutes countdown parsed
 * from dateArr.time and lowered once a minute by a Timer whose task posts to the UI thread. Type 2
 * shows the refused-item layout instead. initViews looks up the views that initEvents later fills,
 * and onDestroy cancels the timer.
 */
package com.dalvario.modules.dagongloan.loanmain.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.weight.DashedLine;

import java.util.Timer;
import java.util.TimerTask;

public class RefusedFragment extends CustomBaseFragment {

    private DashedLine dashLine1;
    private DashedLine dashLine2;
    private DashedLine horizontalLine1;
    private TextView dateView;
    private TextView unitView;
    private DashedLine horizontalLine2;
    private LinearLayout countdownLayout;
    private TextView daysView;
    private TextView hoursView;
    private LinearLayout refusedItemLayout;
    private TextView minutesView;
    private DgdRefuse refuseInfo;
    private Timer countdownTimer;
    private int countdownSeconds;
    private int countdownHours;
    private int countdownDays;
    private String dateTimeText;
    private String dayPart;
    private String hourPart;
    private String minutePart;

    /**
     * The DgdRefuse travels as a Serializable argument under "refuse", which initEvents reads
     * back; a null argument makes the fragment load it from the network instead.
     */
    public static RefusedFragment newInstance(DgdRefuse refuse) {
        Bundle args = new Bundle();
        args.putSerializable("refuse",refuse);
        RefusedFragment fragment = new RefusedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_refuse;
    }

    @Override
    protected void initViews(View rootView) {

        dateView = (TextView) rootView.findViewById(R.id.tv_dgd_sheyuDay);
        unitView = (TextView) rootView.findViewById(R.id.tv_dgd_sheyuDay_unit);
        daysView = (TextView) rootView.findViewById(R.id.tv_dgd_djs_day);
        hoursView = (TextView) rootView.findViewById(R.id.tv_dgd_djs_hour);
        minutesView = (TextView) rootView.findViewById(R.id.tv_dgd_djs_min);

        refusedItemLayout = (LinearLayout) rootView.findViewById(R.id.ll_dgd_yjdj_item);
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.ll_dgd_djs_item);
        dashLine1 = (DashedLine) rootView.findViewById(R.id.dash_view1);
        dashLine2 = (DashedLine) rootView.findViewById(R.id.dash_view2);
        horizontalLine1 = (DashedLine) rootView.findViewById(R.id.horizontal_line1);
        horizontalLine2 = (DashedLine) rootView.findViewById(R.id.horizontal_line2);
    }

    @Override
    protected void initEvents() {

        refuseInfo = (DgdRefuse) getArguments().getSerializable("refuse");

        // The dashed lines get width 10, and the two horizontal ones get an end point at x =
        // mScreenWidth, y = 0.
        dashLine1.setWidth(10);
        dashLine2.setWidth(10);
        horizontalLine1.setWidth(10);
        horizontalLine1.setEndPoint(mScreenWidth, 0);
        horizontalLine2.setWidth(10);
        horizontalLine2.setEndPoint(mScreenWidth, 0);
        if (refuseInfo != null) {
            showRefuseInfo(refuseInfo);
        } else {
            fetchRefuseInfo();
        }
    }

    private void fetchRefuseInfo() {
        HttpRequest.request(LoanApi.getRefuseInfo(),new ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, String msg, Object object) {

                 // An unparseable response leaves the view blank; one that arrives after the
                 // fragment has left is dropped, so no countdown starts that onDestroy cannot stop.
                 refuseInfo=JsonUtil2.parseObject(object,DgdRefuse.class);
                if (refuseInfo != null && isAdded()) {
                    showRefuseInfo(refuseInfo);
                }
            }

            @Override
            public void onFailure(int responseCode, String msg, Object object) {

                // A failed fetch only shows the message; both layouts keep whatever visibility
                // they already had.
                showShortToast(msg);
            }
        });
    }

    private void showRefuseInfo(DgdRefuse refuse) {
        // A type other than 1 or 2 changes nothing on screen.
        if (refuse.type == 1) {
            // Starting the timer before the counters are parsed works because its first tick is
            // scheduled 60 seconds later.
            startCountdown();
            countdownLayout.setVisibility(View.VISIBLE);
            refusedItemLayout.setVisibility(View.GONE);

            dateTimeText = refuse.dateArr.time;
            // The text is cut at 天, 小, 时 and 分: for "2天5小时30分" the parts are "2", "5" and "30".
            // Each part must be a plain integer, or parseInt below throws.
            dayPart = dateTimeText.substring(0, dateTimeText.indexOf("天"));
            hourPart = dateTimeText.substring(dateTimeText.indexOf("天") + 1, dateTimeText.indexOf("小"));
            minutePart = dateTimeText.substring(dateTimeText.indexOf("时") + 1, dateTimeText.indexOf("分"));

            dateView.setText(refuse.dateArr.date);
            unitView.setText(refuse.dateArr.timeType);

            daysView.setText(dayPart);
            hoursView.setText(hourPart);
            minutesView.setText(minutePart);

            // countdownSeconds holds the minute part, matching the one-minute timer period.
            countdownSeconds = Integer.parseInt(minutePart);
            countdownHours = Integer.parseInt(hourPart);
            countdownDays = Integer.parseInt(dayPart);

        } else if (refuse.type == 2) {
            countdownLayout.setVisibility(View.GONE);
            refusedItemLayout.setVisibility(View.VISIBLE);
        }
    }

    //开启计时的方法
    private void startCountdown() {
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                 getActivity().runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         // Each tick removes one minute. When minutes reach 0 they wrap to 59 and
                         // an hour is taken. An hour count below 0 borrows a day, or with no days
                         // left pins everything at 0 and shows 0 分钟. Example: 1天0小时1分 goes to
                         // minutes 0, wraps to 59, hours -1, then 23 hours and 0 days.
                         countdownSeconds--;
                         if (countdownSeconds <= 0) {
                             countdownSeconds = 59;
                             countdownHours--;

                             if (countdownHours < 0) {
                                 if (countdownDays > 0) {
                                     // A day rolls over to 23 hours.
                                     countdownHours = 23;
                                     countdownDays--;
                                     dateView.setText("" + countdownDays);
                                     unitView.setText("天");
                                 } else {
                                     countdownHours = 0;
                                     countdownDays = 0;
                                     countdownSeconds = 0;
                                     dateView.setText("0");
                                     unitView.setText("分钟");
                                 }
                             } else {
                                 // Once no days remain, dateView shows the remaining hours with
                                 // unit 小时, and when the hours are also gone the branch below
                                 // shows minutes with 分钟.
                                 if (countdownDays <= 0) {
                                     dateView.setText("" + countdownHours);
                                     unitView.setText("小时");
                                 }
                             }
                         } else {
                             if (countdownDays <= 0 && countdownHours <= 0) {
                                 dateView.setText("" + countdownSeconds);
                                 unitView.setText("分钟");
                             }
                         }

                         // The three detail fields are refreshed on every tick, whichever branch
                         // ran.
                         minutesView.setText("" + countdownSeconds);
                         hoursView.setText("" + countdownHours);
                         daysView.setText("" + countdownDays);
                     }
                 });
            }
        };

        countdownTimer = new Timer();
        // The task first runs after 60 seconds and then every 60 seconds on the Timer's own
        // thread, which is why the UI work above goes through runOnUiThread.
        countdownTimer.schedule(timeTask, 1000 * 60, 1000 * 60);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep calling getActivity() after
        // the fragment is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
