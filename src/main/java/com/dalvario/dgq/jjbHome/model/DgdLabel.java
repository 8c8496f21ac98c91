package com.dalvario.dgq.jjbHome.model;

/**
 * Flag fields default to false when absent, matching the defaults described below.
 */
public class DgdLabel {
	public String word;//展示文字，即标签上展示
	public String color;//展示字体颜色，透明度的问题，APP发现或我的页面，无需处理，只处理字体颜色
	public boolean haveOldOpenOrder;//true 时有 form flow 需显示 New 标签  默认false
	public boolean isHaveOrder;//true表示有新的流水，form flow 需显示红点，默认false
	public boolean isRefresh;//true，开始轮询   false不需要轮询
	public boolean haveWaitPaymentOrder;////是否有待支付或待复核，需要去支付标识，默认为false
}
