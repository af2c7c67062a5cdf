// Stand-in for com.hjq:xxpermissions 9.6 (Permission constants), which is not served here.
package com.hjq.permissions;

public final class Permission {
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
