/*
 * Names integer resource ids for animation durations, a line limit and an item count. The fields
 * hold resource ids, not the values, so the numbers must be read through Resources.getInteger.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's integer resources, read under these names; each aliases the generated R.
 */
public final class IntegerRes {
    public static final int bounce_anim_rush_duration = R.integer.bounce_anim_rush_duration;
    public static final int bounce_anim_back_duration = R.integer.bounce_anim_back_duration;
    public static final int messageMaxLines = R.integer.messageMaxLines;
    public static final int header_back_anim_duration = R.integer.header_back_anim_duration;
    public static final int maxItemCount = R.integer.maxItemCount;
}
