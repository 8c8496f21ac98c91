/*
 * Serializable holder pairing an is_urge value, which defaults to 2, with two label lists that
 * start out empty.
 */
package com.dalvario.modules.finance.dagongloan.examine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrderPart implements Serializable {
	public int is_urge=2;
	public LableInfo lableInfo=new LableInfo();
	
	/**
	 * Non-static inner class, so each instance needs an enclosing PrderPart.
	 */
	public class LableInfo implements Serializable{
		public List<Cedit> cedit=new ArrayList<>();
		public List<Ceo> ceo=new ArrayList<>();
	}
}
