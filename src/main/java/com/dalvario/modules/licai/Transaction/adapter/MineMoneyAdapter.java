/*
 * Feeds a ListView with MineMoneyEntity rows, showing either a held-position section or a
 * finished-position section according to the type given at construction. getView inflates
 * lc_transaction_item only for new rows, caches their child views in a MineMoneyHolder kept as the
 * view tag, and reuses that holder on recycled rows. Each bind first resets the header, history,
 * bottom and first-row views, because a recycled row may still carry another position's state. It
 * then fills the section for type 3 or 4.
 */
package com.dalvario.modules.licai.Transaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;

import java.util.List;

public class MineMoneyAdapter extends BaseAdapter {
    Context context;
    List<MineMoneyEntity> items;
    /**
     * 3 selects the holding section and 4 the finished section; any other value gets only the
     * shared resets.
     */
    int type;


    public MineMoneyAdapter(Context context, List<MineMoneyEntity> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineMoneyHolder holder;
        View item;

        // A null convertView means there is nothing to reuse, so the layout is inflated and each
        // child is looked up once; otherwise the tagged holder supplies the same views.
        if (convertView == null) {
            holder = new MineMoneyHolder();
            item = LayoutInflater.from(context).inflate(R.layout.lc_transaction_item, null);
            holder.haveingLayout = (LinearLayout) item.findViewById(R.id.ll_haveing_item);
            holder.historyLayout = (LinearLayout) item.findViewById(R.id.ll_transhistroy_item);
            holder.daysText = (TextView) item.findViewById(R.id.tv_having_timedays);
            holder.productNameText = (TextView) item.findViewById(R.id.tv_having_productName);
            holder.profitText = (TextView) item.findViewById(R.id.tv_having_outPutMonery);
            holder.endTimeText = (TextView) item.findViewById(R.id.tv_having_endTime);
            holder.assetsText = (TextView) item.findViewById(R.id.tv_having_amount);
            holder.deadlineText = (TextView) item.findViewById(R.id.tv_having_deadline);
            holder.endLayout = (LinearLayout) item.findViewById(R.id.ll_haveing_end_item);
            holder.statusText = (TextView) item.findViewById(R.id.tv_having_orderStatus);
            holder.endAssetsText = (TextView) item.findViewById(R.id.tv_having_end_amount);
            holder.endProfitText = (TextView) item.findViewById(R.id.tv_having_end_outPutMonery);
            holder.endDateText = (TextView) item.findViewById(R.id.tv_having_end_endTime);
            holder.endProductNameText = (TextView) item.findViewById(R.id.tv_having_end_productName);
            holder.bottomView = item.findViewById(R.id.view_bottom_havecash);
            holder.transView = item.findViewById(R.id.view_trans);
            holder.headView = item.findViewById(R.id.view_chiyou_head);
//获取第一条item
            holder.firstItemView = item.findViewById(R.id.view_item_one);
            holder.expiryText = (TextView) item.findViewById(R.id.tv_trans_daoqi);
            item.setTag(holder);
        } else {
            holder = (MineMoneyHolder) convertView.getTag();
            item = convertView;
        }
        // These run on every bind. The holding section is shown here and only case 4 hides it.
        holder.headView.setVisibility(View.VISIBLE);
        holder.historyLayout.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.GONE);
        holder.haveingLayout.setVisibility(View.VISIBLE);

        MineMoneyEntity mineMoney = items.get(position);

        // Only position 0 shows the first-row view; the else branch hides it again on rows
        // recycled from position 0.
        if (position == 0) {
            holder.firstItemView.setVisibility(View.VISIBLE);
        } else {
            holder.firstItemView.setVisibility(View.GONE);
        }


        switch (type) {
            case 3: //持有
                holder.endLayout.setVisibility(View.GONE);
                holder.transView.setVisibility(View.VISIBLE);
                holder.haveingLayout.setVisibility(View.VISIBLE);
                holder.productNameText.setText(mineMoney.productName);
                holder.assetsText.setText(mineMoney.assets);
                holder.profitText.setText(mineMoney.profits);
                holder.endTimeText.setText(mineMoney.accrualBegDate + "起息");
                //过期日处理
                if (Integer.parseInt(mineMoney.days) > 0) {
                    // Reached only when days parses above zero, e.g. "12" shows 12 followed by
                    // 天后到期. days must be a decimal integer string, as Integer.parseInt throws
                    // NumberFormatException on null or other text.
                    holder.daysText.setText(mineMoney.days);
                    holder.daysText.setVisibility(View.VISIBLE);
                    holder.expiryText.setText("天后到期");
                } else {
                    // Zero or negative days hides the count and defaults the text to 到期处理中, which
                    // is replaced for buyStatus 3 or 6; for example, days "0" with buyStatus 6
                    // shows 取出到账中.
                    holder.daysText.setVisibility(View.GONE);
                    holder.expiryText.setText("到期处理中");
                    if (mineMoney.buyStatus == 3) {
                        holder.expiryText.setText("待取出");
                    } else if (mineMoney.buyStatus == 6) {
                        holder.expiryText.setText("取出到账中");
                    }

                }
                // Set outside the days check, so both expiry branches show the term.
                holder.deadlineText.setText("投资期限" + mineMoney.deadline + "天");
                break;
            case 4://已结束
                // Case 4 undoes the pre-switch default by hiding the holding section and trans
                // view and showing the end section.
                holder.endLayout.setVisibility(View.VISIBLE);
                holder.transView.setVisibility(View.GONE);
                holder.haveingLayout.setVisibility(View.GONE);
                holder.endProductNameText.setText(mineMoney.productName);
                // Only buyStatus 7 gets 续投成功; every other status shows 已结束.
                if (mineMoney.buyStatus == 7) {
                    holder.statusText.setText("续投成功");
                } else {
                    holder.statusText.setText("已结束");
                }
                holder.endAssetsText.setText(mineMoney.assets);
                holder.endProfitText.setText(mineMoney.profits);
                holder.endDateText.setText(mineMoney.accrualEndDate);
                break;

        }


        return item;
    }


    /**
     * Created only when a row is inflated and then kept in that row's tag, so rebinding skips
     * findViewById.
     */
    private static class MineMoneyHolder {
        public TextView productNameText;
        public TextView statusText;
        public LinearLayout haveingLayout;
        public LinearLayout historyLayout;
        public TextView daysText;
        public TextView profitText;
        public TextView endTimeText;
        public TextView assetsText;
        public TextView deadlineText;
        public View bottomView;
        public LinearLayout endLayout;
        public TextView endAssetsText;
        public TextView endProfitText;
        public TextView endDateText;
        public TextView endProductNameText;
        public View transView;
        public View headView;
        public TextView expiryText;
        public View firstItemView;

    }
}
