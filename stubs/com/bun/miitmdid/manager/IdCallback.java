// Stand-in for the MSA OAID SDK's IdCallback type (com.bun.miitmdid.manager), which is not served here;
// only used as a type by IdManager.
package com.bun.miitmdid.manager;

public interface IdCallback {
}
