/*
 * Declares an empty interface with no methods, implemented by NetConnect.
 */
package com.galrera.network;

public interface IsNetConnect {
}
