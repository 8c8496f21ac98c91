package com.dalvario.dgq.entity;

/**
 * modelType is a String even though it holds numeric codes, so compare it as text.
 */
public class SystemMessage {
	/**
	 * id 主键
	 */
	public int id;
	/**
	 * 表名 0:默认系统通知 1:活动 2:兑换专区
	 */
	public String modelType;
	/**
	 * 业务id
	 */
	public int tid;
	/**
	 * 业务id
	 */
	public int snid;
	/**
	 * 板块id
	 */
	public int sntId;
	/**
	 * 外联地址
	 */
	public String url;
	/**
	 * 全地址图片
	 */
	public String fullImage;
	/**
	 * 图片地址
	 */
	public String image;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 排序
	 */
	public int sort;
	/**
	 * 0 删除 1审核 2 正常
	 */
	public int status;
	/**
	 * 添加时间
	 */
	public int adddate;
	/**
	 * 修改时间
	 */
	public int updateTime;
	public int type;
	/**
	 * 文章id
	 */
	public int articleId;
	
	public String message;
	public int threads;
	
	public String params;
	
	public int thid;
	/**
	 * 类型标题
	 */
	public String type_title;
	
	/**
	 * 时间
	 */
	public String datetime;
	
	public int article_id;
	
	/**
	 * 标题
	 */
	public String title;
	
	 /**
     * 福利 计划任务id（type==1） ,福利点（type==3）
     * */
	public String welfare;
	
    /**
     * 任务状态
     * 0 待领取 1已领取 2 已完成 3 立即领取 4立即参与
     * */
    public String taskStatus;
    
	/**
	 * 任务id  
	 * */
	public String taskid;
    
	/** 
	 * 跳转参数 json格式 
	 * */
    public String json ;
}
