/*
 * Holds one value whose kind (0, 1 or 2) is fixed by the constructor that runs, with the payload
 * spread over the public fields fileName, action and extra. The byte-array constructor rejects a
 * null or empty seed and stores copies of both arrays, so later changes to the caller's arrays
 * don't reach this object. The int constructor stores its three arguments as given.
 */
package filenotify;

import notify.FileAction;

import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds one of three kinds of values; the kind is chosen by the constructor.
 */
public final class TaggedValue {
	private static final int TV_KIND_NULL = 0;
	private static final int TV_KIND_PASSPHRASE = 1;
	private static final int TV_KIND_VERSNUM = 2;

	public final int kind;
	public int extra;
	public Serializable fileName;
	public Serializable action;

	public TaggedValue() {
		kind = TV_KIND_NULL;
	}

	public TaggedValue(byte[] kdfSeed, byte[] walletUuid) {
		if (kdfSeed == null || kdfSeed.length == 0)
			throw new IllegalArgumentException(dvfCBJ.Mqprx);

		kind = TV_KIND_PASSPHRASE;
		this.action = Arrays.copyOf(kdfSeed, kdfSeed.length);
		// A null second array becomes an empty array, so fileName is never null for this kind.
		this.fileName = (walletUuid == null) ? (new byte[0]) : (Arrays.copyOf(walletUuid, walletUuid.length));
		extra = 32;
	}

	public TaggedValue(int versnum, String extradata, ArrayList first) {
		kind = TV_KIND_VERSNUM;
		extra = versnum;
		fileName = extradata;
		action = first;
	}

	@Override
	public String toString() {
		// Only kind 0 gets the formatted text; the other two kinds fall back to Object.toString.
		switch (kind) {
			case TV_KIND_NULL:
				return "FileNotifyInformation{" +
						"action=" + ((FileAction) action) +
						", fileName='" + (String) fileName + '\'' +
						'}';
			default:
				return super.toString();
		}
	}
}
