/*
 * Serializable department entry that holds a list of its users. It can be built empty, as the
 * fixed default group, or from a protobuf DepartmentInfo.
 */
package com.rich.arrange.vo;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Marks the built-in default group. The value -1 cannot clash with a positive server
	 * department id.
	 */
	public static final int DEAULT_DEPARTID = -1;
	/**
	 * Neither constructor fills this list, so callers must add the users themselves.
	 */
	public ArrayList<UserVo> childs = new ArrayList<UserVo>();
	public int departmentId;
	public String departmentName;
	public int userCount;

	public DepartmentVo() {
	}

	public static DepartmentVo createDefault() {
		DepartmentVo departmentVo = new DepartmentVo();
		departmentVo.departmentId = DEAULT_DEPARTID;
		departmentVo.departmentName = "我的同事";
		return departmentVo;
	}

	/**
	 * Copies the id, name and user count only. The user list stays empty, so userCount can differ
	 * from childs.size().
	 */
	public DepartmentVo(
			ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo dep) {
		this.departmentId = dep.getDepartmentId();
		this.departmentName = dep.getDepartmentName();
		this.userCount = dep.getUserCount();
	}
}
