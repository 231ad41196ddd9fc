/*
 * Wraps each call to the shift-scheduling server: it forwards arguments to NetServerManager,
 * checks the ArrangeServerPb response with ProtoUtils.assertSuccess, and then maps it into view
 * objects (DepartmentVo, ArrangeVo, ClassesVo, FunctionVo) or into the current user's state.
 * Account and team calls write their results to three shared places: the UserModel from
 * AppContext, the UserSpManager preferences, and UserManager through updataUser or
 * saveAndSetCurrentUser. Many methods read the user id and session key from AppContext themselves,
 * so they rely on AppContext already holding a logged-in user. listUsers also refreshes the RongIM
 * user cache and writes a local contact cache.
 */
package com.rich.arrange.manage;

import android.content.Context;
import android.net.Uri;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.DutyInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.Flag;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.OffworkInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.ShiftInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.SignInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.UserInfo;
import com.fangdd.base.pb.protocol.ArrangeServerProtoc.ArrangeServerPb.UserMessageInfo;
import com.rich.arrange.AppContext;
import com.rich.arrange.fragment.PunchCardRecordFragment;
import com.rich.arrange.manage.base.BaseNetworkManager;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.utils.CacheUtil;
import com.rich.arrange.vo.AdjustApplyVo;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.TeamVo;
import com.rich.arrange.vo.UserVo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns server calls into app-level results. Most public methods return true only after the
 * response check has returned, so that value says nothing beyond the check passing.
 */
public class UserServerManager extends BaseNetworkManager {

    /**
     * One shared instance, tied to the application context it was built with.
     */
    private static UserServerManager instance_;
    protected NetServerManager serverManager;
    protected UserSpManager userSpManager;

    /**
     * The context is first turned into the application context, so callers that pass different
     * Activity contexts share one instance. A new instance is built only when none exists or when
     * the stored context is a different object by reference.
     */
    public static UserServerManager getInstance(Context context) {
        context = context.getApplicationContext();
        if(instance_ == null || instance_.context != context) {
            instance_ = new UserServerManager(context);
        }
        return instance_;
    }

    /**
     * Protected so that subclasses can reuse the wiring. Both collaborators are fetched once here
     * and reused by every call.
     */
    protected UserServerManager(Context context) {
        super(context);
        this.serverManager = NetServerManager.getInstance(context);
        this.userSpManager = UserSpManager.getInstance(context);
    }

    /**
     * The response body is not read. The caller only learns that the code request passed the
     * check.
     */
    public boolean getRegisterAuthCode(String phone) {
        ArrangeServerPb result = serverManager.getAuthCode(phone);
        ProtoUtils.assertSuccess(result, "获取验证码失败");
        return true;
    }

    /**
     * Checks a phone and code pair against the server. Nothing is stored locally.
     */
    public boolean veryAuthCode(String phone, String ivCode) {
        ArrangeServerPb result = serverManager.veryAuthCode(phone, ivCode);
        ProtoUtils.assertSuccess(result, "验证码无效");
        return true;
    }

    /**
     * Sends the logout request only. No local user or preference state is cleared by this method.
     */
    public boolean logout(long userId, String session) {
        ArrangeServerPb result = serverManager.logout(userId, session);
        ProtoUtils.assertSuccess(result, "注册失败");
        return true;
    }

    /**
     * On success, stores the returned UserInfo through saveUserInfo, the same path that login
     * uses, so a new account becomes the current user right away.
     */
    public boolean registerNew(String phone, String userName, String pwd, String ivCode) {
        ArrangeServerPb result = serverManager.userRegist(phone, userName, pwd, ivCode);
        ProtoUtils.assertSuccess(result, "注册失败");
        saveUserInfo(result.getUserInfo());
        return true;
    }

    public boolean resetPwd(String phone, String pwd, String ivcode) {
        ArrangeServerPb result = serverManager.resetPwd(phone, pwd, ivcode);
        ProtoUtils.assertSuccess(result, "重置密码失败");
        return true;
    }

    /**
     * Takes the id and session key from AppContext, so this works only for the user who is logged
     * in.
     */
    public boolean modifyPwd(String oldPwd, String newPwd) {
        ArrangeServerPb result = serverManager.modifyPwd(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(),
                                                        oldPwd, newPwd);
        ProtoUtils.assertSuccess(result, "修改密码失败");
        return true;
    }

