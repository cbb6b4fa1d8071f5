/*
 * Holds a custom permission name as a constant, nested under the permission class.
 */
package com.talrorix.twltcs;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE = "com.jiuwantianluan.bxdj5.permission.xenv.RECEIVE";
    }
}
