/*
 * Shows one medal from a shared list in a dialog-sized window, lets the user page left and right
 * through the list, and offers a claim or share action when the uid in the intent is the logged-in
 * user's. initData reads position, medal type and uid from the launching intent and loads the list
 * from the app store. It then calls showMedal, which every later path reuses to redraw. A
 * successful claim records the position in claimedPositions, so paging away and back still shows
 * it as claimed. onClick routes the status button to claimMedal or shareMedal based on medalType
 * and isGet.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.net.ApiRequest;
import com.dalvario.dgq.net.ApiRequester;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 点击单个勋章查看详情
 * 
 *
 */
public class MedalShowActivity extends BaseActivity implements OnClickListener {
	private ImageView leftButton, iconView, rightButton, cancelButton ,getOkIcon;
	private TextView nameView, describeView, statusView, conditionView;
	private LinearLayout statusLayout;

	private ApiRequester medalHelper;
	private List<MedalData> medalList;

	private MedalData medal;
	private int uid;
	/**
	 * medalType comes from the launching intent as 0 or 1; it is 1 for a medal claimed on this
	 * page, and showing any other medal resets it to the intent value.
	 */
	private int medalType, currentPosition;
	
	// 在本页领取成功后为 1
	private int claimed = 0;
	/**
	 * Positions claimed during this visit. showMedal checks this set on every redraw, so the
	 * claimed state survives paging.
	 */
	private Set<Integer> claimedPositions = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_medal_one_show);
		initViews();
		initData();
		setSwipeBackEnable(false);
	}

	@Override
	protected void initViews() {
		leftButton = (ImageView) findViewById(R.id.btn_medal_toleft);
		iconView = (ImageView) findViewById(R.id.iv_medal_icon_show);
		rightButton = (ImageView) findViewById(R.id.btn_medal_toright);
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		
		nameView = (TextView) findViewById(R.id.tv_medal_name);
		describeView = (TextView) findViewById(R.id.tv_medal_describe);
		
		conditionView = (TextView) findViewById(R.id.tv_medal_condition);
		
		statusLayout = (LinearLayout) findViewById(R.id.ll_medal_status);
		statusView = (TextView) findViewById(R.id.tv_medal_status);
		getOkIcon = (ImageView) findViewById(R.id.medal_get_ok);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		medalHelper = new ApiRequester(mContext);
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("position", 0);
		medalType = intent.getIntExtra("medal_type", 0);
		uid = intent.getIntExtra("uid", 0);

		medalList = new ArrayList<MedalData>();
		// Falls back to the empty list when nothing is stored under "allmedal". In that case
		// showMedal returns after setting the arrows, and no medal is shown.
		Object savedList = app.getData("allmedal", true);
		if (savedList != null) {
			medalList = (ArrayList<MedalData>) savedList;
		}
		showMedal(currentPosition);
		cancelButton.setOnClickListener(this);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		statusView.setOnClickListener(this);
		// Tapping the outer background closes the window, the same as the cancel button.
		LinearLayout bg_ww = (LinearLayout) findViewById(R.id.ww_bg);
		bg_ww.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 自定义 Dialog 大小
		Window dialogWindow = this.getWindow();

		// 获取屏幕高和宽
		DisplayMetrics d = mContext.getResources()
				.getDisplayMetrics();

		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// On a 1080 px wide screen the window is 864 px wide; its height follows the content.
		p.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕80%
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);

	}

	/**
	 * 显示勋章数据
	 * 
	 * @param position
	 */
	private void showMedal(int position) {
		// Arrows are set before the bounds check. At position 0 the left arrow hides, and at the
		// last index (4 in a five-medal list) the right arrow hides.
		if (position == 0) {
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		if (position == medalList.size() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		// A negative or too-large position returns here without touching the text, icon or medal
		// field, so the previously shown medal stays on screen.
		if (position >= 0) {
			if (medalList.size() > position) {
				medal = medalList.get(position);
			} else {
				return;
			}
		} else {
			return;
		}
		// claimed and medalType are rebuilt for each medal. A position in claimedPositions forces
		// type 1; any other position takes the intent's medal_type.
		claimed = claimedPositions.contains(position) ? 1 : 0;
		medalType = claimed == 1 ? 1 : getIntent().getIntExtra("medal_type", 0);
		nameView.setText(medal.medalName);
		describeView.setText(medal.desc);
		
		
		// Only when the intent's uid equals the logged-in user's uid is the status button shown.
		// For other users, medalType only toggles the obtained icon.
		if(uid == BaseApp.user.uid){
			statusLayout.setVisibility(View.VISIBLE);
			conditionView.setVisibility(View.VISIBLE);
			getOkIcon.setVisibility(View.GONE);
			
			// The owner sees one of three states. Claimable (type 0, isGet 1, not claimed here)
			// shows the claim prompt. Not reached (type 0, isGet 0) shows medal.remind. Obtained
			// (type 1 or claimed here) shows the check icon and the share prompt. Any other isGet
			// value with type 0 keeps the visibilities set just above.
			if (medalType == 0 && medal.isGet ==1 && claimed==0) {
				conditionView.setVisibility(View.GONE);
				statusLayout.setBackgroundResource(R.drawable.medal_bg_1);
				statusView.setTextColor(getResources().getColor(R.color.white));
				statusView.setText("点击立即领取");
			} else if(medalType == 0 && medal.isGet ==0) {
				conditionView.setVisibility(View.VISIBLE);
				conditionView.setText(medal.remind);
				statusLayout.setBackgroundResource(R.drawable.dgq_bg_btn_medal_get);
				statusView.setTextColor(getResources().getColor(R.color.color_BBBBBB));
				statusView.setText("尚未达到领取条件");
			}else if(medalType == 1 || claimed ==1){
				getOkIcon.setVisibility(View.VISIBLE);
				conditionView.setVisibility(View.GONE);
				statusLayout.setBackgroundResource(R.drawable.medal_bg_1);
				statusView.setTextColor(getResources().getColor(R.color.white));
				statusView.setText("炫耀一下");
			}
		}else{
			if(medalType == 0){
				getOkIcon.setVisibility(View.GONE);
			}else{
				getOkIcon.setVisibility(View.VISIBLE);
			}
			statusLayout.setVisibility(View.GONE);
			conditionView.setVisibility(View.GONE);
		}
		loadIcon(iconView, medal.icon);
	}

	/**
	 * 显示勋章图标
	 * 
	 * @param iconView
	 * @param url
	 */
	private void loadIcon(ImageView iconView, String url) {
		if (iconView != null) {
			ImageLoader.getInstance().displayImage(url, iconView,
					ImageOptions.getInstance().getDisplayOptions(), ImageOptions.getInstance().getLoadingListener());
		}
	}

	/**
	 * 领取勋章
	 */
	private void claimMedal() {
		ApiRequest req = ApiUrls.getMedalClaimRequest(medal.medalId);
		req.setShowLoading(true);
		req.setLoadingMessage("正在领取勋章...");

		RequestSender.send(req, new ResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String errorMessage, Object data) {
				// Status 0 is the only success. It switches the medal to the obtained state in
				// memory, redraws the current position and stores is_get = 1 in preferences. Any
				// other status shows the server's message.
				switch (statusCode) {
				case 0:
					showToast("领取成功");
					medalType = 1;
					claimed = 1;
					claimedPositions.add(currentPosition);
					showMedal(currentPosition);
					preferences.putValue("is_get", 1);
					break;

				default:
					showToast(errorMessage);
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object data) {
				showToast(errorMessage);
			}
		});
	}

	/**
	 * 分享勋章
	 */
	private void shareMedal() {

		// Hands the medal's icon URL and name to ShareActivity, tagged with this activity's name
		// and shareType 1.
		Intent shareIntent = new Intent();
		shareIntent.setClass(mContext, ShareActivity.class);
		shareIntent.putExtra("from_where", "MedalShowActivity");
		shareIntent.putExtra("image", medal.icon);
		shareIntent.putExtra("message", medal.medalName);
		shareIntent.putExtra("shareType", 1);
		startActivity(shareIntent);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.ll_medal_status:
		case R.id.tv_medal_status:
			if (medal == null) {
				break;
			}
			// After a successful claim medalType is 1, so the next tap shares instead of claiming
			// again. With type 0 and isGet 0 the tap does nothing.
			if (medalType == 0 && medal.isGet == 1) {
				claimMedal();
			} else if (medalType == 1) {
				shareMedal();
			}
			
			break;
		case R.id.btn_medal_toleft:
			// Bounds are checked here as well as in showMedal, so a tap at either end leaves
			// currentPosition unchanged.
			if (currentPosition > 0) {
				currentPosition--;
				showMedal(currentPosition);
			}
			break;
		case R.id.btn_medal_toright:
			if (currentPosition < medalList.size() - 1) {
				currentPosition++;
				medalType = getIntent().getIntExtra("medal_type", 0);
				showMedal(currentPosition);
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