    /**
     * On success, saveUserInfo makes the returned user current and caches its id, leader flag and
     * positive team id.
     */
    public boolean login(String usernameOrPhone, String password) {
        ArrangeServerPb result = serverManager.loginUser(usernameOrPhone, password, true, 0L);
        ProtoUtils.assertSuccess(result, "登录失败");
        saveUserInfo(result.getUserInfo());
        return true;
    }

    /**
     * Updates the local user only when the response carries team info with a positive id. Then the
     * user becomes the team creator (leader value 1), and the team id and leader flag are cached.
     * With no team info at all, the method refetches the whole profile through getUserInfo.
     */
    public boolean createTeam(long userId, String session, String name, String comName) {
        ArrangeServerPb result = serverManager.createTeam(userId, session, name, comName);
        ProtoUtils.assertSuccess(result, "创建团队失败");
        if(result.hasTeamInfo()) {
            TeamVo teamVo = new TeamVo(result.getTeamInfo());
            UserModel mUserVo = AppContext.get().getCurrentUser();
            // 设置当前用户的信息
            if (teamVo.teamId > 0) {
                mUserVo.setTeamId(teamVo.teamId);
                // 设置团队名称
                mUserVo.setCompany(teamVo.teamName);
                // 设置成员状态，1为团队创建者 2为团队成员
                mUserVo.setIsLeader(1);
                // 设置缓存
                UserSpManager.getInstance(context).setTeamId(teamVo.teamId);
                UserSpManager.getInstance(context).setLeader(1);
                UserManager.getInstance(context).updataUser(mUserVo);
            }
        }else {
            getUserInfo();
        }
        return true;
    }

    /**
     * Mirrors createTeam but marks the user as a plain member (leader value 2).
     */
    public boolean applyJoinTeam(String userPhone) {
        ArrangeServerPb result = serverManager.applyJoinTeam(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(), userPhone);
        ProtoUtils.assertSuccess(result, "加入团队失败");
        // 处理申请加入团队的结果
        if(result.hasTeamInfo()) {
            TeamVo teamVo = new TeamVo(result.getTeamInfo());
            UserModel mUserVo = AppContext.get().getCurrentUser();
            // 设置当前用户的信息
            if (teamVo.teamId > 0) {
                mUserVo.setTeamId(teamVo.teamId);
                // 设置团队名称
                mUserVo.setCompany(teamVo.teamName);
                // 设置成员状态，1为团队创建者 2为团队成员
                mUserVo.setIsLeader(2);
                // 设置缓存
                UserSpManager.getInstance(context).setTeamId(teamVo.teamId);
                UserManager.getInstance(context).updataUser(mUserVo);
            }
        }else {
            getUserInfo();
        }
        return true;
    }

    /**
     * Returns a new, mutable ArrayList. listUsers relies on this when it appends the default
     * department.
     */
    public List<DepartmentVo> listDepartments() {
        ArrangeServerPb result = serverManager.listDepartments(AppContext.get().getUserServerId(), AppContext.get().getSessionKey());
        ProtoUtils.assertSuccess(result, "获取部门失败");

        // One DepartmentVo per DepartmentInfo, in server order. An empty response gives an empty
        // list.
        List<DepartmentVo> deps = new ArrayList<>();
        for(ArrangeServerPb.DepartmentInfo departmentInfo: result.getDepartmentInfosList()) {
            deps.add(new DepartmentVo(departmentInfo));
        }
        return deps;
    }

    public boolean createDepartment(String dpName) {
        ArrangeServerPb result = serverManager.addDepartment(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(),
                dpName);
        ProtoUtils.assertSuccess(result, "创建部门失败");
        return true;
    }

    public boolean delDepartment(int departmentId) {
        ArrangeServerPb result = serverManager.delDepartment(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(),
                departmentId);
        ProtoUtils.assertSuccess(result, "创建部门失败");
        return true;
    }

