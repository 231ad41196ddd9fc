/*
 * Serializable description of one work shift: its id, name, on and off times and work address. It
 * also carries a location, a selection flag and counters used during shift swapping.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class ClassesVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isSelect;
	public int classesId;
	public String classesName;
	public String onWorkTime;
	public String offWorkTime;
	public String workAddress;

	public int count;// 调班时用到
	public int adjustFlag;// 调班

	public LocationVo vo;
}
