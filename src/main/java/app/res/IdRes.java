package app.res;

import com.syteza.contacts.R;

/**
 * The library's view id resources, read under these names; each aliases the generated R.
 */
public final class IdRes {
}
