/*
 * Serializable label record: numeric id, display name and integer type.
 */
package com.dalvario.modules.finance.dagongloan.examine.model;

import java.io.Serializable;

public class Cedit implements Serializable{
	public int id;//标签Id
	public String name;//标签名称
	public int type;
}
