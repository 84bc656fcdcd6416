/*
 * Empty support-library Fragment base; AdFragment and PolicyFragment extend it.
 */
package com.galrera.view.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
