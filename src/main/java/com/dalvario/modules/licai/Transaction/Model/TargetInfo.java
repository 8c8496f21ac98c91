/*
 * Holds the display fields of an investment target (name, yield, renewal flag, start and end time)
 * and moves them across Android Parcels. writeToParcel and the Parcel constructor write and read
 * the five strings in the same fixed order, and CREATOR rebuilds instances through that
 * constructor. TransactionEntity nests one of these as its last parcelled field.
 */
package com.dalvario.modules.licai.Transaction.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetInfo implements Parcelable {
    public String productName;
    public String annualizedYield;
    public String continueStatus;
    public String startTime;
    public String endTime;


    /**
     * createFromParcel and newArray hand off to the typed parseParcel and createArray helpers, so
     * callers get TargetInfo instances and arrays.
     */
    public static final Parcelable.Creator<TargetInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public TargetInfo parseParcel(Parcel source) {
            return new TargetInfo(source);
        }

        public TargetInfo[] createArray(int size) {
            return new TargetInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.annualizedYield);
        dest.writeString(this.continueStatus);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public TargetInfo() {
    }

    protected TargetInfo(Parcel in) {
        this.productName = in.readString();
        this.annualizedYield = in.readString();
        this.continueStatus = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
