/*
 * Shows a numbered list of claim entries, each with a name, ID card number, loan use, amount in
 * yuan and term in months. getView inflates the row and caches its views once per new row, then
 * fills them from the entry at that position. It also wires the agreement button to open the
 * entry's agreement URL in whichever app handles a VIEW intent.
 */
package com.dalvario.modules.licai.Main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.Main.Model.ZqShowEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description : Zqlistview适配器
 */
public class ZqAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; the count, the items and the rows all read this list directly.
     */
    List<ZqShowEntity> zqList;

    public ZqAdapter(Context context,List<ZqShowEntity> zqList) {
        this.context = context;
        this.zqList=zqList;
    }

    @Override
    public int getCount() {
        return zqList.size();
    }

    @Override
    public Object getItem(int position) {
        return zqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ZqViewHolder viewHolder = null;
        // Inflates the row and looks up its child views only for new rows; recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            viewHolder = new ZqViewHolder();
            // root
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.zq_show_item, parent, false);
            // 创建参数view
            viewHolder.bNameText = (TextView) view.findViewById(R.id.tv_zq_bName);
            viewHolder.bIdCardText = (TextView) view.findViewById(R.id.tv_zq_bIdCard);
            viewHolder.useToText = (TextView) view.findViewById(R.id.tv_zq_useTo);
            viewHolder.bMoneyText = (TextView) view.findViewById(R.id.tv_zq_bMoney);
            viewHolder.backLimitText = (TextView) view.findViewById(R.id.tv_zq_backLimit);
            viewHolder.agreementButton = (Button) view.findViewById(R.id.btn_zq_xieyi);
            viewHolder.idText = (TextView) view.findViewById(R.id.tv_zq_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ZqViewHolder) view.getTag();
        }
        // Declared final so the click listener created below can capture this row's entry.
        final ZqShowEntity zqShow = zqList.get(position);
        // The shown number is one-based: position 0 displays 1 and position 4 displays 5.
        viewHolder.idText.setText(""+(position+1));
        viewHolder.bNameText.setText(zqShow.bName);
        viewHolder.bIdCardText.setText(zqShow.bIdCard);
        viewHolder.useToText.setText(zqShow.useTo);
        // Units are appended to the raw values, so an amount of 5000 shows as 5000元 and a term of
        // 12 shows as 12个月.
        viewHolder.bMoneyText.setText(zqShow.bMoney+"元");
        viewHolder.backLimitText.setText(zqShow.backLimit+"个月");
        // A new listener is made on each bind and replaces the one left on a recycled row, so the
        // button opens the agreement of the entry currently shown.
        viewHolder.agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent();
                // Same string as Intent.ACTION_VIEW; the data URI set below decides which app
                // opens it.
                intent.setAction("android.intent.action.VIEW");
                // The agreement URL is parsed as given; nothing is opened if it is missing or if
                // nothing can handle the resulting VIEW intent.
                if (zqShow.agreementUrl == null) {
                    return;
                }
                Uri content_url = Uri.parse(zqShow.agreementUrl);
                intent.setData(content_url);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no viewer available for this link
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's text views and button so the lookups happen once per inflated row.
     */
    private class ZqViewHolder {
        private TextView bNameText;//姓名
        private TextView bIdCardText; //身份证号
        private TextView useToText; //借款用途
        private TextView bMoneyText;//借款金额
        private TextView backLimitText;//借款期限
        private Button agreementButton;//电子协议
        private TextView idText;//序号
    }
}
