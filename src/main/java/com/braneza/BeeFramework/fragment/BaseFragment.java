/*
 * Empty base class over the support-library Fragment that adds nothing to it.
 */
package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
