package com.privalio.mbsdk.module_init.db.table;

/**
 * A visitor (guest) login, stored in its own table with the same columns as UserToken.
 */
public class VisitorToken extends UserToken {

    public VisitorToken() {
    }
}
