/*
 * Empty interface with no methods, so implementing it requires nothing and adds no behavior.
 */
package com.galrera.bean;

public interface DialogCallBack {
}
