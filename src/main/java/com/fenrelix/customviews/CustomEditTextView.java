/*
 * Builds a horizontal row of single-line, masked EditText fields, one character each by default,
 * and moves focus along the row as the user types or deletes. The attribute-set constructor reads
 * the count, sizes, background, text color and max length from styled attributes, then creates
 * every field and registers this view as each field's TextWatcher and OnKeyListener. Each field's
 * id equals its index, which is also its map key and its child position, so
 * setNextFocusableEditText can step to getChildAt(id ± 1). When the last field gets text, the
 * listener set through setOnCustomEditTextListener receives the whole row's text from getText().
 */
package com.fenrelix.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrelix.R;
import com.fenrelix.utils.AsteriskPasswordTransformationMethod;

import java.util.HashMap;

public class CustomEditTextView extends LinearLayout implements
		TextWatcher, View.OnKeyListener {

	/**
	 * Fields keyed by index 0..n-1; getText and clearText read them in key order, so the key must
	 * match the id set in initView.
	 */
	private HashMap<Integer, EditText> mEditTextViewList;

	private OnCustomEditTextListener mOnCustomEditTextListener;
	private Context mContext;
	private int mPaddingDimensionPixels;
	private int mMarginDimensionPixels;
	private int mImageResourceId;
	private ColorStateList mTextColor;

	private int mHeight;
	private int mWidth;

	/**
	 * Per-field character limit, applied through a LengthFilter; it defaults to 1 when the
	 * attribute is absent.
	 */
	private int mMaxLength;

	/**
	 * Set the listener that is notified when the last field is reached.
	 * 
	 * @param onCustomEditTextListener
	 */
	public void setOnCustomEditTextListener(OnCustomEditTextListener onCustomEditTextListener) {
		this.mOnCustomEditTextListener = onCustomEditTextListener;
	}

	public CustomEditTextView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 
	 * Reads the field count, padding, margin, background, text color,
	 * width, height and max length from the layout attributes and creates
	 * the fields.
	 * 
	 * @param context
	 * @param attrs
	 */

	public CustomEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mEditTextViewList = new HashMap<Integer, EditText>();

		Resources.Theme theme = context.getTheme();
		TypedArray typedArray = theme.obtainStyledAttributes(attrs,
				R.styleable.CustomEditTextView, 0, 0);

		try {
			// Zero or a missing attribute creates no fields and leaves the map empty.
			int numberOfFields = typedArray.getInteger(R.styleable.CustomEditTextView_numberOfFields, 0);
			mPaddingDimensionPixels = typedArray
					.getDimensionPixelSize(R.styleable.CustomEditTextView_fieldPadding, 0);
			mMarginDimensionPixels = typedArray
					.getDimensionPixelSize(R.styleable.CustomEditTextView_fieldMargin, 0);
			mImageResourceId = typedArray
					.getResourceId(R.styleable.CustomEditTextView_fieldBackground, 0);

			mTextColor = typedArray.getColorStateList(R.styleable.CustomEditTextView_fieldTextColor);

			mWidth = typedArray
					.getDimensionPixelSize(R.styleable.CustomEditTextView_fieldWidth, 0);

			mHeight = typedArray.getDimensionPixelSize(R.styleable.CustomEditTextView_fieldHeight, 0);

			mMaxLength = typedArray
					.getDimensionPixelSize(R.styleable.CustomEditTextView_fieldMaxLength, 1);

			if (numberOfFields > 0) {
				initView(context, numberOfFields, attrs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The TypedArray is recycled even when reading an attribute throws.
			typedArray.recycle();
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an insertion moves focus forward; clearing a field (length 0) leaves focus where it
		// is.
		if (s.length() > 0) {
			setNextFocusableEditText(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Reacts on key-down only, so one press steps back once rather than twice. Returning false
		// lets the field still handle the key, so delete also removes its character.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_DEL) {
				setNextFocusableEditText(true);
			}
		}
		return false;
	}



	/**
	 * Initialize the EditText Dynamically.
	 * 
	 * @param context
	 * @param numberOfTextFields
	 * @param attributeSet
	 */
	private void initView(Context context, int numberOfTextFields,
			AttributeSet attributeSet) {
		for (int count = 0; count < numberOfTextFields; count++) {
			EditText editText = new EditText(context, attributeSet);
			editText.setPadding(mPaddingDimensionPixels,
					mPaddingDimensionPixels, mPaddingDimensionPixels,
					mPaddingDimensionPixels);

			LayoutParams layoutParams = new LayoutParams(mWidth,
					mHeight);

			layoutParams.setMargins(mMarginDimensionPixels,
					mMarginDimensionPixels, mMarginDimensionPixels,
					mMarginDimensionPixels);
			if (count > 0 && (count % 2) == 1) {
				layoutParams.setMargins(mMarginDimensionPixels,
						mMarginDimensionPixels, mMarginDimensionPixels,
						mMarginDimensionPixels);
			} else {
				layoutParams.setMargins(mMarginDimensionPixels,
						mMarginDimensionPixels, mMarginDimensionPixels,
						mMarginDimensionPixels);
			}

			editText.setLayoutParams(layoutParams);
			editText.setSingleLine();

			// With the default max length of 1, each field holds a single character, so one
			// keystroke fills it and onTextChanged advances focus.
			editText.setFilters(setMaxLength(mMaxLength));

			editText.addTextChangedListener(this);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editText.setOnKeyListener(this);
			editText.setBackgroundResource(mImageResourceId);
			// Only the display goes through AsteriskPasswordTransformationMethod; getText reads
			// each field's Editable, so it returns the typed characters.
			editText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
			editText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					((EditText) view).requestFocus();
					((EditText) view).setFocusable(true);
					((EditText) view).setCursorVisible(true);
				}
			});
			// The id doubles as the index used by setNextFocusableEditText, so ids start at 0 and
			// follow the child order.
			editText.setId(count);

			editText.setTextColor(mTextColor);
			
			mEditTextViewList.put(count, editText);
			this.addView(editText);
		}
	}

	/**
	 * Moves focus one field forward, or one field back when isBackPressed, and empties the field
	 * it lands on. With 4 fields, text typed into field 1 moves focus to field 2 and empties it,
	 * while delete on field 0 finds no earlier field and nothing moves. Past the last index
	 * getChildAt returns null, so on field 3 focus stays and only the listener call below runs.
	 */
	private void setNextFocusableEditText(boolean isBackPressed) {
		int currentFocusableId = this.getFocusedChild().getId();
		EditText currentFocusedEditText = (EditText) this.getFocusedChild();
		if (currentFocusableId < mEditTextViewList.size()) {
			EditText nextFocusable = null;

			if (isBackPressed) {
				if (currentFocusableId > 0) {
					nextFocusable = (EditText) this
							.getChildAt(currentFocusableId - 1);
				}
			} else {
				nextFocusable = (EditText) this
						.getChildAt(currentFocusableId + 1);
			}

			if (nextFocusable != null) {

				if (currentFocusedEditText != null) {
					currentFocusedEditText.clearFocus();
					currentFocusedEditText.setCursorVisible(false);
				}

				// The watcher is detached while the target is emptied, so this programmatic clear
				// does not reach onTextChanged.
				nextFocusable.removeTextChangedListener(this);
				nextFocusable.setText("");
				nextFocusable.addTextChangedListener(this);
				nextFocusable.requestFocus();
				nextFocusable.setCursorVisible(true);
				nextFocusable.setFocusable(true);
				nextFocusable.setCursorVisible(true);

			}
		}

		// Runs for the last field whether the call came from typing or from delete/back, and
		// passes the concatenated text of all fields.
		if (currentFocusableId == (mEditTextViewList.size() - 1)) {
			if (mOnCustomEditTextListener != null) {
				mOnCustomEditTextListener.onLastPosition(this.getText());
			}
		}
	}

	 private InputFilter[] setMaxLength(int maxLength) {
	 InputFilter[] fArray = new InputFilter[1];
	 fArray[0] = new InputFilter.LengthFilter(maxLength);
	 return fArray;
	 }

	/**
	 * Joins every field's contents in index order; an empty field adds nothing, so the result can
	 * be shorter than the field count.
	 */
	public String getText() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int count = 0; count < mEditTextViewList.size(); count++) {
			EditText editText = mEditTextViewList.get(count);
			stringBuilder.append(editText.getText());
		}
		return stringBuilder.toString();
	}

	/**
	 * Shakes the row, empties every field and puts focus back on field 0.
	 */
	public void clearText() {
		animateView();
		for (int count = 0; count < mEditTextViewList.size(); count++) {
			mEditTextViewList.get(count).setText("");
		}

		// No field has the focus when the row is shown again, e.g. back from another screen.
		EditText currentFocasableEditText = (EditText) this.getFocusedChild();
		if (currentFocasableEditText != null) {
			currentFocasableEditText.clearFocus();
			currentFocasableEditText.setCursorVisible(false);
		}

		EditText editText = mEditTextViewList.get(0);
		editText.requestFocus();
		editText.setCursorVisible(true);
		editText.setFocusable(true);
		if (currentFocasableEditText != null) {
			currentFocasableEditText.setCursorVisible(true);
		}
	}

	public interface OnCustomEditTextListener {
		void onLastPosition(String text);
	}

	/**
	 * Plays R.anim.shake on the whole row; clearText calls this before it empties the fields.
	 */
	public void animateView() {
		Animation shakeAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.shake);
		this.startAnimation(shakeAnimation);
	}

}
