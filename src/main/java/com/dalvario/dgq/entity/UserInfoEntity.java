package com.dalvario.dgq.entity;

import java.io.Serializable;

/**
 * 用户资料详情（EditorialEntity.userInfo）：家乡、生日、居住地、情感状态、签名、背景图，
 * 等级信息，好友/关注/粉丝/帖子/圈子/获赞数，积分，客服与管理员标记和在线状态。
 */
public class UserInfoEntity implements Serializable {
	public String birthprovince, birthcity, resideprovince, residecity, hometown;
	public int birthyear, birthmonth, birthday;
	public String affectivestatus, signature, backgroundImage;
	/**
	 * rank here and rankInfo.rank are separate fields; nothing in this class keeps them in step.
	 */
	public int rank, isWaiter, admin, imStatus;
	public int friendNum, followNum, fansNum, payPoints;
	public int threadNum, towntalkNum, goodNum, userCenterGoodNum;
	/**
	 * Starts as an empty object so callers can read the rank without a null check.
	 */
	public RankInfo rankInfo = new RankInfo();

	/**
	 * 等级与等级名称。
	 */
	public static class RankInfo implements Serializable {
		/**
		 * RankInfo must stay Serializable, or serializing the enclosing UserInfoEntity fails.
		 */
		public int rank;
		public String rankName;
	}
}
