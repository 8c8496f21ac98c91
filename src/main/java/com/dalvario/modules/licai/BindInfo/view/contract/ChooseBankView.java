/*
 * Contract for a bank picker screen: paged ChooseBankEntity data plus a toast hook for messages.
 */
package com.dalvario.modules.licai.BindInfo.view.contract;

import com.dalvario.modules.licai.BindInfo.model.ChooseBankEntity;
import com.dalvario.paging.PagedDataView;

public interface ChooseBankView extends
        PagedDataView<ChooseBankEntity> {
	public void showToast(String msg);
}
