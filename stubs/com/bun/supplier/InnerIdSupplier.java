// Stand-in for the MSA OAID SDK's InnerIdSupplier type (com.bun.supplier), which is not served here;
// the members are those com.bun.miitmdid.oaid.OaidSupplier implements.
package com.bun.supplier;

public interface InnerIdSupplier extends IdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getUDID();

    boolean isSupported();

    void shutDown();
}
