/*
 * Describes a byte slice of an existing OperandBuffer with its own shape, so several operands can
 * live in one GL buffer. The constructor checks the offset against an alignment read from GL once
 * and shared by all instances. bindToUnit binds only the slice, and readData and writeData map
 * just that slice. The range never owns storage, so its release does nothing and the parent
 * buffer's release frees the memory.
 */
package gpu.compute;

import android.opengl.GLES31;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import compute.ErrorMessages;
import gpu.convert.BufferConverter;

public class OperandBufferRange implements Operand {
    public static int alignment;
    public final OperandBuffer buffer;
    public final int channels;
    public final int height;
    public final int offset;
    public final int size;
    public final int width;

    @Override // gpu.pipeline.ComputeStep
    public void release() {
    }

    @Override // gpu.compute.Operand
    public int getElementSize() {
        return this.buffer.elementSize;
    }

    /**
     * The arguments are the parent buffer, a four-element shape read like OperandBuffer's, a byte
     * offset and a byte size. The alignment query on first use needs a current GL context.
     */
    public OperandBufferRange(OperandBuffer operandBuffer, int[] iArr, int i, int i2) {
        this.width = iArr[3];
        this.height = iArr[2];
        this.channels = iArr[1];
        this.buffer = operandBuffer;
        this.offset = i;
        this.size = i2;
        // Query the uniform offset alignment once and cache it for all ranges
        if (alignment == 0) {
            int[] iArr2 = new int[1];
            GLES31.glGetIntegerv(37087, iArr2, 0);
            alignment = iArr2[0];
        }
        // Offsets must be a multiple of the alignment. With an alignment of 256, an offset of 512
        // passes, while 100 throws and reports a remainder of 100.
        if (i % alignment != 0) {
            StringBuilder sb = MessageBuilder.start("Wrong Buffer alignment Offset = ", i, "   Alignment = ");
            sb.append(alignment);
            sb.append("   Offset % Alignment = ");
            sb.append(i % alignment);
            throw new RuntimeException(sb.toString());
        }
    }

    @Override // gpu.compute.Operand
    public float[] readData() {
        OperandBuffer operandBuffer = this.buffer;
        int i = operandBuffer.bufferId;
        int i2 = this.offset;
        int i3 = this.size;
        int i4 = operandBuffer.elementSize;
        // The element count is the slice size divided by the parent's element size, e.g. 64 bytes
        // of two-byte elements gives 32 floats.
        int i5 = i3 / i4;
        GLES31.glBindBuffer(37074, i);
        Buffer glMapBufferRange = GLES31.glMapBufferRange(37074, i2, i3, 1);
        if (glMapBufferRange != null) {
            float[] fArr = new float[i5];
            ByteBuffer order = ((ByteBuffer) glMapBufferRange).order(ByteOrder.nativeOrder());
            order.rewind();
            // Floats are copied straight out, and two-byte values go through
            // BufferConverter.copyShortsToFloats. Any other element size returns the zero-filled
            // array.
            if (i4 == 4) {
                order.asFloatBuffer().get(fArr).rewind();
            } else if (i4 == 2) {
                BufferConverter.copyShortsToFloats(order.asShortBuffer(), fArr);
            }
            GLES31.glUnmapBuffer(37074);
            GLES31.glBindBuffer(37074, 0);
            return fArr;
        }
        throw new RuntimeException(ErrorMessages.concat("Error READ Buffer Range ID = ", i));
    }

    @Override // gpu.compute.Operand
    public void writeData(float[] fArr) {
        OperandBuffer operandBuffer = this.buffer;
        int i = operandBuffer.bufferId;
        int i2 = this.offset;
        int i3 = operandBuffer.elementSize;
        // The mapped length follows the array length, starting at this range's offset, so it is
        // not limited by size.
        int length = fArr.length * i3;
        GLES31.glBindBuffer(37074, i);
        Buffer glMapBufferRange = GLES31.glMapBufferRange(37074, i2, length, 2);
        if (glMapBufferRange == null) {
            throw new RuntimeException(ErrorMessages.concat("Error write Buffer ID = ", i));
        }
        ByteBuffer order = ((ByteBuffer) glMapBufferRange).order(ByteOrder.nativeOrder());
        if (i3 == 4) {
            order.asFloatBuffer().put(fArr).rewind();
        } else if (i3 == 2) {
            order.asShortBuffer().put(BufferConverter.toShorts(fArr)).rewind();
        }
        GLES31.glUnmapBuffer(37074);
        GLES31.glBindBuffer(37074, 0);
    }

    @Override // gpu.compute.Operand
    public void bindToUnit(int i, int i2) {
        // Binds only the bytes from offset to offset+size of the parent buffer to index i, which
        // is why the constructor rejects misaligned offsets.
        GLES31.glBindBufferRange(37074, i, this.buffer.bufferId, this.offset, this.size);
    }

    @Override // gpu.compute.Operand
    public int getBufferId() {
        return this.buffer.bufferId;
    }

    @Override // gpu.compute.Operand
    public int getOffset() {
        return this.offset;
    }

    @Override // gpu.compute.Operand
    public int getSizeBytes() {
        return this.size;
    }

    @Override // gpu.compute.Operand
    public int getWidth() {
        return this.width;
    }

    @Override // gpu.compute.Operand
    public int getHeight() {
        return this.height;
    }

    @Override // gpu.compute.Operand
    public int getChannels() {
        return this.channels;
    }
}
