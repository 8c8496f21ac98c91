/*
 * Shows which of four profile sections (identity, company, contacts, mobile) are complete and
 * opens DGDInfoActivity on the tapped section. The status comes from
 * MeansPresenter.loadUserStatus, which calls back into showUserStatus or showError. Two flags,
 * fromCallback and refreshOnResume, decide whether unhiding or resuming the fragment triggers a
 * fresh load. Taps need a logged-in user and an already loaded status, and the mobile section also
 * needs the other three done.
 */
package com.dalvario.modules.dagongloan.Means.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.modules.finance.dagongloan.Means.DGDInfoActivity;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.modules.dagongloan.Means.presenter.MeansPresenter;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MeansFragment extends CustomBaseFragment implements View.OnClickListener, UserStatusView {

    private LinearLayout userInfoLayout;
    private LinearLayout companyInfoLayout;
    private LinearLayout contactsInfoLayout;
    private LinearLayout phoneInfoLayout;
    private LinearLayout meansContentLayout;
    private FrameLayout loadingLayout;

    private TextView userLabel;
    private TextView companyLabel;
    private TextView contractLabel;
    private TextView mobileLabel;
    private ImageView userImage;
    private ImageView companyImage;
    private ImageView contractImage;
    private ImageView mobileImage;

    private MeansPresenter presenter;
    /**
     * Holds the last status delivered by showUserStatus; it stays null until the first successful
     * load, and while null every section tap only shows a toast.
     */
    private UserStatusModel userStatus;
    /**
     * Set by showUserStatus so the next unhide after a fresh load skips reloading and only arms
     * refreshOnResume.
     */
    private boolean fromCallback=false;
    /**
     * When true, onResume reloads the status; it is set on hide, on a section tap and on an unhide
     * right after a load, and cleared when onHiddenChanged starts a load or a status arrives.
     */
    private boolean refreshOnResume=false;

    @Override
    protected void initViews(View rooView) {
        userInfoLayout = (LinearLayout) getViewByID(R.id.ll_user_info);
        companyInfoLayout = (LinearLayout) getViewByID(R.id.ll_company_info);
        contactsInfoLayout = (LinearLayout) getViewByID(R.id.ll_contacts_info);
        phoneInfoLayout = (LinearLayout) getViewByID(R.id.ll_phone_info);
        meansContentLayout = (LinearLayout) getViewByID(R.id.ll_means_content);
        loadingLayout = (FrameLayout) getViewByID(R.id.fl_means_loading);

        userLabel = (TextView) getViewByID(R.id.tv_user_lable);
        companyLabel = (TextView) getViewByID(R.id.tv_company_lable);
        contractLabel = (TextView) getViewByID(R.id.tv_contract_lable);
        mobileLabel = (TextView) getViewByID(R.id.tv_mobil_lable);

        userImage = (ImageView) getViewByID(R.id.iv_user_img);
        companyImage = (ImageView) getViewByID(R.id.iv_company_img);
        contractImage = (ImageView) getViewByID(R.id.iv_contract_img);
        mobileImage = (ImageView) getViewByID(R.id.iv_mobil_img);
    }

    @Override
    protected void initEvents() {
        // Null is passed as the info view because this fragment calls only loadUserStatus; the
        // first status load starts here.
        presenter=new MeansPresenter(this,null);
        presenter.loadUserStatus();

        setOnClickListener(this, userInfoLayout, companyInfoLayout,
                contactsInfoLayout, phoneInfoLayout);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_found_fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Without a login the user is sent to LoginActivity and the hosting activity is finished
        // instead of opening a section.
        if(BaseApp.isLogin()){
            Intent intent=new Intent(getActivity(),DGDInfoActivity.class);
            if(userStatus!=null){
                // Arming refreshOnResume makes the return from DGDInfoActivity reload the status,
                // so anything saved there is shown.
                fromCallback=false;
                refreshOnResume=true;
                // The loaded status travels with the intent, and the "statue" extra picks the
                // section: 1 user, 2 company, 3 contacts, 4 mobile.
                intent.putExtra("UserStatus",userStatus);
                switch (v.getId()) {
                    case R.id.ll_user_info:
                        SensorsTracker.trackClick("资料页面-个人信息", userInfoLayout);
                        intent.putExtra("statue", 1);
                        startActivity(intent);
                        break;
                    case R.id.ll_company_info:
                        SensorsTracker.trackClick("资料页面-公司信息", companyInfoLayout);
                        intent.putExtra("statue", 2);
                        startActivity(intent);
                        break;
                    case R.id.ll_contacts_info:
                        SensorsTracker.trackClick("资料页面-联系人信息", contactsInfoLayout);
                        intent.putExtra("statue", 3);
                        startActivity(intent);
                        break;
                    case R.id.ll_phone_info:
                        SensorsTracker.trackClick("资料页面-手机认证", phoneInfoLayout);
                        // Any of the other three statuses at 0 blocks the mobile section; for
                        // example idCardStatus 1, companyStatus 1, contactsStatus 0 still shows
                        // the toast.
                        if(userStatus.companyStatus==0||userStatus.idCardStatus==0||userStatus.contactsStatus==0){
                            showShortToast("请先完成其他资料");
                        }else{
                            intent.putExtra("statue", 4);
                            startActivity(intent);
                        }
                        break;
                }
            }else{
                // Reached when no status has been delivered yet, so no section opens.
                showShortToast("获取信息失败");
            }
        }else{
            startActivity(LoginActivity.class);
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Trace: after a load fromCallback is true, so the next unhide only clears it and arms
        // refreshOnResume, and hiding does the same; a later unhide with fromCallback false calls
        // loadUserStatus and clears refreshOnResume.
        if(hidden||fromCallback){
            fromCallback=false;
            refreshOnResume=true;
        }else{
            presenter.loadUserStatus();
            refreshOnResume=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only when armed, so resuming right after a load that already updated the
        // screen sends no second request.
        if(refreshOnResume){
            presenter.loadUserStatus();
        }
    }

    @Override
    public void showUserStatus(UserStatusModel userStatus) {
        // These flags tell onHiddenChanged and onResume not to request again right away, since the
        // screen now holds fresh data.
        fromCallback=true;
        refreshOnResume=false;
        this.userStatus=userStatus;
        userLabel.setText(userStatus.idCardStatusLabel);
        companyLabel.setText(userStatus.companyStatusLabel);
        contractLabel.setText(userStatus.contactsStatusLabel);
        mobileLabel.setText(userStatus.mobileStatusLabel);
        // For each section a status of 0 picks the *_no drawable and the first label colour, and
        // any other value picks the *_ok drawable and the second colour.
        if (userStatus.idCardStatus == 0) {// 未完善
            userImage.setImageResource(R.drawable.userinfo_no);
            userLabel.setTextColor(Color
                    .parseColor("#737f90"));
        } else {
            // 已完善
            userImage.setImageResource(R.drawable.userinfo_ok);
            userLabel.setTextColor(Color
                    .parseColor("#ccbfccd5"));
        }
        if (userStatus.companyStatus == 0) {// 未完善
            companyLabel.setTextColor(Color
                    .parseColor("#737f90"));
            companyImage.setImageResource(R.drawable.company_no);
        } else {
            companyImage.setImageResource(R.drawable.company_ok);
            companyLabel.setTextColor(Color
                    .parseColor("#ccbfccd5"));
        }

        if (userStatus.contactsStatus == 0) {// 未完善
            contractLabel.setTextColor(Color
                    .parseColor("#737f90"));
            contractImage.setImageResource(R.drawable.contacts_no);
        } else {
            contractImage.setImageResource(R.drawable.contacts_ok);
            contractLabel.setTextColor(Color
                    .parseColor("#ccbfccd5"));
        }

        if (userStatus.mobileStatus == 0) {// 未完善
            mobileLabel.setTextColor(Color
                    .parseColor("#737f90"));
            mobileImage.setImageResource(R.drawable.phone_no);
        } else {
            mobileLabel.setTextColor(Color
                    .parseColor("#ccbfccd5"));
            mobileImage.setImageResource(R.drawable.phone_ok);
        }
        // The loading frame gives way to the content only here, so the loader stays on screen
        // until the first status arrives.
        loadingLayout.setVisibility(View.GONE);
        meansContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        // This is only a toast: the loading frame stays visible and userStatus keeps its previous
        // value.
        showShortToast(message);
    }
}
