/*
 * Fetches and saves the loan applicant's profile sections (user, company, contacts, mobile)
 * through LoanApi and passes the results to two view interfaces. Each public method sends one
 * request through the inherited Request method with its own Callback2. That callback's
 * onErrorWithData receives the response payload, and its onError receives only a code and a
 * message. Status results go to the UserStatusView and every other method reports to the
 * DGDInfoView, so a caller must supply whichever view its calls will reach.
 */
package com.dalvario.modules.dagongloan.Means.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.modules.dagongloan.Means.view.DGDInfoView;
import com.dalvario.modules.dagongloan.Means.view.UserStatusView;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.api.LoanApi;

public class MeansPresenter extends BaseBiz2<RepayModel> {
    private UserStatusView statusView;
    private DGDInfoView infoView;

    /**
     * Either view may be null. MeansFragment passes null for infoView, so with that instance only
     * loadUserStatus avoids dereferencing null, because its callbacks touch statusView alone.
     */
    public MeansPresenter(UserStatusView statusView, DGDInfoView infoView) {
        this.statusView = statusView;
        this.infoView = infoView;
    }

    public void loadUserStatus() {
        Request(LoanApi.getUserStatus(), new Callback2() {
            @Override
            public void onError(int code, String message) {
                statusView.showError(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                // A payload that parses to null is dropped without calling showError, so the
                // status view keeps whatever it showed before.
                UserStatusModel statusModel = JsonUtil2.parseObject(data,
                        UserStatusModel.class);
                if (statusModel != null) {
                    statusView.showUserStatus(statusModel);
                }
            }
        });
    }

    public void updateUserInfo(String name, String idNumber) {
        Request(LoanApi.updateUserInfo(name, idNumber), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                // The payload is ignored here; the view only learns that the save came back
                // through the data path.
                infoView.UpdataUser();
            }
        });
    }

    public void loadUserInfo() {
        Request(LoanApi.getUserInfo(), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                // Unlike loadUserStatus there is no null check, so getUserInfo receives whatever
                // parseObject returns, null included.
                DGDInfoModel infoModel = JsonUtil2.parseObject(data, DGDInfoModel.class);
                infoView.getUserInfo(infoModel);
            }
        });
    }

    public void loadCompanyInfo() {
        Request(LoanApi.getCompanyInfo(), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                DGDInfoModel infoModel = JsonUtil2.parseObject(data, DGDInfoModel.class);
                // This is the same parse as loadUserInfo; company fields are read from the same
                // DGDInfoModel type, and a null result is passed on as well.
                infoView.getCompanyInfo(infoModel);
            }
        });
    }

    public void updateCompanyInfo(String company, String companyPhone,
                                  int companyRegtype, String companyAdress, String companyDetail) {
        // companyRegtype is sent as an int alongside the text fields, unchanged by this method.
        Request(LoanApi.updateCompanyInfo(company, companyPhone, companyRegtype,
                companyAdress, companyDetail), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                infoView.UpdataCompany();
            }
        });
    }

    public void loadContactInfo() {
        Request(LoanApi.getContactInfo(), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                DGDInfoModel infoModel = JsonUtil2.parseObject(data, DGDInfoModel.class);
                infoView.getContact(infoModel);
            }
        });
    }

    public void updateContactInfo(int relat, String relatName,
                                  String relatPhone, int parent, String parentName,
                                  String parentPhone) {
        // relat and parent are int values passed straight through, each followed by its name and
        // phone.
        Request(LoanApi.updateContactInfo(relat, relatName, relatPhone, parent,
                parentName, parentPhone), new Callback2() {
            @Override
            public void onError(int code, String message) {
                infoView.showToast(message);
            }

            @Override
            public void onErrorWithData(int statusCode, String message,
                                        Object data) {
                infoView.UpdataContact();
            }
        });
    }

    public void requestSmsCode(String phone) {
        // The fixed "applyOrder" argument goes with every code request from here, and getSmsCode
        // is called without any returned data.
        Request(LoanApi.sendSmsCode(phone, "applyOrder"),
                new Callback2() {
                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        infoView.getSmsCode();
                    }

                    @Override
                    public void onError(int i, String m) {
                        infoView.showToast(m);
                    }
                });
    }

    public void changeMobile(String phone, String code) {
        Request(LoanApi.changeMobile(phone, code),
                new Callback2() {
                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        // changeMoblie receives no payload, so any new number the view shows has
                        // to come from its own input.
                        infoView.changeMoblie();
                    }

                    @Override
                    public void onError(int i, String m) {
                        infoView.showToast(m);
                    }
                });
    }
}
