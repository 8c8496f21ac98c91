/*
 * Shows a grid of four share targets and sends a fixed app-download web page to the WeChat SDK or
 * hands off to QqShareHelper for QQ and QZone. onCreate runs initViews before initEvents because
 * initEvents attaches listeners and the adapter to the views found there. initEvents also picks
 * the WeChat app id, creates and registers the IWXAPI that shareWebpage later uses, and builds the
 * helper. Any WeChat response delivered to onResp closes the screen.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.wxapi.ThumbUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareActivity extends BaseActivity implements
		IWXAPIEventHandler {
	private Context context;
	private View backView;
	private Button backButton;
	private GridView shareGrid;
	private IWXAPI wxApi;
	/**
	 * Set in initEvents according to DensityUtil.isMainApp(), then used both to create and to
	 * register wxApi.
	 */
	private String appId = "";
	private QqShareHelper shareHelper;
	/**
	 * Icon order fixes grid positions: 0 QQ, 1 QZone, 2 WeChat chat, 3 WeChat moments; the click
	 * listener relies on this order.
	 */
	int[] shareIcons = { R.drawable.jjb_share_qq,
			R.drawable.jjb_share_qq_zone, R.drawable.jjb_share_wx,
			R.drawable.jjb_share_wx_friends };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_setup_share_activity);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backView = findViewById(R.id.v_back);
		backButton = (Button) findViewById(R.id.btn_setup_share_back);
		shareGrid = (GridView) findViewById(R.id.gv_setup_share);
	}

	@Override
	protected void initEvents() {
		context = this;

		shareHelper = new QqShareHelper(context, ShareActivity.this);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (DensityUtil.isMainApp()) {
			appId = "YOUR_WX_APP_ID_1";
		} else {
			appId = "YOUR_WX_APP_ID_2";
		}
		// registerApp is called with the same id right after creation so later sendReq calls go
		// out under that id.
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		this.wxApi.registerApp(appId);
		shareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		shareGrid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return shareIcons.length;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a fresh item for each call rather than reusing convertView.
				View itemView = LayoutInflater.from(ShareActivity.this).inflate(
						R.layout.jjb_setup_share_grid_item, null);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.iv_setup_share_grid_item);
				imageView.setImageResource(shareIcons[position]);
				// Rows are a third of the grid width minus 20 px, e.g. a 1080 px grid gives (1080
				// - 20) / 3 = 353 px per item.
				itemView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, (shareGrid
								.getWidth() - 20) / 3));
				return itemView;
			}
		});
		shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 2 and 3 both share the web page; only the target scene differs.
				if (position == 0) {
					shareToQq();
				} else if (position == 1) {
					shareToQzone();
				} else if (position == 3) {
					shareWebpage(true);
				} else if (position == 2) {
					shareWebpage(false);
				}
			}
		});
	}

	/**
	 * When isTimelineCb is true the message goes to the moments scene, otherwise to a one-to-one
	 * chat session.
	 */
	private void shareWebpage(boolean isTimelineCb) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://campaign.app.qq.com/dom/npsb/jump.jsp?pkgName=com.dalvario.app&g_f=994553";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "下载安心找工作，一键记录查询考勤工资";
			msg.description = "手机记加班，工资早知道";
			Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
			// The launcher icon is passed through ThumbUtil.compressBitmap before being attached
			// as the thumbnail.
			msg.thumbData = ThumbUtil.compressBitmap(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("webpage");
			req.message = msg;
			req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// Any exception while building or sending the request is caught here and nothing
			// further happens.
			this.wxApi.sendReq(req);
		} catch (Exception e) {
		}
	}

	/**
	 * Appends the current millisecond time to the type, e.g. "webpage" at 12345 ms gives
	 * "webpage12345"; a null type yields just the number.
	 */
	private String buildTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	private void shareToQq() {
		// All content arguments are null, so what is shared depends on QqShareHelper.
		shareHelper.shareToQQ(ShareActivity.this, null, null, null, null, null);
	}

	/**
	 * 用户选择“转发至QQ空间”，分享到QZone
	 */
	private void shareToQzone() {
		shareHelper.shareToQZone(ShareActivity.this, null, null, null, null, null);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// The switch has only a default branch, so every error code, success included, finishes
		// the activity.
		switch (baseResp.errCode) {
		default:
			finish();
			break;
		}
	}
}
