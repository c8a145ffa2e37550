// Stand-in for the MSA OAID SDK's IdSupplier type (com.bun.supplier), which is not served here.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
