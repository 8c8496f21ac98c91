/*
 * Wraps a list of schedule rows whose items can expand an inline keyboard panel, with at most one
 * panel tracked as open. setData must run before the other methods, since it inflates the layout,
 * builds the adapter and wires the listeners; only refresh checks for a missing adapter. The
 * adapter's expand callbacks and the list's scroll callback share openPanel and openPosition. Taps
 * toggle the panel, scrolling the open row out of view closes it, and closePanel resets both
 * fields together.
 */
package com.dalvario.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.keboard.widget.SlideAnimation;
import com.dalvario.common.utils.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CCalender extends FrameLayout {

    Context context;
    ShiftListAdapter adapter;
    ListView listView;
    /**
     * listview没数据时显示的提示
     */
    private TextView emptyView;
    /**
     * Row index handed to the adapter; when it is 0, init treats row 0 as already open.
     */
    int anchorPosition = 0;
    List<ScheduleItem> items;
    private View openPanel;
    /**
     * Index of the row whose panel is open, -1 when none; init sets it to 0 when anchorPosition is
     * 0, before openPanel is known.
     */
    private int openPosition = 0;

    /**
     * Row to jump to once after loading, -1 for none; any scroll callback clears it.
     */
    private int initialSelection = -1;

    public CCalender(Context context) {
        super(context);
    }

    public CCalender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCalender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The arguments are stored first because init reads them when it builds the adapter.
     */
    public void setData(Context context, List<ScheduleItem> items, int pos, int initialSelection) {
        this.items = items;
        this.anchorPosition = pos;
        this.initialSelection = initialSelection;
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        FrameLayout parent = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.jjb_detail_list, null);
        addView(parent);
        listView = (ListView) parent.findViewById(R.id.salary_listview);
        emptyView = (TextView) parent.findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
        adapter = new ShiftListAdapter(context, this.items, R.layout.jjb_list_item,
                anchorPosition, initialSelection);
        listView.setAdapter(adapter);
        if (initialSelection != -1) {
            listView.setSelection(initialSelection);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int from, int pageSize, int total) {
                // Position 0 fails the > 0 test, so an open first row is never closed by
                // scrolling. Example: openPosition 12 with from 5 and pageSize 6 gives 12 - 5 = 7
                // >= 6, so the row is below the visible page and the panel is hidden; from 13
                // hides it because the row is above the page.
                if (openPanel != null && openPosition > 0) {
                    if (from > openPosition) {
                        hidePanel();
                    } else if (openPosition - from >= pageSize) {
                        hidePanel();
                    }
                }
                initialSelection = -1;
            }
        });
        adapter.setExpandListener(new ShiftListAdapter.ExpandListener() {
            @Override
            public void onTimeSelected(View targetView, int position, String startTime, String endTime, int forwardDay) {
                LogUtils.i("dev", "ckickCallBack.startAnim in startAnim pos === " + position);
                View view = targetView.findViewById(R.id.key_board_panel);
                // Any open state, including the 0 set by init, makes this tap close the current
                // panel rather than open the tapped one.
                if (openPosition >= 0) {
                    if (openPanel != null) {
                        openPanel.startAnimation(new SlideAnimation(openPanel, 300));
                    }
                    openPanel = null;
                    openPosition = -1;
                } else {
                    SlideAnimation animation = new SlideAnimation(view, 300);
                    animation.setListener(new SlideAnimation.AnimationListener() {
                        @Override
                        public void onProgress() {
                            // Keeps the expanding row scrolled into view while the slide animation
                            // runs.
                            listView.setSelection(position);
                        }
                    });
                    view.startAnimation(animation);
                    openPanel = view;
                    openPosition = position;
                }
            }

            @Override
            public void onItemExpanded(int position) {
                // Only the position is recorded here; openPanel stays as it was, so closePanel
                // still does nothing while openPanel is null.
                openPosition = position;
            }
        });
        if (anchorPosition == 0) {
            openPosition = 0;
            // The 500 ms delay gives the list time to create its first row; the task runs on the
            // Timer's own thread, and if no child exists yet openPanel stays null.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (listView.getChildAt(0) != null) {
                        openPanel = listView.getChildAt(0).findViewById(R.id.key_board_panel);
                    }
                }
            }, 500);
        } else {
            openPosition = -1;
        }
    }


    void closePanel() {
        if (openPanel != null) {
            adapter.collapseExpanded();
            // A 1 ms slide closes the panel almost at once, unlike the 300 ms animation used for
            // taps.
            openPanel.startAnimation(new SlideAnimation(openPanel, 1));
            openPanel = null;
            openPosition = -1;
        }
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void hidePanel() {
        closePanel();

    }

    public void resetList() {
        hidePanel();
        listView.requestFocusFromTouch();
        // Ends positioned on the first row, then asks the adapter to redraw.
        listView.setSelection(listView.getBottom());
        listView.setSelection(0);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            // Resets openPosition without clearing openPanel, so the next tap opens a panel
            // instead of closing one.
            openPosition = -1;
        }
    }

    public void clickItem(int position) {
        // Builds a fresh row view with no recycled view and no parent just to pass to
        // performItemClick, then scrolls to that row.
        View v = listView.getAdapter().getView(position, null, null);
        listView.performItemClick(v, position,
                listView.getAdapter().getItemId(position));
        listView.setSelection(position);
    }
}
