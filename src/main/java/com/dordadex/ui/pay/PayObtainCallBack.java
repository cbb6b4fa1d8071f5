/*
 * Package-private hooks PayObtainDialog implements for closing, back press and its loading
 * overlay.
 */
package com.dordadex.ui.pay;

interface PayObtainCallBack {
    void closeDialog();

    void startLoad();

    void endLoad();

    void backpressDialog();

}
