/*
 * Holds one custom permission name as a string constant.
 */
package com.cmcm.arrowio;

public final class Manifest {
    public static final class permission {
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.cmcm.arrowio.baidu";

    }

}
