/*
 * Downloads an APK with the system DownloadManager into the app's external files Download folder,
 * shows a ProgressDialog for it, and on completion copies the file into internal storage and opens
 * the package installer. Callers set URL and title first, then call download; the registered
 * receiver installs the file named by the latest download. The singleton keeps one activity,
 * manager, id and filename, each overwritten by the next call.
 */
package com.dordadex.ui.menu;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dordadex.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 下载器
 */
public class Downloader {

    /**
     * Used both when enqueueing and in installApk, so both resolve the same directory under
     * getExternalFilesDir.
     */
    private static final String DOWNLOAD_PATH = Environment.DIRECTORY_DOWNLOADS;

    private Activity activity;
    private String downloadUrl;
    private String downloadTitle;
    private String downloadFilename;
    private long downloadId;
    private DownloadManager mDownloadManager;
    private BroadcastReceiver downloadReceiver;

    private static class DownloaderHolder {
         private static final Downloader instance = new Downloader();
    }

    public static Downloader getInstance(){
        return DownloaderHolder.instance;
    }

    public void showProgressDialog(){
        // Passes the manager and id stored by the last download call; activity comes from download
        // or registerDownloadReceiver.
        if (activity == null){
            return;
        }
        new ProgressDialog().show(activity.getFragmentManager(), mDownloadManager, downloadId);
    }

    public void setDownloadUrlAndTitle(String downloadUrl , String downloadTitle){
        this.downloadUrl = downloadUrl;
        this.downloadTitle = downloadTitle;
    }

    public void download(Activity activity){
        this.activity = activity;
        if (downloadUrl == null || downloadUrl.isEmpty()){
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "下载中...", Toast.LENGTH_SHORT).show();
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The timestamp makes each name unique, e.g. title "Game" at millis 123 gives
        // "Game123.apk"; a null title becomes "null123.apk".
        downloadFilename = downloadTitle + System.currentTimeMillis() + ".apk";
        request.setDestinationInExternalFilesDir(activity, DOWNLOAD_PATH, downloadFilename);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(downloadTitle);
        // enqueue returns at once with the row id, and the transfer runs in the system service.
        downloadId = mDownloadManager.enqueue(request);
        showProgressDialog();
    }

    public void registerDownloadReceiver(Activity activity){
        this.activity = activity;
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        activity.registerReceiver(downloadReceiver, intentFilter);
    }

    public void unregisterDownloadReceiver(){
        activity.unregisterReceiver(downloadReceiver);
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's download id is not read, so any completion broadcast installs the
            // file from the latest download call.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                installApk(context, downloadFilename);
            }
            else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
                showProgressDialog();
            }
        }
    }

    public void installApk(Context context, String apkFilename) {
        File downloadApk = new File(context.getExternalFilesDir(DOWNLOAD_PATH), apkFilename);
        // A missing file, e.g. from a failed or removed download, ends the method silently.
        if (!downloadApk.exists()) {
            return;
        }
        File installApk = new File(context.getFilesDir(), apkFilename);
        try {
            // The copy in getFilesDir is what gets installed; if copying throws, nothing is
            // launched.
            Utils.copyFileUsingStream(downloadApk, installApk, true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context here may be a receiver's, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myprovider", installApk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(installApk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
