/*
 * Holds two fixed resource id literals instead of reading them from the generated R.
 */
package app.res;

/**
 * Two consecutive ids: keyboardSymbols equals keyboardLetterNumber plus one.
 */
public final class KeyboardXmlIds {

    public static final int keyboardLetterNumber = 2132148230;

    public static final int keyboardSymbols = 2132148231;
}
