/*
 * A screen for searching songs and picking one to return. The search button puts a fresh adapter
 * over the shared results list, sends the query text and hides the keyboard. A reply with code 0
 * replaces the list contents. Tapping a row fetches that song's details. A parsed MusicInfo is
 * stored on the app under "musicInfoAdd", and the activity finishes with result code 700 and
 * result "ok". The back paths also finish with code 700 but with result "finish".
 */
package com.dalvario.dgq.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.MusicListAdapter;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.MusicApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicActivity extends BaseActivity implements
		OnClickListener {

	Context context;

	private EditText searchInput;
	private TextView searchButton;
	private ListView resultList;
	private ImageView backButton;

	private MusicListAdapter adapter;
	private List<MusicInfo> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_search_music);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		context = this;
		searchInput = (EditText) findViewById(R.id.et_search_music);
		searchButton = (TextView) findViewById(R.id.btn_search_music);
		resultList = (ListView) findViewById(R.id.alv_search_list);
		backButton = (ImageView) findViewById(R.id.searc_music_back);

	}

	@Override
	protected void initEvents() {

		// results is created once, and every adapter gets this same list object. clear and addAll
		// in searchMusic therefore show in whichever adapter is current.
		results = new ArrayList<>();

		searchButton.setOnClickListener(this);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);

				// position indexes results, which lines up with the adapter rows because both use
				// the same list.
				HttpRequest.request(
						ApiRequests.getMusicInfo(results.get(position).songId),
						new ResponseCallback() {
							@Override
							public void onSuccess(int code, String msg,
									Object object) {
								MusicInfo info = MusicApi.parseMusic(object);
								if (info != null) {
									// The chosen song goes back through the app data table, not
									// the intent. The intent only carries posttype 1 and result
									// "ok".
									baseApp.setDataTable("musicInfoAdd",
											info);// info传递回申请页面
									Intent intent = new Intent();
									intent.putExtra("posttype", 1);
									intent.putExtra("result", "ok");
									SearchMusicActivity.this.setResult(700,
											intent);
									SearchMusicActivity.this.finish();
								} else {
									showTopDialog("未找到数据源!");

								}
							}

							@Override
							public void onFailure(int code, String msg,
									Object object) {
								// Only this one failure message shows a toast. Other failures show
								// nothing.
								if (msg.equals("数据不存在"))
									showShortToast("由于版权问题，你不能使用本音乐。换个心情，换一首歌吧！");
							}
						});

			}
		});

		backButton.setOnClickListener(this);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_search_music:

			// The adapter is set before the request is sent, so the reply can call
			// notifyDataSetChanged on it. Before the first search, adapter is null.
			adapter = new MusicListAdapter(this, results);
			resultList.setAdapter(adapter);
			searchMusic();
			// The keyboard is hidden through the search input's window token.
			hideKeyboard5();

			break;
		case R.id.searc_music_back:// 返回
			Intent intent = new Intent();
			intent.putExtra("posttype", 1);
			intent.putExtra("result", "finish");
			SearchMusicActivity.this.setResult(700, intent);
			SearchMusicActivity.this.finish();

			break;
		default:
			break;
		}
	}



	private void searchMusic() {

		// The query is the raw text of the input, empty text included.
		HttpRequest.request(
				ApiRequests.searchMusic(searchInput.getText()
						.toString()), new ResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object object) {
						// A non-zero code leaves the previous results on screen.
						if (code == 0) {
							List<MusicInfo> list = MusicApi
									.parseMusicList(object);
							results.clear();
							results.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						// Every failure shows the server message in a long toast.
						showLongToast(msg);
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns result "finish" without the posttype extra that the
		// on-screen back button adds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.putExtra("result", "finish");
			SearchMusicActivity.this.setResult(700, intent);
			SearchMusicActivity.this.finish();
		}
		return false;
	}
	protected void hideKeyboard5()
	  {
	    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
	      searchInput.getWindowToken(), 
	      2);
	  }
}
