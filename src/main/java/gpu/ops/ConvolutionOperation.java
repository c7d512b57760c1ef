/*
 * Prepares and runs a GPU 2D convolution layer whose weights, bias and alpha all come from one
 * shared half-precision ShortBuffer. ForAnalyze picks one of two storage layouts. With ForAnalyze
 * 0, the constructor uploads each slice as a shader storage buffer; otherwise it repacks the
 * weights into an RGBA16F 2D array texture and builds bias and alpha textures. collectUniforms
 * feeds the shader its sizes, strides, paddings and block counts. _prepareInputs binds the three
 * objects to units 3, 4 and 7 in the form they were created, and release deletes them the same
 * way. The constructor issues GL calls, so it needs a current GLES 3.1 context.
 */
package gpu.ops;

import android.opengl.GLES31;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import gles.DebugLog;
import texture.BufferConverter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

    public class ConvolutionOperation extends ComputeKernel {
        /**
         * A buffer name when ForAnalyze is 0, otherwise a texture name; the same holds for the two
         * fields below.
         */
        public final int weightTexture;
        public final int biasTexture;
        /**
         * Stays 0 in the texture path when ALPHA_SIZE is not positive.
         */
        public final int alphaTexture;

        public ConvolutionOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor, ShortBuffer weightBuffer) {
            super(ForAnalyze, mode, layerDescriptor, 2);

            // Offsets and sizes are read for both paths. In the texture path the weight offset is
            // a short index, since it sets the ShortBuffer position.
            final int weight_offset = layerDescriptor.getParam("WEIGHT_OFFSET");
            final int weight_size = layerDescriptor.getParam("WEIGHT_SIZE");

            final int bias_offset = layerDescriptor.getParam("BIAS_OFFSET");
            final int bias_size = layerDescriptor.getParam("BIAS_SIZE");

            final int alpha_offset = layerDescriptor.getParam("ALPHA_OFFSET");
            final int alpha_size = layerDescriptor.getParam("ALPHA_SIZE");


            if (ForAnalyze == 0) {
                this.weightTexture = DebugLog.createBuffer(weightBuffer, weight_offset, weight_size);
                this.biasTexture = DebugLog.createBuffer(weightBuffer, bias_offset, bias_size);
                this.alphaTexture = DebugLog.createBuffer(weightBuffer, alpha_offset, alpha_size);
            } else {

                final int kernelSize_y = layerDescriptor.getHeight();
                final int kernelSize_x = layerDescriptor.getWidth();
                int InputChannels = layerDescriptor.getInputChannels();
                final int OutputChannels = layerDescriptor.outputs.get(0).getChannels();
                final int InputDepth = layerDescriptor.getInputDepth();
                // Only R32F, RGBA32F and RGBA16F input depths are accepted, and this is checked
                // before any texture is generated.
                if (InputDepth != GLES31.GL_R32F && InputDepth != GLES31.GL_RGBA32F && InputDepth != GLES31.GL_RGBA16F) {
                    throw new RuntimeException(" Wrong setupFilterTextureVec4 input format !!!");
                }

                int[] textures = new int[1];
                GLES31.glGenTextures(1, textures, 0);
                int texture = textures[0];

                // glGenTextures yields 0 when no name could be made.
                if (texture == 0) {
                    throw new RuntimeException("Can not create texture !!!");
                }
                // channels are packed four per RGBA texel
                InputChannels /= 4;

                // Example: 16 input channels become 4 blocks. With a 3 by 3 kernel and 8 output
                // channels, the texture is 4*3 = 12 texels wide and 8*3 = 24 tall, and ps holds
                // 12*4*24 = 1152 shorts.
                int newInputChannels = InputChannels * kernelSize_y;
                int newOutputChannels = OutputChannels * kernelSize_x;

                // The loops below read with relative gets, consuming OutputChannels * blocks *
                // kernel area * 4 shorts from this position. In the example that is 8*4*9*4 =
                // 1152.
                weightBuffer.position(weight_offset);

                // repack the weights into a 2D grid of texels: rows by output channel and kernel x, columns by input channel and kernel y
                short[] ps = new short[newInputChannels * 4 * newOutputChannels];
                for (int outCh = 0; outCh < OutputChannels; ++outCh) {
                    for (int inCh = 0; inCh < InputChannels; ++inCh) {
                        for (int kx = 0; kx < kernelSize_x; ++kx) {
                            for (int ky = 0; ky < kernelSize_y; ++ky) {
                                // The source order is output channel, input block, kernel x,
                                // kernel y, then four channels. With the sizes above, outCh 1, kx
                                // 2, inCh 3, ky 1 gives row 1*3+2 = 5 and column 3*3+1 = 10, so
                                // the address is (5*12+10)*4 = 280.
                                int address = ((outCh * kernelSize_x + kx) * newInputChannels + (inCh * kernelSize_y + ky)) * 4;
                                ps[address + 0] = weightBuffer.get();
                                ps[address + 1] = weightBuffer.get();
                                ps[address + 2] = weightBuffer.get();
                                ps[address + 3] = weightBuffer.get();
                            }
                        }
                    }
                }

                // Two bytes per half float, in native byte order as GL expects for client data.
                ShortBuffer buffer = ByteBuffer.allocateDirect(newInputChannels * 4 * newOutputChannels* 2).order(ByteOrder.nativeOrder()).asShortBuffer();

                // Rewinds so GL reads from the first short, not from where put left the position.
                buffer.put(ps).rewind();

                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, texture);

                // Immutable storage of one mip level and one layer. The width runs along the
                // input-block axis and the height along the output axis.
                GLES31.glTexStorage3D(GLES31.GL_TEXTURE_2D_ARRAY, 1, GLES31.GL_RGBA16F, newInputChannels, newOutputChannels, 1);

                GLES31.glTexSubImage3D(GLES31.GL_TEXTURE_2D_ARRAY,0,
                                                      0,0,0,
                                                      newInputChannels, newOutputChannels, 1, GLES31.GL_RGBA, GLES31.GL_HALF_FLOAT, buffer);

                // Unbinding keeps later texture calls from touching this texture.
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY,0);

                // Resets the position that the weight reads advanced, since the buffer is shared
                // and the later reads take explicit offsets.
                weightBuffer.rewind();
                DebugLog.log(" setupFilterTextureVec4 ");

                this.weightTexture = texture;

                // Bias becomes a 1 by 1 texture holding one value per output channel, in the input
                // depth format.
                this.biasTexture = BufferConverter.createTexture(weightBuffer, bias_offset, 1, 1, layerDescriptor.getOutput().getChannels(), layerDescriptor.getInputDepth());
                if (alpha_size > 0) {
                    // Alpha gets a texture only when its slice is non-empty.
                    this.alphaTexture = BufferConverter.createTexture(weightBuffer, alpha_offset, 1, 1, layerDescriptor.getOutput().getChannels(), layerDescriptor.getInputDepth());
                } else
                    this.alphaTexture = 0;
            }

            DebugLog.log("LOAD CONVOLUTION");
        }

    @Override
    public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {
        // Width uniforms take the descriptor's height getters and height uniforms its width
        // getters, the same pairing as the other kernels in this package.
        uniformList.add(ConstantDeclaration.ofInt("inputWidth", layerDescriptor.getInputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("inputHeight", layerDescriptor.getInputWidth()));
        uniformList.add(ConstantDeclaration.ofInt("outputWidth", layerDescriptor.getOutputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("outputHeight", layerDescriptor.getOutputWidth()));

        uniformList.add(ConstantDeclaration.ofInt("kernelSize_x", layerDescriptor.getHeight()));
        uniformList.add(ConstantDeclaration.ofInt("kernelSize_y", layerDescriptor.getWidth()));

        // Strides come from offsets entries 1 and 0. Pad starts come from strides entries 2 and 0,
        // and pad ends from getStrideW and getStrideY.
        uniformList.add(ConstantDeclaration.ofInt("stride_x", layerDescriptor.offsets[1]));
        uniformList.add(ConstantDeclaration.ofInt("stride_y", layerDescriptor.offsets[0]));

        uniformList.add(ConstantDeclaration.ofInt("padSizeX_start", layerDescriptor.strides[2]));
        uniformList.add(ConstantDeclaration.ofInt("padSizeX_end", layerDescriptor.getStrideW()));
        uniformList.add(ConstantDeclaration.ofInt("padSizeY_start", layerDescriptor.strides[0]));
        uniformList.add(ConstantDeclaration.ofInt("padSizeY_end", layerDescriptor.getStrideY()));

        // These counts are in blocks of four channels: 16 input and 8 output channels give 4 and
        // 2.
        final int channelBlocksCount = layerDescriptor.getInputChannels() / 4;
        final int filterBlocksCount = layerDescriptor.outputs.get(0).getChannels() / 4;

        uniformList.add(ConstantDeclaration.ofInt("channelsCount", channelBlocksCount));
        uniformList.add(ConstantDeclaration.ofInt("filtersCount", filterBlocksCount));

        // The padded size adds only the end padding, so a 32-wide input with end padding 1 gives
        // 33.
        final int paddedInputWidth = layerDescriptor.inputs.get(0).getWidth() + layerDescriptor.getStrideW();

        final int paddedInputHeight = layerDescriptor.inputs.get(0).getHeight() + layerDescriptor.getStrideY();
        uniformList.add(ConstantDeclaration.ofInt("paddedWidth", paddedInputWidth));
        uniformList.add(ConstantDeclaration.ofInt("paddedHeight", paddedInputHeight));

        uniformList.add(ConstantDeclaration.ofInt("kernelPlane", layerDescriptor.size[1] * layerDescriptor.size[0]));
        uniformList.add(ConstantDeclaration.ofInt("inputPlane", layerDescriptor.getInputVolume()));
        uniformList.add(ConstantDeclaration.ofInt("outputPlane", layerDescriptor.getOutputVolume()));

        // Weights per filter, in RGBA blocks: a 3 by 3 kernel over 16 channels gives 9*16/4 = 36.
        final int filterSize = (layerDescriptor.size[1] * layerDescriptor.size[0] * layerDescriptor.getInputChannels()) / 4;
        uniformList.add(ConstantDeclaration.ofInt("filterSize", filterSize));
    }

        @Override
        public void _prepareInputs(float[]matrix, int[] inputs, int[] outputs) {
        // ForAnalyze is the base kernel's value, so this branch matches how the constructor
        // created the three objects.
        if (ForAnalyze == 0) {
            GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, 3, this.weightTexture);
            GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, 4, this.biasTexture);
            GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, 7, this.alphaTexture);

        } else {
            // The texture path binds layered, read-only RGBA16F images at the same unit numbers 3,
            // 4 and 7.
            GLES31.glBindImageTexture(3, this.weightTexture, 0, true, 0, GLES31.GL_READ_ONLY, GLES31.GL_RGBA16F);

            GLES31.glBindImageTexture(4, this.biasTexture, 0, true, 0, GLES31.GL_READ_ONLY, GLES31.GL_RGBA16F);

            GLES31.glBindImageTexture(7, this.alphaTexture, 0, true, 0, GLES31.GL_READ_ONLY, GLES31.GL_RGBA16F);

        }
        }


        @Override
        public String getShaderName() {
                return "shaders/operations/conv2D.glsl";
        }

        @Override
        public void release() {
                super.release();
                // Names must be deleted with the call that matches their creation; GL ignores a 0
                // alpha name.
                if (ForAnalyze == 0) {
                    int[] textures = {this.weightTexture, this.biasTexture, this.alphaTexture};
                    GLES31.glDeleteBuffers(3, textures, 0);
                }else {
                    int[] textures = {this.weightTexture, this.biasTexture, this.alphaTexture};
                    GLES31.glDeleteTextures(3, textures, 0);
                }
        }
    }
