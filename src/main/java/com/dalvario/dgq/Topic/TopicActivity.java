/*
 * Shows one topic's page: a header with a background image, title, circle name and foldable
 * description, above a list of posts paged from its footer, plus a button that starts a new post.
 * Topic details come either serialized in the launching intent or, when that is absent, from
 * mvpBiz.loadTopicDetail, which answers through getHeadDate. Both paths fill the same header
 * views. The biz object reads the page number and list through getPageId and getDatas, and pushes
 * results back through setDatas, notifyData, addPage and completeRefresh. initEvents relies on the
 * views that initViews looks up.
 */
package com.dalvario.dgq.Topic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Topic.biz.TopicThreadBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.post.UserPostActivity;
import com.dalvario.dgq.postList.adapter.PostListAdapter3;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 话题页面
 */
public class TopicActivity extends CustomBaseActivity<TopicThreadBiz> implements View.OnClickListener, TopicView {

    private ImageView backButton;
    private TextView backText;
    private AutoListView listView;
    private View headView;
    private PostListAdapter3 adapter;
    /**
     * Backing list given to the adapter at construction, exposed through getDatas and replaced by
     * setDatas.
     */
    private List<JjbPostDetail> postList = new ArrayList<>();
    /**
     * Page counter read by the biz through getPageId; it starts at 1, and in this class only
     * addPage advances it.
     */
    private int pageId = 1;
    private ImageView sendPostButton;
    private TextView descText;
    private String topicDesc;
    /**
     * False means the truncated text with a "查看更多" link is shown; true means the full text with a
     * "收起" link.
     */
    private boolean descExpanded;
    private ImageView headBgImage;
    private TextView titleText;
    private TextView quanziText;
    private LinearLayout emptyView;
    private LinearLayout centerLayout;
    private RelativeLayout topBar;
    private View bgView;
    private FavorLayout favorLayout;

    /**
     * Null until the intent or getHeadDate supplies it; the send-post intents add topic extras
     * only when it is set.
     */
    private HuaTi topic;
    /**
     * Read from the "tpid" extra, defaulting to 0, and passed to every load call.
     */
    private int topicId;

    @Override
    public TopicThreadBiz createBiz() {
        return new TopicThreadBiz(this);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        backButton = getViewByID(R.id.btn_back);
        backText = getViewByID(R.id.tv_back);
        listView = getViewByID(R.id.alv_topic);
        // Inflated without a parent because it is attached later as a list header, so its child
        // views are found on headView and not on the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.act_topic_headview, null, false);
        descText = headView.findViewById(R.id.tv_topic_desc);
        centerLayout = headView.findViewById(R.id.ll_center_value);
        headBgImage = headView.findViewById(R.id.iv_topic_head_bg);
        titleText = headView.findViewById(R.id.tv_topic_title);
        quanziText = headView.findViewById(R.id.tv_quanzi);
        sendPostButton = getViewByID(R.id.send_post);
        bgView = findViewById(R.id.view_bg);
        topBar = findViewById(R.id.rl_top_bar);
        emptyView = findViewById(R.id.empty_view);
        favorLayout = findViewById(R.id.fl_like_bg);
    }

