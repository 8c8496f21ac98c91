/*
 * Binds a list of JjbTolkInfo records to the rows of an AutoListView and registers itself as that
 * list's scroll listener when constructed. getView reuses row views through a ViewHolder kept in
 * the view tag, then decides what each row shows from its position, from where the binding value
 * changes between neighbouring items, from postStatus and Ttype, and from the lengths of the title
 * and description. Icons go through the universal image loader with the rounded-post options from
 * ImageOptions. The compact flag set at construction decides whether the first row gets a header
 * spacer and the last row gets a gray bottom.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.view.AutoListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的圈子列表的适配类。
 *
 */
public class TopicListAdapter extends ScrollLoadAdapter {

    /**
     * 上下文信息变量。
     */
    private Context context;

    /**
     * 圈子列表。
     */
    private List<JjbTolkInfo> topics;

    /**
     * 为 true 时不显示顶部和底部的分隔控件。
     */
    boolean compact;

    /**
     * Set to true through setHeaderEnabled, which getView also calls whenever a row starts a new
     * binding group.
     */
    boolean headerEnabled;

    /**
     * Obtained once in the constructor from LocalDataManager.getInstance.
     */
    LocalDataManager dbManager;

    /**
     * 圈子列表控件。
     */
    AutoListView listView;

    /**
     * 选中的索引。
     */
    int selectedIndex = -1;


    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to that list appear on
     * the next getCount or getView. listView must be non-null because this adapter is registered
     * as its scroll listener here.
     */
    public TopicListAdapter(Context context, AutoListView listView,
                            List<JjbTolkInfo> list, boolean compact) {
        this.context = context;
        this.topics = list;
        this.listView = listView;
        this.compact = compact;
        this.listView.set_OnScrollListener(this);
        /* 获取数据库管理。 */
        this.dbManager = LocalDataManager.getInstance(context);
    }

    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    @Override
    public int getCount() {
        // Follows the stored list's size directly, so a null list throws here.
        return this.topics.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * ViewHolder类。
     */
    static class ViewHolder {
        /** 灰色底部。 */
        View grayBottom;

        /** 分割线。 */
        View topLine;

        /** 帖子数量 */
        TextView threadCount;

        /**
         * Spacer shown only above the first row, and only when compact is false.
         */
        View defaultHeader;

        /** 头部名字 */
        TextView blankTitle;

        /** message线性布局 */
        LinearLayout messageLayout;

        /** Topic Icon */
        ImageView iconView;

        /** Topic name */
        TextView titleView;

        /** Topic 内容 */
        TextView descView;

        /** 颜色 */
        TextView colorView;

        /** 相对布局 */
        RelativeLayout contentLayout;

        /** 公司 */
        TextView companyNotOpenView;

        /** 审核状态 */
        Button statusButton;
        /**
         * Shown with a label and drawable when postStatus is -1 or 1, and hidden when it is 0.
         */
        Button postStatusButton;

        /**
         * Shown for items whose Ttype is 1 unless postStatus then hides it.
         */
        Button musicButton;
        
        /**圈子编辑*/
        LinearLayout compileLayout;
        FrameLayout messageFrame;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and its holder is stored as its tag, so recycled
        // rows get the holder back from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dgq_main_topic_list_item,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every child view is looked up again on every call, for recycled rows as well as new
        // ones.
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        holder.blankTitle = (TextView) convertView.findViewById(R.id.tv_blank);
        holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.message_linear);
        holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
        holder.descView = (TextView) convertView.findViewById(R.id.message_number);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_message_icon);
        holder.colorView = (TextView) convertView.findViewById(R.id.tv_color);
        holder.companyNotOpenView = (TextView) convertView.findViewById(R.id.tv_companyNotOpen);
        holder.statusButton = (Button) convertView.findViewById(R.id.btn_status);
        holder.postStatusButton = (Button) convertView.findViewById(R.id.btn_status_2);
        holder.musicButton = (Button) convertView.findViewById(R.id.btn_music);
        holder.defaultHeader = convertView.findViewById(R.id.view_item_comments_defult);
        holder.threadCount = (TextView) convertView.findViewById(R.id.tv_topic_like_numbers);
        holder.topLine = convertView.findViewById(R.id.v_topic_line);
        holder.grayBottom = convertView.findViewById(R.id.view_gray_bottom);
        holder.compileLayout = (LinearLayout) convertView.findViewById(R.id.ll_topic_compile);
        holder.messageFrame = (FrameLayout) convertView.findViewById(R.id.fl_message);

        final JjbTolkInfo topic = this.topics.get(position);
        // Reset on every bind because an earlier item bound to this recycled row may have hidden
        // it in the companyStatus branch below.
        holder.contentLayout.setVisibility(View.VISIBLE);
        
