/*
 * Carries one investment order or transaction record (amounts, rates, dates and status codes) for
 * the transaction adapter and the detail presenter, and flattens it into an Android Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, with ints
 * through readInt and strings through readString, ending with the nested TargetInfo. CREATOR calls
 * that constructor. Adding a field means inserting matching write and read calls at the same
 * position in both methods; otherwise every later field is read from the wrong offset.
 */
package com.dalvario.modules.licai.Transaction.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionEntity implements Parcelable {
    public String amount;                 //金额（元）
    public String continueStatus;        //是否可续存（1:是，0:否
    public String days;                  //持仓天数
    public String endTime;               //到期时间
    public String expandProfit;           //最新收益
    public int openingState;             //理财通是否开启（1:是，0:否）
    public String orderNo;               //订单编号
    public int orderStatus;              //0:等待付款，1:已支付，2:生息中，3:已取消,4:已终止
    public String orderTime;             //订单时间
    public String outPutMonery;         //产生利息（元）
    public String productName;           //标的名称/理财通名称
    public String rate;                 //年化利率（%）
    public String startTime;             //起息时间
    public String timeLong;             //期限长度，有可能为0（天）
    public String timeUnit;             //期限单位，d天，w星期，m月，S级 s年
    public int transactStatus;           // 交易状态，1:代表成功，2:代表处理中
    public int transactId;               //交易id
    public int actionType;               //交易类型（1:买入，2:取出...）

    public String actionTypeLocal;       //本地加的交易类型名称
    /**
     * Starts as an empty TargetInfo, so a freshly built entity has a non-null target. The Parcel
     * constructor replaces it with whatever readParcelable returns, which is null when null was
     * written.
     */
    public TargetInfo targetInfo = new TargetInfo();
    public String targetValue;
    public String transactAmount;

    public String transactTime;

    public String payType;


    public TransactionEntity() {
    }

    protected TransactionEntity(Parcel in) {
        this.amount = in.readString();
        this.continueStatus = in.readString();
        this.days = in.readString();
        this.endTime = in.readString();
        this.expandProfit = in.readString();
        // openingState, orderStatus, transactStatus, transactId and actionType travel as ints;
        // every other scalar field is a String, so a null string survives the round trip.
        this.openingState = in.readInt();
        this.orderNo = in.readString();
        this.orderStatus = in.readInt();
        this.orderTime = in.readString();
        this.outPutMonery = in.readString();
        this.productName = in.readString();
        this.rate = in.readString();
        this.startTime = in.readString();
        this.timeLong = in.readString();
        this.timeUnit = in.readString();
        this.transactStatus = in.readInt();
        this.transactId = in.readInt();
        this.actionType = in.readInt();
        this.actionTypeLocal = in.readString();
        this.targetValue = in.readString();
        this.transactAmount = in.readString();
        this.transactTime = in.readString();
        this.payType = in.readString();
        // Read last because writeToParcel writes it last; the TargetInfo class loader is passed so
        // its CREATOR can be found.
        this.targetInfo = in.readParcelable(TargetInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.continueStatus);
        dest.writeString(this.days);
        dest.writeString(this.endTime);
        dest.writeString(this.expandProfit);
        dest.writeInt(this.openingState);
        dest.writeString(this.orderNo);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderTime);
        dest.writeString(this.outPutMonery);
        dest.writeString(this.productName);
        dest.writeString(this.rate);
        dest.writeString(this.startTime);
        dest.writeString(this.timeLong);
        dest.writeString(this.timeUnit);
        dest.writeInt(this.transactStatus);
        dest.writeInt(this.transactId);
        dest.writeInt(this.actionType);
        dest.writeString(this.actionTypeLocal);
        dest.writeString(this.targetValue);
        dest.writeString(this.transactAmount);
        dest.writeString(this.transactTime);
        dest.writeString(this.payType);
        // flags is passed through unchanged to the nested TargetInfo.
        dest.writeParcelable(this.targetInfo, flags);
    }

    /**
     * Typed helpers back the interface methods, so callers receive TransactionEntity objects and
     * arrays.
     */
    public static final Creator<TransactionEntity> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public TransactionEntity parseParcel(Parcel source) {
            return new TransactionEntity(source);
        }

        public TransactionEntity[] createArray(int size) {
            return new TransactionEntity[size];
        }
    };
}
