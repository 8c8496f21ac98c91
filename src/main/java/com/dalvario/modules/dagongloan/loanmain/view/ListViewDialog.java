/*
 * Activity shown as a pop-up list. It reads a List of DialogModel from the intent extra "list",
 * narrows its window to 80% of the screen width and fills an AutoListView through
 * DialogListAdapter. Tapping a data row marks it selected, passes that model back as the activity
 * result and finishes. When the first model's type is "ContactsTitle", a text footer is added
 * below the rows.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.loanmain.adapter.DialogListAdapter;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListViewDialog extends CustomBaseActivity {
  private AutoListView listView;
  private DialogListAdapter adapter;
  private List<DialogModel> listDatas;
  private TextView tv_bottom;
  private View inflate;
  @Override protected int getLayoutID() {
    return R.layout.dagongloan_loanmain_listviewdialog;
  }

  @Override protected void initViews() {
    listView = (AutoListView) getViewByID(R.id.listviewdialog_alv);
    inflate = getLayoutInflater().inflate(R.layout.dagongloan_loanmain_listviewdialog_bottom, null);
    tv_bottom = (TextView) inflate.findViewById(R.id.listDialog_bottom_tv);
    // The footer text is made non-clickable and non-focusable, so taps on it reach the list row
    // instead of being consumed by the TextView.
    tv_bottom.setClickable(false); tv_bottom.setFocusable(false);
  }

  @Override protected void initEvents() {
    listDatas = (List<DialogModel>) getIntentObject("list", true);
    // With a null or empty list nothing is set up: there is no adapter and no listener, and the
    // window keeps its default width.
    if (listDatas != null && listDatas.size() > 0) {
      Window window = getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // For example, a screen 1080 pixels wide gives a window 864 pixels wide.
      layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      window.setAttributes(layoutParams);
      if(listDatas.get(0).modelType.equals("ContactsTitle")) {
        listView.addFooterView(inflate);
        tv_bottom.setText("这个是王小华要加的底部视图");
        // The placeholder text is replaced by contactsDesc whenever that value is non-empty.
        if(!TextUtil.isEmpty(DialogDataHelper.loadDialogDatas().contactsDesc))
        tv_bottom.setText(DialogDataHelper.loadDialogDatas().contactsDesc);
      }
      adapter = new DialogListAdapter(listDatas, R.layout.dagongloan_loanmain_listviewdialog_item, this);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @SensorsDataInstrumented
        @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
          SensorsDataAutoTrackHelper.trackListView(parent, view, position);
          adapter.setSelectMode(true, position);
          adapter.notifyDataSetChanged();
          // Position listDatas.size() is one past the last data row and is not looked up, so
          // tapping that slot leaves the activity open.
          if (listDatas != null && position != listDatas.size()) {
            setActicityResult(listDatas.get(position));
            finish();
          }
        }
      });
    }
  }
}
