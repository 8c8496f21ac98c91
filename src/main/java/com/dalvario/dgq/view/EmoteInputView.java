/*
 * Emoticon input panel that types into an attached EmoticonsEditText. Tapping a grid cell inserts
 * that cell's string from BaseApp.mEmoticons_Zemoji at the cursor. Tapping the delete icon or the
 * bar container removes the character before the cursor, or two characters when they form a listed
 * emoji. Nothing is edited until setEditText has supplied a field. Both edits rewrite the whole
 * text through setText, which re-applies the field's image spans, and then restore the cursor by
 * hand.
 */
package com.dalvario.dgq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.EmoticonAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.EmojiData;
import com.dalvario.dgq.util.StringArrayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmoteInputView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private GridView gridView;
	private ImageView deleteView;
	private RelativeLayout emotionMainLayout;
	private FrameLayout emotionBarContainer;
	private EmoticonAdapter adapter;
	private EmoticonsEditText editText;
	private boolean initialized;

	private String from;

	public EmoteInputView(Context context) {
		super(context);
		initView();
	}

	@SuppressLint("NewApi")
	public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	/******************init*****************/
	public void initView() {
		// Inflates into this view itself, so the findViewById calls below search this view's new
		// children; it has to run before them.
		inflate(getContext(), R.layout.dgq_comments_report_emotion, this);
		this.gridView = (GridView) findViewById(R.id.emotionbar_commgv_display);
		this.radioGroup = (RadioGroup) findViewById(R.id.emotionbar_commrg_inner);
		this.deleteView = (ImageView) findViewById(R.id.emotionbar_commiv_delete);
		this.emotionMainLayout = (RelativeLayout) findViewById(R.id.rl_emotion_main);
		this.emotionBarContainer = (FrameLayout) findViewById(R.id.fl_contain_emotionbar);

		// 初始化设定
		this.gridView.setOnItemClickListener(this);
		this.radioGroup.setOnCheckedChangeListener(this);
		this.deleteView.setOnClickListener(this);
		this.emotionBarContainer.setOnClickListener(this);

		// The adapter and onItemClick read the same list, so a grid position is also the index of
		// the string inserted.
		adapter = new EmoticonAdapter(getContext(), BaseApp.mEmoticons_Zemoji);
		this.gridView.setAdapter(adapter);

		initialized = true;
	}

	/**
	 * 表情条高度
	 * @param height
	 */
	public void setHeight( int height) {
		//小于 1/3 设置 260dp
		if(height < getContext().getResources().getDisplayMetrics().heightPixels/3){
			// Short heights fall back to 260dp: on a 1920px-tall screen the limit is 640, so a
			// request of 500 becomes dpToPx(260).
			height =DensityUtil.dpToPx(260.0F);
		}
		// Reads this view's own params, so the cast needs a LinearLayout parent; the same object
		// is then given to the inner layout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		layoutParams.height = height;
		emotionMainLayout.setLayoutParams(layoutParams);
	}

	/************** 处理 event *****************/

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Reports the tap to analytics before handling it.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.emotionbar_commiv_delete:
		case R.id.fl_contain_emotionbar:
			try {
				if (editText != null) {
					// At cursor 0, after.substring(-2) below throws and the catch swallows it, so
					// nothing is deleted.
					int position = editText.getSelectionStart();
					// Untrimmed, so position lines up with content.
					String content = editText.getText().toString();

					if(TextUtil.isEmpty(content)){
						return;
					}
					int length = content.length();
					// after is the text before the cursor and bottom is the text from the cursor
					// on; they are joined again without the removed part.
					String after = content.substring(0, position);
					String bottom = content.substring(position, content.length());
					// Count of characters to remove: one by default, two when the tail is a listed
					// emoji.
					int  wordCount =1;
					String startStr;
					// With one character before the cursor this yields "", so only a two-char
					// tail is ever looked up as an emoji.
					if(position==1)
						startStr = after.substring(position);
					else
						startStr = after.substring(position-2);
					int startIndex ;
					startIndex =position>=1?position-1:0; //最小为0

					// Example: cursor 4 with the two characters before it listed; lastIndexOf
					// gives 2 and wordCount becomes 2, so those two are cut.
					if(StringArrayUtils.indexOfString(EmojiData.emojiCodePoints, startStr)>=0){//如果是表情
						startIndex = after.lastIndexOf(startStr);
						wordCount =2;
					}
					// Taken when startIndex is within two chars of the cursor, e.g. position 5,
					// startIndex 4: text is cut at startIndex and the cursor placed there.
					if(startIndex+2>= position&&startIndex!=-1){ //删除一个字如果是表情清除对应符号
						// Setting the text moves the cursor, so it is put back at the cut point;
						// in the example that is 2.
						editText.setText(after.substring(0, startIndex) + bottom);
						Editable editorabel = editText.getText();  
				        if (editorabel instanceof Spannable){  
				        	Spannable sa = editorabel;  
				            //设置新的光标所在位置  
				            Selection.setSelection(sa, startIndex);
				        }
					}else{
						editText.setText(after.substring(0, position-wordCount) + bottom);
						Editable editorabel = editText.getText();  
				        if (editorabel instanceof Spannable){  
				        	Spannable sa = editorabel;  
				            //设置新的光标所在位置  
				            Selection.setSelection(sa, position-wordCount);
				        }
					}
				}
			} catch (Exception e) {
			}
			
			break;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);

		String item = BaseApp.mEmoticons_Zemoji.get(position);
		if(editText == null || TextUtil.isEmpty(item)){
			return;
		}
		
		// New emoticons go at the selection start; a selected range is not replaced.
		int end = editText.getSelectionStart();

		// insert changes the field's own Editable, and setText then runs it through applyEmoticons
		// so the new code gets its image.
		Editable editable = editText.getText().insert(end, item);
		editText.setText(editable);

		Editable editorabel = editText.getText();  
        if (editorabel instanceof Spannable)  
        {  
        	Spannable sa = editorabel;  
            //设置新的光标所在位置  
            Selection.setSelection(sa, end + item.length());
        }
	}

	/************** 设置 或者 获取 参数 *****************/

	/**
	 * 设置 编辑框
	 * @param editText
	 */
	public void setEditText(EmoticonsEditText editText) {
		// Until this is called, or after null is passed, both tap handlers return without editing.
		this.editText = editText;
	}
	
	public void setFrom(String from){
		
		this.from = from;
	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A change of checked button is only reported to analytics; the grid content stays the
		// same.
		SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
	}

}
