package com.dalvario.dgq.entity.enums;

public enum SearchAndInviteType {
    /**
     * Add new types at the end so existing ordinal values stay put.
     */
    contacts,/*通讯录*/ colleague,/*同事*/ fellow/*老乡*/
}
