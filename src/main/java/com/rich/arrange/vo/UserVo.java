/*
 * Serializable user record. It can be filled from a protobuf UserInfo or built from a name and
 * phone, optionally with a department. Equality and hashing depend only on uid, so hash-based
 * collections treat two objects with the same uid as the same user, even when their other fields
 * differ.
 */
package com.rich.arrange.vo;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;

import java.io.Serializable;

/**
 * 用户表
 * 
 *
 */
public class UserVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserVo() {
		super();
	}

	/**
	 * Sets truename to the same value as name. The uid stays 0.
	 */
	public UserVo(String _name, String _phone) {
		super();
		this.name = _name;
		this.phone = _phone;
		this.truename = name;
	}

	public long uid;

	public String name;
	public short gender;
	public String token;
	public String targetId;
	public String account;
	public String password;
	public String portrait;// 联系人头像
	public String lastLoginTime;
	public String lastLoginIp;
	public int state;
	public String idNum;
	public String phone;
	public String truename;
	public String company;
	public int phoneVerified;
	public int userTeamState;
	public int isLeader;

	public int teamId;

	public int departmentId;
	public String departmentName;

	public boolean isSelect;

	/**
	 * Copies the profile fields from the protobuf message. The token, account, password, portrait
	 * and gender are not set here.
	 */
	public UserVo(ArrangeServerProtoc.ArrangeServerPb.UserInfo userinfo) {
		this.name = userinfo.getUsername();
		this.uid = userinfo.getUserId();
		// The string form of uid, for example uid 42 gives "42".
		this.targetId = "" + this.uid;
		this.lastLoginTime = userinfo.getLastLoginTime();
		this.lastLoginIp = userinfo.getLastLoginIp();
		this.state = userinfo.getState();
		this.idNum = userinfo.getIdNum();
		this.phone = userinfo.getPhone();
		this.truename = userinfo.getTruename();
		this.company = userinfo.getCompany();
		this.phoneVerified = userinfo.getPhoneVerified();
		this.userTeamState = userinfo.getUserTeamState();
		this.isLeader = userinfo.getIsLeader();
		this.teamId = userinfo.getTeamId();
		this.departmentId = userinfo.getDepartmentId();
		this.departmentName = userinfo.getDepartmentName();
	}

	/**
	 * Like the two-argument constructor, but also sets the department. The uid still stays 0, so
	 * all users built this way are equal to one another.
	 */
	public UserVo(String _name, String _phone, int _departmentId) {
		super();
		this.departmentId = _departmentId;
		this.name = _name;
		this.phone = _phone;
		this.truename = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit uid into an int with XOR. For uid 5 the folded value is 5, so the
		// result is 31 * 1 + 5 = 36.
		result = prime * result + (int) (uid ^ (uid >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class check, so an instance of a subclass never equals a plain UserVo,
		// even with the same uid.
		if (getClass() != obj.getClass())
			return false;
		UserVo other = (UserVo) obj;
		if (uid != other.uid)
			return false;
		return true;
	}

}
