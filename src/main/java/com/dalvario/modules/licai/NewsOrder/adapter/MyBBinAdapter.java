/*
 * Turns each finance-gold record into a row showing the amount, the issue date and a status line
 * whose colours, text and end mark follow receiveStatus and isTakeOut. Rows read straight from the
 * list passed in, so the owner's later changes to that list appear after notifyDataSetChanged.
 * Every row is inflated fresh, and the convertView passed in is not reused.
 */
package com.dalvario.modules.licai.NewsOrder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

import java.util.List;

/**
 * 我的理财金listView适配器
 *
 */
public class MyBBinAdapter extends BaseAdapter {

    private List<MyBBinEntity> entities;
    private Context context;
    /**
     * Copied from each entity as its row is built, so it only holds the value of the row rendered
     * last.
     */
    private boolean isTakeOut;//是否可取出

    public MyBBinAdapter(Context context, List<MyBBinEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = new ViewHolder();
        // A new layout is inflated on every call, so any view passed in for reuse is discarded.
        convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_bbin_adapter, null);
        h.financeGoldText = (TextView) convertView.findViewById(R.id.tv_bbin_financegold);//理财金
        h.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_neworder_list);
        h.statusText = (TextView) convertView.findViewById(R.id.tv_bbin_statue);//状态
        h.controlText = (TextView) convertView.findViewById(R.id.tv_bbin_control);//文案
        h.createTimeText = (TextView) convertView.findViewById(R.id.tv_bbin_createTime);//时间
        h.endImage = (ImageView) convertView.findViewById(R.id.iv_bbin_theEnd);//结算标志
        convertView.setTag(h);

        // getCount returns the list size, so with an empty list this method is not normally
        // reached and the hidden root branch is a fallback.
        if (entities.size() > 0) {
            final MyBBinEntity entity = entities.get(position);
            h.rootLayout.setVisibility(View.VISIBLE);
            if (entity != null) {
                isTakeOut = entity.isTakeOut;
                //时间
                String[] timeStrArray = entity.createTime.split(" ");
                if (timeStrArray != null && timeStrArray.length > 0) {
                    h.createTimeText.setText("发放日期:" + timeStrArray[0]);
                }
                //理财金
                h.financeGoldText.setText(entity.financeGoldLocal.amount + "元");
                // Status 1 with isTakeOut shows the same grey "ended" look as statuses 2 and 3;
                // without it, the row shows the red "earning" look. Other status values keep the
                // layout's default text and colours.
                if (entity.receiveStatus == 1) {//待领取
                    if (isTakeOut) {
                        h.financeGoldText.setTextColor(Color.parseColor("#999999"));
                        h.statusText.setTextColor(Color.parseColor("#999999"));
                        h.controlText.setTextColor(Color.parseColor("#999999"));
                        h.statusText.setText("已结束");
                        h.controlText.setText("“新人专享”您的理财金投资已结束，收益已结算");
                        h.endImage.setVisibility(View.VISIBLE);
                    } else {
                        h.financeGoldText.setTextColor(Color.parseColor("#FF4823"));
                        h.statusText.setTextColor(Color.parseColor("#FF4823"));
                        h.controlText.setTextColor(Color.parseColor("#444444"));
                        h.statusText.setText("收益中");
                        h.controlText.setText("“新人专享”您的理财金正在收益中,1天后进行结算");
                        h.endImage.setVisibility(View.GONE);
                    }
                } else if (entity.receiveStatus == 2) {//已提取
                    h.financeGoldText.setTextColor(Color.parseColor("#999999"));
                    h.statusText.setTextColor(Color.parseColor("#999999"));
                    h.controlText.setTextColor(Color.parseColor("#999999"));
                    h.statusText.setText("已结束");
                    h.controlText.setText("“新人专享”您的理财金投资已结束，收益已结算");
                    h.endImage.setVisibility(View.VISIBLE);
                } else if (entity.receiveStatus == 3) {//已领取
                    h.financeGoldText.setTextColor(Color.parseColor("#999999"));
                    h.statusText.setTextColor(Color.parseColor("#999999"));
                    h.controlText.setTextColor(Color.parseColor("#999999"));
                    h.statusText.setText("已结束");
                    h.controlText.setText("“新人专享”您的理财金投资已结束，收益已结算");
                    h.endImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            h.rootLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fields are filled per row in getView and the holder is stored as the view tag.
     */
    private class ViewHolder {
        public RelativeLayout rootLayout;//根布局
        public TextView financeGoldText;//理财金额
        public TextView statusText;//状态
        public TextView controlText;//文案
        public TextView createTimeText;//创建日期
        public ImageView endImage;//结算标志
    }

}
