/*
 * Second paged-data contract for question models, the one DgdQuestionBiz reports to.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

import com.dalvario.paging.PagedDataView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

public interface DgdQuestionView extends PagedDataView<DgdQuestionModel> {

}
