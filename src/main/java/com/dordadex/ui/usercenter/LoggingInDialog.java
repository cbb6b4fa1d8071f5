/*
 * Shows a frameless, non-cancellable "logging in" dialog that names the account and offers a
 * switch-account button that forwards to a SwitchAccountListener. show adds the fragment through a
 * transaction and then stores the name and the listener. onCreateView reads both when it builds
 * the text and the button handler. Window size and the hidden navigation bar are handled in
 * onResume and hideNav, the same way as in the customer-service dialog.
 */
package com.dordadex.ui.usercenter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dordadex.utils.CommonUtils;
import com.dordadex.view.ClickableTextView;

public class LoggingInDialog extends DialogFragment {
    /**
     * Never null, because show maps a null name to empty, so the length call in onCreateView
     * always has a string to measure.
     */
    private String username = "";
    private SwitchAccountListener switchAccountListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_logging_in_width"), CommonUtils.getDimenResPixelSize("dp_dialog_logging_in_height"));
            // The unfocusable flag is set only around hideNav and cleared right after, so the
            // window takes input again.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            hideNav(getDialog());//隐藏导航栏
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void show(FragmentManager manager, String username, SwitchAccountListener switchAccountListener) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "LoggingInDialog");
        // Committing with state loss allowed lets show run even after the activity has saved its
        // state. The cost is that the transaction may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // These fields are set after the commit. The commit only schedules the transaction, so the
        // view is built later on the main thread and reads the values set here. Neither value goes
        // into the saved state, so a recreated instance has an empty name and no listener.
        this.username = username == null ? "" : username;
        this.switchAccountListener = switchAccountListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_logging_in"), container);
        ClickableTextView tvAccount = contentView.findViewById(CommonUtils.getWidgetRes("tv_dialog_logging_in_account"));
        // The text is the name plus " 正在登录中......", and the span covers only the name. For "abc"
        // the text is "abc 正在登录中......" and the span is 0 to 3; an empty name gives 0 to 0.
        tvAccount.setTextStyleAndClickableSpan(0, username.length(), null, username + " 正在登录中......");
        View btnSwitchAccount = contentView.findViewById(CommonUtils.getWidgetRes("btn_dialog_logging_in_switch_account"));
        btnSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the listener decides what happens next.
                if (switchAccountListener != null){
                    switchAccountListener.switchAccount();
                }
            }
        });
        return contentView;
    }

    /**
     * 隐藏导航栏
     */
    private void hideNav(final Dialog dialog) {
        if (dialog != null) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Applied again on every visibility change. KitKat and later add sticky
                    // immersive mode, and older versions add low-profile mode.
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }
    }

    /**
     * A single callback, run on each switch-account tap while a listener is set.
     */
    public interface SwitchAccountListener {
        void switchAccount();
    }
}
