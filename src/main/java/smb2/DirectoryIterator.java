/*
 * Walks the entries of an SMB directory by sending query-directory requests and parsing each
 * returned buffer with the element reader registered for FourthLongKey. The constructor sends a
 * first query with the restart-scan flag and reads one entry ahead. next returns that entry and
 * reads ahead the following one, calling refill for another query whenever the current buffer is
 * used up. When the listing ends, refill sets elements to null, which stops the read-ahead and
 * leaves current null, so hasNext turns false.
 */
package smb2;

import app.crypto.PacketHeader;
import app.handlers.ElementIterator;
import app.handlers.ElementReader;
import app.handlers.ElementTypes;
import app.handlers.FourthLongKey;
import app.handlers.LongKeyBase;
import app.messages.QueryDirectoryFlag;
import app.messages.QueryDirectoryRequest;
import app.messages.QueryDirectoryResponse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DirectoryIterator implements Iterator
{
    public ElementIterator elements;
    /**
     * Reader for FourthLongKey entries; its type decides the information class code sent in each
     * query.
     */
    public final ElementReader infoClass;
    /**
     * Entry already read ahead for the next call to next; null once the listing is exhausted.
     */
    public LongKeyBase current;
    public final Directory directory;
    /**
     * Last buffer received, kept to spot a response that repeats it.
     */
    public byte[] buffer;

    public DirectoryIterator(Directory directory)
    {
        this.directory = directory;
        this.infoClass = (ElementReader) ElementTypes.parsersByClass.get(FourthLongKey.class);
        // With no reader registered for FourthLongKey, the constructor throws
        // IllegalArgumentException.
        if (this.infoClass != null) {
            this.refill(true);
            LongKeyBase element = null;
            // Loops until an entry is found or refill ends the listing; a buffer with no entries
            // just triggers another query without the restart flag.
            while (true) {
                if (this.elements == null) {
                    break;
                } else {
                    if (this.elements.hasNext()) {
                        element = (LongKeyBase) this.elements.next();
                        break;
                    } else {
                        this.refill(false);
                    }
                }
            }
            this.current = element;
            return;
        }
        throw new IllegalArgumentException("FileInformationClass not supported - " + String.valueOf(FourthLongKey.class));
    }

    public final void refill(boolean restart)
    {
        SmbShare tree = this.directory.tree;
        // Only the first query of a scan carries the restart flag; later ones carry no flags.
        final EnumSet<QueryDirectoryFlag> of = restart ? EnumSet.of(QueryDirectoryFlag.SMB2_RESTART_SCANS) : EnumSet.noneOf(QueryDirectoryFlag.class);
        
        ElementReader infoClass = this.infoClass;
        
        // maps the reader's type to the information class code sent in the query
        int iFileInfoClass = 0;
        // For example, a reader type of 10 sends code 8, and a type not listed here sends 22.
        switch (infoClass.type) {
            case 10:
                iFileInfoClass = 8;
                break;
            case 7:
                iFileInfoClass = 37;
                break;
            case 9:
                iFileInfoClass = 12;
                break;
            case 5:
                iFileInfoClass = 1;
                break;
            case 0:
                iFileInfoClass = 6;
                break;
            case 15:
                iFileInfoClass = 7;
                break;
            case 1:
                iFileInfoClass = 16;
                break;
            case 4:
                iFileInfoClass = 3;
                break;
            case 11:
                iFileInfoClass = 17;
                break;
            case 6:
                iFileInfoClass = 2;
                break;
            case 14:
                iFileInfoClass = 4;
                break;
            case 12:
                iFileInfoClass = 18;
                break;
            case 13:
                iFileInfoClass = 19;
                break;
            case 3:
                iFileInfoClass = 5;
                break;
            case 2:
                iFileInfoClass = 14;
                break;
            case 8:
                iFileInfoClass = 38;
                break;
            default:
                iFileInfoClass = 22;
                break;
        }
        
        // Asks for at most tree.bufferSize bytes of entries for this directory's file id and waits
        // up to tree.timeout; the response is checked with QUERY_DIRECTORY_CHECK.
        QueryDirectoryResponse queryDirectoryResponse = (QueryDirectoryResponse) tree.send(new QueryDirectoryRequest(tree.dialect, tree.sessionId, tree.treeId, directory.fileId, iFileInfoClass, of, tree.bufferSize), "Query directory", directory.fileId, SmbShare.QUERY_DIRECTORY_CHECK, tree.timeout);
        long s = ((PacketHeader) queryDirectoryResponse.header).status;
        byte[] buffer = queryDirectoryResponse.outputBuffer;
        // the listing ends on these two status codes or when the same buffer comes back
        if ((s == 2147483654L || s == 3221225487L) || ((this.buffer != null && Arrays.equals(this.buffer, buffer)))) {
            // A null elements stops the read-ahead loops in the constructor and in next.
            this.elements = null;
            this.buffer = null;
        } else {
        // Keeps this buffer so that an identical next response is taken as the end.
        this.buffer = buffer;
        HashMap map = ElementTypes.parsersByClass;
        this.elements = new ElementIterator(buffer, this.infoClass);}
    }

    @Override
    public final boolean hasNext()
    {
        return this.current != null;
    }

    @Override
    public final Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        LongKeyBase element, ret;
        // Returns the entry read ahead earlier, then reads ahead the following one with the same
        // loop as the constructor.
        ret = this.current;
        if (true) {
            element = null;
            while (true) {
                if (this.elements == null) {
                    break;
                } else {
                    if (this.elements.hasNext()) {
                        element = (LongKeyBase) this.elements.next();
                        break;
                    } else {
                        this.refill(false);
                    }
                }
            }
        }
        this.current = element;
        return ret;
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
