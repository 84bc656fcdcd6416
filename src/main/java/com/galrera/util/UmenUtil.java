/*
 * Declares a public class that has no fields or methods.
 */
package com.galrera.util;

public class UmenUtil {
}
