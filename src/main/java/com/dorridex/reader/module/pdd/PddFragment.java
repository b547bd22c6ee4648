package com.dorridex.reader.module.pdd;

import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;

/**
 * A share author's page, opened from a search result with the author's uk in arg "ID" and the
 * author's name as title. Nothing in the code serves a user's shares, so the page stays empty.
 */
public class PddFragment extends BaseFragment<PddPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectPddFragment(this);
    }
}
