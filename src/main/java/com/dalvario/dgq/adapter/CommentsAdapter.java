/*
 * Binds a topic's comment list into reusable rows. Each row shows the author, avatar, rank, time,
 * floor number and text, a quoted target comment when the comment replies to another floor, and a
 * like button with its count. getView fills a cached CommentViewHolder per row and attaches
 * ItemClickListener instances that carry the row's position and CommentsData. Reply taps go to the
 * ReplyHandler given at construction, and avatar taps open the author's personal center or the
 * login screen. Like taps post to the API, then update the row, the data's isCare flag and the
 * localGoodNums position map. State shared across calls is the comments list, the head-mode flag
 * with headComment, the two counters and topicId, which the like request sends.
 */
package com.dalvario.dgq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.Comments.model.CommentZambia;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.rank.RankGroup;
import com.dalvario.widget.shineButtonView.ShineButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论列表适配器
 */
public class CommentsAdapter extends BaseAdapter {
    Context context;
    BaseApp app;
    /**
     * This is the same object as context, and it must be an Activity because getView casts it for
     * the like button's init. It is also used to inflate rows, start activities and show toasts.
     */
    private Context activityContext;//activity的上下文
    /**
     * The whole list is replaced by setComments. An empty list still yields one row, with its body
     * hidden.
     */
    private List<CommentsData> comments = new ArrayList<CommentsData>();
    /**
     * When true, position 0 gets the highlighted style and may quote headComment instead of
     * searching the list.
     */
    private boolean headMode;//是否为首页模式, 如果是首页模式有一些局部样式修改
    private CommentsData headComment;
    int selectedPosition = -1;
    /**
     * When true, getView leaves the avatar click listener unset. It starts false.
     */
    private boolean headClickDisabled = false;
    /**
     * Holds like counts returned by a successful like, keyed by row position. getView uses an
     * entry to force the liked look and count at that position. The like callback removes the
     * entry once the response lists the post and replyListener is set.
     */
    private Map<Integer, Integer> localGoodNums = new HashMap<>();
    private CommentsHead commentsHead;

    /**
     * Zero hides the original poster's follow-up count block in every row; any other value is
     * shown as its decimal text.
     */
    private int commentCount;//楼主评论数
    /**
     * Shown as the reply-count line only on row 0, and only when positive.
     */
    int replyCount;//回复数
    CommentsActivity.ReplyHandler replyCallback;
    /**
     * Topic id sent with each like request, together with the comment's pid.
     */
    int topicId;

    public void setHeadMode(boolean headMode) {
        this.headMode = headMode;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }


    public interface ReplyListener {
        public void onReplyClick(int position);
    }

