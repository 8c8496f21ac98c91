package com.dalvario.dgq.jjbHome.model;

/**
 * 支付方式开关：value 为 1 时该支付方式可用，0 时不可用
 */
public class PayStatus {
  /**
   * An unset field stays 0, which reads as unavailable.
   */
  public int value;
}
