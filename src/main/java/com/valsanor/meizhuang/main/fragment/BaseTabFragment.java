/*
 * Each time a tab fragment becomes user-visible, the host activity is asked to confirm an app
 * store rating.
 */
package com.valsanor.meizhuang.main.fragment;

public abstract class BaseTabFragment extends BaseFragment {

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        getBaseActivity().confirmGoAppStoreRating();
    }
}
