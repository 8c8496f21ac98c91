/*
 * Decides where a topic link leads, shown full screen over a dialog layout. When launched from
 * "GpsSelfJob", it gathers the city, coordinates and address from the intent, fills any blanks
 * with a LocationHelper lookup, and hands them to handleLocation. Otherwise it fetches the topic
 * detail and, depending on its post status, opens PostListActivity or shows a notice, then
 * finishes.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.dalvario.api.PostDetailApi;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;

public class TopicStatusAcivity extends BaseActivity {
	private LocationHelper lbsLocator;
	private JjbTolkInfo topicInfo;
	private Context activity;
	private PostDetailApi topicApi;
	private int topicId;
	private String fromWhere,baiduLat,baiduLng,gpsAddress,gpsCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flags are set before setContentView, so the dialog layout is laid out
		// without the status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dgq_get_topic_status_dialog);
		Intent intent = getIntent();
		// tid defaults to 0 when absent.
		topicId = intent.getIntExtra("tid",0);
		fromWhere = intent.getStringExtra("from_where");
		baiduLat = intent.getStringExtra("BDlat");
		baiduLng = intent.getStringExtra("BDlng");
		gpsAddress = intent.getStringExtra("gpsAddress");
		gpsCity = intent.getStringExtra("gpsCity");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		activity=this;
	}

	@Override
	protected void initEvents() {
		topicApi = new PostDetailApi();
		topicInfo = new JjbTolkInfo();
		
		// Any one of the four location values being null or empty starts a lookup, but only the
		// city decides whether the screen waits for it.
		if(fromWhere!=null&&fromWhere.equals("GpsSelfJob")){
			if((gpsCity==null||gpsCity.equals(""))||(baiduLat==null||baiduLat.equals(""))
					||(baiduLng==null||baiduLng.equals(""))||(gpsAddress==null||gpsAddress.equals(""))){
				lbsLocator = new LocationHelper(new LocationHelper.LocationCallback() {
					
					@Override
					public void OnLBSResult(int status, String latitude, String Longitude, String city,
							String locaddress) {	
						// The callback fills only the fields that are still blank, and calls
						// handleLocation only when the city was blank, since a present city was
						// already handled in initEvents. With city "X" but no latitude,
						// handleLocation runs at once with the empty latitude, and the value
						// filled in later is only stored.
						boolean cityMissing = gpsCity==null||gpsCity.equals("");
						if(cityMissing){
							gpsCity = city;
						}
						if(baiduLat==null||baiduLat.equals("")){
							baiduLat = latitude;
						}
						if(baiduLng==null||baiduLng.equals("")){
							baiduLng = Longitude;
						}
						
						if(gpsAddress==null||gpsAddress.equals("")){
							gpsAddress = locaddress;
						}
						if(cityMissing){
							if(gpsCity==null||gpsCity.equals("")){
								finish();
							}else{
								handleLocation(gpsCity,baiduLat,baiduLng,gpsAddress);
							}
						}
					}
				});
				lbsLocator.start();
			}
			// A city missing from the intent is left to the location callback, which finishes the
			// activity only if the lookup also supplies no city.
			if(gpsCity==null||gpsCity.equals("")){
				if(lbsLocator==null){
					this.finish();
				}
			}else{
				handleLocation(gpsCity,baiduLat,baiduLng,gpsAddress);
			}
		}else{
			loadTopicStatus();
		}
	}
	
	private void handleLocation(String city,String baiduLat,String baiduLng,String locAddress) {
	}

	private void loadTopicStatus() {
		ApiConfig runRequest = ApiRequests.getTowntalkDetail(topicId);
		HttpRequest.request(runRequest, new ResponseCallback() {
			@Override
			public void onSuccess(int msgCode, String msg, Object result) {
				if (msgCode == 0) {
					topicInfo = topicApi.parseTolkInfo(result);
					// Status -1 (under review) and status 1 (not opened) both show a toast and
					// finish; status 0 opens the topic's post list with the parsed details and
					// finishes. Any other status leaves this screen open.
					if (topicInfo.postStatus == -1) {
						showLongToast("该圈子正在审核中...");
						finish();
					} else if (topicInfo.postStatus == 0) {
						Intent intent = new Intent();
						intent.setClass(activity, PostListActivity.class);
						intent.putExtra("towntalk", topicInfo.towntalk);
						intent.putExtra("author", topicInfo.users.nickname);
						intent.putExtra("desc", topicInfo.desc);
						intent.putExtra("mark", topicInfo.mark);
						intent.putExtra("tid", topicInfo.tid);						
						intent.putExtra("uid", topicInfo.tuid);
						intent.putExtra("avatar", topicInfo.users.fullAvatar);
						intent.putExtra("sex", topicInfo.users.sex);
						intent.putExtra("image", topicInfo.fullIcon);
						intent.putExtra("threads", topicInfo.threads);
						intent.putExtra("members", topicInfo.members);
						intent.putExtra("posttype", topicInfo.Ttype);
						intent.putExtra("postStatus", topicInfo.postStatus);
						startActivity(intent);
						finish();
					} else if (topicInfo.postStatus == 1) {
						if(topicInfo!=null)
						{
							showShortToast("圈子未开通");
						}						
						finish();
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg, Object extra) {
				// A failed request shows the server message and closes the screen.
				showLongToast(msg);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() 
	{
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
