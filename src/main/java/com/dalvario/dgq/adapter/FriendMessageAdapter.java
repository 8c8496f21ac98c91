package com.dalvario.dgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.entity.message.Friend;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.EmojiData;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息列表的适配类。
 *
 */
public class FriendMessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * 上下文信息的变量。
     */
    private Context context;

    /**
     * 消息好友列表。
     */
    private List<Friend> friends;

    /**
     * ListView变量。
     */
    private ListView listView;

    /**
     * Activity
     */
    private Activity activity;

    /**
     * 记录总共进行了多少次尝试
     */
    private int loadAttempts = 0;

    /**
     * 列表开始显示的索引。
     */
    private int firstVisibleItem;

    /**
     * 列表结束时（所显示）的最后一项索引。
     */
    private int endIndex;

    private boolean reachedEnd;


    /**
     * Registers this adapter as the list's scroll listener, so one adapter instance serves one
     * ListView and replaces any listener set there before.
     */
    public FriendMessageAdapter(Context context, ListView listView, List<Friend> friends, Activity activity) {
        this.context = context;
        this.friends = friends;
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }


    /**
     * Two layouts are recycled separately: type 0 for user rows and type 1 for the four fixed
     * negative uids, as getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only -400, -300, -200 and -100 give type 1; the rows 10000 to 10002 are bound by
     * bindSpecialItem but still share type 0 with user rows.
     */
    @Override
    public int getItemViewType(final int position) {
        final Friend friend = this.friends.get(position);
        if (friend.getUid() != -300 && friend.getUid() != -200 && friend.getUid() != -400 && friend.getUid() != -100) {
            return 0;
        } else {
            //Do not have user's avatar
            return 1;
        }
    }

    static class ViewHolder {
        public RankGroup rankGroup;
        RelativeLayout contentLayout;
        ImageView admIcon;
        ImageView rankingIcon;
        TextView unreadView;
        ImageView avatarView;
        EmoticonsTextView nameView;
        EmoticonsTextView contentView;
        TextView timeView;
        View bottomLine;
        RelativeLayout headLayout;
        ImageView sexIcon;

    }

    /**
     * Expects getLastContent() and, for user rows, getNickname() to be non-null, since their
     * length is read without a null check.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dgq_main_message_list_item, null);
            holder = new ViewHolder();
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message_head);
            holder.unreadView = (TextView) convertView.findViewById(R.id.tv_color);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.message_head);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.message_sex);
            holder.rankingIcon = (ImageView) convertView.findViewById(R.id.iv_message_ranking);
            holder.bottomLine = convertView.findViewById(R.id.ll_down_list_line);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message_content);
            holder.nameView = (EmoticonsTextView) convertView.findViewById(R.id.message_author);
            holder.contentView = (EmoticonsTextView) convertView.findViewById(R.id.message_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
            holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
            holder.admIcon = (ImageView) convertView.findViewById(R.id.iv_adm_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == friends.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        final Friend friend = this.friends.get(position);
        final int friendID = friend.getUid();
        String content = friend.getLastContent();
        int count = friend.getRead_status();
        // The fixed uids get a constant title, icon and fallback text; every other uid is bound as
        // a user row.
        switch (friendID) {
            case -400:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u65b0\u7684\u7c89\u4e1d", R.drawable.xiaoxixiangqing_fensi, count, content,
                        "\u6253\u5de5\u5708\u7684\u597d\u53cb\u90fd\u5728\u8fd9\u91cc", true);
                break;
            case -300:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u5728\u4e4e\u6211\u7684", R.drawable.xiaoxixiangqing_zaihu, count, content,
                        "\u53d1\u5e03\u5e16\u5b50\u4f1a\u6536\u5230\u5708\u53cb\u6e29\u6696\u7684\u5728\u4e4e\u54e6", true);
                break;
            case -200:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u56de\u590d\u6211\u7684", R.drawable.xiaoxixiangqing_huifuwode, count, content,
                        "\u8bb0\u5f97\u8981\u548c\u56de\u590d\u4f60\u5e16\u5b50\u7684\u5708\u53cb\u4e92\u52a8\u5662\uff01", true);
                break;
            case -100:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u7cfb\u7edf\u6d88\u606f", R.drawable.xiaoxixiangqing_xiaozhushouwanzi, count, content,
                        "\u6b22\u8fce\u52a0\u5165\u6253\u5de5\u5708", true);
                break;
            case 10000:
                holder.rankingIcon.setVisibility(View.GONE);
                // This row always passes 0 as the count, so it never shows an unread badge.
                try {
                    bindSpecialItem(holder, "\u6253\u5de5\u5708\u5c0f\u52a9\u624b", R.drawable.xiaoxixiangqing_kefuwanzi, 0, content,
                            "\u6709\u95ee\u9898\u53ef\u4ee5\u627e\u6211\u54e6", true);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case 10001:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u70ed\u95e8\u63a8\u8350", R.drawable.xiaoxixiangqing_huodong, count, content,
                        "\u597d\u73a9\u7684\u6709\u8da3\u7684\u90fd\u5728\u8fd9\u91cc\u5965", true);
                break;
            case 10002:
                holder.rankingIcon.setVisibility(View.GONE);
                bindSpecialItem(holder, "\u67e5\u5de5\u8d44\u5c0f\u52a9\u624b", R.drawable.cdp_xiaoshushou_img, count, content,
                        "\u66dd\u5de5\u8d44\u6216\u5199\u70b9\u8bc4\u90fd\u53ef\u4ee5\u6765\u64a9\u6211\u54e6\uff5e", true);
                break;
            default:
                showExtraViews(holder);
                // Stores a "yes" marker under the encoded uid every time a user row is bound.
                CacheManager.getInstance().put(CacheKeyUtil.encode(friendID + ""), "yes");
                if (this.friends.size() > 0) {
                    // A count of 0 hides the badge; any other value, negative included, is shown
                    // as its number.
                    if (count == 0) {
                        holder.unreadView.setVisibility(View.GONE);
                    } else {
                        holder.unreadView.setVisibility(View.VISIBLE);
                        holder.unreadView.setText(count + "");
                    }
                } else {
                    holder.unreadView.setVisibility(View.GONE);
                }
                loadAvatar(holder.avatarView, friend.getAvatar(), friend.getUid(), friend.getSex());
                holder.sexIcon.setBackgroundResource(AvatarDefaults.getHeadIconRes(friend.getSex()));

                holder.rankGroup.setRank(friend.getRank());
                // Names up to 10 characters show whole; longer ones show the first 10 plus "...",
                // so a 15-character name becomes 13 characters.
                if (friend.getNickname().length() < 11) {
                    holder.nameView.setText(friend.getNickname());
                } else {
                    holder.nameView.setText(friend.getNickname().substring(0, 10) + "...");
                }
                // Content under 12 characters is shown whole, or replaced by its emoji name on an
                // exact tag match. Longer content is cut to 12 characters plus "...", with no
                // emoji lookup.
                if (content.length() == 0) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    if (content.length() < 12) {
                        holder.contentView.setText(content);
                        // 判断是否是表情图标。
                        for (int index = 0; index < EmojiData.emojiTags.length; index++) {
                            if (content.equals(EmojiData.emojiTags[index])) {
                                holder.contentView.setText(EmojiData.emojiNames[index]);
                                break;
                            }
                        }
                    } else {
                        holder.contentView.setText(content.substring(0, 12) + "...");
                    }
                }
                new DateUtils();
                // An empty last time clears the label, so a recycled row never keeps an older
                // timestamp.
                if ("".equals(friend.getLastTime())) {
                    holder.timeView.setText("");
                } else {
                    holder.timeView.setText(DateUtils.formatRelativeTimestamp(friend.getLastTime()));
                }
                break;
        }

        // This runs after the switch, so these four views end up GONE on every row, whatever the
        // branch set before.
        holder.sexIcon.setVisibility(View.GONE);
        holder.admIcon.setVisibility(View.GONE);
        holder.rankingIcon.setVisibility(View.GONE);
        holder.rankGroup.setVisibility(View.GONE);

        return convertView;
    }

    private void showExtraViews(final ViewHolder holder) {
        holder.sexIcon.setVisibility(View.VISIBLE);
        holder.rankGroup.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);

    }

    /**
     * Sex icon and rank keep their space as INVISIBLE, while the time view is GONE and frees its
     * space.
     */
    private void hideExtraViews(final ViewHolder holder) {
        holder.sexIcon.setVisibility(View.INVISIBLE);
        holder.rankGroup.setVisibility(View.INVISIBLE);
        holder.timeView.setVisibility(View.GONE);
    }

    /**
     * With hasLastContent, empty content shows defaultContent and other content follows the
     * 12-character cut; with false, a fixed line is shown and content is ignored.
     */
    private void bindSpecialItem(final ViewHolder holder, final String noticeName,
                                 final int avatar, final int count, final String content, final String defaultContent,
                                 Boolean hasLastContent) {
        hideExtraViews(holder);
        holder.nameView.setText(noticeName);
        holder.avatarView.setImageDrawable(this.context.getResources().getDrawable(avatar));
        if (this.friends.size() > 0) {
            if (count == 0) {
                holder.unreadView.setVisibility(View.GONE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setText(count + "");
            }
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        if (hasLastContent) {
            if (content.length() == 0) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(defaultContent);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                if (content.length() < 12) {
                    holder.contentView.setText(content);
                } else {
                    holder.contentView.setText(content.substring(0, 12) + "...");
                }
            }
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText("\u6700\u8fd1\u600e\u4e48\u6ca1\u73a9\u554a\uff1f");
        }

    }


    /**
     * 加载头像图片。
     *
     * @param imageView ImageView 对象。
     * @param url       头像链接，如果为空则设置默认头像。
     */
    private void loadAvatar(final ImageView imageView, final String url, final int uid,
                            final int sex) {
        // A null or empty URL uses a bundled drawable, one for sex 0 and the other for any other
        // value, and does not call ImageLoader.
        if (url == null || url.equals("")) {
            if (sex == 0) {
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.defult_women));
            } else {
                imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.defult_man));
            }
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                    ImageOptions.getResourceLoader(sex).getListener());
        }

    }

    /**
     * endIndex is exclusive: firstVisibleItem 3 with 5 visible rows gives 8, so rows 3 to 7 are
     * loaded.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        try {
            this.firstVisibleItem = firstVisibleItem;
            this.endIndex = firstVisibleItem + visibleItemCount;

            //加载几次头像，防止加载不全
            if (firstVisibleItem == 0 && loadAttempts < 5) {
                loadVisibleAvatars();
                loadAttempts++;
            }
            // Set only when the last row is on screen and the list is not empty; it is cleared
            // once scrolling stops.
            if (this.endIndex == totalItemCount && totalItemCount > 0) {
                reachedEnd = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (reachedEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reachedEnd = false;
        }
        // Avatars load only when scrolling has stopped, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadVisibleAvatars();
        }

    }

    public void loadVisibleAvatars() {
        try {
            // Also bounded by friends.size(), so a list that shrank since the last scroll callback
            // is not read past its end.
            for (int i = this.firstVisibleItem; i < this.endIndex && i < friends.size(); i++) {
                int uid = friends.get(i).getUid();
                // Skips the fixed negative uids, -600 included, plus 10000 and 10001; 10002 falls
                // through to an image load.
                switch (uid) {
                    case -100:
                    case -200:
                    case -300:
                    case -400:
                    case -600:
                        break;
                    default:
                        switch (uid) {
                            case 10000:
                            case 10001:
                                break;
                            default:
                                String iurl = friends.get(i).getAvatar();
                                int userID = uid;
                                // The view is looked up by a tag made of the avatar URL followed
                                // by the uid: "a.jpg" and 42 give "a.jpg42", and a null URL gives
                                // "null42". If no view carries that tag, nothing loads.
                                String key = iurl + userID;
                                ImageView avatarView = (ImageView) this.listView.findViewWithTag(key);
                                if (avatarView != null) {
                                    ImageLoader.getInstance().displayImage(iurl, avatarView,
                                            ImageOptions.getResourceLoader(friends.get(i).getSex()).getDisplayOptions(),
                                            ImageOptions.getResourceLoader(friends.get(i).getSex()).getListener());
                                }
                                break;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
