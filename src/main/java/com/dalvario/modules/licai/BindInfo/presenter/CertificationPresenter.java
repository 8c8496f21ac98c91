/*
 * Sends the real-name, bank-card and phone-verification requests and routes each response to one
 * of two screen contracts. Each constructor fills only one view field and leaves the other null.
 * So loadBankCardInfo needs the certification-view constructor, and the other three methods need
 * the bank-card-view constructor. verifyBankPhone calls loadBankInfo when the phone check passes,
 * so one submit can issue two requests in a row.
 */
package com.dalvario.modules.licai.BindInfo.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.BindInfo.view.contract.BindBankCardView;
import com.dalvario.modules.licai.BindInfo.view.contract.BindCertificationView;
import com.dalvario.modules.licai.Common.Base.LcUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationPresenter extends BaseBiz2<CertificationEntity> {

    BindBankCardView bankCardView;
    BindCertificationView certView;


    public CertificationPresenter(BindCertificationView certView) {
        this.certView = certView;
    }

    public CertificationPresenter(BindBankCardView bankCardView){
        this.bankCardView = bankCardView;
    }


    /**
     * Sends the name and ID number. The entity that arrives in onErrorWithData goes to the view's
     * success handler, and a plain error forwards only its message.
     */
    public void loadBankCardInfo(String realname, String idCardNo){
        RequestDetail(LcUrls.addRealName(realname, idCardNo), new Callback2<CertificationEntity>() {
            @Override
            public void onErrorWithData(int statusCode, String msg, CertificationEntity data) {
                certView.setSuccessStatus(data);
            }

            @Override
            public void onError(int statusCode, String msg) {
                certView.setErrorStatus(msg);
            }
        });

    }

    public void loadRealNameInfo(){
        RequestDetail(LcUrls.getRealNameAuthentication(), new Callback2<CertificationEntity>() {
            @Override
            public void onErrorWithData(int statusCode, String msg, CertificationEntity data) {
                // A record is passed on only when both flags equal 1; any other combination
                // triggers no view callback.
                if (data.isAuthenticated == 1 && data.isIDVerified == 1){
                    bankCardView.getReleaName(data);
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                bankCardView.showToast(msg);
            }
        });
    }

    /**
     * The result goes to BindBankCard, which checks isAuthenticated to decide whether binding went
     * through.
     */
    public void loadBankInfo(String bankCardNo){
        RequestDetail(LcUrls.addBankCard(bankCardNo), new Callback2<CertificationEntity>() {
            @Override
            public void onErrorWithData(int statusCode, String msg, CertificationEntity data) {
                bankCardView.BindBankCard(data);
            }

            @Override
            public void onError(int statusCode, String msg) {
                bankCardView.showToast(msg);
            }
        });
    }


    public void verifyBankPhone(final String realName, String phone, final String bankcardNo, String idcardNo){
        HttpRequest.request(LcUrls.checkBaiRong(realName, phone, bankcardNo, idcardNo), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String msg, Object data) {
                // Uses the raw request API rather than RequestDetail, so the payload is parsed
                // into the entity here.
                CertificationEntity entity = JsonUtil2.parseObject(data, CertificationEntity.class);
                // A passing check submits the card number right away. A failing one reads the raw
                // payload again to copy errorStr onto the entity before handing it to the view.
                if (entity.checkBaiRong){
                    loadBankInfo(bankcardNo);
                }else {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                         entity.errorStr = json.optString("errorStr");
                        bankCardView.getBankPhoneResult(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Object data) {
                bankCardView.showBRmsg(msg);
            }
        });
    }


}
