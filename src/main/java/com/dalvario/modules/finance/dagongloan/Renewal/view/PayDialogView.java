/*
 * Lets a caller ask its implementer to show a payment dialog.
 */
package com.dalvario.modules.finance.dagongloan.Renewal.view;

public interface PayDialogView {
    void showPayDialog();
}
