/*
 * Stand-in for the licence library's callback, which no registry serves.
 */
package unnamed;

interface LicenseCallback {

    void allow();

    void dontAllow();

    void applicationError(LicenseResponse error);
}
