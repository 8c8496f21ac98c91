/*
 * Builds rows for a list of topics, where a row is either a header (flag 1) showing only the title
 * bar or a topic row showing name, icon, description and new-post count. getView reuses inflated
 * rows through TopicListViewHolder, and because views are recycled, each branch sets every
 * visibility it depends on. Tapping a topic row records the position, clears that topic's new-post
 * marker through LocalDataManager, redraws the list and opens PostListActivity with the topic's
 * details. The more button picks its target screen from listType and is hidden when sourceName is
 * "TopicRecommendActivity".
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.TopicRecommendActivity;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TopicListAdapter2 extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 圈子列表
     */
    private List<TopicDetail> topics;

    /**
     * 列表类型(1:推荐)
     */
    private int listType;
    AutoListView listView;
    /**
     * Written by setSelectedPosition when a topic row is tapped; it stays -1 until then.
     */
    int selectedPosition = -1;
    // 配置信息的辅助类
    PreferenceStore configHelper;
    // 本地数据库帮助类
    private LocalDataManager dbHelper;
    LocalDataManager dbManager;
    /**
     * Compared with "TopicRecommendActivity" to hide the title label and the more button; null is
     * handled like any other source.
     */
    private String sourceName;//判断界面来源的

    /**
     * 圈子列表适配器的构造方法
     *
     * @param context --上下文
     * @param list    --圈子列表的ListView
     * @param topics  --圈子列表
     */
    public TopicListAdapter2(Context context, AutoListView list,
                             List<TopicDetail> topics, String sourceName) {
        this.context = context;
        this.topics = topics;
        this.listView = list;
        this.sourceName = sourceName;
        dbManager = LocalDataManager.getInstance(context);
        configHelper = PreferenceStore.getInstance(); // 获得实例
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

        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final TopicListViewHolder holder;
        // A null convertView means no row is available for reuse: the layout is inflated, its
        // children are looked up once into a holder, and the holder is stored as the view's tag.
        // Otherwise the holder is taken back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dgq_main_topic_list_item, null);
            holder = new TopicListViewHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            holder.messageLayout = (LinearLayout) view.findViewById(R.id.message_linear);//每个列表的点击
            holder.titleText = (TextView) view.findViewById(R.id.message_title);//标题
            holder.descText = (TextView) view
                    .findViewById(R.id.message_number);//内容
            holder.icon = (ImageView) view.findViewById(R.id.iv_message_icon);//圈子头像
            holder.colorText = (TextView) view.findViewById(R.id.tv_color);//圈子颜色
            holder.titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);//标题
            holder.titleLabel = (TextView) view.findViewById(R.id.tv_title);
            holder.moreButton = (Button) view.findViewById(R.id.btn_title);
            holder.iconFrame = (FrameLayout) view.findViewById(R.id.fl_message);
            holder.statusButton = (Button) view.findViewById(R.id.btn_status);
            holder.musicButton = (Button) view.findViewById(R.id.btn_music);//音乐
            holder.newPostText = (TextView) view.findViewById(R.id.tv_topic_like_numbers);//新帖数
            holder.enterIcon = (ImageView) view.findViewById(R.id.tv_enter_topic);//进入图标
            holder.lineView = view.findViewById(R.id.v_topic_line);
            holder.adminText = (TextView) view.findViewById(R.id.tv_message_admin);
            // This source check runs only when a row is first inflated; the topic-row branch below
            // repeats it on every bind.
            if (sourceName != null && sourceName.equals("TopicRecommendActivity")) {
                holder.titleLabel.setVisibility(View.GONE);// 标题
                holder.moreButton.setVisibility(View.GONE);//查看更多
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);//查看更多
            }
            view.setTag(holder);
        } else {
            holder = (TopicListViewHolder) view.getTag();
        }

        // When the list is empty, the message area is hidden instead of reading an item.
        if (topics.size() > 0) {
            dbHelper = LocalDataManager.getInstance(context);
            final TopicDetail topic = topics.get(position);
            // The admin label marks topics whose uid equals the logged-in user's uid.
            if (topic.uid == BaseApp.userBaseInfos.uid) {
                holder.adminText.setVisibility(View.VISIBLE);
            } else {
                holder.adminText.setVisibility(View.GONE);
            }
            if (topic.posttype == 1) {
                holder.musicButton.setVisibility(View.VISIBLE);
            } else {
                holder.musicButton.setVisibility(View.GONE);
            }
            if (1 == topic.flag) {
                //隐藏圈子信息，只显示标题栏
                holder.enterIcon.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                // In a header row the more button is hidden for listType 1 and for every value
                // other than 2; for 2, only the enter icon is hidden again.
                if (listType == 2) {
                    holder.enterIcon.setVisibility(View.GONE);
                } else if (listType == 1) {
                    holder.moreButton.setVisibility(View.GONE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
                holder.iconFrame.setVisibility(View.GONE);//icon背景
                holder.icon.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.colorText.setVisibility(View.GONE);//颜色
                // A recycled view may still carry the click listener of an earlier topic row;
                // making the layout unclickable keeps taps on a header from opening that topic.
                holder.messageLayout.setClickable(false);
            } else {
                // The divider is hidden above the first row only.
                if (position == 0) {
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                // Each visibility here is reset because the view may last have shown a header.
                // topic.color must be a colour string that Color.parseColor accepts, or binding
                // throws; the colour strip is then made INVISIBLE, which keeps its space in the
                // layout while hiding it.
                holder.titleText.setVisibility(View.VISIBLE);//有标题
                holder.titleLayout.setVisibility(View.GONE);//查看更多
                holder.icon.setVisibility(View.VISIBLE);//圈子头像
                holder.descText.setVisibility(View.VISIBLE);//有内容
                holder.colorText.setVisibility(View.VISIBLE);//圈子颜色
                holder.iconFrame.setVisibility(View.VISIBLE);//遮罩层
                holder.messageLayout.setClickable(true);
                String icon = topic.icon;// 圈子头像
                if (icon != null && !icon.equals("")) {
                    String extend = icon.substring(0, icon.lastIndexOf(".")) + "_"
                            + icon.substring(icon.lastIndexOf("."), icon.length());
                }
                // The tag combines the icon URL with the position, so two rows showing the same
                // icon still carry different tags.
                holder.icon.setTag(icon + position);
                // 圈子标题
                String topicName = topic.towntalk.length() <= 13 ? topic.towntalk
                        : topic.towntalk.substring(0, 12) + "...";
                // Names up to 13 characters are shown whole; longer names keep their first 12
                // characters plus "...". towntalk must be non-null.
                holder.titleText.setText(topicName);
                // 描述
                if (topic.desc == null || topic.desc.equals("")) {
                    // A null or empty description shows a fixed placeholder text.
                    holder.descText.setText("此圈主很懒，没有写圈子简介呢~");
                } else {
                    // Descriptions up to 18 characters are shown whole; longer ones are cut to 17
                    // characters plus "...", so a 25-character description shows as 20 characters.
                    holder.descText.setText((topic.desc.length() <= 18 ? topic.desc
                            : topic.desc.substring(0, 17) + "..."));
                }
                // 新贴数
                if (topic.newPostCount > 0) {
                    holder.newPostText.setVisibility(View.VISIBLE);
                    // The count is shown as text, e.g. 3 becomes "3"; counts of zero or less hide
                    // the badge.
                    holder.newPostText.setText(topic.newPostCount + "");
                } else {
                    holder.newPostText.setVisibility(View.GONE);
                }
                // 设置圈子消息的圈子颜色
                holder.colorText.setBackgroundColor(Color.parseColor(topic.color));
                // 设置颜色为透明色
                holder.colorText.setVisibility(View.INVISIBLE);
                //展现头像图片
                loadIcon(holder.icon, topic.icon);
                //更多
                if (sourceName != null && sourceName.equals("TopicRecommendActivity")) {
                    // The title label is hidden only for this source; otherwise it keeps whatever
                    // visibility the layout or an earlier bind gave it.
                    holder.titleLabel.setVisibility(View.GONE);// 标题
                    holder.moreButton.setVisibility(View.GONE);//查看更多

                } else {
                    holder.moreButton.setVisibility(View.VISIBLE);//查看更多

                }
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        Intent intent = new Intent();
                        // listType 2 opens PostListActivity with tid 2 and posttype 4; listType 1
                        // opens the topic recommendation screen.
                        if (listType == 2) {
                            intent.setClass(context, PostListActivity.class);
                            intent.putExtra("tid", 2);
                            intent.putExtra("posttype", 4);
                            intent.putExtra("isfFrist", false);
                        } else if (listType == 1) {
                            intent.setClass(context,
                                    TopicRecommendActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });
                // The handler reads topics.get(position) when tapped, so it uses whatever item
                // holds that index at tap time, not necessarily the one bound here.
                holder.messageLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        // 更改选中列表的位置
                        TopicListAdapter2.this.setSelectedPosition(position);
                        // 清除直接跳转到这个tid的下拉刷新标记
                        dbManager.clearTopicNewPost(topics.get(position).tid);
                        // Rebinds the rows after the selected position and the stored new-post
                        // marker change.
                        notifyDataSetChanged();


                        Intent intent = new Intent();
                        intent.setClass(context, PostListActivity.class);
                        intent.putExtra("tid", topics.get(position).tid);
                        intent.putExtra("towntalk", topics.get(position).towntalk);
                        intent.putExtra("datetime", topics.get(position).datetime);
                        intent.putExtra("desc", topics.get(position).desc);
                        intent.putExtra("author", topics.get(position).author);
                        intent.putExtra("color", topics.get(position).color);
                        intent.putExtra("sex", topics.get(position).sex);
                        intent.putExtra("avatar", topics.get(position).avatar);
                        intent.putExtra("posttype", topics.get(position).posttype);
                        intent.putExtra("icon", topics.get(position).icon);
                        intent.putExtra("threads", topics.get(position).threads);
                        context.startActivity(intent);
                    }

                    ;
                });
            }
        } else {
            holder.messageLayout.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * 描述：loadIcon.
     *
     * @param img     the img
     * @param iconUrl the icon url
     */
    private void loadIcon(ImageView img, String iconUrl) {
        if (img != null && img != null) {
            // Loading goes through Universal Image Loader with the shared post-photo display
            // options and listener.
            ImageLoader.getInstance().displayImage(iconUrl,
                    img, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
        }
    }


    /**
     * 设置选中
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * 圈子列表项的视图缓存
     */
    static class TopicListViewHolder {
        View lineView;//分隔线
        ImageView enterIcon;//向右的图标
        /**
         * Shows the new-post count; it is hidden when the count is zero or less.
         */
        TextView newPostText;
        LinearLayout messageLayout;
        ImageView icon;//头像
        TextView titleText;
        TextView descText;
        TextView colorText;
        RelativeLayout itemLayout;
        TextView titleLabel;
        Button moreButton;
        /**
         * Title bar that is visible only on header rows (flag 1).
         */
        RelativeLayout titleLayout;
        FrameLayout iconFrame;
        Button statusButton;
        Button musicButton;
        TextView adminText;//我的圈子标记
    }

}
