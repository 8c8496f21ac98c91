/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay.model;

public class PayPlaceholder {
}
