/*
 * Names animation resource ids for the keyboard and for screen transitions, each copied from the
 * generated R.anim.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * The library's animation resources, read under these names; each aliases the generated R.
 */
public final class KeyboardAnimRes {

    public static final int keyboardIn = R.anim.keyboard_in;
    public static final int keyboardOut = R.anim.keyboard_out;
    /**
     * showBar and hideBar reuse the keyboard in and out animations, so editing either anim file
     * changes both pairs.
     */
    public static final int showBar = R.anim.keyboard_in;
    public static final int hideBar = R.anim.keyboard_out;
    public static final int transition_enter = R.anim.transition_enter;
    public static final int transition_exit = R.anim.transition_exit;
}
