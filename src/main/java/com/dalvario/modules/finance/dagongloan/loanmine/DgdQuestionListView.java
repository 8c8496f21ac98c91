/*
 * Paged-data view contract for question models, with no members of its own.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

import com.dalvario.paging.PagedDataView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

public interface DgdQuestionListView extends PagedDataView<DgdQuestionModel> {
}
