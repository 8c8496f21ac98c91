/*
 * A form for creating a factory: full name, short name, address and a city picked in
 * `CompanyAddressActivity`. The create button's colour reflects whether a full name and a city are
 * present, and the click handler validates again before `CreateFactoryBiz` submits. The biz
 * answers through `success` or `error`. On success the activity stack is cleared, and
 * `fromInfo.from` decides which screen opens next or whether an event is posted. Touch and layout
 * listeners scroll the address field into view when the keyboard appears and hide the keyboard
 * when the user drags the form.
 */
package com.dalvario.modules.factoryguide.searchfactory;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.CdpFrom;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.CompanyAddressActivity;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.factoryguide.comment.CdpCommentActivity;
import com.dalvario.modules.factoryguide.searchfactory.biz.CreateFactoryBiz;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.sharesalary.ShareSalaryActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建工厂页面
 */
public class CreateFactoryActivity extends CustomBaseActivity<CreateFactoryBiz> implements View.OnClickListener, FactoryCallback {
    private EditText etFullName;
    private EditText etSimpleName;
    private EditText etAddress;
    private TextView tvCity;
    private TextView tvCreate;
    private DialogModel dialogModel;
    private String cityText;
    /**
     * Updated on every change to the full-name field and read by `check()`.
     */
    private boolean hasFullName;
    private String provinceId;
    private String cityId;
    private InputMethodManager inputMethodManager;
    private ScrollView scrollView ;
    private ImageView line ;
    /**
     * Set when the address field is touched and cleared by the next global layout pass, after it
     * has scrolled.
     */
    private boolean pendingScroll;
    /**
     * Top of the `line` view, recomputed on each layout pass.
     */
    private int scrollTargetY;
    /**
     * Read from the "cdp_from" extra; it decides the post-creation route and supplies `source`.
     */
    private CdpFrom fromInfo;
    private String provinceCode;
    private String cityCode;
    private RelativeLayout rootView;
    /**
     * Y position of the last touch-down on the scroll view, used to measure drag distance.
     */
    private float touchDownY;

    @Override
    protected void setStartusBar() {
        super.setStartusBar();
        // Turns on the immersion bar's keyboard handling on top of the base status bar setup.
        mImmersionBar.keyboardEnable(true).init();
    }


    @Override
    public CreateFactoryBiz createBiz() {
        return new CreateFactoryBiz(this);
    }

    @Override
    protected void initViews() {
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        etFullName = (EditText) getViewByID(R.id.et_factory_full_name);
        scrollView = (ScrollView) getViewByID(R.id.scroll_view);
        line = (ImageView) getViewByID(R.id.line);
        rootView = (RelativeLayout) getViewByID(R.id.root_view);
        etSimpleName = (EditText) getViewByID(R.id.et_factory_simple_name);
        etAddress = (EditText) getViewByID(R.id.et_factory_address);
        tvCity = (TextView) getViewByID(R.id.tv_factory_city);
        tvCreate = (TextView) getViewByID(R.id.tv_create_factory);
    }

