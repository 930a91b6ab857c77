/* Part of the stand-in for the runtime-permission library (XXPermissions, not served by any registry here): the
 * answer of a request. */
package permission;

import java.util.ArrayList;

public interface PermissionCallback {
    /** The permissions that were granted; all is true when every asked permission was. */
    void onGranted(ArrayList<String> permissions, boolean all);

    /** The permissions that were refused; doNotAskAgain is true when the system won't ask for one of them again. */
    default void onDenied(ArrayList<String> permissions, boolean doNotAskAgain) {
    }
}
