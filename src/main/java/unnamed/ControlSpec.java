/*
 * Holds one display's size; matches is true only when both width and height are equal, so 128x128
 * never matches 128x36.
 */
package unnamed;

/**
 * One display of a host device.
 */
public final class ControlSpec {

    public final int width;
    public final int height;

    ControlSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean matches(int width, int height) {
        return this.width == width && this.height == height;
    }
}
