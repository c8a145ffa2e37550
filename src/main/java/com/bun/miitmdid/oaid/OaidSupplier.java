/*
 * Implements the InnerIdSupplier contract with every interface method native. The Java constructor
 * only stores the context, clears the initialized flag and sets the three held identifier strings
 * to empty. Native code works on these fields through the static access$ methods, which take the
 * supplier as their first argument.
 */
package com.bun.miitmdid.oaid;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class OaidSupplier implements InnerIdSupplier {
    private SupplierListener    listener;
    private  boolean    initialized;
    private Context    context;
    private String     aaid;
    private String     oaid;
    private String     udid;

    /**
     * Fields start not initialized, with aaid, oaid and udid empty rather than null; no vaid field
     * is held even though getVAID is declared.
     */
    public OaidSupplier(Context context){
        this.initialized = false;
        this.aaid = "";
        this.oaid = "";
        this.udid = "";
        this.context = context;
    }

    static native Context access$800(OaidSupplier supplier);

    static native String access$900(OaidSupplier supplier, String value);

    private native void b();

    static native void access$1000(OaidSupplier supplier);

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
