// Stand-in for com.hjq:xxpermissions 9.6 (ManifestException), which is not served here.
package com.hjq.permissions;

/** A requested permission (or any permission at all) is not declared in the manifest. */
public final class ManifestException extends RuntimeException {
    public ManifestException() {
        super("No permission is declared in the manifest file");
    }

    public ManifestException(String permission) {
        super(permission + ": this permission is not declared in the manifest file");
    }
}
