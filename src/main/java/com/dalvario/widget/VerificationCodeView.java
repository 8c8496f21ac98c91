/*
 * A row of single-character numeric input boxes for a verification code. Typing moves focus to the
 * first empty box, the delete key clears and steps back, and a tap sends focus to the box after
 * the last filled one. When every box is filled, the keyboard is hidden and the listener receives
 * the joined code after a delay. The boxes are built only in onFinishInflate, which runs after
 * inflation from XML, so codeEditTexts is null before that.
 */
package com.dalvario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeView extends LinearLayout {

    private LinearLayout codeContainer;
    // 单个验证码宽高
    private int boxSize;
    // 验证码间隔
    private int boxPadding;
    // 单个验证码背景
    private Drawable boxBackground;
    private float textSize;
    private int textColor;
    // 验证码输入框个数
    private int codeCount;
    // 验证码输入框部件
    private EditText[] codeEditTexts;
    // 用户是否都输入完毕
    // 存在某些验证码是
    // 软键盘输入而右下角打勾的键不响应回调
    private InputCompleteListener inputCompleteListener;
    private Timer showKeyboardTimer;

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        public void onCodeComplete(String codeString);
    }

    private EditText focusedEditText = null;

    /**
     * 获取验证码字符串
     */
    private String getVerificationCode() {
        // The boxes are joined in order with their text trimmed, so empty boxes add nothing and
        // the result can be shorter than codeCount.
        StringBuffer verificationCodes = new StringBuffer();
        for (EditText view : codeEditTexts) {
            verificationCodes.append(view.getText().toString().trim());
        }
        return verificationCodes.toString();
    }

    public int getCheckCodeEtCount() {
        return codeCount;
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Attributes are read after initView, so the boxBackground value from readAttributes
        // replaces the drawable that initView loaded.
        readAttributes(getContext(), attrs, defStyleAttr);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取屏幕宽度
     */
    protected int getScreenWidth() {
        // This is the full width of the default display, not the width of this view.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createEditTexts(getContext(), codeCount, boxSize, boxBackground,
                textColor, textSize);
        addEditTextsToContainer(codeEditTexts);

    }

    /**
     * 创建验证码输入框
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createEditTexts(Context context, int codeCount, int boxSize,
                                 Drawable boxBackground, int textColor, float textSize) {
        codeEditTexts = new EditText[codeCount];
        // The gap assumes four 54 dp boxes and 30 dp outer margins, whatever codeCount and boxSize
        // are. With dpToPx giving 90 for 30 dp and 162 for 54 dp on a 1080 px screen, (1080 - 90 -
        // 90 - 648) / 3 = 84, so neighbouring boxes sit 84 px apart.
        int itemMargin = (getScreenWidth() - DensityUtil.dpToPx(30.0F)
                - DensityUtil.dpToPx(30.0F) - DensityUtil.dpToPx(54.0F) * 4) / 3;

        for (int i = 0; i < codeEditTexts.length; i++) {
            EditText editText = new EditText(context);
            // 通过反射更改光标颜色
            try {
                // This sets TextView's private cursor drawable field. If the reflection fails, the
                // exception is ignored and the default cursor stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, R.drawable.code_ed_cursor);
            } catch (Exception ignored) {
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    boxSize, boxSize);
            // The first box gets the left outer margin and the last box gets the right one. With a
            // single box only the first branch runs, so there is no right outer margin.
            if (i == 0) {
                params.setMargins(DensityUtil.dpToPx(30.0F), 0, itemMargin / 2, 0);
            } else if (i == codeEditTexts.length - 1) {
                params.setMargins(itemMargin / 2, 0, DensityUtil.dpToPx(30.0F), 0);
            } else {
                params.setMargins(itemMargin / 2, 0, itemMargin / 2, 0);
            }

            editText.setLayoutParams(params);
            // getDimension already returns pixels, so the size is applied in pixel units.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editText.setTextColor(textColor);

            // Each box holds at most one character, which is why handleTextChanged treats any
            // non-blank text as a finished digit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    1)});
            editText.setBackgroundDrawable(boxBackground);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(0, DensityUtil.dpToPx(5.0F), 0, DensityUtil.dpToPx(5.0F));
            // 设置tag
            editText.setTag(i);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputStr = s.toString();
                    // This also fires when code clears a box with setText(""), and
                    // handleTextChanged ignores that because the text is blank.
                    handleTextChanged(inputStr, editText);
                }
            });
            editText.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of delete is handled and consumed, so the box's own
                    // deletion does not run and handleDelete clears the text itself.
                    if (keyCode == KeyEvent.KEYCODE_DEL
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String inputStr = editText.getText().toString();
                        handleDelete(inputStr, editText);
                        return true;
                    }
                    return false;
                }
            });
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Scanning from the last box back finds the box after the last filled one.
                    // With four boxes holding "1", "2", "", "", boxes 3 and 2 are skipped as
                    // empty, then box 1 is filled with an empty box after it, so box 2 gets focus.
                    // A filled last box keeps focus on the last box. The touch is always consumed,
                    // so the tapped box never takes focus on its own.
                    for (int i = codeEditTexts.length - 1; i >= 0; i--) {
                        String currCodeString = codeEditTexts[i].getText()
                                .toString();
                        if (i < codeEditTexts.length - 1) {
                            String nextCodeString = codeEditTexts[i + 1]
                                    .getText().toString();
                            if ((!TextUtil.isEmpty(currCodeString) && TextUtil
                                    .isEmpty(nextCodeString))) {
                                codeEditTexts[i + 1].requestFocus();
                                showKeyboard(codeEditTexts[i + 1]);
                                return true;
                            }
                            // Only the last loop step falls back to box 0, so no request for box 0
                            // is pending when a later step finds the box to focus. showKeyboard
                            // ignores calls while a request is pending.
                            if (i == 0) {
                                codeEditTexts[0].requestFocus();
                                showKeyboard(codeEditTexts[0]);
                            }
                        } else {
                            if (!TextUtil.isEmpty(currCodeString)) {
                                codeEditTexts[codeEditTexts.length - 1]
                                        .requestFocus();
                                showKeyboard(codeEditTexts[codeEditTexts.length - 1]);
                                return true;
                            }
                        }
                    }
                    return true;
                }
            });
            codeEditTexts[i] = editText;
        }
        // Focus tracking starts at the first box, so codeCount must be at least 1.
        focusedEditText = codeEditTexts[0];
    }

    public void showKeyboard(final EditText verifEditText) {
        try {
            // A null timer means no request is pending. While one is pending, further calls are
            // dropped, even for a different box.
            if (showKeyboardTimer == null) {
                showKeyboardTimer = new Timer();
                // The request runs 300 ms later on the Timer's thread and forces the keyboard open
                // for the given box.
                showKeyboardTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager imm = (InputMethodManager) verifEditText
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(verifEditText,
                                    InputMethodManager.SHOW_FORCED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing the field lets the next call schedule a new request.
                        showKeyboardTimer = null;
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘并回调监听
     */
    protected void hideKeyboardAndNotify(final EditText verifEditText) {
        // The 300 ms delay lets the last typed digit appear before the keyboard hides. The
        // callback runs on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(verifEditText.getWindowToken(),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                focusedEditText = null;
                // The code is read when the delayed callback runs, so a change made during the 300
                // ms is included.
                if (inputCompleteListener != null) {
                    inputCompleteListener.onCodeComplete(getVerificationCode());
                }
            }
        }, 300);

    }

    /**
     * 处理键盘删除事件
     */
    private void handleDelete(String inputStr, EditText targetEdit) {

        // Example with "1", "2", "" and focus on box 2: delete on the empty box 2 moves focus to
        // box 1 and clears it. Delete on a filled box clears that box and moves focus back without
        // clearing the previous one. An empty box 0 leaves everything as it is.
        if (!TextUtils.isEmpty(inputStr)) {
            targetEdit.setText("");
            int targetIdx = (Integer) targetEdit.getTag() - 1;
            if (targetIdx >= 0) {
                EditText editText = codeEditTexts[targetIdx];
                editText.setFocusable(true);
                editText.requestFocus();
            }
        } else {
            int targetIdx = (Integer) targetEdit.getTag() - 1;
            if (targetIdx >= 0) {
                EditText editText = codeEditTexts[targetIdx];
                editText.setFocusable(true);
                editText.requestFocus();
                editText.setText("");
            }
        }

    }

    /**
     * 处理输入框的文本变化事件
     */
    private void handleTextChanged(String inputStr, final EditText targetEdit) {
        // Blank text, such as from clearing a box, changes nothing.
        if (!inputStr.trim().equals("")) {
            boolean isNext = false;
            // Focus goes to the first empty box anywhere in the row, not just the next one, so a
            // gap left earlier is filled first.
            for (int i = 0; i < codeEditTexts.length; i++) {
                String currCodeString = codeEditTexts[i].getText().toString();
                if (currCodeString.trim().equals("")) {
                    isNext = true;
                    EditText nextEditText = codeEditTexts[i];
                    nextEditText.setFocusable(true);
                    nextEditText.requestFocus();
                    focusedEditText = nextEditText;
                    break;
                }
            }
            // 当所有输入框都填满时回调
            if (!isNext) {
                hideKeyboardAndNotify(targetEdit);
            }
        }
    }

    /**
     * 往容器控件添加验证码输入框
     */
    private void addEditTextsToContainer(EditText[] codeEditTexts2) {
        for (int i = 0; i < codeEditTexts2.length; i++) {
            codeContainer.addView(codeEditTexts2[i]);
        }
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VerificationCodeView, defStyleAttr, 0);
        // Defaults are 4
        // boxes, 48px box size, 12px padding and 18px text, all in raw pixels.
        codeCount = a.getInteger(R.styleable.VerificationCodeView_codeCount, 4);
        // getDimensionPixelOffset truncates the pixel value to an int.
        boxSize = a.getDimensionPixelOffset(R.styleable.VerificationCodeView_boxSize, 48);
        boxPadding = a.getDimensionPixelOffset(R.styleable.VerificationCodeView_boxPadding, 12);
        boxBackground = a.getDrawable(R.styleable.VerificationCodeView_boxBackground);
        textSize = a.getDimension(R.styleable.VerificationCodeView_textSize, 18);
        textColor = a.getColor(R.styleable.VerificationCodeView_textColor, Color.parseColor("#d124e5"));
        // Recycling releases the TypedArray, so it must not be read after this.
        a.recycle();
    }

    public void initView() {
        // 初始化布局
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.verification_code_view, this);
        // The layout is inflated with this view as root, so it is attached here. The container
        // that receives the boxes must have the id ly_verification_code.
        codeContainer = (LinearLayout) view
                .findViewById(R.id.ly_verification_code);
        boxBackground = getContext().getResources().getDrawable(
                R.drawable.verification_edit_bg_focus);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // This uses this view's window token, so it works whichever box has focus.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void focusLastEditText() {
        // This only shows the keyboard for the last box through showKeyboard; it does not request
        // focus.
        focusedEditText = codeEditTexts[codeEditTexts.length - 1];
        showKeyboard(focusedEditText);
    }

    public void showFocusedKeyboard() {
        // focusedEditText is the first box after creation, the box chosen by handleTextChanged
        // while typing, and null once the code is complete.
        showKeyboard(focusedEditText);
    }
}
