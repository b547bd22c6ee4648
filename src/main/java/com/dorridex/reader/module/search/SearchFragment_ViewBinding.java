/*
 * Finds SearchFragment's search view in its layout on top of the list bindings of
 * ListFragment_ViewBinding, and clears the field again on unbind.
 */
package com.dorridex.reader.module.search;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchFragment_ViewBinding extends ListFragment_ViewBinding {
    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if view_search is missing from the layout or is not a MaterialSearchView, and the
        // quoted text names the field in that error.
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'mSearchView'", MaterialSearchView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind fails, because target is nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        super.unbind();
    }
}
