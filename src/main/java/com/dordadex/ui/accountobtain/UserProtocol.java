package com.dordadex.ui.accountobtain;

/**
 * The agreements the login dialog can show.
 */
public enum UserProtocol {
    /**
     * SERVICE and PRIVACY are the only agreements the dialog can show.
     */
    SERVICE,
    PRIVACY
}
