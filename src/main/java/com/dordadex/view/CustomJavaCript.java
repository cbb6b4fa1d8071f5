/*
 * Bridge object whose JavascriptInterface methods let page scripts finish the hosting activity,
 * copy a string to the clipboard after a toast, and read the user's phone number from UserUtils.
 * Scripts can reach these methods only once the object is added to a WebView with
 * addJavascriptInterface.
 */
package com.dordadex.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dordadex.user.UserUtils;
import com.dordadex.utils.CommonUtils;

/**
 * 为了能让页面中Javascript调用Android方法，点击X时能关闭activity
 */
public class CustomJavaCript {
    private Context context;


    public CustomJavaCript(Context context) {
        this.context = context;
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeView() {
        Log.d("CustomJavaCript", "返回");
        // Closing works only when the bridge was built with an Activity; any other context makes
        // the call do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void ClipData(String str) {
        Log.d("CustomJavaCript", str + "公众号");
        CommonUtils.showToast(context,"公众号复制成功"+str);

        // Exceptions from the clipboard service are caught and ignored, so the script sees no
        // error, and the toast has already been shown either way.
        try{
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("Label", str);
            cmb.setPrimaryClip(data);
        }catch (Exception e){
        }


    }

    //通过此方法返回手机号
    @JavascriptInterface
    public String bindphone() {
        String num = UserUtils.getUserPhone();
        Log.d("CustomJavaCript", num);

        return num;
    }

}
