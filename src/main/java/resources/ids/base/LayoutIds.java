/*
 * Holds a single layout resource ID as a compile-time constant.
 */
package resources.ids.base;

public final class LayoutIds {

    // Resource ID
    public static final int resourceId = 2131362601;
}
