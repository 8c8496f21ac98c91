/*
 * A plain serializable record with public id, name and type fields.
 */
package com.dalvario.modules.dagongloan.examine.model;

import java.io.Serializable;

public class Ceo implements Serializable {
	public int id;
	public String name;
	public int type;
}
