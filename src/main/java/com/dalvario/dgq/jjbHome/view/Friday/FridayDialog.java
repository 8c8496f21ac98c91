/*
 * Full-screen dialog with a close image and a start image. onCreate calls setupContent, which
 * inflates the layout, wires both clicks and then sizes the window to the display's pixel width
 * and height. Closing stores 1 under the key FIRSTBETTINGDIALOG in PreferenceStore before
 * dismissing. The start image forwards to an OnStartListener only when one is held.
 */
package com.dalvario.dgq.jjbHome.view.Friday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FridayDialog extends Dialog {

  private Context context;
  /**
   * Receives the start click and is only called when non-null.
   */
  private OnStartListener callback;

  public FridayDialog(Context context) {
    super(context, R.style.dgq_dialogTransition);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupContent();
  }

  public void setupContent() {
    LayoutInflater inflater = LayoutInflater.from(context);
    // requestWindowFeature must come before setContentView, otherwise Android throws an
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.friday_dialog, null);
    setContentView(view);
    ImageView finish = (ImageView) view.findViewById(R.id.iv_x);
    ImageView start = (ImageView) view.findViewById(R.id.start);
    finish.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Writes the flag first, so it is stored even though the dialog then closes.
        PreferenceStore.getInstance().put("FIRSTBETTINGDIALOG", 1);
        FridayDialog.this.dismiss();
      }
    });
    start.setOnClickListener(new FridayDialog.StartClickListener());

    // Sizing runs after the content is set; a 1080x2340 display gives a 1080x2340 window.
    Window window = this.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int w_screen = dm.widthPixels;
    int h_screen = dm.heightPixels;
    wl.width = w_screen;
    wl.height = h_screen;
    window.setAttributes(wl);
  }

  private class StartClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      // Switches on the view id, so this listener acts only for R.id.start.
      switch (v.getId()) {
        case R.id.start:
          // callback is never assigned in this class, so it may be null here.
          if (callback != null) {
            callback.onStart();
          }
          break;
      }
    }
  }

  /**
   * Callback that the start image triggers.
   */
  public interface OnStartListener {
    void onStart();
  }
}
