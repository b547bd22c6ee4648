/*
 * Shows garbage files found by a server-side scan and lets the user pick a garbage type, scan, and
 * clear everything listed. The spinner passes the chosen type value to the presenter. The scan
 * button starts a scan that ends in resetScanButton or onScanError. Clear sends the adapter's
 * whole list to delete and ends in onClearResult. Each page shown or appended triggers the next
 * load while the presenter reports more, so all pages end up in the list.
 */
package com.dorridex.reader.module.garbage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorridex.reader.R;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.ListFragment;

import java.util.List;

public class GarbageFragment extends ListFragment<FolderBean.FileBean, GarbagePresenterImpl> implements GarbageContract.GarbageView {
    @BindView(R.id.type)
    Spinner mTvType;
    @BindView(R.id.scan)
    TextView mTvScan;
    @BindView(R.id.clear)
    TextView mClearBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_garbage;
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectGarbageFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The list adapter shares items. The clear button deletes whatever that adapter holds
        // at the moment of the tap.
        adapter = new GarbageAdapter<>(context, items);
        rvContent.setAdapter(adapter);


        // The spinner shows labels from one string array but reports values from a parallel one.
        mTvType.setAdapter(new GarbageTypeAdapter(activity));
        mTvType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the value string, not the displayed label, so the presenter
                // receives the type value used in requests.
                presenter.setType((String) parent.getAdapter().getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showItems(List<FolderBean.FileBean> data) {
        super.showItems(data);
        // The presenter sets hasMore before calling showItems, so this check sees the state of the
        // page just shown. Loading continues until a page reports no more.
        if (presenter.getHasMore()) {
            presenter.loadMore();
        }
    }

    @Override
    public void appendItems(List<FolderBean.FileBean> items) {
        super.appendItems(items);
        if (presenter.getHasMore()) {
            presenter.loadMore();
        }
    }

    @OnClick(R.id.scan)
    protected void scan() {
        com.analytics.events.Analytics.logEvent(context, "scan");
        // The button stays disabled until resetScanButton or onScanError enables it again.
        mTvScan.setText(R.string.scanning);
        mTvScan.setEnabled(false);
        presenter.scan();
    }

    @OnClick(R.id.clear)
    protected void clear() {
        com.analytics.events.Analytics.logEvent(context, "clear");
        mClearBtn.setText("正在清理");
        // Stays disabled until onClearResult enables it again.
        mClearBtn.setEnabled(false);
        // The whole current list is passed, not a selection. The presenter copies out its paths
        // before any request starts.
        presenter.delete(((GarbageAdapter) adapter).getItems());
    }

    @Override
    public void onClearResult(String msg) {
        mClearBtn.setText(R.string.clear_rub);
        mClearBtn.setEnabled(true);
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @Override
    public void resetScanButton() {
        mTvScan.setText(R.string.scan);
        mTvScan.setEnabled(true);
    }

    @Override
    public void onScanError(String msg) {
        mTvScan.setText(R.string.scan);
        mTvScan.setEnabled(true);
        showMessage(msg);
    }

    public static class GarbageTypeAdapter extends BaseAdapter {
        String[] types;
        String[] values;
        LayoutInflater inflater;

        public GarbageTypeAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            types = activity.getResources().getStringArray(R.array.garbage_types);
            values = activity.getResources().getStringArray(R.array.garbage_values);
        }

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int position) {
            // getCount uses the labels array, so the values array must have at least as many
            // entries as there are labels.
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. The inflated layout is cast to TextView, so
            // its root must be one.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.action_bar_text, parent, false);
            }
            ((TextView) convertView).setText(types[position]);
            return convertView;
        }
    }
}
