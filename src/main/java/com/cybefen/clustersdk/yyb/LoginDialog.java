/*
 * Shows a dialog built in code with two buttons, QQ and WeChat, each passing its ePlatform to the
 * LoginListener given by setLoginListener. A click neither logs in nor closes the dialog; the
 * listener's owner does both and calls dismiss when done.
 */
package com.cybefen.clustersdk.yyb;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The YSDK login choice: QQ or WeChat.
 */
public class LoginDialog extends DialogFragment {
    public static final String TAG = "YsdkLoginDialog";
    private LoginListener loginListener;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Shows the dialog unless it is already showing.
     */
    public void show(FragmentManager manager, String tag, boolean cancelable) {
        // Set before adding, so each show can change whether back or an outside touch closes the
        // dialog.
        setCancelable(cancelable);
        // Adding a fragment that is already added throws, so a repeated show is ignored.
        // commitAllowingStateLoss lets the add run even after the activity has saved its state.
        if (!isAdded()) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(loginButton("QQ登录", ePlatform.QQ));
        layout.addView(loginButton("微信登录", ePlatform.WX));
        return layout;
    }

    private Button loginButton(String text, final ePlatform platform) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before a listener is set does nothing.
                if (loginListener != null) {
                    loginListener.startLogin(platform);
                }
            }
        });
        return button;
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that was never added is ignored, and dismissal still works after
        // state is saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public interface LoginListener {
        void startLogin(ePlatform platform);
    }
}
