/*
 * Wraps an output stream so that ints and shorts can be written in a chosen byte order, little- or
 * big-endian. Byte-array writes go straight to the wrapped stream.
 */
package app.capture;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class EndianOutputStream extends FilterOutputStream {
    public final OutputStream out;
    public ByteOrder order;

    public EndianOutputStream(OutputStream outputStream, ByteOrder byteOrder) {
        super(outputStream);
        this.out = outputStream;
        this.order = byteOrder;
    }

    public void writeInt(int i) throws IOException {
        ByteOrder byteOrder = this.order;
        // For example, 0x12345678 in little-endian writes the bytes 78 56 34 12, and in big-endian
        // writes 12 34 56 78. If the order is neither constant, nothing is written.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            this.out.write((i >>> 0) & 255);
            this.out.write((i >>> 8) & 255);
            this.out.write((i >>> 16) & 255);
            this.out.write((i >>> 24) & 255);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            this.out.write((i >>> 24) & 255);
            this.out.write((i >>> 16) & 255);
            this.out.write((i >>> 8) & 255);
            this.out.write((i >>> 0) & 255);
        }
    }

    public void writeShort(short s) throws IOException {
        ByteOrder byteOrder = this.order;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // The sign-extending shift is harmless because each byte is masked to 255; -2 (0xFFFE)
            // writes FE FF in little-endian.
            this.out.write((s >>> 0) & 255);
            this.out.write((s >>> 8) & 255);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            this.out.write((s >>> 8) & 255);
            this.out.write((s >>> 0) & 255);
        }
    }

    /**
     * Forwarding the whole array avoids FilterOutputStream's default of writing one byte at a
     * time.
     */
    @Override
    public void write(byte[] bytes) throws IOException {
        this.out.write(bytes);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
    }
}
