/*
 * Holds a single style resource ID as a compile-time constant.
 */
package resources.ids.style;

public final class StyleIds {

    // Resource ID
    public static final int styleId = 2131362604;
}
