/*
 * Lazily created singleton that caches the selected account-book number. The number is stored in
 * preferences under "account_book_new" and defaults to 0. changeSpAccountBook only writes the
 * preference; the cached account_Book field changes only when init runs again.
 */
package com.dalvario.zhaogongzuowang.userManage.model;

import com.dalvario.dgq.util.PreferenceUtil;

/**
 * 方便切换记账本
 */
public class AccountBook {
  private static AccountBook accountBook;
  public int account_Book;
  private final PreferenceUtil sp = PreferenceUtil.getInstance();

  private AccountBook() {
    init();
  }

  public static AccountBook getAccountBookInstence() {
    if (accountBook == null) {
      accountBook = new AccountBook();
    }
    return accountBook;
  }

  /**
   * 返回本地记录状态
   **/
  public AccountBook init() {
    // Missing preference yields 0.
    account_Book = sp.getInt("account_book_new", 0);
    return accountBook;
  }

  /**
   * 改变记账本
   */
  public void changeSpAccountBook(int state) {
    sp.putInt("account_book_new", state);
  }
}
