/*
 * Shows a category spinner above the inherited folder list. Choosing an entry passes its numeric
 * category value to the presenter, resets paging to page 1 with no further pages, asks for the
 * first page and shows the loading indicator. The adapter keeps labels and numeric values in two
 * parallel resource arrays that share the same index.
 */
package com.dorridex.reader.module.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.folder.AbstractFolderFragment;

public class CategoryFragment extends AbstractFolderFragment<CategoryPresenter>{

    @BindView(R.id.category)
    Spinner mTvCategory;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectCategoryFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        mTvCategory.setAdapter(new CategoryAdapter(activity));
        mTvCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id argument comes from getItemId, so it is the numeric category value and
                // not the row position; it is narrowed to int for the presenter.
                presenter.setCategory((int)l);
                // Paging is reset before loadFirstPage so the new category starts from page 1 and
                // does not reuse the previous category's hasMore state.
                presenter.setPage(1);
                presenter.setHasMore(false);
                presenter.loadFirstPage();
                showLoading();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public static class CategoryAdapter extends BaseAdapter {
        LayoutInflater inflater;
        String[] categories;
        int[] categoryValues;

        /**
         * Labels and values are matched by position, so category_value must have at least as many
         * entries as categorys, or getItemId will index past its end.
         */
        public CategoryAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
            this.categories = activity.getResources().getStringArray(R.array.categorys);
            this.categoryValues = activity.getResources().getIntArray(R.array.category_value);
        }

        /**
         * Only the labels are replaced and categoryValues keeps its resource values, so a longer
         * label array breaks the index pairing used by getItemId.
         */
        public void setCategories(String[] categories){
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Object getItem(int position) {
            return categories[position];
        }

        @Override
        public long getItemId(int position) {
            return categoryValues[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The inflated row is later cast to TextView, so the root of action_bar_text must
                // be a TextView.
                convertView = inflater.inflate(R.layout.action_bar_text, parent, false);
            }
            ((TextView)convertView).setText(categories[position]);
            return convertView;
        }


    }
}
