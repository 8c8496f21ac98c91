/*
 * Serializable label record with the same id, name and type fields as Cedit.
 */
package com.dalvario.modules.finance.dagongloan.examine.model;

import java.io.Serializable;

public class Ceo implements Serializable{
	public int id;//标签id
	public String name;//标签名称
	public int type;
}
