/*
 * Walks the objects of an Asn1Stream for as long as it reports bytes available. An IOException
 * from available ends the iteration. Any failure in readObject becomes a NoSuchElementException
 * that keeps only the message. remove is not supported.
 */
package asn1;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Asn1InputIterator implements Iterator {
    public final Asn1Stream stream;

    public Asn1InputIterator(Asn1Stream stream) {
        this.stream = stream;
    }

    @Override
    public final boolean hasNext() {
        try {
            return this.stream.available() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final Object next() {
        try {
            return this.stream.readObject();
        } catch (Exception e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported on ASN.1 InputStream iterator");
    }
}
