/*
 * Receives the result of a license check and switches the shared widget between data display and
 * the other mode. allow sets the widget's useDataDisplay flag to true and dontAllow sets it to
 * false. applicationError also sets it to true, whatever the error. Each callback then calls
 * showStartData on the widget.
 */
package unnamed;

final class LicenseResultHandler implements LicenseCallback {
    /**
     * The widget is shared with its control, and the callbacks write its useDataDisplay field
     * directly.
     */
    final SoundMeterControl widget;

    private LicenseResultHandler(SoundMeterControl widget) {
        this.widget = widget;
    }

    // Entry point used by the control to create the handler.
    LicenseResultHandler(SoundMeterControl widget, byte unused) {
        this(widget);
    }

    @Override
    public final void allow() {
        // The flag is set before showStartData, so that call runs with the new mode already in
        // place.
        widget.useDataDisplay = true;
        widget.showStartData();
    }

    @Override
    public final void dontAllow() {
        widget.useDataDisplay = false;
        widget.showStartData();
    }

    @Override
    public final void applicationError(LicenseResponse error) {
        // A check error is handled like a granted license for display purposes.
        widget.useDataDisplay = true;

        if (error == null) {
            new StringBuilder(String.valueOf("error: ")).append("null").toString();
        } else if (error == LicenseResponse.CHECK_IN_PROGRESS) {
            new StringBuilder(String.valueOf("error: ")).append("check in progress").toString();
        } else if (error == LicenseResponse.INVALID_PACKAGE_NAME) {
            new StringBuilder(String.valueOf("error: ")).append("invalid package name").toString();
        } else if (error == LicenseResponse.INVALID_PUBLIC_KEY) {
            new StringBuilder(String.valueOf("error: ")).append("invalid public key").toString();
        } else if (error == LicenseResponse.MISSING_PERMISSION) {
            new StringBuilder(String.valueOf("error: ")).append("missing permission").toString();
        } else if (error == LicenseResponse.NON_MATCHING_UID) {
            new StringBuilder(String.valueOf("error: ")).append("not matching uid").toString();
        } else if (error == LicenseResponse.NOT_MARKET_MANAGED) {
            new StringBuilder(String.valueOf("error: ")).append("not market managed").toString();
        } else {
            new StringBuilder(String.valueOf("error: ")).append("what?!").toString();
        }

        widget.showStartData();
    }
}
