/*
 * Shows the user's real-name certification details, fetched directly with HttpRequest from
 * LcUrls.authenticateDetail() and not through a presenter. JsonUtil2 parses the response body into
 * a CertificationEntity. If isAuthenticated and isIDVerified both equal 1, the name, ID card and
 * phone fields are filled. Otherwise BindCertificationActivity is opened instead. A failed request
 * shows the server message as a short toast.
 */
package com.dalvario.modules.licai.SecurityAndSupporting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.BindInfo.view.BindCertificationActivity;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Function: 用户实名认证信息界面
 */
@SuppressWarnings("unused")
public class HaveCertificationActivity extends CustomBaseActivity implements View.OnClickListener {
    private TextView userNameView, userIdCardView, userMobileView, titleText;
    private FrameLayout backLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_haveing_cert_layout;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        userNameView = (TextView) findViewById(R.id.tv_cert_userName);
        userIdCardView = (TextView) findViewById(R.id.tv_cert_userIdCard);
        userMobileView = (TextView) findViewById(R.id.tv_cert_usermobil);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
    }

    @Override
    protected void initEvents() {
        // The request starts before the title and listeners are set, and its callbacks write to
        // the views found in initViews.
        getCertificationDetail();
        titleText.setText("实名认证信息");
        bindListeners();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                // There is no break after finish(), so control falls into default, which only
                // breaks. The outcome is the same as with a break.
                finish();
            default:
                break;
        }
    }

    public void getCertificationDetail() {
        HttpRequest.request(LcUrls.authenticateDetail(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message,
                                  Object body) {
                // Parses the raw body object into the entity and passes it straight to
                // showCertification.
                CertificationEntity certificationEntity = JsonUtil2.parseObject(body,
                        CertificationEntity.class);
                showCertification(certificationEntity);
            }

            @Override
            public void onFailure(int statusCode, String message,
                                  Object body) {
                showShortToast(message);
            }

        });
    }

    private void showCertification(CertificationEntity certificationEntity) {
        // Both flags must be exactly 1. For example, isAuthenticated 1 with isIDVerified 0 opens
        // BindCertificationActivity, and this screen is not finished, so it stays behind the new
        // one.
        if ((certificationEntity.isAuthenticated == 1)
                && (certificationEntity.isIDVerified == 1)) {
            this.userNameView.setText(certificationEntity.realname);
            this.userIdCardView
                    .setText(certificationEntity.identificationCardLocal);
            this.userMobileView.setText(certificationEntity.telephoneLocal);
        } else {
            startActivity(BindCertificationActivity.class);
        }
    }
}
