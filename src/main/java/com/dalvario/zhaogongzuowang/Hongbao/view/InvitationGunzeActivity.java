/*
 * Shows a rules page. initViews hides the message area, titles the bar "规则" and puts the status
 * view into loading, and initEvents then creates the presenter and asks it for page 3. The
 * presenter answers through showRules or onRulesLoadFailed, which switch the status view to
 * content or error using the views found in initViews.
 */
package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.view.View;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.InvitationGunzePresenter;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;
import com.dalvario.zhaogongzuowang.R;
import com.tencent.smtt.sdk.WebView;

public class InvitationGunzeActivity extends CustomBaseActivity implements InvitationGunzeView {

	
	private WebView webView;
	private MultipleStatusView statusView;
	private InvitationGunzePresenter presenter;

	@Override
	protected int getLayoutID() {
		return R.layout.invitation_gunze_activity;
	}

	@Override
	protected void initViews() {
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("规则");
		webView = (WebView) findViewById(R.id.tv_content);
		statusView = (MultipleStatusView) findViewById(R.id.in_guize_mu);
		statusView.showLoading();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void initEvents() {
		presenter = new InvitationGunzePresenter(this, this);
		// Both values of the fromWhere extra, which defaults to 0, request the same page 3.
		if (getIntent().getIntExtra("fromWhere", 0) == 1) {
			presenter.loadPage(3);
		} else {
			presenter.loadPage(3);
		}
	}

	@Override
	public void showRules(ShareSinglePage shareSinglePage) {
		// A reply without a page is treated like a failure, so the status view still leaves the
		// loading state.
		if (shareSinglePage!=null) {
			statusView.showContent();
			webView.loadDataWithBaseURL(null, shareSinglePage.contents, "text/html", "utf-8", null);
		}
		else
		{
			statusView.showError();
		}
	}


	@Override
	public void onRulesLoadFailed(String message) {
		statusView.showError();
		showShortToast(message);
	}

}
