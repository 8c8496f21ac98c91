package com.dalvario.dgq.entity.enums;

public enum WhoLikeMeType {
    /**
     * Mixed case: LikeMe and Ilike must be spelled exactly for valueOf().
     */
    LikeMe, Ilike
}
