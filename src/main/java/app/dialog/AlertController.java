/*
 * Builds and drives a dialog's window from settings gathered beforehand. A builder fills
 * AlertParams, whose apply pushes the title, message, buttons, list and custom view into the
 * controller. onContentReady then inflates the chosen layout and finds its panels, and setupViews
 * fills them: buttons, then content, then the list, then the window background. Button clicks
 * become messages on a main-thread Handler, so each listener runs from the queue and a queued
 * dismiss follows it. onShown and onStopped pair up to watch for orientation changes while the
 * dialog is visible.
 */
package app.dialog;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The body of the library's dialogs: a title bar, a content panel that subclasses fill, a list, a
 * custom view and up to three buttons, laid out from one window layout that the subclass picks.
 * The layout may hold a title bar ({@link IdRes#titleTemplate} with android:id/title and
 * android:id/icon), a content panel ({@link IdRes#contentId}), a list panel (android:id/custom),
 * and a button panel ({@link IdRes#listContainerId} with android:id/button1..3); each is optional.
 */
public class AlertController {

    /**
     * Positive, so it cannot clash with the BUTTON_* values, which are negative (-1, -2, -3) and
     * share the same switch in handler.
     */
    private static final int MSG_DISMISS_DIALOG = 1;

    protected final Context context;
    protected final DialogInterface dialog;
    protected final Window window;
    /**
     * Not final: onContentReady swaps it for one over a themed context when themeRes is set, so
     * inflation has to happen there and not earlier.
     */
    protected LayoutInflater mInflater;
    /**
     * Runs button and list clicks after the touch that caused them: a message whose what is a
     * DialogInterface.BUTTON_* value calls its obj, an OnClickListener, for that button.
     */
    protected final Handler handler;

    /** The window layout; subclasses pick theirs in their constructor. */
    protected int dialogLayoutRes = LayoutRes.defaultDialogLayout;
    /** Layout of a plain list item, with an android:id/text1 TextView. */
    protected int listItemLayout = android.R.layout.simple_list_item_1;
    /** A theme laid over the views inflated for the dialog; 0 for none. */
    protected int themeRes;
    /**
     * Applied only in onSetupWindow and only when non-null; otherwise the window keeps the
     * background its theme gives.
     */
    protected Drawable backgroundDrawable;
    /**
     * Turning this off hides the title bar even with a title set, but a custom title view still
     * shows, because setupMessageView checks for that first.
     */
    protected boolean showTitle = true;

    protected CharSequence title;
    /** The dialog's message, as the content shows it. */
    protected CharSequence titleText;
    protected CharSequence message;
    /** Text appearances for the title and message texts; 0 keeps the layout's. */
    protected int titleStyle;
    protected int messageStyle;
    /**
     * When set, it replaces everything inside the title bar; the title text and icon are then
     * ignored.
     */
    private View customTitleView;
    private Drawable titleIcon;
    /**
     * A non-zero resource id wins over titleIcon; with neither, the icon view is hidden.
     */
    private int titleIconId;
    /**
     * Read by applyTextStyle each time the title is set up, so a change shows only at the next
     * setupViews or setTitle.
     */
    private boolean enableCustomizedLineFeed;
    /**
     * Honoured only when the button panel is a LinearLayout.
     */
    private boolean buttonsVerticalAligned;
    private boolean hideButtonPanelDivider;

    /**
     * Null until onContentReady; until then getButton returns null and the key handlers return
     * false.
     */
    protected View rootView;
    protected View titleBar;
    protected TextView titleView;
    protected TextView messageView;
    protected View contentView;
    protected View customPanel;
    /** The custom view set with setView; the content panel holds it. */
    protected View customContent;
    protected ListView listView;
    protected ListAdapter adapter;

    private CharSequence positiveButtonText;
    protected CharSequence negativeButtonText;
    private CharSequence neutralButtonText;
    /**
     * Built by setButton with handler as target; null when a button has neither a listener nor a
     * message, and a click then only dismisses.
     */
    private Message positiveMessage;
    private Message negativeMessage;
    private Message neutralMessage;
    /**
     * Kept for the negative button only, next to its message; the other buttons hold their
     * listener only inside their message.
     */
    protected DialogInterface.OnClickListener negativeListener;
    /** One bit per shown button: 1 positive, 2 negative, 4 neutral. */
    protected int hasButtons;

    /**
     * shownOrientation holds the orientation read in onShown; orientationWatched records whether
     * orientationCallbacks is currently registered.
     */
    private boolean cancelableOnOrientation;
    private int shownOrientation;
    private boolean orientationWatched;

    /**
     * Registered on the context by onShown and removed by onStopped, so it is live only while
     * orientationWatched is true.
     */
    private final ComponentCallbacks orientationCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // A configuration change that keeps the orientation, such as a new font scale, leaves
            // the dialog up; only a change from the value taken at onShown cancels it.
            if (newConfig.orientation != shownOrientation) {
                dialog.cancel();
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    private final View.OnClickListener buttonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v.getId() == android.R.id.button1) {
                m = positiveMessage;
            } else if (v.getId() == android.R.id.button2) {
                m = negativeMessage;
            } else if (v.getId() == android.R.id.button3) {
                m = neutralMessage;
            }
            // A copy is sent so the button can be pressed again; the dialog is dismissed after
            // the listener has run.
            if (m != null) {
                Message.obtain(m).sendToTarget();
            }
            // Sent on every click, with or without a listener, so any shown button closes the
            // dialog.
            handler.obtainMessage(MSG_DISMISS_DIALOG).sendToTarget();
        }
    };

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        mInflater = LayoutInflater.from(context);
        // Bound to the main looper whatever thread builds the controller, so listeners and the
        // dismiss always run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // BUTTON_* messages come from setButton, which stores the listener as obj; any
                // other what is ignored.
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(AlertController.this.dialog, msg.what);
                        break;
                    case MSG_DISMISS_DIALOG:
                        AlertController.this.dialog.dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Installs the window layout; the views are filled in setupViews.
     */
    public void onContentReady() {
        if (themeRes != 0) {
            mInflater = LayoutInflater.from(new ContextThemeWrapper(context, themeRes));
        }
        // Inflated with no parent; setContentView then gives the root the window's own layout
        // params.
        rootView = mInflater.inflate(dialogLayoutRes, null);
        window.setContentView(rootView);
        // Any of these may be absent and come back null; later steps test them with instanceof or
        // null checks and skip what is missing.
        titleBar = rootView.findViewById(IdRes.titleTemplate);
        titleView = (TextView) rootView.findViewById(android.R.id.title);
        messageView = (TextView) rootView.findViewById(android.R.id.message);
        contentView = rootView.findViewById(IdRes.contentId);
        customPanel = rootView.findViewById(android.R.id.custom);
    }

    /**
     * Must follow onContentReady, since every step here works on the views it found.
     */
    public void setupViews() {
        if (titleBar instanceof ViewGroup) {
            setupMessageView((ViewGroup) titleBar);
        }
        // Before the content goes in, so buttons that a custom view brings along stay its own.
        setupButtons();
        setupContentView();
        if (customPanel instanceof ViewGroup) {
            // listView exists only when AlertParams built one; without it the custom panel is
            // hidden.
            if (listView != null) {
                // Keeps an adapter already on the view; only a view left without one gets the
                // stored adapter.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
                // Start and end padding come from the overridable getters, 0 here; top and bottom
                // keep the list's own.
                listView.setPaddingRelative(getItemPaddingStart(), listView.getPaddingTop(),
                        getItemPaddingEnd(), listView.getPaddingBottom());
                ((ViewGroup) customPanel).addView(listView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                customPanel.setVisibility(View.VISIBLE);
            } else {
                customPanel.setVisibility(View.GONE);
            }
        }
        // The root is cast without a check, so the layout's root must be a ViewGroup.
        onSetupWindow((ViewGroup) rootView);
    }

    /**
     * Sets up the title bar: the title text and its icon, or the custom title view in their place.
     * With no title, or when the title is turned off, the bar is hidden.
     */
    protected void setupMessageView(ViewGroup viewContainer) {
        // removeAllViews runs first, so calling this again, as setTitle does, does not stack
        // copies of the custom view.
        if (customTitleView != null) {
            viewContainer.removeAllViews();
            viewContainer.addView(customTitleView);
            viewContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (!showTitle || TextUtils.isEmpty(title)) {
            viewContainer.setVisibility(View.GONE);
            return;
        }
        viewContainer.setVisibility(View.VISIBLE);
        TextView text = (TextView) viewContainer.findViewById(android.R.id.title);
        if (text != null) {
            setupText(text, title, titleStyle);
            setupTitle(text);
        }
        ImageView icon = (ImageView) viewContainer.findViewById(android.R.id.icon);
        if (icon != null) {
            if (titleIconId != 0) {
                icon.setImageResource(titleIconId);
            } else if (titleIcon != null) {
                icon.setImageDrawable(titleIcon);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    public void setupContentView() {
        // Does nothing when the layout has no content panel, and the custom view is then never
        // shown.
        if (contentView instanceof ViewGroup) {
            onSetupContent((ViewGroup) contentView);
        }
    }

    /**
     * Fills the content panel; here with the custom view. Subclasses put their own content in.
     */
    protected void onSetupContent(ViewGroup contentParent) {
        // If the view carries no layout params, the content panel's defaults apply.
        if (customContent != null) {
            contentParent.addView(customContent);
        }
    }

    protected void onSetupWindow(ViewGroup parent) {
        if (backgroundDrawable != null) {
            window.setBackgroundDrawable(backgroundDrawable);
        }
    }

    private void setupButtons() {
        // Each call returns its bit or 0: positive and neutral shown gives 1 | 4 = 5, and a total
        // of 0 hides the panel and the divider.
        hasButtons = setupButton(android.R.id.button1, positiveButtonText, 1)
                | setupButton(android.R.id.button2, negativeButtonText, 2)
                | setupButton(android.R.id.button3, neutralButtonText, 4);
        View panel = rootView.findViewById(IdRes.listContainerId);
        if (panel != null) {
            panel.setVisibility(hasButtons != 0 ? View.VISIBLE : View.GONE);
            if (buttonsVerticalAligned && panel instanceof LinearLayout) {
                ((LinearLayout) panel).setOrientation(LinearLayout.VERTICAL);
            }
        }
        View divider = rootView.findViewById(IdRes.buttonPanelDivider);
        if (divider != null) {
            divider.setVisibility(hasButtons != 0 && !hideButtonPanelDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns 0 when the layout lacks the button or the text is null or empty; an empty text also
     * hides the button, so a button never shows without text.
     */
    private int setupButton(int id, CharSequence text, int bit) {
        Button button = (Button) rootView.findViewById(id);
        if (button == null) {
            return 0;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return 0;
        }
        button.setText(text);
        button.setOnClickListener(buttonHandler);
        button.setVisibility(View.VISIBLE);
        return bit;
    }

    protected void setupText(TextView textView, CharSequence text, int style) {
        if (style != 0) {
            textView.setTextAppearance(style);
        }
        textView.setText(text);
    }

    /**
     * setMessage goes through this hook, so a subclass can restyle or redirect the message.
     */
    protected void updateMessageView(TextView textView, CharSequence text, int style) {
        setupText(textView, text, style);
    }

    /**
     * A text shown as the dialog's lead line takes the dialog's line-feed setting.
     */
    protected void setupTitle(TextView textView) {
        applyTextStyle(textView);
    }

    /**
     * With the customized line feed, lines break at the caller's line feeds and between words as
     * they come, with no rebalancing and no hyphens.
     */
    protected void applyTextStyle(TextView textView) {
        if (enableCustomizedLineFeed) {
            textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            textView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
    }

    /**
     * Both key directions get the same scroll handling; a false result leaves the event unhandled
     * for the caller.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return executeScrollKey(event);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return executeScrollKey(event);
    }

    /**
     * Arrow and page keys scroll the content's scroll view, when there is one.
     */
    private boolean executeScrollKey(KeyEvent event) {
        // rootView is null before onContentReady, and then nothing scrolls.
        View scrollView = rootView == null ? null : rootView.findViewById(IdRes.scrollViewId);
        return scrollView instanceof ScrollView && ((ScrollView) scrollView).executeKeyEvent(event);
    }

    public void onShown() {
        // Called again while already watching, this does nothing, so the callbacks are never
        // registered twice.
        if (cancelableOnOrientation && !orientationWatched) {
            shownOrientation = context.getResources().getConfiguration().orientation;
            context.registerComponentCallbacks(orientationCallbacks);
            orientationWatched = true;
        }
    }

    public void onStopped() {
        // Checks orientationWatched, not cancelableOnOrientation, so the callbacks are removed
        // even if the setting was turned off while the dialog was shown.
        if (orientationWatched) {
            context.unregisterComponentCallbacks(orientationCallbacks);
            orientationWatched = false;
        }
    }

    /**
     * When true, a shown dialog is cancelled as soon as the screen orientation changes.
     */
    public void setCancelableOnOrientation(boolean cancelable) {
        cancelableOnOrientation = cancelable;
    }

    public void setButtonsVerticalAligned(boolean verticalAligned) {
        buttonsVerticalAligned = verticalAligned;
    }

    /**
     * Sets a button's text and what a click does: the listener, or else the message. Call before
     * the dialog is shown.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // A caller's message wins over the listener; with a listener alone, a message is built
        // whose what is whichButton and whose obj is the listener.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeMessage = msg;
                negativeListener = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralMessage = msg;
                break;
            default:
                // Unlike getButton, which returns null for an unknown id, this rejects it.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public Button getButton(int whichButton) {
        // Buttons are looked up in the inflated layout, so none exist before onContentReady.
        if (rootView == null) {
            return null;
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return (Button) rootView.findViewById(android.R.id.button1);
            case DialogInterface.BUTTON_NEGATIVE:
                return (Button) rootView.findViewById(android.R.id.button2);
            case DialogInterface.BUTTON_NEUTRAL:
                return (Button) rootView.findViewById(android.R.id.button3);
            default:
                return null;
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onContentReady this only stores the title and setupViews shows it later;
        // afterwards the bar updates at once.
        if (titleBar instanceof ViewGroup) {
            setupMessageView((ViewGroup) titleBar);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // message and titleText always change together; the view updates only once onContentReady
        // has found a message view.
        titleText = message;
        if (messageView != null) {
            updateMessageView(messageView, message, messageStyle);
        }
    }

    public void setView(View view) {
        // Only stored; onSetupContent adds it, so it must be set before setupViews to appear.
        customContent = view;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The tallest the window may be; 0 or less means no cap.
     */
    public int getPopupHeight() {
        return 0;
    }

    /**
     * The size limits the dialog keeps to: here the screen's own height and width.
     */
    public int getMinHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getMinWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Start and end padding of the list.
     */
    public int getItemPaddingStart() {
        return 0;
    }

    public int getItemPaddingEnd() {
        return 0;
    }

    /**
     * What a builder collects before the dialog exists; apply hands it to the controller.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public Context parentContext;
        public boolean cancelable;
        public boolean forceInverseBackground;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public CharSequence title;
        public View customTitleView;
        public Drawable titleIcon;
        public int titleIconId;
        public CharSequence dialogMessage;
        public View view;
        public int viewLayoutResId;

        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean buttonsVerticalAligned;
        public boolean hideButtonPanelDivider;
        public boolean enableCustomizedLineFeed;

        public CharSequence[] items;
        public CharSequence[] listItems;
        public ListAdapter adapter;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public DialogInterface.OnClickListener onClickListener;
        /** When set, list clicks go here instead of onClickListener. */
        public DialogInterface.OnClickListener menuClickListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public boolean showAsMenuPopup;
        public boolean isSingleChoice;
        public boolean isMultiChoice;
        public int checkedItem = -1;
        public boolean[] checkedItems;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;

        public AlertParams(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void apply(AlertController dialog) {
            // customTitleView and title pass on only when set, but titleIcon and titleIconId are
            // copied as they are, so null and 0 overwrite an icon the controller already had.
            if (customTitleView != null) {
                dialog.customTitleView = customTitleView;
            }
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.titleIcon = titleIcon;
            dialog.titleIconId = titleIconId;
            // Set directly: DialogController's setMessage sets its input error instead.
            if (dialogMessage != null) {
                dialog.message = dialogMessage;
                dialog.titleText = dialogMessage;
            }
            // A button is added only when its text is non-null; its listener may be null, which
            // gives a button that only dismisses.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            dialog.buttonsVerticalAligned = buttonsVerticalAligned;
            dialog.hideButtonPanelDivider = hideButtonPanelDivider;
            dialog.enableCustomizedLineFeed = enableCustomizedLineFeed;
            // The list is built at once, so it can be measured before the dialog is first shown.
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }
            // A view object wins over a layout id; the layout is inflated here with no parent.
            if (view != null) {
                dialog.setView(view);
            } else if (viewLayoutResId != 0) {
                dialog.setView(inflater.inflate(viewLayoutResId, null));
            }
        }

        private void createListView(final AlertController dialog) {
            // Built on the params' context, not the controller's, so a theme applied in
            // onContentReady does not reach it.
            final ListView listView = new ListView(context);
            // A caller's adapter is used as it is, and the choice-mode layouts below then do not
            // apply.
            ListAdapter listAdapter = adapter;
            if (listAdapter == null) {
                // Multi-choice wins over single-choice if both flags are set; the plain case uses
                // the controller's listItemLayout.
                int layout = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                        : isSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : dialog.listItemLayout;
                // A cursor wins over items, and its labelColumn fills android:id/text1 in each
                // row.
                if (cursor != null) {
                    listAdapter = new SimpleCursorAdapter(context, layout, cursor,
                            new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
                } else {
                    listAdapter = new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
                }
            }
            listView.setAdapter(listAdapter);

            if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Check states come from the cursor's isCheckedColumn when both are set, otherwise
                // from checkedItems by position.
                if (cursor != null && isCheckedColumn != null) {
                    // Throws IllegalArgumentException if the cursor lacks that column.
                    int column = cursor.getColumnIndexOrThrow(isCheckedColumn);
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        // Only a stored 1 counts as checked; 0, 2 or any other value leaves the
                        // row unchecked. The loop leaves the cursor past its last row.
                        listView.setItemChecked(cursor.getPosition(), cursor.getInt(column) == 1);
                    }
                } else if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length; i++) {
                        listView.setItemChecked(i, checkedItems[i]);
                    }
                }
            } else if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // The default -1 checks nothing.
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                }
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A check box click reports the new state and keeps the dialog open; so does a
                    // single-choice click. Any other click closes the dialog after its listener.
                    if (isMultiChoice) {
                        if (onCheckboxClickListener != null) {
                            onCheckboxClickListener.onClick(dialog.dialog, position, listView.isItemChecked(position));
                        }
                        return;
                    }
                    DialogInterface.OnClickListener listener =
                            menuClickListener != null ? menuClickListener : onClickListener;
                    if (listener != null) {
                        listener.onClick(dialog.dialog, position);
                    }
                    if (!isSingleChoice) {
                        dialog.dialog.dismiss();
                    }
                }
            });
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            // Stored on the controller; the list joins the layout only when setupViews runs.
            dialog.listView = listView;
            dialog.adapter = listAdapter;
        }
    }
}
