package com.dalvario.dgq.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机通讯录
 */
public class ContactsUtil {

    /**
     * 每个联系人电话一条，键为 "name" 与 "phone"（去掉空格和横线）。
     * 没有通讯录权限时返回空列表
     */
    public static List<Map<String, Object>> loadPhoneContacts(Context context) {
        List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        } catch (SecurityException e) {
            // Thrown when contacts permission is not granted. Callers get the empty list instead
            // of an exception.
            return contacts;
        }
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 is DISPLAY_NAME and 1 is NUMBER.
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                Map<String, Object> contact = new HashMap<String, Object>();
                contact.put("name", cursor.getString(0));
                // For example, "+1 555-0100" is stored as "+15550100". Other characters such as
                // parentheses are kept.
                contact.put("phone", number.replace(" ", "").replace("-", ""));
                contacts.add(contact);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }
}
