/*
 * Builds the rows of a list that mixes finance product entries and community topic entries, all
 * taken from one list of topic entities. getView inflates one shared row layout and caches its
 * child views in a holder kept as the view's tag. It then shows either the product block or the
 * topic block, depending on the entry's response type. A section header appears on the first
 * product row and on the topic row marked as following the products. Each block gets a click
 * listener bound to that row's entity, which logs the click and opens a product comments screen or
 * a topic post list.
 */
package com.dalvario.modules.licai.Main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.lcComments.CommentsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Description : listview 首页帖子列表
 */
public class TopicListAdapter extends BaseAdapter {
    private Context context;
    private List<JjbTopicEntity> topics;
    /**
     * Response type value that marks a row as a finance product; any other value is drawn as a
     * community topic.
     */
    private final static int VIEWTYPE_WYDATA = 1;//理财数据
    /**
     * Used to start the product comments screen so that a slide transition can be applied; topic
     * rows are started through context instead.
     */
    private Activity activity;

    /**
     * 构造函数
     */
    public TopicListAdapter(Context context, List<JjbTopicEntity> topics, Activity activity) {
        this.context = context;
        this.topics = topics;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes the caller makes to it show up once the list
        // view is notified.
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id belongs to a slot in the list and not to a particular
        // entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TopicViewHolder viewHolder = null;
        // A null convertView means a new row: the layout is inflated and every child is looked up
        // once. Recycled rows reuse the holder stored in the tag.
        if (view == null) {
            viewHolder = new TopicViewHolder();
            // root
            LayoutInflater inflater = LayoutInflater.from(context);
            // parent supplies the layout params, and attachToRoot is false because the list
            // attaches the row itself.
            view = inflater.inflate(R.layout.lc_main_prj_item, parent, false);
            // 创建参数view
            viewHolder.prdNameText = (TextView) view.findViewById(R.id.tv_prdName);
            viewHolder.profitText = (TextView) view.findViewById(R.id.tv_profit);
            viewHolder.recomHeadText = (TextView) view.findViewById(R.id.tv_lcrecom_head_txt);
            viewHolder.timeLongText = (TextView) view.findViewById(R.id.tv_timeLong);
            viewHolder.wyLcItemLayout = (LinearLayout) view.findViewById(R.id.ll_wylc_item);
            viewHolder.lcRecomHeadLayout = (LinearLayout) view.findViewById(R.id.ll_lcrecom_head_txt);
            viewHolder.guessTopicLayout = (LinearLayout) view.findViewById(R.id.ll_message_guess_topic);
            viewHolder.guessRecommendLayout = (RelativeLayout) view.findViewById(R.id.rl_guess_recommend_topic);
            viewHolder.guessIcon = (ImageView) view.findViewById(R.id.iv_message_icon_guess_recommend);
            viewHolder.guessTitle = (TextView) view.findViewById(R.id.message_title_guess_recommend);
            viewHolder.musicIcon = (ImageView) view.findViewById(R.id.iv_music_guess_recommend);
            viewHolder.guessNumber = (TextView) view.findViewById(R.id.message_number_guess_recommend);
            viewHolder.guessCompileLayout = (LinearLayout) view.findViewById(R.id.ll_guess_compile);
            viewHolder.guessLine = view.findViewById(R.id.v_guess_line);
            viewHolder.guessCompileText = (TextView) view.findViewById(R.id.tv_guess_compile);
            viewHolder.topTitleLine = view.findViewById(R.id.top_title_line);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.lc_pro);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) view.getTag();
        }
        // For a position past the list end, the row is returned without binding any entity.
        if (topics.size() > position) {
            JjbTopicEntity topic = topics.get(position);
            // Reads responseData.type for every entry, so topic rows also carry a responseData
            // object.
            if (topic.responseData.type == VIEWTYPE_WYDATA) {// 理财
                // Only the very first row shows the product section header, and later product rows
                // show the divider line instead. Both branches set the header and the line because
                // a recycled row keeps whatever visibility it had before.
                if (position == 0) {
                    viewHolder.lcRecomHeadLayout.setVisibility(View.VISIBLE);
                    viewHolder.recomHeadText.setText("理财优选");
                    viewHolder.topTitleLine.setVisibility(View.GONE);
                } else {
                    viewHolder.lcRecomHeadLayout.setVisibility(View.GONE);
                    viewHolder.topTitleLine.setVisibility(View.VISIBLE);
                }
                viewHolder.prdNameText.setText(topic.responseData.prdName);
                viewHolder.profitText.setText(topic.responseData.profit + "%");
                viewHolder.timeLongText.setText(topic.responseData.timeLong + "天");
                viewHolder.wyLcItemLayout.setVisibility(View.VISIBLE);
                viewHolder.guessTopicLayout.setVisibility(View.GONE);
            } else {
                viewHolder.topTitleLine.setVisibility(View.GONE);
                // An iswylast value of 1 marks the topic row that gets the community header; every
                // other topic row hides the header.
                if (topic.iswylast == 1) {
                    viewHolder.lcRecomHeadLayout.setVisibility(View.VISIBLE);
                    viewHolder.recomHeadText.setText("理财社区");

                } else {
                    viewHolder.lcRecomHeadLayout.setVisibility(View.GONE);
                }

                viewHolder.wyLcItemLayout.setVisibility(View.GONE);
                viewHolder.guessTopicLayout.setVisibility(View.VISIBLE);

                String iconStr = topic.fullIcon;
                if (iconStr != null && !iconStr.equals("")) {
                    loadIcon(viewHolder.guessIcon, iconStr);
                }
                // Titles longer than 10 characters are cut to 10 plus "...", for example 12
                // characters become 13 shown. A null towntalk is skipped like an empty one.
                if (topic.towntalk != null && !"".equals(topic.towntalk)) {
                    viewHolder.guessTitle.setText(topic.towntalk.length() <= 10 ? topic.towntalk
                            : topic.towntalk.substring(0, 10) + "...");
                }
                // Descriptions of 17 or more characters are cut to 14 plus "...", so a
                // 20-character description shows as 17 characters. A description of 16 characters
                // passes through unchanged.
                if (topic.desc != null) {
                    viewHolder.guessNumber.setText(topic.desc.length() >= 17 ? topic.desc.substring(0, 14) + "..."
                            : topic.desc);
                }
                // Hidden on every topic row.
                viewHolder.guessCompileLayout.setVisibility(View.GONE);
            }
            // A new listener is made on each bind, so a recycled row's blocks point at the current
            // entity and not at the row it showed before. The listener dispatches on the clicked
            // view's id.
            viewHolder.wyLcItemLayout.setOnClickListener(new TopicClickListener(topic));
            viewHolder.guessTopicLayout.setOnClickListener(new TopicClickListener(topic));
            viewHolder.guessCompileLayout.setOnClickListener(new TopicClickListener(topic));
        }
        return view;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is inflated.
     */
    private class TopicViewHolder {
        private TextView prdNameText;//理财名字
        private TextView recomHeadText;//推荐理财还是社区
        private TextView profitText; //预计收益
        private TextView timeLongText; //理财期限
        private LinearLayout wyLcItemLayout;
        private LinearLayout lcRecomHeadLayout;

        public LinearLayout guessTopicLayout;
        public RelativeLayout guessRecommendLayout;
        public ImageView guessIcon;
        public TextView guessTitle;
        public ImageView musicIcon;
        public TextView guessNumber;
        public LinearLayout guessCompileLayout;
        public View guessLine;
        public TextView guessCompileText;
        public View topTitleLine;
        public ProgressBar progressBar;
    }

    /**
     * 加载图标
     *
     * @param picView
     * @param pic_url
     */
    private void loadIcon(ImageView picView, String pic_url) {
        /** 加载图片 */
        ImageLoader.getInstance().displayImage(pic_url, picView, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                ImageOptions.getPostPhotoLoader().getListener());
    }

    /**
     * Click handler bound to one topic entity. The action depends on the clicked view's id, and
     * ids other than the two handled do nothing.
     */
    private class TopicClickListener implements View.OnClickListener {
        private JjbTopicEntity topic;

        public TopicClickListener(JjbTopicEntity topic) {
            this.topic = topic;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Reports the click to the analytics SDK before the id dispatch.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            switch (view.getId()) {
                case R.id.ll_wylc_item:
                    // Stores 2 in the shared static tab index before this screen is left.
                    LicaiConfig.tabIndex = 2;
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("name", topic.responseData.prdName);
                    // Logs a product click event whose only attribute is the product name.
                    MobclickAgent.onEvent(context, "lc_chanpin", maps);
                    Intent intent = new Intent();
                    intent.setClass(context, CommentsActivity.class);
                    // The comments screen receives the product id and name as extras under "Id"
                    // and "prdName".
                    intent.putExtra("Id", topic.responseData.id);
                    intent.putExtra("prdName", topic.responseData.prdName);
                    activity.startActivity(intent);
                    // Must come right after startActivity so that the slide-in-from-right
                    // transition applies to that launch.
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    break;

                // A topic row opens the post list and passes the topic's id, title, description,
                // members, type, icon and thread count as extras.
                case R.id.ll_message_guess_topic:
                    Intent intent1 = new Intent();
                    intent1.setClass(context, PostListActivity.class);
                    intent1.putExtra("tid", topic.tid);
                    intent1.putExtra("towntalk", topic.towntalk);
                    intent1.putExtra("desc", topic.desc);
                    intent1.putExtra("members", topic.members);
                    intent1.putExtra("posttype", topic.Ttype);
                    intent1.putExtra("icon", topic.fullIcon);
                    intent1.putExtra("threads", topic.threads);
                    // Started from the adapter's context with no custom transition.
                    context.startActivity(intent1);
                    break;
            }
        }
    }

}
