/*
 * Binds SupporBank items to look_card_item rows, filling each row with the bank's name. The base
 * adapter passes items as Object, so the list must hold only SupporBank values or the cast fails.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model.SupporBank;

import java.util.List;

public class BankListAdapter extends BaseListAdapter {
    public BankListAdapter(List listDatas) {
        super(listDatas, R.layout.look_card_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object t, int position, View view) {
        bindItem(holder, (SupporBank) t, position, view);
    }

    public void bindItem(ViewHolder holder, SupporBank ldata, int position, View item) {
        holder.setText(R.id.tv_bank_name, (CharSequence) ldata.bankName);
    }
}