    /**
     * Takes the caller's ids and session explicitly. The overload that takes a List<UserVo>
     * instead sends one request per user.
     */
    public boolean addDepartmentUser(long user_id, String sessionKey, List<Long> userIds, int departmentId){
        ArrangeServerPb result = serverManager.addDepartmentUser(user_id, sessionKey, userIds, departmentId);
        ProtoUtils.assertSuccess(result, "添加部门成员失败");
        return true;
    }

    /**
     * On success, the current user is reset to the no-team markers: team id -1, empty company name
     * and leader value -1. This is then persisted through UserManager.
     */
    public boolean deleteTeam(int teamId){
        ArrangeServerPb result = serverManager.deleteTeam(AppContext.get().getUserServerId(),
                                                        AppContext.get().getSessionKey());
        ProtoUtils.assertSuccess(result, "离开公司失败");
        UserModel mUserVo = AppContext.get().getCurrentUser();

        mUserVo.setTeamId(-1);
        mUserVo.setCompany("");
        // 设置成员状态，1为团队创建者 2为团队成员  -1无团队
        mUserVo.setIsLeader(-1);
        UserManager.getInstance(context).updataUser(mUserVo);

        return true;
    }

    /**
     * Sends the current user's credentials plus the id of the user who is to receive the team.
     */
    public boolean handleTeam(long focusUserId){
        ArrangeServerPb result = serverManager.handleTeam(AppContext.get().getUserServerId(),
                                                            AppContext.get().getSessionKey(), focusUserId);
        ProtoUtils.assertSuccess(result, "移交公司失败");
        return true;
    }

    /**
     * Builds the contact tree: it fetches the departments, then the team users, and files each
     * user under the department whose id matches. As a side effect it rebuilds AppContext's friend
     * list and the RongIM user cache.
     */
    public List<DepartmentVo> listUsers() {
        // The friend list is cleared first so that repeated calls don't add the same users again.
        AppContext.get().clearFrientList();
        List<DepartmentVo> departmentVoList = listDepartments();

        ArrangeServerPb result = serverManager.listInvite(AppContext.get().getUserServerId(), AppContext.get().getSessionKey());
        // When the user list is empty, the departments are returned with no users added, and the
        // contact cache is not rewritten.
        if(!result.getUserinfosList().isEmpty()){

            List<UserInfo> datas = result.getUserinfosList();
            for (UserInfo data : datas){
                //refresh
                io.rong.imlib.model.UserInfo rongUserInfo = new io.rong.imlib.model.UserInfo(data.getUserId()+"",
                        data.getTruename(), Uri.parse(""));
                RongIM.getInstance().refreshUserInfoCache(rongUserInfo);

                UserVo userVo = new UserVo(data);
                //save
                AppContext.get().addFrient2List(userVo);

                // A department id of 0 or less means the user is unassigned. For example, ids 0
                // and -3 both become DEAULT_DEPARTID and land in the same bucket.
                if(userVo.departmentId <= 0)
                    userVo.departmentId =DepartmentVo.DEAULT_DEPARTID;//未分配
                DepartmentVo departmentVo = getBelongDp(departmentVoList, userVo.departmentId);
                // When no listed department matches, DepartmentVo.createDefault() is appended to
                // the returned list and receives this user.
                if(departmentVo == null){
                    departmentVo = DepartmentVo.createDefault();
                    departmentVoList.add(departmentVo);
                }
                // Only the default bucket's userCount is incremented here. Other departments keep
                // the count they were constructed with from the server data.
                if(departmentVo.departmentId == DepartmentVo.DEAULT_DEPARTID)
                    departmentVo.userCount++;

                departmentVo.childs.add(userVo);
            }
            //保存联系人到本地
            CacheUtil.saveContent(context, userSpManager.getUserId()+ "contact",AppContext.get().getAllFriend());
        }

        return departmentVoList;
    }

    /**
     * Linear search that returns the first department with the given id, or null when none
     * matches.
     */
    private DepartmentVo getBelongDp(List<DepartmentVo> departmentVoList, int dpId){
        for(DepartmentVo data: departmentVoList){
            if(data.departmentId == dpId)
                return data;
        }
        return null;
    }

