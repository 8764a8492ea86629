/*
 * Shows transcoding settings with an enable/disable radio pair, four spinners for framerate,
 * bitrate, resolution and codec, and two actions. When the stored enable flag is set, each spinner
 * is preselected by matching the stored value against its resource array, with a fixed fallback
 * position when nothing matches. The positive button goes to DialogClickListener with code 8. The
 * neutral button hands the views and arrays to TranscodingSaveListener, which saves them and
 * starts the stream. Callers fill sourcePath, sourceId, service, recording and the flags first; a
 * non-null outputPath selects file transcoding in the save listener.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui5.SettingsStore;

/**
 * Dialog for configuring transcoding parameters.
 * Allows selection of framerate, bitrate, resolution, and codec.
 */
public class TranscodingDialog extends BaseDialogFragment {

    public static final int DEFAULT_MODE = 0;
    /**
     * Left null for a live stream. Setting it makes TranscodingSaveListener queue a file transcode
     * instead.
     */
    public String outputPath = null;

    // Transcoding parameters to be set by caller
    public String sourcePath;
    public int sourceId;
    public ServiceItem service;
    public boolean enabled;
    public boolean autoStart;
    public ChannelItem recording;

    public TranscodingDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        final View textEntryView = factory.inflate(R.layout.transcoding_dialog, null);
        final RadioButton transcoding_params_enabled = (RadioButton) textEntryView.findViewById(R.id.transcoding_enable);
        final Spinner transcoding_framerate = (Spinner) textEntryView.findViewById(R.id.transcoding_framerate);
        final Spinner transcoding_bitrate = (Spinner) textEntryView.findViewById(R.id.transcoding_bitrate);
        final Spinner transcoding_resolution = (Spinner) textEntryView.findViewById(R.id.transcoding_resolution);
        final Spinner transcoding_codec = (Spinner) textEntryView.findViewById(R.id.transcoding_codec);

        final String[] framerates = getSafeResources().getStringArray(R.array.transcoding_framerates);
        final String[] bitrates = getSafeResources().getStringArray(R.array.transcoding_bitrates);
        final String[] resolutions = getSafeResources().getStringArray(R.array.transcoding_resolution);
        final String[] codecs = getSafeResources().getStringArray(R.array.transcoding_codec);

        // Each radio button gets its own CheckedChangeListener on the same inflated view, with
        // mode 0 for enable and 1 for disable.
        transcoding_params_enabled.setOnCheckedChangeListener(new CheckedChangeListener(this, textEntryView, 0));

        ((RadioButton) textEntryView.findViewById(R.id.transcoding_disable)).setOnCheckedChangeListener(new CheckedChangeListener(this, textEntryView, 1));

        // The section's initial visibility follows the stored flag, which defaults to off, rather
        // than the radio's layout state.
        if (SettingsStore.getInstance(findActivity()).getBoolean2("transcoding_params_enabled", false)) {
            transcoding_params_enabled.setChecked(true);
            setSectionVisible(textEntryView, true);
        } else {
            transcoding_params_enabled.setChecked(false);
            setSectionVisible(textEntryView, false);
        }

        // Spinners are only preselected when the section is enabled; otherwise their selection is
        // left untouched.
        if (transcoding_params_enabled.isChecked()) {
            // getInt2 takes the default first and the key second, so 29970 is used when nothing is
            // stored.
            int configuredValue = SettingsStore.getInstance(findActivity()).getInt2(29970, "transcoding_framerate");
            int pos = 0;
            // pos tracks i, and break leaves it at the match index, so pos equals the array length
            // only when no entry matched. With five entries and no match, pos ends at 5 and
            // position 3 is selected. Each entry must parse as an integer, or parseInt throws.
            for (int i = 0, n = framerates.length; i < n; i++) {
                if (Integer.parseInt(framerates[i]) == configuredValue) {
                    transcoding_framerate.setSelection(pos);
                    break;
                }
                pos++;
            }
            if (pos == framerates.length) {
                transcoding_framerate.setSelection(3);
            }

            // Resolution and codec are compared as strings, exactly and case-sensitively.
            String configuredResolution = SettingsStore.getInstance(findActivity()).getString2("transcoding_resolution", "1280x720");
            pos = 0;
            for (String res : resolutions) {
                if (res.equals(configuredResolution)) {
                    transcoding_resolution.setSelection(pos);
                    break;
                }
                pos++;
            }
            // When no resolution or codec matches, the spinner falls back to position 0.
            if (pos == resolutions.length) {
                transcoding_resolution.setSelection(0);
            }

            String configuredCodec = SettingsStore.getInstance(findActivity()).getString2("transcoding_codec", "Auto");
            pos = 0;
            for (String codec : codecs) {
                if (codec.equals(configuredCodec)) {
                    transcoding_codec.setSelection(pos);
                    break;
                }
                pos++;
            }
            if (pos == codecs.length) {
                transcoding_codec.setSelection(0);
            }

            // This uses the same integer search as framerate. An unmatched bitrate falls back to
            // position 5.
            int configuredBitrate = SettingsStore.getInstance(findActivity()).getInt2(500000, "transcoding_bitrate");
            pos = 0;
            for (int i = 0, n = bitrates.length; i < n; i++) {
                if (Integer.parseInt(bitrates[i]) == configuredBitrate) {
                    transcoding_bitrate.setSelection(pos);
                    break;
                }
                pos++;
            }
            if (pos == bitrates.length) {
                transcoding_bitrate.setSelection(5);
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.title_transcoding_parameters)

        .setView(textEntryView).setCancelable(true)
                .setPositiveButton(R.string.button_start_web_stream_with_selected_params, new DialogClickListener(this, 8))

                .setNeutralButton(R.string.button_save_params, new TranscodingSaveListener(this, transcoding_params_enabled, framerates, transcoding_framerate,
                        bitrates, transcoding_bitrate, resolutions, transcoding_resolution, codecs, transcoding_codec));

        return alert.create();
    }

    /**
     * Shows or hides the whole transcoding_table block. GONE also frees its layout space, unlike
     * INVISIBLE.
     */
    public static void setSectionVisible(View view, boolean visible) {
        if (visible) {
            view.findViewById(R.id.transcoding_table).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.transcoding_table).setVisibility(View.GONE);
        }
    }

}
