/*
 * Shows a user's medals in two grids, earned and not yet earned, loaded through AllMedalBiz, which
 * calls back deRefreshUI with the response JSON or showToast with an error. Tapping a cell puts
 * that grid's whole list into the application's shared data table under "allmedal" and opens
 * MedalShowActivity at the tapped position. When a claim stores is_get=1 in preferences, the next
 * onResume reloads the lists; when opened with from=task, onResume opens MedalAlertDailogActivity
 * once, forwarding the medal extras from the intent.
 */
package com.dalvario.medal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.MedalAdapter;
import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.dalvario.api.MedalApi;
import com.dalvario.dgq.view.GrivdViewWithScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AllMedalActivity extends CustomBaseActivity<AllMedalBiz> implements View.OnClickListener, AllMedalView{
    private TextView countText;
    /**
     * Whose medals are shown; it is compared with the logged-in uid to pick own-versus-other
     * wording.
     */
    private int userId = 0;

    private MedalAdapter notGotAdapter, gotAdapter;
    private TextView emptyText,titleText,gotLabel;
    private MedalApi medalParser;
    private GrivdViewWithScrollView notGotGrid, gotGrid;
    private List<MedalData> notGotMedals, gotMedals;

    private ImageView backButton;
    /**
     * These fields and the int fields below come from the launching intent and are only forwarded
     * to the alert in onResume.
     */
    private String fromPage, medalName, medalIcon;
    private int medalId, money, experience;
    @Override
    public AllMedalBiz createBiz() {
        return new AllMedalBiz(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MedalShowActivity sets this to 1 after a successful claim; it is removed after reloading
        // so a later resume does not fetch again.
        if (sp.get("is_get", 0)==1) {
            loadMedals();
            sp.remove("is_get");
        }
        // Cleared to an empty string after launching, so the alert opens once rather than on every
        // resume.
        if (fromPage!=null&&fromPage.equals("task")) {
            Intent intent2Alert = new Intent(context, MedalAlertDailogActivity.class);
            intent2Alert.putExtra("um_id", medalId);
            intent2Alert.putExtra("medal_name", medalName);
            intent2Alert.putExtra("icon", medalIcon);
            intent2Alert.putExtra("experience", experience);
            intent2Alert.putExtra("money", money);
            // is_get=1 makes the alert show its already-claimed text and share action.
            intent2Alert.putExtra("is_get", 1);
            startActivity(intent2Alert);
            fromPage="";
        }
    }
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText=(TextView)findViewById(R.id.tv_back);
        titleText.setText("勋章中心");
        gotLabel=(TextView)findViewById(R.id.tv_my_medal);
        emptyText = (TextView) findViewById(R.id.tv_no_medal);
        gotGrid = (GrivdViewWithScrollView) findViewById(R.id.gv_my_medal);
        notGotGrid = (GrivdViewWithScrollView) findViewById(R.id.gv_all_medal);
        countText = (TextView) findViewById(R.id.tv_my_medal_count);
    }
    @Override
    protected void initEvents() {
        medalParser = new MedalApi();
        userId = getIntent().getIntExtra("uid", 0);
        fromPage=getIntent().getStringExtra("from");
        medalName=getIntent().getStringExtra("medal_name");
        medalIcon=getIntent().getStringExtra("icon");
        money=getIntent().getIntExtra("money", 0);
        experience=getIntent().getIntExtra("experience", 0);
        medalId=getIntent().getIntExtra("um_id", 0);
        gotMedals = new ArrayList<>();
        notGotMedals = new ArrayList<>();
        // The final 1 here and 0 below tell the two adapters apart, matching the medal_type each
        // grid sends to MedalShowActivity.
        gotAdapter = new MedalAdapter(context, gotMedals, R.layout.dgq_all_medal_item, userId,1);
        gotGrid.setAdapter(gotAdapter);
        notGotAdapter = new MedalAdapter(context, notGotMedals, R.layout.dgq_all_medal_item, userId,0);
        notGotGrid.setAdapter(notGotAdapter);
        // The request is asynchronous; the grids stay empty until deRefreshUI fills the lists
        // these adapters hold.
        loadMedals();
        if (userId==BaseApp.userBaseInfos.uid) {
            gotLabel.setText("我的勋章");
            emptyText.setText("你还未获得勋章，快去努力吧");
        }else {
            gotLabel.setText("TA的勋章");
            emptyText.setText("TA还未获得勋章");
        }
        gotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent intent;
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                intent = new Intent(context, MedalShowActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("medal_type", 1);
                intent.putExtra("uid", userId);
                // The list is passed through the shared table rather than the intent;
                // MedalShowActivity reads it back under the same key, so it sees whichever grid
                // was tapped last.
                baseApp.setDataTable("allmedal", gotMedals);
                startActivity(intent);
            }
        });
        notGotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent intent;
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                intent = new Intent(context, MedalShowActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("medal_type", 0);
                intent.putExtra("uid", userId);
                baseApp.setDataTable("allmedal", notGotMedals);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(this);
    }
    @Override
    protected int getLayoutID() {
        return R.layout.dgq_all_medal;
    }

    /**
     * get all medals
     */
    private void loadMedals() {
        mvpBiz.loadMedals(userId);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId()==R.id.btn_back) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void deRefreshUI(String tag) {
        // An empty or absent response leaves the current grids untouched.
        if (TextUtil.isEmpty(tag)) return;
        // Emptied in place first because the adapters were built with these list objects; the
        // parse results are assigned back to the fields afterwards.
        gotMedals.clear();
        notGotMedals.clear();
        // The same JSON is parsed twice, with the get and notGet selectors, to fill the two lists.
        gotMedals = medalParser.parseMedals(gotMedals, tag, "get");
        notGotMedals = medalParser.parseMedals(notGotMedals, tag, "notGet");
        // With no earned medals the earned grid is hidden and the empty message chosen in
        // initEvents shows instead; zero medals shows that text and a count of (0), and three
        // medals show the grid and (3).
        if (gotMedals.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            gotGrid.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            gotGrid.setVisibility(View.VISIBLE);
        }
        countText.setText("(" + gotMedals.size() + ")");
        gotAdapter.notifyDataSetChanged();
        notGotAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String tag) {
        showShortToast(tag);
    }




}
