package com.dorridex.reader.module.mbox.share;

import com.dorridex.reader.module.LoginContract;
import com.dorridex.reader.module.panshare.PanshareItem;

/**
 * Pairs the share panel's presenter and view contracts, both built on the login contract.
 */
interface ShareContract {

	interface ShareSubContract extends LoginContract.Presenter<ShareActions> {

	}

	interface ShareActions extends LoginContract.ContractView<PanshareItem>{
		void playVideo(String path);
		void showError(String message);
		void showSaveSuccess(String message);
	}
}
