package com.dalvario.dgq.entity.enums;

public enum I1007Show {
    /**
     * Order sets ordinal(); add new values at the end, not in between.
     */
    news, dynamic, search
}
