/*
 * Holds one process-wide instance of mutable flags and a cached bank card list, shared between
 * screens; RenewalFragment writes bankinfoList and reads isDetails and bankinfoList. Builder
 * creates the instance lazily, using double-checked locking on a volatile field. After that, every
 * caller gets the same object. Its public fields are read and written directly, with no locking.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.ClassCache;

import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;

import java.util.ArrayList;
import java.util.List;

public class FashionStatue {
    private static volatile FashionStatue fashionStatue;

    public List<RepayModel> bankinfoList = new ArrayList<>();

    public int Repay_bottom_index;

    public int PayStyle;

    public boolean isInterest;
    public boolean isXq;
    public boolean isPayWeb;
    public boolean goRenewal;//去续期
    public boolean goBackMain;
    public boolean isDetails;
    public boolean isDgd = false;
    private FashionStatue() {
    }

    public static FashionStatue Builder () {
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
