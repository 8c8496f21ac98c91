/*
 * Holds one process-wide object of mutable flags and values shared between screens, such as the
 * bank list that RenewalFragment stores and whose isDetails flag it reads. Builder creates the
 * object lazily with double-checked locking on the volatile field, so every caller gets the same
 * instance. Its public fields themselves are read and written without locking.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache;

import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;

import java.util.ArrayList;
import java.util.List;

public class FashionStatue {
    private static volatile FashionStatue fashionStatue;
    public boolean isPayWeb;
    public boolean isDetails;
    public boolean isInterest;
    public boolean goRenewal;
    public boolean goBackMain;
    public boolean isXq;
    public int Repay_bottom_index;
    public int PayStyle;
    public List<RepayModel> bankinfoList = new ArrayList<RepayModel>();
    public boolean isDgd = false;
    public int repaymentPayType;

    private FashionStatue() {
    }

    public static FashionStatue Builder() {
        if (fashionStatue == null) {
            synchronized (FashionStatue.class) {
                if (fashionStatue == null) {
                    fashionStatue = new FashionStatue();
                }
            }
        }
        return fashionStatue;
    }

}
