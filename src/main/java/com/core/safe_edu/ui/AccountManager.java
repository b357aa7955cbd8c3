/*
 * Process-wide holder, created eagerly, for the logged-in user's UserInfo and ranked score; other
 * screens read the user through get().getUserInfo(), which stays null until setUserInfo is called.
 */
package com.core.safe_edu.ui;

import com.core.safe_edu.model.RankedSafeEduScoreHolder.RankedSafeEduScore;
import com.core.safe_edu.model.UserInfo;

/**
 * 当前登录用户的管理
 */
public class AccountManager {


    static AccountManager instance = new AccountManager();

    public static AccountManager get() {
        return instance;
    }

    private UserInfo mUserInfo = null;
    private RankedSafeEduScore score = null;


    public RankedSafeEduScore getScore() {
        return score;
    }

    public void setScore(RankedSafeEduScore score) {
        this.score = score;
    }

    public void setUserInfo(UserInfo userinfo) {
        mUserInfo = userinfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public static boolean hasLogined() {
        return true;
    }

}
