/*
 * Shows the four profile sections (personal, company, contacts, phone), each with a status label,
 * an icon and a colour, and opens DGDInfoActivity for the tapped section. initEvents asks MeansBiz
 * for the status. The result comes back through showUserStatus, which stores it, paints the rows
 * and swaps the loading layout for the content. Two flags, statusLoaded and needsRefresh, decide
 * whether showing the fragment again or resuming it reloads the status, so edits made in the
 * detail screen appear on return.
 */
package com.dalvario.modules.finance.dagongloan.Means.view;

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
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.modules.finance.dagongloan.Means.DGDInfoActivity;
import com.dalvario.modules.finance.dagongloan.Means.biz.MeansBiz;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MeansFragment extends CustomBaseFragment implements View.OnClickListener, StatusView {
    private LinearLayout userInfoLayout;//个人信息布局
    private LinearLayout companyInfoLayout;//公司信息布局
    private LinearLayout contactsInfoLayout;//联系人信息布局
    private LinearLayout phoneInfoLayout;//手机认证布局
    private LinearLayout contentLayout;//内容布局
    private FrameLayout loadingLayout;//加载界面

    private TextView userLabel;//个人信息认证状态
    private TextView companyLabel;//公司认证状态
    private TextView contactsLabel;//联系人认证状态
    private TextView mobileLabel;//手机号认证状态

    private ImageView userImage;//个人认证图标
    private ImageView companyImage;//公司认证图标
    private ImageView contactsImage;//联系人认证图标
    private ImageView mobileImage;//手机号认证图标

    /**
     * Set true only by showUserStatus; cleared by onClick and by the else branch of
     * onHiddenChanged.
     */
    private boolean statusLoaded = false;//是否更新过
    /**
     * Read by onResume; raised when a section is opened or by the else branch of onHiddenChanged,
     * and cleared once a status arrives or onHiddenChanged starts a load.
     */
    private boolean needsRefresh = false;//恢复时是否需要重新加载
    /**
     * Null until the first showUserStatus; while it is null, onClick opens no section and shows
     * the failure toast.
     */
    private UserStatusModel userStatus;

    @Override
    public CustomBaseBiz createBiz() {
        // Other methods cast mvpBiz to MeansBiz, so this must keep returning a MeansBiz.
        return createMeansBiz();
    }

    public MeansBiz createMeansBiz() {
        return new MeansBiz(this);
    }

    @Override
    protected void initViews(View view) {
        userInfoLayout = (LinearLayout) getViewByID(R.id.ll_user_info);
        companyInfoLayout = (LinearLayout) getViewByID(R.id.ll_company_info);
        contactsInfoLayout = (LinearLayout) getViewByID(R.id.ll_contacts_info);
        phoneInfoLayout = (LinearLayout) getViewByID(R.id.ll_phone_info);
        contentLayout = (LinearLayout) getViewByID(R.id.ll_means_content);
        loadingLayout = (FrameLayout) getViewByID(R.id.fl_means_loading);

        userLabel = (TextView) getViewByID(R.id.tv_user_lable);
        companyLabel = (TextView) getViewByID(R.id.tv_company_lable);
        contactsLabel = (TextView) getViewByID(R.id.tv_contract_lable);
        mobileLabel = (TextView) getViewByID(R.id.tv_mobil_lable);

        userImage = (ImageView) getViewByID(R.id.iv_user_img);
        companyImage = (ImageView) getViewByID(R.id.iv_company_img);
        contactsImage = (ImageView) getViewByID(R.id.iv_contract_img);
        mobileImage = (ImageView) getViewByID(R.id.iv_mobil_img);
    }

    @Override
    protected void initEvents() {
        ((MeansBiz) mvpBiz).loadUserStatus();
        // A tap before the first status arrives finds userStatus null and only gets the failure
        // toast.
        setOnClickListener(this, userInfoLayout, companyInfoLayout, contactsInfoLayout, phoneInfoLayout);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Signed-out users are sent to LoginActivity and the host activity is finished.
        if (BaseApp.isLogin()) {
            Intent intent = new Intent(getActivity(), DGDInfoActivity.class);
            if (userStatus != null) {
                // The flags are reset before a section opens so onResume reloads on return; they
                // are reset even when the phone row only shows a toast.
                statusLoaded = false;
                needsRefresh = true;
                // The whole status goes to DGDInfoActivity as a Serializable extra, and "statue"
                // picks the section: 1 personal, 2 company, 3 contacts, 4 phone.
                intent.putExtra("UserStatus", userStatus);
                switch (v.getId()) {
                    case R.id.ll_user_info://个人信息
                        SensorsTracker.trackClick("资料页面-个人信息", userInfoLayout);
                        intent.putExtra("statue", 1);
                        startActivity(intent);
                        break;
                    case R.id.ll_company_info://公司信息
                        SensorsTracker.trackClick("资料页面-公司信息", companyInfoLayout);
                        intent.putExtra("statue", 2);
                        startActivity(intent);
                        break;
                    case R.id.ll_contacts_info://联系人信息
                        SensorsTracker.trackClick("资料页面-联系人信息", contactsInfoLayout);
                        intent.putExtra("statue", 3);
                        startActivity(intent);
                        break;
                    case R.id.ll_phone_info://手机认证
                        SensorsTracker.trackClick("资料页面-手机认证", phoneInfoLayout);
                        // Opening the phone section needs the other three states to be nonzero:
                        // for example, idCardStatus 1, companyStatus 0 and contactsStatus 1 show
                        // the toast instead of opening section 4.
                        if (userStatus.companyStatus == 0 || userStatus.idCardStatus == 0 || userStatus.contactsStatus == 0) {
                            showShortToast("请先完成其他资料");
                        } else {
                            intent.putExtra("statue", 4);
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                showShortToast("获取信息失败");
            }
        } else {
            startActivity(LoginActivity.class);
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment with no loaded status reloads it. Any other change, whether hiding
        // it or showing it after a load, clears statusLoaded and raises needsRefresh, so the next
        // showing or resume reloads.
        if (!hidden && statusLoaded == false) {
            needsRefresh = false;
            ((MeansBiz) mvpBiz).loadUserStatus();
        } else {
            statusLoaded = false;
            needsRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a section was opened or a visibility change raised the flag since the
        // last status arrived.
        if (needsRefresh) {
            ((MeansBiz) mvpBiz).loadUserStatus();
        }
    }

    @Override
    public void showUserStatus(UserStatusModel userStatus) {
        // Clearing needsRefresh here stops onResume from requesting again until a section is
        // opened or the fragment is hidden.
        statusLoaded = true;
        needsRefresh = false;
        this.userStatus = userStatus;
        userLabel.setText(userStatus.idCardStatusLabel);
        companyLabel.setText(userStatus.companyStatusLabel);
        contactsLabel.setText(userStatus.contactsStatusLabel);
        mobileLabel.setText(userStatus.mobileStatusLabel);

        // All four rows follow one rule: a state of 0 selects the _no icon and #737f90 text, and
        // any other value selects the _ok icon and #ccbfccd5 text.
        if (userStatus.idCardStatus == 0) {
            userImage.setImageResource(R.drawable.userinfo_no);
            userLabel.setTextColor(Color.parseColor("#737f90"));
        } else {
            userImage.setImageResource(R.drawable.userinfo_ok);
            userLabel.setTextColor(Color.parseColor("#ccbfccd5"));
        }

        if (userStatus.companyStatus == 0) {
            companyLabel.setTextColor(Color.parseColor("#737f90"));
            companyImage.setImageResource(R.drawable.company_no);
        } else {
            companyImage.setImageResource(R.drawable.company_ok);
            companyLabel.setTextColor(Color.parseColor("#ccbfccd5"));
        }

        if (userStatus.contactsStatus == 0) {
            contactsLabel.setTextColor(Color.parseColor("#737f90"));
            contactsImage.setImageResource(R.drawable.contacts_no);
        } else {
            contactsImage.setImageResource(R.drawable.contacts_ok);
            contactsLabel.setTextColor(Color.parseColor("#ccbfccd5"));
        }
        if (userStatus.mobileStatus == 0) {
            mobileLabel.setTextColor(Color.parseColor("#737f90"));
            mobileImage.setImageResource(R.drawable.phone_no);
        } else {
            mobileLabel.setTextColor(Color.parseColor("#ccbfccd5"));
            mobileImage.setImageResource(R.drawable.phone_ok);
        }
        // Only here does the content replace the loading layout, so the loading layout stays on
        // screen until the first status arrives.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // Messages are shown as short toasts, and the loading and content layouts are left as they
        // are.
        showShortToast(msg);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_found_fragment;
    }
}
