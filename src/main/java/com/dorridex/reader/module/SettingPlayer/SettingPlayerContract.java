/*
 * Ties the player settings screen, which shows a list of ResolveInfo items, to its list presenter.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.content.pm.ResolveInfo;

import com.dorridex.reader.module.ListContract;

interface SettingPlayerContract {

    interface View extends ListContract.ContractView<ResolveInfo> {
    }

    interface Presenter extends ListContract.Presenter<View> {
    }

}
