/*
 * Shows the percentage of one DownloadManager download in a DonutProgress ring. show stores the
 * manager and id; onCreate registers a ContentObserver on the downloads provider, and its first
 * change starts polling the download row every 600 ms on a single background thread, with results
 * posted to the main thread to update the ring and dismiss on success. onDestroy unregisters the
 * observer and shuts the poller down.
 */
package com.dordadex.ui.menu;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dordadex.ui.BaseDialogFragment;
import com.dordadex.utils.CommonUtils;
import com.dordadex.view.DonutProgress;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgressDialog extends BaseDialogFragment {

    /**
     * Last polled status, written on the main thread; it stays 0 until the first poll, and 0 is
     * none of DownloadManager's STATUS_ constants.
     */
    private int downloadStatus;
    private long mDownloadId;
    private Handler handler;
    private DonutProgress donutProgress;
    private DownloadManager mDownloadManager;
    private DownloadChangeObserver downloadObserver;
    private ScheduledExecutorService scheduledExecutorService;

    public ProgressDialog() {
        // Main-looper handler so observer callbacks and view updates run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonUtils.getStyleRes("WanGameDialogStyle"));
        downloadObserver = new DownloadChangeObserver(handler);
        registerContentObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            if (getActivity() != null) {
                dialog.getWindow().setLayout(CommonUtils.getDimenResPixelSize("dp_dialog_progress_width"), CommonUtils.getDimenResPixelSize("dp_dialog_progress_height"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(CommonUtils.getLayoutRes("layout_dialog_progress"), container);
        donutProgress = viewRoot.findViewById(CommonUtils.getWidgetRes("donut_progress"));
        return viewRoot;
    }

    public void show(FragmentManager manager, DownloadManager downloadManager, long downloadId){
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "AccountObtainDialog");
        transaction.commitAllowingStateLoss();
        // Set after commit, which runs later on the main thread, so both are in place before any
        // poll runs.
        mDownloadId = downloadId;
        mDownloadManager = downloadManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        close();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Being dismissed while the last poll said RUNNING means the download continues in the
        // background, and the toast tells the user so.
        if(DownloadManager.STATUS_RUNNING == downloadStatus){
            Toast.makeText(getActivity(), "后台下载中...", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerContentObserver(){
        if (downloadObserver != null){
            // notifyForDescendants true also reports changes on child URIs, such as individual
            // download rows.
            getActivity().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        }
    }

    private void unregisterContentObserver(){
        if (downloadObserver != null){
            getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        private Handler handler;

        public DownloadChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each onChange adds another repeating task on the single thread; none is cancelled
            // alone, and all stop when close shuts the scheduler down.
            scheduledExecutorService.scheduleAtFixedRate(new Runnable(){
                @Override
                public void run() {
                    // Queried off the UI thread; the view update and dismiss are posted back to
                    // the main handler.
                    final int[] bytesAndStatus = getBytesAndStatus();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int currentBytes = bytesAndStatus[0];
                            int totalBytes = bytesAndStatus[1];
                            downloadStatus = bytesAndStatus[2];
                            // totalBytes is -1 when the size is unknown or the row is missing, so
                            // no progress is set.
                            if (totalBytes > 0) {
                                // Rounded to one decimal via a US format so the decimal point is
                                // always '.' and parseFloat accepts it: 1 of 3 bytes gives 33.333,
                                // formatted as "33.3" and set as 33.3f.
                                NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
                                format.setMaximumFractionDigits(1);
                                format.setMinimumFractionDigits(1);
                                format.setGroupingUsed(false);
                                donutProgress.setProgress(Float.parseFloat(format.format(currentBytes * 100f / totalBytes)));
                            }
                            // Installing is left to Downloader's receiver; here success only
                            // closes the dialog.
                            if (DownloadManager.STATUS_SUCCESSFUL == downloadStatus) {
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }, 0, 600, TimeUnit.MILLISECONDS);
        }
    }

    private int[] getBytesAndStatus() {
        // Defaults {-1, -1, 0} are returned when the cursor is null or has no row, e.g. for a
        // removed download.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closed in finally so a throwing getColumnIndexOrThrow still releases the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    private void close() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            // By default periodic tasks stop at shutdown, so this ends all polling started in
            // onChange.
            scheduledExecutorService.shutdown();
        }
    }
}
