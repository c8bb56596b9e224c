/*
 * Names four array resource ids in this package. Each field holds the same int as its R field, so
 * both names resolve the same resource.
 */
package res;

import com.syteza.contacts.R;

/**
 * The app's array resources, read under these names; each aliases the generated R.
 */
public final class ArrayRes {
    public static final int alphabetic_indexbar_alphabets_landscape = R.array.alphabetic_indexbar_alphabets_landscape;
    public static final int alphabetic_indexbar_alphabets_portrait = R.array.alphabetic_indexbar_alphabets_portrait;
    public static final int weekdays = R.array.weekdays;
    public static final int months = R.array.months;
}
