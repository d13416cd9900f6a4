/*
 * Per-row click handler for the delete icon. It holds the adapter and the row position fixed at
 * bind time, and shows a confirmation dialog whose buttons get this listener so they can reach
 * both.
 */
package com.briledor.hoardingphotoframeeditor;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final ImageListAdapter adapter;
	final int position;
	DeleteClickListener(ImageListAdapter adapter,int position) {
		this.adapter=adapter;
		this.position=position;
	}


	@Override
	public void onClick(View v) {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(adapter.context);
                        
                          mDialog.setTitle("Sure to Delete ?");
                          // Because the dialog is cancelable, a back press or a tap outside closes
                          // it without deleting anything.
                          mDialog.setCancelable(true);
                          mDialog.setPositiveButton(adapter.context.getString(R.string.some_dialog_title_btn_positive), new ConfirmDeleteListener(this));
                          mDialog.setNegativeButton(adapter.context.getString(R.string.some_dialog_title_btn_negative), new CancelDeleteListener(this));
                          mDialog.create();
                          mDialog.show();
                     }

}
