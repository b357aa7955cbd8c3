/*
 * Manages at most one indeterminate ProgressDialog per instance. showDialog builds and shows it
 * the first time and afterwards only swaps the message. Cancelling through the back key runs the
 * caller's listener and then dismissDialog, which clears the reference so the next showDialog
 * builds a fresh dialog. Exceptions from the dialog calls are swallowed, and a null context does
 * nothing.
 */
package com.android.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProcessDlgAction
{
    /**
     * Null whenever no dialog is on screen; it is the only signal for whether showDialog should
     * create a dialog or just update one.
     */
    private ProgressDialog dlg = null;
    private onProcessDialogListener oLsner = null;

    public void showDialog(Context ct, String strMsg)
    {
        showDialog(ct, strMsg, null);
    }

    public void setMessage(String strMsg)
    {
        if (dlg != null)
        {
            dlg.setMessage(strMsg);
        }
    }

    public void showDialog(Context ct, String strMsg, onProcessDialogListener lsn)
    {
        try
        {
            if (ct != null)
            {
                // While a dialog exists, later calls only change its text and ignore lsn, so the
                // listener from the first call stays in effect.
                if (dlg == null)
                {
                    dlg = new ProgressDialog(ct);
                    dlg.setIndeterminate(true);
                    dlg.setCancelable(true);
                    // Cancelable through the back key but not by touches outside the dialog.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setMessage(strMsg);
                    oLsner = lsn;
                    dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            if (oLsner != null)
                            {
                                oLsner.onCancelled();
                            }
                            // Runs after the callback so that dlg is nulled and a later showDialog
                            // starts over.
                            dismissDialog();
                        }
                    });
                    dlg.show();
                }
                else
                {
                    dlg.setMessage(strMsg);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Does nothing when no dialog exists. If dismiss throws, the exception is swallowed and dlg
     * keeps its reference.
     */
    public void dismissDialog()
    {
        try
        {
            if (dlg != null)
            {
                dlg.dismiss();
                dlg = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    public interface onProcessDialogListener
    {
        void onCancelled();
    }
}
