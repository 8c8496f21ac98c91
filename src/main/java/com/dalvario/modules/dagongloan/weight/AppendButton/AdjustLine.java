/*
 * Builds one horizontal row of equal-width, 40dp-high buttons inflated from R.layout.button. The
 * width from setItemWidth is split across the columns after subtracting the gaps. Each button's id
 * is its zero-based index in the group's data, derived from the row number and column count. A
 * click is passed to the tracking helper, then to this row's ButtonClickListener, and every button
 * is also added to AdjustGroup.ButtonRegistry.
 */
package com.dalvario.modules.dagongloan.weight.AppendButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.base.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 初始化view
 */
public class AdjustLine extends LinearLayout {
    private Context context;
    private int width;
    /**
     * Gap in px used as the left margin of every button but the first, and subtracted from the
     * width before it is divided.
     */
    private int spacing = DensityUtil.dpToPx(8F);// 横向间距8dp
    private ButtonClickListener listener;

    public AdjustLine(Context context) {
        super(context);
        init(context);
    }

    public AdjustLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);

    }

    public AdjustLine setItemWidth(int width) {
        this.width = width;
        return this;
    }

    public void setiView(
            final ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加最后一行Button
     *
     * @param column  列数
     * @param count   总个数
     * @param rowSize 行数
     */
    @SuppressLint("NewApi")
    public void addRowButtons(int column, int count, int rowSize) {

        // Example: width 1000px, spacing 20px, 3 columns gives (1000 - 40) / 3 = 320px per button;
        // integer division drops leftover pixels.
        int bWidth = (width - spacing * (column - 1)) / column;

        // Leftover count for the last row: 7 items in 3 rows of 3 gives 3 - (9 - 7) = 1 button; 6
        // items in 2 rows gives a full 3; 0 items in 1 row gives none.
        int endRowSize = column - (rowSize * column - count);
        for (int i = 0; i < endRowSize; i++) {
            Button button = (Button) LayoutInflater.from(context)
                    .inflate(R.layout.button, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    bWidth, DensityUtil.dpToPx(40F));
            if (i != 0) {
                params.leftMargin = spacing;
            }
            button.setLayoutParams(params);
            // Continues the numbering of the full rows: with 3 columns and 3 rows, the first
            // button here gets id 6.
            button.setId((rowSize - 1) * column + i);
            button.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The listener field is read only at click time, so setiView may be called
                    // after the buttons are added, as AdjustGroup does.
                    if (listener != null) {
                        listener.onButtonClick((Button) v);

                    }
                }
            });
            addView(button);
            AdjustGroup.ButtonRegistry.add(button);
        }
    }

    /**
     * 每一行的Button个数一致，最后一行除外
     *
     * @param line
     * @param column
     */
    public void addButtons(int line, int column) {
        int bWidth = (width - spacing * (column - 1)) / column;
        int id = computeFirstId(line, column);
        for (int i = 0; i < column; i++) {
            Button button = (Button) LayoutInflater.from(context)
                    .inflate(R.layout.button, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    bWidth, DensityUtil.dpToPx(40F));
            if (i != 0) {
                params.leftMargin = spacing;
            }
            button.setLayoutParams(params);
            button.setId(id - (column - i));
            button.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onButtonClick((Button) v);

                    }
                }
            });
            addView(button);
            AdjustGroup.ButtonRegistry.add(button);
        }

    }

    private int computeFirstId(int line, int column) {
        // Gives the index one past this row's last item; addButtons counts back from it.
        int firstId = (line + 1) * column;

        return firstId;
    }

    public interface ButtonClickListener {
        public void onButtonClick(Button v);
    }

}
