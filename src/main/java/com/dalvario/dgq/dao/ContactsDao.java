/*
 * Contract for saving a batch of contacts given as key-value maps.
 */
package com.dalvario.dgq.dao;

import java.util.List;
import java.util.Map;

public interface ContactsDao {

	public void save(List<Map<String, Object>> list);

}
