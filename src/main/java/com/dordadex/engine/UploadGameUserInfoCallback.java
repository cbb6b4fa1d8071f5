/*
 * Tells the caller of uploadGameUserInfo whether the upload request succeeded.
 */
package com.dordadex.engine;

public interface UploadGameUserInfoCallback {
    void onSuccess();

    void onFail();
}
