/*
 * Narrows the decoders that MediaCodecUtil reports for a MIME type to software-only ones, after
 * logging every candidate's name, MIME types and hardware and software flags at verbose level.
 * MediaCodecUtil's order is kept, so the preferred software decoder stays first. A format served
 * only by hardware decoders yields an empty list, which leaves the renderer no decoder for that
 * format.
 */
package app.player;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

public final class SoftwareDecoderSelector implements MediaCodecSelector {
    public final ExoMediaPlayer player;

    public SoftwareDecoderSelector(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final List<MediaCodecInfo> getDecoderInfos(
            String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos =
                MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        List<MediaCodecInfo> softwareDecoderInfos = new ArrayList<>();
        for (MediaCodecInfo info : decoderInfos) {
            String msg = "DECODER: " + info.name + " / " + info.mimeType + " / " + info.codecMimeType + " / " + info.hardwareAccelerated + " / " + info.softwareOnly;
            player.logVerbose(msg);
            if (info.softwareOnly) {
                softwareDecoderInfos.add(info);
            }
        }
        return softwareDecoderInfos;
    }
}
