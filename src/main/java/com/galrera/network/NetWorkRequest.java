/*
 * Defines an empty class with no fields or methods.
 */
package com.galrera.network;

public class NetWorkRequest {
}
