/*
 * Shows a borderless dialog built from the dialog_anti_addiction layout over the dr_dialog_bg
 * drawable. Back press and outside touch cannot close it, and this class adds no buttons,
 * listeners or state beyond the inflated root view.
 */
package com.dordadex.ui.identity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;

/** 防沉迷提示弹框 */
public class AntiAddictionDialog extends BaseDialogFragment {
    private View rootView;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name through CommonUtils, so a misspelled or renamed style,
        // layout or drawable fails only at run time.
        setStyle(STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("dialog_anti_addiction"), container, false);
        rootView.setBackgroundDrawable(CommonUtils.getMipmapRes("dr_dialog_bg"));
        return rootView;
    }
}
