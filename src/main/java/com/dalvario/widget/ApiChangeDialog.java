/*
 * Developer dialog that shows the configured server hosts and lets the user switch them, after
 * which the app logs out and ends its own process. A header offers four preset environments, each
 * mapped by switchHost to a set of AppConfig setters. Below it, an expandable list shows one group
 * per tab name, all backed by the same AppConfig.apiHostList, and picking a child saves one host
 * string to PreferenceStore. initListener fills the header text views found in initView, so it has
 * to run after initView. Groups can be expanded only when the current jjb host contains "dev".
 */
package com.dalvario.widget;

import android.content.Context;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.ApiHost;
import com.dalvario.util.rxutil2.task.CountdownCallback;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiChangeDialog extends CustomDialog {
    /**
     * Group titles in an order that fixes which preference key and host suffix a child click uses:
     * index 0 saves under "jjb_host", 1 under "dgq_host", 2 under "dgd_host".
     */
    public String[] tabNames = new String[]{"记加班", "打工圈", "金融招聘"};
    /**
     * Maps each tab name to its host list. It is either empty or holds all three tab names, which
     * keeps getGroupCount in step with the tabNames lookups done by position.
     */
    private Map<String, List<ApiHost>> hostMap;
    private ExpandableListView expandableList;
    private TextView jjbApiText;
    private TextView dgqApiText;
    private TextView jrApiText;
    private TextView devApiText;
    private TextView pre1ApiText;
    private TextView pre2ApiText;
    private TextView releaseApiText;
    private AppConfig apiConfig;
    /**
     * Set once in initListener. While it is false, group clicks are consumed, so no host list can
     * be expanded.
     */
    private boolean isDevEnv = false;

    public ApiChangeDialog(Context context) {
        super(context, R.style.bottom_dialog);
        hostMap = new HashMap<String, List<ApiHost>>();
    }

    @Override
    protected void initView() {
        expandableList = (ExpandableListView) findView(R.id.ex_api_list);
        // Inflated with a null parent, so the header root's own layout params are ignored and the
        // list assigns default ones.
        View headView = LayoutInflater.from(context).inflate(
                R.layout.api_change_diaog_head, null);
        expandableList.addHeaderView(headView);
        jjbApiText = (TextView) headView.findViewById(R.id.tv_jjb_api);
        dgqApiText = (TextView) headView.findViewById(R.id.tv_dgq_api);
        jrApiText = (TextView) headView.findViewById(R.id.tv_jr_api);
        devApiText = (TextView) headView.findViewById(R.id.tv_change_dev_api);
        pre1ApiText = (TextView) headView.findViewById(R.id.tv_change_pre_api);
        pre2ApiText = (TextView) headView.findViewById(R.id.tv_change_pre2_api);
        releaseApiText = (TextView) headView.findViewById(R.id.tv_change_release_api);
        // Maps each header button to a switchHost preset index: dev 0, pre 1, pre2 2, release 3.
        // Any other id does nothing.
        SafeClickListener slistener = new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_change_dev_api:
                        switchHost(0);
                        break;
                    case R.id.tv_change_pre_api:
                        switchHost(1);
                        break;
                    case R.id.tv_change_pre2_api:
                        switchHost(2);
                        break;
                    case R.id.tv_change_release_api:
                        switchHost(3);
                        break;
                }
            }
        };
        devApiText.setOnClickListener(slistener);
        pre1ApiText.setOnClickListener(slistener);
        pre2ApiText.setOnClickListener(slistener);
        releaseApiText.setOnClickListener(slistener);
    }

    @Override
    protected void initListener() {
        // switchHost writes through this instance, so the header buttons rely on initListener
        // having run.
        apiConfig = new AppConfig();
        List<ApiHost> jjbHost = apiConfig.apiHostList;
        // All three groups share one list. When it is null or empty, no group is added and the
        // list shows only the header.
        if (jjbHost != null && jjbHost.size() > 0) {
            hostMap.put(tabNames[0], jjbHost);
            hostMap.put(tabNames[1], jjbHost);
            hostMap.put(tabNames[2], jjbHost);
        }
        String serverHost = apiConfig.getJjbHost();
        // The environment check is a substring test: a jjb host containing "dev" anywhere enables
        // group expansion.
        if (serverHost.contains("dev")) {
            isDevEnv = true;
        }
        jjbApiText.setText("记加班:" + serverHost);
        String dgqHost = apiConfig.getDgqHost();
        dgqApiText.setText("打工圈:" + dgqHost);
        String dgdHost = apiConfig.getDgdHost();
        jrApiText.setText("金融招聘:" + dgdHost);
        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter();
        expandableList.setAdapter(adapter);
        Window win = this.getWindow();
        //沉浸式状态栏
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度填满
        params.height = WindowManager.LayoutParams.MATCH_PARENT; //高度填满
        win.setAttributes(params);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                // Group position picks the preference key and the dev constant appended to the
                // chosen entry's api. For example, child 2 of group 1 saves list.get(2).api +
                // DGQ_DEV under "dgq_host". Any other group index saves nothing.
                switch (groupPosition) {
                    case 0:
                        saveHost(hostMap.get(tabNames[groupPosition]).get(childPosition).api +
                                AppConfig.JJB_DEV, "jjb_host");
                        break;
                    case 1:
                        saveHost(hostMap.get(tabNames[groupPosition]).get(childPosition).api +
                                AppConfig.DGQ_DEV, "dgq_host");
                        break;
                    case 2:
                        saveHost(hostMap.get(tabNames[groupPosition]).get(childPosition).api +
                                AppConfig.DGD_DEV, "dgd_host");
                        break;
                }
                // Returns true to mark the click as handled, even for an unmatched group.
                return true;
            }
        });
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                if (!isDevEnv) {
                    BaseApp.showToast("只有测试服才可以切换个人环境");
                }
                // Returning true consumes the click, which stops the list from expanding the
                // group, so outside a dev host the children are never shown or clickable.
                return !isDevEnv;
            }
        });

    }

    /**
     * Calls all five host setters for the chosen preset, then restarts. Type 2 pairs the PRE2 jjb
     * and dgd hosts with EXTRA_PRE and with the RELEASE dgq and env hosts. A type outside 0 to 3
     * writes nothing but still restarts.
     */
    private void switchHost(int type) {
        if (type == 0) {
            apiConfig.setJjbHost(AppConfig.JJB_DEV);
            apiConfig.setEnvHost(AppConfig.ENV_DEV);
            apiConfig.setDgdHost(AppConfig.DGD_DEV);
            apiConfig.setExtraHost(AppConfig.EXTRA_DEV);
            apiConfig.setDgqHost(AppConfig.DGQ_DEV);
        } else if (type == 1) {
            apiConfig.setJjbHost(AppConfig.JJB_PRE);
            apiConfig.setDgdHost(AppConfig.DGD_PRE);
            apiConfig.setExtraHost(AppConfig.EXTRA_PRE);
            apiConfig.setDgqHost(AppConfig.DGQ_PRE);
            apiConfig.setEnvHost(AppConfig.ENV_PRE);
        } else if (type == 2) {
            apiConfig.setJjbHost(AppConfig.JJB_PRE2);
            apiConfig.setDgdHost(AppConfig.DGD_PRE2);
            apiConfig.setExtraHost(AppConfig.EXTRA_PRE);
            apiConfig.setDgqHost(AppConfig.DGQ_RELEASE);
            apiConfig.setEnvHost(AppConfig.ENV_RELEASE);
        } else if (type == 3) {
            apiConfig.setJjbHost(AppConfig.JJB_RELEASE);
            apiConfig.setDgdHost(AppConfig.DGD_RELEASE);
            apiConfig.setExtraHost(AppConfig.EXTRA_RELEASE);
            apiConfig.setDgqHost(AppConfig.DGQ_RELEASE);
            apiConfig.setEnvHost(AppConfig.ENV_RELEASE);
        }
        restartApp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.api_change_diaog;
    }

    /**
     * 自定义ExpandableListViewAdapter
     *
     */
    private class ExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Positions must stay within tabNames. The list only asks for positions below
            // getGroupCount, which is 0 or 3 here.
            List<ApiHost> list = hostMap.get(tabNames[groupPosition]);
            return list.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are just positions, which matches hasStableIds reporting false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<ApiHost> list = hostMap.get(tabNames[groupPosition]);
            return list.size();
        }

        // group方法列表
        @Override
        public Object getGroup(int groupPosition) {
            return hostMap.get(tabNames[groupPosition]);
        }

        @Override
        public int getGroupCount() {
            // Counted from the map rather than from tabNames, so an empty map hides every group.
            return hostMap.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new one otherwise. The
            // title is set every time because a reused row still holds an earlier one.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.api_parent_item, null);
            }
            // Tags the row with its group position and a child position of -1, keyed by the two
            // layout ids so both tags fit on one view.
            convertView.setTag(R.layout.api_parent_item, groupPosition);
            convertView.setTag(R.layout.api_child_item, -1);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_api_parent);
            tv.setText(tabNames[groupPosition]);

            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.api_child_item, null);
            }
            // Child rows carry both positions under the same two tag keys that group rows use.
            convertView.setTag(R.layout.api_parent_item, groupPosition);
            convertView.setTag(R.layout.api_child_item, childPosition);
            TextView text = (TextView) convertView.findViewById(R.id.child_title);
            // Shows the entry's name; its api value is what a click saves.
            text.setText(hostMap.get(tabNames[groupPosition])
                    .get(childPosition).name);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    public void saveHost(String host, String key) {
        // An empty host or key leaves both the preference and the running process untouched.
        if (TextUtil.isEmpty(host) || TextUtil.isEmpty(key)) {
            return;
        }
        // The preference is written before restartApp, so the new value is stored before the
        // process ends.
        PreferenceStore.getInstance().put(key, host);
        restartApp();
    }

    public void restartApp() {
        // Logs the user out and removes the stored "jjb_token" before the process ends, so no
        // login from the previous server is carried over.
        BaseApp.userBaseInfos.logout2();
        PreferenceStore.getInstance().remove("jjb_token");
        BaseApp.showToast("正在切换服务器");
        // The process is ended only in complete; the per-tick next calls do nothing.
        RxTaskRunner.countDown(1, 1, new CountdownCallback() {

            @Override
            public void next(Long number) {

            }

            @Override
            public void complete() {
                Process.killProcess(Process.myPid());
            }
        });
    }
}
