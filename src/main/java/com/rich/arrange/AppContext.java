/*
 * Adds app-wide state on top of the base application setup. After that setup it stores the
 * instance for static access, caches the screen density and rounded screen size, and keeps a user
 * manager. Lookups of the current user, user id and session key go through that manager and
 * swallow errors. An in-memory friend list is searched by phone, uid or target id.
 */
package com.rich.arrange;

import android.util.DisplayMetrics;

import com.rich.arrange.manage.UserManager;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.vo.UserVo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 全局变量
 */
public class AppContext extends AppConfig {
    public static AppContext sInstance;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static float mScreenDensity;
    private UserManager userManager;
    private ArrayList<UserVo> allFriend = new ArrayList<>();

    public static AppContext get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after the base setup, so get() returns null during that setup and before
        // onCreate.
        sInstance = this;
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenDensity = dm.density;
        mScreenWidth = fixNumber(dm.widthPixels);
        mScreenHeight = fixNumber(dm.heightPixels);
        userManager = UserManager.getInstance(this);

    }

    // rounds to the nearest multiple of 10
    private int fixNumber(int x) {
        // Example: 1079 has remainder 9 and becomes 1080; 1794 has remainder 4 and becomes 1790; a
        // remainder of exactly 5 rounds up, so 1085 becomes 1090.
        return x % 10 < 5 ? x / 10 * 10 : (x / 10 + 1) * 10;
    }

    public Long getUserServerId() {
        try {
            // Gives 0 when there is no current user or any lookup throws; the current user is
            // looked up twice here.
            return getCurrentUser() == null ? 0 : getCurrentUser().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public UserModel getCurrentUser() {
        UserModel userModel = null;
        try {
            userModel = userManager.findCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userModel;
    }

    public String getSessionKey() {
        String session = null;
        try {
            session = userManager.findCurrentUserToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Looks in the team's member list (filled by listUsers or from the contact cache). Returns
     * false for an empty list. The phone must match exactly.
     */
    public boolean isPhoneHas(String phone) {
        if (allFriend == null || allFriend.isEmpty()) return false;
        for (UserVo mvo : allFriend) {
            // A null phone never matches, since equals(null) is false.
            if (mvo.phone != null && mvo.phone.equals(phone)) return true;
        }
        return false;
    }

    public void addFrient2List(UserVo vo) {
        // There is no duplicate check, and getUserVo returns the first entry with a matching uid.
        allFriend.add(vo);
    }

    public UserVo getUserVo(long uid) {
        if (allFriend == null || allFriend.isEmpty()) {
            return null;
        }
        for (UserVo mvo : allFriend) {
            if (uid == mvo.uid) return mvo;
        }
        return null;
    }

    public ArrayList getAllFriend() {
        // Returns the live list, so callers' changes alter the shared state.
        return allFriend;
    }

    public void clearFrientList(){
        allFriend.clear();
    }

    public UserVo getUserVoById(String targId) {
        UserVo userVo = null;
        for (UserVo vo:allFriend){
            // targId must not be null, since it is the receiver of equals; null is returned when
            // nothing matches.
            if (targId.equals(vo.targetId)){
                userVo = vo;
                break;
            }
        }
        return userVo;
    }
}
