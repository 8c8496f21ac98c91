/*
 * Shows the invitation screen. initViews starts the presenter's page load and share-item load for
 * 1 while the status view shows loading, and the presenter replies through showPage,
 * showShareItems or onPageLoadFailed. showShareItems keeps the first share item for the fee screen
 * and draws a QR code from a share URL. initEvents uses the newMoney extra and stored preferences
 * to decide whether to show the banner about credited money. onClick opens the rules, the share
 * dialog or the fee exchange screen.
 */
package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.widget.share.ShareDialog;
import com.dalvario.widget.share.model.ShareItem;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.InvitationHomePresenter;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;
import com.dalvario.zhaogongzuowang.R;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class InvitationHomeActivity extends CustomBaseActivity implements
        View.OnClickListener, InvitationHomeView {

	private MultipleStatusView statusView;
	private InvitationHomePresenter presenter;
	private TextView titleView;
	private WebView contentWebView;
	private ImageView qrCodeView;
	private TextView rulesView;
	private TextView huafeiView;
	private TextView shareView;
	/**
	 * List handed to the presenter's loadShareItems; the same instance is passed again on retry.
	 */
	private List<ShareItem> shareItems;
	/**
	 * First share item from the last showShareItems call, passed to ExchangeFeeActivity; it is
	 * null until items arrive.
	 */
	private ShareItem shareItem;
	private FrameLayout newMoneyLayout;
	private TextView newMoneyText;

	@Override
	protected int getLayoutID() {
		return R.layout.invitation_home_activity;
	}

	@Override
	protected void initViews() {

		statusView = (MultipleStatusView) findViewById(R.id.invitation_mu);
		titleView = (TextView) findViewById(R.id.invitation_title);
		contentWebView = (WebView) findViewById(R.id.invitation_content);
		qrCodeView = (ImageView) findViewById(R.id.erweima);
		huafeiView = (TextView) findViewById(R.id.tv_my_huafei);
		shareView = (TextView) findViewById(R.id.tv_share);
		rulesView = (TextView) findViewById(R.id.to_guze);
		newMoneyLayout = (FrameLayout) findViewById(R.id.fl_new_money);
		newMoneyText = (TextView) findViewById(R.id.tv_new_money);

		statusView.showLoading();
		presenter = new InvitationHomePresenter(this, this);
		presenter.loadPage(1);
		shareItems = new ArrayList<>();
		presenter.loadShareItems(shareItems, 1);
		// Retry repeats both requests with the same page number and list as the first load.
		statusView.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.loadPage(1);
				presenter.loadShareItems(shareItems, 1);
			}
		});
		huafeiView.setOnClickListener(this);
		rulesView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {

		String newmoney = getIntent().getStringExtra("newMoney");
		String storedMoney = sp.get("newmoney", "0");
		// Only while the newmoneyfirst flag is 0 does a missing or "0" amount become "10". The
		// flag is then set to 1, so this default applies once.
		if (sp.get("newmoneyfirst", 0) == 0) {
			if ((TextUtils.isEmpty(newmoney) || newmoney.equals("0"))) {
				newmoney = "10";
				sp.put("newmoneyfirst", 1);
			}
		}
		// The banner shows only for a non-empty amount other than "0" that differs from the last
		// stored amount. For example, a first launch without the extra gives "10" against the
		// default "0", so the banner reads 已送您10元话费.
		if (TextUtils.isEmpty(newmoney) || newmoney.equals("0")) {

			newMoneyLayout.setVisibility(View.GONE);
		} else {
			if (newmoney.equals(storedMoney)) {
				newMoneyLayout.setVisibility(View.GONE);
			} else {
				newMoneyLayout.setVisibility(View.VISIBLE);
				newMoneyText.setText("已送您" + newmoney + "元话费");
			}

		}
		// Storing the amount handled now means the same amount hides the banner on the next
		// launch.
		sp.put("newmoney", newmoney);
	}

	@Override
	public void onPageLoadFailed(String message) {
		statusView.showError();
		showShortToast(message);
	}

	@Override
	public void showPage(ShareSinglePage shareSinglePage) {
		if (shareSinglePage != null) {
			statusView.showContent();
			if (!TextUtils.isEmpty(shareSinglePage.title)) {
				titleView.setText(shareSinglePage.title);
			}
			if (!TextUtils.isEmpty(shareSinglePage.contents)) {
				contentWebView.loadDataWithBaseURL(null, shareSinglePage.contents, "text/html", "utf-8", null);
			}
		} else {
			statusView.showError();
		}

	}

	@Override
	public void showShareItems(List<ShareItem> shareItems) {
		if (shareItems != null && shareItems.size() > 0) {
			shareItem = shareItems.get(0);
			String erweima = "";
			Bitmap bitmap;
			// The last item with type 5 supplies the QR text; if no item matches, the empty
			// starting value is kept.
			for (int i = 0; i < shareItems.size(); i++) {
				erweima = shareItems.get(i).type == 5 ? shareItems.get(i).shareUrl : erweima;
			}
			// Encodes a 500 by 500 pixel QR image with the launcher icon passed as its logo.
			bitmap = CodeUtils.createImage(erweima, 500, 500, BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			if (bitmap != null) {
				qrCodeView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.to_guze:
				startActivity(InvitationGunzeActivity.class);
				break;
			case R.id.tv_share:
				dgq_mgr.insertOpLog("695", OpType.onClick);
				ShareDialog shareDialog = new ShareDialog(this, this, 1);
				shareDialog.show();
				break;
			case R.id.tv_my_huafei:
				dgq_mgr.insertOpLog("708", OpType.onClick);
				// Opening the fee screen dismisses the banner.
				newMoneyLayout.setVisibility(View.GONE);
				Intent intent = new Intent(this, ExchangeFeeActivity.class);
				intent.putExtra("ShareItem", shareItem);
				startActivity(intent);
				break;
		}
	}

}
