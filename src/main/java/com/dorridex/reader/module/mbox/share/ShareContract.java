package com.dorridex.reader.module.mbox.share;

import com.dorridex.reader.module.ListContract;
import com.dorridex.reader.module.panshare.PanshareItem;

/**
 * Pairs the share panel's presenter and view contracts, both built on the list contract.
 */
interface ShareContract {

	interface ShareSubContract extends ListContract.Presenter<ShareActions> {

	}

	interface ShareActions extends ListContract.ContractView<PanshareItem>{
		void playVideo(String path);
		void showError(String message);
		void showSaveSuccess(String message);
	}
}
