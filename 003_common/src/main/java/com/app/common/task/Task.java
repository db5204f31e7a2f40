/*
 * Extends BaseTask with an optional spinner ProgressDialog that opens in onPreExecute when enabled
 * and closes in onPostExecute. Cancelling the dialog, by its button or by back, calls finish(),
 * which closes the Activity and then the dialog. setDialog has to be called before the task
 * executes to affect what is shown.
 */
package com.app.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class Task extends BaseTask
{
    protected ProgressDialog mProgressDialog;
    protected boolean mDialogShow = false;

    /**
     * Default dialog text, kept when setDialog is given a null message.
     */
    String mDialogmsg = "正在打开...";

    public Task(Activity act)
    {
        super(act);
    }

    public Task(Activity act, boolean isShowDialog)
    {
        super(act);
        mDialogShow = isShowDialog;
    }

    public void setDialog(boolean visible, String msg)
    {
        mDialogShow = visible;
        if (null != msg)
        {
            mDialogmsg = msg;
        }
    }

    public void showDialog()
    {
        // The dialog is built once and reused until closeDialog() drops it, so a message changed
        // later is not applied to an existing dialog.
        if (mProgressDialog == null)
        {

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setButton("取消",
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                int whichButton)
                        {
                            // Cancelling here fires the OnCancelListener below, so the button and
                            // the back key take the same path.
                            dialog.cancel();
                        }
                    });
            mProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {

                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            finish();
                        }
                    });

            mProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage( mDialogmsg);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void closeDialog()
    {

        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            // The reference is dropped only after a dismiss, so a dialog that is not showing is
            // kept for the next showDialog().
            mProgressDialog = null;
        }
    }

    @Override
    protected void finish()
    {
        super.finish();
        this.closeDialog();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (mDialogShow)
        {
            this.showDialog();
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        this.closeDialog();

    }
}
