/*
 * Lets the user pick Monday or Sunday as the first day of the week from a list shown at the bottom
 * of the screen. initListener reads the saved choice for the current BaseApp.account_book, builds
 * the two rows with one marked selected, and binds them through WeekFirstAdapter. Tapping a row
 * saves its position under the same account-book key, notifies the optional listener, shows a
 * toast and closes the dialog.
 */
package com.dalvario.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.WeekFist;
import com.dalvario.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dialog
 */
public class WeekFirstDialog extends CustomDialog implements View.OnClickListener {
    private OnDaySelectListener listener;
    private ListView listView;
    private WeekFirstAdapter adapter;
    private List<WeekFist> items = new ArrayList<>();
    private TextView cancelView;

    public WeekFirstDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public WeekFirstDialog setListener(OnDaySelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initView() {
        // The window spans the full width, wraps its content height and sits at the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        listView = (ListView) findViewById(R.id.lv_content);
        cancelView = (TextView) findViewById(R.id.tv_pop_cancel);
    }

    @Override
    protected void initListener() {
        // Each account book has its own key. Values other than 0, 1 and 2 read as 0, and a tap for
        // them is not stored.
        int position = 0;
        if (BaseApp.account_book == 1) {
            position = PreferenceStore.getInstance().get("zhgsweekfirst", 0);
        } else if (BaseApp.account_book == 2) {
            position = PreferenceStore.getInstance().get("xsgweekfirst", 0);
        } else if (BaseApp.account_book == 0) {
            position = PreferenceStore.getInstance().get("jjbweekfirst", 0);
        }
        WeekFist weekFist = new WeekFist();
        weekFist.type = 0;
        weekFist.title = "星期一";
        WeekFist weekFist2 = new WeekFist();
        weekFist2.type = 1;
        weekFist2.title = "星期日";
        // Stored position 0 selects the Monday row and any other value the Sunday row, matching
        // their order in items.
        if (position == 0) {
            weekFist.isSelect = true;
        } else {
            weekFist2.isSelect = true;
        }
        items.add(weekFist);
        items.add(weekFist2);
        adapter = new WeekFirstAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inverting every flag moves the single selection to the other row, and the list
                // is refreshed before the dialog closes.
                for (WeekFist fist : items) {
                    fist.isSelect = !fist.isSelect;
                }
                adapter.notifyDataSetChanged();
                // The stored value is the tapped row index, 0 for Monday and 1 for Sunday, which
                // the next initListener reads back.
                if (BaseApp.account_book == 1) {
                    PreferenceStore.getInstance().put("zhgsweekfirst", position);
                } else if (BaseApp.account_book == 2) {
                    PreferenceStore.getInstance().put("xsgweekfirst", position);
                } else if (BaseApp.account_book == 0) {
                    PreferenceStore.getInstance().put("jjbweekfirst", position);
                }
                if (listener != null) {
                    listener.onDaySelected(position);
                }
                BaseApp.showToast("您已切换成功");
                dismiss();
            }
        });
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_cancel:
                dismiss();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.week_first_dialog;
    }

    /**
     * Receives the tapped row index, 0 for Monday and 1 for Sunday.
     */
    public interface OnDaySelectListener {
        void onDaySelected(int position);
    }
}
