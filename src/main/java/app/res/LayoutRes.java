package app.res;

import com.syteza.contacts.R;

/**
 * The library's layout resources, read under these names; each aliases the generated R.
 */
public final class LayoutRes {
    public static final int slide_view = R.layout.slide_view;
}
