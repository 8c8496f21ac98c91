/*
 * Shows a titled list of strings in a dialog 80% of the screen wide and reports which string was
 * tapped. The caller builds it with the items and the currently selected string, shows it, then
 * attaches an ItemSelectListener. The layout is built in onCreate, and each tap forwards
 * items.get(position) to that listener. The dialog does not dismiss itself, so whoever owns the
 * listener closes it.
 */
package com.dalvario.app.WageStrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.WageStrip.adapter.ListDialogAdapter;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class WageListDialog extends Dialog {

    private AutoListView listView;
    private Context context;
    private List<String> items;
    private ItemSelectListener itemSelectListener;
    private String title;
    private TextView titleView;
    /**
     * Passed to ListDialogAdapter together with the items; it is whatever text the caller
     * currently shows, which may match none of the items.
     */
    private String selectedItem;

    public WageListDialog(Context context, String title, List<String> items, String selected) {
        super(context);
        this.items = items;
        this.context = context;
        this.title = title;
        this.selectedItem = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = mInflater.inflate(R.layout.wage_list_dialog, null);
        setContentView(view);
        listView = (AutoListView) view.findViewById(R.id.listviewdialog_alv);
        titleView = (TextView) view.findViewById(R.id.wage_list_title);
        titleView.setText(title);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is truncated to int: a 1080-pixel-wide screen gives 864 pixels.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); //宽度为屏幕宽的80%
        dialogWindow.setAttributes(lp);

        ListDialogAdapter adapter = new ListDialogAdapter(items, selectedItem);
        //添加并且显示
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        // position indexes the same list the adapter was built from, so the string
                        // handed on is the text of the tapped row.
                        itemSelectListener.onItemSelected(items.get(position));
                    }
                }
        );
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener1){
        itemSelectListener = itemSelectListener1;
    }

    public interface ItemSelectListener{
        void onItemSelected(String str);
    }
}
