/*
 * Reads and writes the current user's settings and session values in the preference file named by
 * getSpFileName, using the getSp and getEdit accessors from BaseSpManager. Each getter supplies a
 * default for a missing key, such as -1 for user and team ids and an empty string for text values.
 * Each setter writes one key and calls commit, so the value is on disk when the call returns.
 * cleanUser ties this file to UserManager and RongIM, logging the user out across all three.
 */
package com.rich.arrange.manage;

import android.content.Context;

import com.rich.arrange.manage.base.BaseSpManager;

import io.rong.imkit.RongIM;

public class UserSpManager extends BaseSpManager {
    /**
     * Cached instance; getInstance replaces it when called with a context whose application
     * context differs from the one it holds.
     */
    public static UserSpManager instance_;

    private UserSpManager(Context applicationContext) {
        super(applicationContext);
    }

    public static UserSpManager getInstance(Context context) {
        Context currentApplication = context.getApplicationContext();
        if (instance_ == null || instance_.context != currentApplication) {
            instance_ = new UserSpManager(currentApplication);
        }
        return instance_;
    }

    /**
     * Removes every key in this file, including the user id, token and saved password; UserModel
     * rows in the database are left as they are.
     */
    public void clear() {// 清楚数据
        getEdit().clear().commit();
    }

    public int getCurrentVersionCode() {//获取当前版本号
        // Returns -1 when the key has never been written.
        return getSp().getInt(SPF_CURRENT_VERSION_CODE, -1);
    }

    @Override
    protected String getSpFileName() {
        // Preference file used by BaseSpManager for getSp and getEdit; changing it leaves values
        // saved under the old file unreadable.
        return "jdxt_user.xml";
    }

    /**
     * -1 means no user is stored; UserManager.findCurrentUser turns this into the query value
     * "-1".
     */
    public long getUserId() {//获取当前用户id
        return getSp().getLong(SPF_USER_ID, -1);
    }

    public void setUserId(long userId) {//当前用户id
        getEdit().putLong(SPF_USER_ID, userId).commit();
    }

    public boolean isRememberPassword() {
        return getSp().getBoolean(SPF_IS_REMEMBER_PASSWORD, false);
    }

    public String getUserPwd() {
        return getSp().getString(SPF_USER_PWD, "");
    }

    public void setUserPwd(String password) {
        getEdit().putString(SPF_USER_PWD, password).commit();
    }

    public int getVersion() {//app当前版本号
        return getSp().getInt(SPF_VERSION, 0);
    }

    public void setVersion(int version) {//设置版本号
        getEdit().putInt(SPF_VERSION, version).commit();
    }

    public String getUserName() {//获取用户名
        return getSp().getString(SPF_USER_NAME, "");
    }

    public void setUserName(String userName) {//设置用户名
        getEdit().putString(SPF_USER_NAME, userName).commit();
    }

    public boolean isVersionNew() {//是否有新版本
        return getSp().getBoolean(SPF_VERSION_NEW, false);
    }

    public void setVersionNew(boolean versionNew) {//设置新版本
        getEdit().putBoolean(SPF_VERSION_NEW, versionNew).commit();
    }

    public String getPushId() {//获取pushId
        return getSp().getString(SPF_PUSH_ID, "");
    }

    public void setPushId(String pushId) {//设置push
        getEdit().putString(SPF_PUSH_ID, pushId).commit();
    }

    /**
     * Returns false until setSessionOut(true) is called, and clear resets it by removing the key.
     */
    public boolean isIsSessionOut() {//获取is过期
        return getSp().getBoolean(SPF_SEESION_IS_OUT, false);
    }

    public void setSessionOut(boolean flag) {//设置is过期
        getEdit().putBoolean(SPF_SEESION_IS_OUT, flag).commit();
    }

    public String getUserMobile() {//获取电话号码
        return getSp().getString(SPF_USER_MOBILE, "");
    }

    public void setUserMobile(String mobile) {//设置电话号码
        getEdit().putString(SPF_USER_MOBILE, mobile).commit();
    }

    public String getMerchant() {
        return getSp().getString(SPF_USER_MERCHANT, "");
    }

    public void setMerchant(String merchant) {
        getEdit().putString(SPF_USER_MERCHANT, merchant).commit();
    }

