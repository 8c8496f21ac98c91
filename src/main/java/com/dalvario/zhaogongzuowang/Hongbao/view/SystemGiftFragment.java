package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.view.View;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.Hongbao.model.ShareMoneySysDetail;
import com.dalvario.zhaogongzuowang.R;

/**
 * 系统赠送：奖励类型、说明、金额和时间
 */
public class SystemGiftFragment extends InvitationListFragment<ShareMoneySysDetail> {

    /**
     * type goes into the arguments so it survives fragment re-creation. Pass 2 so rows parse as
     * ShareMoneySysDetail.
     */
    public static SystemGiftFragment newInstance(int type) {
        SystemGiftFragment fragment = new SystemGiftFragment();
        fragment.setArguments(typeArgs(type));
        return fragment;
    }

    @Override
    protected Class<ShareMoneySysDetail> itemClass() {
        return ShareMoneySysDetail.class;
    }

    @Override
    protected int itemLayout() {
        return R.layout.system_gift_item;
    }

    /**
     * Every field is set on each bind, because rows are recycled.
     */
    @Override
    protected void bindItem(View itemView, ShareMoneySysDetail item) {
        ((TextView) itemView.findViewById(R.id.tv_type)).setText(item.typeCn);
        ((TextView) itemView.findViewById(R.id.tv_desc)).setText(item.desc);
        ((TextView) itemView.findViewById(R.id.tv_money)).setText(item.money);
        ((TextView) itemView.findViewById(R.id.tv_time)).setText(item.createTime);
    }
}
