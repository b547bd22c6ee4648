/*
 * Search screen built on the folder list. A query submitted from the search bar is handed to the
 * presenter, which reloads the list from its first page. Tapping a result that is a directory
 * opens it in a separate folder screen, and other items fall back to the parent's handling. The
 * search bar is collapsed shortly after view setup and after each resume, and closed again
 * whenever it is dismissed.
 */
package com.dorridex.reader.module.search;

import android.view.Menu;
import android.view.MenuInflater;

import butterknife.BindView;

import com.dorridex.reader.R;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.AbstractFolderFragment;
import com.dorridex.reader.module.folder.FolderFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchFragment extends AbstractFolderFragment<SearchPresenter> {

    /**
     * Set from the layout by SearchFragment_ViewBinding and set back to null when the binding is
     * unbound.
     */
    @BindView(R.id.view_search)
    MaterialSearchView mSearchView;

    /**
     * Posted from onResume with a 100 ms delay rather than called directly.
     */
    private void collapseSearchOnResume() {
        mSearchView.closeSearch();
    }

    private void collapseSearchOnInit() {
        mSearchView.closeSearch();
    }

    @Override
    protected boolean openItem(int position) {
        // Positions past the end of items are reported as unhandled (false) rather than
        // indexed.
        if (position >= items.size()) return false;

        FolderBean.FileBean fileBean = items.get(position);
        // folders open in a folder screen instead of the default handling
        if (fileBean.isdir()) {
            // The directory's path goes to FolderFragment as its arguments, and the screen title
            // is the drawer folder string.
            DispatcherActivity.start(activity, FolderFragment.class, R.string.drawer_folder,
                    new FolderArgsBuilder().setFolderPath(fileBean.getPath()).build());
            return true;
        }
        return super.openItem(position);
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectSearchFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        try {
            // Runs on the view's message queue about 100 ms later instead of at once, and any
            // exception thrown while posting is swallowed.
            mSearchView.postDelayed(this::collapseSearchOnInit, 100);
        } catch (Exception e) {
        }
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refresh();
                // The query must be stored before loadFirstPage, because
                // SearchPresenter.fetchFileList reads it for every page.
                presenter.setQuery(query);
                presenter.loadFirstPage();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the widget, so a search runs only on
                // submit.
                return false;
            }
        });
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // When the bar closes, another closeSearch is posted to run one millisecond later.
                mSearchView.postDelayed(this::close, 1);
            }

            private void close() {
                mSearchView.closeSearch();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_search;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mSearchView.postDelayed(this::collapseSearchOnResume, 100);
        } catch (Exception e) {
        }
    }
}
