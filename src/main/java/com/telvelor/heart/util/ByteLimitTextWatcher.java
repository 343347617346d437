/*
 * Wraps another TextWatcher and, after each insertion, trims the inserted characters from their
 * end until the field's UTF-8 size is below maxBytes. It writes the trimmed text back into the
 * EditText, and all three callbacks are then passed on to the delegate, if there is one.
 */
package com.telvelor.heart.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class ByteLimitTextWatcher implements TextWatcher {

	private int maxBytes;

	private EditText editText;

	private TextWatcher delegate;

	public ByteLimitTextWatcher(EditText editText, TextWatcher textWatcher,
			int maxBytes) {
		super();
		this.editText = editText;
		this.delegate = textWatcher;
		// Negative limits become 0, and a limit of 0 turns trimming off.
		this.maxBytes = maxBytes > 0 ? maxBytes : 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (delegate != null) {
			delegate.afterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (delegate != null) {
			delegate.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			if (count > 0) {
				try {
					if (maxBytes > 0) {
						// Drop inserted characters from the end until the text is below the byte limit
						int i = count;
						String input;
						while (true) {
							input = s.toString().substring(0, start + i)
									+ s.toString().substring(start + count);
							// The loop keeps the text strictly under maxBytes. Example: limit 10,
							// text "abcdefgh" and "xyz" inserted at start 8: 11 and then 10 bytes
							// fail, at i 1 the 9 bytes pass, so "abcdefghx" is set with the caret
							// at 9.
							if (input.getBytes("utf-8").length < maxBytes || i-- <= 0) {
								break;
							}
						}
						if (!input.equals(s.toString())) {
							editText.setText(input);
							editText.setSelection(i + start);
						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (delegate != null) {
			delegate.onTextChanged(s, start, before, count);
		}
	}

}
