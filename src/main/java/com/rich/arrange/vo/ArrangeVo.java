/*
 * Serializable record of one scheduled work entry: the work date, start and end times, shift,
 * place, user, team and a state, all held as public fields.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class ArrangeVo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String arrangeWorkDate;
	public String arrangeOnTime;
	public String arrangeOffTime;

	public int state;
	public long arrangeId;// 排班id
	public long userId;
	public int teamId;
	public int shiftId;// 班次ID
	public String shiftName;
	public String workAddress;
	public String truename;
}
