package app.res;

/**
 * Two consecutive ids: secondDimenId equals firstDimenId plus one.
 */
public final class DimenIds {

    public static final int firstDimenId = 2132148230;

    public static final int secondDimenId = 2132148231;
}
