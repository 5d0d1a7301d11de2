package com.velvafen.common.library;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A buffering random access file wrapper.
 */
public class BufferedRandomAccessFile extends RandomAccessFile
{
    public String path;

    // Current read/write file pointer
    protected long position;

    // If current buffer is modified
    protected boolean dirty;

    protected int bufferBits;

    // Size of the buffer
    protected int bufferSize;

    // Inverse of the buffer size (bitwize)
    protected long bufferMask;

    // Where is currently this buffer
    protected long bufferStart;

    // End of the buffer  = bufferStart+bufferSize-1
    protected long bufferEnd;

    // The data buffer
    protected byte[] buffer;

    protected int bufferLength;

    // The length of the file at open or at the last setLength
    public long fileLength;

    // Index of the last byte of the file
    protected long lastIndex;

    public long spare = 0;

    protected boolean readOnly;

    /**
     * Buffer size is 2^bufBitLen; e.g. 12 gives 4096 bytes and a mask aligning buffer starts to
     * multiples of 4096.
     */
    private void init(String fn, String mode, int bufBitLen) throws IOException
    {
        if (mode.equals("r"))
        {
            readOnly = false;
        }
        else
        {
            readOnly = true;
        }

        this.path = fn;

        // fileLength is taken at open and set by setLength; length() uses the larger of it and
        // lastIndex + 1.
        this.fileLength = super.length();
        this.lastIndex = fileLength - 1;
        this.position = super.getFilePointer();

        if (bufBitLen < 0)
        {
            throw new IllegalArgumentException("bufbitlen_size_must_>0");
        }

        this.bufferBits = bufBitLen;
        this.bufferSize = 1 << bufBitLen; // 2^k
        this.buffer = new byte[bufferSize];
        this.bufferMask = ~(bufferSize - 1L);

        dirty = false;
        bufferLength = 0;
        // Bounds of -1 mean no buffer is loaded, so the first seekTo to any position >= 0 loads
        // one.
        bufferStart = -1;
        bufferEnd = -1;
    }

    public BufferedRandomAccessFile(String fn, String mode, int bufBitLen)
            throws IOException
    {
        super(fn, mode);
        this.init(fn, mode, bufBitLen);
    }

    private void flush() throws IOException
    {
        if (dirty)
        {
            // The seek is skipped when the underlying pointer is already at bufferStart.
            if (super.getFilePointer() != bufferStart)
            {
                super.seek(bufferStart);
            }
            super.write(buffer, 0, bufferLength);
            dirty = false;
        }
    }

    private int fillBuffer() throws IOException
    {
        super.seek(bufferStart);
        int r;
        dirty = false;
        // Near the end of the file this reads fewer bytes than the buffer holds, or -1 if none
        // remain.
        r = super.read(buffer);
        return r;
    }

    public void bufferedWrite(byte[] b, int off, int len) throws IOException
    {
        // ndx is the index of the last byte written; e.g. position 100 and len 10 give 109.
        long ndx = position + len - 1;
        if (ndx <= bufferEnd)
        {
            // The write fits inside the current window, so it only goes to the buffer and is
            // marked for flush.
            System.arraycopy(b, off, buffer, (int)(position - bufferStart), len);
            dirty = true;
            bufferLength = (int)max(bufferLength, ndx - bufferStart + 1);
        }
        else
        {
            // Otherwise it bypasses the buffer and writes at the logical position, after the
            // older buffered bytes.
            flush();
            super.seek(position);
            super.write(b, off, len);
        }
        if (ndx > lastIndex)
        {
            lastIndex = ndx;
        }
        // Moves past the written bytes, which may flush and reload the buffer.
        seekTo(ndx + 1);
    }

    public void seekTo(long pos) throws IOException
    {
        // pos is outside current buffer
        if (pos < bufferStart || pos > bufferEnd)
        {
            flush();

            if (pos >= 0 && pos <= lastIndex && lastIndex != 0)
            {
                // Loads the aligned block holding pos; e.g. with 4096 bytes, pos 5000 gives start
                // 4096.
                bufferStart = pos & bufferMask;
                bufferLength = fillBuffer();
            }
            else if ((pos == 0 && lastIndex == 0) || pos == lastIndex + 1)
            {
                // At end of file, or in an empty file, an empty buffer starts at pos for
                // appending.
                bufferStart = pos; // sets next read/write position
                bufferLength = 0; // buffer filling may be done later by write
            }
            // The window always spans bufferSize bytes, even past the file's end.
            bufferEnd = bufferStart + bufferSize - 1; // can be extended by length
        }
        this.position = pos;
    }

    @Override
    public long length()
    {
        // Counts bytes written past the original end that may still sit in the buffer.
        return max(this.lastIndex + 1, fileLength);
    }

    @Override
    public void setLength(long length) throws IOException
    {
        // A length of zero or less leaves lastIndex at -1, as for an empty file at open.
        if (length > 0)
        {
            lastIndex = length - 1;
        }
        else
        {
            lastIndex = -1;
        }
        super.setLength(length);
        fileLength = length;
    }

    @Override
    public long getFilePointer()
    {
        // Returns the logical position, which can differ from the underlying file pointer.
        return position;
    }

    private long max(long a, long b)
    {
        return a <= b ? b : a;
    }

    @Override
    public void close() throws IOException
    {
        // Buffered bytes are written out before the file closes.
        flush();
        super.close();
    }
}
