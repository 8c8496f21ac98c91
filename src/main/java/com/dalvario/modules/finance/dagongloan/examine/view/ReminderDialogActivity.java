/*
 * Lets the user pick up to two recipients for an examine reminder and hands the choice back to the
 * calling screen as an activity result. initViews binds the views and attaches a
 * ReminderDialogAdapter to the grid. initEvents reads the order part, order id and type from the
 * intent, picks the layout from is_urge, and wires the radio group that swaps the grid between
 * reviewer and CEO names. Selections flow into selectedIds, and onClick validates them, joins them
 * into label_ids and finishes.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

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
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.examine.adapter.ReminderDialogAdapter;
import com.dalvario.modules.finance.dagongloan.examine.model.Cedit;
import com.dalvario.modules.finance.dagongloan.examine.model.Ceo;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialogActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener{
	private RadioButton reviewerButton,ceoButton;

	private TextView tipText,bottomTip;
	private Button confirmBtn;
	private RadioGroup rGroup;
	private int part;//1：初审，2：再审，3：终审
	private PrderPart orderPart;
	/**
	 * Read from the intent; 1 or 2 picks which event set onClick reports, and any other value
	 * reports none.
	 */
	private int type;
	private int orderId;
	private String labelIds="";
	/**
	 * Kept only by judageCount to cap the checked boxes at two.
	 */
	private int selectedCount=0;
	private List<String> selectedIds = new ArrayList<String>();//上传id
	private List<String> names = new ArrayList<String>();
	private GridView gridView;
	private View topLayout,bottomLayout;
	private ReminderDialogAdapter adapter;
	private TextView titleText;



	@Override
	protected int getLayoutID() {
		return R.layout.reminder_dialog_new;
	}

	@Override
	protected void initViews() {
		rGroup=getViewByID(R.id.rremainder_rg);
		reviewerButton=getViewByID(R.id.rremainder_b1);

		tipText=getViewByID(R.id.reminder_tv_tip);
		confirmBtn=getViewByID(R.id.reminder_btn_confim);

		bottomTip = (TextView) getViewByID(R.id.bottom_tip);
		topLayout = getViewByID(R.id.ll_top);
		bottomLayout = getViewByID(R.id.ll_bottom);
		titleText = getViewByID(com.daasuu.ei.R.id.title);
		ceoButton = getViewByID(R.id.rremainder_b2);

		gridView  = getViewByID(R.id.reminder_gv);
		confirmBtn.setOnClickListener(this);


		adapter  = new ReminderDialogAdapter(this);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		//选择提交人
		orderPart=(PrderPart)getIntent().getSerializableExtra("prderPart");
		type = getIntent().getIntExtra("type",0);
		orderId = getIntent().getIntExtra("orderId", 0);

		adapter.setPartInfo(orderPart);

		// is_urge 0 is a first reminder: only the bottom layout shows and part is fixed at 1.
		// is_urge 1 shows the recipient choice and leaves part to the radio listener. With a null
		// orderPart or any other is_urge, part stays 0.
		if (orderPart!=null){
			if (orderPart.is_urge == 0){
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				part = 1;
			}else if (orderPart.is_urge == 1){
				topLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				titleText.setText("再次催审核");
			}
		}


		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(android.widget.RadioGroup radioGroup, int i) {
				SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup,i);
				switch (i){
				case R.id.rremainder_b1:
					tipText.setText("催催审核员");
					confirmBtn.setText("提交给记加班审核员");
					bottomTip.setVisibility(View.INVISIBLE);
					if (orderPart!=null) {
						if (orderPart.lableInfo!=null){
							List<Cedit> cedits = orderPart.lableInfo.cedit;
							adapter.setUseCedit(true);
							names.clear();
							// With no reviewers, setItems is skipped, so the adapter receives no
							// new list.
							if (cedits!=null&&cedits.size()>0) {
								for(int i1 = 0 ;i1<cedits.size();i1++){
									names.add(cedits.get(i1).name);
								}
								adapter.setItems(names);
							}

							// On a repeat reminder, picking reviewers sets part 2; the CEO branch
							// sets part 3.
							if (orderPart.is_urge==1) {
								part = 2;
							}

						}
					}
					break;
				case R.id.rremainder_b2:
					tipText.setText("给CEO留言，投诉审核员");
					bottomTip.setVisibility(View.VISIBLE);
					confirmBtn.setText("提交给记加班CEO");
					adapter.setUseCedit(false);
					names.clear();
					if (orderPart!=null) {
						if (orderPart.lableInfo!=null) {
							List<Ceo> ceos = orderPart.lableInfo.ceo;
							if (ceos != null && ceos.size() > 0) {
								for(int i1 = 0 ;i1<ceos.size();i1++){
									names.add(ceos.get(i1).name);
								}
								adapter.setItems(names);
							}
							if (orderPart.is_urge==1){
								part=3;
							}

						}
					}
					break;
				}
				// Clearing here keeps ids chosen under one radio option from being submitted under
				// the other.
				selectedIds.clear();
			}
		});

		// Clicking reviewerButton fires the listener above, so the reviewer list is loaded before the user
		// acts.
		reviewerButton.performClick();


		adapter.setOnSelectionChangedListener(new ReminderDialogAdapter.OnSelectionChangedListener() {
			@Override
			public void onSelectionChanged(List<String> selectedItems) {
				// The adapter's list replaces selectedIds, so later clears and the submit in
				// onClick act on that list.
				selectedIds = selectedItems;

			}
		});
	}

	/**
	 * Attaches a listener to the grid checkbox at index that caps checked boxes at two: a third
	 * check is undone and a toast is shown, while unchecking decrements the count and removes the
	 * id. The id comes from the cedit or ceo list depending on which radio button is checked.
	 * orderPart and lableInfo must therefore be non-null, and index must be valid for that list.
	 */
	public void judageCount(CheckBox checkBox, final int index){
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton compoundButton,final boolean isCheck) {
				SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
				if (isCheck) {
					if (selectedCount < 2) {
						selectedCount++;
							if (reviewerButton.isChecked()) {
								selectedIds.add(orderPart.lableInfo.cedit.get(index).id + "");
							} else if (ceoButton.isChecked()) {
								selectedIds.add(orderPart.lableInfo.ceo.get(index).id + "");
							}
					}else{
						checkBox.setChecked(false);
						showShortToast("最多只可以选择两项...");
					}
				} else {
				selectedCount--;
				if (reviewerButton.isChecked()) {
				selectedIds.remove(orderPart.lableInfo.cedit.get(index).id+"");
			}else if (ceoButton.isChecked()){
				selectedIds.remove(orderPart.lableInfo.ceo.get(index).id+"");
				}
			}
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// Events are sent before validation, so a rejected tap is still reported; part 0 sends
		// none.
		if (type==1){
			switch (part){
				case 1:
					UmActionClick("dgd_shenhe1_ziliao");
					break;
				case 2:
					UmActionClick("dgd_shenhe2_ziliao");
					break;
				case 3:
					UmActionClick("dgd_shenhe3_ziliao");
					break;
			}
		}else if (type==2){
			switch (part){
				case 1:
					UmActionClick("dgd_shenhe1_dianshen");
					break;
				case 2:
					UmActionClick("dgd_shenhe2_dianshen");
					break;
				case 3:
					UmActionClick("dgd_shenhe3_dianshen");
					break;
			}
		}
		// Only one or two ids pass, and the result carries type, part, order id and label_ids back
		// to the caller.
		if (selectedIds.size()==0){
			showShortToast("请至少选择一项...");
		}else if(selectedIds.size()>2){
			showShortToast("最多选择两项...");
		}else {
			if (selectedIds.size() == 1) {
				labelIds = selectedIds.get(0);
			} else if (selectedIds.size() == 2) {
				// For example, ids "12" and "34" become "12,34".
				labelIds = selectedIds.get(0) + "," + selectedIds.get(1);
			}
			Intent intent2=new Intent();
			intent2.putExtra("type", type);
			intent2.putExtra("part", part);
			intent2.putExtra("loan_order_id", orderId);
			intent2.putExtra("label_ids", labelIds);
			setResult(RESULT_OK, intent2);
			finish();
		}
	}
}
