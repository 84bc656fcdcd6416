// Stand-in for Umeng's update callback interface.
package com.umeng.update;

/**
 * Receives the outcome of an update check: 0 update, 1 no update, 2 no wifi, 3 time out.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
