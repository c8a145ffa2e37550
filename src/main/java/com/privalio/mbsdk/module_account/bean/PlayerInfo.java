/*
 * Player record handed to the game after login, set all at once through the full constructor and
 * read through getters. No setters exist, so any change has to write the public fields.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * The logged-in player. Built with the no-arg constructor it stands for "no player": every getter
 * returns null. Token and password are left out of toString.
 */
public class PlayerInfo implements NotProguard {

    /**
     * Has no getter; read the public field directly.
     */
    public boolean login;
    public String token;
    /**
     * Every field other than login is a String, including new_user and verified, so callers
     * compare text, not booleans.
     */
    public String new_user;
    public String app_key;
    public String idno;
    public String phone;
    public String realname;
    public String username;
    public String uid;
    public String verified;
    public String password;

    /**
     * Leaves every field at null or false, so login is false and every getter returns null.
     */
    public PlayerInfo() {
    }

    public PlayerInfo(boolean login, String token, String new_user, String app_key, String idno, String phone,
                      String realname, String username, String uid, String verified, String password) {
        this.login = login;
        this.token = token;
        this.new_user = new_user;
        this.app_key = app_key;
        this.idno = idno;
        this.phone = phone;
        this.realname = realname;
        this.username = username;
        this.uid = uid;
        this.verified = verified;
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public String getNew_user() {
        return new_user;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getIdno() {
        return idno;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getVerified() {
        return verified;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // Leaves out token, password, app_key, idno and realname, so this text can go to logs
        // without them.
        return "PlayerInfo{login=" + login + ", uid=" + uid + ", username=" + username + ", new_user=" + new_user
                + ", phone=" + phone + ", verified=" + verified + "}";
    }
}