    /**
     * Returns only the token string from the response. It is used to initialise the RongCloud IM
     * session.
     */
    public String getRongCloudToken(){
        ArrangeServerPb result = serverManager.getRongCloudToken(AppContext.get().getUserServerId(), AppContext.get().getSessionKey());
        ProtoUtils.assertSuccess(result, "IM初始化失败");
        return result.getRongCloudToken().getToken();
    }

    /**
     * Sign type and on/off times are forwarded unchanged. Their format is decided by the server.
     */
    public boolean sign(long userId, String sessionKey, int signtype, String signOnTime, String signOffTime) {
        ArrangeServerPb result = serverManager.sign(userId, sessionKey, signtype, signOnTime, signOffTime);
        ProtoUtils.assertSuccess(result, "签到失败");
        return true;
    }

    // 获取记录
    public List<PunchCardRecordFragment.RecordVo> getSignedRecords(long userid,String sessionKey,
                                                                   String signStartDate, String signEndDate) {
        // Maps each SignInfo to a RecordVo with its date, sign-on time and sign-off time. Null
        // entries are skipped, and a null list gives null rather than an empty list.
        ArrangeServerPb result = serverManager.getSignedRecords(userid,sessionKey,signStartDate,signEndDate);
        ProtoUtils.assertSuccess(result, "查询签到记录失败");

        List<SignInfo> signInfoList = result.getSignInfosList();
        if (null == signInfoList) {
            return null;
        }

        List<PunchCardRecordFragment.RecordVo> recordVoList = new ArrayList<>();
        int len = signInfoList.size();
        for (int i = 0; i < len; i++) {
            SignInfo curSignRecord = signInfoList.get(i);
            if (null == curSignRecord) {
                continue;
            }
            PunchCardRecordFragment.RecordVo curRecordVo = new PunchCardRecordFragment.RecordVo();
            curRecordVo.dateTime = curSignRecord.getSignDate();
            curRecordVo.workTime = curSignRecord.getSignOnTime();
            curRecordVo.offworkTime = curSignRecord.getSignOffTime();
            recordVoList.add(curRecordVo);
        }

        return recordVoList;
    }

    /**
     * Copies eleven DutyInfo fields into each ArrangeVo and skips null entries. A null duty list
     * returns null, whereas searchArrange returns an empty list in that case.
     */
    public List<ArrangeVo> getSomeoneArrangeShift(long userId, String sessionKey, String arrangeStartDate, String arrangeEndDate) {
        ArrangeServerPb result = serverManager.getSomeoneArrangeShift(userId, sessionKey, arrangeStartDate, arrangeEndDate);
        ProtoUtils.assertSuccess(result, "获取排班信息失败");

        List<DutyInfo> dutyInfoList = result.getDutyInfosList();
        if (null == dutyInfoList) {
            return null;
        }

        List<ArrangeVo> arrangeShiftList = new ArrayList<>();
        int len = dutyInfoList.size();
        for (int i = 0; i < len; i++) {
            DutyInfo curShiftInfo = dutyInfoList.get(i);
            if (null == curShiftInfo) {
                continue;
            }
            ArrangeVo curArrange = new ArrangeVo();
            curArrange.arrangeId = curShiftInfo.getDutyId();
            curArrange.teamId = curShiftInfo.getTeamId();   // 当前的团队ID
            curArrange.userId = curShiftInfo.getUserId();
            curArrange.truename = curShiftInfo.getTruename();
            curArrange.shiftId = curShiftInfo.getShiftId(); // 当前的班次ID
            curArrange.shiftName = curShiftInfo.getShiftName();
            curArrange.arrangeWorkDate = curShiftInfo.getArrangeWorkDate();
            curArrange.arrangeOnTime = curShiftInfo.getArrangeOnTime();
            curArrange.arrangeOffTime = curShiftInfo.getArrangeOffTime();
            curArrange.state = curShiftInfo.getState();
            curArrange.workAddress = curShiftInfo.getWorkAddress();
            arrangeShiftList.add(curArrange);
        }
        return arrangeShiftList;
    }

