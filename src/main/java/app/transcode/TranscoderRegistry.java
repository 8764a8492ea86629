/*
 * Lookups and parsing share one list, whose element type depends on use. getTranscoder and
 * getRegisteredTypes cast elements to TranscoderEntry, getResourceEncoder casts them to
 * TypedHandler, and readBox appends EmptyBox and InfoBox objects. An instance should therefore
 * hold one kind only; a foreign element makes the lookups fail with ClassCastException. The
 * lookups are synchronized on the registry; readBox is not.
 */
package app.transcode;

import app.crypto.BoxHeader;
import app.crypto.EmptyBox;
import app.crypto.InfoBox;

import app.lookup.TypedHandler;

import app.packet.PacketBuffer;

import stream.ByteReadException;
import stream.ByteSource;

import java.nio.charset.Charset;
import java.util.ArrayList;

import common.Marker;

import codec.ResourceEncoder;

import text.TextCharsets;

/* Holds a list of typed entries: transcoders, encoders or parsed boxes */
public final class TranscoderRegistry {
    public ArrayList transcoders;

    /**
     * Every kind gives the same empty list; the value changes nothing.
     */
    public TranscoderRegistry(int kind) {
        switch (kind) {
            case 1:
                transcoders = new ArrayList<>();
                return;
            case 2:
                transcoders = new ArrayList<>();
                return;
            case 3:
                transcoders = new ArrayList<>();
                return;
            default:
                transcoders = new ArrayList<>();
                return;
        }
    }

    public TranscoderRegistry(Marker marker, ArrayList list) {
        // Keeps the caller's list itself, so entries the caller adds later take part in lookups.
        this.transcoders = list;
    }

    public synchronized Transcoder getTranscoder(Class sourceClass, Class targetClass) {
        // A source that already fits the target needs no conversion: asking for String to Object
        // returns IDENTITY without scanning the list.
        if (targetClass.isAssignableFrom(sourceClass)) {
            return ByteBufferTranscoder.IDENTITY;
        }
        // The first matching entry in list order wins, so registration order decides between
        // overlapping entries.
        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) transcoders) {
            if (entry.sourceClass.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(entry.targetClass)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + sourceClass + " to " + targetClass);
    }

    public synchronized ArrayList getRegisteredTypes(Class sourceClass, Class targetClass) {
        ArrayList types = new ArrayList<>();
        if (targetClass.isAssignableFrom(sourceClass)) {
            types.add(targetClass);
            return types;
        }
        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) transcoders) {
            if (entry.sourceClass.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(entry.targetClass)) {
                // Adds targetClass once per matching entry, so the size of the result counts the
                // matches; an empty list means none.
                types.add(targetClass);
            }
        }
        return types;
    }

    public synchronized ResourceEncoder getResourceEncoder(Class resourceClass) {
        int size = transcoders.size();
        // Returns the first handler whose type accepts resourceClass, or null when none does.
        for (int i = 0; i < size; i++) {
            TypedHandler entry = (TypedHandler) transcoders.get(i);
            if (entry.type.isAssignableFrom(resourceClass)) {
                return entry.loader;
            }
        }
        return null;
    }

    /* Reads one entry of the header's type from the buffer and appends it to the list */
    public void readBox(BoxHeader header, PacketBuffer buffer) throws ByteReadException {
        long boxType = header.type;
        ArrayList entries = transcoders;
        // Header types other than these two are ignored: nothing is read and nothing is added.
        if (boxType == 3221225507L) {
            EmptyBox emptyBox = new EmptyBox();
            buffer.source.readLong(buffer);
            entries.add(emptyBox);
        } else if (boxType == 2147483693L) {
            InfoBox infoBox = new InfoBox();
            int length = buffer.readInt();
            // end is the current position plus the read length, and the buffer is moved there
            // last, so the next read starts after this box whatever the text fields hold.
            int end = buffer.position + length;
            buffer.skip(4);
            buffer.skip(4);
            buffer.skip(2);
            ByteSource source = buffer.source;
            infoBox.value = source.readInt(buffer);
            int textOffset = source.readInt(buffer);
            int textLength = source.readInt(buffer);
            int extraOffset = source.readInt(buffer);
            int extraLength = source.readInt(buffer);
            infoBox.flag = source.readLong(buffer) == 0L;
            // The text and extra offsets count from this position: with start 40 and textOffset 8,
            // the text is read at 48.
            int start = buffer.position;
            String text;
            if (textLength > 0) {
                buffer.position = textOffset + start;
                Charset charset = TextCharsets.UTF_16;
                // Lengths are given in bytes, and UTF-16 uses two bytes per character here, so 12
                // bytes give 6 characters.
                text = buffer.readString(textLength / 2, charset);
            } else {
                text = null;
            }
            buffer.position = start;
            infoBox.text = text;
            if (extraLength > 0) {
                buffer.position = start + extraOffset;
                Charset charset = TextCharsets.UTF_16;
                buffer.readString(extraLength / 2, charset);
            }
            buffer.position = end;
            entries.add(infoBox);
        }
    }

    /**
     * Leaves the list null; it must be assigned before any method here runs.
     */
    public TranscoderRegistry() {}
}
