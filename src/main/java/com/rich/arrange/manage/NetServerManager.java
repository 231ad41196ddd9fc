/*
 * Builds the arrange server's protobuf requests and sends each one through a single path. Every
 * request method starts from one of two builders. getBuilder stamps the Android system type and
 * interface version V12. getBuilderWithRequiredParms also adds the caller's user id and session
 * key, plus the team id when one is stored. The method then sets a business type and its own
 * sub-message and hands the builder to invokeHouseCloud. That method builds and sends the message,
 * checks the result with ProtoUtils.assertSuccess, and on a false answer tears down the session
 * through the shared UserSpManager.
 */
package com.rich.arrange.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;
import com.rich.arrange.activity.LoginActivity;
import com.rich.arrange.manage.base.BaseNetworkManager;
import com.rich.arrange.utils.Constants;
import com.rich.arrange.vo.AdjustApplyVo;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;

import java.util.List;

/**
 * One cached instance serves all callers. Apart from the team id read from userSpManager at build
 * time, no request depends on instance state, so the user id and session passed into each method
 * decide who the request is for.
 */
public class NetServerManager extends BaseNetworkManager {

    /**
     * Set to the application context on every getInstance call; being static, it holds the context
     * of the latest call rather than belonging to any one instance.
     */
    static Context ctx;
    /**
     * Read while building each session request for the team id, and cleared by invokeHouseCloud
     * when the session is judged ended; fetched with the same context the instance was built with.
     */
    protected UserSpManager userSpManager;

    /**
     * Returns the cached instance and builds a new one only when none exists or the cached one was
     * built for another application context. Any Activity may be passed, because it is reduced to
     * its application context first, so the long-lived instance never keeps an Activity.
     */
    public static NetServerManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        ctx = applicationContext;

        // context is inherited from BaseNetworkManager and compared by identity with the
        // application context; within one process the application context is normally the same
        // object, so repeated calls return the same instance.
        if (instance_ == null || instance_.context != applicationContext) {
            instance_ = new NetServerManager(applicationContext);
        }

