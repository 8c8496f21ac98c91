package com.dalvario.modules.dagongloan.weight.WheelView;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvario.app.wheel.widget.OnWheelChangedListener;
import com.dalvario.app.wheel.widget.WheelView;
import com.dalvario.app.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮(如开户银行选择): 显示 setData 传入的各项(toString), 选中项变化时回调 OnItemSelectedListener
 */
public class WheelPicker extends WheelView {
    private List data = new ArrayList();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        super(context);
        init();
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The bounds check drops change events for positions outside the current data,
                // e.g. any event while the data is empty.
                if (listener != null && newValue >= 0 && newValue < data.size()) {
                    listener.onItemSelected(WheelPicker.this, data.get(newValue), newValue);
                }
            }
        });
    }

    /**
     * null is stored as an empty list. The adapter gets an array copy of the list, so later edits
     * to the passed list are not shown until setData is called again.
     */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        setViewAdapter(new ArrayWheelAdapter<Object>(getContext(), this.data.toArray()), null);
        // Each new data set starts at the first item.
        setCurrentItem(0);
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return getCurrentItem();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
