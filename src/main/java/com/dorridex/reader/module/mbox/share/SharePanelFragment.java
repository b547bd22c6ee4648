/*
 * Shows a group's share entries as a card list where folders can be opened, files opened, saved or
 * downloaded, and category-3 entries browsed as a horizontal, page-snapping gallery. Opening a
 * folder clones the current presenter, stores the current items and scroll position in the old
 * presenter, and pushes that presenter on backStack; Back pops it and shows what it stored. Photo
 * mode swaps the RecyclerView's layout manager and adapter in place, and Back leaves photo mode
 * before it pops any folder level. Save and download clicks are routed by the item's bean class to
 * the presenter, together with an integer type code.
 */
package com.dorridex.reader.module.mbox.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.analytics.events.Analytics;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.bean.mbox.ShareInfoBean;
import com.dorridex.reader.model.bean.mbox.ShareListBean;
import com.dorridex.reader.model.bean.mbox.UserShareBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.download.DownloadManagerActivity;
import com.dorridex.reader.module.helper.ScrollHelper;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PanshareAdapter;
import com.dorridex.reader.module.panshare.PanshareItem;
import com.dorridex.reader.module.photo.PhotoAdapter;
import com.dorridex.reader.module.photo.PhotoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class SharePanelFragment extends ListFragment<PanshareItem, PanSharePresenter>
		implements ShareContract.ShareActions {

	/**
	 * Created together with snapHelper on the first gallery opening, then reused; snapHelper is
	 * detached whenever photo mode ends.
	 */
	private PhotoAdapter photoAdapter;
	/**
	 * True while the gallery replaces the list; onBackPressed checks it first, and filterPhotos
	 * does nothing while it is false.
	 */
	private boolean photoMode;
	private PagerSnapHelper snapHelper;

	/**
	 * Presenters of the parent folder levels, each holding its saved items and scroll position;
	 * the top one is the direct parent.
	 */
	private Stack<PanSharePresenter> backStack = new Stack<>();

	/**
	 * Filtered copy of items that photoAdapter shows; it is filled when the gallery opens and
	 * cleared when it closes.
	 */
	private List<PanshareItem> photoItems = new ArrayList<>();

	PanshareAdapter.ItemActionListener itemListener = new PanshareAdapter.ItemActionListener() {
		@Override
		public void onSave(int position) {
			// A position past the current items is ignored before any loading dialog appears.
			if (position >= items.size())
				return;

			Analytics.logEvent(App.getInstance(), "save");
			showLoading();
			dialog.setCancelable(true); //user can cancel it during downloading

			PanshareItem item = items.get(position);
			int type;
			String uk;
			String toUk;
			String shareId;
			String fsid;
			// Each bean class supplies different identifiers and a type code: the msg list bean
			// gives uk, group_id and msgid with 2; the share info bean gives only fsid with 0; the
			// user share bean gives from_uk, to_uk and msgid with 1.
			if (item instanceof ShareListBean.RecordsBean.MsgListBean) {
				ShareListBean.RecordsBean.MsgListBean msgItem = (ShareListBean.RecordsBean.MsgListBean) item;
				type = 2;
				uk = msgItem.getUk();
				toUk = msgItem.getGroup_id();
				shareId = msgItem.getMsgid();
				fsid = null;
			} else if (item instanceof ShareInfoBean.RecordsBean) {
				ShareInfoBean.RecordsBean shareFileItem = (ShareInfoBean.RecordsBean) item;
				type = 0;
				uk = null;
				toUk = null;
				shareId = null;
				fsid = shareFileItem.getFsid();
			} else if (item instanceof UserShareBean.RecordsBean.ListBean) {
				UserShareBean.RecordsBean.ListBean userShareFile = (UserShareBean.RecordsBean.ListBean) item;
				type = 1;
				uk = userShareFile.getFrom_uk();
				toUk = userShareFile.getTo_uk();
				shareId = userShareFile.getMsgid();
				fsid = null;
			} else {
				return;
			}
			presenter.saveToDisk(uk, toUk, shareId, fsid, type);
		}

		@Override
		public void onDownload(int position) {
			if (position >= items.size()) //skip bad click
				return;

			showLoading();
			dialog.setCancelable(true); //user can cancel it during downloading

			// Unlike onSave, this passes fsid and server_filename for all three bean types, and an
			// item of any other class gets no presenter call.
			PanshareItem item = items.get(position);
			if (item instanceof ShareListBean.RecordsBean.MsgListBean) {
				ShareListBean.RecordsBean.MsgListBean share = (ShareListBean.RecordsBean.MsgListBean) item;
				presenter.downloadShare(share.getUk(), share.getGroup_id(), share.getMsgid(),
						share.getFsid(), share.getServer_filename(), 2);
			} else if (item instanceof ShareInfoBean.RecordsBean) {
				ShareInfoBean.RecordsBean shareFile = (ShareInfoBean.RecordsBean) item;
				presenter.downloadShare(null, null, null, shareFile.getFsid(), shareFile.getServer_filename(),
						0);
			} else if (item instanceof UserShareBean.RecordsBean.ListBean) {
				UserShareBean.RecordsBean.ListBean share = (UserShareBean.RecordsBean.ListBean) item;
				presenter.downloadShare(share.getFrom_uk(), share.getTo_uk(), share.getMsgid(),
						share.getFsid(), share.getServer_filename(), 1);
			}
		}
	};

	private void showPhotoGallery(PanshareItem item) {
		// photoMode must be set before filterPhotos runs, since that method returns early
		// otherwise; swipe refresh and the list scroll listener are switched off so they do not
		// act on the gallery.
		photoMode = true;
		swipeRefresh.setEnabled(false);
		photoItems.addAll(items);
		// Example: items [folder, A (category 3), file (category 1), B (category 3)] leave
		// photoItems as [A, B].
		filterPhotos(photoItems);

		if (photoAdapter == null) {
			snapHelper = new PagerSnapHelper();
			photoAdapter = new PhotoAdapter(context, photoItems);
		}

		// A new horizontal layout manager is created on each opening; onBackPressed puts the list
		// layout back with setupLayoutManager.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvContent.setLayoutManager(layoutManager);
		rvContent.setAdapter(photoAdapter);
		rvContent.removeOnScrollListener(scrollListener);
		snapHelper.attachToRecyclerView(rvContent);

		// The index is looked up in the filtered list, so tapping B in the example opens gallery
		// page 1.
		ScrollHelper.scrollToOffset(rvContent, PanShareFragment.indexOf(photoItems, item));
	}



	//---- callbacks

	@Override
	public void playVideo(String path) {
		// The callbacks close the dialog that showLoading opened before the presenter request.
		hideLoading();
		PanShareFragment.playVideo(activity, path);
	}

	@Override
	public void showError(String message) {
		hideLoading();
		showMessage(message);
	}

	public void showPanelMessage(String msg) {
		showMessage(msg);
	}

	@Override
	public void showSaveSuccess(String message) {
		hideLoading();
		BrowserFragment.showFolderSnackbar(rvContent, message, activity);
	}

	/**
	 * Removes entries through the iterator so the list can change during the loop; each element is
	 * cast to PanshareItem, so the list must hold only PanshareItem objects.
	 */
	public void filterPhotos(List<? extends PhotoItem> items) {
		if (!photoMode)
			return;

		// keep only the image entries
		Iterator<? extends PhotoItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			PanshareItem item = (PanshareItem) iterator.next();
			if (3 != item.getCategory()) {
				iterator.remove();
			}
		}
	}


	//---- framework

	@Override
	protected void injectDependencies() {
		getFragmentComponent().injectSharePanelFragment(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// The adapter is bound to the shared items list, so clearing that list or calling
		// showItems changes what it shows.
		adapter = new PanshareAdapter<>(context, items);
		rvContent.setAdapter(adapter);

		// The fragment must be created with arguments; these keys give the group id and uk, which
		// are set before the first page loads.
		Bundle arguments = getArguments();
		String guk = arguments.getString("PAN_SHARE_UK");
		String gid = arguments.getString("MBOX_GID");

		presenter.setGroupId(gid).setUk(guk);
		refresh();
		presenter.loadFirstPage();

		((PanshareAdapter) adapter).setActionListener(itemListener); //inject listener
		adapter.setItemClickListener(new BaseCardAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				if (position >= items.size())
					return;

				PanshareItem item = items.get(position);
				// Opening a folder makes a child presenter from a copy; uk and share id are
				// replaced only when the entry has non-empty values, otherwise the parent's values
				// carry over, and the folder's fsid becomes the info cursor.
				if (item.isdir()) {
					try {
						PanSharePresenter clone = presenter.copy();

						ShareItem share = (ShareItem) item;
						if (item instanceof UserShareBean.RecordsBean.ListBean) {
							UserShareBean.RecordsBean.ListBean subItem = (UserShareBean.RecordsBean.ListBean) item;
							clone.setShareName(subItem.getFrom_uk());
						}
						if (!TextUtils.isEmpty(share.getUk())) {
							clone.setUk(share.getUk());
						}
						if (!TextUtils.isEmpty(share.getMsgid()))
							clone.setShareId(share.getMsgid());

						clone.setInfoCursor(share.getFsid());

						// Copying matters here, because the shared list is cleared further down
						// and would otherwise empty the stored parent items.
						ArrayList<PanshareItem> items = new ArrayList<>(SharePanelFragment.this.items);
						LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
						int fistVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();

						// Before it is pushed, the parent stores its items and its first fully
						// visible position, and its requests are cancelled.
						presenter.setPanShares(items);
						presenter.setScrollPosition(fistVisibleItemPos);
						presenter.cancelRequests();

						backStack.push(presenter);
						presenter = clone;
						presenter.attachView(SharePanelFragment.this);
						refresh();
						presenter.loadFirstPage();

						// Old-level items are removed so they do not show while the child's first
						// page loads.
						SharePanelFragment.this.items.clear(); //clear curr level items
						adapter.notifyDataSetChanged();
						rvContent.scrollToPosition(0);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					return;
				}

				// Category 1 entries are opened through the presenter, with the type code passed
				// as a string ("2", "1", or null for share info items).
				if (1 == item.getCategory()) {
					showLoading();
					if (item instanceof ShareListBean.RecordsBean.MsgListBean) {
						ShareListBean.RecordsBean.MsgListBean share = (ShareListBean.RecordsBean.MsgListBean) item;
						presenter.openShareFile(share.getUk(), share.getGroup_id(), share.getMsgid(),
								share.getFsid(), "2");
					} else if (item instanceof ShareInfoBean.RecordsBean) {
						ShareInfoBean.RecordsBean shareFile = (ShareInfoBean.RecordsBean) item;
						presenter.openShareFile(null, null, null, shareFile.getFsid(), null);
					} else if (item instanceof UserShareBean.RecordsBean.ListBean) {
						UserShareBean.RecordsBean.ListBean share = (UserShareBean.RecordsBean.ListBean) item;
						presenter.openShareFile(share.getFrom_uk(), share.getTo_uk(), share.getMsgid(), share.getFsid(), "1");
					}
				} else if (3 == item.getCategory()) {
					showPhotoGallery(item);
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Maps the current gallery page back to its list position. Example: on page 1 of [A, B],
		// the position is B's index in items, here 3. A page outside photoItems, such as -1 when
		// no item is fully visible, gives 0.
		if (photoMode) {
			int position;
			int fistVisibleItemPos;
			//scroll to current photo index
			LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
			fistVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
			if (fistVisibleItemPos < photoItems.size() && fistVisibleItemPos >= 0) {
				position = PanShareFragment.indexOf(items, photoItems.get(fistVisibleItemPos));
			} else {
				position = 0;
			}

			photoMode = false;
			swipeRefresh.setEnabled(true);
			// Restores the vertical list, its adapter and scroll listener, then clears photoItems
			// so the next opening does not repeat entries.
			setupLayoutManager();
			rvContent.setAdapter(adapter);
			rvContent.addOnScrollListener(scrollListener);
			snapHelper.attachToRecyclerView(null);
			photoItems.clear();

			ScrollHelper.scrollToOffset(rvContent, position);
			return true;
		}

		// Folder back navigation runs only once photo mode has been closed.
		if (backStack.size() > 0) {
			// The child's requests stop before it is discarded and the parent's stored items and
			// scroll position are shown.
			presenter.cancelRequests();
			presenter = backStack.pop();
			presenter.attachView(SharePanelFragment.this);
			showItems(presenter.takePanShares());
			ScrollHelper.scrollToOffset(rvContent, presenter.getScrollPosition());
			return true;
		}
		// At the top level, with no gallery open, Back is handled by the base fragment.
		return super.onBackPressed();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_mbox_share, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_download: {
				Intent intent = new Intent();
				intent.setClass(activity, DownloadManagerActivity.class);
				startActivity(intent);
				return true;
			}
			case R.id.action_chat: {
				// The chat opens with the FRAGMENT_TITLE argument as the group name, through
				// whichever presenter is current, which may be a child folder's.
				String groupName = getArguments().getString("FRAGMENT_TITLE");
				presenter.openChat(activity, groupName);
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
