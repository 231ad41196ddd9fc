/*
 * Serializable record of one shift-swap application. It pairs the applicant's user, duty, shift
 * and date with the other party's, and adds the reason, review state, approver, opinion and
 * timestamps, all as public fields.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class AdjustApplyVo implements Serializable{

	private static final long serialVersionUID = 1L;
	// 调班申请列表里
	public String shiftDate;// 上班时间 月份+日
	public long id;
	public int teamId;
	/**
	 * Only the values 1, 2 and 3 are noted for this field.
	 */
	public int applyState;//审核状态 1 2 3
	public long approvalUserId;
	public String approvalOpinion;
	public long userId;
	public String truename;
	public int dutyId;
	public int shiftId;
	public String shiftName;
	public long oppoUserId;
	public String oppoTruename;
	public int oppoDutyId;
	public int oppoShiftId;// 班次ID
	public String oppoShiftName;
	public String adjustReason;
	public String oppoShiftDate;//上班时间
	public String createTime;
	public String updateTime;
}
