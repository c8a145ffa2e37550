/*
 * Wraps an OrmLite Dao for the VisitorToken table, keyed by an Integer id, with create, delete by
 * id, update and the two queries. Each method catches SQLException and only prints it, so failed
 * writes go unreported. Queries return null for a missing or failed single lookup, and an empty
 * list when the full query fails.
 */
package com.privalio.mbsdk.module_init.db.manage;

import android.util.Log;

import com.privalio.mbsdk.module_init.db.table.VisitorToken;
import com.privalio.sdk.baseutils.ormlite.OrmLiteUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * des：visitor操作类
 */

public class VisitorTokenDao {
    public OrmLiteUtil ormLiteUtil;
    public Dao<VisitorToken, Integer> dao;

    public VisitorTokenDao() {
        try {
            ormLiteUtil = OrmLiteUtil.getInstance();
            // If the OrmLiteUtil instance cannot supply the dao, the exception is printed and dao
            // stays null.
            dao = ormLiteUtil.getDao(VisitorToken.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条记录
     */
    public void create(VisitorToken visitorToken) {
        try {
            dao.create(visitorToken);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传递过来的id删除一条记录
     */
    public void delete(int id) {

        try {
            // deleteById returns the number of rows removed: 1 when the id existed, 0 when it did
            // not. That count is logged at error level.
            int count = dao.deleteById(id);
            Log.e("===>>>", count + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(VisitorToken visitorToken) {
        try {
            dao.update(visitorToken);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public VisitorToken queryForId(int id) {
        VisitorToken visitorToken = null;
        try {
            visitorToken = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null both on a SQLException and when no row has the given id.
        return visitorToken;
    }

    /**
     * 查询数据库表中所有数据
     */
    public List<VisitorToken> queryForAll() {
        // Starting from an empty list makes a failed query return an empty list rather than null.
        List<VisitorToken> visitorTokens = new ArrayList<VisitorToken>();
        try {
            visitorTokens = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return visitorTokens;
    }

}
