/*
 * Static helpers that build an AlertDialog from string resource ids and show it at once, reporting
 * the user's choice through the nested callback interfaces or a caller-supplied listener. Each
 * call creates a new dialog, and no state is kept between calls.
 */
package com.obbemex.photowallfx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

public class DialogHelper {
	/**
	 * Receives the edited text when the positive button of the text-input dialog is pressed.
	 */
	public interface OnInputResult{
		public void onInputChange(String text);
	}
	/**
	 * Receives true for the positive button and false for the negative one.
	 */
	public interface OnDialogStatusChange{
		public void onStatusChange(boolean status);
	}
	
	public DialogHelper() {
		super();
	}

	/**
	 * Cancelling the dialog without pressing a button reports nothing to mOnDialog.
	 */
	public static void promptQuestionDialog(Context context, int titleId,
			int messageId, int positiveTextId, int negativeTextId,
			final OnDialogStatusChange mOnDialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId).setMessage(messageId)
				.setPositiveButton(positiveTextId, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnDialog.onStatusChange(true);
					}
				}).setNegativeButton(negativeTextId, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnDialog.onStatusChange(false);
					}
				}).create().show();
	}

	/*
	 * ***********************************************************************
	 * Prompt Input Dialog
	 *************************************************************************/
	public static void promptInput(Context context, int titleId, int messageId,
			int positiveTextId, int negativeTextId) {
		// Both buttons only dismiss the dialog; no input field is added and no result is passed
		// back.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId).setMessage(messageId)
				.setPositiveButton(positiveTextId, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(negativeTextId, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * Shows an EditText prefilled with albumName; the positive button passes its current text,
	 * possibly empty, to mDialogResult, while the negative button only closes. No message is set,
	 * so messageId is not used.
	 */
	public static void promptMessage(Context context, int titleId,
			int messageId, int positiveTextId, int negativeTextId,
			final OnInputResult mDialogResult, final String albumName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText etTitle = new EditText(context);
		etTitle.setText(albumName);
		builder.setTitle(titleId)
				.setView(etTitle)
				.setPositiveButton(positiveTextId, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialogResult.onInputChange(etTitle.getText().toString());
					}
				}).setNegativeButton(negativeTextId, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * Single-button message with literal text; the caller's listener handles the press.
	 */
	public static void promptMessage(Context context, int titleId,
			String message, int positiveTextId,
			OnClickListener mOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId).setMessage(message)
				.setPositiveButton(positiveTextId, mOnClickListener).create().show();
	}
	
	/**
	 * Single button that only dismisses the dialog.
	 */
	public static void promptMessage(Context context, int titleId,
			int messageId, int positiveTextId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId).setMessage(messageId)
				.setPositiveButton(positiveTextId, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
}
