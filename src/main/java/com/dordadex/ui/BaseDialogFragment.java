package com.dordadex.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.dordadex.utils.CommonUtils;

/**
 * The SDK's dialogs. Arguments given with setArgs may be set before or after the dialog is
 * added; show commits without running the transaction at once, so a subclass may still set
 * fields after calling it.
 */
public class BaseDialogFragment extends DialogFragment {
    private Bundle args;

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The add runs after show returns, so fields set after show still reach onCreate.
        // commitAllowingStateLoss also lets show run after state is saved.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * A dialog that closes itself while it is still being made closes once it is made.
     */
    @Override
    public void dismissAllowingStateLoss() {
        // Added but not yet resumed: the dismiss is posted to the handler, so it runs after the
        // pending work there.
        if (isAdded() && !isResumed()) {
            CommonUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                }
            });
        } else {
            super.dismissAllowingStateLoss();
        }
    }
}
