/*
 * Holds the basic configuration: an anti-addiction switch, the fShow value, a proto string, an
 * autoLoginTime value, and two nested groups for ID-card checks and login options. Every field is
 * public and also has a getter and setter. Neither this class nor its nested classes check or
 * convert any value, so unset booleans read false, unset ints read 0 and unset objects or strings
 * read null.
 */
package com.privalio.mbsdk.module_init.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/***
 * 基础配置
 */
public class BaseConfigBean implements NotProguard {

    public boolean antiAddiction;//是否开启防沉迷认证（true开启 false关闭）
    /**
     * Stored and returned as is; no range or meaning is applied to it here.
     */
    public int fShow;
    public String proto;
    public int autoLoginTime;
    /**
     * Null until set, so callers reading getIdCard must check for null before using its flags.
     */
    public IdCardBean idCard;
    /**
     * Null until set, like idCard; the login options live only in this nested object.
     */
    public LoginTypeBean loginType;

    public boolean isAntiAddiction() {
        return antiAddiction;
    }

    public void setAntiAddiction(boolean antiAddiction) {
        this.antiAddiction = antiAddiction;
    }

    public int getfShow() {
        return fShow;
    }

    public void setfShow(int fShow) {
        this.fShow = fShow;
    }

    public String getProto() {
        return proto;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public int getAutoLoginTime() {
        return autoLoginTime;
    }

    public void setAutoLoginTime(int autoLoginTime) {
        this.autoLoginTime = autoLoginTime;
    }

    public IdCardBean getIdCard() {
        return idCard;
    }

    public void setIdCard(IdCardBean idCard) {
        this.idCard = idCard;
    }

    public LoginTypeBean getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginTypeBean loginType) {
        this.loginType = loginType;
    }

    /**
     * Groups three ID-card switches, each false by default like any Java boolean field.
     */
    public static class IdCardBean {

        /**
         * isActive : true
         * canClose : true
         * firstRealName : true
         */

        public boolean isActive;
        public boolean canClose;
        public boolean firstRealName;

        /**
         * The accessor carries a doubled "is" prefix because the field name itself already starts
         * with "is".
         */
        public boolean isIsActive() {
            return isActive;
        }

        public void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }

        public boolean isCanClose() {
            return canClose;
        }

        public void setCanClose(boolean canClose) {
            this.canClose = canClose;
        }

        public boolean isFirstRealName() {
            return firstRealName;
        }

        public void setFirstRealName(boolean firstRealName) {
            this.firstRealName = firstRealName;
        }
    }

    /**
     * Groups the login-method switches, the tourist-edit switch and the name of the login screen
     * shown first.
     */
    public static class LoginTypeBean {

        /**
         * quick : true
         * account : true
         * phone : true
         * weixin : true
         * touristLoginEdit  --ture 编辑游客账号  false提示升级游客账号
         * firstshow : account(account账户密码登录 phone免密登录 quick快速登录)
         * 第一次显示那个界面的登录
         */

        public boolean quick;
        public boolean account;
        public boolean phone;
        public boolean weixin;
        public boolean touristLoginEdit;
        /**
         * The field is spelled firstShow while its accessors use firstshow, so tools that match by
         * field name and tools that match by accessor name see different spellings.
         */
        public String firstShow;

        public boolean isQuick() {
            return quick;
        }

        public void setQuick(boolean quick) {
            this.quick = quick;
        }

        public boolean isAccount() {
            return account;
        }

        public void setAccount(boolean account) {
            this.account = account;
        }

        public boolean isPhone() {
            return phone;
        }

        public void setPhone(boolean phone) {
            this.phone = phone;
        }

        public boolean isWeixin() {
            return weixin;
        }

        public void setWeixin(boolean weixin) {
            this.weixin = weixin;
        }

        /**
         * Returns the firstShow field despite the lowercase "s" in the method name.
         */
        public String getFirstshow() {
            return firstShow;
        }

        public boolean isTouristLoginEdit() {
            return touristLoginEdit;
        }

        public void setTouristLoginEdit(boolean touristLoginEdit) {
            this.touristLoginEdit = touristLoginEdit;
        }

        public void setFirstshow(String firstShow) {
            this.firstShow = firstShow;
        }
    }
}
