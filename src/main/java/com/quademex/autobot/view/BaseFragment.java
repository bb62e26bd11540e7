package com.quademex.autobot.view;

import android.support.v4.app.Fragment;

/**
 * Base of the landscape drive screen's pages.
 */
public class BaseFragment extends Fragment {
}
