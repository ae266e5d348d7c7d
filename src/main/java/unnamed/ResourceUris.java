package unnamed;

import android.content.ContentResolver;
import android.content.Context;

public final class ResourceUris {

    /** An android.resource URI through which the host reads a resource of this package. */
    public static String getResourceUri(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
    }
}