    /**
     * Optional. The like callback calls it with the liked comment's pid, not the row position,
     * when the server's result list contains that pid.
     */
    public ReplyListener replyListener;

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * 帖子评论数据适配器
     *
     * @param context
     * @param comments
     */
    public CommentsAdapter(Context context, List<CommentsData> comments, CommentsActivity.ReplyHandler replyCallback, CommentsHead commentsHead) {
        // The list is kept by reference, so the caller's later changes appear after
        // notifyDataSetChanged. The application context is cast to BaseApp, which throws if the
        // application class is different.
        this.context = context;
        this.activityContext = context;
        this.comments = comments;
        this.replyCallback = replyCallback;
        this.commentsHead = commentsHead;
        app = (BaseApp) this.context.getApplicationContext();
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setComments(List<CommentsData> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so getView can return a view with its item body
        // hidden. getItem then hands back a blank CommentsData for position 0.
        if (comments.size() == 0) {
            return 1;
        } else {
            return comments.size();
        }
    }

    @Override
    public Object getItem(int position) {
        CommentsData data = new CommentsData();
        // Positions past the end, such as 0 on an empty list, get a fresh empty CommentsData
        // instead of an IndexOutOfBoundsException.
        if (comments.size() > position) {
            data = comments.get(position);
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // New rows inflate the layout and cache every child view once. Recycled rows reuse the
        // holder stored in the tag, so each field below must be reset on every bind or it keeps
        // the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(activityContext).inflate(R.layout.dgq_comments_list_item, null);
            holder = new CommentViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_list_item);
            holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.LL_name);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.LL_bottom);
            holder.landlordIcon = (ImageView) convertView.findViewById(R.id.tv_dgq_landlord);
            holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_fenge);
            holder.topLine = convertView.findViewById(R.id.view_line);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_userNickname);
            holder.dateTime = (TextView) convertView.findViewById(R.id.tv_dateTime);
            holder.floor = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_userHead);
            holder.content = (EmoticonsTextView) convertView.findViewById(R.id.tv_comment);
            holder.replyButton = (TextView) convertView.findViewById(R.id.LL_Recomment_reply);
            holder.recommentContent = (EmoticonsTextView) convertView.findViewById(R.id.tv_Recomment);
            holder.recommentLayout = (LinearLayout) convertView.findViewById(R.id.LL_Recomment);

            holder.masterNickname = (TextView) convertView.findViewById(R.id.tv_MasterUserNickname);
            holder.masterFloor = (TextView) convertView.findViewById(R.id.tv_Masterfloor);

            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.ll_comments_list_item_num);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_include_item_bottom_comment_num);


            holder.hongBackground = (LinearLayout) convertView.findViewById(R.id.ll_hong_background);
            holder.headCommentsLayout = (LinearLayout) convertView.findViewById(R.id.ll_include_item_head_user_comment_displays);
            holder.headCommentsText = (TextView) convertView.findViewById(R.id.tv_include_item_head_user_comment_displays);

            holder.admIcon = (ImageView) convertView.findViewById(R.id.iv_adm_icon);
            holder.zambiaLayout = (LinearLayout) convertView.findViewById(R.id.ll_zambia);
            holder.zambiaButton = (ShineButton) convertView.findViewById(R.id.iv_zambia);
            holder.zambiaCount = (TextView) convertView.findViewById(R.id.tv_zambia);
            holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_fenge);
            holder.bottomDivider = (View) convertView.findViewById(R.id.bottom_divider);
            holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
            holder.userIdIcon = (ImageView) convertView.findViewById(R.id.iv_user_id);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_head_sex);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        //点赞红心变化
        holder.zambiaButton.init((Activity) activityContext);
        //楼主回复数
        if (commentCount == 0) {
            holder.headCommentsLayout.setVisibility(View.GONE);
            holder.headCommentsText.setText("");
        } else {
            holder.headCommentsLayout.setVisibility(View.VISIBLE);
            holder.headCommentsText.setText("" + commentCount);
        }

        //回复数
        if (replyCount > 0 && position == 0) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.countText.setText("已有" + replyCount + "回复");
        } else {
            holder.countLayout.setVisibility(View.GONE);
        }
        // Only a non-empty list fills row content; the empty placeholder row just hides itemLayout
        // in the else branch.
        if (comments.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Position is always inside the list here, because getCount equals comments.size()
            // whenever the list is non-empty.
            CommentsData data = comments.get(position);
            holder.zambiaCount.setText("" + data.good);
            //点赞
            if (data.isCare == 1) {
                // isCare == 1 marks a comment the current user has liked and gives a red count
                // with the liked icon. Any other value gives a grey count with the unliked icon.
                holder.zambiaButton.setImageResource(R.drawable.after_zambia);
                holder.zambiaButton.setCheckState(true, false);

                holder.zambiaCount.setTextColor(Color.parseColor("#f15b40"));
            } else {
                holder.zambiaButton.setImageResource(R.drawable.before_zambia);
                holder.zambiaButton.setCheckState(false, true);

                holder.zambiaCount.setTextColor(Color.parseColor("#bbbbbb"));
            }
            RoleBadgeHelper.setRoleBadge(0, holder.userIdIcon);
            if (data != null && data.users != null) {
                AvatarDefaults.setDefaultAvatar(holder.sexIcon, data.users.sex);
            }

            // A stored local count from a like made in this adapter overrides data.good, and the
            // colours set above, for the same position.
            if (localGoodNums.containsKey(position)) {
                holder.zambiaButton.setImageResource(R.drawable.after_zambia);
                holder.zambiaCount.setText("" + String.valueOf(localGoodNums.get(position)));
                holder.zambiaCount.setTextColor(Color.parseColor("#f15b40"));

            }
            if (data != null && data.users != null) {
                holder.rankGroup.setRank(data.users.rank);
                holder.headImage.setTag(data.users.fullAvatar + data.thid);
                loadHead(holder.headImage, data.users.fullAvatar, data.users.sex);
            }

            // Type 3 rows render as a divider bar only: the comment body is hidden and the divider
            // shown. Every other type does the opposite, which also resets recycled rows.
            if (data.type == 3) {
                holder.itemLayout.setVisibility(View.GONE);
                holder.dividerLayout.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.dividerLayout.setVisibility(View.GONE);
            }

            /**
             * 按下时内容变色，1秒后恢复原色
             */
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    holder.content.setTextColor(Color.parseColor("#2b2f33"));
                    super.handleMessage(msg);
                }

            };

            holder.content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press the text turns grey-blue and a restore message is queued for 1000
                    // ms later. Returning false leaves the event to the view's own touch handling,
                    // so clicks still work.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.content.setTextColor(Color.parseColor("#6c7680"));
                        handler.sendMessageDelayed(handler.obtainMessage(),
                                1000);
                    }
                    return false;
                }
            });

