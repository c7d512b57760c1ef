/*
 * Owns one GL buffer object sized from a four-element shape and exposes it as a whole-buffer
 * operand. The constructor allocates uninitialised storage, writeData fills it from CPU floats
 * through a mapped range, and readData delegates to BufferConverter. bindToUnit attaches the full
 * buffer to a binding index for a kernel. OperandBufferRange views share this buffer's id, so they
 * stop referring to live storage once release deletes it.
 */
package gpu.compute;

import android.opengl.GLES31;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import compute.ErrorMessages;
import compute.GraphUtils;
import gpu.convert.BufferConverter;

public class OperandBuffer implements Operand {
    public final int bufferId;
    public final int channels;
    public final int elementSize;
    public final int height;
    public final int sizeBytes;
    public final int width;

    @Override // gpu.compute.Operand
    public void writeData(float[] fArr) {
        int i = this.bufferId;
        int i2 = this.elementSize;
        // The mapped length comes from the input array, not from sizeBytes, so a shorter array
        // updates only the leading part of the buffer.
        int length = fArr.length * i2;
        GLES31.glBindBuffer(37074, i);
        Buffer glMapBufferRange = GLES31.glMapBufferRange(37074, 0, length, 2);
        if (glMapBufferRange == null) {
            throw new RuntimeException(ErrorMessages.concat("Error write Buffer ID = ", i));
        }
        // The mapped bytes need native order so the floats or shorts land in the layout the GPU
        // reads; a ByteBuffer defaults to big-endian.
        ByteBuffer order = ((ByteBuffer) glMapBufferRange).order(ByteOrder.nativeOrder());
        order.rewind();
        // Four-byte elements are copied as floats, and two-byte elements are first converted to
        // shorts by BufferConverter.toShorts. Any other element size copies nothing.
        if (i2 == 4) {
            order.asFloatBuffer().put(fArr).rewind();
        } else if (i2 == 2) {
            order.asShortBuffer().put(BufferConverter.toShorts(fArr)).rewind();
        }
        GLES31.glUnmapBuffer(37074);
        GLES31.glBindBuffer(37074, 0);
    }

    public OperandBuffer(int[] iArr, float[] fArr, int i) {
        // Only shape indices 1 to 3 are used, as channels, height and width. For example, shape
        // {1, 3, 4, 5} with elementSize 4 gives 5*4*3*4 = 240 bytes. Any other shape length
        // throws.
        if (iArr.length == 4) {
            this.width = iArr[3];
            this.height = iArr[2];
            this.channels = iArr[1];
            this.elementSize = i;
            this.sizeBytes = this.width * this.height * this.channels * i;
            int[] iArr2 = new int[1];
            GLES31.glGenBuffers(1, iArr2, 0);
            GLES31.glBindBuffer(37074, iArr2[0]);
            GLES31.glBufferData(37074, this.sizeBytes, null, 35050);
            GLES31.glBindBuffer(37074, 0);
            this.bufferId = iArr2[0];
            return;
        }
        throw new RuntimeException(StringSuffixAppender.appendAndString(GraphUtils.startBuilder("Wrong OperandBuffer size = "), iArr.length, " !!! "));
    }

    @Override // gpu.compute.Operand
    public int getElementSize() {
        return this.elementSize;
    }

    @Override // gpu.compute.Operand
    public int getOffset() {
        return 0;
    }

    @Override // gpu.compute.Operand
    public float[] readData() {
        return BufferConverter.readBuffer(this.bufferId, this.sizeBytes, this.elementSize);
    }

    @Override // gpu.compute.Operand
    public int getSizeBytes() {
        return this.sizeBytes;
    }

    @Override // gpu.compute.Operand
    public int getWidth() {
        return this.width;
    }

    @Override // gpu.compute.Operand
    public int getChannels() {
        return this.channels;
    }

    @Override // gpu.compute.Operand
    public int getHeight() {
        return this.height;
    }

    @Override // gpu.compute.Operand
    public void bindToUnit(int i, int i2) {
        // Binds the entire buffer, with no offset, to binding index i.
        GLES31.glBindBufferBase(37074, i, this.bufferId);
    }

    @Override // gpu.compute.Operand
    public int getBufferId() {
        return this.bufferId;
    }

    @Override // gpu.pipeline.ComputeStep
    public void release() {
        GLES31.glDeleteBuffers(1, new int[]{this.bufferId}, 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = GraphUtils.startBuilder("OperandBuffer{mBufferID=");
        sb.append(this.bufferId);
        sb.append(", mSize_X_Width=");
        sb.append(this.width);
        sb.append(", mSize_Y_Height=");
        sb.append(this.height);
        sb.append(", mSize_Z_Channel=");
        sb.append(this.channels);
        sb.append(", mBufferSizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", mFloatSizeInBytes=");
        return StringAppender.appendAndString(sb, this.elementSize, '}');
    }
}