    /**
     * Same field mapping as getSomeoneArrangeShift, but the result is always a non-null list,
     * possibly empty.
     */
    public List<ArrangeVo> searchArrange(long user_id, String sessionKey, String startDate, String endDate){
        ArrangeServerPb result = serverManager.searchArrange(user_id, sessionKey, startDate, endDate);
        ProtoUtils.assertSuccess(result, "查询排班失败");
        List<DutyInfo> dutyInfos = result.getDutyInfosList();
        List<ArrangeVo> arrangeVos = new ArrayList<ArrangeVo>();
        if (dutyInfos != null) {
            int len = dutyInfos.size();
            for (int i = 0; i < len; i++) {
                DutyInfo dutyInfo = dutyInfos.get(i);
                if (null == dutyInfo) {
                    continue;
                }
                ArrangeVo arrangeVo = new ArrangeVo();
                arrangeVo.arrangeId = dutyInfo.getDutyId();
                arrangeVo.teamId = dutyInfo.getTeamId();   // 当前的团队ID
                arrangeVo.userId = dutyInfo.getUserId();
                arrangeVo.truename = dutyInfo.getTruename();
                arrangeVo.shiftId = dutyInfo.getShiftId(); // 当前的班次ID
                arrangeVo.shiftName = dutyInfo.getShiftName();
                arrangeVo.arrangeWorkDate = dutyInfo.getArrangeWorkDate();
                arrangeVo.arrangeOnTime = dutyInfo.getArrangeOnTime();
                arrangeVo.arrangeOffTime = dutyInfo.getArrangeOffTime();
                arrangeVo.state = dutyInfo.getState();
                arrangeVo.workAddress = dutyInfo.getWorkAddress();
                arrangeVos.add(arrangeVo);
            }
        }
        return arrangeVos;
    }

    public boolean addClasses(long userId, String sessionKey, ClassesVo classesVo) {
        ArrangeServerPb result = serverManager.addClasses(userId, sessionKey, classesVo);
        ProtoUtils.assertSuccess(result, "创建班次失败");
        return true;
    }

    /**
     * Parsing is delegated to parseClasses, which keeps one ClassesVo per entry, including null
     * entries.
     */
    public List<ClassesVo> getClassesList(long userId, String sessionKey) {
        ArrangeServerPb result = serverManager.getClassesList(userId, sessionKey);
        ProtoUtils.assertSuccess(result, "获取班次列表失败");

        return parseClasses(result.getShiftInfosList());
    }

    public boolean deleteClasses(long userId, String sessionKey, int classesId) {
        ArrangeServerPb result = serverManager.deleteClasses(userId, sessionKey, classesId);
        ProtoUtils.assertSuccess(result, "删除失败");
        return true;
    }

    public boolean modifyClasses(long userId, String sessionKey, ClassesVo classesVo) {
        ArrangeServerPb result = serverManager.modifyClasses(userId, sessionKey, classesVo);
        ProtoUtils.assertSuccess(result, "修改班次失败");
        return true;
    }

    /**
     * Returns null only when getShiftInfo yields null. Otherwise six fields are copied, the same
     * ones parseClasses sets.
     */
    public ClassesVo getClassesDetail(long userId, String sessionKey, int classesId) {
        ArrangeServerPb result = serverManager.getClassesDetail(userId, sessionKey, classesId);
        ProtoUtils.assertSuccess(result, "获取详情失败");
        ShiftInfo si = result.getShiftInfo();
        ClassesVo classesVo = null;
        if (si != null) {
            classesVo = new ClassesVo();
            classesVo.classesId = si.getShiftId();
            classesVo.classesName = si.getShiftName();
            classesVo.onWorkTime = si.getOnWorkTime();
            classesVo.offWorkTime = si.getOffWorkTime();
            classesVo.workAddress = si.getWorkAddress();
            classesVo.adjustFlag = si.getAdjustFlag();
        }
        return classesVo;
    }

    /**
     * The shift ids and user ids are sent together with a single date and state, so one call
     * arranges those users for that date.
     */
    public boolean shiftArrange(long userId, String sessionKey, int state,List<Integer> shiftIds, String arrangeDate, List<Long> arrangeUserInfos) {
        ArrangeServerPb result = serverManager.shiftArrange(userId, sessionKey, state, shiftIds, arrangeDate, arrangeUserInfos);
        ProtoUtils.assertSuccess(result, "排班失败");
        return true;
    }

