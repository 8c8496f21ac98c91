/*
 * Shows a shareable splash image. initEvents asks SplashShareBiz to load the data, and the biz
 * reports back through success or error. success loads the image asynchronously into
 * splashImageView and fills in the used-day count. Tapping share snapshots the root layout with
 * the top bar hidden and passes that bitmap to a UniversalShareDialog, which is created once and
 * then reused.
 */
package com.dalvario.app.splashshare;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.splashshare.biz.SplashShareBiz;
import com.dalvario.app.splashshare.model.SplashShareBean;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.UniversalShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SplashShareActivity extends CustomBaseActivity<SplashShareBiz> implements View.OnClickListener, SplashShareView {


    /**
     * Root layout that is captured as the shared picture.
     */
    private RelativeLayout rootView;
    /**
     * Top bar holding the back and share buttons. It is hidden while the snapshot is taken.
     */
    private RelativeLayout topView;
    private ImageView backView;
    private ImageView shareView;
    private ImageView splashImageView;
    private TextView userDayView;
    private UniversalShareDialog shareDialog;

    @Override
    public SplashShareBiz createBiz() {
        return new SplashShareBiz(this);
    }

    @Override
    protected void initViews() {
        rootView = getViewByID(R.id.root_view);
        topView = getViewByID(R.id.top);
        backView = getViewByID(R.id.iv_back);
        shareView = getViewByID(R.id.iv_share);
        splashImageView = getViewByID(R.id.iv_splash_img);
        userDayView = getViewByID(R.id.tv_user_day);
    }

    @Override
    protected void initEvents() {
        // The load starts here, and its result arrives later through success or error.
        mvpBiz.loadSplashShare();
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash_activity;
    }


    @Override
    protected void setStartusBar() {
        // With fitsSystemWindows(false) the layout is not inset for system windows, so content
        // extends behind the status bar.
        mImmersionBar
                .fitsSystemWindows(false)
                .init();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Records the share click before the dialog opens.
                SensorsTracker.trackClick("闪屏分享-吊起分享", shareView);
                showShareDialog();
                break;
        }
    }

    public void showShareDialog() {
        // The dialog and its snapshot are built only on the first tap. Later taps reuse that same
        // bitmap, so changes after the first capture are not reflected.
        if (shareDialog == null) {
            shareDialog = new UniversalShareDialog(this, this, captureRootBitmap(), false);
        }
        shareDialog.show();
    }

    private Bitmap captureRootBitmap() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the snapshot keeps
        // the same positions as on screen.
        topView.setVisibility(View.INVISIBLE);
        Bitmap rootBitmap = ImageUtils.viewToBitmap(rootView);
        topView.setVisibility(View.VISIBLE);
        return rootBitmap;
    }

    @Override
    public void success(SplashShareBean bean) {
        if (bean != null) {
            // Loads asynchronously. The image is applied only on completion; a failure or
            // cancellation leaves the view unchanged.
            ImageLoader.getInstance().loadImage(bean.getImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    splashImageView.setImageBitmap(bitmap);
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Set at once, without waiting for the image. The concatenation turns the value into
            // text, so setText receives a CharSequence.
            userDayView.setText("" + bean.getUsedDay());
        }

    }

    @Override
    public void error(String message) {
        // Shows the message reported by the biz as a short toast.
        showShortToast(message);
    }
}
