package com.dalvario.zhaogongzuowang.factorybeauty.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.R;

/**
 * 报名参赛成功的提示
 */
public class JoinResultDialog extends Dialog {

    /**
     * name is placed at the start of the message; a null name shows as "null". Confirm only
     * dismisses.
     */
    public JoinResultDialog(Context context, String name) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.factory_beauty_join_result_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText(name + "，你已成功参赛！快去邀请好友为你投票吧");
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
