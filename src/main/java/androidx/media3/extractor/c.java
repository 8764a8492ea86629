/*
 * Puts many unrelated single-method callbacks in one class: an extractor factory, an ID3 frame
 * filter, a future resolver, mapping functions, a corner-size transform, a text length counter and
 * a timer adapter. An integer passed to the constructor tags each instance. Only
 * createExtractors(), apply(Object) and evaluate() switch on the tag, and a tag without its own
 * case takes the default branch. The other overrides always call the same static helper. The tag
 * is the only state, so one instance can be reused across calls.
 */
package androidx.media3.extractor;

import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import app.event.Priority;
import app.eventstore.TimerAdapter;
import app.priority.PriorityMapping;

import about.AboutClickListener;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timeline.EmptyTimeline;

/* Shared callback implementation; the value of c selects what each method delegates to. */
public final class c implements ExtractorsFactory, Id3Decoder.FramePredicate, EmptyTimeline, CallbackToFutureAdapter.Resolver, Function, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, TimerAdapter {
    /**
     * Set once in the constructor with no range check. A value with no matching case, such as 7 in
     * createExtractors(), quietly takes the default branch instead of failing.
     */
    public final int c;

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public final int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        int i = this.c;
        // Passes this instance to d_2.b, so the factory returned is decided there and not by the
        // switch in createExtractors().
        return d_2.b(this, z);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        int i = this.c;
        return d_2.a(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int i = this.c;
        return d_2.c(this, factory);
    }

    public c(int i) {
        this.c = i;
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        // Tags 0 to 3, 5, 6, 8, 10, 11 and 14 to 18 map to one container format each. Any other
        // tag, for example 4 or 9, gets the WAV extractors from the default branch.
        switch (this.c) {
            case 0:
                return d_2.d();
            case 1:
                return AmrExtractor.a();
            case 2:
                return FlacExtractor.a();
            case 3:
                return FlvExtractor.a();
            case 5:
                return MatroskaExtractor.b();
            case 6:
                return Mp3Extractor.a();
            case 8:
                return FragmentedMp4Extractor.c();
            case 10:
                return Mp4Extractor.c();
            case 11:
                return OggExtractor.a();
            case 14:
                return Ac3Extractor.a();
            case 15:
                return Ac4Extractor.a();
            case 16:
                return AdtsExtractor.a();
            case 17:
                return PsExtractor.a();
            case 18:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The tag is not consulted. The value from ListenableWorker.a becomes the resolver's tag
        // object, which CallbackToFutureAdapter uses to describe the future.
        return ListenableWorker.a(completer);
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The caller must pass the type the tag expects: Track for 9, Cue for 12, CuesWithTiming
        // for 13, a List of String for 21 and a Cursor otherwise. Any mismatch throws
        // ClassCastException at the cast.
        switch (this.c) {
            case 9:
                return Mp4Extractor.a((Track) obj);
            case 12:
                Cue cue = (Cue) obj;
                return cue.toSerializableBundle();
            case 13:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                return CuesWithTimingSubtitle.a(cuesWithTiming);
            case 21:
                List<String> list2 = (List) obj;
                return WorkSpec.a(list2);
            default:
                // Reads the cursor from its current position to the end and builds one
                // AboutClickListener per row. Afterwards the cursor sits past the last row and is
                // not closed here.
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    // Column 1 is required. A null there aborts the whole conversion with
                    // NullPointerException, and rows already collected are discarded.
                    String string = cursor.getString(1);
                    if (string == null) {
                        throw new NullPointerException("Null backendName");
                    }
                    Priority priority = PriorityMapping.fromValue(cursor.getInt(2));
                    String string2 = cursor.getString(3);
                    // Column 3 is optional and a null stays null. Otherwise it is Base64-decoded
                    // with flags 0 (DEFAULT), so malformed text throws IllegalArgumentException.
                    arrayList.add(new AboutClickListener(string, string2 == null ? null : Base64.decode(string2, 0), priority));
                }
                return arrayList;
        }
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Tag 4 uses Id3Decoder.a as the frame filter. Every other tag falls back to
        // Mp3Extractor.b.
        switch (this.c) {
            case 4:
                return Id3Decoder.a(i, i2, i3, i4, i5);
            default:
                return Mp3Extractor.b(i, i2, i3, i4, i5);
        }
    }
}
