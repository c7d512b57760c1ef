/*
 * Describes a region of an existing OperandTexture with its own shape and offset, sharing the
 * parent's texture id and format. It owns no GL object, so release does nothing. Reads and writes
 * go through JsonParser, just as the parent's do.
 */
package gpu.compute;

import android.opengl.GLES31;

import gpu.pipeline.JsonParser;

public class OperandTextureRange implements Operand {
    public final int width;
    public final int height;
    public final int channels;
    public final OperandTexture texture;
    public final int offset;

    @Override // gpu.pipeline.ComputeStep
    public void release() {
    }

    public OperandTextureRange(OperandTexture operandTexture, int[] iArr, int i) {
        this.width = iArr[3];
        this.height = iArr[2];
        this.channels = iArr[1];
        this.texture = operandTexture;
        this.offset = i;
    }

    @Override // gpu.compute.Operand
    public int getElementSize() {
        return this.texture.format;
    }

    @Override // gpu.compute.Operand
    public void bindToUnit(int i, int i2) {
        OperandTexture operandTexture = this.texture;
        // Binds the whole parent texture with all its layers; the stored offset is reported only
        // by getOffset.
        GLES31.glBindImageTexture(i, operandTexture.textureId, 0, true, 0, i2, operandTexture.format);
    }

    @Override // gpu.compute.Operand
    public int getBufferId() {
        return this.texture.textureId;
    }

    @Override // gpu.compute.Operand
    public int getOffset() {
        return this.offset;
    }

    @Override // gpu.compute.Operand
    public int getChannels() {
        return this.channels;
    }

    @Override // gpu.compute.Operand
    public float[] readData() {
        return JsonParser.readOperand(this);
    }

    @Override // gpu.compute.Operand
    public int getSizeBytes() {
        // The byte size is computed from this range's own shape at four bytes per element, e.g.
        // 2x2 with 3 channels gives 48.
        return this.channels * this.height * this.width * 4;
    }

    @Override // gpu.compute.Operand
    public int getWidth() {
        return this.width;
    }

    @Override // gpu.compute.Operand
    public void writeData(float[] fArr) {
        JsonParser.writeOperand(this, fArr);
    }

    @Override // gpu.compute.Operand
    public int getHeight() {
        return this.height;
    }
}
