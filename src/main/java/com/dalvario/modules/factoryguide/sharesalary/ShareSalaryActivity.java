/*
 * Collects one salary report for a factory through a single form: factory, position, pay month,
 * full-attendance flag, department, base and net salary, and an optional payslip image. Every edit
 * writes into the shared salaryBean draft and saves it with ShareSalaryCache, which initEvents
 * reloads by factory name so an unfinished form is restored. After each change, checkSubmit
 * recolours the submit button. Submitting runs checkInput, asks for confirmation on large net
 * salaries, uploads the image first if one is chosen, and then hands the bean to SalarySubmitBiz.
 * The success callback removes the draft and replaces the activity stack with a result page.
 */
package com.dalvario.modules.factoryguide.sharesalary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.WageStrip.view.WageSelectDialog;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.QiniuUploader;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.model.CdpFrom;
import com.dalvario.model.H5Result;
import com.dalvario.model.QiniuResult;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.sharesalary.biz.SalarySubmitBiz;
import com.dalvario.modules.factoryguide.sharesalary.cache.ShareSalaryCache;
import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;
import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.BottomActionDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the form screen for SalarySubmitBiz, which reports back through the ShareSalaryView
 * callbacks success and error.
 */
public class ShareSalaryActivity extends CustomBaseActivity<SalarySubmitBiz> implements View.OnClickListener, ShareSalaryView {
	/**
	 * Draft being edited; every input handler mutates it and then saves it to ShareSalaryCache
	 * right away.
	 */
	private ShareSalaryBean salaryBean;
	/*消息通知*/
	private TextView tvTips;
	/*工厂名*/
	private TextView tvFactoryName;
	/*岗位*/
	private TextView tvPosition;
	/*月份*/
	private TextView tvMonth, tvAllAttend;
	/*所在部门*/
	private EditText etDepartment;
	private EditText etBaseSalary;
	/*实发工资*/
	private EditText etAllSalary;
	/*工资单*/
	private ImageView ivSalaryBill, ivCameraLogo, ivDeleteImage;
	private TextView tvSubmit;
	private RelativeLayout rlFactoryName, rlPositions, rlMonth, rlAllAttend;
	private ScrollView scrollView;
	private ImageView ivLine;
	private RelativeLayout rootView;
	/**
	 * Top of the divider view, re-read on every global layout; it is the scroll target used when a
	 * salary field is touched.
	 */
	private int lineTop;
	/**
	 * Set by a touch on the net salary field and consumed by the next global layout, so the view
	 * scrolls again once the keyboard has resized the layout.
	 */
	private boolean allSalaryTouched;
	private boolean baseSalaryTouched;
	private int currentYear;
	private String salaryMonth;
	/**
	 * Comes from the "cdpcompany" data table when the page opens, or from the FactoryBean event
	 * handled in get(); success() removes the draft by its name.
	 */
	private FactoryBean factory;
	/*上传的图片*/
	private String uploadImagePath = "";
	/**
	 * Y position of the last ACTION_DOWN on the scroll view, used to measure drag distance.
	 */
	private float touchDownY;
	private InputMethodManager inputMethodManager;
	/**
	 * Event properties for the submit event and the leave-form event; both stay null when the page
	 * opens without a factory.
	 */
	private JSONObject shareSalaryProps, commentBackProps;

	@Override
	public SalarySubmitBiz createBiz() {
		return new SalarySubmitBiz(this);
	}

	@Override
	protected void setStartusBar() {
		super.setStartusBar();
		// Enables keyboard handling on the immersion bar so the window adjusts when the soft
		// keyboard opens.
		mImmersionBar.keyboardEnable(true).init();
	}

