/*
 * Callbacks a screen implements to receive toast messages, common bin data, and the result or the
 * error of a status change.
 */
package com.dalvario.modules.licai.Main.view;

import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

public interface BinStatusView {


	void showToast(String msg);

	void setMyBBinCommData(MyBBinEntity myBBinEntity);

	void getChangeStatusData(MineMoneyEntity mineMoney, String supports);

	void getChangeStatusErrorData(String msg);
}
