/*
 * Asks the user to confirm removing a sub-account named in the arguments, in a frameless,
 * non-cancelable dialog. The confirm button fires an optional callback and then dismisses, while
 * the close icon only dismisses. onCreate reads the name, onCreateView inflates and wires the
 * views, and onResume sizes the window.
 */
package com.dordadex.ui.subaccount;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;

/**
 * <p>description：移除子账号确认对话框</p>
 */

public class RemoveAccountConfirmDialog extends BaseDialogFragment {
    public static final String USERNAME_KEY = "username";
    private View rootView;
    private String username;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        Bundle arguments = getArguments();
        // Needs an arguments bundle; a missing username key yields an empty string, so the prompt
        // then shows no name.
        username = arguments.getString(USERNAME_KEY, "");
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_remove_account_confirm"), container, false);
        initView();
        return rootView;
    }

    /**
     * 在onResume中设置窗口宽高
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Sizing is skipped when the dialog has no window or the fragment is detached; since it
        // runs on each resume, the size is reapplied every time the fragment returns to the
        // foreground.
        if (dialog.getWindow() == null || getActivity() == null) {
            return;
        }
        dialog.getWindow().setLayout(
                CommonUtils.getDimenResPixelSize("dp_dialog_user_login_width"),
                CommonUtils.getDimenResPixelSize("dp_dialog_pay_height"));
    }


    private void initView() {
        rootView.findViewById(CommonUtils.getWidgetRes("iv_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
        TextView tipTv = rootView.findViewById(CommonUtils.getWidgetRes("tv_remove_confirm"));
        tipTv.setText(String.format("确定移除%s账号?", username));
        rootView.findViewById(CommonUtils.getWidgetRes("btn_confirm"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismissal; confirming with no callback set only
                        // closes the dialog.
                        if (removeCallback != null) {
                            removeCallback.onRemove();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }

    public interface RemoveCallback {
        void onRemove();
    }

    /**
     * Held only in this field, not in the arguments, so a fragment the system re-creates has no
     * callback until it is set again.
     */
    private RemoveCallback removeCallback;

    public void setRemoveCallback(RemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }
}
