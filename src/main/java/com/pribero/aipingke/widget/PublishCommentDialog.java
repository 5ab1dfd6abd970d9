/*
 * Shows a single shared comment-entry dialog and passes the typed text to a listener when publish
 * is tapped. Like the praise dialog, it keeps the dialog in a static field and dismisses any
 * earlier one before showing a new one. Blank input keeps the dialog open and shows a toast
 * through the host activity.
 */
package com.pribero.aipingke.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;

public class PublishCommentDialog {

	private static AlertDialog dialog = null;

	public static void showFailDialogforResult(final Context context,
			final DialogPublishLestener listener) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
		}
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = AppUtil.getWidth(context);
		// Window size is set before show(): width comes from AppUtil.getWidth and height is a
		// fixed 200 pixels.
		params.height = 200;
		dialog.getWindow().setAttributes(params);
		dialog.show();
		dialog.setContentView(R.layout.dialog_publish_comment);
		TextView txSubmit = (TextView) dialog.getWindow().findViewById(
				R.id.dialog_publish);
		final EditText etContent = (EditText) dialog.getWindow().findViewById(
				R.id.dialog_content);

		txSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The trim is used only for the emptiness test; the text is sent untrimmed, so
					// "  hi " is published as is. With a null listener, a tap does nothing, not
					// even the toast.
					if (!AppUtil.isEmpty(etContent.getText().toString().trim())) {
						cancleDialogforResult();
						listener.publish(etContent.getText().toString());
					} else {
						// The context must be a BaseActivity, or this cast throws
						// ClassCastException.
						BaseActivity baseActivity = (BaseActivity) context;
						if (baseActivity != null) {
							baseActivity.showShortToast("请输入评论内容");
						}
					}
				}
			}
		});

	}

	public static void cancleDialogforResult() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public interface DialogPublishLestener {

		void publish(String content);
		
	}
}
