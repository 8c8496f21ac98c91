/*
 * Shows a circle's details, which arrive as Intent extras, and lets a visitor vote for the circle
 * or lets its owner share it. onCreate looks up the views first and then initEvents fills them
 * from the extras. It fills a progress bar from the member count out of 10, and asks the server
 * for members so that up to five avatars can be shown. A click on the invite button either opens
 * the share screen, when the viewer's uid matches the circle's uid, or sends a vote. The fields
 * mark, tid and uid are read from the Intent once and shared by the click handler, the network
 * callbacks and onDestroy.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.ThemParser;
import com.dalvario.dgq.postList.view.ThemHereActivity;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.zhaogongzuowang.loginManage.view.Loging_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailsNoDredgeActivity extends BaseActivity
        implements View.OnClickListener {

    private DataLoader presenter;
    private ImageView backButton;
    private TextView titleText;

    // 基础数据
    private int mark, tid, uid, posttype;
    /**
     * Filled from Intent extras in initEvents; towntalk, desc, image and author are later
     * forwarded unchanged to the share screen.
     */
    private String author, avatar, towntalk, desc, threads, image, checkTime;
    private int members, sex;
    /**
     * Paired by index with avatarUrl1..avatarUrl5 in showMembers; a value of 1 picks the male
     * placeholder and any other value picks the female one.
     */
    private int sex1, sex2, sex3, sex4, sex5;
    private Context context;

    // 已投票
    private RoundImageView memberAvatar1;
    private RoundImageView memberAvatar2;
    private RoundImageView memberAvatar3;
    private RoundImageView memberAvatar4;
    private RoundImageView memberAvatar5;

    private TextView towntalkText;
    private TextView authorText;
    private TextView descText;
    private RelativeLayout authorLayout;
    private RoundImageView hosterAvatar;
    private RelativeLayout themLayout;
    private TextView inviteText;
    private TextView topicTimeText;
    private ProgressBar progressBar;
    private TextView attentionNumText;
    private TextView themText;
    /**
     * Starts empty and is handed to ThemParser.parseThemList together with the server response.
     */
    private List<Them> themList;
    private ThemParser themHelper;

    private String avatarUrl1;
    private String avatarUrl2;
    private String avatarUrl3;
    private String avatarUrl4;
    private String avatarUrl5;

    /**
     * 没有投满10票,点击投上一票
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_channel_details_no_dredge);
        // initViews must run before initEvents, because initEvents writes into the views that
        // initViews looks up.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);

        memberAvatar1 = (RoundImageView) findViewById(R.id.no_dredge_iv_people1);
        memberAvatar2 = (RoundImageView) findViewById(R.id.no_dredge_iv_people2);
        memberAvatar3 = (RoundImageView) findViewById(R.id.no_dredge_iv_people3);
        memberAvatar4 = (RoundImageView) findViewById(R.id.no_dredge_iv_people4);
        memberAvatar5 = (RoundImageView) findViewById(R.id.no_dredge_iv_people5);

        towntalkText = (TextView) findViewById(R.id.no_dredge_tv_towntalk);
        authorText = (TextView) findViewById(R.id.no_dredge_tv_author);
        descText = (TextView) findViewById(R.id.no_dredge_tv_desc);
        authorLayout = (RelativeLayout) findViewById(R.id.no_dredge_rl_author);
        hosterAvatar = (RoundImageView) findViewById(R.id.no_dredge_iv_channel_hoster);
        themLayout = (RelativeLayout) findViewById(R.id.no_dredge_rl_them);
        inviteText = (TextView) findViewById(R.id.no_dredge_tv_channel_invite);
        topicTimeText = (TextView) findViewById(R.id.no_dredge_tv_topic_time);
        progressBar = (ProgressBar) findViewById(R.id.pb_post_head);
        attentionNumText = (TextView) findViewById(R.id.tv_post_attention_num);
        themText = (TextView) findViewById(R.id.no_dredge_tv_them);

    }

    @Override
    protected void initEvents() {

        // onClick uses context, so clicks depend on initEvents having run; the listeners are only
        // attached later in this method.
        context = this;
        presenter = new DataLoader(context);
        themHelper = new ThemParser();
        themList = new ArrayList<Them>();

        Intent intent = getIntent();
        titleText.setText("圈子详情");
        // With no extra, mark is -1, which onClick treats neither as voted (1) nor as able to vote
        // (0).
        mark = intent.getIntExtra("mark", -1);
        posttype = intent.getIntExtra("posttype", 0);
        towntalk = intent.getStringExtra("towntalk");
        towntalkText.setText(towntalk);
        author = intent.getStringExtra("author");
        if (authorText != null && !authorText.equals("")) {
            authorText.setText(author);
        }
        desc = intent.getStringExtra("desc");
        if (desc != null && !"".equals(desc)) {
            descText.setText(desc);
        } else {
            descText.setText("此圈主很懒，没有写简介~");
        }

        threads = intent.getStringExtra("threads");
        members = intent.getIntExtra("members", -1);
        // posttype 2 and 3 each get their own heading, and any other value, including the default
        // 0, gets the generic one.
        if (posttype==2){
            themText.setText("老乡在这里");
        }else if (posttype==3){
            themText.setText("同事在这里");
        }else{
            themText.setText("TA们都支持这个圈子");
        }
        // uid is read only when tid is non-zero; otherwise it stays 0, which then decides the
        // owner check and the uid sent to the personal center.
        tid = intent.getIntExtra("tid", 0);
        if (tid != 0) {
            uid = intent.getIntExtra("uid", 0);
        }
        avatar = intent.getStringExtra("avatar");
        sex = intent.getIntExtra("sex", 0);
        image = intent.getStringExtra("image");

        String check_Time = intent.getStringExtra("check_time");

        // check_time must be a decimal count of seconds, or Integer.parseInt throws; an absent or
        // empty value leaves the time label unset.
        if (check_Time != null && !check_Time.equals("")) {

            checkTime = formatTime(Integer.parseInt(check_Time));
            topicTimeText.setText(checkTime);
        }

        if (members != -1) {
            // Maps members onto a scale where 10 members is 100: members 3 gives 3 / 10 * 100 =
            // 30.
            int progress = (int) ((float) members / 10.0f * 100.0f);
            progressBar.setProgress(progress);
            attentionNumText.setText("" + members);
        }

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);

        authorLayout.setOnClickListener(this);
        themLayout.setOnClickListener(this);
        inviteText.setOnClickListener(this);

        // The hoster avatar's background is chosen by sex, and the image is then loaded with
        // options and a listener that are also chosen by sex.
        if (sex == 1) {
            hosterAvatar.setBackgroundResource(R.drawable.defult_man);
        } else {
            hosterAvatar.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatar,
                hosterAvatar,
                ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex).getListener()
        );

        // Must come after tid is read, because the members request is built from tid.
        loadMembers(themList);

        // For a viewer who is not the circle's uid, the label shows the vote state; for the owner
        // the label from the layout is kept. This reads the extra again with default 0, so a
        // missing extra shows "投上一票".
        if (uid != BaseApp.userBaseInfos.uid) {
            if (intent.getIntExtra("mark", 0) == 1) {
                inviteText.setText("已投票");
                inviteText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dgq_bg_toip_two));
            } else {
                inviteText.setText("投上一票");
            }

        }
    }

    /**
     * Splits seconds into days, hours and minutes: 90061 gives day 90061/86400 = 1, hour (90061 %
     * 86400)/3600 = 1, min 90061/60 % 60 = 1, i.e. "1天1小时1分钟".
     */
    private String formatTime(int times) {
        int min = times / 60 % 60;
        int hour = times % (24 * 60 * 60) / 3600;
        int day = times / (24 * 60 * 60);
        return day + "天" + hour + "小时" + min + "分钟";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
            case R.id.tv_back:
                // Back or title click returns result code 259 to the caller before closing.
                setResult(259);
                finish();
                break;

            case R.id.no_dredge_rl_author: {  // 查看楼主信息
                Intent intent = new Intent();
                intent.setClass(context, PersionalCenterActivity.class);
                // Passes the uid read in initEvents, which is 0 when tid was 0.
                intent.putExtra("uid", uid);
                startActivityForResult(intent, 409);
                break;
            }

            case R.id.no_dredge_rl_them: {

                // Without a tid there is no circle to open, so the click does nothing.
                if (tid != 0) {
                    Intent intent = new Intent(getApplication(),
                            ThemHereActivity.class);
                    intent.putExtra("tid", tid);
                    startActivityForResult(intent, 410);
                }

                break;
            }
            case R.id.no_dredge_tv_channel_invite: {

                if (BaseApp.isLogin()) {
                    // The owner gets the share screen with the circle's details, and everyone else
                    // may vote.
                    if (uid == BaseApp.userBaseInfos.uid) {
                        // 圈主与好友之间
                        Intent i = new Intent();
                        i.setClass(context, ShareActivity.class);
                        i.putExtra("from_where", "ChannelDetailsActivity");
                        i.putExtra("tid", tid);
                        i.putExtra("thid", -1);
                        i.putExtra("towntalk", towntalk);
                        i.putExtra("shareType", 2);
                        i.putExtra("image", image);
                        i.putExtra("message", desc);
                        i.putExtra("author", author);
                        startActivity(i);
                    } else {
                        // Only a mark of exactly 0 sends a vote. The label is switched to "已投票"
                        // before the request, while mark itself changes only when the server
                        // replies with code 0.
                        if (mark == 0) {
                            inviteText.setText("已投票");
                            inviteText.setBackgroundDrawable(getResources
                                    ().getDrawable(R.drawable.dgq_bg_toip_two));
                            joinChannel(tid);

                        }

                    }

                } else {
                    // Login is required both for sharing and for voting.
                    startActivity(Loging_Activity.class); // 到登录界面
                }
                break;
            }
        }

    }

    /**
     * 投票
     *
     * @param tid
     */
    private void joinChannel(final int tid) {

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, Object response) {
                // Code 0 means the vote counted: mark becomes 1, so further taps no longer send a
                // vote, and onDestroy stores that value.
                if (code == 0) {
                    mark = 1;
                    inviteText.setText("已投票");
                    inviteText.setBackgroundDrawable(getResources().getDrawable(R
                            .drawable
                            .dgq_bg_toip_two));
                }
                // The server's message is shown for any code that reaches onSuccess, not only for
                // 0.
                showShortToast(message);
            }

            @Override
            public void onFailure(int code, String message, Object response) {
            }
        };
        // The request is built from the tid parameter, which is the field value passed in by
        // onClick.
        HttpRequest.request(ApiRequests.voteChannel(tid), callback);
    }


    /**
     * 加载所有会员列表
     *
     * @param themList
     */
    private void loadMembers(final List<Them> themList) {

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, Object response) {
                if (code == 0) {
                    // Only code 0 fills the avatars; failures and other codes leave the member
                    // slots as the layout defines them.
                    showMembers(themList, response);
                }
            }

            @Override
            public void onFailure(int code, String message, Object object) {
            }
        };
        HttpRequest.request(ApiRequests.channelMembers(tid), callback);

    }


    /**
     * Parses the response into a list and copies the url and sex of each of the first five entries
     * into matching fields before drawing that slot. Entries past the fifth are ignored, and slots
     * past the list size are left untouched.
     */
    private void showMembers(List<Them> themList, Object response) {

        List<Them> threadsList = themHelper.parseThemList(themList, response);

        if (threadsList.size() > 0) {
            avatarUrl1 = threadsList.get(0).users.fullAvatar;
            sex1 = threadsList.get(0).users.sex;
            showMemberAvatar1();
        }
        if (threadsList.size() > 1) {
            avatarUrl2 = threadsList.get(1).users.fullAvatar;
            sex2 = threadsList.get(1).users.sex;
            showMemberAvatar2();
        }
        if (threadsList.size() > 2) {
            avatarUrl3 = threadsList.get(2).users.fullAvatar;
            sex3 = threadsList.get(2).users.sex;
            showMemberAvatar3();
        }
        if (threadsList.size() > 3) {
            avatarUrl4 = threadsList.get(3).users.fullAvatar;
            sex4 = threadsList.get(3).users.sex;
            showMemberAvatar4();
        }
        if (threadsList.size() > 4) {
            avatarUrl5 = threadsList.get(4).users.fullAvatar;
            sex5 = threadsList.get(4).users.sex;
            showMemberAvatar5();
        }

    }

    /**
     * Makes slot 1 visible, sets the placeholder background by sex1 and loads avatarUrl1 with
     * sex-specific options; showMemberAvatar2 to showMemberAvatar5 do the same for their own slot
     * and fields.
     */
    private void showMemberAvatar1() {
        memberAvatar1.setVisibility(View.VISIBLE);
        if (sex1 == 1) {
            memberAvatar1.setBackgroundResource(R.drawable.defult_man);
        } else {
            memberAvatar1.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatarUrl1,
                memberAvatar1,
                ImageOptions.getResourceLoader(sex1).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex1).getListener()
        );
    }

    private void showMemberAvatar2() {
        memberAvatar2.setVisibility(View.VISIBLE);
        if (sex2 == 1) {
            memberAvatar2.setBackgroundResource(R.drawable.defult_man);
        } else {
            memberAvatar2.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatarUrl2,
                memberAvatar2,
                ImageOptions.getResourceLoader(sex2).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex2).getListener()
        );
    }

    private void showMemberAvatar3() {
        memberAvatar3.setVisibility(View.VISIBLE);
        if (sex3 == 1) {
            memberAvatar3.setBackgroundResource(R.drawable.defult_man);
        } else {
            memberAvatar3.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatarUrl3,
                memberAvatar3,
                ImageOptions.getResourceLoader(sex3).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex3).getListener()
        );
    }

    private void showMemberAvatar4() {
        memberAvatar4.setVisibility(View.VISIBLE);
        if (sex4 == 1) {
            memberAvatar4.setBackgroundResource(R.drawable.defult_man);
        } else {
            memberAvatar4.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatarUrl4,
                memberAvatar4,
                ImageOptions.getResourceLoader(sex4).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex4).getListener()
        );
    }

    private void showMemberAvatar5() {
        memberAvatar5.setVisibility(View.VISIBLE);
        if (sex5 == 1) {
            memberAvatar5.setBackgroundResource(R.drawable.defult_man);
        } else {
            memberAvatar5.setBackgroundResource(R.drawable.defult_women);
        }
        ImageLoader.getInstance().displayImage(
                avatarUrl5,
                memberAvatar5,
                ImageOptions.getResourceLoader(sex5).getDisplayOptions(),
                ImageOptions.getResourceLoader(sex5).getListener()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the final mark, which is 1 after a successful vote, to sp under the key "ismark".
        sp.put("ismark", mark);
        setContentView(R.layout.dgq_null_act);
    }


}