    /**
     * Converts adjustment applications into FunctionVo items tagged ADJUST_APPLY, filled with both
     * the applicant's shift and the counterpart's shift.
     */
    public List<FunctionVo> getAdjustApplyInfo(int state) {
        ArrangeServerPb result = serverManager.getAdjustApplyInfo(AppContext.get().getUserServerId(),
                AppContext.get().getSessionKey(), state);
        ProtoUtils.assertSuccess(result, "查询调班信息失败");

        List<FunctionVo> list = null;
        // With zero results, Collections.EMPTY_LIST is returned. It is immutable, so callers must
        // not add to it.
        if(result.getAdjustApplyInfosCount() > 0) {
            list = new ArrayList<>();
            FunctionVo vo;
            for(AdjustApplyInfo info: result.getAdjustApplyInfosList()){
                if(info == null) {
                    continue;
                }
                vo = new FunctionVo();
                vo.id = info.getId();
                vo.userId = info.getUserId();
                vo.truename = info.getTruename();
                //adjust
                vo.shiftDate = info.getShiftDate();
                vo.shiftId = info.getShiftId();
                vo.shiftName = info.getShiftName();
                //target
                vo.oppoUserId = info.getOppoUserId();
                vo.oppoTruename = info.getOppoTruename();
                vo.oppoShiftDate = info.getOppoShiftDate();
                vo.oppoShiftId = info.getOppoShiftId();
                vo.oppoShiftName = info.getOppoShiftName();

                vo.reason = info.getAdjustReason();  //调班意见
                vo.teamId = info.getTeamId();        //所属机构号
                vo.approvalUserId = info.getApprovalUserId();   // 审核人id
                vo.approvalOpinion = info.getApprovalOpinion(); // 审核意见
                vo.state = info.getApplyState();               // 调班状态
                vo.createTime = info.getCreateTime();
                vo.updateTime = info.getUpdateTime();
                vo.functionType = FunctionVo.FunctionType.ADJUST_APPLY;
                list.add(vo);
            }
        }else{
            list = Collections.EMPTY_LIST;
        }

        return list;
    }

    /**
     * Submits a shift-swap request described by the AdjustApplyVo. Nothing is returned except the
     * passed check.
     */
    public boolean changeShift(long user_id, String sessionKey, AdjustApplyVo adjust) {
        ArrangeServerPb result = serverManager.changeShift(user_id, sessionKey, adjust);
        ProtoUtils.assertSuccess(result, "调班提交失败");
        return true;
    }

    /**
     * Records an approval decision (applyState plus an opinion) for the adjustment request with
     * the given id.
     */
    public boolean approveAdjustShift(long userId, String sessionKey, int id,String approvalOpinion, int applyState) {
        ArrangeServerPb result = serverManager.approveAdjustShift(userId, sessionKey, id, approvalOpinion, applyState);
        ProtoUtils.assertSuccess(result, "审批失败");
        return true;
    }

    /**
     * Leave is requested for a single date with a free-text reason.
     */
    public boolean applyOffWork(long userId, String sessionKey, String offworkDate, String offworkReason) {
        ArrangeServerPb result = serverManager.applyOffWork(userId, sessionKey, offworkDate, offworkReason);
        ProtoUtils.assertSuccess(result, "请假提交失败");
        return true;
    }

    /**
     * Converts leave records into FunctionVo items tagged OFF_WORK. With zero results it returns
     * the immutable Collections.EMPTY_LIST, and null entries are skipped.
     */
    public List<FunctionVo> getOffworkInfo(int state){
        ArrangeServerPb result = serverManager.getOffworkInfo(AppContext.get().getUserServerId(),
                AppContext.get().getSessionKey(), state);
        ProtoUtils.assertSuccess(result, "查询请假信息失败");

        List<FunctionVo> list = null;
        if(result.getOffworkInfosCount() > 0){
            list = new ArrayList<>();
            FunctionVo vo;
            for(OffworkInfo info: result.getOffworkInfosList()){
                if(info == null) {
                    continue;
                }
                vo = new FunctionVo();
                vo.id = info.getId();
                vo.userId = info.getUserId();
                vo.truename = info.getTruename();
                vo.reason = info.getOffworkReason();
                vo.state = info.getState();
                vo.approvalOpinion = info.getApprovalOpinion(); // 审核意见
                vo.createTime = info.getCreateTime();
                vo.offworkDate = info.getOffworkDate();

                vo.functionType = FunctionVo.FunctionType.OFF_WORK;
                list.add(vo);
            }
        }else {
            list = Collections.EMPTY_LIST;
        }
        return list;
    }