	@Override
	protected void initViews() {
		// Hides the message row that this layout shares but this screen does not use.
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		tvTips = (TextView) getViewByID(R.id.tv_tips);
		tvFactoryName = (TextView) getViewByID(R.id.tv_factory_full_name);
		tvPosition = (TextView) getViewByID(R.id.tv_positions);
		tvMonth = (TextView) getViewByID(R.id.tv_month);
		tvAllAttend = (TextView) getViewByID(R.id.tv_all_attend);
		rlAllAttend = (RelativeLayout) getViewByID(R.id.rl_all_attend);
		rlFactoryName = (RelativeLayout) getViewByID(R.id.rl_factory_full_name);
		rlPositions = (RelativeLayout) getViewByID(R.id.rl_positions);
		rlMonth = (RelativeLayout) getViewByID(R.id.rl_month);
		etDepartment = (EditText) getViewByID(R.id.et_department);
		etBaseSalary = (EditText) getViewByID(R.id.et_base_salary);
		etAllSalary = (EditText) getViewByID(R.id.et_all_salary);
		scrollView = (ScrollView) getViewByID(R.id.scroll_view);
		ivLine = (ImageView) getViewByID(R.id.line);
		rootView = (RelativeLayout) getViewByID(R.id.root_view);
		ivSalaryBill = (ImageView) getViewByID(R.id.iv_salary_bill);
		ivCameraLogo = (ImageView) getViewByID(R.id.iv_camera_logo);
		ivDeleteImage = (ImageView) getViewByID(R.id.iv_delete_image);
		tvSubmit = (TextView) getViewByID(R.id.tv_submit);
	}

