/*
 * Manages the saved accounts stored as UserToken rows, opening a new UserTokenDao in every method.
 * Saving replaces a row with the same account, or otherwise adds a new row, first dropping the
 * first stored row when exactly five exist. The read methods return the first row or the whole
 * list, and give null when the table is empty.
 */
package com.privalio.mbsdk.module_init.db.manage;

import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.util.List;

public class UserDataCache implements NotProguard {

    /**
     * Removes only the first row in query order; an empty table leaves nothing to delete.
     */
    public static void clearUser() {
        UserTokenDao dao = new UserTokenDao();
        List<UserToken> userTokens = dao.queryForAll();
        if (userTokens.size() > 0) {
            dao.deleteU(userTokens.get(0));
        }
    }


    /**
     * Deletes every stored row one at a time.
     */
    public static void clearUserToken() {
        UserTokenDao dao = new UserTokenDao();
        List<UserToken> userTokens = dao.queryForAll();
        if (userTokens.size() > 0) {
            for (int i = 0; i < userTokens.size(); i++) {
                dao.deleteU(userTokens.get(i));
            }
        }
    }

    public static void clearUserToken(int id) {
        UserTokenDao dao = new UserTokenDao();
        dao.queryForAll();
        // Deletes by primary key; if no row has this id, OrmLite removes nothing.
        dao.delete(id);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserToken getUserToken() {
        UserTokenDao dao = new UserTokenDao();
        List<UserToken> userTokens = dao.queryForAll();
        // An empty table yields null, not an empty object, so callers must null-check.
        if (userTokens.size() == 0) {
            return null;
        } else {
            return userTokens.get(0);
        }
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public static List<UserToken> getUserTokenList() {
        UserTokenDao dao = new UserTokenDao();
        List<UserToken> userTokens = dao.queryForAll();
        // Returns null rather than an empty list when nothing is stored.
        if (userTokens.size() == 0) {
            return null;
        } else {
            return userTokens;
        }
    }

    /**
     * 删除当前用户
     */
    public static void removeUserToken(UserToken userToken) {
        UserTokenDao dao = new UserTokenDao();
        dao.deleteU(userToken);

    }


    /**
     * 保存用户信息
     *
     * @param userToken
     */
    public static void saveUserToken(UserToken userToken) {
        UserTokenDao dao = new UserTokenDao();
        List<UserToken> userTokens = dao.queryForAll();
        if (userTokens.size() == 0) {
            dao.create(userToken);
        } else {
            for (int i = 0; i < userTokens.size(); i++) {
                // A matching account has its old row deleted and the new token inserted, so the
                // account ends up with one entry instead of a duplicate.
                if (userTokens.get(i).getAccount().equals(userToken.getAccount())) {
                    dao.deleteU(userTokens.get(i));
                    dao.create(userToken);
                    return;
                }
            }
            // When exactly five rows are stored, the first row is dropped before a new account is
            // added.
            if (userTokens.size() == 5) {
                clearUser();
            }
            // Example: with five stored accounts and a new one, the first row is removed and the
            // new one is added, leaving five.
            dao.create(userToken);

        }
    }


}
