/*
 * Single callback that lets the renewal screen reshow its payment-method dialog.
 */
package com.dalvario.modules.dagongloan.Renewal.view;

/**
 * @Description: 续期支付方式选择弹框
 */
public interface RenewalPayDialogView {
    void showPayDialog();
}
