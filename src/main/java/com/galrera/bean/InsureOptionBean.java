/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.galrera.bean;

public class InsureOptionBean
{
}
