/*
 * Dialog-style screen where the user picks one or two reason labels, either to urge the reviewer
 * or to complain to the CEO, and sends them back to the caller. initEvents reads the order part,
 * type and order id from the Intent, picks which layout shows from is_urge, and lets the radio
 * group fill the label grid from the cedit or ceo list. Chosen ids live in selectedLabelIds, which
 * is updated by the adapter's listener or by judageCount's checkbox listener. onClick logs an
 * analytics event for the current type and stage, checks how many ids are chosen and returns them
 * with RESULT_OK. initEvents uses the views and the adapter that initViews creates.
 */
package com.dalvario.modules.dagongloan.examine.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.dagongloan.examine.adapter.ReminderDialogAdapter;
import com.dalvario.modules.finance.dagongloan.examine.model.Cedit;
import com.dalvario.modules.finance.dagongloan.examine.model.Ceo;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 催审核对话框
 */
public class ReminderDialogActivity extends CustomBaseActivity implements View.OnClickListener {
    
    private RadioGroup typeGroup;
    private RadioButton cediButton, ceoButton;
    private TextView tipText, bottomTipText, titleText;
    private Button submitButton;
    private View topLayout, bottomLayout;
    private GridView labelGrid;
    private ReminderDialogAdapter labelAdapter;
    
    /** 
     * 来源类型: 1 资料审核, 2 电审(用于统计事件)
     */
    private int reminderType;
    
    /** 
     * 1 首次催审核, 2 再次催审核员, 3 再次投诉给CEO
     */
    private int reviewStage;
    
    /**
     * Read from the "prderPart" extra and may be null; when it is null no labels load and neither
     * layout's visibility is changed.
     */
    private PrderPart orderPart;
    
    /**
     * Read from the "orderId" extra (0 if absent) and returned unchanged as "loan_order_id".
     */
    private int orderId;
    
    /**
     * Counts checked boxes for judageCount's two-item cap; unlike selectedLabelIds, it is not
     * reset when the radio choice changes.
     */
    private int selectedCount = 0;
    
    /**
     * Label ids kept as strings; cleared on every radio change and replaced outright by the list
     * the adapter reports.
     */
    private List<String> selectedLabelIds = new ArrayList<String>();
    
    private List<String> labelNames = new ArrayList<String>();
    
    /**
     * Built in onClick from selectedLabelIds, for example ids 3 and 7 give "3,7".
     */
    private String selectedLabelIdsText = "";
    
    @Override
    protected void initViews() {
        typeGroup = (RadioGroup) getViewByID(R.id.rremainder_rg);
        cediButton = (RadioButton) getViewByID(R.id.rremainder_b1);
        tipText = (TextView) getViewByID(R.id.reminder_tv_tip);
        submitButton = (Button) getViewByID(R.id.reminder_btn_confim);
        bottomTipText = (TextView) getViewByID(R.id.bottom_tip);
        topLayout = getViewByID(R.id.ll_top);
        bottomLayout = getViewByID(R.id.ll_bottom);
        // The title view's id comes from the R class of another package, not from the app's own R.
        titleText = (TextView) getViewByID(com.daasuu.ei.R.id.title);
        ceoButton =  (RadioButton) getViewByID(R.id.rremainder_b2);
        labelGrid = (GridView) getViewByID(R.id.reminder_gv);
        
        // The submit button is the only view wired to onClick here.
        submitButton.setOnClickListener(this);
        
        labelAdapter = new ReminderDialogAdapter(this);
        labelGrid.setAdapter(labelAdapter);
    }

    /**
     * Reads the extras, sets up the layout, installs the radio listener and then clicks the first
     * option so the grid starts with the cedit labels.
     */
    @Override
    protected void initEvents() {
        orderPart = (PrderPart) getIntent().getSerializableExtra("prderPart");
        reminderType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        
        // The adapter is given orderPart even when it is null.
        labelAdapter.setPartInfo(orderPart);
        
        if (orderPart != null) {
            // is_urge 0 is a first urge: only the bottom layout shows and the stage is fixed at 1.
            // is_urge 1 shows the radio choice and leaves the stage to it. Any other value changes
            // nothing and leaves the stage at 0.
            if (orderPart.is_urge == 0) {
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                reviewStage = 1;
            } else if (orderPart.is_urge == 1) {
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                titleText.setText("再次催审核");
            }
        }
        
        // Each branch switches the adapter between its cedit and ceo modes and rebuilds labelNames
        // from the matching list. Every change then clears the chosen ids.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                switch (checkedId) {
                    case R.id.rremainder_b1:
                        tipText.setText("催催审核员");
                        submitButton.setText("提交给记加班审核员");
                        bottomTipText.setVisibility(View.INVISIBLE);
                        if (orderPart != null && orderPart.lableInfo != null) {
                            List<Cedit> cedit = orderPart.lableInfo.cedit;
                            labelAdapter.setUseCedit(true);
                            labelNames.clear();
                            if (cedit != null && cedit.size() > 0) {
                                for (int i = 0; i < cedit.size(); i++) {
                                    labelNames.add(cedit.get(i).name);
                                }
                                labelAdapter.setItems(labelNames);
                            }
                            // For a repeat urge, choosing the reviewer option means stage 2; the
                            // CEO branch below sets stage 3.
                            if (orderPart.is_urge == 1) {
                                reviewStage = 2;
                            }
                        }
                        break;
                    case R.id.rremainder_b2:
                        tipText.setText("给CEO留言，投诉审核员");
                        bottomTipText.setVisibility(View.VISIBLE);
                        submitButton.setText("提交给记加班CEO");
                        labelAdapter.setUseCedit(false);
                        labelNames.clear();
                        if (orderPart != null && orderPart.lableInfo != null) {
                            List<Ceo> ceo = orderPart.lableInfo.ceo;
                            if (ceo != null && ceo.size() > 0) {
                                for (int i = 0; i < ceo.size(); i++) {
                                    labelNames.add(ceo.get(i).name);
                                }
                                labelAdapter.setItems(labelNames);
                            }
                            if (orderPart.is_urge == 1) {
                                reviewStage = 3;
                            }
                        }
                        break;
                    
                    default:
                        break;
                }
                
