/*
 * User profile that Gson reads from the user/info reply, which can also be rebuilt from a stored
 * DbUserInfo. The constructor that takes a row shares that row's lists rather than copying them,
 * so a change through either object shows in both.
 */
package com.evmetro.znj.login.entity;

import java.util.List;

public class UserInfo {
    private int uid;
    private String phone;
    /**
     * Not a boolean: LoginManagerTest expects 3 to count as a set pay password and 2 not to.
     */
    private int hasSetPaypassword;
    private String headImg;
    private String nickName;
    private List<Integer> sqForumIdList;
    private List<Integer> forumIdList;

    public UserInfo(DbUserInfo info) {
        uid = info.uid;
        phone = info.phone;
        hasSetPaypassword = info.hasSetPaypassword;
        headImg = info.headImg;
        nickName = info.nickName;
        sqForumIdList = info.sqForumIdList;
        forumIdList = info.forumIdList;
    }

    public int getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public int getHasSetPaypassword() {
        return hasSetPaypassword;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public List<Integer> getSqForumIdList() {
        return sqForumIdList;
    }

    public List<Integer> getForumIdList() {
        return forumIdList;
    }
}
