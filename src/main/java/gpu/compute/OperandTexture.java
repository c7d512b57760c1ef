/*
 * Owns a GL texture with one layer per channel and exposes it as an image operand for compute
 * kernels. The constructor allocates single-level storage for the given internal format and
 * uploads each layer. bindToUnit attaches all layers to an image unit, while JsonParser handles
 * readData and writeData. OperandTextureRange views reuse this texture's id and format.
 */
package gpu.compute;

import android.opengl.GLES31;

import androidx.appcompat.widget.t0_2;

import compute.GraphUtils;
import gpu.pipeline.JsonParser;

public class OperandTexture implements Operand {
    public final int channels;
    public final int format;
    public final int height;
    public final int sizeBytes;
    public final int textureId;
    public final int width;

    /**
     * Builds a texture in format 33326, which toString reports as GL_R32F.
     */
    public static OperandTexture create(int[] iArr) {
        return new OperandTexture(iArr, null, 33326);
    }

    public OperandTexture(int[] iArr, float[] fArr, int i) {
        int i2;
        this.format = i;
        // The single-channel format 33326 selects one pixel format for the layer uploads, and
        // every other internal format selects the other.
        if (i == 33326) {
            i2 = 6403;
        } else {
            i2 = 6408;
        }
        if (iArr.length == 4) {
            this.width = iArr[3];
            this.height = iArr[2];
            this.channels = iArr[1];
            // The byte size assumes four bytes per element whatever the format, e.g. width 5,
            // height 4 and 3 channels give 240.
            this.sizeBytes = this.width * this.height * this.channels * 4;
            int[] iArr2 = new int[1];
            GLES31.glGenTextures(1, iArr2, 0);
            // A zero id means GL gave no texture name, so construction fails instead of keeping an
            // unusable operand.
            if (iArr2[0] != 0) {
                GLES31.glBindTexture(35866, iArr2[0]);
                GLES31.glTexStorage3D(35866, 1, i, this.width, this.height, this.channels);
                // One layer of the texture array per channel
                for (int i3 = 0; i3 < this.channels; i3++) {
                    GLES31.glTexSubImage3D(35866, 0, 0, 0, i3, this.width, this.height, 1, i2, 5126, 0);
                }
                GLES31.glBindTexture(35866, 0);
                this.textureId = iArr2[0];
                return;
            }
            throw new RuntimeException("Can not create texture !!!");
        }
        throw new RuntimeException("Wrong OperandBuffer size !");
    }

    @Override // gpu.compute.Operand
    public int getElementSize() {
        return this.format;
    }

    @Override // gpu.compute.Operand
    public int getOffset() {
        return 0;
    }

    @Override // gpu.compute.Operand
    public float[] readData() {
        return JsonParser.readOperand(this);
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
    public void writeData(float[] fArr) {
        JsonParser.writeOperand(this, fArr);
    }

    @Override // gpu.compute.Operand
    public int getHeight() {
        return this.height;
    }

    @Override // gpu.compute.Operand
    public void bindToUnit(int i, int i2) {
        // Binds mip level 0 with layered set to true, so every channel layer is visible at image
        // unit i. It uses i2 as the access mode and the texture's own format.
        GLES31.glBindImageTexture(i, this.textureId, 0, true, 0, i2, this.format);
    }

    @Override // gpu.compute.Operand
    public int getBufferId() {
        return this.textureId;
    }

    @Override // gpu.pipeline.ComputeStep
    public void release() {
        GLES31.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = GraphUtils.startBuilder("OperandTexture{ c = ");
        sb.append(this.channels);
        sb.append(" h = ");
        sb.append(this.height);
        sb.append(" w = ");
        sb.append(this.width);
        sb.append(" mType = ");
        String str = "GLES31.GL_RGBA16F";
        int i = this.format;
        // 34842 keeps the default GL_RGBA16F label, and any format not listed prints UNKNOWN.
        if (i == 33326) {
            str = "GLES31.GL_R32F";
        } else if (i == 34836) {
            str = "GLES31.GL_RGBA32F";
        } else if (i != 34842) {
            str = "UNKNOWN";
        }
        return t0_2.c(sb, str, '}');
    }
}
