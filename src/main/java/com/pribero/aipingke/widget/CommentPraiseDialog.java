/*
 * Shows a single shared action dialog for a comment, with support, oppose and comment actions and
 * a close icon, and reports the chosen action through a listener. The dialog is kept in a static
 * field, so each new show dismisses the previous one, and cancleDialogforResult closes whichever
 * dialog is open. isSetUp marks the action already taken: "2" highlights support, "3" highlights
 * oppose, and "1" or any other value leaves both in their default look.
 */
package com.pribero.aipingke.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;

public class CommentPraiseDialog {
	
	/**
	 * At most one of these dialogs exists across all callers.
	 */
	private static AlertDialog dialog = null;

	public static void showFailDialogforResult(final Context context,String isSetUp,final CommentPraiseDialogListener listener) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			// show() precedes setContentView so the custom layout replaces the content the
			// AlertDialog installs when it is shown.
			dialog.show();
		}
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.setContentView(R.layout.dialog_comment_praise);
		TextView ivParise = (TextView) dialog.getWindow().findViewById(R.id.dialog_comment_praise_praise);
		TextView ivOppose = (TextView) dialog.getWindow().findViewById(R.id.dialog_comment_praise_oppose);
		TextView ivComment = (TextView) dialog.getWindow().findViewById(R.id.dialog_comment_praise_comment);
		ImageView ivCancle = (ImageView) dialog.getWindow().findViewById(R.id.dialog_cancle);
		// isSetUp must not be null, because equals is called on it. The highlighted option gets a
		// new color, label and top icon, and each icon needs bounds before setCompoundDrawables.
		if (!isSetUp.equals("1")) {
			if (isSetUp.equals("2")) {
				ivParise.setTextColor(context.getResources().getColor(R.color.green));
				ivParise.setText("取消支持");
				Drawable drawable = context.getResources().getDrawable(R.drawable.support_press_icon);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				ivParise.setCompoundDrawables(null,drawable,null,null);
			}else if (isSetUp.equals("3")) {
				ivOppose.setTextColor(context.getResources().getColor(R.color.green));
				ivOppose.setText("取消反对");
				Drawable drawable = context.getResources().getDrawable(R.drawable.oppose_press_icon);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				ivOppose.setCompoundDrawables(null,drawable,null,null);
			}
		}
		
		// Every action dismisses the dialog before calling the listener, so a dialog the listener
		// opens is not closed by this click.
		ivParise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleDialogforResult();
				if (listener != null) {
					listener.praise();
				}
			}
		});
		
		ivOppose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleDialogforResult();
				if (listener != null) {
					listener.oppose();
				}
			}
		});
		
		ivComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleDialogforResult();
				if (listener != null) {
					listener.comment();
				}
			}
		});
		
		ivCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleDialogforResult();
			}
		});
		
	}

	/**
	 * Does nothing when no dialog is open. Clearing the field makes the next show build a fresh
	 * dialog.
	 */
	public static void cancleDialogforResult(){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public interface CommentPraiseDialogListener{
		
		void praise();
		
		void oppose();
		
		void comment();
		
	}
}
