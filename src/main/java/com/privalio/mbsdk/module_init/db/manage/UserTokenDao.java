/*
 * Wraps an OrmLite Dao for the UserToken table, keyed by an Integer id. Every operation catches
 * SQLException and only prints the stack trace, so callers get no error. A failed write just
 * doesn't happen, and a failed query returns null or an empty list.
 */
package com.privalio.mbsdk.module_init.db.manage;

import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.sdk.baseutils.ormlite.OrmLiteUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * des：user操作类
 */

public class UserTokenDao {
    public OrmLiteUtil ormLiteUtil;
    public Dao<UserToken, Integer> dao;

    /**
     * Takes its dao from the shared OrmLiteUtil instance; if getDao throws, dao stays null.
     */
    public UserTokenDao() {
        try {
            ormLiteUtil = OrmLiteUtil.getInstance();
            dao = ormLiteUtil.getDao(UserToken.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条记录
     */
    public void create(UserToken userToken) {
        try {
            dao.create(userToken);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传递过来的id删除一条记录
     */
    public void delete(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the entity's id field, unlike delete(int), which takes the key directly.
     */
    public void deleteU(UserToken userToken) {
        try {
            dao.delete(userToken);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(UserToken userToken) {
        try {
            dao.update(userToken);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserToken queryForId(int id) {
        UserToken userToken = null;
        try {
            // Stays null both when the query fails and when no row has this id.
            userToken = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userToken;
    }

    /**
     * 查询数据库表中所有数据
     */
    public List<UserToken> queryForAll() {
        // Starting from an empty list means a failed query hands back an empty list instead of
        // null.
        List<UserToken> userTokens = new ArrayList<UserToken>();
        try {
            userTokens = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userTokens;
    }

}
