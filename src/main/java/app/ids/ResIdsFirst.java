/*
 * Holds one int constant, assigned once in a static initializer block.
 */
package app.ids;

public final class ResIdsFirst {
    public static final int id;

    static {
        id = 2130968962;
    }
}
