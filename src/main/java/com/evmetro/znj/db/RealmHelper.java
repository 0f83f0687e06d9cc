/*
 * Keeps at most one DbUserInfo in Realm: each insert deletes every stored user row before copying
 * in the new one, reads return a detached copy, and each call opens and closes its own Realm
 * instance.
 */
package com.evmetro.znj.db;

import com.evmetro.znj.login.entity.DbUserInfo;

import io.realm.Realm;

public class RealmHelper {
    public static void insertUserInfo(DbUserInfo info) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Delete and insert share one transaction, so a reader never sees both the old and
                // the new row.
                r.delete(DbUserInfo.class);
                r.copyToRealm(info);
            });
        }
    }

    public static DbUserInfo getUserInfo() {
        try (Realm realm = Realm.getDefaultInstance()) {
            DbUserInfo info = realm.where(DbUserInfo.class).findFirst();
            // copyFromRealm detaches the row, so it stays usable after the Realm closes at the end
            // of the try; null when nothing is stored.
            return null == info ? null : realm.copyFromRealm(info);
        }
    }

    public static void deleteUserInfo() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(DbUserInfo.class));
        }
    }
}
