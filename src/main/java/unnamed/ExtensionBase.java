package unnamed;

import android.content.ContentValues;

/**
 * What an extension tells the host about itself when it registers.
 */
public abstract class ExtensionBase {

    /** Version of the host's control and notification API that the extension uses. */
    protected final int apiVersion = 1;

    public abstract int getApiVersion();

    /** Whether a control of the extension can show on a display of this size. */
    public abstract boolean matchesDimensions(int width, int height);

    /** The values for the host's extensions table. */
    public abstract ContentValues toContentValues();

    public abstract int getNotificationApiVersion();

    public abstract int getSurfaceType();

    public abstract int getLayoutType();

    public abstract int getMinApiVersion();

    public abstract boolean isPrivate();
}
