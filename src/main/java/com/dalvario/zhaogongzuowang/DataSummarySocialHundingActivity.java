/*
 * Edits one month's social-insurance or housing-fund setting, picked by the "txt" extra ("social"
 * or "housing"), in either a fixed monthly amount mode (0) or a percentage mode (1). initData
 * reads the mode and stored value for the month from CalendarDao, shows the matching input row and
 * fills it. The activity's onClick switches the mode, toggles the mode picker and the custom
 * keypad, or leaves. Each keypad press edits whichever EditText the current mode selects, and the
 * confirm key parses that text, saves it with CalendarDao under the same month and mode, then
 * finishes. The mode fields and salaryAll are shared by both click handlers.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.util.EditTextHelper;
import com.dalvario.zhaogongzuowang.keboard.widget.KeyBoardNum;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.lang.invoke.MethodHandles;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 
 * @Description 加班统计之社保公积金编辑页面2
 */
public class DataSummarySocialHundingActivity extends BaseActivity implements
		OnClickListener {

	private TextView backText, typeTitle, typeContent1, typeContent2,
			manualTitle, manualTitleTxt;
	private TextView manualTxt, manualTxtPer;

	// 中间布局
	private EditText manualNumInput, manualNumPerInput;
	// 右箭头
	private ImageView arrowImage, arrowImage2;
	private ImageView backImage, redDotImage;
	private RelativeLayout manualLayout, typeLayout, manualPerLayout;// 手工输入金额布局, 设置方式布局, 百分比布局
	private KeyBoardNum keyboard;// 自定义键盘
	private View backView;
	/**
	 * Both come from the launching intent. txtType picks the social or housing branch everywhere
	 * through a case-insensitive compare, and month keys every CalendarDao read and write.
	 */
	private String txtType = "", month = "";
	/**
	 * Starts as the intent's total. It is replaced by the stored amount whenever mode 0 is shown,
	 * and only the percentage branch of confirm reads it.
	 */
	private float salaryAll = 0;
	/**
	 * Mode 0 means a fixed amount typed into manualNumInput, and mode 1 a percentage typed into
	 * manualNumPerInput. These defaults are overwritten from CalendarDao in initData.
	 */
	private int socialMode = 1, housingMode = 1;
	private float socialPercent = 0, housingPercent = 0;
	boolean isFirstRedDot;

	/**
	 * Descriptor for onClick, built once when the class loads so that each click can create its
	 * JoinPoint for the analytics aspect without rebuilding it.
	 */
	private static JoinPoint.StaticPart joinPointOnClick = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("DataSummarySocialHundingActivity.java", DataSummarySocialHundingActivity.class);
		joinPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.dalvario.zhaogongzuowang.DataSummarySocialHundingActivity", "android.view.View", "v", "", "void"), 325);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because findViewById only finds views in the inflated
		// layout.
		setContentView(R.layout.jjb_my_ot_sum_two_item_social_hunding);
		initViews();
		// Runs after initViews because it writes to the views found there.
		initData();
	}

	@Override
	protected void initViews() {
		backView = (View) findViewById(R.id.v_back);
		backImage = (ImageView) findViewById(R.id.btn_my_ot_sum_two_item_social_hunding_back_image);
		backText = (TextView) findViewById(R.id.tv_my_ot_sum_two_item_social_hunding_back_txt);
		manualTitle = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_title);
		manualTitleTxt = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_title_txt);
		arrowImage = (ImageView) findViewById(R.id.gz_right_arrow);
		manualTxt = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_txt);

		manualLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_manual);
		arrowImage2 = (ImageView) findViewById(R.id.gz_right_arrow2);
		typeTitle = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_title);
		manualNumInput = (EditText) findViewById(R.id.et_ot_sum_two_item_social_hunding_manual_num);
		redDotImage = (ImageView) findViewById(R.id.iv_ot_sum_two_item_social_hunding_manual_title_red_dot);
		typeLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_type);
		typeContent1 = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_content1);
		typeContent2 = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_type_content2);
		keyboard = (KeyBoardNum) findViewById(R.id.kbn_my_ot_sum_two_item_social_hunding);

		manualPerLayout = (RelativeLayout) findViewById(R.id.rl_my_ot_sum_two_item_social_hunding_manual_per);
		manualTxtPer = (TextView) findViewById(R.id.tv_ot_sum_two_item_social_hunding_manual_txt_per);
		manualNumPerInput = (EditText) findViewById(R.id.et_ot_sum_two_item_social_hunding_manual_num_per);
	}

	@Override
	protected void initData() {
		Intent resultIntent = getIntent();
		txtType = resultIntent.getStringExtra("txt");
		month = resultIntent.getStringExtra("month");
		// Falls back to 0 when the extra is absent.
		salaryAll = resultIntent.getFloatExtra("social_housing_salary_all", 0);
		// Defaults to true, so the red dot shows until the mode picker is opened once; onClick
		// then writes false.
		isFirstRedDot = PrefsHelper.getBoolean("is_first_social_hunding_red_dot",
				true);
		if (isFirstRedDot) {
			redDotImage.setVisibility(View.VISIBLE);
		} else {
			redDotImage.setVisibility(View.INVISIBLE);
		}
		if (txtType.equalsIgnoreCase("social")) {
			backText.setText("社保编辑");
			manualTitle.setText("社保设定方式");
			// The stored mode decides which row is shown. A mode other than 0 or 1 matches neither
			// branch, so neither row's visibility is set here.
			socialMode = CalendarDao.getSocialMode(month);
			if (socialMode == 0) {
				manualLayout.setVisibility(View.VISIBLE);
				typeTitle.setText("设定方式");
				manualPerLayout.setVisibility(View.GONE);
				manualTitleTxt.setText("直接输入金额");
				manualTxt.setText("总金额（元/月）");
				// In mode 0 the stored value is the amount itself. A stored 850 shows as "850.0",
				// because float-to-string conversion always keeps a decimal part.
				salaryAll = CalendarDao.getSocialValue(
						month, socialMode);
				manualNumInput.setText(salaryAll + "");
			} else if (socialMode == 1) {
				manualLayout.setVisibility(View.GONE);
				manualPerLayout.setVisibility(View.VISIBLE);
				manualTitleTxt.setText("自定义百分比");
				manualTxtPer.setText("自定义百分比");
				socialPercent = CalendarDao.getSocialValue(
						month, socialMode);
				manualNumPerInput.setText(socialPercent + "");
			}
		} else if (txtType.equalsIgnoreCase("housing")) {
			backText.setText("公积金编辑");
			manualTitle.setText("公积金设定方式");
			housingMode = CalendarDao.getHousingMode(month);
			if (housingMode == 0) {
				manualLayout.setVisibility(View.VISIBLE);
				typeTitle.setText("公积金设定方式");
				manualPerLayout.setVisibility(View.GONE);
				manualTitleTxt.setText("直接输入金额");
				manualTxt.setText("总金额（元/月）");
				salaryAll = CalendarDao.getHousingValue(month, housingMode);
				manualNumInput.setText(salaryAll + "");
			} else if (housingMode == 1) {
				manualLayout.setVisibility(View.GONE);
				manualPerLayout.setVisibility(View.VISIBLE);
				manualTitleTxt.setText("自定义百分比");
				manualTxtPer.setText("自定义百分比");
				housingPercent = CalendarDao.getHousingValue(month, housingMode);
				manualNumPerInput.setText(housingPercent + "");
			}
			// Runs after the mode branch, so for housing this label replaces the one the mode-0
			// branch set.
			manualTxt.setText("总额(元/月)");
		}

		// 禁用系统软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(manualNumInput.getWindowToken(), 0);
		// 光标位置处理
		int position = manualNumInput.getText().toString().trim().length();
		// Puts the cursor after the loaded text, so keypad edits append at the end.
		EditTextHelper.setSelection(manualNumInput, position);
		// 设置EditText点击触发事件
		manualNumInput.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Setting TYPE_NULL on touch stops the system keyboard from opening, so input
				// comes only from the custom keypad. Returning false lets the EditText still take
				// focus and clicks.
				manualNumInput.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		// 禁用系统软键盘
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm2.hideSoftInputFromWindow(manualNumPerInput.getWindowToken(), 0);
		// 光标位置处理
		int position1 = manualNumPerInput.getText().toString().trim().length();
		EditTextHelper.setSelection(manualNumPerInput, position1);
		// 设置EditText点击触发事件
		manualNumPerInput.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				manualNumPerInput.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});

		// keyValueFor maps the pressed key's id to a value string. That string is tested with
		// contains for "confirm", "clear" and "del", then for ".", and any other value is appended
		// as a digit.
		keyboard.setOnClickListener(new OnClickListener() {
			private static JoinPoint.StaticPart joinPointOnClick = null;

			static {
				initJoinPoints();
			}

			// Same one-time descriptor setup as the outer class, but for the keypad listener's own
			// onClick.
			private static void initJoinPoints() {
				Factory factory = new Factory("DataSummarySocialHundingActivity.java", MethodHandles.lookup().lookupClass());
				joinPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
						"com.dalvario.zhaogongzuowang.DataSummarySocialHundingActivity$3", "android.view.View", "v", "", "void"), 206);
			}

			@Override
			public void onClick(View view) {
				try {
					// Built before the work so that the finally block reports the click to the
					// aspect even when the handler returns early or throws.
					JoinPoint joinPoint = Factory.makeJP(joinPointOnClick, this, this, view);
					try {
						String keyValue = "";
						keyValue = keyboard.keyValueFor(view.getId());
						EditText mPriceView = null;
						// The target field follows the current mode, which onClick can change, so
						// it is resolved on every key press rather than once.
						if (txtType.equalsIgnoreCase("social")) {
							if (socialMode == 0) {
								mPriceView = manualNumInput;
							} else if (socialMode == 1) {
								mPriceView = manualNumPerInput;
							}
						} else if (txtType.equalsIgnoreCase("housing")) {
							if (housingMode == 0) {
								mPriceView = manualNumInput;
							} else if (housingMode == 1) {
								mPriceView = manualNumPerInput;
							}
						}
						String text = mPriceView.getText().toString().trim();
						int pointIndex = 0;
						if (keyValue.contains("confirm")) {
							keyboard.setVisibility(View.GONE);
							mPriceView.setText(text);
							final String val = text;
							// Empty text is saved as 0.0; otherwise the trimmed text is parsed, so
							// "12.5" saves 12.5 for the current mode and month.
							float score = Float.parseFloat(val.equalsIgnoreCase("") ? "0.0"
									: val);
							if (txtType.equalsIgnoreCase("social")) {
								if (socialMode == 0) {
									CalendarDao.saveSocialValue(score, socialMode,
											month);
								} else if (socialMode == 1) {
									float percentSalary = salaryAll * score * 0.01f;
									CalendarDao.saveSocialValue(score, socialMode,
											month);
								}
							} else if (txtType.equalsIgnoreCase("housing")) {
								if (housingMode == 0) {
									CalendarDao.saveHousingValue(score,
											housingMode, month);
								} else if (housingMode == 1) {
									float percentSalary = salaryAll * score * 0.01f;
									CalendarDao.saveHousingValue(score,
											housingMode, month);
								}
							}
							// Leaving right after the save is the only way keypad edits are
							// stored; back buttons finish without saving.
							finish();
						} else if (keyValue.contains("clear")) {
							mPriceView.setText("");
						} else if (keyValue.contains("del")) {
							if (!text.equalsIgnoreCase("")) {
								// Drops the last character, so "12.5" becomes "12.".
								text = text.substring(0, text.length() - 1);
								mPriceView.setText(text);
								int position = text.length();
								EditTextHelper.setSelection(mPriceView, position);
							}

						}else {
							if (keyValue.contains(".")) {
								// A point is added only after at least one digit and only once: ""
								// and "3.1" ignore it, while "3" becomes "3.".
								if (!text.equalsIgnoreCase("")
										&& !text.contains(".")) {
									text += ".";
									mPriceView.setText(text);
									int position = text.length();
									EditTextHelper
									.setSelection(mPriceView, position);
								}
							} else {
								int smsLen = EditTextHelper.getTextLength(mPriceView);
								if (smsLen <= 0) {
									text = "";
								}
								// An empty or zero-valued field is cleared first, so the "0.0"
								// shown on load is replaced rather than extended: pressing 7 on
								// "0.0" gives "7".
								if (text.length() != 0
										&& Float.valueOf(text) == 0) {
									text = "";
								}
								pointIndex = text.indexOf(".");
								// More digits are accepted only while at most one decimal exists:
								// for "3.1", 1 + 3 > 3 allows one more, and for "3.14", 4 > 4
								// fails.
								if (pointIndex < 0
										|| pointIndex + 3 > text.length()) {
									// Without a point, the whole part stops at five digits: "1234"
									// accepts a fifth, but "12345" accepts no more.
									if ((pointIndex < 0 && text.length() > 4)
											|| pointIndex > 5) {
										// Leaving early still runs the finally block, so the click
										// is reported.
										return;
									} else {
										text += keyValue;
										// Only digits, at most one point and up to two decimals
										// are shown; text failing this pattern leaves the field
										// unchanged.
										String regex1 = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
										if (text.matches(regex1)) {
											mPriceView.setText(text);
											int position = text.length();
											EditTextHelper.setSelection(mPriceView,
													position);
										}
									}
								}
							}
						}
						CharSequence etext = mPriceView.getText()
								.toString().trim();
						if (etext instanceof Spannable) {
							Spannable spanText = (Spannable) etext;
							Selection.setSelection(spanText, etext.length());
						}
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					// Rethrows the caught Throwable unchanged, checked or not, without wrapping
					// it.
					throw sneakyThrow(throwable);
				}

			}
		});
		backText.setOnClickListener(this);
		backView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		manualTitleTxt.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
		typeContent1.setOnClickListener(this);
		typeContent2.setOnClickListener(this);
		arrowImage2.setOnClickListener(this);
		manualNumInput.setOnClickListener(this);
		manualPerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(joinPointOnClick, this, this, v);
			try {
				switch (v.getId()) {
				// Opening the picker clears the first-time red-dot flag for good. The picker and
				// the keypad are toggled so that only one of them shows.
				case R.id.gz_right_arrow:
				case R.id.tv_ot_sum_two_item_social_hunding_manual_title_txt:
					// 删除红点刺激标志
					PrefsHelper.putBoolean("is_first_social_hunding_red_dot",
							false);
					redDotImage.setVisibility(View.INVISIBLE);
					// 更改社保设置方式
					if (typeLayout.getVisibility() == View.VISIBLE) {
						typeLayout.setVisibility(View.GONE);
						keyboard.setVisibility(View.VISIBLE);
					} else {
						typeLayout.setVisibility(View.VISIBLE);
						keyboard.setVisibility(View.GONE);
					}
					break;
				case R.id.tv_my_ot_sum_two_item_social_hunding_back_txt:
				case R.id.btn_my_ot_sum_two_item_social_hunding_back_image:
				// Leaves without saving; the stored values change only through the keypad's
				// confirm key.
				case R.id.v_back:
					finish();
					break;
				// Switches to fixed-amount mode in memory only and loads the month's stored mode-0
				// amount. The new mode is saved only if confirm is pressed later.
				case R.id.tv_ot_sum_two_item_social_hunding_type_content1:
					typeLayout.setVisibility(View.GONE);
					if (txtType.equalsIgnoreCase("social")) {// 社保
						socialMode = 0;
						manualTitleTxt.setText("直接输入社保金额");
						manualTxt.setText("社保总金额（元/月）");

						manualLayout.setVisibility(View.VISIBLE);// 手工输入社保参数
						typeTitle.setText("社保设定方式");
						manualPerLayout.setVisibility(View.GONE);
						keyboard.setVisibility(View.VISIBLE);
						salaryAll = CalendarDao.getSocialValue(
								month, socialMode);
						manualNumInput.setText(salaryAll + "");
					} else if (txtType.equalsIgnoreCase("housing")) {// 公积金
						housingMode = 0;
						manualTitleTxt.setText("直接输入公积金金额");
						manualTxt.setText("公积金总金额（元/月）");
						manualLayout.setVisibility(View.VISIBLE);// 手工输入公积金参数
						typeTitle.setText("公积金设定方式");
						manualPerLayout.setVisibility(View.GONE);
						keyboard.setVisibility(View.VISIBLE);
						salaryAll = CalendarDao.getHousingValue(month, housingMode);
						manualNumInput.setText(salaryAll + "");
					}
					break;
				// Switches to percentage mode in memory and loads the stored mode-1 percentage
				// into the percent field.
				case R.id.tv_ot_sum_two_item_social_hunding_type_content2:
					typeLayout.setVisibility(View.GONE);
					if (txtType.equalsIgnoreCase("social")) {// 社保
						socialMode = 1;
						manualTitleTxt.setText("自定义百分比社保");
						manualTxtPer.setText("自定义百分比");
						manualLayout.setVisibility(View.GONE);
						typeTitle.setText("社保设定方式");
						manualPerLayout.setVisibility(View.VISIBLE);
						keyboard.setVisibility(View.VISIBLE);
						socialPercent = CalendarDao.getSocialValue(
								month, socialMode);
						manualNumPerInput.setText(socialPercent + "");
					} else if (txtType.equalsIgnoreCase("housing")) {// 公积金
						housingMode = 1;
						manualTitleTxt.setText("自定义百分比公积金");
						manualTxtPer.setText("自定义百分比");
						manualLayout.setVisibility(View.GONE);
						manualPerLayout.setVisibility(View.VISIBLE);
						keyboard.setVisibility(View.VISIBLE);
						housingPercent = CalendarDao.getHousingValue(
								month, housingMode);
						manualNumPerInput.setText(housingPercent + "");
					}
					break;
				case R.id.gz_right_arrow2:
				case R.id.et_ot_sum_two_item_social_hunding_manual_num:
					if (keyboard.getVisibility() == View.VISIBLE) {
						keyboard.setVisibility(View.GONE);
					} else {
						keyboard.setVisibility(View.VISIBLE);
					}
					typeLayout.setVisibility(View.GONE);
					// Moves the cursor to the start of the amount field whenever the keypad is
					// toggled from here.
					manualNumInput.setSelection(0);
					break;
				case R.id.rl_my_ot_sum_two_item_social_hunding_manual_per:
					if (keyboard.getVisibility() == View.VISIBLE) {
						keyboard.setVisibility(View.GONE);
					} else {
						keyboard.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// 原样抛出切面中声明的受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets any Throwable escape without a throws clause. The
		// RuntimeException return type lets callers write throw, although this method never
		// returns.
		throw (T) thrown;
	}
}
