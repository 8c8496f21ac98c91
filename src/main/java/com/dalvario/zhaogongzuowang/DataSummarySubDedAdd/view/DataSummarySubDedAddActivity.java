/*
 * Lets the user choose which bonus/allowance items or which deduction items apply to a month,
 * depending on the "sub_ded_add" extra. initData loads that month's rows from CalendarDao into
 * subAdds or dedAdds and binds the matching adapter. Checkbox toggles edit is_checked on those
 * in-memory rows and set changed. Saving writes every row back through CalendarDao: the ok button
 * saves at once, while leaving with unsaved changes goes through a confirm dialog in finish.
 * Adding or renaming an item opens DataSummarySubDedAddOneActivity for a result, after which the
 * list is reloaded from the database.
 */
package com.dalvario.zhaogongzuowang.DataSummarySubDedAdd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.modules.licai.Common.Widget.ConfirmDialog;
import com.dalvario.zhaogongzuowang.DataSummarySubDedAdd.presenter.SubDedAddPresenter;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.entity.DedAdd;
import com.dalvario.zhaogongzuowang.entity.SubAdd;

import java.util.ArrayList;
import java.util.List;

/**
 * 补贴项/扣款项一级选择
 */
public class DataSummarySubDedAddActivity extends BaseActivity implements
		View.OnClickListener, ItemRemoveListener {
	private View backView;
	private TextView titleView;
	private ImageView cancelView;
	private TextView okView;
	private ListView listView;
	private RelativeLayout addOneLayout;

	/**
	 * Only one of the two lists is used, chosen by subDedAddType. The adapters read these fields
	 * on every call, so reassigning a list after a reload is picked up by notifyDataSetChanged.
	 */
	private List<SubAdd> subAdds = new ArrayList<SubAdd>();
	private List<DedAdd> dedAdds = new ArrayList<DedAdd>();

	private SubDedAddPresenter presenter;

	/**
	 * The month key passed to every CalendarDao query and update, and forwarded to the add and
	 * rename screens.
	 */
	private String month;
	private String curWorkTimeType;
	/**
	 * Either "sub_add" or "ded_add", compared ignoring case; it picks the title, the list, the
	 * adapter and the save path.
	 */
	private String subDedAddType;

	/**
	 * changed is set by any checkbox toggle and saved by the ok button; together they decide
	 * whether finish prompts before closing.
	 */
	private boolean changed = false;
	private boolean saved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_my_ot_sum_two_sub_add);
		initViews();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initViews() {
		backView = findViewById(R.id.v_back);
		titleView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_add_title);
		cancelView = (ImageView) findViewById(R.id.tv_my_ot_sum_two_sub_add_cancel);
		okView = (TextView) findViewById(R.id.tv_my_ot_sum_two_sub_add_ok);
		listView = (ListView) findViewById(R.id.lv_my_ot_sum_two_sub_add_list);
		addOneLayout = (RelativeLayout) findViewById(R.id.rl_lv_my_ot_sum_two_sub_add_one);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		month = intent.getStringExtra("month");
		curWorkTimeType = intent.getStringExtra("curWorkTimeType");
		subDedAddType = intent.getStringExtra("sub_ded_add");

		presenter = new SubDedAddPresenter(this, this);

		okView.setOnClickListener(this);
		backView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		// Any other value leaves the list without an adapter and the title unset, and saveItems
		// and onActivityResult then do nothing.
		if (subDedAddType.equalsIgnoreCase("sub_add")) {
			titleView.setText("奖金/补贴项");
			subAdds = CalendarDao.querySubAdds(month);
			listView.setAdapter(subAdapter);
		} else if (subDedAddType.equalsIgnoreCase("ded_add")) {
			titleView.setText("扣款项");
			dedAdds = CalendarDao.queryDedAdds(month);
			listView.setAdapter(dedAdapter);
		}
		addOneLayout.setOnClickListener(this);
	}

	/**
	 * Writes every row, checked or not, one update per row, so the stored is_checked values match
	 * what is on screen.
	 */
	private void saveItems() {
		if (subDedAddType.equalsIgnoreCase("sub_add")) {
			for (int i = 0; i < subAdds.size(); i++) {
				CalendarDao.updateSubAdd(subAdds.get(i), month);
			}
		} else if (subDedAddType.equalsIgnoreCase("ded_add")) {
			for (int i = 0; i < dedAdds.size(); i++) {
				CalendarDao.updateDedAdd(dedAdds.get(i), month);
			}
		}
	}

	@Override
	public void finish() {
		// Example: the user toggles one box (changed true) and presses back (saved false), so the
		// dialog opens; after pressing ok, saved is true and super.finish runs with no prompt.
		if (!saved && changed) {
			showConfirmDialog("是否保存本次选择", "请选择", new ConfirmDialog.OnDialogClickListener() {
						@Override
						public void onConfirm() {
							// Clearing changed before calling finish again makes that second call
							// take the super.finish branch instead of reopening the dialog.
							changed = false;
							saved = false;
							saveItems();
							finish();
						}

						@Override
						public void onCancel() {
							confirmDialog.dismiss();
							changed = false;
							saved = false;
							finish();
						}

					});
			// The labels are set after showConfirmDialog returns, through static fields on
			// ConfirmDialog.
			ConfirmDialog.negativeButton.setText("不保存");
			ConfirmDialog.positiveButton.setText("保存");
		} else {
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_back :
			case R.id.tv_my_ot_sum_two_sub_add_cancel :
				finish();
				break;
			case R.id.tv_my_ot_sum_two_sub_add_ok :
				saved = true;
				saveItems();
				finish();
				break;
			case R.id.rl_lv_my_ot_sum_two_sub_add_one :
				Intent intent = new Intent();
				intent.putExtra("sub_ded_add", subDedAddType);
				intent.putExtra("month", month);
				intent.setClass(this, DataSummarySubDedAddOneActivity.class);
				// Request code 100 is shared by add and rename, and onActivityResult does not
				// distinguish them.
				startActivityForResult(intent, 100);
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, replacing the list object, so checkbox
		// edits not yet saved give way to the stored values.
		if (subDedAddType.equalsIgnoreCase("sub_add")) {
			subAdds = CalendarDao.querySubAdds(month);
			subAdapter.notifyDataSetChanged();
		} else if (subDedAddType.equalsIgnoreCase("ded_add")) {
			dedAdds = CalendarDao.queryDedAdds(month);
			dedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * getItem and getItemId return placeholders; rows are identified only by their position in
	 * subAdds.
	 */
	BaseAdapter subAdapter = new BaseAdapter() {

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return subAdds.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, so each row starts unchecked in the default
			// color and only checked rows need their state set.
			View rowView = LayoutInflater.from(DataSummarySubDedAddActivity.this)
					.inflate(R.layout.jjb_my_ot_sum_two_ded_add_item, null);
			RelativeLayout rl = (RelativeLayout) rowView
					.findViewById(R.id.rl_my_ot_sum_two_ded_sub_add_item);
			TextView imgView = (TextView) rowView
					.findViewById(R.id.tv_my_ot_sum_two_sub_add_item_img);
			final TextView nameView = (TextView) rowView
					.findViewById(R.id.tv_my_ot_sum_two_sub_add_item);
			CheckBox checkBox = (CheckBox) rowView
					.findViewById(R.id.cb_my_ot_sum_two_sub_add_item);
			nameView.setText(subAdds.get(position).item_name);
			// The stored state is applied before the listener is attached, so restoring a checked
			// row does not fire the listener and mark changed.
			if (subAdds.get(position).is_checked == 1) {
				checkBox.setChecked(true);
				nameView.setTextColor(getResources().getColor(
						R.color.dgq_top_all));
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					changed = true;
					if (isChecked) {
						subAdds.get(position).is_checked = 1;
						nameView.setTextColor(getResources().getColor(
								R.color.dgq_top_all));
					} else {
						subAdds.get(position).is_checked = 0;
						nameView.setTextColor(getResources().getColor(
								R.color.color_1A1A1A));
					}
				}
			});
			// Only rows whose item code is above 19 and not 2298 get the plain background, the
			// visible marker and a click that opens the rename screen with subOrded 0.
			if (subAdds.get(position).item > 19 && subAdds.get(position).item != 2298) {
				rl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_white_background_no_stroke));
				imgView.setVisibility(View.VISIBLE);
				rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("sub_ded_add", "sub_ded_modify_name");
						intent.putExtra("item_name", subAdds.get(position).item_name);
						intent.putExtra("item", subAdds.get(position).item);
						intent.putExtra("month", month);
						intent.putExtra("subOrded", 0);
						intent.setClass(DataSummarySubDedAddActivity.this,DataSummarySubDedAddOneActivity.class);
						startActivityForResult(intent, 100);
					}
				});
			}
			return rowView;
		}
	};

	BaseAdapter dedAdapter = new BaseAdapter() {

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return dedAdds.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = LayoutInflater.from(DataSummarySubDedAddActivity.this)
					.inflate(R.layout.jjb_my_ot_sum_two_ded_add_item, null);
			RelativeLayout rl = (RelativeLayout) rowView
					.findViewById(R.id.rl_my_ot_sum_two_ded_sub_add_item);
			TextView imgView = (TextView) rowView
					.findViewById(R.id.tv_my_ot_sum_two_sub_add_item_img);
			final TextView nameView = (TextView) rowView
					.findViewById(R.id.tv_my_ot_sum_two_sub_add_item);
			CheckBox checkBox = (CheckBox) rowView
					.findViewById(R.id.cb_my_ot_sum_two_sub_add_item);
			// A long press asks the presenter to remove the item only when position is above 19,
			// the index is in range and the item code is not 2298; the result comes back through
			// onItemRemoved. Returning true consumes the long click in every case.
			rl.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (position > 19) {
						if (dedAdds.size() > position
								&& dedAdds.get(position).item != 2298) {
							if (subDedAddType.equalsIgnoreCase("ded_add")) {
								presenter.removeItem(month, dedAdds.get(position).item);
							}
						}
					}
					return true;
				}
			});
			nameView.setText(dedAdds.get(position).item_name);
			if (dedAdds.get(position).is_checked == 1) {
				checkBox.setChecked(true);
				nameView.setTextColor(getResources().getColor(R.color.dgq_top_all));
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					changed = true;
					if (isChecked) {
						dedAdds.get(position).is_checked = 1;
						nameView.setTextColor(getResources().getColor(
								R.color.dgq_top_all));
					} else {
						dedAdds.get(position).is_checked = 0;
						nameView.setTextColor(getResources().getColor(
								R.color.color_1A1A1A));
					}
				}
			});
			// Unlike the allowance list, this test has no 2298 exclusion, and renaming sends
			// subOrded 1 instead of 0.
			if (dedAdds.size() > position && dedAdds.get(position).item > 19) {
				rl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_white_background_no_stroke));
				imgView.setVisibility(View.VISIBLE);
				rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("sub_ded_add", "sub_ded_modify_name");
						intent.putExtra("item_name", dedAdds.get(position).item_name);
						intent.putExtra("item", dedAdds.get(position).item);
						intent.putExtra("month", month);
						intent.putExtra("subOrded", 1);
						intent.setClass(DataSummarySubDedAddActivity.this,DataSummarySubDedAddOneActivity.class);
						startActivityForResult(intent, 100);
					}
				});
			}
			return rowView;
		}
	};

	/**
	 * Called by the presenter after a removal; it only shows a toast and does not reload the list
	 * itself.
	 */
	@Override
	public void onItemRemoved() {
		showToast("移除成功");
	}

}
