// Stand-in for the app's backend server, written from the app's requests: the state it keeps in
// memory (users, sessions, auth codes, teams, departments, messages, shifts, duties, punches,
// swap and leave requests, RongCloud tokens), its look-ups, and the conversion of each record to
// the ArrangeServerPb message the app reads. Not thread-safe by itself: ArrangeHandler guards it.
package com.rich.arrange.standin;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArrangeState {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final int NO_TEAM = -1;

    static class User {
        long id;
        String phone;
        String username;
        String truename;
        String password;
        int teamId = NO_TEAM;
        int departmentId;
        String lastLoginTime = "";
        String lastLoginIp = "";
    }

    static class Team {
        int id;
        String name;
        long leaderId;
    }

    static class Department {
        int id;
        int teamId;
        String name;
    }

    /** message_type: 1 invite, 2 leave applied, 3 leave decided, 4 swap applied, 5 swap decided, 6 join application. */
    static class Message {
        long id;
        String toPhone;
        int type;
        int teamId;
        long fromUserId;
        int departmentId;   // type 1: the department the invitee joins
        long refId;         // types 2-5: the leave or swap request
        String content;
        String createTime;
        boolean handled;
    }

    static class Shift {
        int id;
        int teamId;
        String name = "";
        String onTime = "";
        String offTime = "";
        String address = "";
        String longLatitude = "";
        int adjustFlag;
    }

    static class Duty {
        long id;
        int teamId;
        long userId;
        int shiftId;
        LocalDate date;
    }

    static class Punch {
        String onTime = "";
        String offTime = "";
    }

    static class AdjustApply {
        long id;
        int teamId;
        int state;
        long dutyId;
        long oppoDutyId;
        long userId;
        long oppoUserId;
        String shiftDate;
        int shiftId;
        String shiftName;
        String oppoShiftDate;
        int oppoShiftId;
        String oppoShiftName;
        String reason;
        String opinion = "";
        long approvalUserId;
        String createTime;
        String updateTime = "";
    }

    static class Offwork {
        long id;
        int teamId;
        long userId;
        String date;
        String reason;
        int state;
        String opinion = "";
        String createTime;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> validCodes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Department> departments = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<Integer, Shift> shifts = new LinkedHashMap<>();
    final Map<Long, Duty> duties = new LinkedHashMap<>();
    final Map<String, Punch> punches = new HashMap<>();
    final Map<Long, AdjustApply> adjustApplies = new LinkedHashMap<>();
    final Map<Long, Offwork> offworks = new LinkedHashMap<>();
    final Map<Long, String> rongTokens = new HashMap<>();

    private long nextUserId = 10001;
    private int nextTeamId = 1;
    private int nextDepartmentId = 1;
    private int nextShiftId = 1;
    private long nextDutyId = 1;
    // Messages, swap and leave requests share one sequence: the app approves a request with the id
    // of its message when opened from a message (FunctionFragment), so the ids must not collide.
    // All ids stay within int32, since the app casts them to int.
    private long nextRecordId = 1;

    long newUserId() {
        return nextUserId++;
    }

    int newTeamId() {
        return nextTeamId++;
    }

    int newDepartmentId() {
        return nextDepartmentId++;
    }

    int newShiftId() {
        return nextShiftId++;
    }

    long newDutyId() {
        return nextDutyId++;
    }

    long newRecordId() {
        return nextRecordId++;
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    // ---- look-ups

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    List<User> members(int teamId) {
        List<User> list = new ArrayList<>();
        Team team = teams.get(teamId);
        if (team == null) {
            return list;
        }
        User leader = users.get(team.leaderId);
        if (leader != null && leader.teamId == teamId) {
            list.add(leader);
        }
        for (User u : users.values()) {
            if (u.teamId == teamId && u.id != team.leaderId) {
                list.add(u);
            }
        }
        return list;
    }

    boolean isLeader(User u) {
        Team team = teams.get(u.teamId);
        return team != null && team.leaderId == u.id;
    }

    Duty dutyOf(long userId, LocalDate date) {
        for (Duty d : duties.values()) {
            if (d.userId == userId && d.date.equals(date)) {
                return d;
            }
        }
        return null;
    }

    Punch punch(long userId, LocalDate date, boolean create) {
        String key = userId + "|" + date;
        Punch p = punches.get(key);
        if (p == null && create) {
            p = new Punch();
            punches.put(key, p);
        }
        return p;
    }

    Message addMessage(String toPhone, int type, int teamId, long fromUserId, long refId, String content) {
        Message m = new Message();
        m.id = newRecordId();
        m.toPhone = toPhone;
        m.type = type;
        m.teamId = teamId;
        m.fromUserId = fromUserId;
        m.refId = refId;
        m.content = content;
        m.createTime = now();
        messages.put(m.id, m);
        return m;
    }

    /** Marks the messages that ask for a decision on a request (types 2 and 4) as handled. */
    void closeRequestMessages(long refId) {
        for (Message m : messages.values()) {
            if (m.refId == refId && (m.type == 2 || m.type == 4)) {
                m.handled = true;
            }
        }
    }

    String nameOf(long userId) {
        User u = users.get(userId);
        return u == null ? "" : u.truename;
    }

    // ---- conversion to the wire

    ArrangeServerPb.UserInfo.Builder userInfo(User u) {
        Team team = teams.get(u.teamId);
        Department dep = departments.get(u.departmentId);
        String teamName = team == null ? "" : team.name;
        int isLeader = team == null ? -1 : (team.leaderId == u.id ? 1 : 2);
        return ArrangeServerPb.UserInfo.newBuilder()
                .setUserId(u.id)
                .setPhone(u.phone)
                .setUsername(u.username)
                .setTruename(u.truename)
                .setTeamId(team == null ? NO_TEAM : team.id)
                .setTeamName(teamName)
                .setCompany(teamName)
                .setIsLeader(isLeader)
                .setDepartmentId(dep == null ? 0 : dep.id)
                .setDepartmentName(dep == null ? "" : dep.name)
                .setState(1)
                .setIdNum("")
                .setPhoneVerified(1)
                .setUserTeamState(team == null ? 0 : 1)
                .setLastLoginTime(u.lastLoginTime)
                .setLastLoginIp(u.lastLoginIp);
    }

    ArrangeServerPb.DepartmentInfo.Builder departmentInfo(Department d, int userCount) {
        return ArrangeServerPb.DepartmentInfo.newBuilder()
                .setDepartmentId(d.id)
                .setDepartmentName(d.name)
                .setUserCount(userCount);
    }

    ArrangeServerPb.ShiftInfo.Builder shiftInfo(Shift s) {
        return ArrangeServerPb.ShiftInfo.newBuilder()
                .setShiftId(s.id)
                .setShiftName(s.name)
                .setOnWorkTime(s.onTime)
                .setOffWorkTime(s.offTime)
                .setWorkAddress(s.address)
                .setLongLatitude(s.longLatitude)
                .setAdjustFlag(s.adjustFlag);
    }

    ArrangeServerPb.DutyInfo.Builder dutyInfo(Duty d) {
        Shift s = shifts.get(d.shiftId);
        ArrangeServerPb.DutyInfo.Builder b = ArrangeServerPb.DutyInfo.newBuilder()
                .setDutyId(d.id)
                .setTeamId(d.teamId)
                .setUserId(d.userId)
                .setTruename(nameOf(d.userId))
                .setShiftId(d.shiftId)
                .setArrangeWorkDate(d.date.toString())
                .setState(1);
        if (s != null) {
            b.setShiftName(s.name).setArrangeOnTime(s.onTime).setArrangeOffTime(s.offTime).setWorkAddress(s.address);
        }
        return b;
    }

    ArrangeServerPb.AdjustApplyInfo.Builder adjustApplyInfo(AdjustApply a) {
        return ArrangeServerPb.AdjustApplyInfo.newBuilder()
                .setId(a.id)
                .setApplyState(a.state)
                .setDutyId(a.dutyId)
                .setOppoDutyId(a.oppoDutyId)
                .setAdjustReason(a.reason)
                .setApprovalOpinion(a.opinion)
                .setUserId(a.userId)
                .setTruename(nameOf(a.userId))
                .setShiftDate(a.shiftDate)
                .setShiftId(a.shiftId)
                .setShiftName(a.shiftName)
                .setOppoUserId(a.oppoUserId)
                .setOppoTruename(nameOf(a.oppoUserId))
                .setOppoShiftDate(a.oppoShiftDate)
                .setOppoShiftId(a.oppoShiftId)
                .setOppoShiftName(a.oppoShiftName)
                .setTeamId(a.teamId)
                .setApprovalUserId(a.approvalUserId)
                .setCreateTime(a.createTime)
                .setUpdateTime(a.updateTime);
    }

    ArrangeServerPb.OffworkInfo.Builder offworkInfo(Offwork o) {
        return ArrangeServerPb.OffworkInfo.newBuilder()
                .setId(o.id)
                .setUserId(o.userId)
                .setTruename(nameOf(o.userId))
                .setOffworkDate(o.date)
                .setOffworkReason(o.reason)
                .setState(o.state)
                .setApprovalOpinion(o.opinion)
                .setCreateTime(o.createTime);
    }

    ArrangeServerPb.UserMessageInfo.Builder messageInfo(Message m) {
        return ArrangeServerPb.UserMessageInfo.newBuilder()
                .setMessageId(m.id)
                .setContent(m.content)
                .setMessageType(m.type)
                .setCreateTime(m.createTime);
    }
}
