// Stand-in for the Umeng analytics config class: the flag it sets has no effect here.
package com.umeng.a;

/**
 * Analytics configuration under the name the app uses.
 */
public class a_2 {

    /** Debug/log switch; ignored. */
    public static void a(boolean enabled) {
    }
}
