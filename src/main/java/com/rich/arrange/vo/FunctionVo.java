/*
 * Serializable item that can stand for a shift-swap request, an off-work request or a message.
 * FunctionType says which kind it is, and MessageType and State turn the server's integer codes
 * into enum constants. The fields for the person's own shift and for the other party's shift are
 * kept side by side.
 */
package com.rich.arrange.vo;

import java.io.Serializable;

public class FunctionVo implements Serializable {

	public FunctionType functionType;
	public MessageType messageType;
	public String content;
	public int state;

	public String createTime;
	public String updateTime;
	public long id; // 调班id
	public int teamId; // 群组ID
	public long approvalUserId; // 批准人
	public String approvalOpinion; // 审批意见
	public long userId;// 用户ID
	public String truename;

	public int dutyId; // 个人的排班Id
	public int shiftId;// 个人的班次ID
	public String shiftName;// 个人的班次名
	public String shiftDate;// 上班时间

	public long oppoUserId; // 对方的用户id
	public String oppoTruename;

	public int oppoDutyId;// 对方的排班Id
	public int oppoShiftId;// 班次ID
	public String oppoShiftName;// 班次名字
	public String oppoShiftDate;//上班时间

	public String reason; // 调班理由
	
	
	/**
	 * 下班相关属性
	 */
	public String offworkDate;

	/**
	 * Picks which group of the fields below an item uses.
	 */
	public static enum FunctionType {
		ADJUST_APPLY, OFF_WORK, MESSAGE
	}
	public static enum MessageType {
		/**
		 * 邀请消息 1
		 * 下班申请 2
		 * 下班审批 3
		 * 调班申请 4
		 * 调班审批 5
		 * 申请加入团队  6
		 */
		INVATE(1), MSG_OFFWORK_APPLY(2), MSG_OFFWORK_APPROVE(3), MSG_ADJUST_APPLY(
				4), MSG_ADJUST_APPROVE(5),MSG_APPLY_JOIN_TEAM(6);
		/**
		 * The integer code used for this message type. The enum's ordinal is not used.
		 */
		public int value;
		
		MessageType(int value){
			this.value=value;
		}
		/**
		 * Checks each constant's value in turn. Any code outside 1 to 6, for example 0 or 7,
		 * returns null, so callers must handle null.
		 */
		public static MessageType getMessageType(int messageType){
			MessageType type=null;
			if(INVATE.value==messageType){
				type=INVATE;
			}else if(MSG_OFFWORK_APPLY.value==messageType){
				type=MSG_OFFWORK_APPLY;
			}else if(MSG_OFFWORK_APPROVE.value==messageType){
				type=MSG_OFFWORK_APPROVE;
			}else if(MSG_ADJUST_APPLY.value==messageType){
				type=MSG_ADJUST_APPLY;
			}else if(MSG_ADJUST_APPROVE.value==messageType){
				type=MSG_ADJUST_APPROVE;
			}else if(MSG_APPLY_JOIN_TEAM.value==messageType){
				type=MSG_APPLY_JOIN_TEAM;
			}
			return type;
		}
	}
	
	/**
	 * The codes are 1, 2 and 3. There is no lookup from a code back to a constant here, so
	 * comparisons have to use value.
	 */
	public static enum State {
		APPLAYING(1), PASS(2), REJECT(3);
		public int value;

		State(int value) {
			this.value = value;
		}

	}
}
