/*
 * Shows a dialog anchored to the bottom of the screen that lists the operations in a Jurisdiction
 * list by their opt_name. Tapping a row maps that entry's action string to one method of
 * JurisdictionListener, and the cancel text closes the dialog. onCreate sets up the window,
 * content view and size first, then looks up the views, then attaches listeners and the adapter,
 * because each step needs the one before it. The listener is a plain class with empty methods, so
 * a caller overrides only the actions it handles.
 */
package com.dalvario.dgq.Comments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class JurisdictionDialog extends Dialog {
    private ListView listView;
    private TextView cancelView;
    /**
     * The constructor replaces this empty list with the caller's list by reference, without
     * copying it; the adapter reads it directly on each call.
     */
    private List<Jurisdiction> jurisdictions = new ArrayList<>();
    private Context context;
    private JurisdictionListener listener;

    public JurisdictionDialog(@NonNull Context context, List<Jurisdiction> jurisdictions, JurisdictionListener listener) {
        super(context, R.style.bottom_dialog);
        this.jurisdictions = jurisdictions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        bindViews();
        bindListeners();
    }

    private void setupWindow() {
        // Android requires requestWindowFeature to be called before setContentView, so this line
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dgq_jurisdiction_dialog);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen pixel width, wrapped height and bottom gravity together give a sheet
        // spanning the bottom edge of the screen.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_comment_dialog);
        cancelView = (TextView) findViewById(R.id.tv_pop_cancel);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is reported to the Sensors Data analytics SDK before the dialog
                // closes.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();

            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return jurisdictions.size();
            }

            @Override
            public Object getItem(int position) {
                return jurisdictions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, ignoring convertView. A null entry leaves
                // the layout's default text, and string concatenation turns a null opt_name into
                // the text "null".
                convertView = LayoutInflater.from(context).inflate(R.layout.dgq_jurisdiction_item, parent, false);
                Jurisdiction jurisdiction = jurisdictions.get(position);
                if (jurisdiction != null) {
                    TextView textView = (TextView) convertView.findViewById(R.id.tv_comm_txt);
                    textView.setText("" + jurisdiction.opt_name);
                }
                return convertView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After tracking, the tapped entry's action string selects exactly one listener
                // method, and an unknown action shows a no-permission toast. A null entry or a
                // missing listener does nothing. The dialog is not dismissed here, so closing it
                // after a choice is left to the listener.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                Jurisdiction jurisdiction = jurisdictions.get(position);
                if (jurisdiction != null && listener != null) {
                    switch (jurisdiction.action) {
                        case "user_gag"://禁言
                            listener.onGagUser();
                            break;
                        case "user_report"://举报用户
                            listener.onReportUser();
                            break;
                        case "post_report"://举报帖子
                            listener.onReportPost();
                            break;
                        case "thread_report"://举报主题
                            listener.onReportThread();
                            break;
                        case "thread_share"://分享
                            listener.onShareThread();
                            break;
                        case "user_black"://屏蔽
                            listener.onBlockUser();
                            break;
                        case "user_disabled"://禁用
                            listener.onDisableUser();
                            break;
                        case "post_delete"://回帖删除
                            listener.onDeletePost();
                            break;
                        case "thread_hot"://热门
                            listener.onHotThread();
                            break;
                        case "thread_towntalk_hot"://小镇热门
                            listener.onTownTalkHot();
                            break;
                        case "thread_delete"://删除主题
                            listener.onDeleteThread();
                            break;
                        case "thread_hidden"://屏蔽主题
                            listener.onHideThread();
                            break;
                        case "user_follow"://关注用户
                            listener.onFollow();
                            break;
                        case "user_follow_cancel"://取消关注用户
                            listener.onCancelFollow();
                            break;
                        default:
                            Toast.makeText(context, "没有权限操作", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Every method is an empty no-op, so an action whose method is not overridden is ignored
     * without any message.
     */
    public static class JurisdictionListener {
        public void onFollow() {

        }

        public void onCancelFollow() {

        }

        public void onDeleteThread() {

        }

        public void onDeletePost() {

        }

        public void onHideThread() {

        }

        public void onTownTalkHot() {

        }

        public void onHotThread() {

        }

        public void onBlockUser() {

        }

        public void onDisableUser() {

        }

        public void onGagUser() {

        }

        public void onReportUser() {

        }

        public void onReportPost() {

        }

        public void onShareThread() {

        }

        public void onReportThread() {

        }
    }


}
