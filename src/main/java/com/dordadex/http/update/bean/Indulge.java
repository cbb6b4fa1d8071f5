/*
 * Holds a type string, a closeable flag and a nested MsgBean of eight optional strings, each
 * exposed through a getter and setter pair with no checks. With the default Gson in Convert, each
 * field binds to the JSON key of the same name.
 */
package com.dordadex.http.update.bean;

/**
 * <p>描述：防沉迷配置</p>
 */
public class Indulge {

    /**
     * Free-form string; this class enforces no set of allowed values.
     */
    private String type;
    /**
     * Primitive flag, so it reads false when never set or absent from parsed JSON.
     */
    private boolean closeable;
    /**
     * Null until set, so callers reading its strings must check for null first.
     */
    private MsgBean msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Static nested class holding eight string fields; any getter returns null for a value never
     * set.
     */
    public static class MsgBean {

        private String smfcm_1001;
        private String smfcm_1002;
        private String smfcm_1003;
        private String smfcm_1004;
        private String smfcm_1005;
        private String smfcm_1006;
        private String smfcm_1007;
        private String smfcm_1008;

        public String getSmfcm_1001() {
            return smfcm_1001;
        }

        public void setSmfcm_1001(String smfcm_1001) {
            this.smfcm_1001 = smfcm_1001;
        }

        public String getSmfcm_1002() {
            return smfcm_1002;
        }

        public void setSmfcm_1002(String smfcm_1002) {
            this.smfcm_1002 = smfcm_1002;
        }

        public String getSmfcm_1003() {
            return smfcm_1003;
        }

        public void setSmfcm_1003(String smfcm_1003) {
            this.smfcm_1003 = smfcm_1003;
        }

        public String getSmfcm_1004() {
            return smfcm_1004;
        }

        public void setSmfcm_1004(String smfcm_1004) {
            this.smfcm_1004 = smfcm_1004;
        }

        public String getSmfcm_1005() {
            return smfcm_1005;
        }

        public void setSmfcm_1005(String smfcm_1005) {
            this.smfcm_1005 = smfcm_1005;
        }

        public String getSmfcm_1006() {
            return smfcm_1006;
        }

        public void setSmfcm_1006(String smfcm_1006) {
            this.smfcm_1006 = smfcm_1006;
        }

        public String getSmfcm_1007() {
            return smfcm_1007;
        }

        public void setSmfcm_1007(String smfcm_1007) {
            this.smfcm_1007 = smfcm_1007;
        }

        public String getSmfcm_1008() {
            return smfcm_1008;
        }

        public void setSmfcm_1008(String smfcm_1008) {
            this.smfcm_1008 = smfcm_1008;
        }
    }
}
