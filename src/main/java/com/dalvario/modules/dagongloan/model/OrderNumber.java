/*
 * Serializable record of one order. It holds ids, fees and rates, a principal, the applicant's
 * identity, bank and contact fields, image paths and several time strings as text. A nested
 * PaymentBean carries repayment details. paymentInfo is created eagerly, so a newly constructed
 * order never has a null payment part.
 */
package com.dalvario.modules.dagongloan.model;

import java.io.Serializable;

public class OrderNumber  implements Serializable {

    public int id;
    public int uid;
    public int pid;
    public String orderNum;
    public String serviceCode;
    public String orderStatus;
    public int status;
    public int orderMark;
    public int closeAccess;
    /**
     * The fee, rate and interest fields are double, while principal and continueFee are int.
     */
    public double mangeFee;
    public double vettingFee;
    public double penaltyFeeRate;
    public double lateFeeRate;
    public double interest;
    public int principal;
    public int continueOrderId;
    public String orderType;
    public String zpjrOrderType;
    public String currentStatus;
    /**
     * isFristLoanOrder and isBlack are stored as int, not boolean.
     */
    public int isFristLoanOrder;
    public int loanDays;
    public int penaltyFeeFromDays;
    public int childrenId;
    public String companyAddress;
    public String name;
    public String mobile;
    public String idCard;
    public String bankName;
    public String bankCard;
    public String contacts1Name;
    public String contacts1Num;
    public String contacts2Name;
    public String contacts2Num;
    public int contacts1TypeId;
    public int contacts2TypeId;
    public String factoryIds;
    public String factoryNames;
    public int industryId;
    public String industryIdLabel;
    public int maritalStatusId;
    public int monthWagesId;
    public String modifyTime;
    public String createTime;
    public String callTime;
    public int isBlack;
    public String hiredate;
    public String province;
    public String city;
    public String handheldIdImage;
    public String handheldIdImageFull;
    public String employeeCardImage;
    public String employeeCardImageFull;
    public int continueFee;
    public String company;
    public String modelType;
    public String actualPaymentTime;
    /**
     * A fresh object gets an empty PaymentBean, whose fields are 0 or null until they are filled.
     */
    public OrderNumber.PaymentBean paymentInfo = new OrderNumber.PaymentBean();

    /**
     * This inner class is non-static, so each PaymentBean keeps a hidden reference to its
     * OrderNumber. Serializing it writes the enclosing order too, which works because OrderNumber
     * is Serializable.
     */
    public class PaymentBean implements  Serializable {

        public String paymentDueDate;
        public int paymentDueDays;
        public double penaltyFee;
        public String releaseTime;
        public int delaydays;
        public double lateFee;
        public String createTime;
        public double payment;
        public int penaltydays;
        public int ticket;
        public double continuePayment;
    }
}
