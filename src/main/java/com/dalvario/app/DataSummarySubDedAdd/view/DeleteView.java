/*
 * Callback that tells a screen an item deletion succeeded.
 */
package com.dalvario.app.DataSummarySubDedAdd.view;

public interface DeleteView {
    void setDeleteDyccess();
}
