package com.dalvario.modules.dagongloan.loanmine;

import com.dalvario.paging.PagedDataView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

/**
 * 常见问题界面
 */
public interface DgdQuestionView extends
		PagedDataView<DgdQuestionModel> {

}
