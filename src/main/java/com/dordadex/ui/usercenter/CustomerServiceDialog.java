/*
 * Shows a frameless customer-service dialog at a fixed size, and back or an outside touch cannot
 * cancel it. onCreate sets the style and the cancel rule. onCreateView inflates the layout and
 * wires two buttons: a close button that also ends the host activity, and an online-service button
 * that hands off to the engine. onResume sizes the window and keeps the navigation bar hidden
 * through hideNav.
 */
package com.dordadex.ui.usercenter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.ClickableTextView;

public class CustomerServiceDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        // Because the dialog cannot be cancelled, the close button is how this class dismisses it.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing runs on every resume, so the size is applied again when the window is recreated
        // or the app comes back to the front.
        if (getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_user_center_width"), CommonUtils.getDimenResPixelSize("dp_dialog_user_center_height"));
            // The window is unfocusable only while hideNav sets the system UI flags. Clearing the
            // flag straight afterwards gives the window back its focus and key input.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            hideNav(getDialog());//隐藏导航栏
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtils.getLayoutRes("dialog_customer_service"), container);
        //关闭按钮
        contentView.findViewById(CommonUtils.getWidgetRes("iv_dialog_payobtain_layout_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Closing also finishes the host activity, so that screen ends together with the
                // dialog.
                getActivity().finish();
            }
        });
        //在线客服
        contentView.findViewById(CommonUtils.getWidgetRes("fl_dialog_customer_service_online")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine starts the online service, and this dialog stays open.
                DordaDexEngine.getEngineInstance().startCustomService();
            }
        });
        //二维码
        ImageView iv_dialog_customer_service_qr_code = contentView.findViewById(CommonUtils.getWidgetRes("iv_dialog_customer_service_qr_code"));
        ClickableTextView tvPlatform = contentView.findViewById(CommonUtils.getWidgetRes("tv_dialog_customer_service_jz_platform"));
        tvPlatform.setTextStyleAndClickableSpan(0, 11, null);

        return contentView;
    }

    public void show(FragmentManager manager) {
        // Uses the tag "UserCenterDialog", the same tag UserCenterDialog.show uses, so a lookup by
        // that tag can find either dialog.
        super.show(manager, "UserCenterDialog");
    }

    /**
     * 隐藏导航栏
     */
    private void hideNav(final Dialog dialog) {
        if (dialog != null) {
            // Hides the navigation bar at once. The listener below then applies a fuller set of
            // flags on each system UI visibility change, for example when a touch brings the bar
            // back, and it ignores the visibility value it receives.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    // KitKat and later get sticky immersive mode, so bars shown by a swipe hide
                    // themselves again. Older versions get low-profile mode instead.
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
}
