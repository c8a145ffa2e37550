/*
 * Wipes the stored visitor logins by reading every VisitorToken row through VisitorTokenDao and
 * deleting each row by its id.
 */
package com.privalio.mbsdk.module_init.db.manage;

import com.privalio.mbsdk.module_init.db.table.VisitorToken;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.util.List;

public class VisitorDataCache implements NotProguard {

    /**
     * 删除所有游客信息
     */
    public static void clearVisitorToken() {
        VisitorTokenDao dao = new VisitorTokenDao();
        List<VisitorToken> visitorTokens = dao.queryForAll();
        // An empty table leaves the loop with nothing to do.
        for (int i = 0; i < visitorTokens.size(); i++) {
            dao.delete(visitorTokens.get(i).getId());
        }
    }
}
