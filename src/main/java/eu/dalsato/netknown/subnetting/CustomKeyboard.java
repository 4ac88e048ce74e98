/*
 * Drives a KeyboardView in the host layout that edits whichever EditText holds window focus. The
 * constructor loads the key layout and attaches the action listener. registerEditText then makes a
 * field keep the system keyboard closed, show this one on focus or click, and hide it when focus
 * leaves. Each key is applied at the cursor: the cancel code hides the view, the delete code
 * removes the character before the cursor, and any other code is inserted as the character with
 * that value.
 */
package eu.dalsato.netknown.subnetting;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The app's own keyboard (digits, dot, delete, hide) in a KeyboardView of the activity's layout.
 * Registered fields type through it; the system keyboard stays closed for them.
 */
public class CustomKeyboard {
	private Activity mHostActivity;
	private KeyboardView mKeyboardView;

	private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideCustomKeyboard();
				return;
			}
			// A key press with no focused EditText is dropped, apart from cancel, which is handled
			// above.
			View focus = mHostActivity.getWindow().getCurrentFocus();
			if (!(focus instanceof EditText)) {
				return;
			}
			EditText edittext = (EditText) focus;
			Editable editable = edittext.getText();
			// getSelectionStart returns -1 when the field has no cursor, so the position is
			// clamped to 0. With the cursor at 5, delete removes index 4 and a typed key lands at
			// index 5.
			int start = Math.max(edittext.getSelectionStart(), 0);
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		mHostActivity = host;
		mKeyboardView = (KeyboardView) host.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(host, layoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
	}

	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	public void showCustomKeyboard(View v) {
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
		// Without a view there is no window token, so the system keyboard is left as it is.
		if (v != null) {
			((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void hideCustomKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}

	public void registerEditText(int resid) {
		registerEditText((EditText) mHostActivity.findViewById(resid));
	}

	public void registerEditText(EditText edittext) {
		edittext.setShowSoftInputOnFocus(false);
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showCustomKeyboard(v);
				} else {
					hideCustomKeyboard();
				}
			}
		});
		edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});
	}
}
