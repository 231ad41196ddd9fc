// Stand-in for the app's backend server, written from the app's requests (NetServerManager) and
// from what the app reads back (UserServerManager, the vo classes). One synchronized handle() per
// request, over ArrangeState.
//
// Codes: "00000" success; "2005" unknown or ended session, checked on every request that carries
// a session and never sent on GET_AUTH_CODE, VERIFY_AUTH_CODE, REGISTER, LOGIN, SET_NEW_PWD;
// "1001" for every refusal, with a Chinese msg that the app shows as a toast.
//
// Choices made where the docs leave them open:
// - The caller is the owner of user_info.session_key; user_info.user_id and team_info.team_id are
//   not trusted (the app sends a colleague's id, and a stale team id, with its own session).
// - GET_AUTH_CODE: phone must match 1xxxxxxxxxx; a new random 6-digit code each time, printed as
//   "auth code for <phone>: <code>". Codes do not expire. VERIFY_AUTH_CODE keeps the code valid;
//   a successful REGISTER or SET_NEW_PWD uses it up. DEL_TEAM does not ask for a verified code.
// - LOGIN takes the phone, or else the user name / true name, with the password. SET_NEW_PWD and
//   MODIFY_PWD end all sessions of that user (the app logs out locally after both).
// - Team-less users answer team_id -1 and is_leader -1; leader 1, member 2.
// - APPLY_JOIN_TEAM does not join at once: it answers without team_info and sends a type-6
//   message to the leader; IS_AGREE_JOIN (leader) admits or refuses.
// - ADD_TEAM_MEMBER (leader) addresses a type-1 invitation to the phone; no placeholder user is
//   made for an unknown phone: the invitation waits and shows in USER_MESSAGES once that phone
//   registers. IS_AGREE_INVITE and IS_AGREE_JOIN both answer a message by its type, so the app's
//   choice of call by its stored leader flag does not matter.
// - USER_MESSAGES lists the caller's unanswered messages, newest first; a team-less user gets
//   only invitations (the team choice screen accepts any row as one). Swap and leave request
//   messages (types 4, 2) drop out once decided; the decision messages (5, 3) stay.
// - DEL_TEAM: the leader dissolves the team (members, departments, shifts, duties and requests
//   go); a member leaves it. A member who leaves or is removed loses their duties and pending
//   requests in that team.
// - Departments, shift create/modify, arranging, the scheduling table and approvals are for the
//   leader only ("没有权限"); SHIFT_DEL only needs the shift to be in the caller's team (§3).
//   Deleting a shift deletes its duties; deleting a department leaves its members unassigned.
// - MY_CREATE_SHIFTS answers all the team's shifts. SHIFT_MODIFY needs a shift id of the team.
// - SHIFT_ARRANGE: one duty per person per day (an existing one gets the new shift); with several
//   shift ids, day i takes shift i mod n. Start date parsed from any "y?m?d" text (the app's
//   format string is not known), today if missing. 1 weekly: 7 days from the start date;
//   2 monthly: from the start date to the end of its month; 3 weekends: the Saturdays and Sundays
//   from the start date to the end of its month; 4 holidays: no holiday calendar is known, so
//   the start date alone.
// - Date ranges (GET_SOMEONE_ARRANGE_SHIFT, SEARCH_ARRANGE, GET_SIGN) are inclusive, swapped
//   when reversed, and open on a missing side (GET_SIGN: today).
// - Swap/leave lists: filter 1 = pending only, anything else = all; a leader sees the team's, a
//   member the ones they asked for (and, for swaps, the ones naming their duty); a team-less user
//   gets empty lists. Approving takes the request id or the id of its message; repeating the same
//   decision is accepted.
//   An approved swap exchanges the users of the two duties; a swap that would give someone two
//   duties on one day is refused, on request and again on approval.
// - ALLOW_SIGN always answers "00000" (a refusal code would make the app toast it but leave the
//   punch buttons enabled, PunchCardActivity): allow_sign Y + on_address when within 500 m of
//   the work location of the caller's shift today, or, with no duty today, of the nearest of the
//   team's shifts; otherwise allow_sign N with the reason in msg.
// - SIGN: types 1/3 set the on time (1 keeps the first punch, 3 overwrites), 2/4 the off time;
//   the time is the one sent, normalised to "yyyy-MM-dd HH:mm:ss" (12-hour clock texts too).
// - GET_SIGN answers one sign_info per day of the range, oldest first, empty times where no punch.
// - RONGCLOUD_GET_TOKEN: "rong:<userId>", one per user.
package com.rich.arrange.standin;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb;
import com.rich.arrange.standin.ArrangeState.AdjustApply;
import com.rich.arrange.standin.ArrangeState.Department;
import com.rich.arrange.standin.ArrangeState.Duty;
import com.rich.arrange.standin.ArrangeState.Message;
import com.rich.arrange.standin.ArrangeState.Offwork;
import com.rich.arrange.standin.ArrangeState.Punch;
import com.rich.arrange.standin.ArrangeState.Shift;
import com.rich.arrange.standin.ArrangeState.Team;
import com.rich.arrange.standin.ArrangeState.User;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ArrangeHandler {

    static final String OK = "00000";
    static final String INVALID_SESSION = "2005";
    static final String REFUSED = "1001";

    private static final double SIGN_RADIUS_METERS = 500;
    private static final int MAX_RANGE_DAYS = 400;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    private final ArrangeState st = new ArrangeState();
    private final SecureRandom random = new SecureRandom();

    /** A refusal: the code and the message the app shows. */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Refusal refuse(String msg) {
        return new Refusal(REFUSED, msg);
    }

    synchronized String authCodeOf(String phone) {
        return st.lastCodes.get(phone);
    }

    ArrangeServerPb malformed() {
        return status(ArrangeServerPb.newBuilder(), REFUSED, "请求格式错误").build();
    }

    synchronized ArrangeServerPb handle(ArrangeServerPb req, String remoteIp) {
        ArrangeServerPb.Builder res = reply(req);
        try {
            dispatch(req, res, remoteIp);
            if (!res.hasResponseStatus()) {
                status(res, OK, "成功");
            }
        } catch (Refusal r) {
            res = status(reply(req), r.code, r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = status(reply(req), "9999", "服务器内部错误");
        }
        return res.build();
    }

    private static ArrangeServerPb.Builder reply(ArrangeServerPb req) {
        ArrangeServerPb.Builder res = ArrangeServerPb.newBuilder();
        if (req.hasBussinessType()) {
            res.setBussinessType(req.getBussinessType());
        }
        return res;
    }

    private static ArrangeServerPb.Builder status(ArrangeServerPb.Builder res, String code, String msg) {
        return res.setResponseStatus(ArrangeServerPb.ResponseStatus.newBuilder().setCode(code).setMsg(msg));
    }

    private void dispatch(ArrangeServerPb req, ArrangeServerPb.Builder res, String ip) {
        if (!req.hasBussinessType()) {
            throw refuse("不支持的请求");
        }
        switch (req.getBussinessType()) {
            // session-less
            case GET_AUTH_CODE: getAuthCode(req); return;
            case VERIFY_AUTH_CODE: verifyAuthCode(req); return;
            case REGISTER: register(req, res, ip); return;
            case LOGIN: login(req, res, ip); return;
            case SET_NEW_PWD: setNewPwd(req); return;
            default: break;
        }
        User me = caller(req);
        switch (req.getBussinessType()) {
            case LOGOUT: st.sessions.remove(req.getUserInfo().getSessionKey()); return;
            case MODIFY_PWD: modifyPwd(me, req); return;
            case GET_USER_INFO: res.setUserInfo(st.userInfo(me)); return;
            case CREATE_TEAM: createTeam(me, req, res); return;
            case APPLY_JOIN_TEAM: applyJoinTeam(me, req); return;
            case IS_AGREE_INVITE:
            case IS_AGREE_JOIN: answerMessage(me, req); return;
            case USER_MESSAGES: userMessages(me, res); return;
            case HAND_TEAM: handTeam(me, req); return;
            case DEL_TEAM: delTeam(me); return;
            case ADD_TEAM_MEMBER: addTeamMember(me, req); return;
            case TEAM_MEMBERS: teamMembers(me, res); return;
            case DEL_TEAM_MEMBER: delTeamMember(me, req); return;
            case DEPARTMENTS: departments(me, res); return;
            case ADD_DEPARTMENT: addDepartment(me, req, res); return;
            case MODIFY_DEPARTMENT: modifyDepartment(me, req); return;
            case DEL_DEPARTMENT: delDepartment(me, req); return;
            case ADD_DEPARTMEN_USERS: addDepartmentUsers(me, req); return;
            case DEPARTMENT_USERS: departmentUsers(me, req, res); return;
            case MY_CREATE_SHIFTS: myShifts(me, res); return;
            case SHIFT_CREATE: shiftCreate(me, req, res); return;
            case SHIFT_DETAIL: res.setShiftInfo(st.shiftInfo(teamShift(me, req.getShiftInfo().getShiftId()))); return;
            case SHIFT_MODIFY: shiftModify(me, req, res); return;
            case SHIFT_DEL: shiftDel(me, req); return;
            case SHIFT_ARRANGE: shiftArrange(me, req); return;
            case GET_SOMEONE_ARRANGE_SHIFT: someoneArrange(me, req, res); return;
            case SEARCH_ARRANGE: searchArrange(me, req, res); return;
            case APPLY_ADJUST_SHIFT: applyAdjust(me, req); return;
            case GET_ADJUST_APPLY: getAdjust(me, req, res); return;
            case APPROVE_ADJUST_SHIFT: approveAdjust(me, req); return;
            case APPLY_OFFWORK: applyOffwork(me, req); return;
            case GET_OFFWORK: getOffwork(me, req, res); return;
            case APPROVE_OFFWORK: approveOffwork(me, req); return;
            case ALLOW_SIGN: allowSign(me, req, res); return;
            case SIGN: sign(me, req, res); return;
            case GET_SIGN: getSign(me, req, res); return;
            case RONGCLOUD_GET_TOKEN: rongToken(me, res); return;
            default: throw refuse("不支持的请求");
        }
    }

    // ---- session, team and role checks

    private User caller(ArrangeServerPb req) {
        Long id = st.sessions.get(req.getUserInfo().getSessionKey());
        User me = id == null ? null : st.users.get(id);
        if (me == null) {
            throw new Refusal(INVALID_SESSION, "登录已失效，请重新登录");
        }
        return me;
    }

    private Team team(User me) {
        Team team = st.teams.get(me.teamId);
        if (team == null) {
            throw refuse("您还没有加入团队");
        }
        return team;
    }

    private Team leaderTeam(User me) {
        Team team = team(me);
        if (team.leaderId != me.id) {
            throw refuse("没有权限");
        }
        return team;
    }

    private User teamUser(Team team, long userId) {
        User u = st.users.get(userId);
        if (u == null || u.teamId != team.id) {
            throw refuse("该用户不在团队中");
        }
        return u;
    }

    private Shift teamShift(User me, int shiftId) {
        Team team = team(me);
        Shift s = st.shifts.get(shiftId);
        if (s == null || s.teamId != team.id) {
            throw refuse("班次不存在");
        }
        return s;
    }

    private String newSession(User u, String ip) {
        String key = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(key, u.id);
        u.lastLoginTime = ArrangeState.now();
        u.lastLoginIp = ip == null ? "" : ip;
        return key;
    }

    private void endSessions(User u) {
        st.sessions.values().removeIf(id -> id == u.id);
    }

    // ---- accounts

    private static String checkPhone(String phone) {
        String p = phone == null ? "" : phone.trim();
        if (p.isEmpty()) {
            throw refuse("请输入手机号码");
        }
        if (!PHONE.matcher(p).matches()) {
            throw refuse("手机号码格式不正确");
        }
        return p;
    }

    private void checkCode(String phone, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw refuse("请输入验证码");
        }
        if (!code.trim().equals(st.validCodes.get(phone))) {
            throw refuse("验证码错误");
        }
    }

    private void getAuthCode(ArrangeServerPb req) {
        String phone = checkPhone(req.getUserInfo().getPhone());
        String code = String.format("%06d", random.nextInt(1000000));
        st.validCodes.put(phone, code);
        st.lastCodes.put(phone, code);
        System.out.println("auth code for " + phone + ": " + code);
    }

    private void verifyAuthCode(ArrangeServerPb req) {
        String phone = checkPhone(req.getUserInfo().getPhone());
        checkCode(phone, req.getUserInfo().getAuthCode());
    }

    private void register(ArrangeServerPb req, ArrangeServerPb.Builder res, String ip) {
        ArrangeServerPb.UserInfo ui = req.getUserInfo();
        String phone = checkPhone(ui.getPhone());
        checkCode(phone, ui.getAuthCode());
        if (st.userByPhone(phone) != null) {
            throw refuse("该手机号已注册");
        }
        String name = ui.getTruename().trim().isEmpty() ? ui.getUsername().trim() : ui.getTruename().trim();
        if (name.isEmpty()) {
            throw refuse("用户名不能为空");
        }
        if (ui.getPassword().isEmpty()) {
            throw refuse("密码不能为空");
        }
        User u = new User();
        u.id = st.newUserId();
        u.phone = phone;
        u.username = ui.getUsername().trim().isEmpty() ? name : ui.getUsername().trim();
        u.truename = name;
        u.password = ui.getPassword();
        st.users.put(u.id, u);
        st.validCodes.remove(phone);
        String session = newSession(u, ip);
        res.setUserInfo(st.userInfo(u).setSessionKey(session));
    }

    private void login(ArrangeServerPb req, ArrangeServerPb.Builder res, String ip) {
        String account = req.getUserInfo().getUsername().trim();
        String password = req.getUserInfo().getPassword();
        if (account.isEmpty() || password.isEmpty()) {
            throw refuse("请输入用户名和密码");
        }
        User found = null;
        User byPhone = st.userByPhone(account);
        if (byPhone != null) {
            found = byPhone.password.equals(password) ? byPhone : null;
        } else {
            for (User u : st.users.values()) {
                if ((u.username.equals(account) || u.truename.equals(account)) && u.password.equals(password)) {
                    found = u;
                    break;
                }
            }
        }
        if (found == null) {
            throw refuse("用户名或密码错误");
        }
        String session = newSession(found, ip);
        res.setUserInfo(st.userInfo(found).setSessionKey(session));
    }

    private void setNewPwd(ArrangeServerPb req) {
        String phone = checkPhone(req.getUserInfo().getPhone());
        checkCode(phone, req.getUserInfo().getAuthCode());
        User u = st.userByPhone(phone);
        if (u == null) {
            throw refuse("手机号未注册");
        }
        if (req.getUserInfo().getPassword().isEmpty()) {
            throw refuse("密码不能为空");
        }
        u.password = req.getUserInfo().getPassword();
        st.validCodes.remove(phone);
        endSessions(u);
    }

    private void modifyPwd(User me, ArrangeServerPb req) {
        if (!me.password.equals(req.getUserInfo().getPassword())) {
            throw refuse("原密码错误");
        }
        if (req.getUserInfo().getPassword2().isEmpty()) {
            throw refuse("新密码不能为空");
        }
        me.password = req.getUserInfo().getPassword2();
        endSessions(me);
    }

    // ---- team

    private void createTeam(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        if (st.teams.containsKey(me.teamId)) {
            throw refuse("您已加入团队，不能再创建团队");
        }
        String name = req.getTeamInfo().getTeamName().trim();
        if (name.isEmpty()) {
            throw refuse("请填写公司全称");
        }
        String truename = req.getUserInfo().getTruename().trim();
        if (!truename.isEmpty()) {
            me.truename = truename;
        }
        Team team = new Team();
        team.id = st.newTeamId();
        team.name = name;
        team.leaderId = me.id;
        st.teams.put(team.id, team);
        me.teamId = team.id;
        me.departmentId = 0;
        res.setTeamInfo(ArrangeServerPb.TeamInfo.newBuilder().setTeamId(team.id).setTeamName(team.name).setTeamLeader(me.id));
    }

    private void applyJoinTeam(User me, ArrangeServerPb req) {
        if (st.teams.containsKey(me.teamId)) {
            throw refuse("您已加入团队");
        }
        String phone = req.getApplyJoinTeamInfo().getPhone().trim();
        if (phone.isEmpty()) {
            throw refuse("请输入团队管理员的手机号");
        }
        User leader = st.userByPhone(phone);
        if (leader == null) {
            throw refuse("该手机号未注册");
        }
        if (!st.isLeader(leader)) {
            throw refuse("该手机号不是团队管理员");
        }
        Team team = st.teams.get(leader.teamId);
        if (pendingApplication(team.id, me.id) != null) {
            return;
        }
        st.addMessage(leader.phone, 6, team.id, me.id, 0, me.truename + "（" + me.phone + "）申请加入" + team.name);
    }

    /** The applicant's unanswered application to join that team, or null. */
    private Message pendingApplication(int teamId, long applicantId) {
        for (Message m : st.messages.values()) {
            if (m.type == 6 && !m.handled && m.teamId == teamId && m.fromUserId == applicantId) {
                return m;
            }
        }
        return null;
    }

    private void answerMessage(User me, ArrangeServerPb req) {
        ArrangeServerPb.AgreeFlag flag = req.hasAgreeFlag() ? req.getAgreeFlag()
                : req.getIsAgreeJoinInfo().hasAggreFlag() ? req.getIsAgreeJoinInfo().getAggreFlag() : null;
        if (flag == null) {
            throw refuse("请选择同意或拒绝");
        }
        boolean agree = flag == ArrangeServerPb.AgreeFlag.AGREE_YES;
        Message m = st.messages.get(req.getUserMessageInfo().getMessageId());
        User byPhone = req.getIsAgreeJoinInfo().hasPhone() ? st.userByPhone(req.getIsAgreeJoinInfo().getPhone()) : null;
        if (m == null && byPhone != null) {
            // isAgrrJoin names the applicant by phone instead of the message.
            m = pendingApplication(me.teamId, byPhone.id);
        }
        if (m == null || m.handled || !m.toPhone.equals(me.phone) || (m.type != 1 && m.type != 6)) {
            throw refuse("该消息不存在或已处理");
        }
        Team team = st.teams.get(m.teamId);
        if (team == null) {
            m.handled = true;
            throw refuse("该团队已解散");
        }
        if (m.type == 1) {
            if (agree) {
                if (st.teams.containsKey(me.teamId) && me.teamId != team.id) {
                    throw refuse("您已加入其他团队");
                }
                if (me.teamId != team.id) {
                    me.teamId = team.id;
                    Department dep = st.departments.get(m.departmentId);
                    me.departmentId = dep != null && dep.teamId == team.id ? dep.id : 0;
                }
            }
        } else {
            if (team.leaderId != me.id) {
                throw refuse("没有权限");
            }
            User applicant = st.users.get(m.fromUserId);
            if (agree && applicant != null && applicant.teamId != team.id) {
                if (st.teams.containsKey(applicant.teamId)) {
                    m.handled = true;
                    throw refuse("该用户已加入其他团队");
                }
                applicant.teamId = team.id;
                applicant.departmentId = 0;
            }
        }
        m.handled = true;
    }

    private void userMessages(User me, ArrangeServerPb.Builder res) {
        boolean inTeam = st.teams.containsKey(me.teamId);
        for (Message m : newestFirst(st.messages.values(),
                m -> !m.handled && m.toPhone.equals(me.phone) && (inTeam || m.type == 1), m -> m.id)) {
            res.addUserMessageInfos(st.messageInfo(m));
        }
    }

    private void handTeam(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        long targetId = req.getTeamInfo().getTeamLeader();
        if (targetId == me.id) {
            throw refuse("不能移交给自己");
        }
        User target = teamUser(team, targetId);
        team.leaderId = target.id;
        // Requests still waiting for the leader go to the new one.
        for (Message m : st.messages.values()) {
            if (!m.handled && m.teamId == team.id && m.toPhone.equals(me.phone) && (m.type == 2 || m.type == 4 || m.type == 6)) {
                m.toPhone = target.phone;
            }
        }
    }

    private void delTeam(User me) {
        Team team = team(me);
        if (team.leaderId != me.id) {
            leaveTeam(me, team);
            return;
        }
        for (User u : st.members(team.id)) {
            leaveTeam(u, team);
        }
        st.departments.values().removeIf(d -> d.teamId == team.id);
        st.shifts.values().removeIf(s -> s.teamId == team.id);
        st.duties.values().removeIf(d -> d.teamId == team.id);
        st.adjustApplies.values().removeIf(a -> a.teamId == team.id);
        st.offworks.values().removeIf(o -> o.teamId == team.id);
        for (Message m : st.messages.values()) {
            if (m.teamId == team.id && m.type != 3 && m.type != 5) {
                m.handled = true;
            }
        }
        st.teams.remove(team.id);
    }

    /** The user leaves the team, with their duties and pending requests there. */
    private void leaveTeam(User u, Team team) {
        u.teamId = ArrangeState.NO_TEAM;
        u.departmentId = 0;
        st.duties.values().removeIf(d -> d.teamId == team.id && d.userId == u.id);
        for (Iterator<AdjustApply> it = st.adjustApplies.values().iterator(); it.hasNext(); ) {
            AdjustApply a = it.next();
            if (a.teamId == team.id && a.state == 1 && (a.userId == u.id || a.oppoUserId == u.id)) {
                st.closeRequestMessages(a.id);
                it.remove();
            }
        }
        for (Iterator<Offwork> it = st.offworks.values().iterator(); it.hasNext(); ) {
            Offwork o = it.next();
            if (o.teamId == team.id && o.state == 1 && o.userId == u.id) {
                st.closeRequestMessages(o.id);
                it.remove();
            }
        }
    }

    private void addTeamMember(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        if (req.getUserinfosCount() == 0) {
            throw refuse("请填写成员手机号");
        }
        ArrangeServerPb.UserInfo ui = req.getUserinfos(0);
        String phone = checkPhone(ui.getPhone());
        Department dep = null;
        if (ui.getDepartmentId() > 0) {
            dep = st.departments.get(ui.getDepartmentId());
            if (dep == null || dep.teamId != team.id) {
                throw refuse("部门不存在");
            }
        }
        User invitee = st.userByPhone(phone);
        if (invitee != null && invitee.teamId == team.id) {
            throw refuse("该用户已在团队中");
        }
        String name = ui.getTruename().trim();
        String content = (name.isEmpty() ? "" : name + "，") + me.truename + "邀请您加入" + team.name
                + (dep == null ? "" : "（" + dep.name + "）");
        for (Message m : st.messages.values()) {
            if (m.type == 1 && !m.handled && m.teamId == team.id && m.toPhone.equals(phone)) {
                m.departmentId = dep == null ? 0 : dep.id;
                m.content = content;
                return;
            }
        }
        Message m = st.addMessage(phone, 1, team.id, me.id, 0, content);
        m.departmentId = dep == null ? 0 : dep.id;
    }

    private void teamMembers(User me, ArrangeServerPb.Builder res) {
        Team team = team(me);
        for (User u : st.members(team.id)) {
            res.addUserinfos(st.userInfo(u));
        }
    }

    private void delTeamMember(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        if (req.getUserinfosCount() == 0) {
            throw refuse("请选择成员");
        }
        long targetId = req.getUserinfos(0).getUserId();
        if (targetId == me.id) {
            throw refuse("不能删除自己");
        }
        leaveTeam(teamUser(team, targetId), team);
    }

    // ---- departments

    private Department teamDepartment(Team team, int id) {
        Department dep = st.departments.get(id);
        if (dep == null || dep.teamId != team.id) {
            throw refuse("部门不存在");
        }
        return dep;
    }

    private String departmentName(Team team, ArrangeServerPb req, int exceptId) {
        String name = req.getDepartmentInfo().getDepartmentName().trim();
        if (name.isEmpty()) {
            throw refuse("请填写部门名称");
        }
        for (Department d : st.departments.values()) {
            if (d.teamId == team.id && d.id != exceptId && d.name.equals(name)) {
                throw refuse("部门名称已存在");
            }
        }
        return name;
    }

    private void departments(User me, ArrangeServerPb.Builder res) {
        Team team = team(me);
        for (Department d : st.departments.values()) {
            if (d.teamId != team.id) {
                continue;
            }
            int count = 0;
            for (User u : st.members(team.id)) {
                if (u.departmentId == d.id) {
                    count++;
                }
            }
            res.addDepartmentInfos(st.departmentInfo(d, count));
        }
    }

    private void addDepartment(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = leaderTeam(me);
        Department d = new Department();
        d.name = departmentName(team, req, 0);
        d.id = st.newDepartmentId();
        d.teamId = team.id;
        st.departments.put(d.id, d);
        res.setDepartmentInfo(st.departmentInfo(d, 0));
    }

    private void modifyDepartment(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        Department d = teamDepartment(team, req.getDepartmentInfo().getDepartmentId());
        d.name = departmentName(team, req, d.id);
    }

    private void delDepartment(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        Department d = teamDepartment(team, req.getDepartmentInfo().getDepartmentId());
        for (User u : st.members(team.id)) {
            if (u.departmentId == d.id) {
                u.departmentId = 0;
            }
        }
        for (Message m : st.messages.values()) {
            if (m.departmentId == d.id) {
                m.departmentId = 0;
            }
        }
        st.departments.remove(d.id);
    }

    private void addDepartmentUsers(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        int depId = req.getDepartmentInfo().getDepartmentId();
        if (depId > 0) {
            teamDepartment(team, depId);
        }
        List<User> targets = new ArrayList<>();
        for (ArrangeServerPb.UserInfo ui : req.getUserinfosList()) {
            targets.add(teamUser(team, ui.getUserId()));
        }
        for (User u : targets) {
            u.departmentId = Math.max(depId, 0);
        }
    }

    private void departmentUsers(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = team(me);
        int depId = req.getDepartmentInfo().getDepartmentId();
        if (depId > 0) {
            teamDepartment(team, depId);
        }
        for (User u : st.members(team.id)) {
            // The caller's userInfo may carry a name and a phone to search for.
            if (u.departmentId == Math.max(depId, 0) && u.truename.contains(req.getUserInfo().getTruename())
                    && u.phone.contains(req.getUserInfo().getPhone())) {
                res.addUserinfos(st.userInfo(u));
            }
        }
    }

    // ---- shifts

    private void myShifts(User me, ArrangeServerPb.Builder res) {
        Team team = team(me);
        for (Shift s : st.shifts.values()) {
            if (s.teamId == team.id) {
                res.addShiftInfos(st.shiftInfo(s));
            }
        }
    }

    private void shiftCreate(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = leaderTeam(me);
        ArrangeServerPb.ShiftInfo si = req.getShiftInfo();
        if (si.getShiftName().trim().isEmpty()) {
            throw refuse("请填写班次名称");
        }
        if (si.getOnWorkTime().trim().isEmpty() || si.getOffWorkTime().trim().isEmpty()) {
            throw refuse("请选择上下班时间");
        }
        Shift s = new Shift();
        s.id = st.newShiftId();
        s.teamId = team.id;
        s.name = si.getShiftName().trim();
        s.onTime = si.getOnWorkTime().trim();
        s.offTime = si.getOffWorkTime().trim();
        s.address = si.getWorkAddress();
        s.longLatitude = si.getLongLatitude();
        s.adjustFlag = si.getAdjustFlag();
        st.shifts.put(s.id, s);
        res.setShiftInfo(st.shiftInfo(s));
    }

    private void shiftModify(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        leaderTeam(me);
        ArrangeServerPb.ShiftInfo si = req.getShiftInfo();
        Shift s = teamShift(me, si.getShiftId());
        if (!si.getShiftName().trim().isEmpty()) {
            s.name = si.getShiftName().trim();
        }
        if (!si.getOnWorkTime().trim().isEmpty()) {
            s.onTime = si.getOnWorkTime().trim();
        }
        if (!si.getOffWorkTime().trim().isEmpty()) {
            s.offTime = si.getOffWorkTime().trim();
        }
        if (!si.getWorkAddress().isEmpty()) {
            s.address = si.getWorkAddress();
        }
        if (!si.getLongLatitude().isEmpty()) {
            s.longLatitude = si.getLongLatitude();
        }
        s.adjustFlag = si.getAdjustFlag();
        res.setShiftInfo(st.shiftInfo(s));
    }

    private void shiftDel(User me, ArrangeServerPb req) {
        Shift s = teamShift(me, req.getShiftInfo().getShiftId());
        st.duties.values().removeIf(d -> d.shiftId == s.id);
        for (Iterator<AdjustApply> it = st.adjustApplies.values().iterator(); it.hasNext(); ) {
            AdjustApply a = it.next();
            if (a.state == 1 && (!st.duties.containsKey(a.dutyId) || !st.duties.containsKey(a.oppoDutyId))) {
                st.closeRequestMessages(a.id);
                it.remove();
            }
        }
        st.shifts.remove(s.id);
    }

    // ---- scheduling

    private void shiftArrange(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        ArrangeServerPb.ArrangeShiftReq r = req.getArrangeShiftReq();
        int type = r.getArrangeType();
        if (type < 1 || type > 4) {
            throw refuse("请选择排班方式");
        }
        if (req.getUserinfosCount() == 0) {
            throw refuse("请选择排班人员");
        }
        if (r.getShiftIdsCount() == 0) {
            throw refuse("请选择班次");
        }
        List<Shift> chosen = new ArrayList<>();
        for (int id : r.getShiftIdsList()) {
            chosen.add(teamShift(me, id));
        }
        List<User> people = new ArrayList<>();
        for (ArrangeServerPb.UserInfo ui : req.getUserinfosList()) {
            User u = teamUser(team, ui.getUserId());
            if (!people.contains(u)) {
                people.add(u);
            }
        }
        LocalDate start = parseDate(r.getStartDate());
        if (start == null) {
            start = LocalDate.now();
        }
        List<LocalDate> days = arrangeDays(type, start);
        for (User u : people) {
            for (int i = 0; i < days.size(); i++) {
                Shift s = chosen.get(i % chosen.size());
                Duty d = st.dutyOf(u.id, days.get(i));
                if (d == null) {
                    d = new Duty();
                    d.id = st.newDutyId();
                    d.userId = u.id;
                    d.date = days.get(i);
                    st.duties.put(d.id, d);
                }
                d.teamId = team.id;
                d.shiftId = s.id;
            }
        }
    }

    static List<LocalDate> arrangeDays(int type, LocalDate start) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate monthEnd = start.withDayOfMonth(start.lengthOfMonth());
        switch (type) {
            case 1:
                for (int i = 0; i < 7; i++) {
                    days.add(start.plusDays(i));
                }
                break;
            case 2:
                for (LocalDate d = start; !d.isAfter(monthEnd); d = d.plusDays(1)) {
                    days.add(d);
                }
                break;
            case 3:
                for (LocalDate d = start; !d.isAfter(monthEnd); d = d.plusDays(1)) {
                    if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        days.add(d);
                    }
                }
                break;
            default:
                days.add(start);
                break;
        }
        return days;
    }

    private void someoneArrange(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        ArrangeServerPb.DutyInfo di = req.getDutyInfo();
        long targetId = di.getUserId() > 0 ? di.getUserId() : me.id;
        if (targetId != me.id) {
            teamUser(team(me), targetId);
        }
        LocalDate[] range = range(di.getArrangeWorkStartDate(), di.getArrangeWorkEndDate(), false);
        List<Duty> list = new ArrayList<>();
        for (Duty d : st.duties.values()) {
            if (d.userId == targetId && inRange(d.date, range)) {
                list.add(d);
            }
        }
        addDuties(list, res);
    }

    private void searchArrange(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = leaderTeam(me);
        ArrangeServerPb.ArrangeSearchReq r = req.getArrangeSearchReq();
        LocalDate[] range = range(r.getStartDate(), r.getEndDate(), false);
        List<Duty> list = new ArrayList<>();
        for (Duty d : st.duties.values()) {
            if (d.teamId == team.id && inRange(d.date, range)) {
                list.add(d);
            }
        }
        addDuties(list, res);
    }

    private void addDuties(List<Duty> list, ArrangeServerPb.Builder res) {
        list.sort(Comparator.comparing((Duty d) -> d.date).thenComparingLong(d -> d.userId));
        for (Duty d : list) {
            res.addDutyInfos(st.dutyInfo(d));
        }
    }

    // ---- shift swaps

    private void applyAdjust(User me, ArrangeServerPb req) {
        Team team = team(me);
        ArrangeServerPb.AdjustApplyInfo ai = req.getAdjustApplyInfo();
        Duty mine = st.duties.get(ai.getDutyId());
        if (mine == null || mine.userId != me.id || mine.teamId != team.id) {
            throw refuse("请选择您的班次");
        }
        Duty oppo = st.duties.get(ai.getOppoDutyId());
        if (oppo == null || oppo.userId == me.id || oppo.teamId != team.id) {
            throw refuse("请选择对方的班次");
        }
        String reason = ai.getAdjustReason().trim();
        if (reason.isEmpty()) {
            throw refuse("请输入调班理由");
        }
        checkSwap(mine, oppo);
        for (AdjustApply a : st.adjustApplies.values()) {
            if (a.state == 1 && a.dutyId == mine.id && a.oppoDutyId == oppo.id) {
                return;
            }
        }
        Shift s = st.shifts.get(mine.shiftId);
        Shift os = st.shifts.get(oppo.shiftId);
        AdjustApply a = new AdjustApply();
        a.id = st.newRecordId();
        a.teamId = team.id;
        a.state = 1;
        a.dutyId = mine.id;
        a.oppoDutyId = oppo.id;
        a.userId = me.id;
        a.oppoUserId = oppo.userId;
        a.shiftDate = mine.date.toString();
        a.shiftId = mine.shiftId;
        a.shiftName = s == null ? "" : s.name;
        a.oppoShiftDate = oppo.date.toString();
        a.oppoShiftId = oppo.shiftId;
        a.oppoShiftName = os == null ? "" : os.name;
        a.reason = reason;
        a.createTime = ArrangeState.now();
        st.adjustApplies.put(a.id, a);
        if (team.leaderId != me.id) {
            messageUser(team.leaderId, 4, team.id, me.id, a.id, me.truename + "申请调班：" + a.shiftDate + " " + a.shiftName
                    + " 与 " + st.nameOf(a.oppoUserId) + " " + a.oppoShiftDate + " " + a.oppoShiftName);
        }
    }

    /** After the exchange nobody may hold two duties on one day. */
    private void checkSwap(Duty mine, Duty oppo) {
        Duty clash1 = st.dutyOf(mine.userId, oppo.date);
        Duty clash2 = st.dutyOf(oppo.userId, mine.date);
        if (clash1 != null && clash1 != mine) {
            throw refuse("调班冲突：" + st.nameOf(mine.userId) + "在" + oppo.date + "已有排班");
        }
        if (clash2 != null && clash2 != oppo) {
            throw refuse("调班冲突：" + st.nameOf(oppo.userId) + "在" + mine.date + "已有排班");
        }
    }

    private void getAdjust(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = st.teams.get(me.teamId);
        if (team == null) {
            return;
        }
        boolean pendingOnly = req.getAdjustApplyInfo().getApplyState() == 1;
        boolean leader = team.leaderId == me.id;
        for (AdjustApply a : newestFirst(st.adjustApplies.values(), a -> a.teamId == team.id && (!pendingOnly || a.state == 1)
                && (leader || a.userId == me.id || a.oppoUserId == me.id), a -> a.id)) {
            res.addAdjustApplyInfos(st.adjustApplyInfo(a));
        }
    }

    /** The request with that id, or the request that a message with that id is about. */
    private long requestId(long id, int applyType, int decideType) {
        Message m = st.messages.get(id);
        if (m != null && (m.type == applyType || m.type == decideType)) {
            return m.refId;
        }
        return id;
    }

    private static int decision(int state) {
        if (state != 2 && state != 3) {
            throw refuse("请选择通过或拒绝");
        }
        return state;
    }

    /** False while the request waits (state 1); true if it already has this decision; refused if it has the other. */
    private static boolean alreadyDecided(int current, int decision) {
        if (current == 1) {
            return false;
        }
        if (current == decision) {
            return true;
        }
        throw refuse("该申请已处理");
    }

    /** A message to the user with that id, if there is one. */
    private void messageUser(long userId, int type, int teamId, long fromUserId, long refId, String content) {
        User u = st.users.get(userId);
        if (u != null) {
            st.addMessage(u.phone, type, teamId, fromUserId, refId, content);
        }
    }

    private void approveAdjust(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        ArrangeServerPb.AdjustApplyInfo ai = req.getAdjustApplyInfo();
        AdjustApply a = st.adjustApplies.get(requestId(ai.getId(), 4, 5));
        if (a == null || a.teamId != team.id) {
            throw refuse("该申请不存在");
        }
        int state = decision(ai.getApplyState());
        if (alreadyDecided(a.state, state)) {
            return;
        }
        if (state == 2) {
            Duty mine = st.duties.get(a.dutyId);
            Duty oppo = st.duties.get(a.oppoDutyId);
            if (mine == null || oppo == null || mine.userId != a.userId || oppo.userId != a.oppoUserId) {
                throw refuse("排班已变更，无法调班");
            }
            checkSwap(mine, oppo);
            mine.userId = a.oppoUserId;
            oppo.userId = a.userId;
        }
        a.state = state;
        a.opinion = ai.getApprovalOpinion();
        a.approvalUserId = me.id;
        a.updateTime = ArrangeState.now();
        st.closeRequestMessages(a.id);
        messageUser(a.userId, 5, team.id, me.id, a.id, "您" + a.shiftDate + "的调班申请" + (state == 2 ? "已通过" : "已被拒绝")
                + (a.opinion.isEmpty() ? "" : "：" + a.opinion));
    }

    // ---- leave

    private void applyOffwork(User me, ArrangeServerPb req) {
        Team team = team(me);
        ArrangeServerPb.OffworkInfo oi = req.getOffworkInfo();
        LocalDate date = parseDate(oi.getOffworkDate());
        if (date == null) {
            throw refuse("请选择请假日期");
        }
        String reason = oi.getOffworkReason().trim();
        if (reason.isEmpty()) {
            throw refuse("请输入请假理由");
        }
        for (Offwork o : st.offworks.values()) {
            if (o.state == 1 && o.userId == me.id && o.date.equals(date.toString()) && o.reason.equals(reason)) {
                return;
            }
        }
        Offwork o = new Offwork();
        o.id = st.newRecordId();
        o.teamId = team.id;
        o.userId = me.id;
        o.date = date.toString();
        o.reason = reason;
        o.state = 1;
        o.createTime = ArrangeState.now();
        st.offworks.put(o.id, o);
        if (team.leaderId != me.id) {
            messageUser(team.leaderId, 2, team.id, me.id, o.id, me.truename + "申请" + o.date + "请假：" + reason);
        }
    }

    private void getOffwork(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        Team team = st.teams.get(me.teamId);
        if (team == null) {
            return;
        }
        boolean pendingOnly = req.getOffworkInfo().getState() == 1;
        boolean leader = team.leaderId == me.id;
        for (Offwork o : newestFirst(st.offworks.values(),
                o -> o.teamId == team.id && (!pendingOnly || o.state == 1) && (leader || o.userId == me.id), o -> o.id)) {
            res.addOffworkInfos(st.offworkInfo(o));
        }
    }

    private void approveOffwork(User me, ArrangeServerPb req) {
        Team team = leaderTeam(me);
        ArrangeServerPb.OffworkInfo oi = req.getOffworkInfo();
        Offwork o = st.offworks.get(requestId(oi.getId(), 2, 3));
        if (o == null || o.teamId != team.id) {
            throw refuse("该申请不存在");
        }
        int state = decision(oi.getState());
        if (alreadyDecided(o.state, state)) {
            return;
        }
        o.state = state;
        o.opinion = oi.getApprovalOpinion();
        st.closeRequestMessages(o.id);
        messageUser(o.userId, 3, team.id, me.id, o.id, "您" + o.date + "的请假申请" + (state == 2 ? "已同意" : "已被拒绝")
                + (o.opinion.isEmpty() ? "" : "：" + o.opinion));
    }

    // ---- punch card

    private void allowSign(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        ArrangeServerPb.SignInfo.Builder answer = ArrangeServerPb.SignInfo.newBuilder()
                .setAllowSign(ArrangeServerPb.Flag.N.getNumber()).setOnAddress("");
        res.setSignInfo(answer);
        Team team = st.teams.get(me.teamId);
        if (team == null) {
            status(res, OK, "您还没有加入团队");
            return;
        }
        double[] here = latLng(req.getSignInfo().getOnLongLatitude(), req.getSignInfo().getOffLongLatitude());
        if (here == null) {
            status(res, OK, "无法获取当前位置");
            return;
        }
        List<Shift> places = new ArrayList<>();
        Duty today = st.dutyOf(me.id, LocalDate.now());
        if (today != null && st.shifts.containsKey(today.shiftId)) {
            places.add(st.shifts.get(today.shiftId));
        } else {
            for (Shift s : st.shifts.values()) {
                if (s.teamId == team.id) {
                    places.add(s);
                }
            }
        }
        Shift best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Shift s : places) {
            double[] at = latLng(s.longLatitude);
            if (at != null) {
                double distance = distanceMeters(here, at);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = s;
                }
            }
        }
        if (best == null) {
            status(res, OK, "班次未设置打卡地点");
            return;
        }
        if (bestDistance > SIGN_RADIUS_METERS) {
            status(res, OK, "不在打卡范围内");
            return;
        }
        answer.setAllowSign(ArrangeServerPb.Flag.Y.getNumber())
                .setOnAddress(best.address.isEmpty() ? best.name : best.address);
        res.setSignInfo(answer);
    }

    private void sign(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        ArrangeServerPb.SignInfo si = req.getSignInfo();
        int type = si.getSignType();
        boolean on = type == 1 || type == 3;
        if (!on && type != 2 && type != 4) {
            throw refuse("签到类型错误");
        }
        LocalDateTime time = parseDateTime(on ? si.getSignOnTime() : si.getSignOffTime());
        Punch p = st.punch(me.id, time.toLocalDate(), true);
        String text = time.format(ArrangeState.DATE_TIME);
        if (on) {
            if (type == 3 || p.onTime.isEmpty()) {
                p.onTime = text;
            }
        } else {
            p.offTime = text;
        }
        res.setSignInfo(ArrangeServerPb.SignInfo.newBuilder().setSignType(type)
                .setSignDate(time.toLocalDate().toString()).setSignOnTime(p.onTime).setSignOffTime(p.offTime));
    }

    private void getSign(User me, ArrangeServerPb req, ArrangeServerPb.Builder res) {
        LocalDate[] range = range(req.getSignInfo().getSignStartDate(), req.getSignInfo().getSignEndDate(), true);
        int n = 0;
        for (LocalDate d = range[0]; !d.isAfter(range[1]) && n < MAX_RANGE_DAYS; d = d.plusDays(1), n++) {
            Punch p = st.punch(me.id, d, false);
            res.addSignInfos(ArrangeServerPb.SignInfo.newBuilder().setSignDate(d.toString())
                    .setSignOnTime(p == null ? "" : p.onTime).setSignOffTime(p == null ? "" : p.offTime));
        }
    }

    private void rongToken(User me, ArrangeServerPb.Builder res) {
        // The token is made here from the user id and kept for that user; RongCloud's server API
        // issues its own token for each user instead.
        String token = st.rongTokens.computeIfAbsent(me.id, id -> "rong:" + id);
        res.setRongCloudToken(ArrangeServerPb.RongCloudToken.newBuilder().setToken(token));
    }

    // ---- parsing helpers

    /** A date from any "yyyy?M?d" text, e.g. "2016-03-05" or "2016年3月5日"; null if none. */
    static LocalDate parseDate(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        if (!m.find()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd <clock text>" as the punch screen sends it; the missing parts are taken from now. */
    static LocalDateTime parseDateTime(String text) {
        String s = text == null ? "" : text;
        LocalDate date = parseDate(s);
        LocalDateTime now = LocalDateTime.now();
        Matcher m = TIME.matcher(s);
        LocalTime time = now.toLocalTime().withNano(0);
        if (m.find()) {
            int h = Integer.parseInt(m.group(1));
            int min = Integer.parseInt(m.group(2));
            int sec = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
            String upper = s.toUpperCase();
            boolean pm = upper.contains("PM") || s.contains("下午") || s.contains("晚上");
            boolean am = upper.contains("AM") || s.contains("上午") || s.contains("凌晨");
            if (pm && h < 12) {
                h += 12;
            } else if (am && h == 12) {
                h = 0;
            }
            if (h < 24 && min < 60 && sec < 60) {
                time = LocalTime.of(h, min, sec);
            }
        }
        return LocalDateTime.of(date == null ? now.toLocalDate() : date, time);
    }

    /** [from, to] inclusive, swapped when reversed; a missing side is open (null) or today. */
    private static LocalDate[] range(String from, String to, boolean todayWhenMissing) {
        LocalDate a = parseDate(from);
        LocalDate b = parseDate(to);
        if (todayWhenMissing) {
            a = a == null ? LocalDate.now() : a;
            b = b == null ? LocalDate.now() : b;
        }
        if (a != null && b != null && a.isAfter(b)) {
            LocalDate t = a;
            a = b;
            b = t;
        }
        return new LocalDate[]{a, b};
    }

    /** The records that pass the filter, the highest id (the newest) first. */
    private static <T> List<T> newestFirst(Collection<T> records, Predicate<T> keep, ToLongFunction<T> id) {
        List<T> list = new ArrayList<>();
        for (T r : records) {
            if (keep.test(r)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong(id).reversed());
        return list;
    }

    private static boolean inRange(LocalDate d, LocalDate[] range) {
        return (range[0] == null || !d.isBefore(range[0])) && (range[1] == null || !d.isAfter(range[1]));
    }

    /** Latitude and longitude from "lat,lng" or from two strings; null if not numbers. */
    static double[] latLng(String... parts) {
        String[] p = parts.length == 1 ? (parts[0] == null ? "" : parts[0]).split(",") : parts;
        if (p.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(p[0].trim());
            double lng = Double.parseDouble(p[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double distanceMeters(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
