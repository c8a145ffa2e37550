// Stand-in for the MSA OAID SDK's SupplierListener type (com.bun.supplier), which is not served here;
// only used as a type.
package com.bun.supplier;

public interface SupplierListener {
}