	/**
	 * Maps factory.source to the same entrance label in both property objects. Values 1 to 7 each
	 * have a label, any other value leaves the key unset, and JSON errors are ignored.
	 */
	public void setSa() {
		shareSalaryProps = new JSONObject();
		commentBackProps = new JSONObject();
		if (factory != null) {
			try {
				switch (factory.source) {
					case 1:
						shareSalaryProps.put("saEntrance", "首页");
						commentBackProps.put("saEntrance", "首页");
						break;
					case 2:
						shareSalaryProps.put("saEntrance", "详情");
						commentBackProps.put("saEntrance", "详情");
						break;
					case 3:
						shareSalaryProps.put("saEntrance", "点评列表");
						commentBackProps.put("saEntrance", "点评列表");
						break;
					case 4:
						shareSalaryProps.put("saEntrance", "工资列表");
						commentBackProps.put("saEntrance", "工资列表");
						break;
					case 5:
						shareSalaryProps.put("saEntrance", "曝工资活动");
						commentBackProps.put("saEntrance", "曝工资活动");
						break;
					case 6:
						shareSalaryProps.put("saEntrance", "创建");
						commentBackProps.put("saEntrance", "创建");
						break;
					case 7:
						shareSalaryProps.put("saEntrance", "点评详情");
						commentBackProps.put("saEntrance", "点评详情");
						break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Records the label of the field edited most recently. The leave-form event sent from goBack
	 * therefore reports where the user stopped. It does nothing when no factory was present at
	 * start.
	 */
	public void saSetback(String id) {
		if (commentBackProps != null) {
			try {
				commentBackProps.put("CdpLastItem", id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void initEvents() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		factory = (FactoryBean) BaseApp.getInstance().getDataTable("cdpcompany", true);
		if (factory != null && !TextUtil.isEmpty(factory.name)) {
			setSa();
			tvFactoryName.setText(factory.name);
			// Reloads a saved draft for this factory name so the form resumes where it was left.
			salaryBean = ShareSalaryCache.load(factory.name);
			if (salaryBean != null) {
				etDepartment.setText(salaryBean.department);
				if (!TextUtil.isEmpty(salaryBean.position)) {
					tvPosition.setText(salaryBean.position);
					tvPosition.setTextColor(Color.parseColor("#1a1a1a"));
				}
				if (!TextUtil.isEmpty(salaryBean.date)) {
					tvMonth.setText(salaryBean.date);
					tvMonth.setTextColor(Color.parseColor("#1a1a1a"));
				}
				// A stored amount of 0 counts as not entered, so the field stays empty and
				// checkSubmit keeps the button grey.
				if (salaryBean.base_salary != 0) {
					etBaseSalary.setText(salaryBean.base_salary + "");
				}
				if (salaryBean.month_salary != 0) {
					etAllSalary.setText(salaryBean.month_salary + "");
				}
				// A value of 1 shows yes; any other stored value shows no.
				if (salaryBean.is_full_hours == 1) {
					tvAllAttend.setText("是");
					tvAllAttend.setTextColor(Color.parseColor("#1a1a1a"));
				} else {
					tvAllAttend.setText("否");
					tvAllAttend.setTextColor(Color.parseColor("#1a1a1a"));
				}
				if (!TextUtil.isEmpty(salaryBean.imagePath)) {
					uploadImagePath = salaryBean.imagePath;
					ImageUtils.displayImage2(salaryBean.imagePath, ivSalaryBill, context);
					ivCameraLogo.setVisibility(View.GONE);
					ivDeleteImage.setVisibility(View.VISIBLE);
				} else {
					ivCameraLogo.setVisibility(View.VISIBLE);
					ivDeleteImage.setVisibility(View.GONE);
					ivSalaryBill.setImageResource(0);
				}
			} else {
				// A new draft defaults to full attendance and is saved at once, so reopening the
				// page finds it.
				salaryBean = new ShareSalaryBean();
				salaryBean.factoryName = factory.name;
				tvAllAttend.setText("是");
				tvAllAttend.setTextColor(Color.parseColor("#1a1a1a"));
				salaryBean.is_full_hours = 1;
				ShareSalaryCache.save(salaryBean);
			}
			// These are copied from the current factory every time, overriding any values held in
			// the cached draft.
			salaryBean.secret_id = factory.secret_id;
			salaryBean.source = factory.source;
		} else {
			// Without a factory the blank bean is not cached, and the factory view keeps its
			// prompt until get() supplies one.
			salaryBean = new ShareSalaryBean();
		}
		setActTitle("曝曝工资");
		tvFactoryName.setOnClickListener(this);
		tvPosition.setOnClickListener(this);
		tvMonth.setOnClickListener(this);
		rlAllAttend.setOnClickListener(this);
		rlFactoryName.setOnClickListener(this);
		rlPositions.setOnClickListener(this);
		rlMonth.setOnClickListener(this);
		tvAllAttend.setOnClickListener(this);
		ivSalaryBill.setOnClickListener(this);
		ivCameraLogo.setOnClickListener(this);
		ivDeleteImage.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		// A tip text stored in preferences replaces the layout's default tip when it is present.
		String tips = sp.get("jcbd_salaries_tips", "");
		if (!TextUtil.isEmpty(tips)) {
			tvTips.setText(tips);
		}
		// The watcher saves the base salary on every keystroke. Typing 3, 5, 0 stores 3, then 35,
		// then 350.
		etBaseSalary.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (!TextUtil.isEmpty(str)) {
					// A lone "0" is cleared so the amount cannot start with zero. The clear fires
					// this watcher again with empty text, which the isEmpty check skips.
					if (s.toString().length() == 1 && str.equals("0")) {
						s.clear();
					} else {
						salaryBean.base_salary = Integer.valueOf(s.toString().trim());
						ShareSalaryCache.save(salaryBean);
						checkSubmit();
						saSetback("基本工资");
					}
				}
			}
		});
		etAllSalary.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (!TextUtil.isEmpty(str)) {
					if (s.toString().length() == 1 && str.equals("0")) {
						s.clear();
					} else {
						salaryBean.month_salary = Integer.valueOf(s.toString().trim());
						ShareSalaryCache.save(salaryBean);
						saSetback("实发工资");
						checkSubmit();
					}
				}
			}
		});
		// The department is optional. It is saved on every change, including an empty value, and
		// is never checked by checkInput.
		etDepartment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				salaryBean.department = s.toString().trim();
				ShareSalaryCache.save(salaryBean);
				saSetback("部门");
				checkSubmit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Returns false so the EditText still handles the touch itself. The scroll here uses the
		// layout from before the keyboard opens, and the layout listener repeats it afterwards.
		etAllSalary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				allSalaryTouched = true;
				etAllSalary.requestFocus();
				scrollView.smoothScrollTo(0, lineTop);
				return false;
			}
		});
		etBaseSalary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				baseSalaryTouched = true;
				etBaseSalary.requestFocus();
				scrollView.smoothScrollTo(0, lineTop);
				return false;
			}
		});
		// Runs after each layout pass, for example when the keyboard resizes the window. It
		// refreshes lineTop and performs one more scroll for a pending touch, then clears the flag
		// so only one extra scroll happens.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lineTop = ivLine.getTop();
				if (allSalaryTouched) {
					scrollView.smoothScrollTo(0, lineTop);
					allSalaryTouched = false;
				}
				if (baseSalaryTouched) {
					scrollView.smoothScrollTo(0, lineTop);
					baseSalaryTouched = false;
				}
			}
		});
		//滑动超过一定距离时收起键盘
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN stores the start Y and ACTION_MOVE compares against it. With a down
				// at 400 and a move to 365, the distance is 35, which is over 30, so the keyboard
				// is hidden. Returning false keeps normal scrolling.
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						float y = event.getY();
						float distance_1 = touchDownY - y;
						float distance = Math.abs(distance_1);
						if (distance > 30 && inputMethodManager.isActive()) {
							inputMethodManager.hideSoftInputFromWindow(etDepartment.getWindowToken(), 0);
						}
						break;
					case MotionEvent.ACTION_DOWN:
						touchDownY = event.getY();
						break;
				}
				return false;
			}
		});
		checkSubmit();
	}

	/**
	 * Handles a FactoryBean event on the main thread. It replaces the factory, so a later
	 * success() removes the draft under the new name. The draft's source and the event properties
	 * stay as they were set at start.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void get(FactoryBean f) {
		if (f != null) {
			factory = f;
			tvFactoryName.setText(f.name);
			salaryBean.secret_id = f.secret_id;
			salaryBean.factoryName = f.name;
			ShareSalaryCache.save(salaryBean);
			checkSubmit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both image views open the album for one picture after storage permission is granted.
			// onNext only shows a toast, while onRefuse also sends the user to the settings page.
			case R.id.iv_salary_bill:
			case R.id.iv_camera_logo:
				//外部读写权限
				RxPermissionsUtil.get().init(this).requestWriteStorage(new OnPermissionListener() {
					@Override
					public void onSuccess() {
						//添加图片
						Intent intent = new Intent();
						intent.setClass(context, AlbumActivity.class);
						intent.putExtra("maxPic", 1);
						intent.putExtra("from", "");
						// Request code 333 is not checked on return; onActivityResult accepts any
						// result carrying result code 334.
						startActivityForResult(intent, 333);
					}

					@Override
					public void onNext() {
						BaseApp.showToast("请先授权读写手机存储权限");
					}

					@Override
					public void onRefuse() {
						BaseApp.showToast("请先授权读写手机存储权限");
						PermissionPageUtils.GoToSetting(ShareSalaryActivity.this);
					}
				});
				break;
			// Deleting resets the preview, the draft's path and the upload path together. It also
			// clears the shared selection in ImageSelectHelper.
			case R.id.iv_delete_image://删除图片
				ivSalaryBill.setImageResource(0);
				ivCameraLogo.setVisibility(View.VISIBLE);
				ivDeleteImage.setVisibility(View.GONE);
				salaryBean.imagePath = null;
				uploadImagePath = "";
				ShareSalaryCache.save(salaryBean);
				ImageSelectHelper.clearSelected();
				break;
			case R.id.tv_all_attend:
			case R.id.rl_all_attend:
				hideKeyboard();
				// The first choice stores 1 and the second stores 0, matching how initEvents reads
				// is_full_hours. Cancel only re-runs checkSubmit.
				final BottomActionDialog dialog = new BottomActionDialog(ShareSalaryActivity.this, "请选择是否满勤", "是", "否");
				dialog.setListener(new BottomActionDialog.OnActionListener() {
					@Override
					public void onFirstClick() {
						tvAllAttend.setText("是");
						tvAllAttend.setTextColor(Color.parseColor("#1a1a1a"));
						salaryBean.is_full_hours = 1;
						ShareSalaryCache.save(salaryBean);
						checkSubmit();
						dialog.dismiss();
						hideKeyboard();
					}

					@Override
					public void onSecondClick() {
						tvAllAttend.setText("否");
						tvAllAttend.setTextColor(Color.parseColor("#1a1a1a"));
						salaryBean.is_full_hours = 0;
						ShareSalaryCache.save(salaryBean);
						checkSubmit();
						dialog.dismiss();
						hideKeyboard();
					}

					@Override
					public void onCancelClick() {
						checkSubmit();
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.rl_positions:
			case R.id.tv_positions:
				// Passes the current factory under "cdpcompany" to the position picker. Only a
				// StationBean result is used, and it stores both the position name and job_id.
				startActForResult(SelectStationActivity.class, factory, "cdpcompany", new DataReceiver() {
					@Override
					public void onReceived(Object data) {
						if (data != null)
							if (data instanceof StationBean) {
								StationBean s = (StationBean) data;
								tvPosition.setText(s.name);
								tvPosition.setTextColor(Color.parseColor("#1a1a1a"));
								salaryBean.position = s.name;
								salaryBean.job_id = s.id;
								ShareSalaryCache.save(salaryBean);
								checkSubmit();
							}
					}
				});
				break;
			case R.id.tv_factory_full_name:
			case R.id.rl_factory_full_name:
				// Opens the factory search with from set to 5. Its receiver does nothing with the
				// result, so the factory view changes only through get().
				CdpFrom sxCdpFrom = new CdpFrom();
				sxCdpFrom.from = 5;
				startActForResult(SearchFactoryActivity.class, sxCdpFrom, "cdp_from", new DataReceiver() {
					@Override
					public void onReceived(Object data) {
						if (data != null) {
							if (data instanceof FactoryBean) {
							}
						}
					}
				});
				break;
			case R.id.tv_month:
			case R.id.rl_month:
				// Rejects a future pay month and leaves the dialog open. In the current year with
				// the current month at 3, choosing month 4 is refused while month 3 is accepted.
				// Calendar.MONTH is zero-based, hence the +1.
				currentYear = Calendar.getInstance().get(Calendar.YEAR);
				final WageSelectDialog dialog_m = new WageSelectDialog(ShareSalaryActivity.this, currentYear, 1);
				dialog_m.show();
				dialog_m.setListener(new WageSelectDialog.OnWageSelectListener() {
					@Override
					public void onWageSelected(Wage wage) {
						int year = Calendar.getInstance().get(Calendar.YEAR);
						int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
						if (wage.getYear() > year) {
							showShortToast("发薪月份不能选择将来日期");
							return;
						}
						if (wage.getYear() == year) {
							if (wage.getMonth() > month) {
								showShortToast("发薪月份不能选择将来日期");
								return;
							}
						}
						// Month 7 is zero-padded to "07". The dash form goes to the request field
						// month, and the 年/月 form is shown and cached as date.
						salaryMonth = wage.getYear() + "-" + String.format("%02d", wage.getMonth());
						String date = wage.getYear() + "年" + String.format("%02d", wage.getMonth()) + "月";
						tvMonth.setText(date);
						tvMonth.setTextColor(Color.parseColor("#1a1a1a"));
						salaryBean.month = salaryMonth;
						salaryBean.date = date;
						ShareSalaryCache.save(salaryBean);
						dialog_m.dismiss();
						checkSubmit();
					}
				});
				break;
			case R.id.tv_submit:
				submit();
				break;
		}
	}

	/**
	 * Only recolours the button and never disables it, so submit still relies on checkInput. Each
	 * picker counts as unset while its text equals its prompt string. The department is not
	 * required.
	 */
	public void checkSubmit() {
		if (!"请选择".equals(tvFactoryName.getText().toString()) && !"请选择您的工作岗位".equals(tvPosition.getText().toString()) && !"请选择您的出勤状况".equals(tvAllAttend.getText().toString()) && !"请选择您的发薪月份".equals(tvMonth.getText().toString()) && !TextUtil.isEmpty(etBaseSalary.getText().toString().trim())
				&& !TextUtil.isEmpty(etAllSalary.getText().toString().trim())) {
			tvSubmit.setBackgroundResource(R.drawable.color_fb6e52_background_no_stroke);
		} else {
			tvSubmit.setBackgroundColor(Color.parseColor("#b3b2b3"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared image selection so it does not carry over to the next album use.
		ImageSelectHelper.clearSelected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uses only the first selected image. An empty selection restores the camera icon but
		// leaves uploadImagePath unchanged.
		if (resultCode == 334) {
			ArrayList<ImageItem> selectedImages = ImageSelectHelper.selectedImages;
			if (selectedImages != null && selectedImages.size() > 0) {
				uploadImagePath = selectedImages.get(0).getImagePath();
				salaryBean.imagePath = uploadImagePath;
				ImageUtils.displayImage2(uploadImagePath, ivSalaryBill, context);
				ivCameraLogo.setVisibility(View.GONE);
				ivDeleteImage.setVisibility(View.VISIBLE);
				ShareSalaryCache.save(salaryBean);
			} else {
				ivCameraLogo.setVisibility(View.VISIBLE);
				ivDeleteImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A net salary of 8000 or more needs confirmation, while 7999 goes straight through. In the
	 * dialog, result 0 submits, -1 refocuses the net salary field with the keyboard, and other
	 * results do nothing.
	 */
	private void submit() {
		if (checkInput()) {
			if (salaryBean.month_salary >= 8000) {
				new CAlterDialog(context).showTypedMessageWithCancel(
						0,
						"请确认你提交的工资为：" + salaryBean.month_salary + "元",
						"确认",
						"修改",
						new CAlterDialog.ResultCallback() {
							@Override
							public void onAlterResult(int result) {
								switch (result) {
									case -1:
										etAllSalary.setFocusable(true);
										etAllSalary.setFocusableInTouchMode(true);
										etAllSalary.requestFocus();
										inputMethodManager.showSoftInput(etAllSalary, 0);
										inputMethodManager.showSoftInput(etBaseSalary, 0);
										break;
									case 0:
										submitSalary();
										break;
								}
							}
						});
			} else {
				submitSalary();
			}
		}
	}

	/**
	 * The loading dialog opened here is closed by success, error or a failed upload. With an
	 * image, the tracked ImgSize is 1 and the biz call waits for the upload. Without one, the bean
	 * is submitted at once with ImgSize 0.
	 */
	private void submitSalary() {
		showLoadingDialog("正在提交", false);
		if (!TextUtil.isEmpty(uploadImagePath)) {
			if (shareSalaryProps != null) {
				try {
					shareSalaryProps.put("ImgSize", "1");
					SensorsTracker.trackEvent("CdpShareSalary", shareSalaryProps);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			uploadImage(uploadImagePath);
		} else {
			mvpBiz.submitSalary(salaryBean);
			SensorsTracker.trackClick("点评-提交工资", tvSubmit);
			if (shareSalaryProps != null) {
				try {
					shareSalaryProps.put("ImgSize", "0");
					SensorsTracker.trackEvent("CdpShareSalary", shareSalaryProps);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks run in order: factory, position, month, attendance, base salary, net salary. The
	 * first failure shows its own toast and stops the check.
	 */
	private boolean checkInput() {
		String company = tvFactoryName.getText().toString();
		String position = tvPosition.getText().toString();
		String month = tvMonth.getText().toString();
		String present = tvAllAttend.getText().toString();
		String department = etDepartment.getText().toString().trim();
		String base_salary = etBaseSalary.getText().toString().trim();
		String month_salary = etAllSalary.getText().toString().trim();
		if ("请选择".equals(company)) {
			showShortToast("请选择工厂");
			return false;
		}
		if ("请选择您的工作岗位".equals(position)) {
			showShortToast("请选择岗位");
			return false;
		}
		if ("请选择您的发薪月份".equals(month)) {
			showShortToast("请选择月份");
			return false;
		}
		if ("请选择您的出勤状况".equals(present)) {
			showShortToast("请选择是否满勤");
			return false;
		}
		if (TextUtil.isEmpty(base_salary)) {
			showShortToast("请填写基本工资");
			return false;
		}
		if (TextUtil.isEmpty(month_salary)) {
			showShortToast("请填写实发工资");
			return false;
		}
		return true;
	}

	/**
	 * On success, the uploaded URL is stored in salaryBean.image before submitting, while the
	 * local imagePath stays in the draft. On failure, the loading dialog is closed and the error
	 * text is shown.
	 */
	private void uploadImage(final String path) {
		QiniuUploader.getInstance().uploadFile(path, new QiniuUploader.UploadCallback() {
			@Override
			public void onUploadSuccess(QiniuResult qiniuResult) {
				salaryBean.image = qiniuResult.url;
				mvpBiz.submitSalary(salaryBean);
				SensorsTracker.trackClick("点评-提交工资", tvSubmit);
			}

			@Override
			public void onUploadFailure(String error) {
				removeLoadDialog();
				showShortToast(error);
			}
		});
	}

	@Override
	public void success(ShareSalaryBean s) {
		removeLoadDialog();
		// factory was set when the page opened or by the factory picked since. The draft is
		// dropped only after a successful submit.
		ShareSalaryCache.remove(factory.name);
		// Posts a status-1 H5Result for subscribers, then finishes every activity in the stack
		// before opening the next page.
		H5Result h = new H5Result();
		h.status = 1;
		EventBus.getDefault().post(h);
		BaseApp.ActivityStack.getInstance().finishAll();
		if (s != null) {
			// A non-empty redirect_url opens that page in the web view. Otherwise, and also when
			// the response is null, the built-in success page is shown.
			if (!TextUtil.isEmpty(s.redirect_url)) {
				Intent intent = new Intent(this, WhiteWebviewActivity.class);
				intent.putExtra("loadurl", s.redirect_url);
				startActivity(intent);
				finish();
			} else {
				startActivity(SubmitSuccessActivity.class);
				finish();
			}
		} else {
			startActivity(SubmitSuccessActivity.class);
			finish();
		}
	}

	/**
	 * Closes the loading dialog and shows the error. The draft stays cached so the user can retry.
	 */
	@Override
	public void error(String error) {
		removeLoadDialog();
		showShortToast(error);
	}

	@Override
	public void back(View v) {
		goBack();
	}

	/**
	 * Consumes the back key and opens the leave dialog after a 200 ms delay instead of closing the
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					goBack();
				}
			}, 200);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result -1 sends the leave-form event with the last edited field and closes the page. Any
	 * other result tracks a continue click and keeps the form open.
	 */
	public void goBack() {
		new CAlterDialog(context).showTypedMessageWithCancel(
				0,
				"您离88元红包只差一步\n是否继续？",
				"我要红包",
				"狠心放弃",
				new CAlterDialog.ResultCallback() {
					@Override
					public void onAlterResult(int result) {
						if (result != -1) {
							SensorsTracker.trackClick("点评-工资表单继续提交", rlPositions);
						} else {
							if (commentBackProps != null)
								SensorsTracker.trackEvent("CdpCommentBack", commentBackProps);
							finish();
						}
					}
				});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_share_salary;
	}

	Handler handler = new Handler() {};
}
