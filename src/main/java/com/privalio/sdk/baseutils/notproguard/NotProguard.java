/*
 * Empty marker interface; implementing it adds no methods to a class.
 */
package com.privalio.sdk.baseutils.notproguard;

public interface NotProguard {
}
