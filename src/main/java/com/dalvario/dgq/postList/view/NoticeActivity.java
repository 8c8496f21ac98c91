/*
 * Shows a single pinned notice of a circle and lets its author edit or delete it. initEvents reads
 * tid, pkid and the list title from the intent and asks NoticeBiz for the notice by pkid. The biz
 * answers through doRefreshNoticeUi, which parses the header, puts the notice text into a one-item
 * list for CommentContentAdapter and then fills the author row in bindHead. Deletion goes through
 * a confirm dialog to the biz, which calls deleSucess or deleDail. Shared preference flags tie
 * this screen to others: add_notice triggers a reload on resume, and delete_notice is set after a
 * successful delete.
 */
package com.dalvario.dgq.postList.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.adapter.CommentContentAdapter;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.PostNoticeApi;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.presenter.NoticeBiz;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends CustomBaseActivity<NoticeBiz>
        implements View.OnClickListener, NoticeView {

    private RoundImageView userHeadImage;

    private TextView nicknameText;

    private ImageView sexImage;

    private RankGroup rankGroup;

    private TextView datetimeText;

    private ImageView backButton;

    private ImageView moreButton;

    private TextView locationText;

    private TextView titleText;

    private AutoListViewWithScrollView commentsList;

    private PostNoticeApi noticeApi;
    private CommentContentAdapter commentAdapter;
    private List<EditData> editDataList;
    /**
     * Notice key from the intent; used for loading, for deleting and for the edit screen.
     */
    private int pkid;
    private int tid;
    /**
     * Starts as an empty CommentsHead and is replaced by each parsed response; bindHead and the
     * avatar click both read it.
     */
    private CommentsHead head;
    /**
     * Sex of the notice author. bindHead copies it here before loadAvatar uses it to pick default
     * avatars.
     */
    private int avatarSex;

    /**
     * Rebuilt on every showMoreDialog call.
     */
    private AlertDialog moreDialog;
    private TextView dialogTitle, blackListText, reportText;
    private CAlterDialog alterDialog;

    /**
     * List title from the intent; it is only forwarded to the edit screen.
     */
    private String postTitle;
    @Override
    public NoticeBiz createBiz() {
        return new NoticeBiz(this);
    }

    @Override
    protected void onResume() {
        // Reloads whenever add_notice is true. This class never clears the flag, so every resume
        // reloads while it stays true.
        if(sp.get("add_notice", false)){
            loadNotice();
        }
        super.onResume();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        titleText.setText("置顶公告");
        moreButton = (ImageView) findViewById(R.id.ib_arrow);
        commentsList = (AutoListViewWithScrollView) findViewById(R.id.alv_comments_lv);
        commentsList.setFocusable(false);
        userHeadImage = (RoundImageView) findViewById(R.id.iv_include_item_user_head_image);
        nicknameText = (TextView) findViewById(R.id.tv_include_item_head_user_nickname);
        sexImage = (ImageView) findViewById(R.id.iv_include_item_user_sex_image);
        rankGroup = (RankGroup) findViewById(R.id.rank_group);
        rankGroup.setVisibility(View.VISIBLE);
        datetimeText = (TextView) findViewById(R.id.tv_include_item_head_user_datetime_jingxuan);
        datetimeText.setVisibility(View.VISIBLE);
        locationText = (TextView) findViewById(R.id.tv_include_item_bottom_location);
        locationText.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
         // head is created before the first load, so the avatar click has an object to read even
         // before any response arrives.
         head = new CommentsHead();
        noticeApi = new PostNoticeApi();
        editDataList = new ArrayList<EditData>();
        alterDialog = new CAlterDialog(context);
        Intent intent = getIntent();
        tid = intent.getIntExtra("tid", 0);
        pkid = intent.getIntExtra("pkid", 0);
        postTitle = intent.getStringExtra("tv_post_list_title");
        // The load starts before the click listeners are set; its result arrives later through
        // doRefreshNoticeUi.
        loadNotice();
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        userHeadImage.setOnClickListener(this);
    }

    private void loadNotice() {
        mvpBiz.loadNoticeDetail(pkid);
    }

    private void bindHead() {
        avatarSex = head.users.sex;
        // The more button, which leads to edit and delete, is shown only when the notice author is
        // the logged-in user; this method never hides it again.
        if(head.uid == BaseApp.userBaseInfos.uid){
            moreButton.setVisibility(View.VISIBLE);
        }
        // A null or empty fullAvatar falls back to a sex-based background: sex 0 gives the women
        // default and any other value the man default.
        if (head.users.fullAvatar != null && !head.users.fullAvatar.equals("")) {
            loadAvatar(userHeadImage, head.users.fullAvatar);
        } else {
            if (head.users.sex == 0) {
                userHeadImage.setBackgroundResource(R.drawable.defult_women);
            } else {
                userHeadImage.setBackgroundResource(R.drawable.defult_man);
            }
        }
        nicknameText.setText(head.author);
        rankGroup.setRank(head.rank);
        // Same rule for the sex icon: sex 0 picks the women icon, and every other value picks the
        // man icon.
        if (head.users.sex == 0) {
            sexImage.setBackgroundResource(R.drawable.icn_women);
        } else {
            sexImage.setBackgroundResource(R.drawable.icn_man);
        }
        // updateTime is formatted relative to the day and prefixed with the posted-at label.
        datetimeText.setText("发表于 "
                + DateUtils.formatRelativeTimeOfDay(head.updateTime));
    }

    /**
     * Shows url in iv, or a default avatar for avatarSex when url is empty. The display options
     * and the listener both come from the resource loader for that sex. An Exception or
     * OutOfMemoryError thrown while the load is started is caught and replaced by the default
     * bitmap. url must be non-null, because equals is called on it; bindHead checks for null
     * before calling.
     */
    private void loadAvatar(ImageView iv, String url) {
        if (url.equals("")) {
            iv.setImageDrawable(context.getResources().getDrawable(
                    AvatarDefaults.getDefaultAvatarRes(avatarSex)));
        } else {
            try {
                ImageLoader.getInstance()
                        .displayImage(
                                url,
                                iv,
                                ImageOptions.getResourceLoader(avatarSex).getDisplayOptions(),
                                ImageOptions.getResourceLoader(avatarSex).getListener());
            } catch (Exception e) {
                iv.setImageBitmap(AvatarDefaults.getDefaultAvatar(context,
                        avatarSex));
            } catch (OutOfMemoryError e) {
                iv.setImageBitmap(AvatarDefaults.getDefaultAvatar(context,
                        avatarSex));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the three registered views are handled; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_arrow:
                showMoreDialog();
                break;
            case R.id.iv_include_item_user_head_image:
                Intent intent = new Intent(context,
                        PersionalCenterActivity.class);
                // Opens the author's profile using head.uid, which is 0 until a response has been
                // parsed.
                intent.putExtra("uid", head.uid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call and fills it with a custom layout. The window's content
     * view is set after show(), and the option views are then looked up in that window. The first
     * option, labelled edit, opens UserPostActivity in notice-modify mode. The second, labelled
     * delete, asks for confirmation. Both options cancel the dialog afterwards.
     */
    public void showMoreDialog() {
        moreDialog = new AlertDialog.Builder(context)
                .create();
        moreDialog.setCancelable(true);
        moreDialog.show();
        Window window = moreDialog.getWindow();
        window.setContentView(R.layout.dgq_set_editorial_dialog);
        dialogTitle = (TextView) window.findViewById(R.id.tv_popup_title);
        blackListText = (TextView) window
                .findViewById(R.id.tv_set_editorial_black_list);
        reportText = (TextView) window
                .findViewById(R.id.tv_set_editorial_jubao);
        dialogTitle.setText("请选择您的操作");
        blackListText.setText("编辑");
        reportText.setText("删除");
        window.findViewById(R.id.tv_set_editorial_black_list)
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        Intent intent = new Intent();
                        intent.setClass(context, UserPostActivity.class);
                        intent.putExtra("is_notice_modify", true);
                        intent.putExtra("pkid", pkid);
                        // tid comes from the parsed head, not from the tid extra read in
                        // initEvents.
                        intent.putExtra("tid",head.tid);
                        intent.putExtra("tv_post_list_title", postTitle);
                        intent.putExtra("from_activity", "notice");
                        context.startActivity(intent);
                        moreDialog.cancel();
                    }
                });
        window.findViewById(R.id.tv_set_editorial_jubao)
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // deleteNotice only opens the confirm dialog, so the more dialog closes
                        // while the confirmation is still pending.
                        deleteNotice();
                        moreDialog.cancel();
                    }
                });
    }

    /**
     * Nothing is deleted until the user answers. Only result 0 from CAlterDialog sends the delete
     * request for pkid; any other result does nothing.
     */
    private void deleteNotice() {
        alterDialog.showMessage("是否确认删除该公告？删除后，将不可恢复！", "删除", "取消", new com.dalvario.dgq.widget.CAlterDialog.ResultCallback() {
            @Override
            public void onAlterResult(int result) {
                if(result == 0){
                    mvpBiz.deleteNotice(pkid);
                }
            }
        });
    }

    @Override
    public void doRefreshNoticeUi(String json) {
        // An empty response leaves the screen as it was. Otherwise head is replaced, editDataList
        // refilled with the notice's text and a fresh adapter attached over it.
        if(!TextUtil.isEmpty(json)){
            head = noticeApi.parseHead(json);
            editDataList.clear();
            EditData text = new EditData();
            text.inputStr = head.longMessage;
            editDataList.add(text);
            // endMark is read from the raw response JSON, not from the parsed head.
            commentsList.setEndMark(JsonUtil2.getInt(json, "endMark"));
            // A new adapter is built on every response, over the same editDataList instance that
            // was just cleared and refilled.
            commentAdapter = new CommentContentAdapter(
                    context, null, editDataList, mScreenWidth, "", 0, false);
            commentsList.setAdapter(commentAdapter);
            // bindHead runs last because it reads the head that was just parsed.
            bindHead();
        }
    }

    @Override
    public void deleDail(String info) {
         showShortToast(info);
    }

    @Override
    public void deleSucess() {
        showShortToast("公告删除成功!");
        // delete_notice is written to sp before finish(), so it is already stored when this
        // activity closes.
        sp.put("delete_notice", true);
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_topic_notice;
    }
}
