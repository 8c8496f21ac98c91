package com.dalvario.dgq.entity.enums;

public enum I1008Show {
    /**
     * valueOf() and name() depend on this exact lowercase spelling.
     */
    index
}
