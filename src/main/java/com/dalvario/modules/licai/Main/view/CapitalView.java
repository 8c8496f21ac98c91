package com.dalvario.modules.licai.Main.view;

import com.dalvario.modules.licai.Common.Base.DataCallback;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;

/**
 * Description :我的资产对象数据
 */
public interface CapitalView extends DataCallback<MineMoneyEntity> {

}
