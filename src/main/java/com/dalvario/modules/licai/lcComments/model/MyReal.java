/*
 * Carries a user's identity-verification record (name, ID card, phone, verified flags, time,
 * remark) and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the eleven fields in one fixed order, id first and
 * identificationCardLocal last. CREATOR is the entry point Android uses to rebuild an instance
 * from that stream.
 */
package com.dalvario.modules.licai.lcComments.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * “身份验证返回的数据实体”
 */
public class MyReal implements Parcelable {
    /**
     * Reads must follow the exact order and types used by writeToParcel. Adding a field means
     * adding it at the same position in both methods, or every later value lands in the wrong
     * field.
     */
    protected MyReal(Parcel in) {
        id = in.readInt();
        userID = in.readInt();
        realname = in.readString();
        isAuthenticated = in.readInt();
        authenticatTime = in.readString();
        remark = in.readString();
        identificationCard = in.readString();
        isIDVerified = in.readInt();
        status = in.readInt();
        telephoneLocal = in.readString();
        identificationCardLocal = in.readString();
    }

    public int status;
    //真实姓名
    public String realname;
    //是否身份认证
    public int isAuthenticated;
    //手机号码
    public String telephoneLocal;
    //认证时间
    public String authenticatTime;
    public int isIDVerified;
    public String remark;
    public String identificationCard;
    public String identificationCardLocal;
    public int userID;
    public int id;

    /**
     * Leaves every int at 0 and every string null.
     */
    public MyReal() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userID);
        dest.writeString(realname);
        dest.writeInt(isAuthenticated);
        dest.writeString(authenticatTime);
        dest.writeString(remark);
        dest.writeString(identificationCard);
        dest.writeInt(isIDVerified);
        dest.writeInt(status);
        dest.writeString(telephoneLocal);
        dest.writeString(identificationCardLocal);
    }

    public static final Creator<MyReal> CREATOR = new Creator<MyReal>() {
        public MyReal createFromParcel(Parcel in) {
            return new MyReal(in);
        }

        // The returned array's slots are all null until Android fills them while unparcelling an
        // array.
        public MyReal[] newArray(int size) {
            return new MyReal[size];
        }
    };

}