    public String getToken() {
        return getSp().getString(SPF_TOKEN, "");
    }

    public void setToken(String token) {
        getEdit().putString(SPF_TOKEN, token).commit();
    }

    public String getPortrait() {
        return getSp().getString(SPF_USER_PORTRAIT, "");
    }

    public void setPortrait(String url) {
        getEdit().putString(SPF_USER_PORTRAIT, url).commit();
    }

    public int getTeamId() {
        return getSp().getInt(SPF_TEAM_ID, -1);
    }

    public void setTeamId(int teamId) {
        getEdit().putInt(SPF_TEAM_ID, teamId).commit();
    }//团队id

    /**
     * Stores an int flag rather than a boolean; isLeader treats only 1 as leader, and cleanUser
     * writes -1.
     */
    public void setLeader(int leaderState) {
        getEdit().putInt(SPF_LEADER_ID, leaderState).commit();
    }

    public boolean isLeader() {
        // A missing key reads as -1, so for example stored 0, -1 or 2 all give false and only 1
        // gives true.
        int leaderState = getSp().getInt(SPF_LEADER_ID, -1);
        if (leaderState == 1)
            return true;
        else
            return false;
    }

    public String getIpPort() {//获取端口号
        return getSp().getString(SPF_IP_PORT, "");
    }

    public void setIpPort(String port) {//设置端口号
        getEdit().putString(SPF_IP_PORT, port).commit();
    }

    public String getIpAddress() {//获取ip
        return getSp().getString(SPF_IP_ADDRESS, "");
    }

    public void setIpAddress(String ip) {//设置ip
        getEdit().putString(SPF_IP_ADDRESS, ip).commit();
    }

    public int getNewMsgCnt() {//获取新消息
        return getSp().getInt(SPF_MSG_CNT, 0);
    }

    public void setNewMsgCnt(int msgCnt) {//设置新消息
        getEdit().putInt(SPF_MSG_CNT, msgCnt).commit();
    }

    public boolean isMainActivityAlive() {
        return getSp().getBoolean(SPF_ACTIVITY_ALIVE, false);
    }

    public void setMainActivityAlive(boolean isAlive) {
        getEdit().putBoolean(SPF_ACTIVITY_ALIVE, isAlive).commit();
    }

    /**
     * Reads any string key from this file, so callers can reach values without a dedicated getter;
     * defaultValue is returned when the key is absent.
     */
    public String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    /**
     * Resets team id, leader flag and user id to -1, deletes all UserModel rows, then logs out of
     * RongIM; token, name, mobile, password and other keys stay stored.
     */
    public void cleanUser() {//清除用户信息
    	setTeamId(-1);
    	setLeader(-1);
        setUserId(-1);
        // Deletes every UserModel row, not only the one matching the old user id.
        UserManager.getInstance(context).clearCurrentUser();//清楚当前用户信息
        RongIM.getInstance().logout();//融云退出
    }

    /**
     * Preference keys; renaming a value orphans data already stored under the old key on installed
     * devices.
     */
    public static final String SPF_USER_ID = "user_id";
    public static final String SPF_IS_REMEMBER_PASSWORD = "is_remember_password";
    public static final String SPF_CURRENT_VERSION_CODE = "current_version_code";
    public static final String SPF_USER_PWD = "user_pwd";
    public static final String SPF_VERSION = "version";
    public static final String SPF_USER_NAME = "user_name";
    public static final String SPF_VERSION_NEW = "version_new";
    public static final String SPF_PUSH_ID = "push_id";
    public static final String SPF_SEESION_IS_OUT = "session_out";
    public static final String SPF_USER_MOBILE = "user_mobile";
    public static final String SPF_USER_MERCHANT = "merchant";
    public static final String SPF_TOKEN = "token";
    public static final String SPF_USER_PORTRAIT = "portrait_url";
    public static final String SPF_IP_PORT = "ip_port";
    public static final String SPF_IP_ADDRESS = "ip_address";
    public static final String SPF_MSG_CNT = "new_message";
    public static final String SPF_TEAM_ID = "team_id";
    /**
     * Holds the leader flag written by setLeader, not an id.
     */
    public static final String SPF_LEADER_ID = "leader_id";
    public static final String SPF_ACTIVITY_ALIVE = "main_alive";
}
