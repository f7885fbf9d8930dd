/*
 * Holds one fixed integer view identifier, assigned once in a static initializer.
 */
package app.resources;

public final class ResourceIds {

    public static final int contentViewId;

    static {
        contentViewId = 2131299465;
    }
}
