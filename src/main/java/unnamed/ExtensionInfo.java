/*
 * Builds the registration record for a sound-meter extension: the configuration activity, display
 * strings, a fixed key, icon URIs, the API version and the package name. It also tells which
 * screen sizes the extension can draw for. matchesDimensions compares a requested size with the
 * control sizes reported by the SmartWatch, SmartWatch 2 and headset widgets. Each version getter
 * returns the same inherited apiVersion.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import eir.soundmeter.MyPreferenceActivity;
import eir.soundmeter.R;

public final class ExtensionInfo extends ExtensionBase {

    final Context context;

    /**
     * A null context is rejected here, because every other method reads resources or the package
     * name through it.
     */
    public ExtensionInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;
    }

    @Override
    public final int getApiVersion() {
        return apiVersion;
    }

    @Override
    public final boolean matchesDimensions(int width, int height) {
        // Width and height must both match the same widget's pair. For example, a width from one
        // widget and a height from another gives false, unless that mix also equals some other
        // widget's full pair.
        return (width == SmartWatchWidget.getControlWidth(context) &&
               height == SmartWatchWidget.getControlHeight(context)) ||
               (width == SmartWatch2Widget.getControlWidth(context) &&
               height == SmartWatch2Widget.getControlHeight(context)) ||
               (width == HeadsetWidget.getControlWidth(context) &&
               height == HeadsetWidget.getControlHeight(context));
    }

    @Override
    public final ContentValues toContentValues() {

        final ContentValues values = new ContentValues();
        values.put("configurationActivity", MyPreferenceActivity.class.getName());
        values.put("configurationText", context.getString(R.string.extension_preferences));
        values.put("name", context.getString(R.string.extension_name));
        values.put("extension_key", "eir.soundmeter.key");

        // The same drawable backs both the large icon and the extension icon keys.
        values.put("iconLargeUri", ResourceUris.getResourceUri(context, R.drawable.icon));
        values.put("extensionIconUri", ResourceUris.getResourceUri(context, R.drawable.icon));
        values.put("extensionIconUriBlackWhite", ResourceUris.getResourceUri(context, R.drawable.bw));
        values.put("extension48PxIconUri", ResourceUris.getResourceUri(context, R.drawable.icon48));

        // The value matches getNotificationApiVersion and getMinApiVersion, since all three read
        // apiVersion.
        values.put("notificationApiVersion", apiVersion);
        values.put("packageName", context.getPackageName());

        return values;
    }

    @Override
    public final int getNotificationApiVersion() {
        return apiVersion;
    }

    @Override
    public final int getSurfaceType() {
        return 1;
    }

    @Override
    public final int getLayoutType() {
        return 2;
    }

    @Override
    public final int getMinApiVersion() {
        return apiVersion;
    }

    @Override
    public final boolean isPrivate() {
        return false;
    }
}
