package app.dialog;

import android.view.KeyEvent;

public final class BackKeyListener
        implements android.content.DialogInterface.OnKeyListener
{

    public BackKeyListener()
    {
    }

    /**
     * Both the down and up events of the back key are consumed. Every other key passes through.
     */
    public final boolean onKey(android.content.DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Consume the back key so it cannot dismiss the dialog
        return i == 4;
    }
}
