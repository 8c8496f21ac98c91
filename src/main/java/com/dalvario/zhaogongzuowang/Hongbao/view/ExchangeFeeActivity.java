/*
 * Phone-credit exchange screen: it shows the remaining balance, lets the user pick one of three
 * fixed amounts and a mobile number, and submits the exchange through ExchangeFeePresenter.
 * initEvents builds the three options, asks the presenter for the balance and wires all clicks,
 * and the presenter's results come back through showMoneyTotal, onExchangeSuccess and showMessage.
 * showMoneyTotal stores moneyTotal and preselects the highest affordable amount into
 * selectedMoney, which row clicks overwrite and the exchange button reads. The number can be typed
 * or taken from a contact picked through a request-code-1 activity result, and a share button
 * sends one of four WeChat share kinds.
 */
package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.ShareHelper;
import com.tencent.tauth.IUiListener;
import com.dalvario.modules.dagongloan.weight.TipDialog;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.widget.share.model.ShareItem;
import com.dalvario.zhaogongzuowang.Hongbao.adapter.ExchangeFeeAdapter;
import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeFee;
import com.dalvario.zhaogongzuowang.Hongbao.model.MoneyTotal;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.ExchangeFeePresenter;
import com.dalvario.zhaogongzuowang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话费兑换主页
 */

public class ExchangeFeeActivity extends CustomBaseActivity implements View.OnClickListener,FeeView {
    //我的话费数据（例如总话费，额度）
    private MoneyTotal moneyTotal;
    //当前剩余钱数
    private TextView descText;
    //手机号输入框
    private EditText mobileInput;
    //我要兑换按钮
    private TextView toExchangeButton;
    //兑换记录
    private TextView exchangeLogButton;
    //list的集合
    private List<ExchangeFee> exchangeFees;
    /**
     * Holds the inflated header at position 0, the three fee rows at positions 1 to 3 and the
     * footer after them, which is why click positions are shifted by one.
     */
    private ListView listView;
    //list 的adapter
    private ExchangeFeeAdapter feeAdapter;
    //message icon
    private TextView messageButton;
    //presenter
    private ExchangeFeePresenter feePresenter;
    //获取手机号xml
    private TextView toPersonButton;
    //选中的兑换金额
    private int selectedMoney ;
    //多状态view;
    private MultipleStatusView statusView;
    //提示文案
    private TextView tipText;
    //如果锁定 显示分享按钮
    private TextView toShareFirstButton;
    /**
     * Share target read from the intent extra "ShareItem"; it may be null, and then the share
     * button only logs its click.
     */
    private ShareItem shareItem;
    //手机号
    private String mobile;
    //来源 为1时不显示分享按钮
    private int fromWhere;
    /**
     * Link-sharing helper for share types 1 and 2; its callback is replaced on every share.
     */
    private ShareHelper shareHelper;
    /**
     * Sends a page with a thumbnail for share types 3 and 4; its first argument is false on the
     * chat path and true on the moments path.
     */
    private WXShare wxShare;


    @Override
    protected int getLayoutID() {
        return R.layout.exchange_free_activity;
    }

