/*
 * Shows a full-width, bottom-anchored picker that lists either overtime rates or leave types,
 * chosen by the "list_type" extra, and hands the tapped row back to the caller. onCreate reads the
 * launching intent's extras, loads rows from CalendarDao and attaches one of two inner adapters.
 * Both adapters read the activity's selectTypeId to highlight the current choice. On a row tap
 * they copy that row's fields into a Bundle, call setResult with code 200 and finish. The
 * background and cancel area close the picker without calling setResult, while the salary-setting
 * button opens userDataSetActivity instead.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.MoneyFormatter;

import java.util.List;
import java.util.Map;

public class OT_type_select_Activity extends BaseActivity {

    /**
     * Rows loaded from CalendarDao, read by string keys. The adapters cast "type_id" to String
     * before parsing it, so each row must store it as a numeric String.
     */
    private List<Map<String, Object>> dataList;
    private ListView listView;
    private RelativeLayout cancelButton;
    private LinearLayout salarySettingLayout;
    private TextView salarySettingButton;
    private ImageView salarySettingIcon;
    private TextView titleView;

    private OtTypeAdapter otTypeAdapter;
    private LeaveTypeAdapter leaveTypeAdapter;
    private Context context;
    /**
     * Only passed to CalendarDao.getOtTypes to pick the overtime rows.
     */
    String otDate;
    /**
     * 0 selects the overtime branch; any other value selects the leave branch.
     */
    int listType;
    /**
     * Compared with each row's parsed type_id to decide which row is highlighted. Defaults to 2
     * when the caller sends no "select_type_id" extra.
     */
    int selectTypeId = 0;
    /**
     * 0 or 1 selects which tracking label prefix is used; any other value means no click is
     * tracked.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_ot_type_select_panel);
        setImmersiveEnabled(false);
        // The enter animation pairs with the exit animation played in the finish override below.
        overridePendingTransition(R.anim.lc_pop_enter, 0);
        listView = (ListView) findViewById(R.id.lv_list);
        cancelButton = (RelativeLayout) findViewById(R.id.btn_cancel);
        salarySettingLayout = (LinearLayout) findViewById(R.id.ll_salary_setting);
        salarySettingButton = (TextView) findViewById(R.id.btn_salary_setting);
        salarySettingIcon = (ImageView) findViewById(R.id.iv_salary_setting);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Tapping the area around the panel closes the picker with no result set.
        findViewById(R.id.op_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stretching the window to the screen width and pinning it to the bottom makes the panel
        // span the full bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();// 获取对话框当前的参数值
        p.width = appContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        context = this;
        Intent intent = getIntent();
        listType = intent.getIntExtra("list_type", 0);
        otDate = intent.getStringExtra("ot_date");
        selectTypeId = intent.getIntExtra("select_type_id", 2);
        from = intent.getIntExtra("from", 0);
        if (listType == 0) {//加班
            dataList = CalendarDao.getOtTypes(otDate);
            // With no overtime rows, the user is sent to the user data screen. finish only marks
            // the activity to close, so the lines after this block still run and attach an adapter
            // over the empty list.
            if (dataList.isEmpty()) {
                //用户资料设置
                Intent saintent = new Intent();
                saintent.putExtra("saEntrance", "加班倍数");
                saintent.setClass(context, userDataSetActivity.class);
                OT_type_select_Activity.this.startActivity(saintent);
                finish();
            }

            otTypeAdapter = new OtTypeAdapter(context, dataList, from);
            listView.setAdapter(otTypeAdapter);

        } else {//请假
            // In the leave branch the salary controls are made INVISIBLE rather than GONE, so they
            // keep their space in the header layout.
            dataList = CalendarDao.getLeaveTypes();
            leaveTypeAdapter = new LeaveTypeAdapter(context, dataList);
            listView.setAdapter(leaveTypeAdapter);
            salarySettingButton.setVisibility(View.INVISIBLE);
            salarySettingIcon.setVisibility(View.INVISIBLE);
            titleView.setText("请选择请假类别");
        }

        // 关闭的点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tracking runs only when analyticsMode is 0. The label is picked first by
                // listType, then by from.
                if(BaseApp.analyticsMode == 0){
                    if(listType == 0){
                        if(from == 0){
                            trackClick("首页键盘-加班倍数-取消按钮",new View[]{cancelButton});
                        }else if(from == 1){
                            trackClick("日历键盘-加班倍数-取消按钮",new View[]{cancelButton});
                        }
                    }else{
                        if(from == 0){
                            trackClick("首页键盘-请假-取消按钮",new View[]{cancelButton});
                        }else if(from == 1){
                            trackClick("日历键盘-请假-取消按钮",new View[]{cancelButton});
                        }
                    }
                }
                OT_type_select_Activity.this.finish();
            }
        });

        // This click is tracked without checking analyticsMode. It opens the user data screen with
        // the same "saEntrance" extra as the empty-list path, then closes the picker.
        salarySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(from == 0){
                    trackClick("首页键盘-加班倍数-工资设定",new View[]{salarySettingButton});
                }else if(from == 1){
                    trackClick("日历键盘-加班倍数-工资设定",new View[]{salarySettingButton});
                }
                Intent saintent = new Intent();
                saintent.setClass(context, userDataSetActivity.class);
                saintent.putExtra("saEntrance", "加班倍数");
                OT_type_select_Activity.this.startActivity(saintent);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    /**
     * Its own from and context fields shadow the activity's fields of the same names. onCreate
     * passes in the activity's values, so both hold the same data.
     */
    class OtTypeAdapter extends BaseAdapter {

        private int from;

        public OtTypeAdapter(Context context, List<Map<String, Object>> items, int from) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.from = from;
        }

        private Context context;

        private LayoutInflater inflater;

        List<Map<String, Object>> items;

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            try {
                if (arg1 != null) {
                    holder = (ViewHolder) arg1.getTag();
                } else {
                    holder = new ViewHolder();
                    arg1 = inflater.inflate(R.layout.jjb_ot_type_select_item, null);
                    holder.b = (TextView) arg1.findViewById(R.id.tv_ot_h_gz);
                    holder.a = (TextView) arg1.findViewById(R.id.tv_ot_type);
                    holder.c = (TextView) arg1.findViewById(R.id.tv_itme_name);
                    holder.d = (TextView) arg1.findViewById(R.id.tv_yuan_per_h);
                    holder.e = (LinearLayout) arg1.findViewById(R.id.LL_list_item);
                    arg1.setTag(holder);
                }
                // The hourly value is shown behind a full-width opening bracket.
                holder.b.setText("（" + items.get(position).get("ot_h_gz").toString());
                // The stored ot_type string is parsed as a float before formatting. For example,
                // "1.5" becomes 1.5f, is passed to MoneyFormatter.format, and "倍" is appended to
                // the result.
                holder.a.setText(MoneyFormatter.format(Float.parseFloat(items.get(position).get("ot_type").toString())) + "倍");
                holder.c.setText((String) items.get(position).get("item_name"));
                // All four colors are set in both branches. A recycled row would otherwise keep
                // the highlight from the row it showed before.
                if (Integer.parseInt((String) items.get(position).get("type_id")) == selectTypeId) {
                    holder.c.setTextColor(Color.parseColor("#046fdb"));
                    holder.a.setTextColor(Color.parseColor("#046fdb"));
                    holder.b.setTextColor(Color.parseColor("#046fdb"));
                    holder.d.setTextColor(Color.parseColor("#046fdb"));
                } else {
                    holder.c.setTextColor(Color.parseColor("#1a1a1a"));
                    holder.a.setTextColor(Color.parseColor("#1a1a1a"));
                    holder.b.setTextColor(Color.parseColor("#1a1a1a"));
                    holder.d.setTextColor(Color.parseColor("#1a1a1a"));
                }
                // The holder local is not final, so this copy is what the anonymous listener
                // captures.
                final ViewHolder finalHolder = holder;

                // The listener is replaced on every bind, so its captured position always matches
                // the row currently shown.
                holder.e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Labels exist only for positions 0 to 2. A tap on any later row skips
                        // tracking but still returns its result.
                        if(from == 0){
                            if(position == 0){
                                trackClick("首页键盘-加班倍数-1.5倍",new View[]{finalHolder.e});
                            }else if(position == 1){
                                trackClick("首页键盘-加班倍数-2.0倍",new View[]{finalHolder.e});
                            }else if(position == 2){
                                trackClick("首页键盘-加班倍数-3.0倍",new View[]{finalHolder.e});
                            }
                        }else if(from == 1){
                            if(position == 0){
                                trackClick("日历键盘-加班倍数-1.5倍",new View[]{finalHolder.e});
                            }else if(position == 1){
                                trackClick("日历键盘-加班倍数-2.0倍",new View[]{finalHolder.e});
                            }else if(position == 2){
                                trackClick("日历键盘-加班倍数-3.0倍",new View[]{finalHolder.e});
                            }
                        }
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The row's item_name is returned under the "type_desc" key. Each value is
                        // read with toString, so a missing key throws inside onClick, where the
                        // try block in getView does not reach.
                        bundle.putString("type_id", items.get(position).get("type_id").toString());
                        bundle.putString("ot_type", items.get(position).get("ot_type").toString());
                        bundle.putString("ot_h_gz", items.get(position).get("ot_h_gz").toString());
                        bundle.putString("type_desc", items.get(position).get("item_name").toString());
                        intent.putExtras(bundle);
                        // Result code 200 together with the Bundle is how the caller receives the
                        // chosen overtime row.
                        setResult(200, intent);
                        finish();
                    }
                });
                return arg1;
            } catch (Exception ex) {
                return arg1;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id.
            return arg0;
        }

        /**
         * Caches the five views looked up when a row is inflated.
         */
        public final class ViewHolder {
            public TextView a;
            public TextView b;
            public TextView c;
            public TextView d;
            public LinearLayout e;
        }
    }

    /**
     * Unlike OtTypeAdapter, this adapter keeps no from field and reads the activity's from
     * directly. It has no try block, so a parse failure propagates out of getView.
     */
    class LeaveTypeAdapter extends BaseAdapter {
        public LeaveTypeAdapter(Context context, List<Map<String, Object>> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        private Context context;

        private LayoutInflater inflater;

        List<Map<String, Object>> items;

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            final ViewHolder holder;
            if (arg1 != null) {
                holder = (ViewHolder) arg1.getTag();
            } else {
                holder = new ViewHolder();
                arg1 = inflater.inflate(R.layout.jjb_ot_type_select_item_leave, null);
                holder.title = (TextView) arg1.findViewById(R.id.tv_leave_title);
                holder.titleBak = (TextView) arg1.findViewById(R.id.tv_leave_title_bak);
                holder.itemLayout = (RelativeLayout) arg1.findViewById(R.id.LL_list_item);
                arg1.setTag(holder);
            }
            // The row whose type_desc equals "带薪休假" gets fixed title text and a visible extra
            // label. Every other row sets the extra label to GONE, because a recycled view may
            // still show it.
            if (items.get(position).get("type_desc").toString().equalsIgnoreCase("带薪休假")) {
                holder.titleBak.setVisibility(View.VISIBLE);
                holder.title.setText("带薪休假");
            } else {
                holder.titleBak.setVisibility(View.GONE);
                holder.title.setText(items.get(position).get("type_desc").toString());
            }
            // The title and the extra label are both recolored on every bind, for the same
            // recycling reason as in the overtime adapter.
            if (Integer.parseInt((String) items.get(position).get("type_id")) == selectTypeId) {
                holder.title.setTextColor(Color.parseColor("#046fdb"));
                holder.titleBak.setTextColor(Color.parseColor("#046fdb"));
            } else {
                holder.title.setTextColor(Color.parseColor("#1a1a1a"));
                holder.titleBak.setTextColor(Color.parseColor("#1a1a1a"));
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Labels are mapped by list position for 0 to 4. Any other position is not
                    // tracked, but it still returns its result.
                    if(from == 0){
                        switch (position){
                            case 0:
                                trackClick("首页键盘-请假-带薪休假",new View[]{holder.itemLayout});
                                break;
                            case 1:
                                trackClick("首页键盘-请假-事假",new View[]{holder.itemLayout});
                                break;
                            case 2:
                                trackClick("首页键盘-请假-调休",new View[]{holder.itemLayout});
                                break;
                            case 3:
                                trackClick("首页键盘-请假-带薪休假",new View[]{holder.itemLayout});
                                break;
                            case 4:
                                trackClick("首页键盘-请假-其它",new View[]{holder.itemLayout});
                                break;
                        }
                    }else if(from == 1){
                        switch (position){
                            case 0:
                                trackClick("日历键盘-请假-带薪休假",new View[]{holder.itemLayout});
                                break;
                            case 1:
                                trackClick("日历键盘-请假-事假",new View[]{holder.itemLayout});
                                break;
                            case 2:
                                trackClick("日历键盘-请假-病假",new View[]{holder.itemLayout});
                                break;
                            case 3:
                                trackClick("日历键盘-请假-调休",new View[]{holder.itemLayout});
                                break;
                            case 4:
                                trackClick("日历键盘-请假-其它",new View[]{holder.itemLayout});
                                break;
                        }
                    }
                    // Only type_id and type_desc are returned for a leave row. The overtime rate
                    // fields are absent from this result.
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_id", items.get(position).get("type_id").toString());
                    bundle.putString("type_desc", items.get(position).get("type_desc").toString());
                    intent.putExtras(bundle);
                    setResult(200, intent);
                    finish();
                }
            });
            return arg1;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        class ViewHolder {
            public TextView title;
            public TextView titleBak;
            public RelativeLayout itemLayout;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

}
