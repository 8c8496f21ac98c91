package com.dalvario.zhaogongzuowang.calender;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvario.app.entity.CalendarData;
import com.dalvario.zhaogongzuowang.R;

/**
 * 日历的一页：一个考勤周期的日期格子
 */
public class CalendarFragment extends Fragment {
    private CalendarListener listener;
    private CalendarDayAdapter dayAdapter;

    /**
     * The listener is kept only in a field, not in the arguments. A fragment the system recreates
     * therefore starts with it null, and onCreateView falls back to the activity.
     */
    public static CalendarFragment newInstance(int position, CalendarListener listener, CalendarData period) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("period", period);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only fills in a missing listener, so one passed to newInstance always wins over the
        // activity.
        if (listener == null && getActivity() instanceof CalendarListener) {
            listener = (CalendarListener) getActivity();
        }
        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gv_calendar);
        // Seven columns, one per weekday, so each row of cells is one week.
        gridView.setNumColumns(7);
        dayAdapter = new CalendarDayAdapter(getActivity(), (CalendarData) getArguments().getSerializable("period"));
        gridView.setAdapter(dayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The blank cells before the first day are not dates.
                if (listener != null && !TextUtils.isEmpty(dayAdapter.getDateString(position))) {
                    listener.updateDayAdapter(position, dayAdapter);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when needRefresh is set, so ordinary resumes keep the current cells.
        if (dayAdapter != null && dayAdapter.needRefresh) {
            dayAdapter.reloadData();
            dayAdapter.notifyDataSetChanged();
        }
        // setUserVisibleHint can arrive before onCreateView, while dayAdapter is still null. The
        // page that is visible hands over its adapter again once it resumes.
        if (getUserVisibleHint() && listener != null) {
            listener.setDayAdapter(dayAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped while dayAdapter is null; onResume covers that case.
        if (isVisibleToUser && listener != null && dayAdapter != null) {
            listener.setDayAdapter(dayAdapter);
        }
    }

    public CalendarDayAdapter getDayAdapter() {
        return dayAdapter;
    }
}
