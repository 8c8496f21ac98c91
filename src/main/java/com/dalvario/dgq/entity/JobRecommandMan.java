/*
 * Public-field holder for a recommender entry, with its company, pay and verification data. The
 * three picture status fields, sexControl and recommendType are strings, so comparisons must use
 * string values such as "1" rather than ints. companyInfo and users are pre-created, so they are
 * non-null after construction unless reassigned.
 */
package com.dalvario.dgq.entity;

import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.bindcompany.model.CompanyInfoBean;

/**
 * 职场小组推荐人info
 */

public class JobRecommandMan {
	public String company, position, salary, realname, idcard, department, mobile;
	public String recommendFee, recommenderMessage, recommenderDesc;//推荐佣金,附加内容,推荐来源描述(n个人在关注)
	public String realPic, realPicFull, realPicStatus;//推荐人本人实际工作照片,大图地址,审核状态（0未认证,1已认证,－1拒绝）
	public String workPic, workPicFull, workPicStatus;//推荐人本人工作证,大图地址,审核状态（0未认证,1已认证,－1拒绝）
	public String idcardPic, idcardPicFull, idcardPicStatus;//推荐人本人身份证大头照,大图地址,审核状态（0未认证,1已认证,－1拒绝）
	public String sexControl, recommendType;// 0: 不限 1: 仅限男  2:仅限 女, 推荐状态(1推荐_普通,2推荐_合作网站)
	public int bindingPid, status, uid, sexId, companyId, id;
	public String companyImage, ageRequirement;
	public CompanyInfoBean companyInfo = new CompanyInfoBean();
	/**"modelType": "jobreply"**/
	public String modelType;
	public UidInfo users=new UidInfo();
}
