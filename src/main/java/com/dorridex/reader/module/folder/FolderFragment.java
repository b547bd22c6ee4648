/*
 * Concrete folder fragment typed to FolderPresenter, whose injectDependencies hands itself to the
 * fragment component for injection.
 */
package com.dorridex.reader.module.folder;

public class FolderFragment extends AbstractFolderFragment<FolderPresenter> {

    @Override
    protected void injectDependencies() {
        //动态注入
        getFragmentComponent().injectFolderFragment(this);
    }
}
