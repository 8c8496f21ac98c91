// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which is not served here.
// Makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
