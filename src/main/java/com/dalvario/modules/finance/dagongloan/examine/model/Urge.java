/*
 * Mutable urge record tied to a loan order; all of its label ids are kept together in one string.
 */
package com.dalvario.modules.finance.dagongloan.examine.model;

//催单信息
public class Urge {
	public int id;
	public int loanOrderId;
	public int type;
	public String modelType;
	public String labelIds;   //标签id集合
	public int status;
	public int isUrge;   //是否提示
	public String modifyTime;
	public String createTime;
	public int part;
}
