/*
 * Stand-in for the licence library's obfuscator, which no registry serves: it holds the salt,
 * package and device that the policy's stored answer would be tied to.
 */
package unnamed;

final class DeviceObfuscator {

    final byte[] salt;
    final String packageName;
    final String deviceId;

    DeviceObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
