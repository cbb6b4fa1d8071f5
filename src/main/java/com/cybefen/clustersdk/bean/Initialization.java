/*
 * Holds the server's start-up configuration: a list of helper-menu pages and the float ball's
 * icon, with each page giving its name, icon, url, type codes and size as percent strings. Field
 * names match the server's snake_case keys and none has a default, so a key the server leaves out
 * reads back as null or 0.
 */
package com.cybefen.clustersdk.bean;

import java.util.List;

/**
 * The server's start-up configuration: the float ball's icon and its helper menu.
 */
public class Initialization {
    private List<HelperMenuBean> helper_menu;
    private BallIconBean ball_icon;

    public List<HelperMenuBean> getHelper_menu() {
        return helper_menu;
    }

    public BallIconBean getBall_icon() {
        return ball_icon;
    }

    /**
     * A helper-menu page: load_type 1 opens it in a dialog, 2 in an activity; width and height
     * are percent strings.
     */
    public static class HelperMenuBean {
        private String name;
        private String icon;
        private String url;
        private int url_type;
        private int load_type;
        private int display_type;
        private String width;
        private String height;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        /**
         * This is the only setter in the file, so url can be replaced after the bean is read while
         * every other field keeps the server's value.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public int getUrl_type() {
            return url_type;
        }

        public int getLoad_type() {
            return load_type;
        }

        public int getDisplay_type() {
            return display_type;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    public static class BallIconBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