//填充数据
            //昵称
            holder.nickname.setText(data.author);
            //内容
            holder.content.setText(data.message, TextView.BufferType.SPANNABLE);
            // The original poster's rows get the landlord icon and a blue name. If that poster's
            // uid is 20001, the row instead shows the fixed anonymous label and hides the landlord
            // icon and rank. Other authors get a grey name with no icon.
            if (data.uid == commentsHead.uid) {
                holder.landlordIcon.setVisibility(View.VISIBLE);
                if (data.uid == 20001) {
                    holder.nickname.setText("匿名楼主");
                    holder.landlordIcon.setVisibility(View.GONE);
                    holder.rankGroup.setVisibility(View.GONE);
                } else {
                    holder.rankGroup.setVisibility(View.VISIBLE);
                }
                holder.nickname.setTextColor(Color.parseColor("#0063c6"));
            } else {
                holder.landlordIcon.setVisibility(View.GONE);
                holder.nickname.setTextColor(Color.parseColor("#808080"));
            }
            //时间
            holder.dateTime.setText("" + DateUtils.formatDateFromSeconds(String.valueOf(data.adddate)));
            //楼层
            holder.floor.setText((data.sort - 1) + "楼");
            /********回复内容 ***********/
            //点击回复的楼层的sort
            int markPost = data.markPost;
            // markPost holds the sort of the floor being replied to, and 0 means there is no
            // quote. Floors are displayed as sort minus one, so a target with sort 5 shows as
            // "4楼".
            if (markPost == 0) {
                holder.recommentLayout.setVisibility(View.GONE);
            } else {
                CommentsData markedComment;//点击回复的list
                // In head mode, row 0 quotes headComment directly, which need not be in the
                // comments list. Other rows look up the target by sort in the current list.
                if (headMode && position == 0 && headComment != null) {
                    markedComment = headComment;
                } else {
                    markedComment = findCommentBySort(markPost);
                }
                // A target missing from the loaded list hides the quote. A found target with a
                // null or empty author also hides the layout, though its text fields are still
                // filled.
                if (markedComment != null) {
                    if (markedComment.author == null || markedComment.author.equals("")) {
                        holder.recommentLayout.setVisibility(View.GONE);
                    } else {
                        holder.recommentLayout.setVisibility(View.VISIBLE);
                    }
                    holder.recommentContent.setText(markedComment.message, TextView.BufferType.SPANNABLE);
                    // Quoted comments with uid 20001 show the fixed anonymous label instead of the
                    // author's name.
                    if (markedComment.uid == 20001) {
                        holder.masterNickname.setText("匿名圈友:");
                    } else {
                        holder.masterNickname.setText("回复：" + markedComment.author);
                    }
                    holder.masterFloor.setText((markedComment.sort - 1) + "楼");
                } else {
                    holder.recommentLayout.setVisibility(View.GONE);
                }
            }
            // Only head mode applies this style. It sets colours for row 0 and for every other
            // row, so a recycled row-0 view loses its highlight.
            if (headMode) {
                applyHeadStyle(position, convertView, holder);
            }
            // The avatar and reply listeners are built without a holder, which their click cases
            // never read. The like listeners below get the holder because the like case updates
            // its views.
            if (!headClickDisabled)
                holder.headImage.setOnClickListener(new ItemClickListener(position, data));
            //评论
            holder.replyButton.setOnClickListener(new ItemClickListener(position, data));
            //点赞
            holder.zambiaLayout.setOnClickListener(new ItemClickListener(holder, position, data));

            // The check state is set to this row's liked state before new listeners are attached,
            // so a recycled button does not carry over another row's state.
            holder.zambiaButton.setCheckState(data.isCare == 1, false);
            holder.zambiaButton.setOnClickListener(new ItemClickListener(holder, position, data));
            // The button and count also carry a listener as their tag. This replaces any
            // "iv_zambia" string tag an earlier like left on this recycled view.
            holder.zambiaButton.setTag(new ItemClickListener(holder, position, data));
            holder.zambiaCount.setTag(new ItemClickListener(holder, position, data));

        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }

        // Any view in the row still tagged with the string "iv_zambia" gets the unliked image.
        // After the data branch has rebound the button's tag, this can only match a tag left
        // unreplaced, as on the empty placeholder row.
        ImageView iv_zambia = (ImageView) convertView.findViewWithTag("iv_zambia");
        if (iv_zambia != null)
            iv_zambia.setImageResource(R.drawable.before_zambia);
        return convertView;
    }

    /**
     * Stores the comment that row 0 quotes in head mode and redraws at once.
     */
    public void setHeadComment(CommentsData headComment) {
        this.headComment = headComment;
        notifyDataSetChanged();
    }

    /**
     * Loads the avatar with the display options and listener chosen by sex. If the loader throws
     * or runs out of memory, the sex-specific default bitmap is set instead.
     */
    private void loadHead(RoundImageView holder, String url, int sex) {
        try {
            ImageLoader.getInstance().displayImage(url, holder, ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
        } catch (Exception | OutOfMemoryError e) {
            holder.setImageBitmap(AvatarDefaults.getDefaultAvatar(activityContext, sex));
        }
    }

    /**
     * 按楼层sort查找评论
     *
     * @param sort
     * @return
     */
    private CommentsData findCommentBySort(int sort) {
        // A linear scan returns the first comment whose sort equals the target, or null if the
        // loaded list lacks it. With duplicate sorts, the earliest entry wins.
        CommentsData data;
        for (int i = 0; i < comments.size(); i++) {
            data = comments.get(i);
            if (data.sort == sort) {
                return data;
            }
        }
        return null;
    }


    /**
     * 用于处理点赞之类的点击事件实现类
     */
    class ItemClickListener implements View.OnClickListener {

        private CommentsData data;
        private int position;
        /**
         * Null when built with the two-argument constructor; only the like case reads it.
         */
        private CommentViewHolder holder;

        public ItemClickListener(int position, CommentsData data) {
            super();
            this.data = data;
            this.position = position;
        }

        public ItemClickListener(CommentViewHolder holder, int position, CommentsData data) {
            super();
            this.data = data;
            this.position = position;
            this.holder = holder;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Each click is reported to the analytics helper first, then dispatched on the clicked
            // view's id.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            Intent intent;
            switch (v.getId()) {
                //点击评论按钮
                case R.id.LL_Recomment_reply:
                    // Passes the row position, not the pid, to the activity's ReplyHandler.
                    replyCallback.replyTo(position);
                    break;
                case R.id.iv_zambia://点赞
                case R.id.ll_zambia:
                case R.id.tv_zambia:
                    // Logged-in users send a like request. Others are sent to LoginActivity, and
                    // nothing else changes.
                    if (BaseApp.isLogin()) {
                        SensorsTracker.trackClick("帖子-评论点赞", holder.zambiaLayout);
                        final int postId = data.pid;
                        // The request runs on the IO scheduler, and its callbacks are delivered on
                        // the Android main thread, where they update the row's views.
                        ApiClient.retrofit().create(DgqApiStores.class).getApiParamZambiaAdd(topicId, postId).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback<Object>() {
                            @Override
                            public void onSuccess(Object model, Result result) {
                                // On success the button gets a string tag and a check-change
                                // listener. setCheckState(true, true) is called only after that
                                // listener is attached, and the count and liked state are written
                                // inside the listener.
                                holder.zambiaButton.setTag("iv_zambia");
                                holder.zambiaButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(View view, boolean checked) {
                                        if (checked) {
                                            // The raw response JSON is parsed as CommentZambia to
                                            // read the new like count from extraInfo and the list
                                            // of result entries.
                                            CommentZambia zambia = new Gson().fromJson(result.getJson(), CommentZambia.class);
                                            int goodNum = zambia.getExtraInfo().getGoodNum();
                                            holder.zambiaCount.setText("" + goodNum);
                                            holder.zambiaButton.setImageResource(R.drawable.after_zambia);
                                            holder.zambiaButton.setTag("iv_zambia");
                                            data.isCare = 1;
                                            holder.zambiaCount.setTextColor(Color.parseColor("#f15b40"));
                                            List<CommentZambia.ResultsBean> results = zambia.getResults();

                                            // The count is stored under the row position before
                                            // the results loop, so getView keeps showing it after
                                            // a redraw. It is dropped only when a result's pid
                                            // equals postId and replyListener is set, after that
                                            // listener has been called.
                                            localGoodNums.put(position, goodNum);
                                            for (int i = 0; i < results.size(); i++) {
                                                if (results.get(i).getPid() == postId) {
                                                    if (replyListener != null) {
                                                        replyListener.onReplyClick(data.pid);
                                                        if (localGoodNums.containsKey(position)) {
                                                            localGoodNums.remove(position);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });
                                holder.zambiaButton.setCheckState(true, true);

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Failure only shows the server's message; the button, count and
                                // isCare stay as they were.
                                Toast.makeText(activityContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(activityContext, LoginActivity.class);
                        activityContext.startActivity(intent1);
                    }

                    break;
                //点击头像跳转
                case R.id.iv_userHead:
                    // Avatar taps need a login. Uid 20001 gets a toast instead of a profile; any
                    // other uid is passed as the "uid" extra to the personal center.
                    if (BaseApp.isLogin()) {
                        if (data.uid == 20001) {
                            Toast.makeText(activityContext, "不能查看匿名者个人中心~", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent();
                            intent.setClass(activityContext, PersionalCenterActivity.class);
                            intent.putExtra("uid", data.uid);
                            activityContext.startActivity(intent);
                        }
                    } else {
                        intent = new Intent();
                        intent.setClass(activityContext, LoginActivity.class);
                        activityContext.startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * 首页模式下第一条的单独样式
     *
     * @param position
     * @param convertView
     * @param holder
     */
    private void applyHeadStyle(int position, View convertView, CommentViewHolder holder) {
        // Row 0 gets the dgq_color_ffe0be background with white date and floor text. Any other row
        // is reset to a white background with grey text.
        if (position == 0) {
            convertView.setBackgroundColor(activityContext.getResources().getColor(R.color.dgq_color_ffe0be));
            holder.dateTime.setTextColor(activityContext.getResources().getColor(R.color.dgq_white));
            holder.floor.setTextColor(activityContext.getResources().getColor(R.color.dgq_white));
        } else {
            convertView.setBackgroundColor(activityContext.getResources().getColor(R.color.dgq_white));
            holder.dateTime.setTextColor(activityContext.getResources().getColor(R.color.dgq_color_888888));
            holder.floor.setTextColor(activityContext.getResources().getColor(R.color.dgq_color_cccccc));
        }
    }


    /**
     * 自定义Viewholder
     */
    static class CommentViewHolder {
        /**
         * Caches the child views found once per inflated row, so recycled rows skip findViewById.
         */
        LinearLayout itemLayout; // 整个item.
        RelativeLayout nameLayout; // 名字一行
        LinearLayout bottomLayout;
        ImageView landlordIcon; // 楼主.
        TextView nickname; //名字.
        TextView dateTime; //时间
        TextView floor; //楼层
        RoundImageView headImage; //头像
        EmoticonsTextView content; //内容
        TextView replyButton; //回复按钮

        EmoticonsTextView recommentContent; //被回复的内容
        LinearLayout recommentLayout; //被回复内容layout
        TextView masterNickname;// 回复：XXXX
        TextView masterFloor; //被回复楼层

        LinearLayout countLayout;
        TextView countText;  //已有多少回复

        LinearLayout headCommentsLayout;
        TextView headCommentsText;//楼主追评

        //分隔条
        LinearLayout dividerLayout;  // 分隔栏.

        ImageView admIcon;
        View topLine;
        View bottomDivider;

        //底部
        LinearLayout zambiaLayout;
        /**
         * Its tag is overwritten on each bind with a listener, and with the string "iv_zambia"
         * after a successful like.
         */
        ShineButton zambiaButton;
        TextView zambiaCount;


        LinearLayout hongBackground;

        RankGroup rankGroup;//等级标志

        ImageView userIdIcon;

        ImageView sexIcon;

    }
}