    /**
     * Same shape as approveAdjustShift, but for the leave record with the given id.
     */
    public boolean approveOffwork(long userId, String sessionKey, int id, String approvalOpinion, int state){
        ArrangeServerPb result = serverManager.approveOffwork(userId, sessionKey, id, approvalOpinion, state);
        ProtoUtils.assertSuccess(result, "审批失败");
        return true;
    }

    /**
     * The messageId identifies the join request being decided. approvalState is forwarded as
     * given.
     */
    public boolean approveJoinTeam(long userId, String sessionKey, int approvalState, long messageId) {
        ArrangeServerPb result = serverManager.approveJoinTeam(userId, sessionKey, approvalState, messageId);
        ProtoUtils.assertSuccess(result, "审核失败");

        return true;
    }

    /**
     * Leaders answer through approveJoinTeam and return early, without refreshing their profile.
     * Other users accept the invite and then reload their team fields through getUserInfo.
     */
    public boolean agreeInvite(int state, long messageId) {
        if(userSpManager.isLeader()){
            return approveJoinTeam(AppContext.get().getUserServerId(),
                    AppContext.get().getSessionKey(), state, messageId);
        }
        ArrangeServerPb result = serverManager.agreeInvite(AppContext.get().getUserServerId(),
                                                            AppContext.get().getSessionKey(),
                                                            state, messageId);
        ProtoUtils.assertSuccess(result, "审核失败");
        //update userinfo
        getUserInfo();
        return true;
    }

    /**
     * Sends one request per user, each with that user's own departmentId, and checks it before
     * sending the next. An empty list sends nothing and returns true.
     */
    public boolean addDepartmentUser(List<UserVo> userVoList) {
        for(UserVo data:userVoList){
            ArrangeServerPb result = serverManager.addTeamUser(AppContext.get().getUserServerId(),
                    AppContext.get().getSessionKey(),
                    data, data.departmentId);
            ProtoUtils.assertSuccess(result, "添加部门成员失败");
        }
        return true;
    }

    /**
     * Removes the member with targetId from the team using the current user's credentials.
     */
    public boolean delDepartmentUser(long targetId){
        ArrangeServerPb result = serverManager.delTeamMember(AppContext.get().getUserServerId(),
                AppContext.get().getSessionKey(), targetId);
        ProtoUtils.assertSuccess(result, "删除成员失败");
        return true;
    }

    /**
     * Converts user messages into FunctionVo items tagged MESSAGE. The raw message type goes
     * through FunctionVo.MessageType.getMessageType. With zero results it returns the immutable
     * Collections.emptyList().
     */
    public List<FunctionVo> getUserMessages(){
        ArrangeServerPb result = serverManager.getUserMessages(AppContext.get().getUserServerId(),
                AppContext.get().getSessionKey());
        ProtoUtils.assertSuccess(result, "获取消息列表失败");
        List<FunctionVo> list;
        if(result.getUserMessageInfosCount() > 0){
            list = new ArrayList<>();
            FunctionVo vo;
            for(UserMessageInfo data: result.getUserMessageInfosList()){
                vo = new FunctionVo();
                vo.id = data.getMessageId();
                vo.content = data.getContent();
                vo.messageType = FunctionVo.MessageType.getMessageType(data.getMessageType());
                vo.createTime = data.getCreateTime();
                vo.functionType = FunctionVo.FunctionType.MESSAGE;
                list.add(vo);
            }
        }else{
            list = Collections.emptyList();
        }

        return list;
    }

