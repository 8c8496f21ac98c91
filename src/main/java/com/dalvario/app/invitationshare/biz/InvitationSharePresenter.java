/*
 * Loads invitation-share data and withdrawal info for a view, and uploads device information. Each
 * is one request through the inherited httpRequestDetail helper. Both loads send their results to
 * mvpView and their failure messages to mvpView.error. uploadYidun sends nothing to the view and
 * only writes a log line either way.
 */
package com.dalvario.app.invitationshare.biz;

import android.content.Context;

import com.dalvario.app.invitationshare.callback.InvitationShareCallback;
import com.dalvario.app.invitationshare.model.InvitationShareBean;
import com.dalvario.app.invitationshare.model.WithdrawBean;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.DeviceInfoUtil;

import java.util.List;

public class InvitationSharePresenter extends CustomBaseBiz<InvitationShareCallback> {

    /**
     * Used only by uploadYidun to build the device info at call time.
     */
    private Context context;

    public InvitationSharePresenter(Context context, InvitationShareCallback callback) {
        super(callback);
        this.context = context;
    }

    public void loadInvitationShare() {
        httpRequestDetail(jjbApiStores.getInvitationShare(), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                // Cast to InvitationShareBean and passed to the view with no null check, so the
                // view must accept a null bean.
                handleInvitationShare((InvitationShareBean) response, result);
            }

            public void handleInvitationShare(InvitationShareBean shareBean, Result result) {
                mvpView.success(shareBean);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.error(errMsg);
            }
        });
    }

    /**
     * 获取提现信息
     */
    public void loadWithdrawInfo() {
        httpRequestDetail(jjbApiStores.getWithdrawInfo(), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                // Unchecked cast, so the element type is not verified here. A mismatch only shows
                // up where the view reads the elements.
                handleWithdrawInfo((List<WithdrawBean>) response, result);
            }

            public void handleWithdrawInfo(List<WithdrawBean> bean, Result result) {
                mvpView.getWithdrawInfo(bean);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.error(errMsg);
            }
        });
    }

    public void uploadYidun() {
        // Device info is built from context on each call and sent as a single string from its
        // toString.
        httpRequestDetail(jjbApiStores.uploadYidunparams(DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response, Result result) {
                // Neither outcome reaches the view, so a failed upload is invisible to the user.
                LogUtils.d("成功");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtils.d("失败");
            }
        });
    }
}
