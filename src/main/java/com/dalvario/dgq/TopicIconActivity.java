/*
 * Lets the user pick a new topic icon from a grid filled by the server, then saves the choice.
 * initEvents wires the buttons and the grid and reads the topic id from the "tid" extra. It then
 * calls loadIcons, whose cached request rebuilds the icon list through showIcons. Tapping a grid
 * cell records the position and tells the adapter to highlight it. Confirm returns the chosen
 * image URL to the caller with result code 527, sends an update request for the topic, and closes
 * the screen.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.TopicGroupImageAdapter;
import com.dalvario.dgq.entity.TopicGroupImage;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.dalvario.api.NewestAPI;
import com.dalvario.dgq.dalvario.api.TopicGroupApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改话题图标
 * 
 */
public class TopicIconActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private DataLoader dataLoader;
	private GridView iconGrid;
	private Button cancelButton;
	private Button confirmButton;
	private List<TopicGroupImage> icons; // 图标列表
	private TopicGroupImageAdapter adapter; // 图标网格适配器
	private TopicGroupApi imageParser; // 图标解析
	/**
	 * Starts at 0, so confirming without tapping picks the first icon once the list has loaded.
	 */
	private int selectedPosition = 0; // 选中的位置
	/**
	 * Read from the "tid" extra; it is 0 when the caller sent none.
	 */
	private int topicId;
	private NewestAPI topicParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_topic_icon);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_topic_icon_cancel);
		confirmButton = (Button) findViewById(R.id.btn_topic_icon_confrim);
		iconGrid = (GridView) findViewById(R.id.gv_topic_icon);
	}

	@Override
	protected void initEvents() {

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// context must be set before the objects below are built, because each of them takes it in
		// its constructor.
		context = this;
		dataLoader = new DataLoader(context);
		topicParser = new NewestAPI(context);
		icons = new ArrayList<TopicGroupImage>();
		imageParser = new TopicGroupApi();
		// The adapter is given the icons list object itself, so showIcons refills that list and
		// then only has to notify the adapter.
		adapter = new TopicGroupImageAdapter(context, icons,
				R.layout.dgq_topic_icon_item_create);
		iconGrid.setAdapter(adapter);

		topicId = getIntent().getIntExtra("tid", 0);

		iconGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Both the adapter and the activity keep the tapped position: the adapter uses it
				// to draw the highlight, and selectedPosition is what the confirm button reads.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				selectedPosition = position;
			}
		});

		// Runs after the adapter is attached, so a callback that arrives early still finds the
		// grid ready.
		loadIcons();
	}

	/**
	 * 加载图标列表
	 */
	private void loadIcons() {
		// Three callbacks call showIcons: progress, finish, and success when errorCode is 0. Each
		// call clears the list and parses it again, so the list is replaced rather than appended
		// to.
		ExtendedResponseCallback listener = new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int errorCode, String errorDesc, Object feedBackData) {
				if (errorCode == 0) {
					showIcons(feedBackData);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorDesc, Object feedBackData) {
				showShortToast(errorDesc);
			}

			@Override
			public void onProgress(int loadingStatus, String msg, Object obj) {
				showIcons(obj);
			}

			@Override
			public void onFinish(int loadingStatus, String msg, Object obj) {
				showIcons(obj);
			}
		};

		HttpRequest.requestWithCache(ApiRequests.getImageList(), listener);
	}

	/**
	 * 显示图标
	 * 
	 * @param feedBackData
	 */
	private void showIcons(Object feedBackData) {
		// Clearing first stops repeated callbacks from stacking duplicate icons.
		icons.clear();
		icons = imageParser.parseTopicGroupImages(icons, feedBackData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存图标
	 * 
	 * @param url
	 */
	private void saveIcon(String url) {
		ResponseCallback listener = new ResponseCallback() {

			@Override
			public void onSuccess(int errorCode, String errorDesc, Object feedBackData) {
				// Only a success with errorCode 0 shows the confirmation toast; other success
				// codes show nothing.
				if (errorCode == 0) {
					showShortToast("修改图标成功");
				}
			}

			@Override
			public void onFailure(int errorCode, String errorDesc, Object feedBackData) {
				showShortToast(errorDesc);
			}
		};

		// Passes null as the middle argument, so only the topic id and the image URL are supplied.
		HttpRequest.request(
				ApiRequests.updateTowntalk(topicId, null, url),
				listener);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topic_icon_cancel:
                finish();
                break;
            case R.id.btn_topic_icon_confrim:
                // This bounds check covers an empty or not-yet-loaded list. In that case no result
                // is set, no request is sent, and the screen simply closes.
                if (selectedPosition >= 0 && selectedPosition < icons.size()) {
                    Intent intent = getIntent();
                    intent.putExtra("url", icons.get(selectedPosition).fullImage);
                    // Reuses the launching intent, so its extras, such as "tid", go back to the
                    // caller along with the added "url".
                    setResult(527, intent);
                    saveIcon(icons.get(selectedPosition).fullImage);
                }
                finish();
                break;
            default:
                break;
        }
    }

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
