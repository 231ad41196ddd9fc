/*
 * Holds one entry from the Android call log. The static fillFormCursor copies the call log columns
 * from a cursor row into any CallLogVo or subclass. The getters then expose the stored values, and
 * getTypeRes maps the call type to an icon resource. Email and the public isSelect flag are not
 * part of the cursor mapping, so callers set them separately.
 */
package com.rich.arrange.vo;

import android.database.Cursor;
import android.provider.CallLog;

import com.rich.arrange.R;
import com.rich.arrange.utils.CursorUtils;

public class CallLogVo {

	private String number; // 电话号码
	/**
	 * Milliseconds since the epoch, as stored in CallLog.Calls.DATE. It is converted to a Date for
	 * formatting.
	 */
	private long date; // 拨打时间
	/**
	 * Seconds, as stored in CallLog.Calls.DURATION.
	 */
	private long duration; // 通话时长
	private boolean isNew; // 是否新记录
	private String name; // 姓名
	private int numbertype;
	private String numberlabel;
	private int type;
	
	/**
	 * Selection state for the UI. Nothing in this class sets or reads it.
	 */
	public boolean isSelect;
	
	private String email;

	/**
	 * These equal CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE, so the stored type
	 * can be compared with them directly.
	 */
	public static final int TYPE_INCOMING = 1; // 用户接听
	public static final int TYPE_OUTGOING = 2; // 用户拨打
	public static final int TYPE_MISSED = 3; // 未接

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Reads the cursor's current row, so the caller must first move the cursor onto a valid row.
	 * The method fills the given entity in place and returns that same object. The generic type
	 * lets a subclass such as CallLogRichVo come back without a cast. Email and isSelect keep
	 * whatever values they already had.
	 */
	public static <T extends CallLogVo> T fillFormCursor(Cursor cursor, T entity) {

		entity.setDate(CursorUtils.getLong(cursor, CallLog.Calls.DATE)); // 拨打时间
		entity.setDuration(CursorUtils.getLong(cursor, CallLog.Calls.DURATION)); // 通话时长
		entity.setName(CursorUtils.getString(cursor, CallLog.Calls.CACHED_NAME)); // 姓名
		entity.setNew(CursorUtils.getBoolean(cursor, CallLog.Calls.NEW)); // 是否新记录
		entity.setNumber(CursorUtils.getString(cursor, CallLog.Calls.NUMBER)); // 电话号码
		entity.setNumberlabel(CursorUtils.getString(cursor,
				CallLog.Calls.CACHED_NUMBER_LABEL));
		entity.setNumbertype(CursorUtils.getInt(cursor,
				CallLog.Calls.CACHED_NUMBER_TYPE));
		entity.setType(CursorUtils.getInt(cursor, CallLog.Calls.TYPE));
		return entity;
	}

	public long getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getNumberlabel() {
		return numberlabel;
	}

	public int getNumbertype() {
		return numbertype;
	}

	public int getType() {
		return type;
	}
	/**
	 * 通话图片资源
	 * @return
	 */
	public int getTypeRes() {
		// The missed-call icon is the fallback. Type 3, and any other value such as 0 for a type
		// never set, shows the missed icon. Only 1 and 2 get other icons.
		int ico = R.mipmap.ico_misscall;
		switch (type) {
		case TYPE_INCOMING:
			ico = R.mipmap.ico_callin;
			break;
		case TYPE_OUTGOING:
			ico = R.mipmap.ico_callout;
			break;
		default:
			break;
		}
		return ico;
	}
	
	public boolean isNew() {
		return isNew;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setNumberlabel(String numberlabel) {
		this.numberlabel = numberlabel;
	}

	public void setNumbertype(int numbertype) {
		this.numbertype = numbertype;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Leaves out email and isSelect.
		return "CallLogVo [number=" + number + ", date=" + date + ", duration="
				+ duration + ", isNew=" + isNew + ", name=" + name
				+ ", numbertype=" + numbertype + ", numberlabel=" + numberlabel
				+ ", type=" + type + "]";
	}
}
