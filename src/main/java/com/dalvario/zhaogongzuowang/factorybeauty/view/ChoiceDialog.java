package com.dalvario.zhaogongzuowang.factorybeauty.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.R;

/**
 * 标题加两个选项的对话框；选项文字为空时不显示该选项
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private OnChoiceListener listener;

    public interface OnChoiceListener {
        void onFirstChoice();

        void onSecondChoice();
    }

    public ChoiceDialog(Context context, String title, String first, String second) {
        // Only the cancel row dismisses the dialog. A choice leaves it open unless the listener
        // dismisses it.
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.factory_beauty_choice_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        bindChoice((TextView) findViewById(R.id.tv_first), first);
        bindChoice((TextView) findViewById(R.id.tv_second), second);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Empty or null text hides the row and leaves it without a click listener, so it can never
     * fire.
     */
    private void bindChoice(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setOnClickListener(this);
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is the cancel row.
        int id = v.getId();
        if (id == R.id.tv_first) {
            if (listener != null) {
                listener.onFirstChoice();
            }
        } else if (id == R.id.tv_second) {
            if (listener != null) {
                listener.onSecondChoice();
            }
        } else {
            dismiss();
        }
    }
}
