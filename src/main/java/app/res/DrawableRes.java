package app.res;

import com.syteza.contacts.R;

/**
 * The library's drawable resources, read under these names; each aliases the generated R.
 */
public final class DrawableRes {
    public static final int zui_progress_indeterminate_horizontal = R.drawable.zui_progress_indeterminate_horizontal;
    public static final int zui_progress_thumb_white = R.drawable.zui_progress_thumb_white;
    public static final int thumb = R.drawable.thumb;
}
