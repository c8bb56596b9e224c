package app.res;

import com.syteza.contacts.R;

/**
 * The library's style resources, read under these names; each aliases the generated R.
 */
public final class StyleRes {
    public static final int zui_ProgressBar = R.style.zui_ProgressBar;
    public static final int switchStyle = R.style.switchStyle;
}
