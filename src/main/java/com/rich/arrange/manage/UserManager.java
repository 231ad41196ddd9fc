/*
 * Keeps the logged-in user's profile as UserModel rows in the LiteOrm database, keyed by the user
 * id that UserSpManager stores in preferences. saveAndSetCurrentUser writes the row and then the
 * preference values; findCurrentUser reads the id back and queries by it, so both stores must
 * agree for a lookup to succeed.
 */
package com.rich.arrange.manage;

import android.content.Context;

import com.rich.arrange.manage.base.BaseDbManager;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.vo.UserVo;

import java.util.List;

public class UserManager extends BaseDbManager {

    private static UserManager instance;

    public UserManager(Context applicationContext) {
        super(applicationContext);
    }

    public static UserManager getInstance(Context context) {
        Context currentApplication = context.getApplicationContext();
        if (instance == null || instance.context != currentApplication) {
            instance = new UserManager(currentApplication);
        }
        return instance;
    }

    public void clearCurrentUser() {
        LiteOrmDBManager.getInstance(context).deleteAll(UserModel.class);
    }

    /**
     * With no stored id the value is -1, so the query looks for uid "-1" and returns null; if
     * several rows share the id, the first is used.
     */
    public UserModel findCurrentUser() {//获取当前用户信息
        String userIdString = String.valueOf(UserSpManager.getInstance(context).getUserId());
        List<UserModel> resultList = LiteOrmDBManager.getInstance(context)
                .queryByWhere(UserModel.class, "uid",
                        new String[]{userIdString});
        return resultList != null && resultList.size() > 0 ? resultList.get(0)
                : null;
    }

    public String findCurrentUserToken() {//获取当前用户token
        // Runs the database query twice when a user exists.
        return findCurrentUser() == null ? null : findCurrentUser().getToken();
    }

    /**
     * user must not be null: saveUser skips null, but the next lines read its fields. The
     * preference name comes from truename while the row stores name.
     */
    public void saveAndSetCurrentUser(UserVo user) {//保存用户信息
        saveUser(user);
        UserSpManager.getInstance(context).setUserId(user.uid);
        UserSpManager.getInstance(context).setUserName(user.truename);
        UserSpManager.getInstance(context).setUserMobile(user.phone);
    }

    public void saveUser(UserVo user) {
        // Users with uid 0 or below are not written to the database.
        if (user != null && user.uid > 0) {
            // Rebuilds the shared LiteOrm instance before every save.
            LiteOrmDBManager.getInstance(context).createDb();
            UserModel userModel = new UserModel();
            userModel.setUsername(user.name);
            userModel.setPhone(user.phone);
            userModel.setSex(user.gender);
            userModel.setUid(user.uid);
            userModel.setToken(user.token);
            userModel.setPortrait(user.portrait);
            userModel.setUserTeamState(user.userTeamState);
            userModel.setIsLeader(user.isLeader);
            userModel.setIdNum(user.idNum);
            userModel.setCompany(user.company);
            userModel.setPhoneVerified(user.phoneVerified);
            userModel.setTeamId(user.teamId);
            userModel.setDepartmentId(user.departmentId);
            userModel.setDepartmentName(user.departmentName);
            LiteOrmDBManager.getInstance(context).save(userModel);
        }
    }

    public void updataUser(UserModel user) {
        LiteOrmDBManager.getInstance(context).update(user);
    }

}