        return instance_;
    }
    /**
     * The single cached instance handed out by getInstance; null until the first call.
     */
    public static NetServerManager instance_;
    /**
     * Protected, so only getInstance or a subclass creates instances; the UserSpManager is fetched
     * with the same context passed to the base class.
     */
    protected NetServerManager(Context context) {
        super(context);
        userSpManager = UserSpManager.getInstance(context);
    }

    /**
     * 获得request
     *
     * @return
     */
    private ArrangeServerProtoc.ArrangeServerPb.Builder getBuilder(){
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = ArrangeServerProtoc.ArrangeServerPb.newBuilder();
        // Every request starts here, with or without a session, so these two values reach the
        // server on every call; changing the interface version here changes it for all methods at
        // once.
        builder.setSystemType(ArrangeServerProtoc.ArrangeServerPb.SystemType.ANDROID);
        builder.setInterfaceVersion(ArrangeServerProtoc.ArrangeServerPb.InterfaceVersion.V12);
        return builder;
    }
    /***
     * 获取普通参数 userInfo teamInfo
     * @param userId 用户ID
     * @param session 用户session
     * @return
     */
    private ArrangeServerProtoc.ArrangeServerPb.Builder getBuilderWithRequiredParms(long userId, String session){
        // The user id and session key identify the caller for logged-in calls. session is passed
        // through unchecked, and a null one would fail in the generated protobuf setter, which
        // rejects null.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setUserId(userId);
        params.setSessionKey(session);
        builder.setUserInfo(params);

        //已有团队时附带teamInfo
        if(userSpManager.getTeamId()>0){
            // Runs only when the stored team id is positive, so a user with no team sends no
            // TeamInfo at all. Methods that later call setTeamInfo replace this whole field, as
            // createTeam and handleTeam do.
            ArrangeServerProtoc.ArrangeServerPb.TeamInfo.Builder tb = ArrangeServerProtoc.ArrangeServerPb.TeamInfo.newBuilder();
            tb.setTeamId(userSpManager.getTeamId());
            builder.setTeamInfo(tb);
        }
        return builder;
    }

    /**
     * logout request
     *
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb logout(long userId,String session) {
        // Builds the user info by hand on the bare builder, so unlike the session calls a logout
        // never carries a TeamInfo, even when a team is stored.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.LOGOUT);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setUserId(userId);
        params.setSessionKey(session);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getAuthCode(String phone) {
        // Only the phone is sent, with no user id or session, because this call comes before
        // login.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_AUTH_CODE);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setPhone(phone);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 验证验证码
     * @param phone
     * @param ivCode
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb veryAuthCode(String phone, String ivCode) {
        // The phone travels together with the code it is checked against; no session is attached.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.VERIFY_AUTH_CODE);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setAuthCode(ivCode);
        params.setPhone(phone);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 用户注册
     *
     * @param phone    手机好
     * @param userName 用户名(同真实姓名一致)
     * @param pwd      密码
     * @param ivCode   验证码
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb userRegist(String phone, String userName, String pwd, String ivCode) {
        // userName fills both username and truename, so the login name and real name start out
        // identical; the action type REGIST is sent alongside the REGISTER business type.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.REGISTER);
        builder.setActionType(ArrangeServerProtoc.ArrangeServerPb.ActionType.REGIST);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setUsername(userName);
        params.setTruename(userName);
        params.setPassword(pwd);
        params.setPhone(phone);
        params.setAuthCode(ivCode);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 用户登录
     *
     * @param account 用户名
     * @param pwd     密码
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb loginUser(String account, String pwd, boolean isLogin, long userId) {
        // isLogin picks the business type: true sends LOGIN and false sends LOGOUT. The action
        // type stays AC_LOGIN either way, and the account and password are sent in both cases.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        if (isLogin) {
            builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.LOGIN);
        } else {
            builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.LOGOUT);
        }
        builder.setActionType(ArrangeServerProtoc.ArrangeServerPb.ActionType.AC_LOGIN);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setUsername(account);
        params.setPassword(pwd);
        // A user id of 0 or less is left out, so a login with no known id sends only the account
        // and password.
        if (userId > 0) params.setUserId(userId);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 忘记密码（修改密码）
     *
     * @param phone
     * @param pwd
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb resetPwd(String phone, String pwd, String ivCode) {
        // Uses the bare builder because a user resetting a lost password has no session; the
        // phone, new password and auth code are all that identify the request.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilder();
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SET_NEW_PWD);
        builder.setActionType(ArrangeServerProtoc.ArrangeServerPb.ActionType.LOST_PASSWORD);//set_new_pwd使用actionType字段区分
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setPhone(phone);
        params.setPassword(pwd);
        params.setAuthCode(ivCode);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb modifyPwd(long userId,String session,String oldPwd, String newPwd) {
        // Starts from the session builder and edits its existing user info. The request therefore
        // carries the user id and session key, the old password in password, and the new one in
        // password2.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.MODIFY_PWD);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = builder.getUserInfoBuilder();
        params.setPassword(oldPwd);
        params.setPassword2(newPwd);
        builder.setUserInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 创建团队
     *
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb createTeam(long userId,String session,String name,String comName) {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.CREATE_TEAM);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = builder.getUserInfoBuilder();
        params.setTruename(name);
        // A fresh TeamInfo naming comName with the caller as leader; the caller's real name was
        // just added to the session user info above.
        ArrangeServerProtoc.ArrangeServerPb.TeamInfo.Builder tb = ArrangeServerProtoc.ArrangeServerPb.TeamInfo.newBuilder();
        tb.setTeamName(comName);
        tb.setTeamLeader(userId);
        builder.setUserInfo(params);
        // setTeamInfo replaces the whole field, so any team id that getBuilderWithRequiredParms
        // attached for an already stored team does not go out with this request.
        builder.setTeamInfo(tb);
        return invokeHouseCloud(builder);
    }

    /**
     * 获取用户信息
     */
    public ArrangeServerProtoc.ArrangeServerPb getUserInfo(long userId,String session){
        // Needs nothing beyond the session fields; the business type alone selects the call.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_USER_INFO);
        return invokeHouseCloud(builder);
    }

    /**
     * 解散团队
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb deleteTeam(long userId,String session) {
        // The team to dissolve is named only by the TeamInfo that getBuilderWithRequiredParms
        // adds, so with no stored team id (0 or less) the request names no team.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.DEL_TEAM);
        return invokeHouseCloud(builder);
    }

    /**
     * 移交团队
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb handleTeam(long userId,String session,long targetId) {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.HAND_TEAM);
        // Replaces the session TeamInfo with one that keeps the stored team id but names the
        // target as leader. For example, stored team 12 and targetId 34 send teamId 12 and
        // teamLeader 34.
        ArrangeServerProtoc.ArrangeServerPb.TeamInfo.Builder tb = ArrangeServerProtoc.ArrangeServerPb.TeamInfo.newBuilder();
        tb.setTeamId(userSpManager.getTeamId());
        tb.setTeamLeader(targetId);
        builder.setTeamInfo(tb);
        return invokeHouseCloud(builder);
    }
    /**
     * 邀请成员/或添加成员
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb addTeamUser(long userId,String session,UserVo vo,int deId) {
        // The invited person goes into the repeated userinfos list, while userInfo stays the
        // caller's session identity. vo must not be null, and neither may its phone or truename,
        // since the generated setters reject null.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.ADD_TEAM_MEMBER);
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder sb = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        sb.setPhone(vo.phone);
        sb.setTruename(vo.truename);
        sb.setDepartmentId(vo.departmentId);
        builder.addUserinfos(sb);
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder sdb = ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        sdb.setDepartmentId(deId);
        return invokeHouseCloud(builder);
    }


    /**
     * 是否同意被邀请
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb agreeInvite(long userId,String session,int approveState,long messageId){
        // approveState is matched against FunctionVo.State PASS and REJECT. Any other value leaves
        // agreeFlag unset, and the request still goes out with only the message id.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.IS_AGREE_INVITE);
        if (FunctionVo.State.PASS.value == approveState){
            builder.setAgreeFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_YES);
        }else if (FunctionVo.State.REJECT.value == approveState){
            builder.setAgreeFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_NO);
        }
        // The message id names the invitation being answered.
        ArrangeServerProtoc.ArrangeServerPb.UserMessageInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserMessageInfo.newBuilder();
        params.setMessageId(messageId);
        builder.setUserMessageInfo(params);
        return invokeHouseCloud(builder);
   }

    /**
     * 团队成员列表
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb listInvite(long userId,String session)  {
        // Sends only the session fields, plus the TeamInfo attached when a team id is stored; the
        // business type selects the member list.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.TEAM_MEMBERS);
        return invokeHouseCloud(builder);
    }

    /**
     * 移除成员
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb delTeamMember(long userId, String session,long targetUserId)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.DEL_TEAM_MEMBER);
        // The member to remove goes into userinfos, not userInfo, which stays the caller's own id
        // and session.
        ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
        params.setUserId(targetUserId);
        builder.addUserinfos(params);
        return invokeHouseCloud(builder);
    }
    /**
     * 申请加入团队
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb applyJoinTeam(long userId, String session,String userPhone)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.APPLY_JOIN_TEAM);
        // The applicant is named by phone in ApplyJoinTeamInfo, while the session fields identify
        // who sends the request.
        ArrangeServerProtoc.ArrangeServerPb.ApplyJoinTeamInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.ApplyJoinTeamInfo.newBuilder();
        params.setPhone(userPhone);
        builder.setApplyJoinTeamInfo(params);
        return invokeHouseCloud(builder);
    }

    /**
     * 团队管理员 同意或不同意 加入团队
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb isAgrrJoin(long userId, String session,String userPhone,boolean isAgree)  {
        // Shares the IS_AGREE_JOIN business type with approveJoinTeam but names the applicant by
        // phone and puts the flag inside IsAgreeJoinInfo; approveJoinTeam instead uses a message
        // id and the top-level agreeFlag.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.IS_AGREE_JOIN);
        ArrangeServerProtoc.ArrangeServerPb.IsAgreeJoinInfo.Builder params = ArrangeServerProtoc.ArrangeServerPb.IsAgreeJoinInfo.newBuilder();
        params.setPhone(userPhone);
        // The decision arrives as a boolean, so unlike the state-based methods a flag is always
        // set: true gives AGREE_YES and false gives AGREE_NO.
        if(isAgree){
            params.setAggreFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_YES);
        }else{
            params.setAggreFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_NO);
        }

        builder.setIsAgreeJoinInfo(params);
        return invokeHouseCloud(builder);
    }


    /**
     * 签到
     * @param signType
     * @param signOnTime
     * @param signOffTime
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb sign(long userId, String session,int signType,String signOnTime,String signOffTime)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SIGN);
        ArrangeServerProtoc.ArrangeServerPb.SignInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.SignInfo.newBuilder();
        // signType goes out as given, while the on and off times are each optional.
        sib.setSignType(signType);
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves that time
        // unset instead of reaching a setter that rejects null; a sign-on call can send only
        // signOnTime.
        if(!TextUtils.isEmpty(signOnTime)) sib.setSignOnTime(signOnTime);
        if(!TextUtils.isEmpty(signOffTime)) sib.setSignOffTime(signOffTime);
        builder.setSignInfo(sib);
        return invokeHouseCloud(builder);
    }


    /**
     * 获取签到记录
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getSignedRecords(long userId, String session,String signStartDate,String signEndDate)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_SIGN);
        ArrangeServerProtoc.ArrangeServerPb.SignInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.SignInfo.newBuilder();
        // Both dates are set without checks, so neither may be null; they pass through unchanged
        // in whatever format the caller supplies.
        sib.setSignStartDate(signStartDate);
        sib.setSignEndDate(signEndDate);
        builder.setSignInfo(sib);
        return invokeHouseCloud(builder);
    }
    /**
     * 获取我的班
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getSomeoneArrangeShift(long userId, String session,String startDate,String endDate)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_SOMEONE_ARRANGE_SHIFT);
        ArrangeServerProtoc.ArrangeServerPb.DutyInfo.Builder dib = ArrangeServerProtoc.ArrangeServerPb.DutyInfo.newBuilder();
        // The duty query is pinned to the caller's own userId, so this returns only the caller's
        // shifts for the range.
        dib.setUserId(userId);
        dib.setArrangeWorkStartDate(startDate);
        dib.setArrangeWorkEndDate(endDate);
        builder.setDutyInfo(dib);
        return invokeHouseCloud(builder);
    }



    /**
     * 查询正常的排班记录
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb searchArrange(long userId, String session,String startDate,String endDate)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SEARCH_ARRANGE);
        // Unlike getSomeoneArrangeShift, no user id goes into the query; ArrangeSearchReq carries
        // only the date range.
        ArrangeServerProtoc.ArrangeServerPb.ArrangeSearchReq.Builder asq =ArrangeServerProtoc.ArrangeServerPb.ArrangeSearchReq.newBuilder();
        asq.setStartDate(startDate);
        asq.setEndDate(endDate);
        builder.setArrangeSearchReq(asq);
        return invokeHouseCloud(builder);
    }


    /**
     * 添加班次
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb addClasses(long userId, String session,ClassesVo classes)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SHIFT_CREATE);
        ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.newBuilder();
        // With a null classes the ShiftInfo goes out empty rather than failing here.
        if(classes!=null){
            sib.setShiftName(classes.classesName);
            sib.setOnWorkTime(classes.onWorkTime);
            sib.setOffWorkTime(classes.offWorkTime);
            sib.setWorkAddress(classes.workAddress);
            // Coordinates are joined latitude first with a comma; for example, lat 31.2 and lng
            // 121.5 give "31.2,121.5". With no location vo the field is left unset.
            if (classes.vo != null)
                sib.setLongLatitude(classes.vo.lat+","+classes.vo.lng);
            sib.setAdjustFlag(classes.adjustFlag);
        }
        builder.setShiftInfo(sib);
        return invokeHouseCloud(builder);
    }

    /**
     * 获取我创建的班次
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getClassesList(long userId, String session)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.MY_CREATE_SHIFTS);
        return invokeHouseCloud(builder);
    }
    /**
     * 删除班次
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb deleteClasses(long userId, String session,int classesId)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SHIFT_DEL);
        ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.newBuilder();
        // An id of 0 or less leaves shiftId unset, so the request still goes out with an empty
        // ShiftInfo.
        if(classesId>0)
            sib.setShiftId(classesId);

        builder.setShiftInfo(sib);
        return invokeHouseCloud(builder);
    }

    /**
     * 修改班次
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb modifyClasses(long userId, String session,ClassesVo classes)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SHIFT_MODIFY);
        ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.newBuilder();
        if(classes!=null){
            // Carries the same fields as addClasses plus classesId, which picks the shift to
            // change. This id is set without the positive check that deleteClasses and
            // getClassesDetail apply.
            sib.setShiftId(classes.classesId);
            sib.setShiftName(classes.classesName);
            sib.setOnWorkTime(classes.onWorkTime);
            sib.setOffWorkTime(classes.offWorkTime);
            sib.setWorkAddress(classes.workAddress);
            if (classes.vo != null)
                sib.setLongLatitude(classes.vo.lat+","+classes.vo.lng);
            sib.setAdjustFlag(classes.adjustFlag);
        };
        builder.setShiftInfo(sib);
        return invokeHouseCloud(builder);
    }
    /**
     * 班次详情
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getClassesDetail(long userId, String session,int classesId)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SHIFT_DETAIL);
        ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.Builder sib = ArrangeServerProtoc.ArrangeServerPb.ShiftInfo.newBuilder();
        // Same id rule as deleteClasses: only a positive id is set.
        if(classesId>0)sib.setShiftId(classesId);
        builder.setShiftInfo(sib);
        return invokeHouseCloud(builder);
    }

    /**
     * （开始）排班
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb shiftArrange(long userId, String session,int arrangeType,List<Integer> shiftIds,String startDate,List<Long> userIds)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);;
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.SHIFT_ARRANGE);
        // shiftIds must be non-null and hold no null elements, because the loop unboxes each one
        // to int; userIds may be null, in which case no userinfos are sent.
        ArrangeServerProtoc.ArrangeServerPb.ArrangeShiftReq.Builder asr = ArrangeServerProtoc.ArrangeServerPb.ArrangeShiftReq.newBuilder();
        asr.setArrangeType(arrangeType);
        for(int i:shiftIds){
            asr.addShiftIds(i);
        }
        asr.setStartDate(startDate);
        builder.setArrangeShiftReq(asr);
        if(userIds!=null){
            int size=userIds.size();
            // Each user id becomes its own UserInfo in userinfos, in list order; for example, [7,
            // 9] adds two entries, with ids 7 and then 9.
            for(int i=0;i<size;i++){
                ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder uib = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
                uib.setUserId(userIds.get(i));
                builder.addUserinfos(uib);
            }
        }
        return invokeHouseCloud(builder);
    }

    /**
     * 获取申请消息
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getAdjustApplyInfo(long userId, String session,int state)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_ADJUST_APPLY);
        // state filters the applications by their apply state and is sent as given.
        ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.Builder aai = ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.newBuilder();
        aai.setApplyState(state);
        builder.setAdjustApplyInfo(aai);
        return invokeHouseCloud(builder);
    }

    /**
     * 申请换班
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb changeShift(long userId, String session,AdjustApplyVo vo)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.APPLY_ADJUST_SHIFT);
        ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.Builder aai = ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.newBuilder();
        // Both duty ids and the reason come from vo, which must not be null; a null adjustReason
        // would be rejected by its generated setter.
        aai.setDutyId(vo.dutyId);
        aai.setOppoDutyId(vo.oppoDutyId);
        aai.setAdjustReason(vo.adjustReason);
        builder.setAdjustApplyInfo(aai);
        return invokeHouseCloud(builder);
    }

    /**
     * 换班议批
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb approveAdjustShift(long userId, String session,int id,String opinion,int applyState)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.APPROVE_ADJUST_SHIFT);
        ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.Builder aai = ArrangeServerProtoc.ArrangeServerPb.AdjustApplyInfo.newBuilder();
        // id names the application, applyState carries the decision and opinion the approver's
        // note; all three are sent as given, so opinion must not be null.
        aai.setId(id);
        aai.setApprovalOpinion(opinion);
        aai.setApplyState(applyState);
        builder.setAdjustApplyInfo(aai);
        return invokeHouseCloud(builder);
    }
    /**
     * 申请销假
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb applyOffWork(long userId, String session,String offworkDate,String offworkReason)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.APPLY_OFFWORK);
        ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.Builder oib = ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.newBuilder();
        // userId is written into OffworkInfo as well as userInfo, so the application is always
        // filed for the caller.
        oib.setUserId(userId);
        oib.setOffworkDate(offworkDate);
        oib.setOffworkReason(offworkReason);
        builder.setOffworkInfo(oib);
        return invokeHouseCloud(builder);
    }
    /**
     * 获取请货申请
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getOffworkInfo(long userId, String session,int state)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.GET_OFFWORK);
        ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.Builder oib = ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.newBuilder();
        // Mirrors getAdjustApplyInfo for the offwork applications: state is the only filter.
        oib.setState(state);
        builder.setOffworkInfo(oib);
        return invokeHouseCloud(builder);
    }
    /**
     * 销假替吧议批
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb approveOffwork(long userId, String session,int id,String opinion,int state)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.APPROVE_OFFWORK);
        ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.Builder oib = ArrangeServerProtoc.ArrangeServerPb.OffworkInfo.newBuilder();
        // Mirrors approveAdjustShift: id names the application, state the decision, and opinion
        // must not be null.
        oib.setId(id);
        oib.setApprovalOpinion(opinion);
        oib.setState(state);
        builder.setOffworkInfo(oib);
        return invokeHouseCloud(builder);
    }
    /**
     * 同意 、不同意 加入团队
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb approveJoinTeam(long userId, String session,int approveState,long messageId){
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.IS_AGREE_JOIN);
        // Answers a join request by message id. As in agreeInvite, an approveState that is neither
        // PASS nor REJECT leaves agreeFlag unset.
        if (FunctionVo.State.PASS.value == approveState){
            builder.setAgreeFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_YES);
        }else if (FunctionVo.State.REJECT.value == approveState){
            builder.setAgreeFlag(ArrangeServerProtoc.ArrangeServerPb.AgreeFlag.AGREE_NO);
        }
        ArrangeServerProtoc.ArrangeServerPb.UserMessageInfo.Builder umi = ArrangeServerProtoc.ArrangeServerPb.UserMessageInfo.newBuilder();
        umi.setMessageId(messageId);
        builder.setUserMessageInfo(umi);
        return invokeHouseCloud(builder);
    }

    /**
     * 部门列表
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb listDepartments(long userId, String session)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        // Sends only the session fields.
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.DEPARTMENTS);
        return invokeHouseCloud(builder);
    }
    /**
     * 新增部门
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb addDepartment(long userId, String session,String dName)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.ADD_DEPARTMENT);
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder asq =ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        // No department id is set, only the name for the new department.
        asq.setDepartmentName(dName);
        builder.setDepartmentInfo(asq);
        return invokeHouseCloud(builder);
    }

    /**
     * 修改部门
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb modifyDepartment(long userId, String session,int departId ,String dName)  {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.MODIFY_DEPARTMENT);
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder asq =ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        // The id picks which department the new name is for; both are required.
        asq.setDepartmentName(dName);
        asq.setDepartmentId(departId);
        builder.setDepartmentInfo(asq);
        return invokeHouseCloud(builder);
    }

    /**
     * 删除部门
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb delDepartment(long userId, String session,int departId) {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.DEL_DEPARTMENT);
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder asq =ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        // Only the department id is sent.
        asq.setDepartmentId(departId);
        builder.setDepartmentInfo(asq);
        return invokeHouseCloud(builder);
    }
    /**
     * 添加部门成员
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb addDepartmentUser(long userId,String session,List<Long> userIds,int depId) {
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.ADD_DEPARTMEN_USERS);
        // userIds must be non-null with no null elements, since each is unboxed. Every id becomes
        // one UserInfo in userinfos, and depId names the target department.
        for (long id:userIds){
            ArrangeServerProtoc.ArrangeServerPb.UserInfo.Builder sb = ArrangeServerProtoc.ArrangeServerPb.UserInfo.newBuilder();
            sb.setUserId(id);
            builder.addUserinfos(sb);
        }
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder dib = ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        dib.setDepartmentId(depId);
        builder.setDepartmentInfo(dib);
        return invokeHouseCloud(builder);
    }


    /**
     * 部门成员列表
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb listDepartmentUsers(long userId, String session,int departId,String userName,String userPhone)  {
        // Both filters are optional: null skips that field, while an empty string is still sent
        // because only null is checked.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.DEPARTMENT_USERS);
        ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.Builder asq =ArrangeServerProtoc.ArrangeServerPb.DepartmentInfo.newBuilder();
        asq.setDepartmentId(departId);
        builder.setDepartmentInfo(asq);
        // The filters go into the caller's own userInfo, as modifyPwd adds its passwords there.
        if (userName != null)
            builder.getUserInfoBuilder().setTruename(userName);
        if (userPhone != null)
            builder.getUserInfoBuilder().setPhone(userPhone);
        return invokeHouseCloud(builder);
    }

    /**
     * RongCloud融云获取Token
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getRongCloudToken(long userId, String session){
        // Asks this same server for the RongCloud token through invokeHouseCloud, using only the
        // session fields.
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.RONGCLOUD_GET_TOKEN);
        return invokeHouseCloud(builder);
    }

    /**
     *是否允许签到
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb isAllowSing(long userId, String session,String onLongLatitude,String offLongLatitude){
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.ALLOW_SIGN);
        ArrangeServerProtoc.ArrangeServerPb.SignInfo.Builder info=ArrangeServerProtoc.ArrangeServerPb.SignInfo.newBuilder();
        // The sign type is always SIGN_ON, sent as its enum number because the field takes an int,
        // even though both the on and off coordinates are sent; neither coordinate may be null.
        info.setSignType(ArrangeServerProtoc.ArrangeServerPb.SignType.SIGN_ON.getNumber());
        info.setOnLongLatitude(onLongLatitude);
        info.setOffLongLatitude(offLongLatitude);
        builder.setSignInfo(info);
        return invokeHouseCloud(builder);
    }




    /**
     * 用户消息列表
     * @return
     */
    public ArrangeServerProtoc.ArrangeServerPb getUserMessages(long userId, String session){
        ArrangeServerProtoc.ArrangeServerPb.Builder builder = getBuilderWithRequiredParms(userId,session);
        // Sends only the session fields.
        builder.setBussinessType(ArrangeServerProtoc.ArrangeServerPb.BussinessType.USER_MESSAGES);
        return invokeHouseCloud(builder);
    }


    /**
     * Sends the finished request and returns the result. An ended session (code 2005, the one
     * result ProtoUtils.assertSuccess answers false) forces a logout: the app is told to exit, the
     * login screen is opened, and the stored user is cleared. Any other failure, such as a wrong
     * auth code or no answer, makes assertSuccess throw with its message, and the user stays.
     */
    protected ArrangeServerProtoc.ArrangeServerPb invokeHouseCloud(ArrangeServerProtoc.ArrangeServerPb.Builder builder) {
        // build() turns the builder into the message actually sent. The result from
        // BaseNetworkManager's executeNewInvokeSimple is returned even when the teardown below
        // runs.
        ArrangeServerProtoc.ArrangeServerPb result = executeNewInvokeSimple(builder.build());
        if (!ProtoUtils.assertSuccess(result, "请求数据失败")) {


            // The exit broadcast goes out first, before LoginActivity is started and before the
            // stored user is cleared.
            Intent intent = new Intent();
            intent.setAction(Constants.FILTER_EXIT);
            context.sendBroadcast(intent);

            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // Marks this start with LoginActivity.FROM_OTHER under the "from" key, for the login
            // screen to read.
            mIntent.putExtra("from",LoginActivity.FROM_OTHER);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The component is named by package and class strings, so renaming LoginActivity or
            // its package without updating these strings breaks this start.
            ComponentName comp = new ComponentName( "com.rich.arrange", "com.rich.arrange.activity.LoginActivity");
            mIntent.setComponent(comp);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, such as the application context from getInstance. CLEAR_TOP removes the
            // screens above an existing LoginActivity in its task.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            // Cleared last, after the broadcast and the activity start have been sent; later
            // requests are built from whatever userSpManager holds after this.
            userSpManager.cleanUser();
        }
        // Returned whether or not the session was ended, so callers still receive the failed
        // result and must handle it themselves.
        return result;
    }



}
