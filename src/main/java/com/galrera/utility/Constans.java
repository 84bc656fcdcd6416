/*
 * Declares a public class that has no fields or methods.
 */
package com.galrera.utility;

public class Constans {
}
