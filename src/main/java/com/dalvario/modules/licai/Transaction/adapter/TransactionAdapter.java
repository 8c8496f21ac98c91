/*
 * Feeds a ListView with TransactionEntity rows as transaction-history entries, in buy mode (type
 * 1) or withdraw mode (type 2). It inflates the same lc_transaction_item layout as
 * MineMoneyAdapter but uses only its history section, caching that section's views in a
 * TransactionHolder kept in the row tag. Each bind resets the status color and section visibility
 * before the type switch fills in name, amount text, time and a status label derived from the
 * status codes.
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
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {
    Context context;
    List<TransactionEntity> items;
    /**
     * 1 shows purchases built from amount and orderTime; 2 shows withdrawals built from
     * transactAmount, transactTime and the nested target's name.
     */
    int type;


    public TransactionAdapter(Context context, List<TransactionEntity> items, int type) {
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
        TransactionHolder holder;
        View item;

        // New rows look up only the history-section views and the shared markers; reused rows get
        // them from the tag.
        if (convertView == null) {
            holder = new TransactionHolder();
            item = LayoutInflater.from(context).inflate(R.layout.lc_transaction_item, null);
            holder.productNameText = (TextView) item.findViewById(R.id.tv_trans_productName);
            holder.statusText = (TextView) item.findViewById(R.id.tv_trans_orderStatus);
            holder.moneyText = (TextView) item.findViewById(R.id.tv_trans_forMoney);
            holder.timeText = (TextView) item.findViewById(R.id.tv_trans_endTime);
            holder.haveingLayout = (LinearLayout) item.findViewById(R.id.ll_haveing_item);
            holder.historyLayout = (LinearLayout) item.findViewById(R.id.ll_transhistroy_item);
            holder.endLayout = (LinearLayout) item.findViewById(R.id.ll_haveing_end_item);
            holder.bottomView = item.findViewById(R.id.view_bottom_havecash);
            holder.headView = item.findViewById(R.id.view_chiyou_head);
//获取第一条item
            holder.firstItemView = item.findViewById(R.id.view_item_one);
            item.setTag(holder);
        } else {
            holder = (TransactionHolder) convertView.getTag();
            item = convertView;
        }

        TransactionEntity transaction = items.get(position);

        // The color is reset on every bind because the withdraw-failure branch switches it to
        // gray, and a recycled row would otherwise keep that color.
        holder.statusText.setTextColor(context.getResources().getColor(R.color.lc_nopre));

        // History rows hide the end layout and header and show the bottom view. The first-row view
        // is shown only at position 0 and hidden elsewhere for recycled rows.
        holder.endLayout.setVisibility(View.GONE);
        holder.headView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.VISIBLE);

        if (position == 0) {
            holder.firstItemView.setVisibility(View.VISIBLE);
        } else {
            holder.firstItemView.setVisibility(View.GONE);
        }

        holder.historyLayout.setVisibility(View.VISIBLE);
        holder.haveingLayout.setVisibility(View.GONE);

        switch (type) {
            case 1://买入
                holder.productNameText.setText(transaction.productName);
                holder.moneyText.setText("买入" + transaction.amount + "元");
                holder.timeText.setText(transaction.orderTime);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.lc_nopre));
                // A buy counts as failed when transactStatus is 0 or 2 or orderStatus is 3; for
                // example, transactStatus 1 with orderStatus 2 shows 交易成功.
                if (transaction.transactStatus == 0 || transaction.transactStatus == 2 || transaction.orderStatus == 3) {
                    holder.statusText.setText("交易失败");
                } else {
                    holder.statusText.setText("交易成功");
                }
                break;
            case 2://赎回
                // transactStatus 0, 1 and 2 map to failure (in gray), success and processing.
                if (transaction.transactStatus == 0) {
                    holder.statusText.setText("取出失败");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.lc_text_gray_txt));
                } else if (transaction.transactStatus == 1) {
                    holder.statusText.setText("取出成功");
                } else if (transaction.transactStatus == 2) {
                    holder.statusText.setText("处理中");
                }

                holder.moneyText.setText("取出" + transaction.transactAmount + "元");
                // targetInfo can be null after unparcelling, so the name falls back to an empty
                // string.
                holder.productNameText.setText(transaction.targetInfo != null ? transaction.targetInfo.productName : "");
                holder.timeText.setText(transaction.transactTime);
                break;

        }


        return item;
    }


    /**
     * Holds only the views this adapter writes to, looked up once per inflated row.
     */
    private static class TransactionHolder {
        public TextView productNameText;
        public TextView statusText;
        public TextView moneyText;
        public TextView timeText;
        public LinearLayout haveingLayout;
        public LinearLayout historyLayout;
        public LinearLayout endLayout;
        public View bottomView;
        public View headView;
        public View firstItemView;
    }
}
