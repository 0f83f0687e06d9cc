/*
 * Realm row for the user, filled from a UserInfo by cloneUserInfo; the fields are package-private
 * so that UserInfo can rebuild itself from a row.
 */
package com.evmetro.znj.login.entity;

import io.realm.RealmList;
import io.realm.RealmObject;

public class DbUserInfo extends RealmObject {
    int uid;
    String phone;
    int hasSetPaypassword;
    String headImg;
    String nickName;
    RealmList<Integer> sqForumIdList = new RealmList<>();
    RealmList<Integer> forumIdList = new RealmList<>();

    public void cloneUserInfo(UserInfo info) {
        uid = info.getUid();
        phone = info.getPhone();
        hasSetPaypassword = info.getHasSetPaypassword();
        headImg = info.getHeadImg();
        nickName = info.getNickName();
        // Appends to the lists, which start empty on a new object, so use a fresh DbUserInfo for
        // each copy.
        sqForumIdList.addAll(info.getSqForumIdList());
        forumIdList.addAll(info.getForumIdList());
    }
}
