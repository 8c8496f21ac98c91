/*
 * Shows each CompanyInfoBean of the list in a company_info_item row with its name, its address,
 * either a logo image or a one-character initial, and a bind label that reflects is_bind.
 * BaseSRVAdapter calls onBindView, which casts the item and hands it to bindItem. The bind label
 * and the whole row both report the same bean to the one OnCompanySelectListener given through the
 * setter. If no listener is set, taps do nothing. On the first bind of each label view, its layout
 * colours and background are stored in a view tag, so that a recycled row can return from the
 * bound look to the unbound one.
 */
package com.dalvario.dgq.bindcompany.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CompanyInfoAdapter extends BaseSRVAdapter {

    private Context context;
    private OnCompanySelectListener selectListener;

    @Override
    public void onBindView(SRVHolder holder, Object obj, int i) {
        // The cast relies on the list holding only CompanyInfoBean items, which the constructor's
        // parameter type gives for the initial list.
        bindItem(holder, (CompanyInfoBean) obj, i);
    }

    public CompanyInfoAdapter(List<CompanyInfoBean> list, Context context) {
        super(list, R.layout.company_info_item);
        this.context = context;
    }

    public void setOnCompanySelectListener(OnCompanySelectListener listener) {
        this.selectListener = listener;
    }

    public void bindItem(SRVHolder holder, CompanyInfoBean companyInfoBean, int postion) {
        final CompanyInfoBean company = companyInfoBean;
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        // The initial's view is found through the com.daasuu.ei R id rather than the app's own R,
        // so company_info_item must contain that id.
        TextView tv_title = (TextView) holder.getView(com.daasuu.ei.R.id.title);
        TextView tv_bind = (TextView) holder.getView(R.id.tv_bind);
        // For a null bean no view is updated, so the row keeps what an earlier bind left, and the
        // listeners below still attach and report null.
        if (company != null) {
            tv_name.setText(company.name);
            tv_address.setText(company.address);
            // With a logo URL the initial is hidden and the image is loaded. Otherwise logo_bg is
            // drawn with the initial shown over it.
            if (!TextUtil.isEmpty(company.logo)) {
                tv_title.setVisibility(View.GONE);
                holder.setImageUrl(R.id.iv_logo, company.logo);
            } else {
                holder.setImageResource(R.id.iv_logo, R.drawable.logo_bg);
                tv_title.setVisibility(View.VISIBLE);
                // The initial is the first character of short_name, with name as the fallback. For
                // example, a short_name of "Acme" shows "A". Both checks need a length above 1, so
                // if neither passes, the view keeps its earlier text.
                if (!TextUtil.isEmpty(company.short_name) && company.short_name.length() > 1) {
                    tv_title.setText(company.short_name.substring(0, 1));
                } else if (!TextUtil.isEmpty(company.name) && company.name.length() > 1) {
                    tv_title.setText(company.name.substring(0, 1));
                }
            }
            if (!TextUtil.isEmpty(company.address)) {
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(company.address);
            } else {
                tv_address.setVisibility(View.GONE);
            }
            // The originals are stored once per view, under the label's own id. A later bind that
            // has already cleared the background therefore cannot overwrite them.
            if (tv_bind.getTag(R.id.tv_bind) == null) {
                tv_bind.setTag(R.id.tv_bind, new Object[]{tv_bind.getTextColors(), tv_bind.getBackground()});
            }
            Object[] bindDefaults = (Object[]) tv_bind.getTag(R.id.tv_bind);
            if (company.is_bind) {
                tv_bind.setText("已绑定");
                tv_bind.setTextColor(Color.parseColor("#bbbbbb"));
                // The bound state changes text colour and background; the unbound branch restores
                // the layout's original colour and background saved on the first bind.
                tv_bind.setBackgroundResource(0);
            } else {
                tv_bind.setText("绑定");
                tv_bind.setTextColor((ColorStateList) bindDefaults[0]);
                tv_bind.setBackground((Drawable) bindDefaults[1]);
            }
        }

        // The label reports through SafeClickListener's onDebouncedClick, while the row click
        // below first logs the click with Sensors Analytics.
        tv_bind.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (selectListener != null) {
                    selectListener.onCompanySelected(company);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (selectListener != null) {
                    selectListener.onCompanySelected(company);
                }
            }
        });
    }

    /**
     * Receives the bean of the row whose label or body was tapped.
     */
    public interface OnCompanySelectListener {
        void onCompanySelected(CompanyInfoBean bean);
    }
}
