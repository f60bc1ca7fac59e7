package com.velnenia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContactUtils {

	/** 查询结果的集合 */
    private static final String[] contactProjection = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

    /**
     * 获取通讯录（同一联系人的多个号码合并为一条）
     * 
     * @param context Context对象
     * @return 返回通讯录的JSONArray
     */
    public static JSONArray loadContacts(Context context) {

        JSONArray contact_list = new JSONArray();

        try {
            // 获取内容管理器，内容获取器
            ContentResolver contentResolver = context.getContentResolver();

            // 获取通讯录手机号电话簿的cursor
            Cursor cursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    contactProjection, null, null, "sort_key");

            if (null == cursor) {
                return contact_list;
            }

            String lastContactId = "";
            String lastContactName = "";
            JSONArray numlist = new JSONArray();
            JSONObject nameitem = new JSONObject();
            
            // 初始化nameitem
            nameitem.put("name", lastContactName);
            nameitem.put("numlist", numlist);

            while (cursor.moveToNext()) {
                String contactName = cursor.getString(0);
                if (contactName == null) {
                    contactName = "";
                }
                String phoneNumber = cursor.getString(1);
                if (phoneNumber == null) {
                    phoneNumber = "";
                }
                String contactId = cursor.getString(2);
                
                LogUtils.debug("contactName=" + contactName
                        + ",phoneNumber=" + phoneNumber + ",contactId="
                        + contactId);
              
                if (TextUtils.isEmpty(contactId)) {
                    continue;
                }

                if (lastContactId.length() == 0) {
                    lastContactId = contactId;
                }

                if (lastContactId.equalsIgnoreCase(contactId)) {
                    // 如果获取的联系人id是记录中的联系人id则合并手机号码
                    nameitem.put("name", contactName);
                    JSONArray lastArray = nameitem.getJSONArray("numlist");
                    lastArray.put(phoneNumber);
                } else {
                    // 如果获取的联系人id不是记录中的联系人id则存储上一条记录，并复位所有数据地记录新的联系人数据
                    contact_list.put(nameitem);
                    
                    nameitem = new JSONObject();
                    nameitem.put("name", contactName);
                    JSONArray lastArray = new JSONArray();
                    lastArray.put(phoneNumber);
                    nameitem.put("numlist", lastArray);
             
                    lastContactId = contactId;
                    continue;
                }
            }
            
            if (lastContactId.length() > 0) {
                contact_list.put(nameitem); 
            }

            cursor.close();

        } catch (Exception e) {
            LogUtils.debugWithTag("pym", "" + e.toString());
           
        }

        return contact_list;
    }
}
