/*
 * Plugin activity that forwards host activity events to ClusterSdk, using the activity given at
 * construction. Create, restart, resume, pause, stop, destroy, activity results and new intents go
 * to ClusterSdk. onStart, finish, configuration changes and all four startActivity overloads have
 * empty bodies and do nothing here. Focus changes and permission results are passed on to the
 * IPluginActivity base class.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talvalio.sdk.plugin.IPluginActivity;
import com.cybefen.clustersdk.ClusterSdk;

public class OppoPluginActivity extends IPluginActivity {
    /**
     * The host activity, handed to every ClusterSdk lifecycle call below.
     */
    private Activity activity;

    public OppoPluginActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        ClusterSdk.onCreate(activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
        ClusterSdk.onRestart(activity);
    }

    @Override
    public void onResume() {
        ClusterSdk.onResume(activity);
    }

    @Override
    public void onPause() {
        ClusterSdk.onPause(activity);
    }

    @Override
    public void onStop() {
        ClusterSdk.onStop(activity);
    }

    @Override
    public void onDestroy() {
        ClusterSdk.onDestroy(activity);
    }

    /**
     * The empty body with no super call means a finish request through this plugin has no effect.
     */
    @Override
    public void finish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result without the activity; ClusterSdk receives only the codes and data.
        ClusterSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        ClusterSdk.handleIntent(newIntent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * This overload and the three below are empty, so launching an activity through this wrapper
     * does nothing.
     */
    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    }
}
