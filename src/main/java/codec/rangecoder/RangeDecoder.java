package codec.rangecoder;

import xz.XzDataException;
import xz.BufferCache;

import app.crypto.Dialect;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Range decoder over a fixed input buffer. Mode 1 instances reuse the same fields to hold
 * negotiated protocol values, which only toString reads.
 */
public final class RangeDecoder {
    public int bufferPos;
    public int code;
    public int range;
    public final int mode;
    public Serializable buffer;   // Input bytes in mode 0, dialect in mode 1
    public RangeDecoder() {
        mode = 1;
    }


    public RangeDecoder(BufferCache in) {
        mode = 0;
        range = 0;
        code = 0;
        in.getClass();
        buffer = new byte[65536 - 5];
        // bufferPos starts at the buffer length, so the first byte read throws until input is
        // loaded and bufferPos is rewound.
        bufferPos = 65536 - 5;
    }

    /**
     * Initializes the arrays that hold the probabilities of bits and
     * bit trees. The bit probabilities are initialized to the probability
     * 0.5 (1024/2048).
     */
    public static final void initProbs(short[] probs) {
        Arrays.fill(probs, (short) 1024);
    }

    /**
     * Decodes one bit.
     *
     */
    public int decodeBit(short[] probs, int index) throws XzDataException {
        normalize();
        short prob = probs[index];
        // Scales range by prob/2048. For example, range 0x80000000 with prob 1024 gives r
        // 0x40000000.
        final int r = (range >>> 11) * prob;
        int bit;
        // Flipping the sign bits turns the signed compare into an unsigned one, because code and
        // range use all 32 bits.
        if ((code ^ 0x80000000) < (r ^ 0x80000000)) {
            range = r;
            // Moves prob 1/32 of the way toward the decoded bit, for example from 1024 to 1056, so
            // it stays within 0..2048.
            probs[index] = (short) (prob + ((2048 - prob) >>> 5));
            bit = 0;
        } else {
            range -= r;
            code -= r;
            probs[index] = (short) (prob - (prob >>> 5));
            bit = 1;
        }
        return bit;
    }

    /**
     * Decodes a bit tree.
     */
    public int decodeBitTree(short[] probs) throws XzDataException {
        int index = 1;
        do {
            // Starts at root index 1, and each bit selects a child. With length 8, three bits land
            // on 8..15, which yields symbols 0..7.
            index = (index << 1) | decodeBit(probs, index);
        } while (index < probs.length);
        return index - probs.length;
    }

    /**
     * If the most significant eight bits of range aren't set,
     * one new byte is shifted in to range and code.
     */
    public void normalize() throws XzDataException {
        if ((range & (-1 << 24)) == 0) {
            try {
                code = (code << 8) | (((byte[]) buffer)[(bufferPos++)] & 0xFF);
                range <<= 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new XzDataException();
            }
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
            default:
                return super.toString();
            case 1:
                return "NegotiatedProtocol{dialect=" + ((Dialect) buffer) + ", maxTransactSize=" + range + ", maxReadSize=" + code + ", maxWriteSize=" + bufferPos + "}";
        }
    }
}
