/*
 * Binds Flow items to a scrolling list using five layouts, with getItemViewType choosing among an
 * error retry row, a refresh marker row, a video row, a three-image row and a single-image news
 * row. News rows show a read count looked up in newsDisplays by a key cut from the item url.
 * putDisplays fills that map in bulk and redraws every row. updateDisplays rewrites only the count
 * view that bindItem's click handler recorded just before calling onNewsClick. Retry rows and
 * marker rows both report onRetryClick to the listener.
 */
package com.dalvario.business_dgq.flow;

import android.view.View;
import android.widget.TextView;

import com.dalvario.business_dgq.R;
import com.dalvario.business_dgq.bean.Flow;
import com.dalvario.business_dgq.bean.FlowNewsDetial;
import com.dalvario.common.utils.DateUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.RegexUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.common.widget.AlignTextView;
import com.dalvario.common.widget.srecyclerview.BaseSRVAMoredapter;
import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowContentAdapter extends BaseSRVAMoredapter {
    private OnItemActionListener listener;
    /**
     * Read-count view of the row whose item area was clicked last; it stays null until the first
     * click, and until then updateDisplays does nothing.
     */
    private TextView displaysView;
    /**
     * The group captures the word characters after the last slash, followed by any single
     * character and then html; for "/news/x/abc123.html?p=1" the group is "abc123".
     */
    String urlPattern = "/.*/(\\w+).html.*";
    /**
     * Read counts keyed by the url key; a row shows a count only when its key is present, so keys
     * given to putDisplays must match what extractUrlKey produces.
     */
    private Map<String, String> newsDisplays = new HashMap<>();


    @Override
    public void onBindView(SRVHolder holder, Object obj, int position, int theMode) {
        bindItem(holder, (Flow) obj, position, theMode);
    }


    public FlowContentAdapter(List<Flow> data) {
        super(data
                , R.layout.dgq_flow_content_item1_layout
                , R.layout.dgq_flow_content_item2_layout
                , R.layout.dgq_flow_content_item3_layout
                , R.layout.dgq_flow_content_item4_layout
                , R.layout.dgq_flow_content_item5_layout

        );
    }

    public void setItemListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void putDisplays(Map<String, String> flows) {
        newsDisplays.putAll(flows);
        notifyDataSetChanged();
    }

    public void updateDisplays(FlowNewsDetial detail) {
        // Only news already in newsDisplays is updated, so a detail whose count never arrived is
        // ignored; the stored value changes as well, so a later rebind shows the same count.
        if (displaysView != null && detail != null && !TextUtil.isEmpty(detail.news_id) && !TextUtil.isEmpty(detail.displays) && newsDisplays.containsKey(detail.news_id)) {
            newsDisplays.put(detail.news_id, detail.displays);
            displaysView.setText(detail.displays + "阅读");
        }
    }

    public void bindItem(SRVHolder holder, Flow data, int position, int viewType) {

        // Types 4 and 3 carry no news data, so only their click target is wired, and both lead to
        // the same onRetryClick.
        if (viewType == 4) {
            holder.getView(R.id.error_retry_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }

                }
            });
        } else if (viewType == 3) {
            holder.getView(R.id.ll_item_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }

                }
            });
        } else {
            // 0:单图  1:三小图  2:视频图
            if (viewType == 0) {
                // Type 0 needs at least one entry in getMiniimg.
                holder.setRoundImageUrl(R.id.iv_img_1, data.getMiniimg().get(0).getSrc());
                LogUtils.iTag("FLOW", "adapter--" + position + "--" + data.getMiniimg().get(0).getSrc());


            } else if (viewType == 1) {
                // Type 1 is chosen only when getMiniimg_size() is at least 3, and indices 0 to 2
                // are read here, so the image list itself must hold three entries.
                holder.setRoundImageUrl(R.id.iv_img_1, data.getMiniimg().get(0).getSrc())
                        .setRoundImageUrl(R.id.iv_img_2, data.getMiniimg().get(1).getSrc())
                        .setRoundImageUrl(R.id.iv_img_3, data.getMiniimg().get(2).getSrc());
                LogUtils.iTag("FLOW", "adapter--" + position + "--" + data.getMiniimg().get(0).getSrc());


            } else if (viewType == 2) {
                // Video rows take their picture from getLbimg, not from getMiniimg.
                holder.setRoundImageUrl(R.id.iv_img_1, data.getLbimg().get(0).getSrc());
                LogUtils.iTag("FLOW", "adapter--" + position + "--" + data.getLbimg().get(0).getSrc());
            }
            ((AlignTextView) holder.getView(R.id.tv_title)).setText("" + TextUtil.full2half(data.getTopic()));
            holder.setTextView(R.id.tv_news_form, data.getSource())
                    .setTextView(R.id.tv_news_date, DateUtil.showTime(data.getDate()));
            String key = extractUrlKey(data.getUrl());
            // An empty key, or a count not yet fetched, hides the view with GONE, so a recycled
            // row does not keep another item's count.
            if (!TextUtil.isEmpty(key) && newsDisplays.containsKey(key)) {
                holder.setTextView(R.id.tv_news_displays, newsDisplays.get(key) + "阅读");
                holder.setVisible(R.id.tv_news_displays, View.VISIBLE);

            } else {
                holder.setVisible(R.id.tv_news_displays, View.GONE);

            }


            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the listener is told, so the detail result that comes back
                    // later through updateDisplays writes into this row.
                    displaysView = (TextView) holder.getView(R.id.tv_news_displays);
                    if (listener != null)
                        listener.onNewsClick(data.getUrl());
                }
            });
        }

    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        //数据--》抽出数据（ImgRes、Title、From、Date）--》item布局(根据数据个数,item种类)初始化item布局、把数据加载到布局上
        Flow flow = (Flow) getItem(position);
        // Marker flags are checked before content fields, so error and refresh rows never reach
        // the news types; for other items a video gives 2, three or more mini images give 1, and
        // two give 0.
        if (flow.isError()) {
            return 4;
        }
        if (flow.isLastRefresh()) {
            return 3;
        }

        if (flow.getIsvideo() == 1) {
            return 2;
        }


        if (flow.getMiniimg_size() >= 3) {
            return 1;
        }
        return 0;
    }

    public String extractUrlKey(String url) {
        return RegexUtil.getSubUtilSimple(url, urlPattern);
    }

    public interface OnItemActionListener {
        void onNewsClick(String url);

        void onRetryClick();
    }
}
