/*
 * Holds a list of user names and a string-to-string map. Both are stored by reference as passed
 * in, so later changes to either collection show through the bean.
 */
package com.dordadex.http.update.bean;

import java.util.List;
import java.util.Map;

/**
 * <p>描述：保存用户名信息</p>
 */
public class UserNameCatchBean {

    private List<String> usernameInfo;
    private Map<String,String> userpwdInfo;

    public UserNameCatchBean(List<String> usernameInfo, Map<String, String> userpwdInfo) {
        this.usernameInfo = usernameInfo;
        this.userpwdInfo = userpwdInfo;
    }

    public List<String> getUsernameInfo() {
        return usernameInfo;
    }

    public void setUsernameInfo(List<String> usernameInfo) {
        this.usernameInfo = usernameInfo;
    }

    /**
     * Leaves usernameInfo null until setUsernameInfo is called.
     */
    public UserNameCatchBean(Map<String, String> pwdInfo) {
        this.userpwdInfo = pwdInfo;
    }

    public Map<String, String> getUserpwdInfo() {
        return userpwdInfo;
    }

    public void setUserpwdInfo(Map<String, String> userpwdInfo) {
        this.userpwdInfo = userpwdInfo;
    }
}
