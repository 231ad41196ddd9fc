/*
 * Plain data holder for the signed-in user, with no logic: values are stored exactly as given. The
 * public no-argument constructor lets an instance start empty and be filled field by field through
 * the setters. Getters exist only for uid, username, token, phone, portrait, company and
 * departmentName. The other fields can be set but not read through this class.
 */
package com.rich.arrange.model;

/**
 * 当前登录用户, 保存在本地数据库 (LiteOrm). id 为数据库主键, 插入时自动生成; uid 为服务器用户 id
 */
public class UserModel {

    private long id;
    private long uid;
    private String username;
    /**
     * The token is stored as given. Nothing here checks or masks it.
     */
    private String token;
    private String phone;
    /**
     * Sex is kept as a short, unlike the int-typed state and id fields.
     */
    private short sex;
    private String portrait;
    /**
     * The meaning of the team state values is not encoded in this class. It stores whatever the
     * caller passes.
     */
    private int userTeamState;
    private int isLeader;// 1 团队创建者, 2 团队成员, -1 无团队
    private String idNum;
    private String company;
    private int phoneVerified;
    private int teamId;
    private int departmentId;
    private String departmentName;

    public UserModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(short sex) {
        this.sex = sex;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUserTeamState(int userTeamState) {
        this.userTeamState = userTeamState;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPhoneVerified(int phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
