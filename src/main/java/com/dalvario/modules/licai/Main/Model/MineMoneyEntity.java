/*
 * Holds one account or order record returned by the wealth-management requests, as public fields,
 * and lets it be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form a pair: each reads or writes the same fields in the same order and with the
 * same types, so a record written by one is rebuilt field for field by the other. That order
 * follows neither the declaration order nor the grouping of the fields. openingState,
 * continueStatus and orderTime are declared at the end of the class but sit in the middle of the
 * sequence.
 */
package com.dalvario.modules.licai.Main.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineMoneyEntity implements Parcelable {
    /**
     * 在投资金
     */
    public String capital = "";
    /**
     * 累计收益
     */
    public String earnings = "";
    public String channelId;
    public String haveEarninged;
    public String inputCharset;
    public String memberId;
    public String receivedMoney;
    /**
     * 返回码
     */
    public int returnCode;
    public String returnMessage;
    /**
     * 在途金额
     */
    public String transitMoney;
    public String version;

    public String cashCount;
    /**
     * 处理中的订单数量
     */
    public String countOrderItemIng;
    /**
     * 昨日资金
     */
    public String yesterdayCapitalSum;

    /**
     * SuccessStatusPresenter sets this from the "results" object of the account preview,
     * overwriting whatever the "extraInfo" parse put here.
     */
    public int isSuccessBuyer;
    public int id;
    public String orderNumber;

    public int userID;

    public String memberID9F;


    public int productID;
    public String productName;
    public int productIDIn9F;
    public String repossesseType;
    public String repossesseTypeLocal;
    public int isContinuedInvestment;
    /**
     * 续投状态
     */
    public int xutouStatus;

    public int buyStatus;

    public String assets;
    /**
     * 收益
     */
    public String profits;

    //约定下一个起息日
    public String accrualBegDate;
    //约定下一个还款日
    public String accrualEndDate;
    //年化利率
    public String annualizedYield;
    public int isNull;
    //投资日期
    public String createTime;
    //预计到账日期
    public String endTime;
    //预期收益
    public String rate;
    //预期收益金额
    public String amount;
    //渠道金账户
    public String channelGoldAccount;
    //渠道金账户名称
    public String channelGoldAccountName;
    //持有天数
    public String days;
    public String expandProfit;
    //内部订单号
    public String orderNo;
    public String orderStatus;
    public String outPutMonery;
    //个人金账户
    public String personalGoldAccount;
    public String startTime;
    public String expectAnnual;
    public String deadline;

    public int receiveCount;
    public String description;


    /**
     * Not part of the parcel sequence, so an instance rebuilt from a Parcel always has this field
     * as null.
     */
    public String buyStatusLocal;

    /**
     * Leaves every field at its default, except capital and earnings, which start as empty
     * strings. The presenters obtain parsed instances from JsonUtil2.parseObject.
     */
    public MineMoneyEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering one line here without the matching change there
     * shifts every later value, and a read of the wrong type reads the wrong data. For example,
     * capital is read first, then channelId, then earnings, matching the first three writes,
     * although earnings is declared before channelId.
     */
    protected MineMoneyEntity(Parcel in) {
        capital = in.readString();
        channelId = in.readString();
        earnings = in.readString();
        haveEarninged = in.readString();
        inputCharset = in.readString();
        memberId = in.readString();
        receivedMoney = in.readString();
        returnCode = in.readInt();
        returnMessage = in.readString();
        transitMoney = in.readString();
        version = in.readString();
        cashCount = in.readString();
        countOrderItemIng = in.readString();
        yesterdayCapitalSum = in.readString();
        isSuccessBuyer = in.readInt();
        id = in.readInt();
        orderNumber = in.readString();
        userID = in.readInt();
        memberID9F = in.readString();
        productID = in.readInt();
        productName = in.readString();
        productIDIn9F = in.readInt();
        repossesseType = in.readString();
        repossesseTypeLocal = in.readString();
        isContinuedInvestment = in.readInt();
        xutouStatus = in.readInt();
        buyStatus = in.readInt();
        assets = in.readString();
        profits = in.readString();
        accrualBegDate = in.readString();
        accrualEndDate = in.readString();
        annualizedYield = in.readString();
        isNull = in.readInt();
        createTime = in.readString();
        endTime = in.readString();
        rate = in.readString();
        amount = in.readString();
        channelGoldAccount = in.readString();
        channelGoldAccountName = in.readString();
        // continueStatus is read here, between channelGoldAccountName and days, although it is
        // declared at the bottom of the class. writeToParcel writes it at the same position.
        continueStatus = in.readString();
        days = in.readString();
        expandProfit = in.readString();
        openingState = in.readString();
        orderNo = in.readString();
        orderStatus = in.readString();
        orderTime = in.readString();
        outPutMonery = in.readString();
        personalGoldAccount = in.readString();
        startTime = in.readString();
        expectAnnual = in.readString();
        deadline = in.readString();
        receiveCount = in.readInt();
        description = in.readString();
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel. Because it is declared with
     * the raw Creator type, createFromParcel and newArray return Object and delegate to the typed
     * helpers readEntity and newEntityArray.
     */
    public static final Creator<MineMoneyEntity> CREATOR = new Creator() {
        public MineMoneyEntity readEntity(Parcel parcel) {
            return new MineMoneyEntity(parcel);
        }

        // Returns an array of the requested size filled with nulls, which is what newArray must
        // return.
        public MineMoneyEntity[] newEntityArray(int i) {
            return new MineMoneyEntity[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readEntity(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newEntityArray(i);
        }
    };

    /**
     * Writes the fields in the sequence the Parcel constructor reads them, and ignores flags. A
     * new field only survives a parcel round trip if it is added here and in the constructor at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(capital);
        dest.writeString(channelId);
        dest.writeString(earnings);
        dest.writeString(haveEarninged);
        dest.writeString(inputCharset);
        dest.writeString(memberId);
        dest.writeString(receivedMoney);
        dest.writeInt(returnCode);
        dest.writeString(returnMessage);
        dest.writeString(transitMoney);
        dest.writeString(version);
        dest.writeString(cashCount);
        dest.writeString(countOrderItemIng);
        dest.writeString(yesterdayCapitalSum);
        dest.writeInt(isSuccessBuyer);
        dest.writeInt(id);
        dest.writeString(orderNumber);
        dest.writeInt(userID);
        dest.writeString(memberID9F);
        dest.writeInt(productID);
        dest.writeString(productName);
        dest.writeInt(productIDIn9F);
        dest.writeString(repossesseType);
        dest.writeString(repossesseTypeLocal);
        dest.writeInt(isContinuedInvestment);
        dest.writeInt(xutouStatus);
        dest.writeInt(buyStatus);
        dest.writeString(assets);
        dest.writeString(profits);
        dest.writeString(accrualBegDate);
        dest.writeString(accrualEndDate);
        dest.writeString(annualizedYield);
        dest.writeInt(isNull);
        dest.writeString(createTime);
        dest.writeString(endTime);
        dest.writeString(rate);
        dest.writeString(amount);
        dest.writeString(channelGoldAccount);
        dest.writeString(channelGoldAccountName);
        dest.writeString(continueStatus);
        dest.writeString(days);
        dest.writeString(expandProfit);
        dest.writeString(openingState);
        dest.writeString(orderNo);
        dest.writeString(orderStatus);
        dest.writeString(orderTime);
        dest.writeString(outPutMonery);
        dest.writeString(personalGoldAccount);
        dest.writeString(startTime);
        dest.writeString(expectAnnual);
        dest.writeString(deadline);
        dest.writeInt(receiveCount);
        dest.writeString(description);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * These three fields are declared after the methods but are serialized in the middle of the
     * parcel sequence: continueStatus after channelGoldAccountName, openingState after
     * expandProfit, and orderTime after orderStatus.
     */
    public String openingState;
    public String continueStatus;
    public String orderTime;
}
