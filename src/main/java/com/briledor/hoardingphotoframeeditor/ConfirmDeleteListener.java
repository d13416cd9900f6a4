/*
 * Positive-button handler of the delete confirmation. It finds the tapped row's path through the
 * DeleteClickListener it holds, removes the media entry through the adapter, drops the row from
 * the adapter's list and notifies the owner.
 */
package com.briledor.hoardingphotoframeeditor;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	
                                 final  DeleteClickListener deleteListener;
                                   ConfirmDeleteListener(DeleteClickListener deleteListener) {
                                          this.deleteListener=deleteListener;
                                     }

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                           try
                            {
                                // The position was captured when the row was bound. After a
                                // removal, notifyDataSetChanged rebinds the rows, so their
                                // listeners carry updated positions.
                                File file=new File((String) deleteListener.adapter.paths.get(deleteListener.position));
                                // If the file no longer exists, nothing is removed and no toast
                                // appears, but the dialog is still dismissed.
                                if(file.exists())
                                {
                                     deleteListener.adapter.deleteFromMediaStore(deleteListener.adapter.context.getContentResolver(), file);
										Toast.makeText(deleteListener.adapter.context,"Image deleted",Toast.LENGTH_SHORT).show();
                                       deleteListener.adapter.paths.remove(deleteListener.position);
                                       deleteListener.adapter.notifyDataSetChanged();
									deleteListener.adapter.deleteCallback.onImageDeleted();


								}

                           } catch (Exception e) {
                                   // Any failure, such as a bad index or cast, shows the failure
                                   // toast instead.
                                   e.printStackTrace();
                                   Toast.makeText(deleteListener.adapter.context,"Image not deleted",Toast.LENGTH_SHORT).show();
                            }
                          dialog.dismiss();
                         }

}
