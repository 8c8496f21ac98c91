/*
 * Lets the user pick a position at the factory stored in the app data table. The screen reads that
 * factory and asks StationBiz to fill a list it shares with the adapter. It shows loading,
 * content, empty or error states through a MultipleStatusView. When a row is tapped, it returns
 * that StationBean as the activity result and closes. The stations list is the one instance filled
 * by the biz and read by both the adapter and the click handler, so it must not be reassigned.
 */
package com.dalvario.modules.factoryguide.sharesalary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.sharesalary.biz.StationBiz;
import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectStationActivity extends CustomBaseActivity<StationBiz> implements StationView {
    private ListView stationList;
    private FactoryBean factory;
    private StationAdapter adapter;
    private MultipleStatusView statusView;
    /**
     * Shared with StationAdapter and passed to StationBiz.loadStations, which clears and refills
     * it in place; replacing the reference would leave the adapter showing a different list.
     */
    private List<StationBean> stations = new ArrayList<>();

    @Override
    public StationBiz createBiz() {
        return new StationBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.select_station_layout;
    }

    @Override
    protected void initViews() {
        this.getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        stationList = (ListView) this.getViewByID(R.id.station_list);
        statusView = (MultipleStatusView) this.getViewByID(R.id.select_job_mu);
    }

    @Override
    protected void initEvents() {
        setActTitle("选择岗位");
        // The factory comes from the app-wide data table under "cdpcompany"; when nothing is
        // stored there, no request is made and the empty state is shown.
        factory = (FactoryBean) BaseApp.getInstance().getDataTable("cdpcompany",true);
        adapter = new StationAdapter(stations);
        stationList.setAdapter(adapter);
        if (null!=factory){
            statusView.showLoading();
            // The biz writes results straight into stations, so the adapter sees them once
            // onSucess calls notifyDataSetChanged.
            mvpBiz.loadStations(stations,factory.secret_id);
        }else {
            statusView.showEmpty();
        }
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // position indexes stations directly, which holds because the adapter was built
                // over that same list.
                setActicityResult(stations.get(position));
                finish();
            }
        });
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Retry repeats the load only when a factory was found; with none, tapping retry
                // does nothing.
                if (null!=factory){
                    statusView.showLoading();
                    mvpBiz.loadStations(stations,factory.secret_id);
                }
            }
        });
    }

    public void onError(String msg) {
        statusView.showError();
        showShortToast(msg);
    }

    /**
     * The stations argument is not used: the biz has already copied the data into the shared
     * field, so only the views need refreshing.
     */
    @Override
    public void onSucess(List<StationBean> stations) {
        statusView.showContent();
        adapter.notifyDataSetChanged();
    }

    class StationAdapter extends BaseListAdapter {

        public StationAdapter(List<StationBean> listData) {
            super(listData, R.layout.stationlist_item, true);
        }

        @Override
        public void onBindViewHolder(ViewHolder helper, Object item, int position, View itemView) {
            StationBean station = (StationBean) item;
            // A null name or desc is passed on as it is.
            helper.setText(R.id.tv_name,station.name).setText(R.id.tv_desc,station.desc);
        }
    }
}
