/*
 * Hosts the loan section's three bottom tabs and swaps fragments inside one container,
 * selectmoney_main_fl. Each fragment is added once, tagged with its simple class name, and later
 * found by that tag. onClick hides all four known fragments, then shows or adds the one for the
 * tapped tab and recolors the icons and labels. onResume decides whether the coupon red dot shows.
 * It also reads the shared FashionStatue fields, which request a tab switch, and clears them after
 * use.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.Means.view.MeansFragment;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.loanmain.fragment.RefusedFragment;
import com.dalvario.modules.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.weight.LoanMainDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 贷贷主Activity
 */
public class LoanActivity extends CustomBaseActivity
        implements View.OnClickListener {
    private LinearLayout bottomLeftLayout;//底部左边
    private LinearLayout bottomRightLayout;//底部右边
    private ImageView bottomLeftIcon;//底部左边图标
    private TextView bottomLeftText;//底部左边文字
    private ImageView bottomRightIcon;//底部右边图标
    private TextView bottomRightText;//底部右边文字
    private ImageView dotImage;//红点
    /**
     * Read once from the intent in initEvents; when it is non-null, the left tab shows
     * RefusedFragment instead of SelectMoneyFragment.
     */
    private DgdRefuse refuse;//被拒身份
    private LinearLayout bottomCenterLayout;//底部中间
    private ImageView bottomCenterIcon;//底部中间图标
    private TextView bottomCenterText;//底部中间文字

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_selectmoney_main;
    }

    @Override
    protected void initViews() {
         bottomLeftLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_left);
         bottomRightLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_right);
         bottomLeftIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_left);
         bottomLeftText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_left);
         bottomRightIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_right);
         bottomRightText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_right);
         dotImage = (ImageView) getViewByID(R.id.loan_raiders_iv_dot);
         bottomCenterLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_center);
         bottomCenterIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_center);
         bottomCenterText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_center);
    }

    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);
        /**
         * 被拒的身份
         */
        refuse = (DgdRefuse) getIntent().getSerializableExtra("dgdRefuse");
        // The listeners must be attached before the performClick below, because performClick only
        // invokes a listener that is already set; otherwise no first tab would be shown.
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        bottomCenterLayout.setOnClickListener(this);
        bottomLeftLayout.performClick();
        setOnClickListener(this, bottomLeftLayout, bottomRightLayout);
          PopupParams params = (PopupParams) getIntent().getSerializableExtra("popupparams");
          // The pop-up appears only when a "popupparams" extra was passed, and it opens over the
          // first tab just selected.
          if(params!=null){
             LoanMainDialog mPopupWindow = new LoanMainDialog(this,params.title,params.value);
             mPopupWindow.show();
          }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MeansFragment meansFragment = null;
        SelectMoneyFragment selectMoneyFragment = null;
        LoanMineFragment loanMineFragment = null;
        RefusedFragment refusedFragment = null;
        // If a lookup throws, for example when a cast fails because a tag maps to another type,
        // the references not yet assigned stay null, and the switch below treats those fragments
        // as absent.
        try {
            selectMoneyFragment = (SelectMoneyFragment) fm.findFragmentByTag(SelectMoneyFragment.class.getSimpleName());
            loanMineFragment = (LoanMineFragment) fm.findFragmentByTag(LoanMineFragment.class.getSimpleName());
            refusedFragment = (RefusedFragment) fm.findFragmentByTag(RefusedFragment.class.getSimpleName());
            meansFragment = (MeansFragment) fm.findFragmentByTag(MeansFragment.class.getSimpleName());

            // Hiding every existing fragment first leaves only the tab chosen below visible in the
            // shared container.
            if (selectMoneyFragment != null) {
                ft.hide(selectMoneyFragment);
            }
            if (loanMineFragment != null) {
                ft.hide(loanMineFragment);
            }
            if (refusedFragment != null) {
                ft.hide(refusedFragment);
            }
            if(meansFragment!=null) ft.hide(meansFragment);
        } catch (Exception e) {}

        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_left:
               UmActionClick("dgd-shouye");
                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left_select);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);
                // Selected labels use #399cff and unselected ones #858585. Each case sets the
                // icons and label colors of all three tabs, so the previous selection is cleared.
                bottomLeftText.setTextColor(Color.parseColor("#399cff"));
                bottomRightText.setTextColor(Color.parseColor("#858585"));

                bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                // With a refusal record, RefusedFragment is reused or created from it; otherwise
                // SelectMoneyFragment is used.
                if(refuse!=null){
                    if (refusedFragment == null) {
                        ft.add(R.id.selectmoney_main_fl, RefusedFragment.newInstance(refuse),
                                RefusedFragment.class.getSimpleName());
                    } else {
                        ft.show(refusedFragment);
                    }
                }else{
                    // A fragment is added only when the tag lookup found nothing, which keeps one
                    // instance per tab and preserves its state across tab switches.
                    if (selectMoneyFragment == null) {
                        ft.add(R.id.selectmoney_main_fl, new SelectMoneyFragment(),
                                SelectMoneyFragment.class.getSimpleName());
                    } else {
                        ft.show(selectMoneyFragment);
                    }
                }
                break;
            case R.id.dagongloan_ll_bottom_right:
                 SensorsTracker.trackClick("首页我的", bottomRightLayout);
                UmActionClick("dgd-wodeyeman");
                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right_select);
                bottomLeftText.setTextColor(Color.parseColor("#858585"));
                bottomRightText.setTextColor(Color.parseColor("#399cff"));

                bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                if (loanMineFragment == null) {
                    ft.add(R.id.selectmoney_main_fl, new LoanMineFragment(),
                            LoanMineFragment.class.getSimpleName());
                } else {
                    ft.show(loanMineFragment);
                }
                break;
                // Unlike the other two tabs, the center tab sends no UmActionClick event.
                case R.id.dagongloan_ll_bottom_center:
                SensorsTracker.trackClick("首页资料", bottomCenterLayout);
                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);

                bottomCenterIcon.setImageResource(R.drawable.dgd_dound_press);
                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));

                if(meansFragment==null){
                    ft.add(R.id.selectmoney_main_fl, new MeansFragment(),
                            MeansFragment.class.getSimpleName());
                }else{
                    ft.show(meansFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when it runs after the activity's state has been
        // saved, as a plain commit would; the cost is that such a transaction may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // versionNameLoan is the version stored in preferences, defaulting to "0"; comparing it
        // with the running version decides whether the dot is shown.
        String locVersionNameLoan = jjb_sp.getString("versionNameLoan", "0");
        String versionName = VersionUtil.getVersionName();
        List<Tickets> listM = DialogDataHelper.getHoldTickets();
        //从本地取出优惠券个数
        int total = sp.get("ticketsSize", 0);
        // Traced across both branches, the dot ends visible only when the stored version differs
        // from the current one and, if tickets exist, their counted money is above 0. Example:
        // tickets worth 20 and 30 with status 0 and an old stored version give money 50, so the
        // dot stays visible; with a matching version it ends hidden whatever the sum.
        if (listM != null && listM.size() > 0) {
            if (listM.size() == total && versionName.equals(locVersionNameLoan)) {
                dotImage.setVisibility(View.GONE);
            } else {
                dotImage.setVisibility(View.VISIBLE);
            }
            int money =0;
            if(listM!=null&&listM.size()>0){
                for (int i = 0; i < listM.size(); i++) {
                    // A ticket counts only when compareDates of its invalidate date against today
                    // is not positive and its status is 0; its ticketMoney is then added to the
                    // total.
                    if (DateUtil2.compareDates(listM.get(i).invalidate, DateUtil2.getCurrentDate()) > 0) {
                    }else{
                        if(listM.get(i).status==0) {
                            money = money + listM.get(i).ticketMoney;
                        }
                    }
                }
            }
            if (money==0) {
                dotImage.setVisibility(View.GONE);
            } else {
                if (versionName.equals(locVersionNameLoan)) {
                    dotImage.setVisibility(View.GONE);
                }
            }
        } else {
            if (versionName.equals(locVersionNameLoan)) {
                dotImage.setVisibility(View.GONE);
            } else {
                dotImage.setVisibility(View.VISIBLE);
            }
        }
        //跳回首页
        if (FashionStatue.Builder().goBackMain){
            bottomLeftLayout.performClick();
            FashionStatue.Builder().goBackMain=false;
        }
        // Repay_bottom_index picks a tab: 1 is left, 2 is center and 3 is right, and any other
        // value changes nothing. It is reset to 0 so the switch happens only once, and because it
        // runs after goBackMain, it wins when both are set.
        int Repay_bottom_index = FashionStatue.Builder().Repay_bottom_index;
        if(Repay_bottom_index ==1){
            bottomLeftLayout.performClick();
        }else if(Repay_bottom_index ==2){
            bottomCenterLayout.performClick();
        }else if(Repay_bottom_index ==3){
            bottomRightLayout.performClick();
        }
        FashionStatue.Builder().Repay_bottom_index=0;
    }
}
