/*
 * Requests the share-menu entries for a given type and hands the parsed list to an IShareBonus
 * listener. The list arrives through onErrorWithData, and onError passes null instead.
 */
package com.dalvario.app.invitationshare.biz;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.app.invitationshare.model.IShareBonus;
import com.dalvario.app.invitationshare.model.ShareBonusItem;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class ShareBonusBiz extends BaseBiz2 {
    IShareBonus listener;
    Context context;

    public ShareBonusBiz(IShareBonus listener,Context context) {
        this.listener = listener;
        this.context= context;
    }

    public void loadShareBonus(final List<ShareBonusItem> items, int type) {
        // In onErrorWithData the response is parsed into ShareBonusItem objects, with the caller's
        // items list passed to parseList. Plain onError sends null, which the listener must handle
        // as an empty result.
        Request(UserApi.getInviteShareMenu(type), new Callback2() {
            @Override
            public void onErrorWithData(int errCode, String errMsg, Object response) {
                // response.toString() throws NullPointerException if this path receives a null
                // response.
                List<ShareBonusItem> list = JsonUtil2.parseList(response.toString(), ShareBonusItem.class, items);
                listener.setShareData(list);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.setShareData(null);
            }
        });
    }
}