    /**
     * Keeps positions aligned with the input: a null entry still adds a ClassesVo with default
     * fields. For example, three entries with the middle one null give three ClassesVo, and the
     * middle one is unset. A null list gives an empty list.
     */
    private List<ClassesVo> parseClasses(List<ShiftInfo> list) {
        List<ClassesVo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        int len = list.size();
        for (int i = 0; i < len; i++) {
            ClassesVo classesVo = new ClassesVo();
            ShiftInfo si = list.get(i);
            if (si != null) {
                classesVo.classesId = si.getShiftId();
                classesVo.classesName = si.getShiftName();
                classesVo.onWorkTime = si.getOnWorkTime();
                classesVo.offWorkTime = si.getOffWorkTime();
                classesVo.workAddress = si.getWorkAddress();
                classesVo.adjustFlag = si.getAdjustFlag();
            }
            result.add(classesVo);

        }
        return result;
    }

    /**
     * Reloads the profile for the AppContext user and applies only the team, leader and department
     * fields through updateUserInfo.
     */
    public boolean getUserInfo(){
        ArrangeServerPb result = serverManager.getUserInfo(AppContext.get().getUserServerId(), AppContext.get().getSessionKey());
        ProtoUtils.assertSuccess(result, "获取用户信息");
        return updateUserInfo(result.getUserInfo());
    }

    /**
     * Returns the sign-on address when the response's allowSign equals Flag.Y's number, and an
     * empty string otherwise. Callers can therefore test for emptiness.
     */
    public String isAllowSing(String onLongLatitude, String offLongLatitude){
        ArrangeServerPb result = serverManager.isAllowSing(AppContext.get().getUserServerId(),
                AppContext.get().getSessionKey(),
                onLongLatitude, offLongLatitude);

        SignInfo signInfo = result.getSignInfo();

        return signInfo.getAllowSign() == Flag.Y.getNumber() ? signInfo.getOnAddress() : "";
    }

    /**
     * Overwrites team, leader and department fields on the shared UserModel and persists it. The
     * team id and leader flag are cached even when the team id is 0 or less, unlike saveUserInfo.
     */
    private boolean updateUserInfo(UserInfo userInfo){
        UserModel mUserVo = AppContext.get().getCurrentUser();

        mUserVo.setTeamId(userInfo.getTeamId());
        // 设置团队名称
        mUserVo.setCompany(userInfo.getTeamName());
        // 设置成员状态，1为团队创建者 2为团队成员  -1无团队
        mUserVo.setIsLeader(userInfo.getIsLeader());
        mUserVo.setDepartmentId(userInfo.getDepartmentId());
        mUserVo.setDepartmentName(userInfo.getDepartmentName());
        // 设置缓存
        userSpManager.setTeamId(userInfo.getTeamId());
        userSpManager.setLeader(userInfo.getIsLeader());
        UserManager.getInstance(context).updataUser(mUserVo);

        return true;
    }

    /**
     * Builds a UserVo from a login or registration response. account and phone both come from the
     * phone number, and name and truename both come from the real name. The session key is stored
     * as the token.
     */
    private void saveUserInfo(UserInfo userInfo) {
        UserVo userVo = new UserVo();
        userVo.account = userInfo.getPhone();
        userVo.name = userInfo.getTruename();
        userVo.phone = userInfo.getPhone();
        userVo.uid = userInfo.getUserId();
        userVo.token = userInfo.getSessionKey();

        userVo.idNum = userInfo.getIdNum();
        userVo.isLeader = userInfo.getIsLeader();
        userVo.lastLoginIp = userInfo.getLastLoginIp();
        userVo.lastLoginTime = userInfo.getLastLoginTime();
        userVo.state = userInfo.getState();
        userVo.truename = userInfo.getTruename();
        userVo.userTeamState = userInfo.getUserTeamState();
        userVo.departmentId = userInfo.getDepartmentId();
        userVo.teamId = userInfo.getTeamId();
        userVo.company = userInfo.getTeamName();
        userVo.departmentName = userInfo.getDepartmentName();
        // Makes the user current before the preferences are written, so both stores end up
        // describing the same user.
        UserManager.getInstance(context).saveAndSetCurrentUser(userVo);
        // Only a positive team id is cached, so a user without a team leaves the stored team id as
        // it was.
        if(userVo.teamId > 0){
            userSpManager.setTeamId(userVo.teamId);
        }
        userSpManager.setUserId(userVo.uid);
        userSpManager.setLeader(userVo.isLeader);
    }

}
