// Stand-in for the MSA OAID SDK's IIdentifierListener type (com.bun.supplier), which is not served here.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
