/*
 * Hosts the user center dialog, passing the KEY_LOAD intent extra to it as a fragment argument
 * that sets what it loads; the logout callback is left empty.
 */
package com.dordadex.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.dordadex.engine.LogoutCallBack;
import com.dordadex.ui.usercenter.UserCenterDialog;
import com.dordadex.utils.CommonUtils;

public class SdkUserCenterActivity extends Activity implements LogoutCallBack {
    /**
     * onCreate overwrites this default with the intent extra, which is null if the launching
     * intent has no such extra.
     */
    private String mLoader = UserCenterDialog.LOAD_USER_CENTER;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.hideNav(getWindow());
        mLoader = this.getIntent().getStringExtra(UserCenterDialog.KEY_LOAD);
        startCenter();
    }



    private void startCenter(){
        UserCenterDialog userCenterDialog = new UserCenterDialog();
        // The arguments are set before show, so the dialog has the load value when it is created.
        final Bundle bundle = new Bundle();
        bundle.putString(UserCenterDialog.KEY_LOAD, mLoader);
        userCenterDialog.setArguments(bundle);
        userCenterDialog.show(getFragmentManager(), this);
    }

    @Override
    public void logoutCallback(boolean isLogout) {

    }
}