                // Clearing here keeps ids from the other label list out of the submission.
                selectedLabelIds.clear();
            }
        });
        
        // The listener is installed before this call, so the click checks the first button and
        // fills the grid with the cedit labels.
        cediButton.performClick();
        // Takes over the adapter's own list of chosen ids whenever the selection changes.
        labelAdapter.setListener(new ReminderDialogAdapter.OnSelectionChangedListener() {
            
            @Override
            public void onSelectionChanged(List<String> selectedLabelIds) {
                ReminderDialogActivity.this.selectedLabelIds = selectedLabelIds;
            }
        });
    }
    
    /**
     * 限制选择标签数量
     */
    public void judageCount(final CheckBox cb, final int position) {
        // position indexes into the cedit list or the ceo list, depending on which radio button is
        // checked, and the chosen label's id is stored as a string.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) {
                    // Caps the selection at two; checking a third box unchecks it again and shows
                    // a toast.
                    if (selectedCount < 2) { 
                        selectedCount ++;
                        if (cediButton.isChecked()) {
                            selectedLabelIds.add(orderPart.lableInfo.cedit.get(position).id + "");
                        } else if (ceoButton.isChecked()){
                            selectedLabelIds.add(orderPart.lableInfo.ceo.get(position).id + "");
                        }
                    } else {
                        cb.setChecked(false);
                        showShortToast("最多只可以选择两项...");
                    }
                } else {
                    selectedCount--;
                    if (cediButton.isChecked()) {
                        // List.remove(Object) drops the first entry equal to this id string.
                        selectedLabelIds.remove(orderPart.lableInfo.cedit.get(position).id + "");
                    } else if (ceoButton.isChecked()){
                        selectedLabelIds.remove(orderPart.lableInfo.ceo.get(position).id + "");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.reminder_dialog_new;
    }

	/**
	 * The event name depends on the type (1 gives "ziliao", 2 gives "dianshen") and on stages 1 to
	 * 3. For example type 2 at stage 3 logs "dgd_shenhe3_dianshen", and any other pair logs
	 * nothing.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (reminderType == 1) {
            switch (reviewStage) {
                case 1:
                    UmActionClick("dgd_shenhe1_ziliao");
                    break;
                case 2:
                    UmActionClick("dgd_shenhe2_ziliao");
                    break;
                case 3:
                    UmActionClick("dgd_shenhe3_ziliao");
                    break;
                
                default:
                    break;
            }
        } else if (reminderType == 2) {
            switch (reviewStage) {
                case 1:
                    UmActionClick("dgd_shenhe1_dianshen");
                    break;
                case 2:
                    UmActionClick("dgd_shenhe2_dianshen");
                    break;
                case 3:
                    UmActionClick("dgd_shenhe3_dianshen");
                    break;
                
                default:
                    break;
            }
        }
        // The event has already been logged even when this check rejects the submission.
        if (selectedLabelIds.size() == 0) {
        	showShortToast("请至少选择一项...");
        } else if (selectedLabelIds.size() > 2) {
        	showShortToast("最多选择两项...");
        } else {
            // Only sizes 1 and 2 reach this point, so the id text is either one id or two ids
            // joined by a comma.
            if (selectedLabelIds.size() == 1) {
                selectedLabelIdsText = selectedLabelIds.get(0);
            } else if (selectedLabelIds.size() == 2) {
                selectedLabelIdsText = selectedLabelIds.get(0) + "," + selectedLabelIds.get(1);
            }
            // The caller reads "type", "part" (the stage), "loan_order_id" and "label_ids".
            Intent intent = new Intent();
            intent.putExtra("type", reminderType);
            intent.putExtra("part", reviewStage);
            intent.putExtra("loan_order_id", orderId);
            intent.putExtra("label_ids", selectedLabelIdsText);
            setResult(RESULT_OK, intent);
            finish();
        }
	}
}
