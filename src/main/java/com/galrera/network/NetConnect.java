/*
 * Defines a class that implements IsNetConnect and adds no members.
 */
package com.galrera.network;

public class NetConnect implements IsNetConnect {
}
