/*
 * Builds a numeric keypad from an inflated panel and edits the TextView passed to setEditText.
 * Clicks on each key reach handleKeyClick through this view's onClick. Row keys append their
 * trimmed label, the delete key removes the last character, clear empties the text and confirm
 * reports it. A TextWatcher forwards every text change, whether typed or made by the keypad, to
 * the KeyBoardListener. Append and delete act only while the field has focus, and row keys act
 * only once a listener is set.
 */
package com.dalvario.zhaogongzuowang.keboard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.R;

/**
 * description：实现高度定制的键盘
 */

public class KeyBoardNews extends LinearLayout implements View.OnClickListener {

    private TextView editText;
    private KeyBoardListener kbListener;

    private Button row00Button;// 第一行按键
    private Button row01Button;
    private Button row02Button;
    private Button row10Button;// 第二行按键
    private Button row11Button;
    private Button row12Button;
    private Button row20Button;// 第三行按键
    private Button row21Button;
    private Button row22Button;
    private Button row30Button;// 第四行按键
    private Button row31Button;
    private ImageButton deleteButton;// 删除按钮
    private Button confirmButton;// 确认按钮
    private Button clearButton;// 清除所有按钮

    public KeyBoardNews(Context context) {
        this(context, null);
    }

    public KeyBoardNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardNews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 设置键盘的点击事件，返回给调用者
     *
     * @param onClickListener onClickListener
     */
    public void setKbOnClickListener(KeyBoardListener onClickListener) {
        kbListener = onClickListener;
    }

    /**
     * onTextChanged2 receives the full text after each change, onClear follows a clear, and
     * onConfirm gets the text when confirm is pressed.
     */
    public interface KeyBoardListener {
        void onTextChanged2(String text);
        void onClear();
        void onConfirm(String text);
    }


    public void setEditText(TextView editText) {
        this.editText = editText;
        if (editText != null){
            // A watcher is added each time a non-null view is passed; it reads kbListener when the
            // text changes, so a listener set later still receives events.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (kbListener != null) {
                        kbListener.onTextChanged2(editText.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * 初始化
     */
    private void initViews(Context mContext) {
        // 布局填充
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added, so findViewById on this layout can reach the
        // keys below.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.jjb_num_select_panel, null, false);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(mView);

        // 初始化每一个控件
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (Button) findViewById(R.id.btn_clear);

        row00Button = (Button) findViewById(R.id.row_00);
        row01Button = (Button) findViewById(R.id.row_01);
        row02Button = (Button) findViewById(R.id.row_02);

        row10Button = (Button) findViewById(R.id.row_10);
        row11Button = (Button) findViewById(R.id.row_11);
        row12Button = (Button) findViewById(R.id.row_12);

        row20Button = (Button) findViewById(R.id.row_20);
        row21Button = (Button) findViewById(R.id.row_21);
        row22Button = (Button) findViewById(R.id.row_22);

        row30Button = (Button) findViewById(R.id.row_30);
        row31Button = (Button) findViewById(R.id.row_31);
        deleteButton = (ImageButton) findViewById(R.id.row_32);

        // 设置按键监听事件
        setOnClickListener(this);
    }


    /**
     * Hands the listener to each key instead of to the layout; initViews passes this view, so
     * passing another listener sends key clicks there and handleKeyClick no longer runs.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // 设置监听事件
        row00Button.setOnClickListener(listener);
        row01Button.setOnClickListener(listener);
        row02Button.setOnClickListener(listener);

        row10Button.setOnClickListener(listener);
        row11Button.setOnClickListener(listener);
        row12Button.setOnClickListener(listener);

        row20Button.setOnClickListener(listener);
        row21Button.setOnClickListener(listener);
        row22Button.setOnClickListener(listener);

        row30Button.setOnClickListener(listener);
        row31Button.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        clearButton.setOnClickListener(listener);
    }


    /**
     * 处理点击事件
     *
     * @param id
     */
    public void handleKeyClick(int id) {
        // Ids that match no key fall through and do nothing.
        switch (id) {
            case R.id.row_00:
                insertRowText(row00Button);
                break;

            case R.id.row_01:
                insertRowText(row01Button);
                break;

            case R.id.row_02:
                insertRowText(row02Button);
                break;

            case R.id.row_10:
                insertRowText(row10Button);
                break;

            case R.id.row_11:
                insertRowText(row11Button);
                break;

            case R.id.row_12:
                insertRowText(row12Button);
                break;

            case R.id.row_20:
                insertRowText(row20Button);
                break;

            case R.id.row_21:
                insertRowText(row21Button);
                break;

            case R.id.row_22:
                insertRowText(row22Button);
                break;

            case R.id.row_30:
                insertRowText(row30Button);
                break;

            case R.id.row_31:
                insertRowText(row31Button);
                break;

            case R.id.row_32://删除
                deleteLastChar(editText);
                break;
            case R.id.btn_clear://全清
                if(editText!=null){
                    editText.setText("");
                }
                if(kbListener!=null){
                    kbListener.onClear();
                }
                break;
            case R.id.btn_confirm://发送
                // Confirm needs both a listener and a text view, and sends the text as it stands
                // without checking the format again.
                if(kbListener!=null&& editText !=null){
                    kbListener.onConfirm(editText.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        handleKeyClick(view.getId());
    }

    /**
     * 输入
     */
    private void insertRowText(TextView item) {
        // Without a listener, row keys change nothing.
        if (kbListener != null) {
            String buttonText = item.getText().toString().trim();
            appendText(editText, buttonText);
        }
    }



    /**
     * 删除末尾字符
     */
    private void deleteLastChar(TextView textView) {
        // Acts only while the field has focus; empty text is left as it is, but the cursor is
        // still moved to the end.
        if (textView != null && textView.isFocused()) {
            String oldString = textView.getText().toString();
            if (!TextUtils.isEmpty(oldString)) {
                textView.setText(oldString.substring(0, oldString.length() - 1));
            }
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(textView.getText().length());
            }
        }
    }

    private void appendText(TextView textView, String buttonText) {
        try {
            if (textView.isFocused()) {
                String oldString = textView.getText().toString();
                String newString = oldString + buttonText;
                // Accepts one or more digits, an optional dot and at most two more digits: '12.3'
                // + '4' gives '12.34', but a further '5', a leading '.' or a second dot fails and
                // leaves the text unchanged.
                if (newString.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                    textView.setText(newString);
                }
                // The cursor moves to the end even when the new text was rejected.
                if (textView instanceof EditText) {
                    ((EditText) textView).setSelection(textView.getText().length());
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null textView, is printed and the key press is
            // dropped.
            e.printStackTrace();
        }
    }
}
