/*
 * Binds a list of ScheduleItem rows to views for an attendance calendar list, in one of three view
 * modes fixed at construction. getView inflates or reuses a row, caches its child views in a
 * ViewHolder tag, fills in the date, weekday, overtime and leave text, and picks shift icons and
 * names from the item's numeric shiftType. Each row gets two kinds of click listener: one on its
 * three time areas, and one on the whole row, which in mode 0 toggles an expanded state. That
 * state lives in adapter fields shared by all rows (expanded, expandedRow, expandedArrow,
 * lastArrow) and is reported to an ExpandListener. In mode 0, setExpandListener must be called
 * before rows are bound or clicked, because the listener is called without a null check. A
 * SharedPreferences flag makes row 0 start expanded only on the first call that finds the flag
 * unset.
 */
package com.dalvario.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.util.AppConstants;
import com.dalvario.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考勤日历列表用适配器
 */
public class ShiftListAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView; the field holds the caller's list
     * reference, so changes to that list show once the list is re-bound.
     */
    List<ScheduleItem> items;

    /**
     * Used to inflate rows, read resources and shared preferences, and cast to Activity for
     * startActivityForResult, so it must be an Activity when an LL_time1 area is clicked.
     */
    Context context;

    /**
     * Layout inflated for each new row; it must contain every id looked up in getView, including
     * key_board_panel, whose parent must be a LinearLayout for the layout params cast.
     */
    int itemLayoutId;

    /** 当前显示模式 */
    private int viewMode = 0;// 显示模式：0、1、2

    /** 屏幕宽度像素 */
    private int screenWidth = 0;

    /** 屏幕的逻辑密度 */
    private float density = 0;

    /** 防止连续点击的标记 */
    private Boolean clickEnabled = true;

    /** 班次选中图标 */
    int shiftIconsSelected[] = {
            R.drawable.jjb_detail_kb_day_selected,
            R.drawable.jjb_detail_kb_middle_selected,
            R.drawable.jjb_detail_kb_night_selected,
            R.drawable.jjb_detail_set_zaoban_selected_salary,
            R.drawable.jjb_detail_set_xiuxi_selected_salary};

    /** 班次显示图标 */
    int shiftIcons[] = {R.drawable.jjb_title_transparent,// 透明占位
            R.drawable.jjb_detail_day,
            R.drawable.jjb_detail_middle,
            R.drawable.jjb_detail_night,
            R.drawable.jjb_detail_set_zaoban_selected_salary,
            R.drawable.jjb_detail_set_xiuxi_selected_salary};
    /** 行背景颜色 */

    int rowColors[] = {0xff72c1f5,
            0xfff18da2	,
            0xffb890e1,
            0xff72c1f5,
            0xfff18da2,
            0xffb890e1,
    };
    /** 班次名称 */
    String shiftNames[] = {"白班", "中班", "晚班", "早班", "休息"};
    /** 班次类型 */
    int shiftIndex = 0;
    /** 为true时忽略一次点击 */
    boolean ignoreClick = false;

    /** 显示标记 */
    String displayFlag = "1";

	/** 标签切换索引 */
    int labelIndex = 0;
    /**
     * 加班/工时 标签
     */
    String[] overtimeLabels = {"加：", "工："};
    /** 加班/工时 标签 */
    String[] workTypeLabels = {"加班", "工时"};

    /**
     * -1 means no selection; the row click listener only resets expandedRow's background and
     * stores the clicked position when this is not -1.
     */
    public int selectedPosition = -1;

    /** 分享标记保存key */
    String shareFlagKey = "SHARE_FLG";
    /** 当前是否处于展开状态 */
    boolean expanded = false;
    /** 最后被展开的arrow */
    ImageView lastArrow = null;
    /** 默认值 */

    String defaultState = "0";

    /**
     * Item layout of the row last expanded, set by a click or by the first-run auto-expand; it is
     * kept after a collapse so its background can be reset.
     */
    View expandedRow;
    /**
     * Arrow of the expanded row; it is cleared to null on a click collapse so collapseExpanded
     * skips it.
     */
    ImageView expandedArrow;

    /**
     * Told of the first-run auto-expand of row 0 and of every mode 0 row click.
     */
    ExpandListener expandListener;

    /**
     * Caches a row's child views so reused rows skip findViewById; stored as the row's tag and
     * read back on reuse.
     */
    public class ViewHolder {
        TextView dateView;
        TextView hoursView;
        TextView leaveView;
        TextView hoursPrefixView;
        TextView leavePrefixView;
        View itemLayout;
        ImageView nightImage;
        ImageView remarkImage; //显示是否有备注
        TextView remarkText;
        TextView divideText;
        TextView markText;
        TextView weekdayText; //显示星期内容
        TextView workTypeText;
        LinearLayout overtimeLayout;
        LinearLayout leaveLayout;
        ImageView times1Image;
        ImageView times2Image;
        ImageView times3Image;
        ImageView arrowImage;
        LinearLayout time1Layout;
        LinearLayout time2Layout;
        LinearLayout time3Layout;
        TextView time2Text;// 这个是 加班 工时的文本
    }

    private LayoutInflater inflater;

    public interface ExpandListener {
        /**
         * Called only with 0, when row 0 is auto-expanded on first run.
         */
        void onItemExpanded(int position);

        /**
         * Receives the clicked row view, its position, the item's start and end times, and
         * row.getTop() at click time, before the expand state flips.
         */
        void onTimeSelected(View currentSelectedRow, int position, String startTime, String endTime, int rowTop);

    }

    /**
     * viewMode 0, 1 or 2 picks which widgets getView shows; any other value gets mode 2's
     * visibility settings but neither mode 1's nor mode 2's content.
     */
    public ShiftListAdapter(Context context, List<ScheduleItem> items,
                            int itemLayoutId, int viewMode, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.viewMode = viewMode;
        this.selectedPosition = selectedPosition;
        this.itemLayoutId = itemLayoutId;
        // 获取屏幕宽度和密度
        initDisplayMetrics();
        inflater = LayoutInflater.from(context);
        // displayFlag is set to "1" just before the test, so labelIndex is 0 here, selecting the
        // "加：" and "加班" labels; 1 would select "工：" and "工时".
        displayFlag = "1";
        labelIndex = !(displayFlag.equalsIgnoreCase("1")) ? 1 : 0;
    }

    /**
     * Caches screen width and density, used to measure the keyboard panel at the screen width
     * minus 10 dp; for example, 1080 px at density 3 gives 1050 px.
     */
    private void initDisplayMetrics() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        density = dm.density;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Item ids are the positions themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns null rather than a row when the list is empty.
        if (items.size() <= 0) {
            return null;
        }
        ViewHolder holder;
        final View row;
        logDebug("getView    ====   ");

        // New rows are inflated and their holder is built once; reused rows read the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            row = inflater.inflate(itemLayoutId, null);
            logDebug("convertView-null middle ==  ");
            holder.dateView = (TextView) row.findViewById(R.id.list_item_date);
            holder.hoursView = (TextView) row.findViewById(R.id.list_item_hours);
            holder.leaveView = (TextView) row.findViewById(R.id.detail_item_leave);
            holder.hoursPrefixView = (TextView) row.findViewById(R.id.list_item_hours_prefix);
            holder.leavePrefixView = (TextView) row.findViewById(R.id.detail_item_leave_prefix);
            holder.itemLayout = row.findViewById(R.id.detail_list_item);
            holder.nightImage = (ImageView) row.findViewById(R.id.detail_img_night);
            holder.remarkImage = (ImageView) row.findViewById(R.id.detail_img_remark);
            holder.remarkText = (TextView) row.findViewById(R.id.detail_txt_remark);
            holder.divideText = (TextView) row.findViewById(R.id.list_txt_divide);
            holder.markText = (TextView) row.findViewById(R.id.list_txt_mark);
            holder.weekdayText = (TextView) row.findViewById(R.id.list_item_weekday);
            holder.workTypeText = (TextView) row.findViewById(R.id.tv_workType);
            holder.time1Layout = (LinearLayout) row.findViewById(R.id.LL_time1);
            holder.time2Layout = (LinearLayout) row.findViewById(R.id.LL_time2);
            holder.time3Layout = (LinearLayout) row.findViewById(R.id.LL_time3);
            holder.times1Image = (ImageView) row.findViewById(R.id.btn_select_times1);
            holder.times2Image = (ImageView) row.findViewById(R.id.btn_select_times2);
            holder.times3Image = (ImageView) row.findViewById(R.id.btn_select_times3);
            holder.arrowImage = (ImageView) row.findViewById(R.id.detail_item_arrow);
            holder.time2Text = (TextView) row.findViewById(R.id.LL_time2_txt);
            holder.overtimeLayout = (LinearLayout) row.findViewById(R.id.list_item_txt_OT);
            holder.leaveLayout = (LinearLayout) row.findViewById(R.id.list_item_txt_LEAVE);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            row = convertView;
        }
        // 按显示模式设置各控件
        if (viewMode == 0) {
            holder.arrowImage.setImageResource(R.drawable.jjb_detail_arrow_dn);
            holder.divideText.setVisibility(View.GONE);
            holder.markText.setVisibility(View.GONE);
            holder.remarkText.setVisibility(View.GONE);
        } else if (viewMode == 1) {
            holder.arrowImage.setImageResource(R.drawable.jjb_detail_arrow_right);
            holder.nightImage.setVisibility(View.GONE);
            holder.remarkImage.setVisibility(View.GONE);
            holder.leaveLayout.setVisibility(View.GONE);
            holder.hoursPrefixView.setVisibility(View.GONE);
            holder.remarkImage.setVisibility(View.GONE);
            holder.remarkText.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setImageResource(R.drawable.jjb_detail_arrow_right);
            holder.nightImage.setVisibility(View.GONE);
            holder.remarkImage.setVisibility(View.GONE);
            holder.overtimeLayout.setVisibility(View.GONE);
            holder.leavePrefixView.setVisibility(View.GONE);
            holder.remarkImage.setVisibility(View.GONE);
            holder.remarkText.setVisibility(View.VISIBLE);
        }
        // The prefix starts as "加：" and is swapped for "工：" only when labelIndex is 1.
        holder.hoursPrefixView.setText(overtimeLabels[0]);
        if (labelIndex == 1) {
            holder.hoursPrefixView.setText(overtimeLabels[labelIndex]);
        }
        holder.time2Text.setText(workTypeLabels[labelIndex]);
        logDebug("convertView --null after ==  ");

        holder.weekdayText.setText(items.get(position).getWeekday());
        holder.dateView.setText(items.get(position).date);
        holder.hoursView.setText(items.get(position).getHours());
        holder.leaveView.setText(items.get(position).getLeave());
        // shiftIndex is an adapter field, so at this point it still holds the value left by the
        // previous getView call, not this item's.
        if (shiftIndex == 0) {
            holder.times2Image.setImageResource(R.drawable.jjb_detail_kb_overtimes);
        }
        // 请假信息的显示
        if (items.get(position).getLeave() == null
                || items.get(position).getLeave().equalsIgnoreCase("")) {
            holder.leaveLayout.setVisibility(View.GONE);
        } else {
            holder.leaveLayout.setVisibility(View.VISIBLE);
        }
        // 切换加班图标
        if (items.get(position).getHours() == null
                || items.get(position).getHours().equalsIgnoreCase("")) {
            // A null or empty hours value hides the overtime text and shows the plain overtime
            // icon; any other value shows both the text and the selected icon.
            holder.overtimeLayout.setVisibility(View.GONE);
            holder.times2Image.setImageResource(R.drawable.jjb_detail_kb_overtimes);
        } else {
            holder.overtimeLayout.setVisibility(View.VISIBLE);
            // 变换加班图标
            holder.times2Image.setImageResource(R.drawable.jjb_detail_kb_overtimes_selected);
        }
        // 切换请假图标
        if (items.get(position).getLeave() == null
                || items.get(position).getLeave().equalsIgnoreCase("")) {
            // The same rule applies to leave: a null or empty value hides the leave text and shows
            // the plain leave icon.
            holder.leaveLayout.setVisibility(View.GONE);
            holder.times3Image.setImageResource(R.drawable.jjb_detail_kb_leave);
        } else {
            holder.leaveLayout.setVisibility(View.VISIBLE);
            holder.times3Image.setImageResource(R.drawable.jjb_detail_kb_leave_selected);
        }
        // 查看该条数据班次类型
        if (items.get(position).shiftType != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric shiftType. A row
            // with null shiftType resets the field to 0.
            shiftIndex = Integer.valueOf(items.get(position).shiftType);
        } else {
            shiftIndex = 0;
        }
        // 切换班次图标
        if (shiftIndex > 0) {
            // shiftType 1 to 5 (the keyboard's 白班, 中班, 晚班, 早班, 休息); "2" selects index 1.
            holder.times1Image.setImageResource(shiftIconsSelected[shiftIndex - 1]);
        } else {
            // A shiftIndex of 0 or below shows the plain day icon. The selected-icon and name
            // arrays hold five entries, so shiftIndex must not exceed 5.
            holder.times1Image.setImageResource(R.drawable.jjb_detail_kb_day);
        }
        // 模式1显示倍率
        if (viewMode == 1) {
            //Float.parseFloat 将字符串参数作为有符号的十进制 float 返回
            if (BaseApp.account_book == 0) {
                // In mode 1 with account_book 0, startTime is read as a multiplier and shown with
                // a 倍 suffix; a null or non-numeric startTime makes Float.parseFloat throw.
                holder.markText.setText(NumberUtils.roundToTwoDecimals(Float.parseFloat(items.get(position).startTime)) + "倍");
            } else if (BaseApp.account_book == 1) {
                holder.divideText.setVisibility(View.GONE);
                holder.markText.setVisibility(View.GONE);
            }
            // 显示备注
            if (items.get(position).detailRemark != null
                    && !items.get(position).detailRemark.equals("")) {
                // Mode 1 shows detailRemark and hides the remark text when it is null or empty.
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(items.get(position).detailRemark);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }
            // 隐藏请假信息
            holder.leaveLayout.setVisibility(View.GONE);

        } else if (viewMode == 2) {
            // Mode 2 shows the item's mark and listRemark, and hides the overtime text whatever
            // the hours value.
            holder.markText.setText(items.get(position).mark);
            if (items.get(position).listRemark != null
                    && !items.get(position).listRemark.equals("")) {
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(items.get(position).listRemark);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }
            holder.overtimeLayout.setVisibility(View.GONE);
        }

        // 显示班次名称
        if (shiftIndex > 0) {
            // shiftIndex 0 falls back to the first name, 白班; for example, shiftType "4" gives
            // index 3, which is 早班.
            holder.workTypeText.setText(shiftNames[shiftIndex - 1]);
        } else {
            holder.workTypeText.setText(shiftNames[0]);
        }
        // 模式0下左侧的班次图标
        if ((viewMode == 0) && shiftIndex > 0) {
            // The left shift icon appears only in mode 0 with a positive shiftIndex; otherwise it
            // is hidden, so reused rows do not keep a stale icon.
            holder.nightImage.setVisibility(View.VISIBLE);
            // shiftIcons has a transparent placeholder at 0, so it is indexed directly by
            // shiftIndex (1 to 5), unlike the zero-based arrays.
            holder.nightImage.setImageResource(shiftIcons[shiftIndex]);
        } else {
            holder.nightImage.setVisibility(View.GONE);
        }
        // 备注图标
        if ((items.get(position).detailRemark != null && !items.get(position).detailRemark.equalsIgnoreCase(""))
                || (items.get(position).listRemark != null && !items.get(position).listRemark.equalsIgnoreCase(""))) {
            // The remark icon is shown in mode 0 when either remark is non-empty. In modes 1 and 2
            // it stays hidden by the visibility branch at the top.
            if (viewMode == 0) {
                holder.remarkImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.remarkImage.setVisibility(View.GONE);
        }
        // 设置时间选择区域的点击事件
        View.OnClickListener timeLayoutListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // When ignoreClick is true, exactly one click is swallowed and the flag is reset.
                if (ignoreClick) {
                    ignoreClick = false;
                    return;
                }
                Intent intent = new Intent();
                switch (v.getId()) {
                    // Opens the shift type picker with request code 0; position and txt_date let
                    // the result be matched back to this row.
                    case R.id.LL_time1: {
                        intent.setClass(context, SalaryWorkTypeSelectActivity.class);
                        // Same parse as in getView, but it runs at click time; a null shiftType
                        // leaves the extra unset.
                        if (items.get(position).shiftType != null) {
                            intent.putExtra("shiftType", Integer.valueOf(items.get(position).shiftType));
                        }
                        intent.putExtra("position", position);
                        intent.putExtra("txt_date", items.get(position).date);
                        ((Activity) context).startActivityForResult(intent, 0);
                        break;
                    }
                    // The overtime and leave areas pass the item and its position to
                    // putShiftExtras with action type "overtime" or "leave".
                    case R.id.LL_time2: {
                        // 加班设置
                        putShiftExtras(intent, "overtime", items.get(position), position);
                        break;
                    }
                    case R.id.LL_time3: {
                        putShiftExtras(intent, "leave", items.get(position), position);
                        break;
                    }
                }
            }
        };
        // 绑定时间选择区域的点击事件
        bindClickListeners(timeLayoutListener, holder);

        // Final copy of the holder, so the row listener below can use it after getView returns.
        final ViewHolder rowHolder = holder;
        // 点击整行的事件
        View.OnClickListener oclBtnOk = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // expandedRow must already be set before this runs, because its background is
                // reset without a null check.
                if (selectedPosition != -1) {

                    expandedRow.setBackgroundColor(context.getResources().getColor(R.color.white));
                    selectedPosition = position;
                }
                Intent intent = new Intent();
                // In modes 2 and 1, a row click goes to putShiftExtras with "leave" or "overtime";
                // only mode 0 toggles the expand state.
                if (viewMode == 2) {
                    if (items.size() > position) {
                        putShiftExtras(intent, "leave", items.get(position), position);
                    }
                } else if (viewMode == 1) {
                    if (items.size() > position) {
                        putShiftExtras(intent, "overtime", items.get(position), position);
                    }
                } else {
                    // Debounce: a mode 0 click disables further clicks, and a Timer task
                    // re-enables them 500 ms later on the Timer's thread, so a second tap within
                    // half a second is dropped.
                    if (!clickEnabled) {
                        return;
                    } else {
                        clickEnabled = false;
                    }

                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 500);
                    expandListener.onTimeSelected(row, position, items.get(position).startTime,
                            items.get(position).endTime, row.getTop());

                    // expanded is a single adapter-wide flag. For example, tapping row 3 expands
                    // it; tapping row 5 then collapses row 3, resetting its background and arrow;
                    // tapping row 5 again expands row 5.
                    if (!expanded) {
                        // 点击扩展当前日期
                        expanded = true;
                        rowHolder.arrowImage.setImageResource(R.drawable.jjb_detail_arrow_up);
                        lastArrow = rowHolder.arrowImage;
                        expandedRow = rowHolder.itemLayout;
                        expandedArrow = rowHolder.arrowImage;
                    } else {
                        expanded = false;
                        expandedArrow = null;
                        expandedRow.setBackgroundColor(context.getResources().getColor(R.color.white));
                        lastArrow.setImageResource(R.drawable.jjb_detail_arrow_dn);
                    }

                }
            }
        };
        // The whole-row listener is attached to the item layout, not the row root.
        holder.itemLayout.setOnClickListener(oclBtnOk);
        // isFirstExpand runs only when the first two conditions hold, so its stored flag is used
        // up on the first bind of row 0 in mode 0. That row gets rowColors[0] as its background.
        if (position == 0 && viewMode == 0 && isFirstExpand()) {
            // 最初始扩展当前日期
            expanded = true;
            holder.arrowImage.setImageResource(R.drawable.jjb_detail_arrow_up);
            lastArrow = holder.arrowImage;
            holder.itemLayout.setBackgroundColor(rowColors[0]);
            expandedRow = holder.itemLayout;
            expandedArrow = holder.arrowImage;
            expandListener.onItemExpanded(0);
        } else {
            // Other rows measure the keyboard panel at an exact width and an unspecified height,
            // then set a bottom margin of minus that height and hide the panel, so it takes no
            // space.
            LinearLayout m_llComplete = (LinearLayout) row.findViewById(R.id.key_board_panel);
            m_llComplete.measure(View.MeasureSpec.makeMeasureSpec((int)(screenWidth - 10 * density), View.MeasureSpec
                    .EXACTLY), 0);
            LinearLayout.LayoutParams params_c = (LinearLayout.LayoutParams) m_llComplete.getLayoutParams();
            params_c.bottomMargin = -m_llComplete.getMeasuredHeight();
            m_llComplete.setVisibility(View.GONE);
        }

        return row;
    }
    // 判断是否首次展开，首次时记录已展开
    public boolean isFirstExpand() {
        SharedPreferences mSharedPref = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        Boolean isFirst = mSharedPref.getBoolean("EXPAND_FLG", false);
        if (!isFirst) {
            SharedPreferences.Editor sharedata = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit();
            sharedata.putBoolean("EXPAND_FLG",true);
            sharedata.commit();
        }
        return !isFirst;
    }

    /**
     * The same listener serves all three time areas and tells them apart by view id in its switch.
     */
    private void bindClickListeners(View.OnClickListener timeLayoutListener, ViewHolder holder) {
        holder.time1Layout.setOnClickListener(timeLayoutListener);
        holder.time2Layout.setOnClickListener(timeLayoutListener);
        holder.time3Layout.setOnClickListener(timeLayoutListener);
    }

    /**
     * Must be called before rows are bound in mode 0, since getView and the row click listener
     * call the listener without a null check.
     */
    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }


    /**
     * 收缩任何展开的项目
     */
    public void collapseExpanded() {
        // Only the arrow icon and the expanded flag are reset; expandedRow's background and the
        // lastArrow reference stay as they were, and the next mode 0 row click expands the clicked
        // row.
        if (expandedArrow != null) {
            expandedArrow.setImageResource(R.drawable.jjb_detail_arrow_dn);
        }
        expanded = false;
    }

    private void putShiftExtras(Intent intent, String actionType, ScheduleItem item, int position) {
    }

    void logDebug(String d){
    }
}
