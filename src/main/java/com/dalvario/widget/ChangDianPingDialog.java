/*
 * Bottom sheet with a backdrop and two action buttons, animated both in and out. show fades in the
 * backdrop, slides in the bottom panel and reveals the buttons 50 ms and 200 ms later. Each button
 * scales up on press and back down on release. A button click notifies the optional
 * DianPingListener and then dismisses, while the backdrop or the cancel icon only dismisses.
 * dismiss plays the exit animations and closes the window once the bottom slide-out ends, with the
 * dismissing flag shared between dismiss and dismissInternal.
 */
package com.dalvario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChangDianPingDialog extends CustomDialog implements View.OnClickListener {

  private LinearLayout bottomLayout;
  private LinearLayout dianPingFactory;
  private LinearLayout shareSalary;
  private ImageView cancelImage;
  /**
   * Optional; with a null listener the two buttons only dismiss.
   */
  private DianPingListener listener;
  private Animation inAnim;
  private Animation outAnim;
  /**
   * The scale animations are shared by both buttons' touch listeners.
   */
  private Animation scaleLargeAnim;
  private Animation scaleSmallAnim;
  private RelativeLayout shareOut;
  /**
   * True from the start of the exit animations until dismissInternal closes the window.
   */
  private boolean dismissing = false;

  public ChangDianPingDialog(Context context) {
    super(context, R.style.cdp_dialog);
  }

  @Override
  protected int getLayoutId() {
    setBackgroundAlpha(1.0f);
    return R.layout.chang_dian_ping_dialog;
  }

  @Override
  protected void initView() {
    Window window = this.getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    WindowManager.LayoutParams params = window.getAttributes();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    params.width = dm.widthPixels;
    // Full display width and full height, anchored to the bottom, so the window spans the screen.
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
    dianPingFactory = (LinearLayout) findView(R.id.ll_dian_ping_factory);
    shareOut = (RelativeLayout) findView(R.id.share_out);
    bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
    shareSalary = (LinearLayout) findView(R.id.ll_share_salary);
    cancelImage = (ImageView) findView(R.id.iv_pop_cancel);
    inAnim = AnimationUtils.loadAnimation(context, R.anim.button_in);
    outAnim = AnimationUtils.loadAnimation(context, R.anim.button_out);
    scaleLargeAnim = AnimationUtils.loadAnimation(context, R.anim.button_scale_to_large);
    scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.button_scale_to_small);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initListener() {
    dianPingFactory.setOnClickListener(this);
    shareSalary.setOnClickListener(this);
    shareOut.setOnClickListener(this);
    cancelImage.setOnClickListener(this);
    dianPingFactory.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View view, MotionEvent event) {
        // Down scales the button up, and up or cancel scales it back. Cancel is included so an
        // interrupted press still returns the button to normal size.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            view.startAnimation(scaleLargeAnim);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            view.startAnimation(scaleSmallAnim);
            // After 150 ms the animation is cleared, so the view is drawn with no animation
            // transform left on it.
            view.postDelayed(new Runnable() {
              @Override
              public void run() {
                view.clearAnimation();
              }
            }, 150);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick fires.
        return false;
      }
    });
    // Same press feedback as the factory button.
    shareSalary.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            view.startAnimation(scaleLargeAnim);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            view.startAnimation(scaleSmallAnim);
            view.postDelayed(new Runnable() {
              @Override
              public void run() {
                view.clearAnimation();
              }
            }, 150);
            break;
        }
        return false;
      }
    });
  }

  @Override
  public void show() {
    super.show();
    // setAnimation only attaches these animations; they begin when the views are next drawn after
    // super.show.
    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    alphaAnimation.setDuration(400);
    shareOut.setAnimation(alphaAnimation);
    Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.lc_pop_enter);
    bottomLayout.setAnimation(translateAnim);
    // Each button becomes VISIBLE only in its delayed runnable, giving a staggered entry: the
    // factory button after 50 ms and the salary button after 200 ms. Both reuse inAnim.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        dianPingFactory.setVisibility(View.VISIBLE);
        dianPingFactory.startAnimation(inAnim);
      }
    }, 50);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        shareSalary.setVisibility(View.VISIBLE);
        shareSalary.startAnimation(inAnim);
      }
    }, 200);
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    switch (view.getId()) {
      case R.id.ll_dian_ping_factory:
        // The listener is called before dismiss starts the exit animations.
        if (listener != null){
          listener.onDianPingClick();
        }
        dismiss();
        break;
      case R.id.ll_share_salary:
        if (listener != null){
          listener.onShareSalaryClick();
        }
        dismiss();
        break;
      // The backdrop and the cancel icon close the dialog without notifying the listener.
      case R.id.share_out:
      case R.id.iv_pop_cancel:
        dismiss();
        break;
    }
  }


  /**
   * Guards against a second dismiss starting the exit animations again; the flag is reset when the
   * window closes, so the instance can animate out again after a later show. The window closes only when the bottom
   * slide-out finishes.
   */
  @Override public void dismiss() {
    if (dismissing)return;
    dismissing = true;
    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
    alphaAnimation.setDuration(400);
    // Fill-after keeps the backdrop at zero alpha after the 400 ms fade, until the window closes.
    alphaAnimation.setFillAfter(true);
    shareOut.startAnimation(alphaAnimation);
    // The buttons are set INVISIBLE at once, so they stay hidden once outAnim finishes, while the
    // running animation is still drawn.
    shareSalary.setVisibility(View.INVISIBLE);
    shareSalary.startAnimation(outAnim);
    dianPingFactory.setVisibility(View.INVISIBLE);
    dianPingFactory.startAnimation(outAnim);
    Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
    bottomLayout.startAnimation(translateAnim);
    // Only this slide-out's end closes the window; the backdrop fade and button animations are not
    // waited on.
    translateAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        dismissInternal();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

  }

  public void dismissInternal(){
    // Calls the CustomDialog dismiss directly, bypassing the animated override in this class.
    super.dismiss();
    dismissing = false;
  }

  /**
   * Returns this so the call can be chained, for example new
   * ChangDianPingDialog(ctx).setListener(l).show().
   */
  public ChangDianPingDialog setListener(DianPingListener dianPingListener){
    this.listener = dianPingListener;
    return this;
  }

  public interface DianPingListener{
    void onDianPingClick();
    void onShareSalaryClick();
  }
}
