package com.dalvario.modules.dagongloan.loanmine;

import com.dalvario.paging.PagedDataView;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

/**
 * 客服界面
 */
public interface KefuQuestionView extends
		PagedDataView<DgdQuestionModel> {

	/**
	 * 初始化客服信息
	 * 
	 * @param entity
	 */
	void setgetKefu(EditorialEntity entity);

}
