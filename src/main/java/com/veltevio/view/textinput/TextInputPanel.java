/*
 * Wraps a plain Dialog that holds a single EditText configured from a TextInputAttribute. Any
 * editor action finishes the panel: the text is read on the UI thread, handed to native code on
 * the GL thread, and the dialog is dismissed. setKeyBoardReturnType keeps the type for
 * getKeyBoardReturnType and maps it through IME_ACTIONS to the edit's IME action.
 */
package com.veltevio.view.textinput;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A dialog with one edit field; finishing it with the keyboard's action hands the text to the
 * native side.
 */
public class TextInputPanel {
	/**
	 * The keyboard actions by return type: 0 default, 1 done, 2 send, 3 search, 4 go.
	 */
	private static final int[] IME_ACTIONS = {EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE,
			EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO};

	/**
	 * Plain holder of the initial text, hint, input type and line mode that the constructor
	 * applies to the edit.
	 */
	public static class TextInputAttribute {
		public String content;
		public String hintText;
		public int inputType;
		public boolean singleLine;

		public TextInputAttribute(String content, String hintText, int inputType, boolean singleLine) {
			this.content = content;
			this.hintText = hintText;
			this.inputType = inputType;
			this.singleLine = singleLine;
		}
	}

	private final Dialog mDialog;
	private final EditText mEdit;
	/**
	 * Stays 0 until setKeyBoardReturnType is called; before that the edit's IME options are not
	 * set here.
	 */
	private int mReturnType = 0;

	public TextInputPanel(Context context, TextInputAttribute attribute) {
		mDialog = new Dialog(context);
		mEdit = new EditText(context);
		mEdit.setInputType(attribute.inputType);
		mEdit.setSingleLine(attribute.singleLine);
		mEdit.setText(attribute.content);
		mEdit.setHint(attribute.hintText);
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every action id finishes the panel, not only the one picked by the return type;
				// returning true consumes the event.
				finish();
				return true;
			}
		});
		mDialog.setContentView(mEdit);
	}

	private void finish() {
		// The text is copied to a String on the UI thread, so the GL runnable never touches the
		// view.
		final String text = mEdit.getText().toString();
		Cocos2dxActivity.getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInsertText(text);
			}
		});
		// The dismiss is not queued, so it runs right away on the UI thread, while the text
		// reaches native code later.
		dismiss();
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public int getKeyBoardReturnType() {
		return mReturnType;
	}

	public void setKeyBoardReturnType(int returnType) {
		mReturnType = returnType;
		// The index must be 0 to 4; for example, 2 gives IME_ACTION_SEND, and any other value
		// throws ArrayIndexOutOfBoundsException.
		mEdit.setImeOptions(IME_ACTIONS[returnType]);
	}

	public void setKeyBoardInputType(int inputType) {
		// Replaces the input type set from the attribute in the constructor.
		mEdit.setInputType(inputType);
	}

	private static native void nativeInsertText(String text);
}