    @Override
    protected void initEvents() {
        // A serialized HuaTi under "itemData" fills the header at once; otherwise the header stays
        // empty until loadTopicDetail answers through getHeadDate.
        topic = (HuaTi) getIntent().getSerializableExtra("itemData");
        topicId = getIntent().getIntExtra("tpid", 0);
        if (topic != null) {
            loadImageToBackground(topic.topicImg);
            titleText.setText(topic.topicTitle);
            quanziText.setText(topic.towntalkTitle);
            backText.setText(topic.topicTitle);
            topicDesc = topic.topicDesc;
            showTopicDesc();
            reportTopicEvent();
        } else {
            mvpBiz.loadTopicDetail(topicId);
        }

        listView.setRefreshMode(ALVRefreshMode.FOOT);
        listView.addHeaderView(headView);
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // Footer loads pass false, while the reload paths (topic click and return from
                // another screen) pass true and then scroll to the top.
                mvpBiz.loadThreads(false, topicId);
            }
        });
        adapter = new PostListAdapter3(context, listView, postList, mScreenWidth);
        adapter.setFavorLayout(favorLayout);
        listView.setAdapter(adapter);
        //顶部栏高度包含状态栏高度
        FrameLayout.LayoutParams topLayout = (FrameLayout.LayoutParams) topBar.getLayoutParams();
        // The bar height is the status bar height plus 50 dp, so the bar content sits below the
        // status bar it now draws under.
        topLayout.height = ScreenUtil.getStatusBarHeight(this) + DensityUtil.dpToPx(50.0F);
        topBar.setLayoutParams(topLayout);
        //中间区域下移半个状态栏高度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
        // Top margin is half the status bar height, e.g. 12 px for a 24 px status bar.
        lp.setMargins(0, ScreenUtil.getStatusBarHeight(this) / 2, 0, 0);
        centerLayout.setLayoutParams(lp);
        // First page load; later pages come from the footer listener.
        mvpBiz.loadThreads(false, topicId);
        adapter.setCallback(new PostListAdapter3.ClickCallback() {
            @Override
            public void onTopicClick() {
                // Reloads from the start, jumps to the top and shows a loading dialog, which
                // completeRefresh dismisses about a second after the load finishes.
                mvpBiz.loadThreads(true, topicId);
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                showLoadingDialog("", true);
            }
        });
        listView.setScrollChangeY(new AutoListView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int y) {
                // Alpha grows linearly as 0.5 * y / 60, so y = 60 gives 0.5 and y = 120 gives 1.0;
                // from 180 on it is pinned at 1.
                if (y < 180) {
                    bgView.setAlpha(0.5f * y / 60);
                    backText.setAlpha(0.5f * y / 60);
                } else {
                    bgView.setAlpha(1);
                    backText.setAlpha(1);
                }
            }
        });
        // Posted so the header has been measured before its height is read.
        headView.post(new Runnable() {
            @Override
            public void run() {
                //此方法会在UI线程中执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams emptyLayout = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                        // Example: screen height 1920 and header height 800 give a top margin of
                        // (1920 - 800) / 4 = 280 px for the empty view.
                        emptyLayout.setMargins(0, (mScreenHeight - headView.getMeasuredHeight()) / 4, 0, 0);
                        emptyView.setLayoutParams(emptyLayout);
                    }
                });
            }
        });
        backButton.setOnClickListener(this);
        sendPostButton.setOnClickListener(this);
    }

    /**
     * Sets the full text first, then checks the line count after layout; more than two lines calls
     * toggleDescFold, which, with descExpanded still false, swaps in the truncated form. Empty
     * text shows a placeholder with no toggle link.
     */
    private void showTopicDesc() {
        if (!TextUtil.isEmpty(topicDesc)) {
            descText.setText(topicDesc);
            descText.post(new Runnable() {
                @Override
                public void run() {
                    if (descText.getLineCount() > 2) {
                        toggleDescFold();
                    }
                }
            });
        } else {
            descText.setText("题主很懒，还没有写任何介绍哦");
        }
    }

    /**
     * 神策收集话题
     */
    private void reportTopicEvent() {
        // Sends the topic's tid, circle title, id and name as one "topicEvent". If a put fails,
        // the trace is printed and the event is still sent with whatever fields were added before
        // the failure.
        if (topic != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("topic_tid", topic.tid);
                jsonObject.put("topic_towntalk", topic.towntalkTitle);
                jsonObject.put("topic_id", topic.id);
                jsonObject.put("topic_name", topic.topicTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsTracker.trackEvent("topicEvent", jsonObject);
        }
    }

    /**
     * 播放点赞动画
     */
    public void playLikeanima(int left, int top) {
        // Moves the animation origin to the given point, then plays it on favorLayout, the same
        // layout handed to the adapter.
        favorLayout.setOrigin(left, top);
        favorLayout.playAnimation();
    }

    @Override
    protected void setStartusBar() {
        mImmersionBar.init();
        // With fitsSystemWindows(false) the content draws under the status bar, which is why
        // initEvents pads the top bar and the center region by the status bar height.
        mImmersionBar.fitsSystemWindows(false).init();
    }

    /**
     * 展开/收起描述
     */
    private void toggleDescFold() {
        if (TextUtil.isEmpty(topicDesc)) {
            return;
        }
        // Estimated characters per line: the screen width minus 32 dp, divided by the average
        // character width of the TextView's current text. Example: 1080 px width, 96 px of margin
        // and 40 px per character give 24 per line.
        int countPerColumn = (int) ((mScreenWidth - DensityUtil.dpToPx(32.0F)) / getCharacterWidth(descText));
        // A transparent highlight hides the press background that LinkMovementMethod draws on a
        // tapped span.
        descText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        if (descExpanded) {
            String text = topicDesc + " 收起";
            SpannableString spanString = new SpannableString(text);
            ToggleSpan ts = new ToggleSpan(this);
            // The span covers only the last two characters, the "收起" link, so tapping the body
            // text does nothing.
            spanString.setSpan(ts, text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(spanString);
            // LinkMovementMethod is needed for clicks on a ClickableSpan to be dispatched.
            descText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Keeps two lines' worth of characters minus 8, leaving room for the "..  查看更多"
            // suffix; with 24 per line that is 40 characters, or the whole text if it is shorter.
            String text = topicDesc.substring(0, Math.min(topicDesc.length(), (countPerColumn * 2) - 8)) + "..  查看更多";
            SpannableString spanString = new SpannableString(text);
            ToggleSpan ts = new ToggleSpan(this);
            // The span covers the last four characters, "查看更多".
            spanString.setSpan(ts, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(spanString);
            descText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Clickable link that forwards its click to the activity's onClick with the description
     * TextView as the widget; that view's id, tv_topic_desc, flips descExpanded and redraws the
     * text.
     */
    class ToggleSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ToggleSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            listener.onClick(widget);
        }

        @SuppressLint("ResourceType")
        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, ClickableSpan's default link color and underline are
            // not applied; the link gets only this color and a 13sp size.
            ds.setColor(getResources().getColor(R.color.color_046FDB));
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_13sp));
        }
    }

    /**
     * 获取TextView每个文字的平均宽度
     */
    public float getCharacterWidth(TextView mTextView) {
        // A null view gives 0; otherwise the result is the average width of its current text at
        // its text size, multiplied by its horizontal scale.
        if (mTextView == null) {
            return 0;
        }
        return (getCharacterWidth(mTextView.getText().toString(), mTextView.getTextSize()) * mTextView.getScaleX());
    }

    /**
     * 获取string每个文字的平均宽度
     */
    public float getCharacterWidth(String strText, float strSize) {
        if (strText != null && !"".equals(strText)) {
            Paint paint = new Paint();
            paint.setTextSize(strSize);
            // Total measured width divided by character count; e.g. 10 characters measuring 400 px
            // give 40 px. Null or empty text gives 0.
            return paint.measureText(strText) / strText.length();
        } else {
            return 0;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_topic_desc:
                // Reached from ToggleSpan clicks on the description; flips the fold state, then
                // redraws.
                if (descExpanded) {
                    descExpanded = false;
                } else {
                    descExpanded = true;
                }
                toggleDescFold();
                break;
            case R.id.send_post:
                // Not logged in opens login. Logged in with verifyStatus 1 goes straight to the
                // post editor. Otherwise an authentication dialog runs first, and only an isVerify
                // of 1 in its result opens the editor.
                if (BaseApp.isLogin()) {
                    saClick("频道-发帖", sendPostButton);
                    if (BaseApp.userBaseInfos.verifyStatus == 1) {
                        saClick("话题-发帖", sendPostButton);
                        Intent intent = new Intent(this, UserPostActivity.class);
                        if (topic != null) {
                            intent.putExtra("huati", topic);
                            intent.putExtra("tid", topic.tid);
                            intent.putExtra("tv_post_list_title", topic.towntalkTitle);
                        }
                        intent.putExtra("posttype", 0);
                        startActivityForResult(intent, 100);
                    } else {
                        startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
                            @Override
                            public void onReceived(Object data) {
                                if (data != null
                                        && data instanceof JudgeAuthentication) {
                                    if (((JudgeAuthentication) data).isVerify == 1) {
                                        saClick("话题-发帖", sendPostButton);
                                        Intent intent = new Intent(TopicActivity.this, UserPostActivity.class);
                                        if (topic != null) {
                                            intent.putExtra("huati", topic);
                                            intent.putExtra("tid", topic.tid);
                                            intent.putExtra("tv_post_list_title", topic.towntalkTitle);
                                        }
                                        intent.putExtra("posttype", 0);
                                        startActivityForResult(intent, 100);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_topic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the start on every result, whatever the request or result code, then
        // returns the list to the top.
        mvpBiz.loadThreads(true, topicId);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the adapter to unregister its receiver once the activity is torn down.
        adapter.unregisterReceiver();
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public List<JjbPostDetail> getDatas() {
        return postList;
    }

    @Override
    public void setDatas(List<JjbPostDetail> datas) {
        // An empty list sets end mark -2 and shows the empty view, while any non-empty list hides
        // it; the list reference is then replaced.
        if (datas.size() == 0) {
            listView.setEndMark(-2);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        postList = datas;
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh(boolean b, int endMark) {
        // The Timer fires on a background thread, so the dialog dismissal is posted back to the
        // list's thread about one second later. The load state and end mark are updated right
        // away.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeLoadDialog();
                    }
                });
            }
        }, 1000);
        listView.finishLoad(b);
        listView.setEndMark(endMark);
    }

    @Override
    public void addPage() {
        pageId++;
    }

    @Override
    public void showToast(String string) {
        showShortToast(string);
    }

    @Override
    public void clearDatas() {
    }

    @Override
    public void getHeadDate(HuaTi topic) {
        if (topic != null) {
            this.topic = topic;
            loadImageToBackground(topic.topicImg);
            titleText.setText(topic.topicTitle);
            quanziText.setText(topic.towntalkTitle);
            backText.setText(topic.topicTitle);
            topicDesc = topic.topicDesc;
            showTopicDesc();
            reportTopicEvent();
        }
    }

    public void loadImageToBackground(String url) {
        // Loads through Universal Image Loader's shared instance. On failure a default drawable is
        // shown; a null bitmap on completion leaves the current image in place.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                headBgImage.setImageResource(R.drawable.topic_top_defult);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    headBgImage.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
