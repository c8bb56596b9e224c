/*
 * Keyboard view whose setKeyboard takes a ZuiKeyboard, hands it to the platform view and keeps its
 * own typed reference.
 */
package zui.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class ZuiKeyboardView extends KeyboardView {

    private static final boolean DEBUG = false;

    private ZuiKeyboard mZuiKeyboard;

    public ZuiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
    }

    public void setKeyboard(ZuiKeyboard keyboard) {
        super.setKeyboard(keyboard);
        mZuiKeyboard = keyboard;
    }
}
