/*
 * Shows a user's medals in two grids, earned ones above and unearned ones below, for the uid
 * passed in the launch intent. initData reads the extras, binds each grid to a MedalAdapter over
 * its own list, and calls loadMedals, whose success callback hands the response to showMedals to
 * refill both lists and refresh both adapters. onResume reloads when the stored is_get flag is 1,
 * and opens the medal alert once when the screen was started with from equal to task. Tapping a
 * cell stores that grid's list in the app under allmedal and opens MedalShowActivity at the tapped
 * position.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.MedalAdapter;
import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.ResponseListener;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.data.parser.MedalModel;
import com.dalvario.dgq.view.GrivdViewWithScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有勋章界面
 */
public class AllMedalActivity extends BaseActivity implements OnClickListener {
	private ImageView backButton;
	private TextView backText, myMedalTitle;
	private GrivdViewWithScrollView myMedalGrid, allMedalGrid;
	private MedalAdapter gotAdapter, notGetAdapter;// gotAdapter:获取到的勋章的Adapter,notGetAdapter:未获取的勋章的
													// Adapter
	private TextView medalCountText, noMedalText;// medalCountText：我的勋章数,noMedalText:未获取勋章提示文本
	private MedalModel medalModel;
	private List<MedalData> gotMedals; // 获取到的勋章
	private List<MedalData> notGetMedals; // 未获取到的勋章
	/**
	 * Owner of the medals shown; compared with BaseApp.currentUser.uid to choose between
	 * first-person and third-person wording for the title and the empty hint.
	 */
	private int uid;
	/**
	 * Launch source; only the value task triggers the alert in onResume, and it is set to an empty
	 * string after the first showing.
	 */
	private String from;
	/**
	 * Medal details read from the intent and passed on unchanged to MedalAlertDailogActivity when
	 * from is task.
	 */
	private String medalName;
	private int um_id;
	private String icon;
	private int experience;
	private int money;

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_all_medal);
		// Views must be found before initData, which binds adapters to the grids and sets texts on
		// them.
		initViews();
		initData();
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// is_get defaults to 0, so a reload happens only when the flag was stored as 1; removing
		// it afterwards stops later resumes from fetching again.
		int isGet = preferences.getInt("is_get", 0);
		if (isGet == 1) {
			loadMedals();
			preferences.remove("is_get");
		}
		// onResume also runs right after onCreate, so a task launch shows the alert on first
		// display; clearing from keeps it from reappearing when the activity resumes again.
		if (from != null && from.equals("task")) {
			Intent mIntent = new Intent(context, MedalAlertDailogActivity.class);
			mIntent.putExtra("um_id", um_id);
			mIntent.putExtra("medal_name", medalName);
			mIntent.putExtra("icon", icon);
			mIntent.putExtra("experience", experience);
			mIntent.putExtra("money", money);
			mIntent.putExtra("is_get", 1);
			startActivity(mIntent);
			from = "";
		}
	}

	/**
	 * Activity生命周期Destroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);
		backText.setText("勋章中心");
		myMedalTitle = (TextView) findViewById(R.id.tv_my_medal);
		noMedalText = (TextView) findViewById(R.id.tv_no_medal);
		myMedalGrid = (GrivdViewWithScrollView) findViewById(R.id.gv_my_medal);
		allMedalGrid = (GrivdViewWithScrollView) findViewById(R.id.gv_all_medal);
		medalCountText = (TextView) findViewById(R.id.tv_my_medal_count);
	}

	@Override
	protected void initData() {
		medalModel = new MedalModel();
		uid = getIntent().getIntExtra("uid", 0);
		from = getIntent().getStringExtra("from");
		medalName = getIntent().getStringExtra("medal_name");
		icon = getIntent().getStringExtra("icon");
		money = getIntent().getIntExtra("money", 0);
		experience = getIntent().getIntExtra("experience", 0);
		um_id = getIntent().getIntExtra("um_id", 0);
		gotMedals = new ArrayList<MedalData>();
		notGetMedals = new ArrayList<MedalData>();
		// The last argument is 1 for the earned grid and 0 for the unearned grid, the same values
		// sent as medal_type when a cell in that grid is tapped.
		gotAdapter = new MedalAdapter(context, gotMedals,
				R.layout.dgq_all_medal_item, uid, 1);
		myMedalGrid.setAdapter(gotAdapter);
		notGetAdapter = new MedalAdapter(context, notGetMedals,
				R.layout.dgq_all_medal_item, uid, 0);
		allMedalGrid.setAdapter(notGetAdapter);
		loadMedals();
		if (uid == BaseApp.currentUser.uid) {
			myMedalTitle.setText("我的勋章");
			noMedalText.setText("你还未获得勋章，快去努力吧");
		} else {
			myMedalTitle.setText("TA的勋章");
			noMedalText.setText("TA还未获得勋章");
		}
		myMedalGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int postion, long arg3) {
				Intent intent = new Intent(context, MedalShowActivity.class);
				intent.putExtra("position", postion);
				intent.putExtra("medal_type", 1);
				intent.putExtra("uid", uid);
				// The list goes through the app's data store rather than the intent, and the
				// position extra is an index into this list.
				app.putData("allmedal", gotMedals);
				startActivity(intent);
			}
		});
		allMedalGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int postion, long arg3) {
				Intent intent = new Intent(context, MedalShowActivity.class);
				intent.putExtra("position", postion);
				intent.putExtra("medal_type", 0);
				intent.putExtra("uid", uid);
				app.putData("allmedal", notGetMedals);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(this);

	}

	/**
	 * 网络获取勋章信息
	 */
	private void loadMedals() {
		RequestSender.send(ApiUrls.getMedals(uid), new ResponseListener() {
			@Override
			public void onSuccess(int code, String message, Object entity) {
				showMedals(entity);
			}

			@Override
			public void onFailure(int code, String message, Object entity) {
				showMessage(message);
			}

			// Error and cancel leave the medals already shown as they are.
			@Override
			public void onError(int code, String message, Object entity) {
				showMessage(message);
			}

			@Override
			public void onCancel(int code, String message, Object entity) {
			}

		});
	}

	/**
	 * 获取到勋章信息后对于勋章界面的操作
	 */
	private void showMedals(Object obj) {
		// Both lists are emptied before parsing so a reload replaces the medals instead of
		// appending to them; the parser's return value is then stored back into each field.
		gotMedals.clear();
		notGetMedals.clear();
		gotMedals = medalModel.parseMedals(gotMedals, obj, "get");
		notGetMedals = medalModel.parseMedals(notGetMedals, obj, "notGet");
		// Example: with 3 earned medals the grid is shown and the count reads (3); with none, the
		// grid is gone, the hint is shown and the count reads (0).
		if (gotMedals.size() == 0) {
			noMedalText.setVisibility(View.VISIBLE);
			myMedalGrid.setVisibility(View.GONE);
		} else {
			noMedalText.setVisibility(View.GONE);
			myMedalGrid.setVisibility(View.VISIBLE);
		}
		medalCountText.setText("(" + gotMedals.size() + ")");
		// Both adapters are notified because both lists were refilled in this call.
		gotAdapter.notifyDataSetChanged();
		notGetAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
