/*
 * Binds the DataCallback contract to TransactionEntity for DetailPresenter's detail screen.
 */
package com.dalvario.modules.licai.Transaction.view;

import com.dalvario.modules.licai.Common.Base.DataCallback;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;

public interface TransactionDetailView  extends DataCallback<TransactionEntity> {


}
