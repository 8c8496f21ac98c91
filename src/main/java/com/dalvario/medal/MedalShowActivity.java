/*
 * Shows one medal at a time in a dialog-sized window, taken from the list AllMedalActivity stored
 * in the shared data table, starting at the tapped position and paging with the arrows. For the
 * logged-in user's own medals the status area offers a claim, an unmet condition or a share
 * action; for other users it is hidden. A successful claim through MedalClaimBiz marks the
 * position as claimed, redraws the page and stores is_get=1 so the list reloads on its next
 * resume.
 */
package com.dalvario.medal;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.MedalData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MedalShowActivity extends CustomBaseActivity<MedalClaimBiz> implements
        View.OnClickListener, MedalGetView {
    private TextView nameText, describeText, conditionText, statusText;
    private MedalData currentMedal;
    private ImageView medalIconView, prevButton, nextButton,getOkImage;
    private ImageView closeButton;
    private LinearLayout statusLayout;
    /**
     * medalType starts as the medal_type extra, 0 for the not-earned grid and 1 for earned, and is
     * reset or forced to 1 as pages change and claims succeed.
     */
    private int position,medalType,userId;
    private List<MedalData> medals;
    /**
     * claimed is 1 when the medal on screen was claimed during this screen's lifetime.
     */
    private int claimed=0;
    /**
     * Positions claimed while this screen is open, so paging away and back still shows them as
     * claimed even though their MedalData is unchanged.
     */
    private Set<Integer> claimedPositions = new HashSet<>();
    @Override
    protected void initViews() {
        setIsShowAnimation(false);
        prevButton = (ImageView) findViewById(R.id.btn_medal_toleft);
        medalIconView = (ImageView) findViewById(R.id.iv_medal_icon_show);
        nextButton = (ImageView) findViewById(R.id.btn_medal_toright);
        closeButton = (ImageView) findViewById(R.id.btn_cancel);
        nameText = (TextView) findViewById(R.id.tv_medal_name);
        describeText = (TextView) findViewById(R.id.tv_medal_describe);
        conditionText = (TextView) findViewById(R.id.tv_medal_condition);
        statusLayout = (LinearLayout) findViewById(R.id.ll_medal_status);
        statusText = (TextView) findViewById(R.id.tv_medal_status);
        getOkImage=(ImageView)findViewById(R.id.medal_get_ok);
    }
    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        medalType = intent.getIntExtra("medal_type", 0);
        userId = intent.getIntExtra("uid", 0);
        medals = new ArrayList<>();
        // If nothing is stored under the key, medals stays an empty list and no medal is
        // displayed.
        Object object = baseApp.getDataTable("allmedal", true);
        if (object != null) {
            medals = (ArrayList<MedalData>) object;
        }
        showMedal(position);
        // 注册监听事件
        closeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        statusText.setOnClickListener(this);
        LinearLayout bgLayout = (LinearLayout) findViewById(R.id.ww_bg);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is 80% of the screen width, for example 864 pixels on a 1080-pixel-wide display;
        // the height wraps the content.
        lp.width = (int) (context.getResources()
                .getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

    }
    @Override
    protected int getLayoutID() {
        return R.layout.dgq_medal_one_show;
    }
    /**
     * 用于显示勋章
     */
    private void showMedal(int index) {
        // Arrow visibility is set before the bounds check, so the first page hides the left arrow
        // and the last page hides the right one; with 5 medals, index 4 hides only the right
        // arrow.
        if (index == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (index == medals.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        // An index out of range leaves the previous content on screen.
        if (index >= 0 && medals.size() > index) {
            currentMedal = medals.get(index);
            // A position claimed earlier in this screen's lifetime forces medalType to 1;
            // otherwise it goes back to the launching grid's medal_type.
            claimed = claimedPositions.contains(index) ? 1 : 0;
            medalType = claimed == 1 ? 1 : getIntent().getIntExtra("medal_type", 0);
            nameText.setText(currentMedal.medalName);
            describeText.setText(currentMedal.desc);
            // Status controls appear only for the logged-in user's own medals.
            if (userId==BaseApp.userBaseInfos.uid) {
                statusLayout.setVisibility(View.VISIBLE);
                conditionText.setVisibility(View.VISIBLE);
                getOkImage.setVisibility(View.GONE);
                // Own medals fall into three cases: isGet 1 on the not-earned grid and not yet
                // claimed offers the claim button; isGet 0 on that grid shows the remind text as
                // the unmet condition in grey; the earned grid or a claimed position shows the
                // earned mark and a share prompt.
                if (medalType==0&&currentMedal.isGet==1&&claimed!=1) {// 未领取
                    conditionText.setVisibility(View.GONE);
                    statusLayout.setBackgroundResource(R.drawable.medal_bg_1);
                    statusText.setTextColor(getResources().getColor(R.color.white));
                    statusText.setText("点击立即领取");
                }  else if (medalType==0&&currentMedal.isGet==0) {
                    conditionText.setVisibility(View.VISIBLE);
                    conditionText.setText(currentMedal.remind);
                    statusLayout.setBackgroundResource(R.drawable.dgq_bg_btn_medal_get);
                    statusText.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                    statusText.setText("尚未达到领取条件");
                }else if (medalType==1||claimed==1) {
                    getOkImage.setVisibility(View.VISIBLE);
                    conditionText.setVisibility(View.GONE);
                    statusLayout.setBackgroundResource(R.drawable.medal_bg_1);
                    statusText.setTextColor(getResources().getColor(R.color.white));
                    statusText.setText("炫耀一下");
                }
            }else {
                // Other users see only whether the medal is earned, through the earned mark, with
                // no actions.
                if (medalType==0) {
                    getOkImage.setVisibility(View.GONE);
                } else {
                    getOkImage.setVisibility(View.VISIBLE);
                }
                statusLayout.setVisibility(View.GONE);
                conditionText.setVisibility(View.GONE);
            }
            showIcon(medalIconView,currentMedal.icon);
        }
    }
    /**
     * 显示勋章图片
     */
    private void showIcon(ImageView view,String iconUrl) {
        if(view!=null){
            ImageLoader.getInstance().displayImage(iconUrl,view,ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
        }
    }
    /**
     * claim medal
     */
    private void claimMedal() {
        // Claims whichever medal is on screen; the result arrives through getMedalSucess, which
        // uses the current position.
        mvpBiz.claimMedal(currentMedal.medalId);
    }
    /**
     * share medal
     */
    private void shareMedal() {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("from_where", "MedalShowActivity");
        intent.putExtra("image", currentMedal.icon); // 勋章图片路径
        intent.putExtra("message", currentMedal.medalName); // 勋章名字
        intent.putExtra("shareType", 1); // 勋章分享为1
        startActivity(intent);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_medal_toleft:
                if (position > 0) {
                    position--;
                    showMedal(position);
                }
                break;
            case R.id.btn_medal_toright:
                if (position < medals.size() - 1) {
                    position++;
                    // Moving right resets medalType to the extra, and showMedal then recomputes it
                    // from claimedPositions.
                    medalType = getIntent().getIntExtra("medal_type", 0);
                    showMedal(position);
                }
                break;
            case R.id.ll_medal_status:// 未领取 --> 领取
            case R.id.tv_medal_status:
                // No medal was shown, so there is nothing to claim or share.
                if (currentMedal == null) {
                    break;
                }
                // A tap claims only not-earned-grid medals whose isGet is 1, shares earned or
                // claimed ones, and does nothing in the unmet case; after a claim medalType is 1,
                // so a second tap shares instead of claiming again.
                if (medalType==0&&currentMedal.isGet==1) {
                    claimMedal();
                }else if (medalType==1) {
                    shareMedal();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public MedalClaimBiz createBiz() {
        return new MedalClaimBiz(this);
    }

    @Override
    public void getMedalSucess() {
        showShortToast("领取成功");
        // The position is added to claimedPositions before showMedal, which derives claimed and
        // medalType from that set, so this page stays in the share state.
        medalType=1;
        claimed=1;
        claimedPositions.add(position);
        showMedal(position);
        // AllMedalActivity reads and clears this flag in onResume to reload its lists.
        sp.put("is_get", 1);
    }

    @Override
    public void showToast(String tag) {
        showShortToast(tag);
    }
}
