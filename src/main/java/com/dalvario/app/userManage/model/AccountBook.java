/*
 * Holds one lazily created copy of the account book number stored under account_book_new; init
 * reloads it into account_Book. changeSpAccountBook writes only the preference, so account_Book
 * keeps its old value until init runs again.
 */
package com.dalvario.app.userManage.model;

import com.dalvario.dgq.util.PreferenceStore;

public class AccountBook {

	private static AccountBook accountBook;
	public int account_Book;
	private final PreferenceStore sp;
	
	private AccountBook() {
		sp = PreferenceStore.getInstance();
		init();
	}
	
	public static AccountBook getAccountBookInstence() {
		if(accountBook == null) {
			accountBook = new AccountBook();
		}
		return accountBook;
	}
	
	public AccountBook init() {
		account_Book = sp.get("account_book_new", 0);
		return accountBook;
	}
	
	public void changeSpAccountBook(int ACCOUNTBOOK) {
		this.sp.put("account_book_new", ACCOUNTBOOK);
	}
}
