/*
 * Callbacks for the identify step: cancelled, failed with a code and message, or succeeded with a
 * LoginResultBean.
 */
package com.dordadex.engine;

import com.cybefen.clustersdk.bean.LoginResultBean;

public interface IdentifyCallback {

    void identifyCancel();

    void identifyFail(int code,String message);

    void identifySuc(LoginResultBean loginResultBean);
}
