/*
 * Contract for storing one counter value per type and account.
 */
package com.dalvario.dgq.dao;

public interface NumberDao {
	public void updateNumber(String type, int myuid, int number);
}
