/*
 * Stand-in for the licence library's application error codes, which no registry serves.
 */
package unnamed;

enum LicenseResponse {
    CHECK_IN_PROGRESS, INVALID_PACKAGE_NAME, INVALID_PUBLIC_KEY, MISSING_PERMISSION, NON_MATCHING_UID, NOT_MARKET_MANAGED
}
