/*
 * Handles the save action of TranscodingDialog. It writes the enable flag to SettingsStore and,
 * when enabled, the four chosen values as well, then starts the stream and cancels the dialog. A
 * non-null outputPath on the dialog queues a ControlStreamTask for file transcoding; otherwise
 * AppHelper.handleStream starts the stream for the dialog's source id and service.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.epg.AppHelper;
import app.tasks.ControlStreamTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;

/**
 * Click listener for transcoding dialog save button.
 * Saves transcoding settings and starts stream with transcoding.
 */
public final class TranscodingSaveListener implements DialogInterface.OnClickListener {

    public final TranscodingDialog dialog;
    public final RadioButton transcodingCheck;
    /**
     * A spinner's selected position is used directly as an index into its array, so each array
     * must list its entries in the same order as its spinner.
     */
    public final String[] framerates;
    public final Spinner framerateSpinner;
    public final String[] bitrates;
    public final Spinner bitrateSpinner;
    public final String[] resolutions;
    public final Spinner resolutionSpinner;
    public final String[] codecs;
    public final Spinner codecSpinner;

    public TranscodingSaveListener(TranscodingDialog dialog,
                                    RadioButton transcodingCheck,
                                    String[] framerates,
                                    Spinner framerateSpinner,
                                    String[] bitrates,
                                    Spinner bitrateSpinner,
                                    String[] resolutions,
                                    Spinner resolutionSpinner,
                                    String[] codecs,
                                    Spinner codecSpinner) {
        this.dialog = dialog;
        this.transcodingCheck = transcodingCheck;
        this.framerates = framerates;
        this.framerateSpinner = framerateSpinner;
        this.bitrates = bitrates;
        this.bitrateSpinner = bitrateSpinner;
        this.resolutions = resolutions;
        this.resolutionSpinner = resolutionSpinner;
        this.codecs = codecs;
        this.codecSpinner = codecSpinner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is saved even when disabled, so the next dialog opens with the section hidden.
        SettingsStore.getInstance(dialog.findActivity()).setBoolean("transcoding_params_enabled", transcodingCheck.isChecked());

        // Values are stored only when enabled; when disabled, the previously saved values stay.
        if (transcodingCheck.isChecked()) {
            SettingsStore.getInstance(dialog.findActivity())
                    .setString("transcoding_framerate", framerates[framerateSpinner.getSelectedItemPosition()]);
            SettingsStore.getInstance(dialog.findActivity())
                    .setString("transcoding_bitrate", bitrates[bitrateSpinner.getSelectedItemPosition()]);
            SettingsStore.getInstance(dialog.findActivity())
                    .setString("transcoding_resolution", resolutions[resolutionSpinner.getSelectedItemPosition()]);
            SettingsStore.getInstance(dialog.findActivity())
                    .setString("transcoding_codec", codecs[codecSpinner.getSelectedItemPosition()]);
        }

        if (dialog.outputPath != null) {
            // Transcoding a file
            TaskManager.getInstance(dialog.findActivity()).addTask(
                    new ControlStreamTask("Transcode file", dialog.outputPath, true, dialog.sourcePath, dialog.recording));
        } else {
            AppHelper.getInstance(dialog.findActivity()).handleStream(dialog.findActivity(), dialog.sourceId, dialog.service, true, dialog.enabled,
                    dialog.autoStart, null, dialog.recording);
        }

        // cancel closes the dialog after the work is handed off, and it also fires any cancel
        // listener.
        dialogInterface.cancel();
    }
}
