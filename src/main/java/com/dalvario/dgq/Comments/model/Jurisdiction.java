package com.dalvario.dgq.Comments.model;

/**
 * One operation the user may run, delivered to the view through getOperationData.
 */
public class Jurisdiction{
	public int opt_id;//操作ID
	public String opt_name;//操作名称
	public String desc;//操作描述
	public String action="";//对应操作接口
}
