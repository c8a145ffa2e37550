/*
 * Keeps process-wide identifier state in static fields (a lock object, a handler and its thread, a
 * provider, one shared instance, an initialized flag, an app context, three callbacks and four
 * cached id strings) while every method body is native, so the Java side only declares the fields
 * and signatures that native code reads, fills and implements.
 */
package com.bun.miitmdid.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class IdManager {
    private static Object lock = new Object();

    private static Handler       handler;
    private static HandlerThread handlerThread;
    private static IdProvider   oaidSupplier;

    private static IdManager instance;

    private static boolean initialized;
    private static Context appContext;

    private static IdCallback callbackA;
    private static IdCallback callbackB;
    private static IdCallback callbackC;

    /**
     * One cached string per identifier kind; none has an initializer, so each starts as null until
     * native code assigns it.
     */
    private static String aaidCache;
    private static String vaidCache;
    private static String oaidCache;
    private static String udidCache;

    private IdManager() {
    }

    public static native IdManager a(Context context);

    public static native String a(String key, String defaultValue);

    private static native void a(Context context, int code, String message);

    private native void b(int code, String message);

    static native IdProvider access$800();

    static native String access$900(String value);

    static native Object access$1000();

    public static native void e();

    private static native void f();

    public native String a();

    public native String a(String key);

    public native void a(int code, String message);

    public native String b(String key);

    public native boolean b();
}
