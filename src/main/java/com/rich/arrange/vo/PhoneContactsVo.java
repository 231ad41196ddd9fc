/*
 * Holds one phone contact, with name, phone fields, email, id and a selection flag. The static
 * fillFormCursor fills an entity from a contacts cursor row. The constructors and setters cover
 * the other ways to build it, and only the name and phone come from the cursor.
 */
package com.rich.arrange.vo;

import android.database.Cursor;

import com.rich.arrange.utils.CursorUtils;

public class PhoneContactsVo {

	private String name;
	private String phone_type;
	private String phone;
	private String secondary_phone;

	/**
	 * Selection state for the UI. This class never changes it.
	 */
	public boolean isSelect;
	public String id;
	
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Reads the display_name and generic data1 columns from the cursor's current row, and treats
	 * data1 as the phone number. The phone type, secondary phone, email and id keep their earlier
	 * values. The same entity is returned, so subclasses come back without a cast.
	 */
	public static <T extends PhoneContactsVo> T fillFormCursor(Cursor cursor,
			T entity) {
		entity.setName(CursorUtils.getString(cursor, "display_name"));
		entity.setPhone(CursorUtils.getString(cursor, "data1"));
		return entity;
	}

	public PhoneContactsVo() {
	}

	/**
	 * Sets every field except email, id and isSelect.
	 */
	public PhoneContactsVo(String name, String phone_type, String phone,
			String secondary_phone) {
		this.name = name;
		this.phone_type = phone_type;
		this.phone = phone;
		this.secondary_phone = secondary_phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhone_type() {
		return phone_type;
	}

	public String getSecondary_phone() {
		return secondary_phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhone_type(String phone_type) {
		this.phone_type = phone_type;
	}

	public void setSecondary_phone(String secondary_phone) {
		this.secondary_phone = secondary_phone;
	}

	@Override
	public String toString() {
		// Labelled ContactsVo, and leaves out email, id and isSelect.
		return "ContactsVo [name=" + name + ", phone_type=" + phone_type
				+ ", phone=" + phone + ", secondary_phone=" + secondary_phone
				+ "]";
	}

}
