/*
 * Names the SecondaryPositioningBarView styleable array, copied from R.styleable, for reading that
 * view's XML attributes.
 */
package com.android.contacts;

import com.syteza.contacts.R;

/**
 * The contacts app's styleable arrays, read under these names; each aliases the generated R.
 */
public final class StyleableIds {
    public static final int[] SecondaryPositioningBarView = R.styleable.SecondaryPositioningBarView;
}
