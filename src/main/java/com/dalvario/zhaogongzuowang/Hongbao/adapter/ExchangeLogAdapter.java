package com.dalvario.zhaogongzuowang.Hongbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeLog;
import com.dalvario.zhaogongzuowang.R;

import java.util.List;

/**
 * 兑换记录列表
 */
public class ExchangeLogAdapter extends BaseAdapter {
    private List<ExchangeLog> logs;

    public ExchangeLogAdapter(List<ExchangeLog> logs) {
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list is held by reference, so whoever changes it must
        // call notifyDataSetChanged.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public ExchangeLog getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_log_item, parent, false);
        }
        ExchangeLog log = logs.get(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(log.money + "元话费");
        ((TextView) convertView.findViewById(R.id.tv_mobile)).setText(log.mobile);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(log.createTime);
        String status;
        //1处理中2完成3失败
        switch (log.status) {
            case 2:
                status = "兑换成功";
                break;
            case 3:
                status = "兑换失败";
                break;
            // Status 1 and any value other than 2 or 3 fall here, so an unknown code shows as 处理中.
            default:
                status = "处理中";
                break;
        }
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(status);
        return convertView;
    }
}
