/*
 * One-method callback interface: syncComplete, with no arguments and no result.
 */
package com.ralvevio.user;

public interface SyncComple {
    void syncComplete();
}
