package com.elsavia.tagent;

/**
 * Where the batches are stored (a folder under the app's files dir) and how long an upload may take.
 */
public class TagentOptions {
    public String dirName = "tagent";
    public int timeoutMillis = 15000;

    @Override
    public String toString() {
        return "TagentOptions{dirName=" + dirName + ", timeoutMillis=" + timeoutMillis + "}";
    }
}
