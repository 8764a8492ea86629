/*
 * Sets the message of a ProgressUpdateDialog from messageType, and ProgressUpdateDialog posts it
 * through runOnUiThread. Types 0 and 2 build a folder-reading text from the static currentFolder
 * and mode of DreamEPGConnection. Types 1 and 3 show fixed loading-folders and saving texts, and
 * any other value shows the done text. All labels come from the resources of the dialog's context.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import app.epg.DreamEPGConnection;

public final class ProgressMessageRunnable implements Runnable {
    public final int messageType;
    public final ProgressUpdateDialog dialog;


    public ProgressMessageRunnable(final ProgressUpdateDialog dialog, final int messageType) {
        this.messageType = messageType;
        this.dialog = dialog;

    }

    @Override
    public void run() {
        final int i = this.messageType;
        switch (i) {
            // Cases 0 and 2 build the same three-line text: the reading label, the current folder,
            // then the mode label and the mode separated by a space. For example, folder
            // /hdd/movie and mode 1 give the label, "/hdd/movie", then the mode label followed by
            // " 1".
            case 0: {
                final ProgressUpdateDialog dialog = this.dialog;
                final StringBuilder sb = new StringBuilder();
                sb.append(this.dialog.getContext().getResources().getString(R.string.progress_reading_folder));
                sb.append("\n");
                // The static fields are read when the runnable runs, not when it was posted, so
                // the text shows whatever values they hold at that moment.
                sb.append(DreamEPGConnection.currentFolder);
                sb.append("\n");
                sb.append(this.dialog.getContext().getResources().getString(R.string.progress_mode_label));
                sb.append(" ");
                sb.append(DreamEPGConnection.mode);
                dialog.setMessage(sb.toString());
                break;
            }
            case 1: {
                this.dialog.setMessage(this.dialog.getContext().getResources().getString(R.string.progress_loading_folders));
                break;
            }
            case 2: {
                final ProgressUpdateDialog countDialog = this.dialog;
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(this.dialog.getContext().getResources().getString(R.string.progress_reading_folder));
                sb2.append("\n");
                sb2.append(DreamEPGConnection.currentFolder);
                sb2.append("\n");
                sb2.append(this.dialog.getContext().getResources().getString(R.string.progress_mode_label));
                sb2.append(" ");
                sb2.append(DreamEPGConnection.mode);
                countDialog.setMessage(sb2.toString());
                break;
            }
            case 3: {
                this.dialog.setMessage(this.dialog.getContext().getResources().getString(R.string.progress_saving));
                break;
            }
            // Any type not listed above, including the 4 sent for movie counts, shows the done
            // text.
            default: {
                this.dialog.setMessage(this.dialog.getContext().getResources().getString(R.string.progress_done));
                break;
            }
        }
    }
}
