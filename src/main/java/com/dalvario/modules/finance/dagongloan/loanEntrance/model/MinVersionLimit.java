/*
 * Gson shape of minVersionLimit; a non-null results means a download prompt.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance.model;

import com.dalvario.dgq.jjbHome.model.DownLoadModel;

public class MinVersionLimit{
	public int errorCode;
	public DownLoadModel results;
	public String errorStr;

}
