/*
 * Callbacks the presenter invokes for SMS code, verification and receipt results; withdrawal
 * success and failure arrive through DataCallback typed to CashPostalEntity.
 */
package com.dalvario.modules.licai.CashPostal.view;

import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.Common.Base.DataCallback;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

public interface CashPostalActionView extends DataCallback<CashPostalEntity> {
	/**
	 * 验证码发送成功或失败
	 */
	void showYzmMessage(String str);
	/**
	 * 验证码验证成功
	 */
	void getResult();
	/**
	 * 验证码验证失败,接收错误信息
	 */
	void showResultError(String str);
	/**
	 * 更新签收状态成功后的数据
	 */
	void setNewsOrderData(MyBBinEntity bbinEntity);
	

}
