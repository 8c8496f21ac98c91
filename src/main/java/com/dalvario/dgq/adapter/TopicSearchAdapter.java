/*
 * Shows topic search results in list rows and paints the search keyword red inside each topic
 * name. A topic with status 0 shows icon, description and thread count, while status 1 shows a
 * member-support count and hides the description. getView tags each icon with its fullIcon URL.
 * refreshImages then uses those tags to find the image views in the range the base class reports
 * as visible and loads their icons again. setKeyword must be called before the list is redrawn for
 * a new highlight to appear.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.imageloader.ImageCache;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.view.AutoListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TopicSearchAdapter extends ScrollLoadAdapter {
    private Context context;
    private List<JjbTolkInfo> topics;
    /**
     * This is searched for in each displayed name, so it must stay non-null, since indexOf(null)
     * throws.
     */
    String keyword = "";
    AutoListView listView;
    private String displayTitle;

    public TopicSearchAdapter(Context context,
                              AutoListView list, List<JjbTolkInfo> topics) {
        this.context = context;
        this.topics = topics;
        this.listView = list;
        // The list must be non-null; the adapter registers itself as the list's scroll listener.
        this.listView.set_OnScrollListener(this);
    }

    public void setKeyword(String str) {
        keyword = str;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final TopicSearchViewHolder holder;
        // New rows are inflated once and their children stored in a holder on the view's tag;
        // recycled rows take the holder back from the tag.
        if (view == null) {
            holder = new TopicSearchViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dgq_main_topic_list_item, null);
            holder.messageLayout = (LinearLayout) view.findViewById(R.id.message_linear);
            holder.titleText = (TextView) view.findViewById(R.id.message_title);
            holder.descText = (TextView) view.findViewById(R.id.message_number);
            holder.icon = (ImageView) view.findViewById(R.id.iv_message_icon);
            holder.colorView = (TextView) view.findViewById(R.id.tv_color);
            holder.likeNumbers = (TextView) view.findViewById(R.id.tv_topic_like_numbers);
            holder.lineView = view.findViewById(R.id.v_topic_line);
            holder.secondLineView = view.findViewById(R.id.v_topic_line_two);
            holder.attentionLayout = (LinearLayout) view.findViewById(R.id.ll_topic_compile);
            view.setTag(holder);
        } else {
            holder = (TopicSearchViewHolder) view.getTag();
        }
        JjbTolkInfo topic = topics.get(position);
        LogUtils.d("searchlog", topic.status + " 是否开启");
        if (topic.status == 0) {//开启
            // The tag is the plain fullIcon URL, which is the key refreshImages searches for.
            holder.icon.setTag(topic.fullIcon);
            //展现头像图片
            loadIcon(holder.icon, topic.fullIcon);
            holder.icon.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.VISIBLE);
            // 描述
            if (topic.desc == null || topic.desc.equals("")) {
                holder.descText.setText("此圈子暂时没有详细介绍");
            } else {
                // Descriptions over 18 characters keep their first 18 plus "...", so a
                // 25-character description shows as 21 characters.
                holder.descText.setText((topic.desc.length() <= 18 ? topic.desc
                        : topic.desc.substring(0, 18) + "..."));
            }
            // The follow area from the shared row layout is hidden in search results.
            holder.attentionLayout.setVisibility(View.GONE);
            holder.descText.setTextColor(Color.parseColor("#888888"));
            holder.likeNumbers.setText(topic.threads + "");
            holder.colorView.setVisibility(View.INVISIBLE);
            // For open topics the first divider appears only from the second row on, and the
            // second divider stays hidden.
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
                holder.secondLineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.secondLineView.setVisibility(View.GONE);
            }
        } else if (topic.status == 1) {
            // A status-1 row shows the second divider instead of the first, and no description or
            // colour strip.
            holder.icon.setTag(topic.fullIcon);
            //展现头像图片
            loadIcon(holder.icon, topic.fullIcon);
            // members is shown with a support suffix, e.g. 40 becomes "40人支持".
            holder.likeNumbers.setText(topic.members + "人支持");
            holder.descText.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.secondLineView.setVisibility(View.VISIBLE);
        }
        holder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // 跳转
                Intent intent = new Intent();
                intent.setClass(context, PostListActivity.class);
                // Only the tid is passed on, and it is read from the list at tap time.
                intent.putExtra("tid", topics.get(position).tid);
                context.startActivity(intent);
            }
        });

        // 圈子标题
        String topicName = topics.get(position).towntalk.length() <= 13 ? topics
                .get(position).towntalk
                : topics.get(position).towntalk.substring(0, 12) + "...";
        // Names longer than 13 characters were cut to 12 plus "...", so the keyword is searched in
        // the shortened name, and a match that lies only in the removed part is not found.
        displayTitle = topicName;
        int findIn = displayTitle.indexOf(keyword);
        if (findIn > -1) {
            // For the name "Java圈子讨论" and the keyword "圈子", findIn is 4 and endIn is 6, so
            // characters 4 and 5 turn red; EXCLUSIVE_EXCLUSIVE keeps the span from growing when
            // text is inserted at its edges.
            int endIn = findIn + keyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    displayTitle);
            ForegroundColorSpan gspan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(gspan, findIn, endIn,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(builder);
        } else {
            holder.titleText.setText(displayTitle);
        }

        return view;
    }

    @Override
    public void refreshImages() {
        int count = 0;
        try {
            // The range from the first to the last visible position is inclusive; the size check
            // skips positions past the end of the list.
            for (int i = getFirstVisiblePos(); i <= getLastVisiblePos(); i++) {
                if (i < topics.size()) {
                    String path = topics.get(i).fullIcon;
                    // count remembers the last index reached, so the log in the catch block shows
                    // where loading stopped.
                    count = i;
                    String key = path;
                    // The image view is found by the URL tag set in getView; a null result means
                    // no row currently carries that tag, and the position is skipped.
                    ImageView imageAvator = (ImageView) listView
                            .findViewWithTag(key);
                    if (imageAvator != null) {
                        ImageLoader.getInstance().displayImage(
                                path,
                                imageAvator,
                                ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                                ImageOptions.getPostPhotoLoader()
                                        .getListener());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass for the remaining rows, and it is logged with the last
            // index reached.
            LogUtils.e("loadImage", count + "");
            e.printStackTrace();
        }
    }

    /**
     * 描述：loadIcon.
     *
     * @param img     the img
     * @param iconUrl the icon url
     */
    private void loadIcon(ImageView img, String iconUrl) {
        // The memory cache is looked up even when the image view is null.
        ImageCache.findCachedBitmap(iconUrl);
        if (img != null) {
            ImageLoader.getInstance().displayImage(iconUrl,
                    img, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
        }
    }

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    static class TopicSearchViewHolder {
        View lineView;
        View secondLineView;
        TextView likeNumbers;
        LinearLayout messageLayout;
        LinearLayout attentionLayout;
        ImageView icon;
        TextView titleText;
        TextView descText;
        TextView colorView;
    }

}
