package com.dalvario.zhaogongzuowang.Hongbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeFee;
import com.dalvario.zhaogongzuowang.R;

import java.util.List;

/**
 * 话费档位列表：金额、当前兑换人数、选中状态
 */
public class ExchangeFeeAdapter extends BaseAdapter {
    private List<ExchangeFee> fees;
    //是否显示兑换人数
    private boolean showExchange;

    public ExchangeFeeAdapter(List<ExchangeFee> fees, boolean showExchange) {
        this.fees = fees;
        this.showExchange = showExchange;
    }

    @Override
    public int getCount() {
        return fees == null ? 0 : fees.size();
    }

    @Override
    public ExchangeFee getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every view below must be set on each call, in both branches.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_free_item, parent, false);
        }
        ExchangeFee fee = fees.get(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(fee.money + "元话费");
        TextView exchangeText = (TextView) convertView.findViewById(R.id.tv_exchange);
        // The count line is hidden when disabled, or when exchange is null or empty, so a recycled
        // row never keeps an old count.
        if (showExchange && fee.exchange != null && fee.exchange.length() > 0) {
            exchangeText.setVisibility(View.VISIBLE);
            exchangeText.setText(fee.exchange + "人已兑换");
        } else {
            exchangeText.setVisibility(View.GONE);
        }
        ((ImageView) convertView.findViewById(R.id.iv_selected)).setImageResource(
                fee.isSelected == 1 ? R.drawable.jjb_on : R.drawable.jjb_off);
        return convertView;
    }
}