    @Override
    protected void initViews() {
        listView = (ListView) getViewByID(R.id.exchange_free_list);
        messageButton = (TextView) getViewByID(R.id.dagongloan_iv_message);
        messageButton.setText("邀请明细");
        ((TextView) this.getViewByID(R.id.dagongloan_tv_title)).setText("我的话费");
        // Header is inflated without a parent; it holds the mobile input, the tip text, the
        // contact picker, the share button and the balance text.
        View headerView  = LayoutInflater.from(this).inflate(R.layout.exchange_free_head, null);
        mobileInput = (EditText) headerView.findViewById(R.id.ed_mobile);
        tipText = (TextView) headerView.findViewById(R.id.tv_tip);
        toPersonButton = (TextView) headerView.findViewById(R.id.ll_to_person);
        toShareFirstButton = (TextView) headerView.findViewById(R.id.to_share_first);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        // The status view comes from the activity layout, not from the header.
        statusView = (MultipleStatusView) this.findViewById(R.id.exchange_free_mu);
        View footerView = LayoutInflater.from(this).inflate(R.layout.exchange_free_footer, null);
        toExchangeButton = (TextView) footerView.findViewById(R.id.tv_to_exchange);
        exchangeLogButton =(TextView) footerView.findViewById(R.id.exchange_log);
        // Adding the header shifts every fee row down one position, and the footer sits after the
        // last row.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);
        // Loading stays visible until showMoneyTotal switches to content or to the error view.
        statusView.showLoading();
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        shareItem = (ShareItem) intent.getSerializableExtra("ShareItem");
        mobile = intent.getStringExtra("mobile");
        // Defaults to 0 when the extra is absent; 1 hides the share button here and stops
        // showMoneyTotal from showing it again.
        fromWhere = intent.getIntExtra("fromWhere",0);
        if (fromWhere==1){
            toShareFirstButton.setVisibility(View.GONE);
        }

        shareHelper = new ShareHelper(context, this);
        wxShare = new WXShare(context);

        //兑换信息
        exchangeFees = new ArrayList<>();
        // The three options sit at indexes 0, 1 and 2 with amounts 30, 50 and 100; showMoneyTotal
        // relies on this order when it fills the counts and preselects an amount.
        ExchangeFee fee30 = new ExchangeFee();
        fee30.isSelected = 0;
        fee30.money = 30;
        ExchangeFee fee50 = new ExchangeFee();
        fee50.isSelected = 0;
        fee50.money = 50;
        ExchangeFee fee100 = new ExchangeFee();
        fee100.isSelected = 0;
        fee100.money = 100;
        exchangeFees.add(fee30);
        exchangeFees.add(fee50);
        exchangeFees.add(fee100);


        // The presenter receives this activity, whose callbacks below display its results.
        feePresenter = new ExchangeFeePresenter(this,this);
        //请求网络
        feePresenter.loadMoneyTotal();

        //设置adapter
        feeAdapter = new ExchangeFeeAdapter(exchangeFees,true);
        listView.setAdapter(feeAdapter);

        toPersonButton.setOnClickListener(this);
        toShareFirstButton.setOnClickListener(this);
        toExchangeButton.setOnClickListener(this);
        exchangeLogButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first, so at most one option stays selected.
                for (int i = 0;i < exchangeFees.size();i++){
                    exchangeFees.get(i).isSelected = 0;
                }
                //position 0 为列表头
                if (position > 0 && exchangeFees.size() >= position){
                    // Position p maps to list index p - 1: tapping position 2 selects the 50
                    // option and sets selectedMoney to 50. Header and footer positions fail the
                    // bound check, so selectedMoney keeps its earlier value.
                    if (exchangeFees.get(position-1).isSelected == 0) {
                        exchangeFees.get(position - 1).isSelected = 1;
                        selectedMoney = exchangeFees.get(position - 1).money;
                    }
                    // Redraws the rows from the updated flags.
                    feeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void showMessage(String message) {
    showShortToast(message);
    }

    @Override
    public void onExchangeSuccess(final MoneyTotal total) {
        {
            // The text quotes selectedMoney, the amount that was sent with the exchange.
            final TipDialog dialog = new TipDialog(this,"温馨提示",
                    "您已成功兑换" + selectedMoney + "元话费，我们的工作人员会在3个工作日内帮您充值，届时请注意查看短信。","","知道了");
            dialog.show();
            dialog.setCallback(new TipDialog.Callback() {
                @Override
                public void onLeftClick() {
                    //左按钮 未使用

                }

                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    //兑换成功后 更新界面
                    if (total!=null){
                    // The remaining balance is updated only when the callback got a total; in both
                    // cases the screen then closes.
                    descText.setText(total.lastMoney+"元");
                    }
                    // Closes the screen once the user confirms the dialog.
                    finish();
                }
            });
        }
    }

    @Override
    public void showMoneyTotal(final MoneyTotal total) {
        //显示
        if (total!=null){
            // Kept for the exchange button, which compares its lastMoney against selectedMoney.
            moneyTotal = total;
            statusView.showContent();
            // Counts are written to the rows by index: exchange30, exchange60 and exchange100 go
            // to rows 0, 1 and 2.
            exchangeFees.get(0).exchange = total.exchange30;
            exchangeFees.get(1).exchange = total.exchange60;
            exchangeFees.get(2).exchange = total.exchange100;
            // lastMoney is a float, so a balance of 75 reads as "75.0".
            descText.setText(total.lastMoney+"");

            // 按剩余额度选中可兑换的最高金额
            if (total.lastMoney>=30 && total.lastMoney<50){
                // The ranges do not overlap: a balance of 75 fails the first test, passes the
                // 50-to-below-100 test and selects row 1 with selectedMoney 50, while exactly 30
                // selects row 0.
                exchangeFees.get(0).isSelected = 1;
                selectedMoney = 30;
            }else if (total.lastMoney>=50 && total.lastMoney<100){
                exchangeFees.get(1).isSelected = 1;
                selectedMoney = 50;
            }else if (total.lastMoney>=100){
                exchangeFees.get(2).isSelected = 1;
                selectedMoney = 100;
            }else {
                // Below 30 nothing is preselected, so selectedMoney stays 0 and the exchange
                // button refuses; the tip shows, and the share button also shows when fromWhere is
                // 0.
                tipText.setVisibility(View.VISIBLE);
                if (fromWhere==0){
                    toShareFirstButton.setVisibility(View.VISIBLE);
                }
                listView.setClickable(false);
            }
            feeAdapter.notifyDataSetChanged();
        }else {
            // A null total leaves moneyTotal unset and shows the error view instead of the list.
            statusView.showError();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_to_person:
                // If the picker cannot be started, the exception is caught and printed and the
                // screen stays as it is.
                try {
                    //打开通讯录选择联系人
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    // Request code 1 is the code that onActivityResult handles.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_to_exchange:
                // Trims the ends and then removes every inner space, so a number typed in groups
                // still passes the length check.
                String temp = mobileInput.getText().toString().trim();
                String mobile = temp.replace(" ","");
                // Passes only when the cleaned text has exactly 11 characters.
                if (!TextUtils.isEmpty(mobile) && mobile.length()==11){
                    // selectedMoney is 0 until showMoneyTotal preselects an amount or a row is
                    // tapped.
                    if (selectedMoney>0){
                        // moneyTotal is the total stored by showMoneyTotal; with lastMoney 40 and
                        // 50 selected, this shows the balance message instead of exchanging.
                        if (moneyTotal.lastMoney>=selectedMoney){
                            showMessage("正在兑换");
                            feePresenter.exchange(selectedMoney,mobile);
                        }else {
                            showMessage("余额不足");
                        }
                    }else {
                        showMessage("你还不够兑换金额");
                    }
                }else {
                    showMessage("请输入正确的手机号");
                }
                break;

            case R.id.dagongloan_iv_message:
                //跳转到邀请明细
                startActivity(InvitationDetialActivity.class);
                break;

            case R.id.exchange_log:
                //跳转到兑换记录
                startActivity(ExchangeLogActivity.class);
                break;

            /**
             * 点击分享
             */
            case R.id.to_share_first:
                // The click is logged before the null check, so it is recorded even when there is
                // nothing to share.
                dgq_mgr.insertOpLog("709", OpType.onClick);
                if(shareItem != null) {
                    //分享链接
                            switch (shareItem.type) {
                                case 1:
                                    shareLink(shareItem.shareUrl, shareItem.title, shareItem.desc, shareItem.picture);
                                    break;
                                case 2:
                                    shareLinkToFriends(shareItem.shareUrl, shareItem.title, shareItem.desc, shareItem.picture);
                                    break;
                                case 3:
                                    shareImageToWeChat(shareItem.shareUrl, shareItem.title, shareItem.desc, shareItem.picture);
                                    break;
                                case 4:
                                    shareImageToMoments(shareItem.shareUrl, shareItem.title, shareItem.desc, shareItem.picture);
                                    break;
                                default:
                                    showShortToast("请求失败！");
                                    break;
                            }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // If the contact wasn't successfully chosen
                if (resultCode != RESULT_OK) {
                    return;
                }
                // If the contact was successfully chosen
                try {
                    // Reads the picked contact row; any failure here, including a missing result
                    // intent, is caught and printed.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null,
                            null, null);
                    if (cursor != null) {
                        // Only the first row of the returned cursor is read.
                        cursor.moveToFirst();
                        String mobile = getPhoneFromContact(cursor);
                        if (!TextUtils.isEmpty(mobile)){
                            // Spaces are removed first, then every "+86" is removed, with the plus
                            // escaped because it is a regex quantifier, so a number written as
                            // "+86 ..." becomes the bare local number.
                            String mobile1 = mobile.replaceAll(" ", "");
                            String mobile2;
                            if (mobile1.contains("+86")){
                                mobile2 = mobile1.replaceAll("\\+86","");
                            }else {
                                mobile2 = mobile1;
                            }
                    mobileInput.setText(mobile2+"");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理从通讯录获取手机号
     * @param cursor
     * @return
     */
    private String getPhoneFromContact(Cursor cursor){
        // Returns null if reading the picked row throws, an empty string when the contact has no
        // phone number, and otherwise a number.
        String mobile = null;
        try {
                int phoneNum = cursor.getInt(cursor
                        .getColumnIndex(Phone.HAS_PHONE_NUMBER));
                mobile = "";
                if (phoneNum > 0) {
                    // 获得联系人的ID号
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(Phone._ID));
                    // 获得联系人的电话号码的cursor;
                    Cursor phones = getContentResolver().query(Phone.CONTENT_URI,null,
                            Phone.CONTACT_ID + "=" + contactId,null, null);
                if (phones.moveToFirst()) {
                    // The loop visits every number of the contact and keeps the last one read, so
                    // when a contact has several numbers the last row wins.
                    for (; !phones.isAfterLast(); phones.moveToNext()) {
                        int index = phones.getColumnIndex(Phone.NUMBER);
                        int typeindex = phones.getColumnIndex(Phone.TYPE);
                        int phone_type = phones.getInt(typeindex);
                        mobile = phones.getString(index);
                    }
                    if (!phones.isClosed()) {
                        phones.close();
                    }
                    return mobile;
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile;
    }



    /**=====================================================分享
     * 分享链接给微信好友 和朋友圈
     * @param shareUrl  点击后的链接
     * @param title 分享的title
     * @param desc 分享的内容
     * @param imgSrc 分享的图片地址
     */
    private void shareLink(final String shareUrl, final String title, final String desc, final String imgSrc) {
        // ShareHelper 自己提示分享成功或失败，这里只记录成功
        this.shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
            @Override
            public void success() {
                // Only success is logged, under code 616 with the shared URL; the failure and
                // listener hooks do nothing.
                dgq_mgr.saveOpLog("616", shareUrl, OpType.onClick);
            }

            @Override
            public void failed() {
            }

            @Override
            public void setIUiListener(IUiListener uiListener) {
            }
        }).shareToWeChat(title, desc, shareUrl, imgSrc);
    }

    /**
     * Same flow as shareLink, but it shares to WeChat moments and logs a success under code 617.
     */
    private void shareLinkToFriends(final String shareUrl, final String title, final String desc, final String imgSrc) {
        this.shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
            @Override
            public void success() {
                dgq_mgr.saveOpLog("617", shareUrl, OpType.onClick);
            }

            @Override
            public void failed() {
            }

            @Override
            public void setIUiListener(IUiListener uiListener) {
            }
        }).shareToWeChatMoments(title, desc, shareUrl, imgSrc);
    }

    /**
     * 分享图片
     */
    private void shareImageToWeChat(final String shareUrl, final String title, final String desc, final String imgSrc) {
        // loadImageSync blocks, so the image is fetched on a new thread and the share is posted
        // back to the UI thread through tipText.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgSrc);
                tipText.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed image load shares without a thumbnail rather than aborting.
                        Bitmap thumbnail = bitmap != null ? scaleThumbnail(bitmap) : null;
                        wxShare.shareWebpageFull(
                                false,
                                shareUrl,
                                title,
                                desc,
                                thumbnail,
                                new WXShare.ShareResultListener() {
                                    @Override
                                    public void OnWXResult(int status, String statusMessage) {
                                        // Status 0 logs under code 618 and shows a success toast,
                                        // -1 shows a failure toast, and -2 or any other status
                                        // does nothing.
                                        switch (status) {
                                            case 0:
                                                dgq_mgr.saveOpLog("618", shareUrl, OpType.onClick);
                                                BaseApp.showToast("分享成功");
                                                break;
                                            case -1:
                                                BaseApp.showToast("分享失败");
                                                break;
                                            case -2:
                                                break;
                                        }
                                    }
                                }
                        );
                    }
                });
            }
        }).start();
    }



    /**
     * Same flow as shareImageToWeChat with the moments flag set to true; a success logs under code
     * 615 and shows no toast.
     */
    private void shareImageToMoments(final String shareUrl, final String title, final String desc, final String imgSrc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgSrc);
                tipText.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap thumbnail = bitmap != null ? scaleThumbnail(bitmap) : null;
                        wxShare.shareWebpageFull(
                                true,
                                shareUrl,
                                title,
                                desc,
                                thumbnail,
                                new WXShare.ShareResultListener() {
                                    @Override
                                    public void OnWXResult(int status, String statusMessage) {
                                        switch (status) {
                                            case 0:
                                                dgq_mgr.saveOpLog("615", shareUrl, OpType.onClick);
                                                break;
                                            case -1:
                                                BaseApp.showToast("分享失败");
                                                break;
                                            case -2:
                                                break;
                                        }
                                    }
                                }
                        );
                    }
                });
            }
        }).start();
    }

    /**
     * 分享图片大小限制
     *
     * @param bitmap
     * @return
     */
    public Bitmap scaleThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each side is scaled to 99 pixels on its own, so the aspect ratio is not kept: a 300 by
        // 200 image gets factors 0.33 and 0.495 and comes out about 99 by 99.
        matrix.postScale((float) 99 / width, (float) 99 / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
