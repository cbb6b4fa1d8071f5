/*
 * Keeps one dialog fragment at a time, either IdentifyDialog or MinorityDialog, on SdkHelper's
 * current activity. Each show call takes that activity's FragmentManager and drops the previous
 * dialog within the same transaction. It then creates a new dialog, sets the bundle as its
 * arguments, and commits while allowing state loss.
 */
package com.dordadex.ui.identity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.cybefen.clustersdk.SdkHelper;
import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.ui.minority.MinorityDialog;

/** 实名认证弹框的管理工具类 */
public class IdentifyDialogHelper {
    private FragmentManager fragmentManager;
    /**
     * The dialog shown last. It is replaced on every show call, so at most one is tracked.
     */
    private BaseDialogFragment dialog;

    /**
     * Lazy holder: the instance is created on first getInstance call.
     */
    private static class Holder {
        static final IdentifyDialogHelper instance = new IdentifyDialogHelper();
    }

    private IdentifyDialogHelper() {
        // Each show takes the current activity's FragmentManager, so a later activity is picked up.
    }

    public static IdentifyDialogHelper getInstance() {
        return Holder.instance;
    }

    private void removeDialog(FragmentTransaction transaction) {
        if (dialog != null) {
            if (dialog.isAdded()) {
                // Removal joins the new transaction only when the old dialog belongs to this same
                // FragmentManager, because a transaction cannot remove a fragment owned by another
                // manager.
                if (dialog.getFragmentManager() == fragmentManager) {
                    transaction.remove(dialog);
                } else {
                    // A dialog left on an earlier activity is closed there.
                    dialog.dismissAllowingStateLoss();
                }
            }
            // Cleared even when the old dialog was never added, so each show builds a fresh
            // instance.
            dialog = null;
        }
    }

    public void showIdentify(Bundle bundle) {
        fragmentManager = SdkHelper.getInstance().getActivity().getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        removeDialog(transaction);

        if (dialog == null) {
            dialog = new IdentifyDialog();
        }

        commitFragment(bundle, transaction);
    }

    private void commitFragment(Bundle bundle, FragmentTransaction transaction) {
        dialog.setArgs(bundle);
        // After removeDialog the dialog is always new, so this add always runs, tagged with the
        // class's simple name.
        if (!dialog.isAdded()) {
            transaction.add(dialog, dialog.getClass().getSimpleName());
        }

        // Allows the show to go ahead after the activity has saved its state, at the cost that the
        // change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void showMinority(Bundle bundle) {
        fragmentManager = SdkHelper.getInstance().getActivity().getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        removeDialog(transaction);

        if (dialog == null) {
            dialog = new MinorityDialog();
        }

        commitFragment(bundle, transaction);
    }
}
