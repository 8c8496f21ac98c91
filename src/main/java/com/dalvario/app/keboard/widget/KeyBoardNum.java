/*
 * A numeric keypad view that inflates a panel of eleven text keys, an image delete key, and clear
 * and confirm buttons, and maps a key's view id to a string. getKeyValue returns a text key's
 * current label and stores it in selectedValue, or returns a command word for the delete, clear
 * and confirm keys. initView wires no listeners, so keys stay inert until the owner calls
 * setOnClickListener. Passing this view itself makes onClick resolve each pressed key, and that
 * only updates selectedValue. A caller that passes its own listener must call getKeyValue with the
 * clicked view's id to read the key.
 */
package com.dalvario.app.keboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义数字选择器
 */
public class KeyBoardNum extends LinearLayout implements View.OnClickListener {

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
     * Package-private and starting at "0", this holds the label of the last text key resolved.
     * Command keys and unknown ids leave it unchanged.
     */
    String selectedValue = "0";

    /**
     * Each constructor calls initView directly; no three-argument constructor is provided.
     */
    public KeyBoardNum(Context context, AttributeSet xmlAttributes) {
        super(context, xmlAttributes);
        initView(context);
    }

    public KeyBoardNum(Context context) {
        super(context);
        initView(context);
    }

    /**
     * These getters read the button's label at call time, so a key's value is whatever text the
     * layout or later code gives it.
     */
    public String getRow00text() {
        return row00Button.getText().toString();
    }

    public String getRow01text() {
        return row01Button.getText().toString();
    }

    public String getRow02text() {
        return row02Button.getText().toString();
    }

    public String getRow10text() {
        return row10Button.getText().toString();
    }

    public String getRow11text() {
        return row11Button.getText().toString();
    }

    public String getRow12text() {
        return row12Button.getText().toString();
    }

    public String getRow20text() {
        return row20Button.getText().toString();
    }

    public String getRow21text() {
        return row21Button.getText().toString();
    }

    public String getRow22text() {
        return row22Button.getText().toString();
    }

    public String getRow30text() {
        return row30Button.getText().toString();
    }

    public String getRow31text() {
        return row31Button.getText().toString();
    }

    /**
     * No click listeners are attached here.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel is inflated once and added as a child filling this view; its keys are the ones
        // found below.
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.jjb_num_select_panel, null);
        // Explicit params are needed because the panel was inflated without a parent and has none
        // of its own.
        layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.addView(layout);

        // These lookups search the panel added above, so they must come after addView.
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
        row32Button = (ImageButton) findViewById(R.id.row_32);
    }

    /**
     * The same listener is set on all fourteen keys and never on the container. Passing this
     * routes each key press to onClick below.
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
     * For example, pressing row_11 labelled "5" stores and returns "5"; pressing row_32 next
     * returns "del" while selectedValue stays "5". An id that matches no key returns "".
     */
    public String getKeyValue(int viewId) {
        switch (viewId) {
            case R.id.row_00:
                selectedValue = getRow00text();
                break;

            case R.id.row_01:
                selectedValue = getRow01text();
                break;

            case R.id.row_02:
                selectedValue = getRow02text();
                break;

            case R.id.row_10:
                selectedValue = getRow10text();
                break;

            case R.id.row_11:
                selectedValue = getRow11text();
                break;

            case R.id.row_12:
                selectedValue = getRow12text();
                break;

            case R.id.row_20:
                selectedValue = getRow20text();
                break;

            case R.id.row_21:
                selectedValue = getRow21text();
                break;

            case R.id.row_22:
                selectedValue = getRow22text();
                break;

            case R.id.row_30:
                selectedValue = getRow30text();
                break;

            case R.id.row_31:
                selectedValue = getRow31text();
                break;

            // command keys are returned without changing the selected value
            case R.id.row_32:
                return "del";

            case R.id.btn_clear:
                return "clear";

            case R.id.btn_confirm:
                return "confirm";

            default:
                return "";
        }
        // This is reached only from the text-key cases, which break out of the switch instead of
        // returning.
        return selectedValue;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The returned string is discarded; the only effect is the update to selectedValue.
        getKeyValue(v.getId());
    }
}
