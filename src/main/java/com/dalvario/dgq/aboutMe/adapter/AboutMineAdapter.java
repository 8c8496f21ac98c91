/*
 * Binds AboutMine entries into rows of an AutoListView and handles taps and deletes on those rows.
 * actionType (1, 2 or 3) picks the row's prompt text, where a content tap leads and which delete
 * request is sent. bindItemView fills each row from the entry's users and threadInfo, then
 * attaches click and long-click listeners that hold the bound position and entry. A tap opens the
 * comments screen, a profile or the login screen, depending on login state and which region was
 * tapped. For actionType 1, opening comments also marks the entry read through an HTTP request and
 * refreshes the list. A long click asks for confirmation, sends a delete request, and removes the
 * entry from the shared list, showing the empty layout once the list is empty.
 */
package com.dalvario.dgq.aboutMe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.login.LoginNotActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.TopMarkHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.widget.SwitchDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AboutMineAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Chooses the prompt text in each row, what a content tap opens, which delete endpoint is
     * called and whether opening comments marks the entry read; only 1, 2 and 3 are handled.
     */
    int actionType;
    private AutoListView listView;
    /**
     * The same list handed to the base adapter: confirmDelete removes from it by position, and
     * bindItemView compares against its size to hide the last row's divider.
     */
    private List<AboutMine> mines;
    /**
     * Only forwarded to CommentsActivity as the from_comment_mine extra.
     */
    boolean fromCommentMine = false;
    /**
     * Shown, with listView hidden, once deleting empties the list.
     */
    LinearLayout emptyLayout;
    List<String> pendingIds;
    private CAlterDialog confirmDialog;

    public AboutMineAdapter(Context context, AutoListView listView, List<AboutMine> mines, int layoutId,
                            int actionType, LinearLayout emptyLayout,boolean fromCommentMine) {

        super(mines, layoutId);
        this.context = context;
        this.actionType = actionType;
        this.listView = listView;
        this.mines = mines;
        this.emptyLayout = emptyLayout;
        pendingIds = new ArrayList<String>();
        this.fromCommentMine = fromCommentMine;
        confirmDialog = new CAlterDialog(context);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, Object o, int position, View view) {
        // Each item is cast to AboutMine, so the list may hold only that type.
        bindItemView(holder, (AboutMine) o, position, view);
    }

    public void bindItemView(ViewHolder holder, final AboutMine mine, final int position, View view) {
        RoundImageView ivAgreeAvatar = (RoundImageView) holder.getView(R.id.iv_agree_avatar);
        LinearLayout llHongBackground = (LinearLayout) holder.getView(R.id.ll_hong_background);
        TextView tvAgreeRanking = (TextView) holder.getView(R.id.tv_agree_ranking);
        ImageView ivAgreeHongImage = (ImageView) holder.getView(R.id.iv_hong_image);

        RelativeLayout rlMineItemHead = (RelativeLayout) holder.getView(R.id.rl_agree_mine_item_head);
        RelativeLayout rlMineItemBottom = (RelativeLayout) holder.getView(R.id.rl_agree_mine_item_bottom);
        RelativeLayout rlMineItemContent = (RelativeLayout) holder.getView(R.id.rl_agree_mine_item_content);
        String fullImage = null;
        int sex = 0;
        String fullAvatar = null;
        // An answer may carry users as null; the row then reads an empty user, as when users is omitted.
        if (mine.users == null)
            mine.users = new UidInfo();
        if (mine != null && mine.users != null) {
            sex = mine.users.sex;
            fullAvatar = mine.users.fullAvatar;
            // The tag is set only for a non-empty avatar URL (joined with sysMid); the tag check
            // further down uses it to choose between loading that URL and a default avatar for the
            // user's sex.
            if (fullAvatar != null && !fullAvatar.equals(""))
                ivAgreeAvatar.setTag(fullAvatar + mine.sysMid);
        }
        if (mine != null && mine.threadInfo != null) {
            fullImage = mine.threadInfo.image;
        }

        // A thread with an image shows only the image view; otherwise the text block is shown with
        // a background colour taken from threadInfo.
        if (fullImage != null && !fullImage.equals("")) {
            //包含图片的item
            holder.setVisibility(R.id.ll_include_item_only_text, View.GONE).setVisibility(R.id.iv_include_item_image, View.VISIBLE).setImageUrl(R.id.iv_include_item_image, fullImage);
        } else {
            //不包含图片的item
            holder.setVisibility(R.id.iv_include_item_image, View.GONE).setVisibility(R.id.ll_include_item_only_text, View.VISIBLE).setBackgroundColor(R.id.ll_include_item_only_text, Color.WHITE);
            if (mine != null && mine.threadInfo != null) {
                if (mine.threadInfo.color != null && !mine.threadInfo.color.equals("")) {
                    // Colour rules: a value containing "#" is parsed as is; a bare value shorter
                    // than 6 characters falls back to the white resource; otherwise "#" is
                    // prefixed, so "ff8800" is parsed as "#ff8800". A null or empty colour uses
                    // the fixed default below.
                    if (mine.threadInfo.color.contains("#"))
                        holder.setBackgroundColor(R.id.tv_include_item_only_textMsg, Color.parseColor(mine.threadInfo.color));
                    else {
                        if (mine.threadInfo.color.length() < 6)
                            holder.setBackgroundColor(R.id.tv_include_item_only_textMsg, context.getResources().getColor(R.color.dgq_color_ffffffff));
                        else
                            holder.setBackgroundColor(R.id.tv_include_item_only_textMsg, Color.parseColor("#" + mine.threadInfo.color));
                    }
                } else
                    holder.setBackgroundColor(R.id.tv_include_item_only_textMsg, Color.parseColor("#ff72c1f5"));
            }
            // Without threadInfo the text is cleared.
            holder.setText(R.id.tv_include_item_only_textMsg, mine.threadInfo != null ? mine.threadInfo.message : "");
            ((TextView) holder.getView(R.id.tv_include_item_only_textMsg)).setMaxLines(7);
        }
        // No tag means no avatar URL was set, so the bitmap comes from AvatarDefaults by sex;
        // otherwise the URL is loaded with sex passed along.
        if (ivAgreeAvatar.getTag() == null)
            ivAgreeAvatar.setImageBitmap(AvatarDefaults.getDefaultAvatar(context, sex));
        else
            holder.setImageUrl(R.id.iv_agree_avatar, fullAvatar, sex);
        // For uid 20001 the sex icon is hidden, and a head tap shows a toast instead of opening a
        // profile.
        if(mine.users.uid==20001)
        {
            holder.setVisibility(R.id.iv_agree_sex, View.GONE);
        }else {
            holder.setImageResource(R.id.iv_agree_sex, AvatarDefaults.getHeadIconRes(sex));
        }
        // time holds seconds; it is turned into a string for DateUtils.formatDateFromSeconds.
        holder.setText(R.id.tv_agree_time, DateUtils.formatDateFromSeconds(mine.time + ""));
        // read is set to 1 by markRead after a successful request, which makes this section
        // visible on the next refresh.
        if (mine.read == 1)
            holder.setVisibility(R.id.ll_agree_comment_above, View.VISIBLE);
        else
            holder.setVisibility(R.id.ll_agree_comment_above, View.GONE);
        holder.setText(R.id.tv_agree_title, mine.users.nickname);
        switch (actionType) {
            case 1:
                String commontContent = "回复了你：" + mine.actionContent;
                // The five-character prefix counts toward the limit: a 15-character reply gives 20
                // characters, so the first 18 are kept and "..." is added; a 14-character reply
                // gives 19 and is shown whole.
                if (commontContent.length() > 19)
                    holder.setEmoticonText(R.id.tv_agree_content, commontContent.substring(0, 18) + "...", TextView.BufferType.SPANNABLE);
                else
                    holder.setEmoticonText(R.id.tv_agree_content, commontContent, TextView.BufferType.SPANNABLE);
                break;
            case 2:
                holder.setEmoticonText(R.id.tv_agree_content, "在乎了你，给Ta赞和回复把在乎传递下去。", TextView.BufferType.SPANNABLE);
                break;
            case 3:
                holder.setEmoticonText(R.id.tv_agree_content, "我发布了一个帖子，能给我一个温暖的回复吗？", TextView.BufferType.SPANNABLE);
                break;
        }
        TopMarkHelper.hide(context, llHongBackground, ivAgreeHongImage, mine.users.topMark);
        // New listeners are built on every bind, so a recycled row view always carries the
        // position and entry it is bound to now.
        ItemClickListener itemClickListener = new ItemClickListener(position, mine, actionType);
        rlMineItemHead.setOnClickListener(itemClickListener);
        rlMineItemBottom.setOnClickListener(itemClickListener);
        rlMineItemContent.setOnClickListener(itemClickListener);
        ItemLongClickListener itemLongClickListener = new ItemLongClickListener(position, mine);
        rlMineItemHead.setOnLongClickListener(itemLongClickListener);
        rlMineItemBottom.setOnLongClickListener(itemLongClickListener);
        rlMineItemContent.setOnLongClickListener(itemLongClickListener);
        // The divider is hidden only under the last row.
        if (position == mines.size() - 1) {
            holder.setVisibility(R.id.line, View.GONE);
        } else {
            holder.setVisibility(R.id.line, View.VISIBLE);
        }
    }

    /**
     * Routes a tap by the id of the tapped view; the same instance is set on a row's head, bottom
     * and content regions.
     */
    class ItemClickListener implements View.OnClickListener {
        private int position;
        private AboutMine mine;
        private int actionType;

        public ItemClickListener(int position, AboutMine mine, int actionType) {
            super();
            this.mine = mine;
            this.position = position;
            this.actionType = actionType;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Every branch except the head tap checks login first and sends a logged-out user to
            // LoginNotActivity.
            switch (v.getId()) {
                case R.id.ll_agree_comment:
                    if (BaseApp.isLogin())
                        openComments(mine, position);
                    else
                        openLogin();
                    break;
                case R.id.rl_agree_mine_item_bottom:
                    if (BaseApp.isLogin()) {
                        openComments(mine, position);
                    } else {
                        openLogin();
                    }
                    break;
                case R.id.rl_agree_mine_item_content:
                    if (BaseApp.isLogin()) {
                        // A user with uid 0 makes a content tap do nothing.
                        if (mine.users.uid != 0) {
                            switch (actionType) {
                                case 1:
                                    openComments(mine, position);
                                    break;
                                case 2:
                                    openProfile(mine);
                                    break;
                                case 3:
                                    openComments(mine, position);
                                    break;
                            }
                        }
                    } else {
                        openLogin();
                    }
                    break;
                case R.id.rl_agree_mine_item_head:
                    // A head tap opens the profile without a login check.
                    if(mine.users.uid==20001)
                    {
                        Toast.makeText(context,"不能查看匿名者个中心",Toast.LENGTH_SHORT).show();
                    }else {
                        openProfile(mine);
                    }
                    break;
            }
        }
    }

    class ItemLongClickListener implements View.OnLongClickListener {
        private int position;
        private AboutMine mine;

        public ItemLongClickListener(int position, AboutMine mine) {
            super();
            this.position = position;
            this.mine = mine;
        }

        @Override
        public boolean onLongClick(View v) {
            // Every long click on a row region opens the delete confirmation for the entry
            // captured at bind time.
            confirmDelete(position, mine);
            return false;
        }
    }

    private void confirmDelete(final int position, final AboutMine mine) {
        final SwitchDialog dialog = new SwitchDialog(context,
                "确认选择",
                "你确定要删除该内容？",
                "确定", "取消");
        dialog.setListener(new SwitchDialog.SwitchDialogListener() {
            @Override
            public void onConfirm() {
                // The delete request is not awaited: the entry is removed locally and the list
                // refreshed whatever the server answers, which is only shown as a toast.
                requestDelete(mine);
                mines.remove(position);
                // With no entries left, the list view is hidden and the empty layout shown in its
                // place.
                if(mines.size()==0)
                {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
                dialog.dismiss();
            }
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void requestDelete(AboutMine mine) {
        // actionType 1 deletes through getApiParamCommentMineDelete, every other type through
        // getApiParamJuBaoPost; both send mine.id, run on the io scheduler and deliver the result
        // on the main thread so the toast can be shown.
        if (actionType == 1) {
            ApiClient.retrofit().create(DgqApiStores.class).getApiParamCommentMineDelete(mine.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new OnRequestCallback<Object>() {
                                @Override
                                public void onSuccess(Object data, Result result) {
                                    BaseApp.showToast("删除成功！");
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    BaseApp.showToast(errorMsg);
                                }
                            }
                    );
        } else {
            ApiClient.retrofit().create(DgqApiStores.class).getApiParamJuBaoPost(mine.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new OnRequestCallback<Object>() {
                                @Override
                                public void onSuccess(Object data, Result result) {
                                    BaseApp.showToast("删除成功！");
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    BaseApp.showToast(errorMsg);
                                }
                            }
                    );
        }
    }

    /*****
     * 打开评论页面
     *
     * @param mine
     * @param position
     */
    private void openComments(AboutMine mine, int position) {
        // For actionType 1 the read request starts before the activity opens; its result arrives
        // later and only updates the row.
        if (actionType == 1) markRead(mine.sysMid, mine);
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        intent.putExtra("from_comment_mine", fromCommentMine);
        intent.putExtra("openKB", false);
        // Every thread extra is read from threadInfo, so threadInfo must be non-null when this is
        // called.
        intent.putExtra("url", mine.threadInfo.image);
        intent.putExtra("uid", mine.threadInfo.uid);
        intent.putExtra("tid", mine.threadInfo.tid);
        intent.putExtra("thid", mine.threadInfo.thid);
        intent.putExtra("message", mine.threadInfo.message);
        intent.putExtra("author", mine.threadInfo.nickName);
        intent.putExtra("datetime", DateUtils.formatDateFromSeconds(mine.time + ""));
        intent.putExtra("sex", mine.users.sex);
        intent.putExtra("sort", mine.actionSort);
        intent.putExtra("posttype", mine.threadInfo.type);
        intent.putExtra("rank",mine.users.rank);
        intent.putExtra("isFristComm",true);
        intent.putExtra("fromWhere","isMessage");
        context.startActivity(intent);
    }

    private void openProfile(AboutMine mine) {
        Intent intent = new Intent();
        intent.setClass(context, PersionalCenterActivity.class);
        intent.putExtra("uid", mine.users.uid);
        context.startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginNotActivity.class);
        context.startActivity(intent);
    }

    private void markRead(String sysMid, final AboutMine mine) {
        final List<String> markMids = new ArrayList<String>();
        markMids.add(sysMid);
        HttpRequest.request(
                ApiRequests.readComment(mine.id),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String msg, Object data) {
                        // Only statusCode 0 counts as success: the entry is flagged read and the
                        // whole list rebinds to show it.
                        if (statusCode == 0) {
                            mine.read = 1;
                            notifyDataSetChanged();
                        }
                    }

                    // A failure is ignored, so the entry stays unread and can be marked again on a
                    // later open.
                    @Override
                    public void onFailure(int statusCode, String msg, Object data) {

                    }
                }
        );
    }

}
