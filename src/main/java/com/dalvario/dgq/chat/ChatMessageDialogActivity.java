/*
 * Shows a message-actions dialog layout with four option rows: resend, copy, delete and cancel.
 * onCreate inflates the layout, then initViews finds the four rows, then initEvents registers this
 * activity as the click listener for each row. That order is required, because initEvents uses the
 * fields that initViews sets. Clicks from every row are routed to the single onClick handler.
 */
package com.dalvario.dgq.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;

public class ChatMessageDialogActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout resendButton;
	private LinearLayout copyButton;
	private LinearLayout deleteButton;
	private LinearLayout cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_chat_message_dialog);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews()
	{
		resendButton = (LinearLayout) findViewById(R.id.ll_chat_message_dialog_resend);
		copyButton = (LinearLayout) findViewById(R.id.ll_chat_message_dialog_copy);
		deleteButton = (LinearLayout) findViewById(R.id.ll_chat_message_dialog_delete);
		cancelButton = (LinearLayout) findViewById(R.id.ll_chat_message_dialog_cancel);
	}

	@Override
	protected void initEvents()
	{
		resendButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the cancel row has a case here, and it closes the activity.
		switch (v.getId())
		{
		case R.id.ll_chat_message_dialog_cancel:
			finish();
			break;
		}

	}
	
	

}
