/*
 * Stand-in for the licence library's checker and the licence server it asks, neither of which can
 * be had here. The server always refuses, whatever the policy and public key.
 */
package unnamed;

import android.content.Context;

final class LicenseChecker {

    final Context context;
    final LicensePolicy policy;
    final String publicKey;

    LicenseChecker(Context context, LicensePolicy policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    void checkAccess(LicenseCallback callback) {
        callback.dontAllow();
    }
}