    @Override
    protected void initEvents() {
        setActTitle("创建工厂");
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        fromInfo = (CdpFrom) getIntent().getSerializableExtra("cdp_from");
        // A default `CdpFrom` is used so `success()` can read `source` and `from` without a null
        // check.
        if(fromInfo == null){
            fromInfo = new CdpFrom();
        }
        dialogModel = new DialogModel();
        tvCity.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        etFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i2) {
                // Uses the current text length; `check()` then rereads the city text as well.
                hasFullName = charSequence.length() > 0;
                check();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolls to the last known target right away. The flag makes `onGlobalLayout`
                // scroll again once the keyboard has changed the layout.
                pendingScroll = true;
                etAddress.requestFocus();
                scrollView.smoothScrollTo(0,scrollTargetY);
                // Returning false lets the field still handle the touch normally, placing the
                // cursor and opening the keyboard.
                return false;
            }
        });
        // 监听键盘高度变化
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                 // Re-read on every layout pass so the target reflects the layout after the
                 // keyboard opens or closes.
                 scrollTargetY = line.getTop();
                if(pendingScroll){
                    scrollView.smoothScrollTo(0,scrollTargetY);
                    pendingScroll = false;
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A vertical move of more than 30 pixels from touch-down counts as a drag
                        // and hides the keyboard. Returning false leaves the scroll view to scroll
                        // as usual.
                        if(Math.abs(event.getY() - touchDownY) > 30){
                            // 隐藏键盘
                            if(inputMethodManager.isActive()){
                                // The window token of any view in this window hides the keyboard,
                                // whichever field has focus.
                                inputMethodManager.hideSoftInputFromWindow(etFullName.getWindowToken(),0);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only the background changes; the button stays clickable, so `onClick` repeats the checks.
     * "请选择" is treated as the city view's unselected text.
     */
    public void check() {
        cityText = tvCity.getText().toString();
        if (hasFullName && !TextUtil.isEmpty(cityText) && !"请选择".equals(cityText)) {
            tvCreate.setBackgroundResource(R.drawable.color_23a7fe_bg);
        } else {
            tvCreate.setBackgroundColor(Color.parseColor("#b3b2b3"));
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_factory_city:
                hideKeyboard();
                startActForResult(CompanyAddressActivity.class, dialogModel, "dialogModel", new DataReceiver() {
                    @Override
                    public void onReceived(Object data) {
                        if (data instanceof DialogModel) {
                            dialogModel = (DialogModel) data;
                            String provincesid = dialogModel.provincesid;
                            String cityid = dialogModel.cityid;
                            // A result is applied only when both province and city ids are
                            // non-empty; otherwise the previous selection and text stay.
                            if (provincesid != null && cityid != null && !"".equals(dialogModel.provincesid) && !"".equals(dialogModel.cityid)) {
                                // The displayed city text is the province id followed by the city
                                // id.
                                String text = dialogModel.provincesid + dialogModel.cityid;
                                provinceId = dialogModel.provincesid;
                                cityId = dialogModel.cityid;
                                // The codes are kept separately from the ids because both are
                                // passed to `createFactory`.
                                provinceCode = dialogModel.ProvinceCode;
                                cityCode = dialogModel.CityCode;
                                tvCity.setText(text);
                                check();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_create_factory:
                String fullName = etFullName.getText().toString();
                String simpleName = etSimpleName.getText().toString();
                String address = etAddress.getText().toString();
                String city = tvCity.getText().toString();

                // Checks run in order: full name present, at most 20 characters, then city chosen.
                // A 21-character name stops at the second toast. Short name and address are
                // optional.
                if (TextUtil.isEmpty(fullName)) {
                    showShortToast("请填写工厂全称");
                } else if (fullName.length() > 20) {
                    showShortToast("工厂全称请不要超过20个字");
                } else if (TextUtil.isEmpty(city) || "请选择".equals(city)) {
                    showShortToast("请填写工厂所在城市");
                } else {
                    // The loading dialog is removed in `success` or `error`, whichever the biz
                    // calls.
                    showLoadingDialog("工厂信息提交中..", true);
                    mvpBiz.createFactory(fullName, simpleName, address,provinceId,cityId,provinceCode,cityCode);
                }
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_create_factory;
    }

    @Override
    public void success(FactoryBean factoryBean) {
        removeLoadDialog();
        // Clears the activity stack before routing, so the next screen opens on its own.
        BaseApp.ActivityStack.getInstance().finishAll();

        // Carries the flow's `source` to whichever screen or subscriber receives the factory.
        factoryBean.source = fromInfo.source;
        //动态调整跳转页面
        switch (fromInfo.from) {
            // Values 1 and 2 open the comment screen and 3 opens salary sharing, both with empty
            // result receivers. Values 4 and 5 post the factory on `EventBus` for subscribers. Any
            // other value starts nothing and does not call `finish()` here.
            case 1:
            case 2:
                startActForResult(CdpCommentActivity.class, factoryBean, "cdpcompany", new DataReceiver() {
                    @Override
                    public void onReceived(Object data) {
                    }
                });
                finish();
                break;
            case 3:
                startActForResult(ShareSalaryActivity.class, factoryBean, "cdpcompany", new DataReceiver() {
                    @Override
                    public void onReceived(Object data) {
                    }
                });
                finish();
                break;
            case 4:
                EventBus.getDefault().post(factoryBean);
                finish();
                break;
            case 5:
                EventBus.getDefault().post(factoryBean);
                finish();
                break;
        }
    }

    @Override
    public void error(String msg) {
        // Only the dialog is removed, so the form keeps its input and the user can submit again.
        removeLoadDialog();
        showShortToast(msg);
    }

}
