/*
 * Runs a keyword search over a remote list and keeps the user's last five keywords as a search
 * history. The history lives in the shared `sp` store under one of two key sets picked by `sex`:
 * "search_name1".."search_name5" when `sex` is 0, and "mansearch_name1".."mansearch_name5"
 * otherwise. Slot 1 always holds the most recent keyword. A search, typed or tapped from history,
 * calls saveHistory, then loadHistory, then initListView. initListView calls doSearch, and
 * doSearch hands the response to onSearchResult. Editing the keyword swaps the results panel back
 * to the history panel.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.adapter.GodListAdapter;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.widget.waterpull.XListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SearchGodNameActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * nameView1..nameView5 show history slots 1 to 5, and deleteView clears the current key set.
	 */
	private TextView backView, startView, nameView1, nameView2, nameView3,nameView4,nameView5, deleteView;
	private EditText keyEdit;
	private LinearLayout historyLayout, resultLayout;
	private XListView resultList;
	private GodListAdapter resultAdapter;
	private NymphGodApi godNameApi;
	private ArrayList<NumyphOrMangodInfo> results;
	/**
	 * Both come from the launching intent, with defaults of 0 and -1; any `sex` other than 0,
	 * including the default -1, selects the "mansearch_" keys.
	 */
	private int fsid, sex;
	/**
	 * Copies of the five stored keywords as of the last loadHistory call; a missing key gives an
	 * empty string.
	 */
	private String historyName1, historyName2, historyName3,historyName4,historyName5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_god_name);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backView = (TextView) findViewById(R.id.tv_search_back);
		keyEdit = (EditText) findViewById(R.id.et_search_key);
		startView = (TextView) findViewById(R.id.tv_search_start);
		nameView1 = (TextView) findViewById(R.id.tv_search_name1);
		nameView2 = (TextView) findViewById(R.id.tv_search_name2);
		nameView3 = (TextView) findViewById(R.id.tv_search_name3);
		nameView4 = (TextView) findViewById(R.id.tv_search_name4);
		nameView5 = (TextView) findViewById(R.id.tv_search_name5);
		deleteView = (TextView) findViewById(R.id.tv_delete_record);
		historyLayout = (LinearLayout) findViewById(R.id.ll_past_search_record);
		resultLayout = (LinearLayout) findViewById(R.id.ll_search_result_list);
		resultList = (XListView) findViewById(R.id.xlv_god_name_search);

	}

	@Override
	protected void initEvents() {
		backView.setOnClickListener(this);
		startView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		nameView1.setOnClickListener(this);
		nameView2.setOnClickListener(this);
		nameView3.setOnClickListener(this);
		nameView4.setOnClickListener(this);
		nameView5.setOnClickListener(this);
		// The adapter is built on this list, and onSearchResult later reassigns the field from the
		// parser's return value.
		results = new ArrayList<NumyphOrMangodInfo>();
		godNameApi = new NymphGodApi();
		resultAdapter = new GodListAdapter(context, results, resultList, 1);
		resultList.setAdapter(resultAdapter);
		Intent intent = getIntent();
		fsid = intent.getIntExtra("fsid", 0);
		sex = intent.getIntExtra("sex", -1);
		resultAdapter.setSex(sex);
		resultAdapter.setFsid(fsid);
		resultAdapter.setListType(1);
		// 加载搜索历史
		loadHistory();
		// 监听输入框文字的变化
		keyEdit.addTextChangedListener(new TextWatcher() {

			// Any change to the keyword shows the history panel and hides the results, so results
			// from an earlier keyword are not left on screen.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				historyLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHistory() {
		// 加载搜索历史
		if (sex == 0) {

			historyName1 = sp.get("search_name1", "");
			historyName2 = sp.get("search_name2", "");
			historyName3 = sp.get("search_name3", "");
			historyName4 = sp.get("search_name4", "");
			historyName5 = sp.get("search_name5", "");
		} else {

			historyName1 = sp.get("mansearch_name1", "");
			historyName2 = sp.get("mansearch_name2", "");
			historyName3 = sp.get("mansearch_name3", "");
			historyName4 = sp.get("mansearch_name4", "");
			historyName5 = sp.get("mansearch_name5", "");
		}
		// saveHistory always writes slot 1 first, so an empty slot 1 means there is no history;
		// the placeholder text is shown and the delete control is hidden.
		if (historyName1.equals("") || historyName1 == null) {
			nameView1.setText("你暂时没有搜索记录");
			deleteView.setVisibility(View.GONE);
		} else {
			// A name longer than 5 characters is cut to its first 4 plus "...": "abcdefg" (7)
			// shows as "abcd...". A name of exactly 5 characters is shown whole.
			if (historyName1.length() > 5) {
				nameView1.setText(historyName1.substring(0, 4) + "...");
			} else {
				nameView1.setText(historyName1);
			}
		}
		// Slots 2 to 4 are made visible only when non-empty; an empty slot leaves its view's
		// visibility as it was.
		if (!historyName2.equals("")) {
			if (historyName2.length() > 5) {
				nameView2.setText(historyName2.substring(0, 4) + "...");
				nameView2.setVisibility(View.VISIBLE);
			} else {
				nameView2.setText(historyName2);
				nameView2.setVisibility(View.VISIBLE);
			}
		}
		if (!historyName3.equals("")) {
			if (historyName3.length() > 5) {
				nameView3.setText(historyName3.substring(0, 4) + "...");
				nameView3.setVisibility(View.VISIBLE);
			} else {
				nameView3.setText(historyName3);
				nameView3.setVisibility(View.VISIBLE);
			}
		}
		if (!historyName4.equals("")) {
			if (historyName4.length() > 5) {
				nameView4.setText(historyName4.substring(0, 4) + "...");
				nameView4.setVisibility(View.VISIBLE);
			} else {
				nameView4.setText(historyName4);
				nameView4.setVisibility(View.VISIBLE);
			}
		}
		// Slot 5 is never truncated. It is hidden when the five stored names total more than 18
		// characters: lengths 4+4+4+4+3 = 19 hide it, and 4+4+4+3+3 = 18 show it.
		if (!historyName5.equals("")) {
			nameView5.setText(historyName5);
			if (historyName1.length() + historyName2.length()
					+ historyName3.length() + historyName4.length()+historyName5.length() > 18) {
				nameView5.setVisibility(View.GONE);
			} else {
				
				nameView5.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the pull-to-refresh and load-more listeners, reattaches the adapter, and starts a
	 * refresh search; it runs again on every search.
	 */
	private void initListView() {

		resultList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				doSearch(ListenerType.onRefresh);
			}

			@Override
			public void onLoadMore() {
				doSearch(ListenerType.onload);
			}
		});

		resultList.setAdapter(resultAdapter);
		doSearch(ListenerType.onRefresh);
	}

	private void doSearch(final ListenerType type) {
		// The keyword is read and trimmed when the request is sent, so later refreshes and
		// load-mores use whatever the box holds then.
		String keyStr = keyEdit.getText().toString().trim();

		// The request carries only `fsid` and the keyword.
		HttpRequest.request(ApiRequests.searchFaceScoreUser(fsid, keyStr),
				new ResponseCallback() {

					@Override
					public void onSuccess(int curPage, String msg, Object data) {

						removeLoadingDialog();
						// The list indicators are stopped and the results handled only when
						// curPage is 0; the loading dialog is removed in every case.
						if (curPage == 0) {
							resultList.stopRefresh();
							resultList.stopLoadMore();
							onSearchResult(data, type);
						}
					}

					@Override
					public void onFailure(int id, String error, Object data) {
						// On failure the list contents are left untouched.
						removeLoadingDialog();
						showShortToast("没有搜索到结果");
					}
				});
	}

	private void onSearchResult(Object data, ListenerType type) {
		// A refresh starts from an empty list, while load-more keeps the existing entries for the
		// parser to add to.
		if (type == ListenerType.onRefresh) {
			results.clear();
		}

		results = (ArrayList<NumyphOrMangodInfo>) godNameApi
				.parseNymphs(results, data);
		resultList.setPageSize(0);
		// An empty result keeps the history panel in place; otherwise the results panel replaces
		// it.
		if (results.size() == 0) {
			showShortToast("没有搜到结果");
		} else {
			resultLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
		}
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search_start:
			// The empty check uses the untrimmed text, so a keyword of only spaces passes here and
			// is trimmed to empty in doSearch.
			String nameStr = keyEdit.getText().toString();
			if (nameStr.equals("") || nameStr == null) {
				showShortToast("请输入关键字...");
			} else {
				// Saving before loading makes the new keyword show in slot 1 before the loading
				// dialog opens and the search starts.
				saveHistory(nameStr);
				loadHistory();
				showLoadingDialog("正在搜索...");
				initListView();
			}
			break;
		case R.id.tv_delete_record:
			// Removes all five keys of the current set only, then resets the views directly rather
			// than through loadHistory.
			if (sex == 0) {

				sp.remove("search_name1");
				sp.remove("search_name2");
				sp.remove("search_name3");
				sp.remove("search_name4");
				sp.remove("search_name5");
			} else {

				sp.remove("mansearch_name1");
				sp.remove("mansearch_name2");
				sp.remove("mansearch_name3");
				sp.remove("mansearch_name4");
				sp.remove("mansearch_name5");
			}
			showShortToast("删除成功！");
			nameView1.setText("暂时没有搜索记录");
			nameView2.setVisibility(View.GONE);
			nameView3.setVisibility(View.GONE);
			nameView4.setVisibility(View.GONE);
			nameView5.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
			break;
		// Each history slot reads the full stored keyword, not the possibly truncated label. It
		// puts the keyword in the box, which through the text watcher shows the history panel,
		// moves it to slot 1 and searches again. No loading dialog is shown on this path.
		case R.id.tv_search_name1:
			if (sex == 0) {

				keyEdit.setText(sp.get("search_name1", ""));
				saveHistory(sp.get("search_name1", ""));
			} else {
				keyEdit.setText(sp.get("mansearch_name1", ""));
				saveHistory(sp.get("mansearch_name1", ""));
			}
			loadHistory();
			initListView();
			break;
		case R.id.tv_search_name2:
			if (sex == 0) {

				keyEdit.setText(sp.get("search_name2", ""));
				saveHistory(sp.get("search_name2", ""));
			} else {
				keyEdit.setText(sp.get("mansearch_name2", ""));
				saveHistory(sp.get("mansearch_name2", ""));
			}
			loadHistory();
			initListView();
			break;
		case R.id.tv_search_name3:
			if (sex == 0) {

				keyEdit.setText(sp.get("search_name3", ""));
				saveHistory(sp.get("search_name3", ""));
			} else {
				keyEdit.setText(sp.get("mansearch_name3", ""));
				saveHistory(sp.get("mansearch_name3", ""));
			}
			loadHistory();
			initListView();
			break;
		case R.id.tv_search_name4:
			if (sex == 0) {

				keyEdit.setText(sp.get("search_name4", ""));
				saveHistory(sp.get("search_name4", ""));
			} else {
				keyEdit.setText(sp.get("mansearch_name4", ""));
				saveHistory(sp.get("mansearch_name4", ""));
			}
			loadHistory();
			initListView();
			break;
		case R.id.tv_search_name5:
			if (sex == 0) {

				keyEdit.setText(sp.get("search_name5", ""));
				saveHistory(sp.get("search_name5", ""));
			} else {
				keyEdit.setText(sp.get("mansearch_name5", ""));
				saveHistory(sp.get("mansearch_name5", ""));
			}
			loadHistory();
			initListView();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存搜索历史
	 */
	private void saveHistory(String nicknameStr) {
		// History is never empty after this call, so the delete control is shown.
		deleteView.setVisibility(View.VISIBLE);
		if (sex == 0) {

			String mname11 = sp.get("search_name1", "");
			String mname12 = sp.get("search_name2", "");
			String mname13 = sp.get("search_name3", "");
			String mname14 = sp.get("search_name4", "");
			String mname15 = sp.get("search_name5", "");
			// All five old values are read before slot 1 is overwritten, so the shifts below use
			// the old order.
			sp.put("search_name1", nicknameStr);
			// For a repeated keyword, only the entries in front of its old slot move down one
			// place, overwriting that slot; later entries stay. For example, [A,B,C,D,E] searching
			// C gives [C,A,B,D,E], and a match in slot 1 changes nothing else.
			if (mname11.equals(nicknameStr) || mname12.equals(nicknameStr)
					|| mname13.equals(nicknameStr)
							|| mname14.equals(nicknameStr)
							|| mname15.equals(nicknameStr)) {
				if (mname12.equals(nicknameStr)) {
					sp.put("search_name2", mname11);
				} else if (mname13.equals(nicknameStr)) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
				} else if (mname14.equals(nicknameStr)) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
					sp.put("search_name4", mname13);
				} else if (mname15.equals(nicknameStr)) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
					sp.put("search_name4", mname13);
					sp.put("search_name5", mname14);
				}
			} else {
				// For a new keyword, entries move down one place up to the first empty slot, which
				// relies on slots being filled from slot 1 with no gaps. [A,B,"","",""] plus X
				// gives [X,A,B,"",""], and a full [A,B,C,D,E] plus X drops E to give [X,A,B,C,D].
				if (!mname11.equals("") && mname12.equals("")) {
					sp.put("search_name2", mname11);
				} else if (!mname12.equals("") && mname13.equals("")) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
				} else if (!mname13.equals("") && mname14.equals("")) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
					sp.put("search_name4", mname13);
				} else if (!mname14.equals("")) {
					sp.put("search_name2", mname11);
					sp.put("search_name3", mname12);
					sp.put("search_name4", mname13);
					sp.put("search_name5", mname14);
				}
			}

		} else {

			// Same duplicate and shift rules as above, applied to the "mansearch_" key set.
			String mname21 = sp.get("mansearch_name1", "");
			String mname22 = sp.get("mansearch_name2", "");
			String mname23 = sp.get("mansearch_name3", "");
			String mname24 = sp.get("mansearch_name4", "");
			String mname25 = sp.get("mansearch_name5", "");
			sp.put("mansearch_name1", nicknameStr);
			if (mname21.equals(nicknameStr) || mname22.equals(nicknameStr)
					|| mname23.equals(nicknameStr)
					|| mname24.equals(nicknameStr)
					|| mname25.equals(nicknameStr)) {
				if (mname22.equals(nicknameStr)) {
					sp.put("mansearch_name2", mname21);
				} else if (mname23.equals(nicknameStr)) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
				} else if (mname24.equals(nicknameStr)) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
					sp.put("mansearch_name4", mname23);
				} else if (mname25.equals(nicknameStr)) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
					sp.put("mansearch_name4", mname23);
					sp.put("mansearch_name5", mname24);
				}
			} else {
				if (!mname21.equals("") && mname22.equals("")) {
					sp.put("mansearch_name2", mname21);
				} else if (!mname22.equals("") && mname23.equals("")) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
				} else if (!mname23.equals("") && mname24.equals("")) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
					sp.put("mansearch_name4", mname23);
				} else if (!mname24.equals("")) {
					sp.put("mansearch_name2", mname21);
					sp.put("mansearch_name3", mname22);
					sp.put("mansearch_name4", mname23);
					sp.put("mansearch_name5", mname24);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
