/*
 * Shows a one-button notice dialog from static code.
 */
package com.android.core.util;

import android.app.AlertDialog;
import android.content.Context;

public class ShowDlgAction
{
    /**
     * Shows a message with one button that closes the dialog.
     */
    public static void showAlertDialog(Context ct, String strMsg)
    {
        // A null context shows nothing. Any exception while building or showing the dialog is
        // caught here, so the call never throws.
        try
        {
            if (ct != null)
            {
                new AlertDialog.Builder(ct)
                        .setTitle("提示")
                        .setMessage(strMsg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
        catch (Exception e)
        {
        }
    }
}
