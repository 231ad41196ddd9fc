/*
 * Queries the device's contacts, emails and call log through the ContentResolver, using the
 * application context so the cached instance does not hold an Activity. The find methods share one
 * pattern: an empty or null search text leaves selection and args null so every row returns,
 * otherwise the text is wrapped in % and matched against both name and number. Returned cursors
 * belong to the caller, who must close them.
 */
package com.rich.arrange.manage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.rich.arrange.manage.base.BaseManager;

public class PhoneManager extends BaseManager {

	public static PhoneManager instance_;

	public static PhoneManager getInstance(Context context) {
		Context currentApplication = context.getApplicationContext();
		if (instance_ == null || instance_.context != currentApplication) {
			instance_ = new PhoneManager(currentApplication);
		}
		return instance_;
	}

	private PhoneManager(Context context) {
		super(context);
	}

	/**
	 * 获取所有的通话记录
	 */
	public Cursor findAllCallLog() {
		return findCallLogByNameOrNumber(null);
	}

	/**
	 * 获取所有的通讯录
	 */
	public Cursor findAllContacts() {
		return findAllContactsByNameOrPhone(null);
	}

	/**
	 * 通过联系人的姓名或号码进行模糊查询
	 */
	public Cursor findAllContactsByNameOrPhone(String nameOrPhone) {
		// 查询通讯录中指定姓名或手机号码的所有联系人
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(nameOrPhone)) {
			selection = Phone.DISPLAY_NAME + " like ? or " + Phone.NUMBER
					+ " like ?";
			// Example: "138" becomes "%138%" for both placeholders, matching any contact whose
			// name or number contains 138.
			selectionArgs = new String[] { "%" + nameOrPhone + "%",
					"%" + nameOrPhone + "%" };
		}

		// 查询通讯录中所有的姓名或手机
		return context.getContentResolver().query(Phone.CONTENT_URI,
				null, selection, selectionArgs,
				Phone.DISPLAY_NAME + "  COLLATE LOCALIZED ASC ");
	}
	
	/**
	 * Returns the data1 column of the last email row for the contact, or an empty string when
	 * contactId is empty or no row matches.
	 */
	public String getEmail(String contactId){
		String result = "";
		if(!TextUtils.isEmpty(contactId)){

			Cursor cursor = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null, 
					"contact_id = ?", 
					new String[] { contactId },
					null);

			// Each pass overwrites result, so with several emails only the last one read is kept.
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor
						.getColumnIndex("data1"));
			}
			cursor.close();

		}
		
		return result;
		
		
	}

	/**
	 * 通过姓名或电话号码进行模糊查询
	 */
	public Cursor findCallLogByNameOrNumber(String nameOrNumber) {
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(nameOrNumber)) {
			selection = Calls.CACHED_NAME + " like ? or " + Calls.NUMBER
					+ " like ?";
			selectionArgs = new String[] { "%" + nameOrNumber + "%",
					"%" + nameOrNumber + "%" };
		}
		// 查询所有通话记录
		if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
			
		}
		// Newest calls come first because rows are sorted by DATE descending.
		return context.getContentResolver().query(Calls.CONTENT_URI, null, selection,
				selectionArgs, Calls.DATE + " DESC");
	}

}
