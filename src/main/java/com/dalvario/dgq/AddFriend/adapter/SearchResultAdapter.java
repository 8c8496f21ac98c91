/*
 * Binds search and invite entries into list rows and handles follow, unfollow and profile taps on
 * them. getView inflates or reuses a row through a ViewHolder, fills it with bindViewData, and
 * attaches one ItemClickListener to the attention icon, the avatar and the row. A tap either opens
 * the profile screen or calls followUser or unfollowUser. Those methods update the entry's follow
 * flag and call notifyDataSetChanged so every row rebinds from the flags. The list is held by
 * reference, so changes made by its owner appear after the next notify. The recent-contacts bar
 * appears only after setRecentState and setRecentCount have been given matching values.
 */
package com.dalvario.dgq.AddFriend.adapter;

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
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.enums.SearchAndInviteType;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.AttentionHelper;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Rows come from a shared list whose entry 0 is not counted: the count is one less than the list
 * size, and getItem and getView are offset by one, but getItemViewType reads the list at the raw
 * position.
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<SearchOrInviteInfo> items;
    /**
     * Picks the id a tap sends: fid for contacts, uid for fellow and colleague; any other type
     * makes taps do nothing.
     */
    SearchAndInviteType inviteType;
    private LayoutInflater inflater;
    long lastId = 0;
    /**
     * Both values together gate the recent-contacts bar. recentCount defaults to 0, so the bar
     * stays hidden until setRecentCount passes a positive number.
     */
    int recentState = 0, recentCount;

    public SearchResultAdapter(Context context, List<SearchOrInviteInfo> items, SearchAndInviteType inviteType) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.inviteType = inviteType;
    }

    /**
     * 设置最近联系人栏的状态，为1时显示
     */
    public void setRecentState(int recentState) {
        this.recentState = recentState;
    }

    /**
     * 设置最近联系人数量
     */
    public void setRecentCount(int recentCount) {
        this.recentCount = recentCount;
    }


    @Override
    public int getCount() {
        // Example: a list of 5 entries gives 4 rows, and those rows show entries 1 to 4.
        return items.size() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four values, 0 to 3, that getItemViewType can return.
        return 4;
    }


    @Override
    public int getItemViewType(int position) {
        // Only contacts entries get a non-zero type: tag -1 maps to 2, tag 1 to 3 and tag 2 to 1.
        // Any other tag, and every non-contacts entry, stays at 0.
        int type = 0;
        if (items.get(position).getSearchAndInviteType() == SearchAndInviteType.contacts) {
            switch (items.get(position).getTag()) {
                case -1:
                    type = 2;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 1;
                    break;
            }
        }
        return type;

    }

    @Override
    public Object getItem(int position) {
        return items.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids follow positions rather than entries when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params of the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.dgq_include_search_item, null);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.ll_list_layout);
            holder.recentContactsLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_friends_recent_contacts);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_dgq_include_search_item_title);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_dgq_include_search_item);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_dgq_include_search_item_avatar);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_dgq_include_search_item_nickname);
            holder.typeNameLayout = (LinearLayout) convertView.findViewById(R.id.ll_earch_item_type_name);
            holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
            holder.typeNameView = (TextView) convertView.findViewById(R.id.tv_dgq_include_search_item_type_name);
            holder.attentionView = (ImageView) convertView.findViewById(R.id.iv_dgq_include_search_item_attention);
            holder.sexView = (ImageView) convertView.findViewById(R.id.iv_dgq_include_search_item_sex);
            holder.attentionProgress = (ProgressBar) convertView.findViewById(R.id.pb_attention_townsman);
            holder.admIcon = (ImageView) convertView.findViewById(R.id.iv_adm_icon);
            // Stores the holder in the tag so a reused row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 只在第一项上显示最近联系人栏
        if (recentState == 1 && recentCount > 0 && position == 0) {
            holder.recentContactsLayout.setVisibility(View.VISIBLE);
        } else {
            // Resetting to GONE matters for recycled rows that showed the bar at position 0 and
            // are now bound at another position.
            holder.recentContactsLayout.setVisibility(View.GONE);
        }
        // When entries exist, row contents are filled here; otherwise the whole list layout is
        // hidden.
        if (items.size() > 0) {

            // Reads with the same offset used in getItem.
            SearchOrInviteInfo info = items.get(position + 1);
            int sex = info.getSex();
            String avatar = info.getAvatar();
            int rank = info.getRank();
            String nickname = info.getNickname();
            String signature = info.getSignature();
            if (TextUtil.isEmpty(signature)) {
                holder.typeNameLayout.setVisibility(View.GONE);
            } else {
                holder.typeNameLayout.setVisibility(View.VISIBLE);
                holder.typeNameView.setVisibility(View.VISIBLE);
                holder.typeNameView.setText(signature);
            }
            holder.nicknameView.setText(nickname);
            // The title view is hidden on every bind in this adapter.
            holder.titleView.setVisibility(View.GONE);
            holder.avatarView.setTag(avatar);
            bindViewData(holder, rank, avatar, sex, info);
            // A new listener is created on each bind and captures the entry now shown. A recycled
            // row therefore acts on its current entry and not on the one it showed before.
            ItemClickListener ocl = new ItemClickListener(info, holder, position, inviteType);
            holder.attentionView.setOnClickListener(ocl);
            holder.avatarView.setOnClickListener(ocl);
            holder.itemLayout.setOnClickListener(ocl);

        } else {
            holder.listLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ItemClickListener implements View.OnClickListener {
        /**
         * This placeholder is always replaced by the constructor argument.
         */
        SearchOrInviteInfo info = new SearchOrInviteInfo();
        ViewHolder holder;
        int position;
        SearchAndInviteType inviteType;

        ItemClickListener(SearchOrInviteInfo info, ViewHolder holder, int position, SearchAndInviteType inviteType) {
            this.info = info;
            this.holder = holder;
            this.position = position;
            this.inviteType = inviteType;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.iv_dgq_include_search_item_attention://关注
                    SensorsTracker.trackClick("关注-查找和邀请好友-关注", holder.attentionView);
                    // The spinner shows until a follow callback hides it. The flag is flipped
                    // before the request, and the callbacks later confirm or revert it.
                    holder.attentionProgress.setVisibility(View.VISIBLE);
                    // Example: a contacts entry with isFollow 0 is set to 1 and followed by fid.
                    // With isFollow 1 it is set to 0 and unfollowed. Any other value sends no
                    // request.
                    if (inviteType.equals(SearchAndInviteType.contacts)) {
                        if (info.getIsFollow() == 0) {
                            info.setIsFollow(1);
                            followUser(info, info.getFid(), holder);
                        } else if (info.getIsFollow() == 1) {
                            info.setIsFollow(0);
                            unfollowUser(info, info.getFid(), holder);
                        }
                    } else if (inviteType.equals(SearchAndInviteType.fellow) || inviteType.equals(SearchAndInviteType.colleague)) {
                        if (info.getIsFollow() == 0) {
                            info.setIsFollow(1);
                            followUser(info, info.getUid(), holder);
                        } else if (info.getIsFollow() == 1) {
                            info.setIsFollow(0);
                            unfollowUser(info, info.getUid(), holder);
                        }
                    }
                    // Redraws the icon from the flipped flag straight away, before the server
                    // answers.
                    holder.attentionView.setBackgroundResource(AttentionHelper.getAttentionRes(info.getIsFollow()));
                    break;
                case R.id.iv_dgq_include_search_item_avatar:
                // The avatar and the whole row share one target: the profile screen.
                case R.id.rl_dgq_include_search_item://去PersonalCenterActivity
                    if (inviteType.equals(SearchAndInviteType.contacts)) {
                        startProfileActivity(info, info.getFid());
                    } else if (inviteType.equals(SearchAndInviteType.fellow) || inviteType.equals(SearchAndInviteType.colleague)) {
                        startProfileActivity(info, info.getUid());
                    }
                    break;

            }
        }
    }

    /**
     * Passes nickname, id, avatar, sex and rank as extras, so the profile screen can show basic
     * data at once.
     */
    private void startProfileActivity(SearchOrInviteInfo info, int uid) {
        Intent intent = new Intent();
        intent.setClass(context, PersionalCenterActivity.class);
        intent.putExtra("author", info.getNickname());
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", info.getAvatar());
        intent.putExtra("sex", info.getSex());
        intent.putExtra("rank", info.getRank());
        context.startActivity(intent);
    }

    /**
     * On success the flag is confirmed as 1. On failure it is reverted to 0, and a toast appears
     * when the server message equals the blacklist text. Both paths hide the spinner and notify so
     * rows redraw from the flag.
     */
    private void followUser(final SearchOrInviteInfo info, int uid, final ViewHolder holder) {
        SalaryBiz.getInstance(context).addAttention(uid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                info.setIsFollow(1);
                holder.attentionProgress.setVisibility(View.GONE);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                info.setIsFollow(0);
                holder.attentionProgress.setVisibility(View.GONE);
                if (errMsg.equals("你已经被加入黑名单!")) {
                    BaseApp.showToast("你已被TA加入黑名单!");
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors followUser: success confirms 0, failure restores 1, and both hide the spinner and
     * notify.
     */
    private void unfollowUser(final SearchOrInviteInfo info, int uid, final ViewHolder holder) {
        SalaryBiz.getInstance(context).removeAttention(uid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                holder.attentionProgress.setVisibility(View.GONE);
                info.setIsFollow(0);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                info.setIsFollow(1);
                holder.attentionProgress.setVisibility(View.GONE);
                notifyDataSetChanged();
            }
        });
    }


    // 绑定view数据
    private void bindViewData(ViewHolder viewHolder, int rank, String avatar, int sex, SearchOrInviteInfo info) {
        viewHolder.rankGroup.setRank(rank);
        // Resets the spinner and icon on every bind, so a recycled row never keeps another row's
        // progress state.
        viewHolder.attentionProgress.setVisibility(View.GONE);
        viewHolder.attentionView.setVisibility(View.VISIBLE);
        viewHolder.attentionView.setBackgroundResource(AttentionHelper.getAttentionRes(info.getIsFollow()));
        if (viewHolder.avatarView != null) {
            // Display options and the load listener are both chosen by sex, fetching the resource
            // loader once for each.
            ImageLoader.getInstance().displayImage(
                    avatar, viewHolder.avatarView,
                    ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                    ImageOptions.getResourceLoader(sex).getListener()
            );
        }
        // Sets the sex indicator image from the same sex value.
        AvatarDefaults.setDefaultAvatar(viewHolder.sexView, sex);
    }


    /**
     * Caches the row's child views so getView finds them once per inflated row.
     */
    private static class ViewHolder {
        LinearLayout listLayout;//布局列表
        LinearLayout recentContactsLayout, typeNameLayout;
        TextView titleView, nicknameView, typeNameView;
        RelativeLayout itemLayout;
        ImageView avatarView, attentionView, sexView, admIcon;
        ProgressBar attentionProgress;
        public RankGroup rankGroup;
    }

}
