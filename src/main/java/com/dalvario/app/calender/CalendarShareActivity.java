/*
 * Renders one month's calendar card per page of a 1000-page ViewPager and lets the user share,
 * save or leave. initEvents builds the pager with a SharePagerAdapter that creates one
 * CalendarShareFragment per page, then opens the page passed in the intent (500 by default). It
 * can also play a short back-and-forth swipe hint driven by a Timer. The adapter's setPrimaryItem
 * keeps currentFragment on the visible page, and onNoDoubleClick takes that fragment's bitmap for
 * each share or save button. onDestroy cancels any pending hint step.
 */
package com.dalvario.app.calender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.NoneDoubleClick;
import com.dalvario.common.file.FileUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.device.util.DisplayInfo;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.ShareHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarShareActivity extends CustomBaseActivity implements NoneDoubleClick.NoneDoubleClickListener {


    private ViewPager viewPager;
    private LinearLayout wxShareLayout;
    private LinearLayout qqShareLayout;
    private LinearLayout wxCircleShareLayout;
    private LinearLayout saveLayout;

    private SharePagerAdapter pagerAdapter;
    /**
     * Fragment of the page the pager treats as primary, written by
     * SharePagerAdapter.setPrimaryItem; onNoDoubleClick reads it, so button handling relies on the
     * pager having set a primary item first.
     */
    private CalendarShareFragment currentFragment;
    /**
     * Last selected page index; onPageSelected compares the new index with it to tell the swipe
     * direction before overwriting it.
     */
    private int currentPosition;

    private RelativeLayout backgroundLayout;
    private ImageView backButton;

    /**
     * Page the pager opens on and the page the hint animation returns to; initEvents replaces it
     * with the intent extra, whose default is also 500, the middle of the adapter's 1000 pages.
     */
    private int initialPosition = 500;
    /**
     * Runs the two delayed steps of the swipe hint; onDestroy nulls it so a step already posted to
     * the pager can see the activity is gone.
     */
    private Timer timer;
    /**
     * Intent flag that forces the swipe hint even after the first visit.
     */
    private Boolean showAnim;

    @Override
    protected int getLayoutID() {
        return R.layout.calendar_share_layout;
    }

    @Override
    protected void setStartusBar() {
        mImmersionBar.fitsSystemWindows(true).addTag("").init();
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vpCalendar);
        wxShareLayout = (LinearLayout) findViewById(R.id.llShareWx);
        qqShareLayout = (LinearLayout) findViewById(R.id.llShareQQ);
        wxCircleShareLayout = (LinearLayout) findViewById(R.id.llShareWxC);
        saveLayout = (LinearLayout) findViewById(R.id.llSave);
        backgroundLayout = (RelativeLayout) findViewById(R.id.calShareBg);
        backButton = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    protected void initEvents() {
        // On long screens the pager is anchored above the bottom bar llBottom instead of keeping
        // the layout's own placement.
        if (DisplayInfo.isLongScreen(context)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.llBottom);
            viewPager.setLayoutParams(lp);
        }
        viewPager.setPageMargin(DensityUtil.dpToPx(12));
        // Keeps three pages on each side of the current one attached, so swiping to a nearby month
        // does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new com.zhy.magicviewpager.transformer.AlphaPageTransformer(new com.zhy.magicviewpager.transformer.ScaleInTransformer()));
        // context is cast to FragmentActivity; the adapter works with its support fragment
        // manager.
        pagerAdapter = new SharePagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Both fields start at the requested page. Example: an extra of 498 opens two pages before
        // the middle, and the fragment there looks up data with offset 498 - 500 = -2.
        initialPosition = currentPosition = getIntent().getIntExtra("cal_share_position", 500);
        showAnim = getIntent().getBooleanExtra("cal_share_is_show_anim", false);
        // One NoneDoubleClick instance routes all five buttons to onNoDoubleClick, which
        // dispatches on the view id.
        NoneDoubleClick noneDoubleClick = new NoneDoubleClick(this);
        wxShareLayout.setOnClickListener(noneDoubleClick);
        qqShareLayout.setOnClickListener(noneDoubleClick);
        wxCircleShareLayout.setOnClickListener(noneDoubleClick);
        saveLayout.setOnClickListener(noneDoubleClick);
        backButton.setOnClickListener(noneDoubleClick);

        // Attached before any smooth setCurrentItem call below, including the hint animation.
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.attachToPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to a higher index and moving to a lower index log different click events,
                // and reselecting the same index logs nothing. currentPosition is then updated so
                // the next change is compared with this page.
                if (currentPosition < position) {
                    SensorsTracker.trackClick("日历-截屏分享-切换上月");
                } else if (currentPosition > position) {
                    SensorsTracker.trackClick("日历-截屏分享-切换下月");
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after the listener is added, so onPageSelected fires for this jump.
        // currentPosition already equals initialPosition, so neither branch logs an event for it.
        viewPager.setCurrentItem(initialPosition);

        // The hint plays when the intent asks for it or on the first visit. The first-visit flag
        // is cleared at once, so later opens skip the hint unless showAnim is true.
        boolean isFirst = PreferenceStore.getInstance().get("cal_share_is_first", true);
        if (showAnim || isFirst) {
            if (isFirst) {
                PreferenceStore.getInstance().put("cal_share_is_first", false);
            }
            // 先滑到上一页，再滑回当前页，提示可以左右切换
            timer = new Timer();
            // Timer tasks run on the timer's background thread, so each step posts to the pager to
            // change pages on the UI thread. After 800 ms the pager smooth-scrolls to
            // initialPosition - 1, and 600 ms after that it scrolls back. The null check skips the
            // second step once onDestroy has cancelled the timer, because scheduling on a
            // cancelled Timer throws IllegalStateException.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    viewPager.post(() -> {
                        viewPager.setCurrentItem(initialPosition - 1, true);
                        if (timer != null) {
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    viewPager.post(() -> {
                                        viewPager.setCurrentItem(initialPosition, true);
                                    });
                                }
                            }, 600);
                        }
                    });
                }
            }, 800);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The bitmap is rendered from the current fragment's card before the switch, for every
        // button, the back button included.
        Bitmap bitmap = currentFragment.getShareBitmap();
        switch (v.getId()) {
            case R.id.llShareWx:
                SensorsTracker.trackClick("日历-截屏分享-分享至微信好友");
                // Each share branch builds its own ShareHelper; a false return is taken to mean
                // the target app is missing and is reported in a toast.
                ShareHelper shareHelper = new ShareHelper(context, (Activity) context);
                if (!shareHelper.shareBitmapToMoments(bitmap)) {
                    // 分享失败
                    BaseApp.showToast("您未安装微信");
                }
                break;
            case R.id.llShareQQ:
                SensorsTracker.trackClick("日历-截屏分享-分享至QQ好友");
                ShareHelper shareHelperQQ = new ShareHelper(context, (Activity) context);
                // This target takes a local file path rather than a bitmap, so the image is first
                // written as a PNG at quality 100.
                String absPath = ImageUtils.saveBitmapAsPng(bitmap, 100);
                if (!shareHelperQQ.shareLocalImageToQQ(absPath)) {
                    // 分享失败
                    BaseApp.showToast("您未安装QQ");
                }
                break;
            case R.id.llShareWxC:
                SensorsTracker.trackClick("");
                ShareHelper shareHelper1 = new ShareHelper(context, (Activity) context);
                if (!shareHelper1.shareBitmapToWeChat(bitmap)) {
                    // 分享失败
                    BaseApp.showToast("您未安装微信");
                }
                break;
            case R.id.llSave:
                // 保存至相册
                SensorsTracker.trackClick("日历-截屏分享-保存本地");
                // saveBitmapAsPng returns the saved file's path; an empty result means the save
                // failed.
                String flag = ImageUtils.saveBitmapAsPng(bitmap, 100);
                if (!TextUtil.isEmpty(flag)) {
                    BaseApp.showToast("图片已保存至相册");
                    try {
                        // The media scanner broadcast lets the gallery index the new file. A
                        // failure while building the URI or sending is only logged, and the
                        // success toast has already been shown by then.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.fileToUir(context, new File(flag))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    BaseApp.showToast("图片保存失败");
                }
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any scheduled hint step. Nulling the field lets a first step that is
        // already posted skip scheduling the second.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Pages are months counted from page 500. FragmentPagerAdapter calls getItem only when its
     * fragment manager holds no fragment for that position yet.
     */
    public class SharePagerAdapter extends FragmentPagerAdapter {
        public SharePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CalendarShareFragment.newInstance(position);
        }

        //当ViewPager滚动到此item时触发的事件
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Keeps the activity's currentFragment on whichever page the pager reports as primary;
            // share and save capture that page.
            if (object instanceof CalendarShareFragment) {
                currentFragment = (CalendarShareFragment) object;
            }
        }

        @Override
        public int getCount() {
            // Fixed page count; starting at 500, this gives 500 pages before the middle page and
            // 499 after it.
            return 1000;
        }
    }


}
