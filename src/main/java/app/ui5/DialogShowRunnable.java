package app.ui5;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows an AlertDialog on the UI thread.
 */
public final class DialogShowRunnable implements Runnable
{
  public final AlertDialog.Builder builder;

  public DialogShowRunnable(AlertDialog.Builder builder)
  {
    this.builder = builder;
  }

  @Override
  public void run()
  {
    // Each run creates a new dialog from the same builder.
    builder.create().show();
  }
}
