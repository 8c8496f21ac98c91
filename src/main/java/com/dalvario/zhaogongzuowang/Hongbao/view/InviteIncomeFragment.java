package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.view.View;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.Hongbao.model.ShareMoneyDetail;
import com.dalvario.zhaogongzuowang.R;

/**
 * 邀请收益：被邀请人手机号、两笔奖励和时间
 */
public class InviteIncomeFragment extends InvitationListFragment<ShareMoneyDetail> {

    /**
     * type goes into the arguments so it survives fragment re-creation. Pass 1 so rows parse as
     * ShareMoneyDetail.
     */
    public static InviteIncomeFragment newInstance(int type) {
        InviteIncomeFragment fragment = new InviteIncomeFragment();
        fragment.setArguments(typeArgs(type));
        return fragment;
    }

    @Override
    protected Class<ShareMoneyDetail> itemClass() {
        return ShareMoneyDetail.class;
    }

    @Override
    protected int itemLayout() {
        return R.layout.invite_income_item;
    }

    /**
     * mobileFriendly is shown when present, with the raw mobile as fallback. Every field is set on
     * each bind, because rows are recycled.
     */
    @Override
    protected void bindItem(View itemView, ShareMoneyDetail item) {
        ((TextView) itemView.findViewById(R.id.tv_mobile)).setText(item.mobileFriendly != null ? item.mobileFriendly : item.mobile);
        ((TextView) itemView.findViewById(R.id.tv_total1)).setText(item.total1);
        ((TextView) itemView.findViewById(R.id.tv_total2)).setText(item.total2);
        ((TextView) itemView.findViewById(R.id.tv_total2_tips)).setText(item.total2tips);
        ((TextView) itemView.findViewById(R.id.tv_time)).setText(item.createTime);
    }
}