        if(position == 0){
            holder.topLine.setVisibility(View.GONE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }
        
        // Must run before the postStatus checks, which may hide the music button again for the
        // same item.
        if(topic.Ttype == 1){
            holder.musicButton.setVisibility(View.VISIBLE);
        }else{
            holder.musicButton.setVisibility(View.GONE);
        }

        int thisBinding = topics.get(position).binding;
        // Defaults to 0 for the first row, so row 0 counts as a group start only when its own
        // binding is nonzero. For bindings [1, 1, 0], rows 0 and 2 start groups and row 1 does
        // not.
        int previousBinding = 0;


        int previousPosition = position - 1;
        if (previousPosition >= 0) {
            previousBinding = topics.get(previousPosition).binding;
        }

        if (previousBinding != thisBinding) {
            holder.blankTitle.setVisibility(View.GONE);
            holder.blankTitle.setText("\u5df2\u5173\u6ce8\u7684\u5708\u5b50");
            setHeaderEnabled(true);

            // The first row of the list also shows the status button. A companyStatus of 0 gives
            // one label and drawable; any other value uses the other label and drawable and hides
            // the whole content layout.
            if (position == 0) {
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.blankTitle.setText("\u5df2\u7ed1\u5b9a\u7684\u516c\u53f8");
                if (topic.companyStatus == 0) {
                    holder.statusButton.setText("\u5728\u804c");
                    holder.statusButton.setBackgroundResource(R.drawable.btn_my_company_y);
                } else {
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.statusButton.setText("\u5ba1\u6838\u4e2d");
                    holder.statusButton.setBackgroundResource(R.drawable.btn_my_company_n);
                }
            }
        } else {
            // Rows inside a binding group hide the status button.
            holder.blankTitle.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
        }

        //0:没有在发帖 ;1:在投票中;-1:在审核中
        if(topic.postStatus == 0){
            holder.postStatusButton.setVisibility(View.GONE);
        }else if(topic.postStatus == -1){
            holder.postStatusButton.setVisibility(View.VISIBLE);
            holder.musicButton.setVisibility(View.GONE);
            holder.postStatusButton.setText("\u5ba1\u6838\u4e2d");
            holder.postStatusButton.setBackgroundResource(R.drawable.btn_my_company_n);
        }else if(topic.postStatus == 1){
            holder.postStatusButton.setVisibility(View.VISIBLE);
            holder.musicButton.setVisibility(View.GONE);
            holder.postStatusButton.setText("\u6295\u7968\u4e2d");
            holder.postStatusButton.setBackgroundResource(R.drawable.btn_my_company_n);
        }

        String icon = topic.fullIcon;
        String thumbIcon = null;
        // For a non-empty icon, thumbIcon inserts "_" before the last dot. For example, "a/b.png"
        // becomes "a/b_.png".
        if (icon != null && !icon.equals("")) {
            int i = icon.lastIndexOf(".");
            thumbIcon = icon.substring(0, i) + "_"
                    + icon.substring(icon.lastIndexOf("."), icon.length());
        }
        // Tags the icon view with the topic's tid.
        holder.iconView.setTag(topic.tid);
        loadIcon(holder.iconView, icon);

        // Titles of up to 11 characters are shown whole. Longer ones keep their first 10
        // characters plus "...", so a 12-character title is shown as 13 characters. A null or
        // empty title sets nothing.
        if (topic.towntalk != null && !topic.towntalk.equals("")) {
            if (topic.towntalk.length() <= 11) {
                holder.titleView.setText(topic.towntalk);
            } else {
                holder.titleView.setText(topic.towntalk.substring(0, 10) + "...");
            }
        }

        if (topic.desc != null && !topic.desc.equals("")) {
            // Descriptions of up to 18 characters are shown whole. Longer ones keep 17 characters
            // plus "...", so a 25-character description is shown as 20 characters. A null or empty
            // description gets fixed placeholder text instead.
            if (topic.desc.length() <= 18) {
                holder.descView.setText(topic.desc);
            } else {
                holder.descView.setText(topic.desc.substring(0, 17) + "...");
            }
        } else {
            holder.descView.setText("\u6b64\u5708\u4e3b\u5f88\u61d2\uff0c\u6ca1\u6709\u5199\u5708\u5b50\u7b80\u4ecb\u5462~");
        }
        holder.messageFrame.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the int into text, because setText with a bare int would be
        // treated as a resource id.
        holder.threadCount.setText(topic.threads + "");
        holder.compileLayout.setVisibility(View.GONE);
        // The numeric status is shown only when it is positive. INVISIBLE keeps the view's space
        // in the layout, whereas GONE would remove it.
        holder.companyNotOpenView.setText(topic.status + "");
        if (topic.status > 0) {
            holder.companyNotOpenView.setVisibility(View.VISIBLE);
        } else {
            holder.companyNotOpenView.setVisibility(View.INVISIBLE);
        }
        loadIcon(holder.iconView, icon);
        // With a one-item list, row 0 shows both the header and the gray bottom. Compact mode
        // hides only the header and leaves grayBottom as it is.
        if (!compact) {
            if (position == 0) {
                holder.defaultHeader.setVisibility(View.VISIBLE);
            } else {
                holder.defaultHeader.setVisibility(View.GONE);
            }
            if (position == (this.topics.size() - 1)) {
                holder.grayBottom.setVisibility(View.VISIBLE);
            } else {
                holder.grayBottom.setVisibility(View.GONE);
            }
        } else {
            holder.defaultHeader.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Skips a null view. Otherwise it passes the URL to the shared ImageLoader with the display
     * options and listener from ImageOptions.getRoundedPostLoader().
     */
    private void loadIcon(final ImageView imgView, final String url) {
        if (imgView != null) {
            ImageLoader.getInstance().displayImage(url, imgView, ImageOptions.getRoundedPostLoader().getDisplayOptions(),
                    ImageOptions.getRoundedPostLoader().getListener());
        }
    }

    /**
     * 选择索引号。
     *
     * @param index 列表索引。
     */
    public void setSelectedIndex(final int index) {
        // Only stores the index; nothing in this adapter changes when it is set.
        this.selectedIndex = index;
    }

    /**
     * Overrides the ScrollLoadAdapter hook with an empty body, so calling it has no effect on the
     * rows.
     */
    @Override
    public void refreshImages() {

    }


}
