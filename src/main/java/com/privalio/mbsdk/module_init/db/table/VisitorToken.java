package com.privalio.mbsdk.module_init.db.table;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.j256.ormlite.field.DatabaseField;

/**
 * A visitor (guest) login, stored with the same columns as UserToken.
 */
public class VisitorToken implements NotProguard {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    @DatabaseField()
    public String userId = "";

    @DatabaseField()
    public int loginType = 0;

    @DatabaseField()
    public String account = "";

    @DatabaseField()
    public String pwd = "";

    @DatabaseField()
    public int resetStatus = 1;

    @DatabaseField()
    public String time = "";

    public VisitorToken() {
    }

    public int getId() {
        return id;
    }
}
