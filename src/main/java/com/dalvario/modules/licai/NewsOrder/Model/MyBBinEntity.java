package com.dalvario.modules.licai.NewsOrder.Model;

/**
 * 理财金: 列表中的一条发放记录, 以及汇总(累计, 可提取, 已提取收益)
 */
public class MyBBinEntity {
    public int id;
    //1:待领取 2:已提取 3:已领取
    public int receiveStatus;
    //收益是否已结算, 可以取出
    public boolean isTakeOut;
    public String createTime;
    //累计收益
    public String cumulativeProfits;
    //可提取收益
    public String extractingProfits;
    //已提取收益
    public String extractedProfits;
    //说明(到期时间)
    public String description;
    //理财金投资的产品
    public FinanceGold financeGoldLocal = new FinanceGold();

    /**
     * 理财金投资的产品: 金额, 期限(天), 预期年化收益率
     */
    public static class FinanceGold {
        public String productName;
        public String amount;
        public String deadline;
        public String expectAnnual;
    }
}
