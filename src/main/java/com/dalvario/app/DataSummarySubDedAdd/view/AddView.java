/*
 * Callback that tells a screen the id of a newly stored item.
 */
package com.dalvario.app.DataSummarySubDedAdd.view;

public interface AddView {
    void setAddSucess(int itemId);
}
