/*
 * Stand-in for the licence library's policy, which no registry serves: it holds the context and
 * the obfuscator for the answers it would keep.
 */
package unnamed;

import android.content.Context;

final class LicensePolicy {

    final Context context;
    final DeviceObfuscator obfuscator;

    LicensePolicy(Context context, DeviceObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
