/*
 * ORMLite-mapped row describing one saved login: the user id, login method, account name,
 * password, reset flag and login time, keyed by a database-generated integer id. Rows are either
 * built empty, for ORMLite to fill through the no-argument constructor, or built with the
 * six-argument constructor, and are then read and changed through plain getters and setters. The
 * string fields start as empty strings, loginType starts at 0 and resetStatus starts at 1, so a
 * field that is never set is stored with that value rather than null.
 */
package com.privalio.mbsdk.module_init.db.table;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.j256.ormlite.field.DatabaseField;

public class UserToken implements NotProguard {
    /**
     * id 字段配置
     * columnName:数据库中一个字段的名称
     * generatedId:设置为自增
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    /**
     * uid：用户id
     */
    @DatabaseField()
    public String userId = "";

    /**
     * loginType：登录方式
     */
    @DatabaseField()
    public int loginType = 0;

    /**
     * account：用户账号
     */
    @DatabaseField()
    public String account = "";

    /**
     * pwd：用户密码。
     */
    @DatabaseField()
    public String pwd = "";

    /**
     * resetStatus：是否重置过密码
     */
    @DatabaseField()
    public int resetStatus = 1;

    /**
     * time：登录时间
     *
     */
    @DatabaseField()
    public String time = "";


    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads; the field
     * defaults stay until it overwrites them.
     */
    public UserToken() {
    }

    /**
     * Leaves id at 0 so the database assigns it on insert, since the id column is marked
     * generatedId.
     */
    public UserToken(String userId, int loginType, String account, String pwd, int resetStatus, String time) {
        this.userId = userId;
        this.loginType = loginType;
        this.account = account;
        this.pwd = pwd;
        this.resetStatus = resetStatus;
        this.time = time;
    }

    public String getAccount() {
        return account;
    }

    public int getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPwd() {
        return pwd;
    }

    public int getResetStatus() {
        return resetStatus;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Overwriting id changes which row an id-based update or delete will target.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setResetStatus(int resetStatus) {
        this.resetStatus = resetStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
