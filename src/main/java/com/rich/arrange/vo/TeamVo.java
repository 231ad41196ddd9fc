/*
 * Serializable team record with its id, name and leader's user id. It can be built empty or copied
 * from a protobuf TeamInfo.
 */
package com.rich.arrange.vo;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;

import java.io.Serializable;

public class TeamVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int teamId;
	public String teamName;
	/**
	 * A long user id, matching the type of UserVo.uid.
	 */
	public long teamLeader;// 领导人

	public TeamVo() {
	}

	/**
	 * Copies the three protobuf fields straight across.
	 */
	public TeamVo(ArrangeServerProtoc.ArrangeServerPb.TeamInfo team) {
		this.teamId = team.getTeamId();
		this.teamName = team.getTeamName();
		this.teamLeader = team.getTeamLeader();
	}

}
