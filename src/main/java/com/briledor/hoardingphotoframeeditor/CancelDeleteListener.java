/*
 * Negative-button handler of the delete dialog built by DeleteClickListener: it only dismisses the
 * dialog and leaves the file and the list unchanged.
 */
package com.briledor.hoardingphotoframeeditor;

import android.content.DialogInterface;

 class CancelDeleteListener implements DialogInterface.OnClickListener {

 final DeleteClickListener deleteListener;
  CancelDeleteListener(DeleteClickListener deleteListener) {
         this.deleteListener=deleteListener;
     }
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                         }

}
