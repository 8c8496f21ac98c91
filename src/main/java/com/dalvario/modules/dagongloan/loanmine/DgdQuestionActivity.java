/*
 * Shows a list of frequently asked questions and opens each one in a web view when it is tapped.
 * initViews finds the list and title bar, then initEvents creates the question list, hands this
 * view to QuestionListPresenter, binds StyledQuestionAdapter over that same list and starts
 * loading. The presenter reaches the screen through the DgdQuestionView methods, where notifyData
 * refreshes the adapter, while addPage, clearDatas and completeRefresh do nothing.
 */
package com.dalvario.modules.dagongloan.loanmine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.loanmine.adapter.StyledQuestionAdapter;
import com.dalvario.modules.dagongloan.loanmine.presenter.QuestionListPresenter;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class DgdQuestionActivity extends CustomBaseActivity implements
		DgdQuestionView {
	private AutoListView listView;
	private List<DgdQuestionModel> questions;
	private StyledQuestionAdapter adapter;
	private QuestionListPresenter presenter;
	private TextView title_tv;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_question;
	}

	@Override
	protected void initViews() {
		listView = (AutoListView) getViewByID(R.id.dgdquestion_alv);
		title_tv = (TextView) getViewByID(R.id.dagongloan_tv_title);
		// The shared title bar's message area is hidden on this screen.
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		title_tv.setText("常见问题");
	}

	@Override
	protected void initEvents() {
		// activity
		context = this;
		// model
		questions = new ArrayList<DgdQuestionModel>();
		// presenter
		presenter = new QuestionListPresenter(this, context);
		// adapter
		adapter = new StyledQuestionAdapter(questions,
				R.layout.dagongloan_loanmain_question_alv_item,
				0);
		listView.setAdapter(adapter);
		// load
		presenter.loadQuestions();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				Intent intent = new Intent();
				intent.setClass(context, WebviewActivity.class);
				// The tapped position indexes questions directly, so it assumes the list matches
				// what the adapter shows.
				intent.putExtra("loadurl", questions.get(position).url);
				intent.putExtra("webView_title", questions.get(position).title);
				intent.putExtra("is_first", false);
				intent.putExtra("from_promote", true);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void addPage() {

	}

	@Override
	public List<DgdQuestionModel> getDatas() {
		return questions;
	}

	@Override
	public void setDatas(List<DgdQuestionModel> datas) {
		this.questions = datas;
	}

	@Override
	public void clearDatas() {

	}

	@Override
	public void notifyData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void completeRefresh(boolean hasMore, int page) {

	}

	@Override
	public int getPageId() {
		// The page id is fixed at 1 because this screen has no further pages.
		return 1;
	}

}
