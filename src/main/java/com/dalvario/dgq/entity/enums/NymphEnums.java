package com.dalvario.dgq.entity.enums;

public enum NymphEnums {
    /**
     * Names are matched as spelled; renaming breaks valueOf() lookups by string.
     */
    nymph, tries, honey
}
