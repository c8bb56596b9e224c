/*
 * A preference row holding an inline password field with an optional show/hide toggle, whose text
 * is stored under the preference key on each change. onCreateView inflates the custom layout and
 * gives the field its listeners once per view. onBindView fills in the hint, text and masking, and
 * sets up the toggle on every bind. onKeyEvent lets a D-pad move a highlight between the field and
 * the toggle, paints it from a state drawable, and activates the highlighted view with center,
 * space or enter. Tapping the field focuses it through a reflected input-method call and shows the
 * soft keyboard.
 */
package preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import zui.util.PreferenceHelper;
import zui.util.ReflectedClassWrapper;

public class PasswordPreference extends Preference
	implements View.OnClickListener {
	/**
	 * Kept to get the layout inflater in onCreateView.
	 */
	private Context context;
	/**
	 * Positive inflates the password layout. Zero or below uses the default row, and a negative
	 * value also skips field setup in onBindView.
	 */
	private int layoutId;
	private boolean toggleEnabled;
	/**
	 * Last known field text; the watcher keeps it current and onBindView writes it back into the
	 * field.
	 */
	private CharSequence text;
	private CharSequence hint;
	/**
	 * True shows the text plainly, with the hide icon on the toggle.
	 */
	private boolean passwordVisible;
	private Drawable showIcon;
	private Drawable hideIcon;
	private TextWatcher textWatcher;
	private EditText editText;
	private ImageView toggleView;
	private View view;
	private Drawable background;
	/**
	 * 0 means no highlight, 1 the field, 2 the toggle; onKeyEvent clamps it to 0..2.
	 */
	private int focusIndex;
	private PreferenceHelper helper;
	/**
	 * The state is set on this drawable, and its current child becomes the highlighted or plain
	 * background.
	 */
	private Drawable stateDrawable;

	@Override
	public void onClick(View v) {
		// Only the toggle and the field register this listener; a click on any other view does
		// nothing.
		if (v == toggleView) {
			passwordVisible = !passwordVisible;
			togglePasswordVisibility();
		} else if (v == editText) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				InputMethodManagerProxy proxy = new InputMethodManagerProxy();
				proxy.setRealObject(inputMethodManager);
				// The field is focused through the manager before showSoftInput, so the keyboard
				// request is made for a focused view.
				proxy.requestInputFocus(editText);
				inputMethodManager.showSoftInput(editText, 0, null);
			}
		}
	}

	/**
	 * The cursor end is read before the mask changes and put back afterwards, so toggling leaves
	 * the cursor in place. A negative end, meaning no cursor, is not restored.
	 */
	private void togglePasswordVisibility() {
		int selectionEnd = editText.getSelectionEnd();
		if (passwordVisible) {
			toggleView.setImageDrawable(hideIcon);
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			toggleView.setImageDrawable(showIcon);
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		editText.postInvalidate();
		if (selectionEnd >= 0) {
			editText.setSelection(selectionEnd);
		}
	}

	/**
	 * Each view gets the child that the state drawable picks for the given state set. The focused
	 * set selects the highlight, and window-focused alone selects the plain look. A null view is
	 * skipped.
	 */
	private void setFocusBackground(View view, boolean focus) {
		if (view != null) {
			if (focus) {
				stateDrawable.setState(new int[]{android.R.attr.state_window_focused,
						android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_accelerated});
			} else {
				stateDrawable.setState(new int[]{android.R.attr.state_window_focused});
			}
			view.setBackground(stateDrawable.getCurrent());
			view.invalidate();
		}
	}

	// 1 highlights the text field, 2 the visibility toggle, anything else neither.
	private void updateFocus(int focusIndex) {
		switch (focusIndex) {
			default:
				setFocusBackground(editText, false);
				setFocusBackground(toggleView, false);
				break;
			case 1:
				setFocusBackground(editText, true);
				setFocusBackground(toggleView, false);
				break;
			case 2:
				setFocusBackground(toggleView, true);
				setFocusBackground(editText, false);
				break;
		}
	}

	/**
	 * For example, from 0 a RIGHT gives 1 (the field), a second RIGHT gives 2 (the toggle), and a
	 * third stays at 2. LEFT from 0 stays at 0. UP or DOWN clears the highlight when focus leaves
	 * the row.
	 */
	public void onKeyEvent(KeyEvent event) {
		// Keys act on press and repeat only, not on release.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					focusIndex = 0;
					updateFocus(focusIndex);
					return;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					focusIndex--;
					if (focusIndex < 0) {
						focusIndex = 0;
					}
					updateFocus(focusIndex);
					return;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					focusIndex++;
					if (focusIndex > 2) {
						focusIndex = 2;
					}
					updateFocus(focusIndex);
					return;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
					// With nothing highlighted, the activation keys are ignored.
					switch (focusIndex) {
						case 1:
							// The field takes view focus first, then the tap path focuses it for
							// the input method and opens the keyboard.
							editText.requestFocus();
							onClick(editText);
							return;
						case 2:
							onClick(toggleView);
							return;
						default:
							return;
					}
			}
		}
	}

	public void setBackground(Drawable drawable) {
		background = drawable;
		if (drawable != null && view != null) {
			view.setBackground(background);
		}
	}

	@Override
	protected void onBindView(View view) {
		// Runs on every bind, so the field and toggle are looked up again in the view just bound.
		super.onBindView(view);
		// The list may bind a view another row created; the background goes to the view bound.
		this.view = view;
		// A negative layoutId skips the field, the toggle and the background below.
		if (layoutId < 0) {
			return;
		}
		editText = view.findViewById(IdRes.password_edit);
		if (editText != null) {
			editText.setHint(hint);
			editText.setText(text);
			// The text is plain when the toggle is disabled or set to visible, and masked
			// otherwise.
			if (!toggleEnabled || passwordVisible) {
				editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
		toggleView = view.findViewById(android.R.id.icon);
		// The toggle shows only when enabled and present in the layout: the hide icon while plain,
		// the show icon while masked.
		if (toggleView != null && toggleEnabled) {
			toggleView.setImageDrawable(passwordVisible ? hideIcon : showIcon);
			toggleView.setOnClickListener(this);
			toggleView.setVisibility(View.VISIBLE);
		} else if (toggleView != null) {
			toggleView.setVisibility(View.GONE);
		}
		if (background != null && this.view != null) {
			this.view.setBackground(background);
		}
	}

	private View.OnFocusChangeListener focusListener;

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Listeners are attached here once per created view; attaching them in onBindView would
		// add another text watcher on every bind.
		if (layoutId > 0) {
			LayoutInflater inflater =
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, parent, false);
			editText = view.findViewById(IdRes.password_edit);
			if (editText != null) {
				editText.setOnFocusChangeListener(focusListener);
				if (textWatcher != null) {
					editText.addTextChangedListener(textWatcher);
				}
				editText.setOnClickListener(this);
			}
			helper.applyPadding(view);
			return view;
		} else {
			view = super.onCreateView(parent);
			helper.applyPadding(view);
			return view;
		}
	}

	public PasswordPreference(Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public PasswordPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public PasswordPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);
	}

	public PasswordPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	// The field starts hidden behind the toggle; what is typed is kept for the next bind and stored
	// under the key.
	private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this.context = context;
		text = "";
		layoutId = LayoutRes.password_preference;
		toggleEnabled = true;
		showIcon = context.getDrawable(DrawableRes.password_show);
		hideIcon = context.getDrawable(DrawableRes.password_hide);
		stateDrawable = context.getDrawable(DrawableRes.password_field_background);
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Binding calls setText with the same text, which triggers this watcher; the
				// equality check stops that from writing the same string again.
				if (!TextUtils.equals(text, s)) {
					text = s.toString();
					persistString(s.toString());
				}
			}
		};
		helper = new PreferenceHelper(() -> notifyChanged());
		// The field's listeners, set in onCreateView, store under this key, so the list must not
		// hand this row to another preference.
		setRecycleEnabled(false);
		helper.readAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, this takes the stored string, or null if none was stored; otherwise it
		// takes defaultValue cast to CharSequence, which is null when no default is declared.
		text = restorePersistedValue ? getPersistedString(null) : (CharSequence) defaultValue;
	}

	// Calls the hidden InputMethodManager.focusIn(View) by reflection.
	private static class InputMethodManagerProxy
			extends ReflectedClassWrapper {
		/**
		 * One shared instance; every proxy's setRealObject and requestInputFocus act on it, so the
		 * manager set most recently applies to all proxies.
		 */
		private static InputMethodManagerProxy sInstance;

		static {
			sInstance = new InputMethodManagerProxy();
		}

		public InputMethodManagerProxy() {
			super("android.view.inputmethod.InputMethodManager");
		}

		@Override
		public void setRealObject(Object object) {
			sInstance.mRealObject = object;
		}

		/**
		 * Does nothing until a manager has been set.
		 */
		public void requestInputFocus(View view) {
			if (sInstance.mRealObject != null) {
				sInstance.invokeInstanceMethod("focusIn",
						new Class<?>[]{View.class}, null, view);
			}
		}
	}
}
