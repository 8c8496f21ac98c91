/*
 * Lets the user pick a province and then a city from one list, and returns the choice as a
 * DialogModel through setActicityResult. initEvents reads the "dialogModel" extra and loads
 * provinces from the "ProvinceCitys" data table when formWithHold is set, or from CityXmlParser
 * otherwise. It then applies any preset names and fills the list, and refreshList rebuilds the
 * rows according to isProvinceLevel. A province tap records it and switches to city level, a city
 * tap fills the result and finishes, and the close button or back key return the result as it
 * stands.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.finance.dagongloan.data.CityXmlParser;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.companyaddress.CompanyAddressAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 公司城市Activity
 */
public class CompanyAddressActivity extends CustomBaseActivity implements OnClickListener {

	private LinearLayout rootLayout;
	private TextView provinceText;
	private TextView cityText;
	private AutoListView listView;
	private View closeButton;
	private View provinceLayout;
	private View cityLayout;
	private TextView titleText;

	private List<Province> provinces;
	private List<DialogModel> items;
	private CompanyAddressAdapter adapter;

	/**
	 * Despite the names, provinceId and cityId hold the selected display names (the models'
	 * description text), not ids.
	 */
	private String provinceId;
	private String cityId;
	private DialogModel result;
	/**
	 * Model position of the chosen province, passed to buildCityModels to build the city rows.
	 */
	private int selectedProvincePosition;
	/**
	 * Index of the chosen province in provinces, used to look up the picked city's code.
	 */
	private int selectedProvinceIndex;
	/**
	 * True while the list shows provinces; decides what a row tap does and what refreshList
	 * builds.
	 */
	private boolean isProvinceLevel;
	private DialogModel dialogParams;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanuserinfo_company_address;
	}

	@Override
	protected void initViews() {
		// 取消动画效果
		setIsShowAnimation(false);
		// 描述：进入动画效果
		this.overridePendingTransition(R.anim.lc_pop_enter,0);
		
		
		provinceText = (TextView) getViewByID(R.id.userinfo_companyaddress_tv_select_province);
		closeButton = getViewByID(R.id.userinfo_companyaddress_fl_close);
		cityText = (TextView) getViewByID(R.id.userinfo_companyaddress_tv_select_city);
		listView = (AutoListView) getViewByID(R.id.userinfo_companyaddress_alv_select);
		provinceLayout = getViewByID(R.id.userinfo_companyaddress_v_select_province);
		cityLayout = getViewByID(R.id.userinfo_companyaddress_v_select_city);
		rootLayout = (LinearLayout) getViewByID(R.id.userinfo_companyaddress_ll);
		titleText = (TextView) getViewByID(R.id.tv_address_title);

	}

	@Override
	protected void initEvents() {
		result = new DialogModel();
		dialogParams = (DialogModel) getIntentObject("dialogModel",true);
		// formWithHold picks the data source here, the code field copied into the result (code
		// rather than id) and the title text.
		if (dialogParams.formWithHold) {
			provinces = (List<Province>) baseApp.getDataTable("ProvinceCitys", true);
		}else
		{
			try {
				// On a parse failure the exception is only printed and provinces stays unset.
				provinces = CityXmlParser.parseProvinces(context);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the window to the full screen before the content is pushed down by padding; a
		// 1920 px tall screen gives 1920/3 + 50 = 690 px of top padding.
		lp.width = mScreenWidth;
		lp.height = mScreenHeight;
		window.setAttributes(lp);

		// 描述：内容距顶边距长度为(手机高度/3 + 50)
		rootLayout.setPadding(0, mScreenHeight/3+50, 0, 0);			

		//初始化城市界面
		applyInitialSelection();
		
		// 返回参数所需
		result.provincesid = provinceId;
		// Seeds the result with the preset names and codes, so closing without a new pick returns
		// what came in; applyInitialSelection must already have run for provinceId and cityId to
		// be set.
		result.cityid = cityId;
		result.CityCode = dialogParams.CityCode;
		result.ProvinceCode = dialogParams.ProvinceCode;
		items = new ArrayList<DialogModel>();
		provinceText.setVisibility(View.VISIBLE);
		provinceLayout.setVisibility(View.VISIBLE);
		cityText.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		items.addAll(DialogDataHelper.buildProvinceModels(provinces));
		// Matches the preset province name against the rows so that tapping the city header first
		// shows that province's cities; with no match or no preset, both selection fields stay 0.
		for (int j = 0; provinceId != null && j < items.size(); j++) {
			if (provinceId.equals(items.get(j).description)) {
				selectedProvincePosition = items.get(j).position;
				selectedProvinceIndex = j;
				break;
			}
		}
		adapter = new CompanyAddressAdapter(items, R.layout.company_address_item);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
				if (items != null) {
					if (isProvinceLevel) {
						// 省级界面
						provinceId = items.get(i).description;
						selectedProvincePosition = items.get(i).position;
						provinceText.setText(provinceId);
						cityText.setText("");
						cityText.setHint("请选择");
						provinceLayout.setVisibility(View.GONE);
						cityText.setVisibility(View.VISIBLE);
						cityLayout.setVisibility(View.VISIBLE);
						isProvinceLevel = false;
						
						
						// Indexes provinces with the tapped row i, so the province rows must line
						// up one to one with the provinces list.
						if (dialogParams.formWithHold) {
							selectedProvinceIndex = i;
							result.ProvinceCode = provinces.get(i).code;
						} else {
							selectedProvinceIndex = i;
							result.ProvinceCode = provinces.get(i).id;
						}
						refreshList();

					} else {
						// 市级界面
                        cityId = items.get(i).description;
                        result.provincesid = provinceId;
                        result.cityid = cityId;
						if (dialogParams.formWithHold) {
							// Row i is used directly as an index into the chosen province's citys
							// list, which the city rows are expected to follow in order.
							result.CityCode = provinces.get(selectedProvinceIndex).citys.get(i).code;
						} else {
							result.CityCode = provinces.get(selectedProvinceIndex).citys.get(i).id;
						}
                        setActicityResult(result);
						finish();
					}
				}
			}
		});
		// Set only now, after the listener is in place, and refreshList then clears and rebuilds
		// the province rows added above.
		isProvinceLevel = true;
		refreshList();
		setOnClickListener(this, provinceText, closeButton, cityText);
	}
	
	/**
	 * 刷新城市数据
	 */
	private void refreshList() {
		adapter.setAddressValues(isProvinceLevel, provinceId, cityId);
		// Province level swaps rows without animation; city level slides the list in from the
		// right over 300 ms.
		if (isProvinceLevel) {
			items.clear();
			items.addAll(DialogDataHelper.buildProvinceModels(provinces));
			adapter.notifyDataSetChanged();
		} else {
			Animation ce = AnimationUtils.loadAnimation(this, R.anim.dgq_in_from_right);
			ce.setDuration(300);
			listView.setAnimation(ce);
			items.clear();
			items.addAll(DialogDataHelper.buildCityModels(provinces, selectedProvincePosition));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新选择城市的信息
	 */
	private void applyInitialSelection() {
		// Empty or null preset names leave provinceId and cityId null, which also skips the
		// matching loop in initEvents.
		if ((dialogParams.provincesid != null)&& (!"".equals(dialogParams.provincesid))){
			provinceId = dialogParams.provincesid;
			provinceText.setText(dialogParams.provincesid);
		}
		if ((dialogParams.cityid != null) && (!"".equals(dialogParams.cityid))) {
			cityId = dialogParams.cityid;
			cityText.setText(dialogParams.cityid);
		}
		if (dialogParams.formWithHold) {
			titleText.setText("开户省市");
		}else
		{
			titleText.setText("公司城市");
		}
	}
	
	/**
	 * 重写finish方法
	 */
	@Override
	public void finish() {
		// Plays the exit slide after finishing; every exit path in this class goes through finish,
		// so each gets the same animation.
		super.finish();
		//描述：退出动画效果
		this.overridePendingTransition(0, R.anim.lc_pop_exit);

	}
	/**
	 * 设置返回键作用 直接操作finish方法，关闭Activity调用ondestroy方法
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setActicityResult(result);
			finish();
		}
		// Returns true for every key code, so each key event is reported as handled here; only the
		// back key acts.
		return true;
	}

	@Override
	protected void setStartusBar() {
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) { // 点击事件监听
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
			// 点击省份
			case R.id.userinfo_companyaddress_tv_select_province:
				provinceText.setVisibility(View.VISIBLE);
				provinceLayout.setVisibility(View.VISIBLE);
				// The city header stays visible at province level so the user can go back to the
				// city list.
				cityText.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.GONE);
				isProvinceLevel = true;
				refreshList();
				break;
			// 点击城市
			case R.id.userinfo_companyaddress_tv_select_city:
				provinceLayout.setVisibility(View.GONE);
				cityText.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
				// Shows the city list for the current provinceId; with no province chosen yet, it
				// uses selectedProvincePosition, taken from the preset province or 0.
				isProvinceLevel = false;
				refreshList();
				break;
			// 点击close
			case R.id.userinfo_companyaddress_fl_close:
				//设置返回结果
				setActicityResult(result);
				finish();
				break;
			default:
				break;
		}
	}
}
