package com.dordadex.http.update.bean;

import java.util.List;

/**
 * The server's answer to a login it wants checked: the check type (check_by_account,
 * check_by_login, check_by_uc_account or check_by_uc_tel), the accounts to choose from and the
 * texts to show.
 */
public class VerifyingLoginResult {
    private String type;
    private String access_token;
    private boolean login_d;
    private List<UsersBean> users;
    /**
     * The JSON key is introduction_text, though the getter is named getIntroductionText.
     */
    private IntroductionText introduction_text;

    public String getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public boolean isLogin_d() {
        return login_d;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public IntroductionText getIntroductionText() {
        return introduction_text;
    }

    /**
     * One account of the check; user_type is "account" or "tel".
     */
    public static class UsersBean {
        private String user;
        private String account;
        private String slug;
        private String user_type;
        private boolean authenticated;
        private boolean can_not_me;
        /**
         * transient keeps Gson away from isSelected, so a server answer never sets it and
         * serializing never writes it.
         */
        public transient boolean isSelected;

        public String getUser() {
            return user;
        }

        public String getAccount() {
            return account;
        }

        public String getSlug() {
            return slug;
        }

        public String getUser_type() {
            return user_type;
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        public boolean isCan_not_me() {
            return can_not_me;
        }

        /**
         * can_not_me may be changed locally after parsing.
         */
        public void setCan_not_me(boolean can_not_me) {
            this.can_not_me = can_not_me;
        }
    }
}
