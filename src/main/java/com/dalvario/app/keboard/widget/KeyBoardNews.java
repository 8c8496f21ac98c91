/*
 * A numeric keypad view that inflates a panel of eleven text keys, an image delete key, and clear
 * and confirm buttons, then routes every key click through onClick to onKeyPressed. Text keys
 * append their label to the TextView given to setEditText, but only while that view has focus, a
 * KeyboardListener is set, and the result is still a number with at most two decimals. Delete,
 * clear and confirm act on the same view, and the listener hears each text change, each clear and
 * each confirm. Both setEditText and setKbOnClickListener are needed before use, because actions
 * that depend on either one silently do nothing while it is unset.
 */
package com.dalvario.app.keboard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KeyBoardNews extends LinearLayout implements View.OnClickListener {

    private Button row00Button;
    private Button row01Button;
    private Button row02Button;
    private Button row10Button;
    private Button row11Button;
    private Button row12Button;
    private Button row20Button;
    private Button row21Button;
    private Button row22Button;
    private Button row30Button;
    private Button row31Button;
    private ImageButton row32Button;
    private Button confirmButton;
    private Button clearButton;
    /**
     * Besides receiving events, this gates typing: appendButtonText appends nothing while it is
     * null, though delete and clear still change inputView.
     */
    private KeyboardListener kbListener;
    /**
     * Target of every edit; it stays null until setEditText, and delete, clear and confirm then
     * skip it.
     */
    private TextView inputView;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public KeyBoardNews(Context context) {
        this(context, null);
    }


    public KeyBoardNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public KeyBoardNews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setKbOnClickListener(KeyboardListener kbListener) {
        this.kbListener = kbListener;
    }


    /**
     * Each call adds another TextWatcher and never removes one, so binding the same view twice
     * reports every change twice. The watcher reads kbListener at change time, so the listener may
     * be set after this call. It passes the view's whole current text, including changes made by
     * the clear key.
     */
    public void setEditText(final TextView view) {
        this.inputView = view;
        if (inputView != null) {
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (kbListener != null) {
                        kbListener.onTextChanged(view.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel is inflated without a parent, so its root carries no layout params of its own;
        // the next line gives it explicit full-size params before adding it.
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.jjb_num_select_panel, null, false);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(layout);

        // findViewById searches this view's children, so these lookups only succeed after the
        // panel is added above.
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
        // row_32 is the only ImageButton; onKeyPressed treats it as the delete key.
        row32Button = (ImageButton) findViewById(R.id.row_32);

        // This calls the overridden setOnClickListener below, so this view becomes the handler of
        // every key rather than of the container itself.
        setOnClickListener(this);
    }

    /**
     * The given listener goes to all fourteen keys and never to the container, so tapping the
     * space between keys triggers nothing.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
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
        row32Button.setOnClickListener(listener);

        confirmButton.setOnClickListener(listener);
        clearButton.setOnClickListener(listener);
    }

    /**
     * Public, so a caller can also drive the keypad by id without a real click; ids that match no
     * key fall to default and do nothing.
     */
    public void onKeyPressed(int viewId) {
        switch (viewId) {
            case R.id.row_00:
                appendButtonText(row00Button);
                break;
            case R.id.row_01:
                appendButtonText(row01Button);
                break;
            case R.id.row_02:
                appendButtonText(row02Button);
                break;
            case R.id.row_10:
                appendButtonText(row10Button);
                break;
            case R.id.row_11:
                appendButtonText(row11Button);
                break;
            case R.id.row_12:
                appendButtonText(row12Button);
                break;
            case R.id.row_20:
                appendButtonText(row20Button);
                break;
            case R.id.row_21:
                appendButtonText(row21Button);
                break;
            case R.id.row_22:
                appendButtonText(row22Button);
                break;
            case R.id.row_30:
                appendButtonText(row30Button);
                break;
            case R.id.row_31:
                appendButtonText(row31Button);
                break;
            case R.id.row_32:
                deleteLast(inputView);
                break;
            // Setting the empty text fires the watcher's onTextChanged with "" before onClear is
            // called.
            case R.id.btn_clear:
                if (inputView != null) {
                    inputView.setText("");
                }
                if (kbListener != null) {
                    kbListener.onClear();
                }
                break;
            // Confirm is reported only when both the listener and the input view are set;
            // otherwise the press is dropped.
            case R.id.btn_confirm:
                if (kbListener != null) {
                    if (inputView != null) {
                        kbListener.onConfirm(inputView.getText().toString());
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The analytics tracking call runs before the key is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        onKeyPressed(v.getId());
    }

    /**
     * The label is trimmed before appending. The listener must be set even though the append
     * itself does not use it.
     */
    private void appendButtonText(TextView button) {
        if (kbListener != null) {
            String textValue = button.getText().toString().trim();
            appendText(this.inputView, textValue);
        }
    }

    /**
     * Only a focused view is edited. For example, "12.5" becomes "12."; on an empty text nothing
     * is removed. An EditText's cursor is then moved to the end.
     */
    private void deleteLast(TextView view) {
        if (view != null) {
            if (view.isFocused()) {
                String curStr = view.getText().toString();
                if (!TextUtil.isEmpty(curStr)) {
                    StringBuilder stringBuilder = new StringBuilder(curStr);
                    stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    view.setText(stringBuilder.toString());
                }
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(view.getText().length());
                }
            }
        }
    }

    /**
     * The candidate is the current text plus the key's label, and it is applied only if the whole
     * string matches. For example, "12" plus "." gives "12." (kept), "12.34" plus "5" gives
     * "12.345" (rejected, three decimals), "" plus "." gives "." (rejected, a digit must come
     * first), and "1." plus "." gives "1.." (rejected). On an EditText the cursor moves to the end
     * even when the key is rejected.
     */
    private void appendText(TextView view, String str) {
        try {
            if (view.isFocused()) {
                String curStr = view.getText().toString();
                curStr = curStr + str;
                // digits with at most one decimal point and two decimals
                if (curStr.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                    view.setText(curStr);
                }
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(view.getText().length());
                }
            }
        } catch (Exception e) {
            // Any exception thrown above is only printed, and the text stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * onTextChanged receives the full text after every change, onConfirm the text at the moment of
     * confirming, and onClear fires after the field has been emptied.
     */
    public interface KeyboardListener {
        void onTextChanged(String text);

        void onConfirm(String text);

        void onClear();
    }

}
