package com.dorridex.reader.module.SettingPlayer;

import android.content.pm.ResolveInfo;

import com.dorridex.reader.module.LoginContract;

interface SettingPlayerContract {

    /**
     * Empty, fixing the list item type to ResolveInfo for the shared list contract.
     */
    interface View2 extends LoginContract.ContractView<ResolveInfo> {
    }

    interface Presenter extends LoginContract.Presenter<View2> {
    }

}
