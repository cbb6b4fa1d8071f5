/*
 * Shows a frameless, non-cancelable dialog whose web view renders a QR code page for a string
 * passed in the fragment arguments. onCreate reads the string, onCreateView inflates the layout,
 * and initView wires the back button and loads the page. Back key and outside taps are ignored, so
 * the back button is the only way to close it.
 */
package com.dordadex.ui.pay;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;

/**
 * Describe：显示二维码对话框
 */
public class PayQrCodeDialog extends BaseDialogFragment {

    private View rootView;
    private String qrStr = ""; //二维码下内容
    private static final String REQUEST_URL="https://h5.paysdk.example/#/qr_generate?url=";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        setCancelable(false);
        // Requires the fragment to have been given an arguments bundle; a null bundle would throw
        // here.
        qrStr = getArguments().getString(PayObtainDialog.KEY_QR_STR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(CommonUtils.getLayoutRes("dialog_pay_qr_code"), container, false);

        initView();
        return rootView;
    }

    private void initView() {
        rootView.findViewById(CommonUtils.getWidgetRes("iv_dialog_layout_back"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });

        WebView webView = rootView.findViewById(CommonUtils.getWidgetRes("wv_pay_qr_code"));
        // Uri.encode percent-escapes the content so characters such as & or # stay inside the
        // single url query value.
        String content = REQUEST_URL + Uri.encode(qrStr);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true); //开启本地DOM存储
        // 开启应用程序缓存
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        webView.loadUrl(content);
        // 0xFFFFFF has a zero alpha byte, so the web view background is fully transparent.
        webView.setBackgroundColor(0xFFFFFF);
    }

}
