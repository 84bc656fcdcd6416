// Stand-in for Umeng's update info: an empty bean, since no update service exists here.
package com.umeng.update;

/**
 * Details of an available update; never filled, as no update is ever found.
 */
public class UpdateResponse {
}
