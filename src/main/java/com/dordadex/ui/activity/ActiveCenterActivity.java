package com.dordadex.ui.activity;

import android.app.Activity;

/**
 * The activity centre that DordaDexEngine.activeCenter opens; it has no content of its own yet.
 */
public class ActiveCenterActivity extends Activity {
}
