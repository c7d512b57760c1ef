/*
 * Gathers convolution settings (kernel, stride, padding, dilation, grouping and ranges inside the
 * shared weight buffer), validates them in build, and turns them into a LayerDescriptor whose
 * params map carries the weight, bias and alpha ranges. The resulting ConvolutionOperation gets
 * both the descriptor and the context's weight buffer, and is appended with type code 2 to the
 * context's operation list.
 */
package nn.layers;

import builder.BaseBuilder;

import com.fenriro.utils.FileUtilsNN;

import compute.LayerDescriptor;
import debug.DebugLog;
import gpu.compute.Operand;
import gpu.compute.Operation;
import gpu.ops.ConvolutionOperation;
import util.BufferConverter;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class ConvolutionBuilder extends BaseBuilder {
    public final NetworkContext context;

    /**
     * Weight buffer taken from the context when the builder was created; build hands it to the
     * descriptor as its scratch data.
     */
    public final ShortBuffer weights;

    public final List<Operand> outputs = new ArrayList<>();

    public Operand input;

    public int weightOffset;
    public int weightSize;

    public int biasOffset;
    public int biasSize;

    public int alphaOffset;
    public int alphaSize;

    public String name;

    public int strideX = 1, strideY = 1;

    /**
     * dilations scales the input height and goes to dilations[0]; w_dilations scales the input
     * width and goes to dilations[1].
     */
    public int dilations = 1, w_dilations = 1;

    public int padTop, padBottom, padLeft, padRight;

    /**
     * No setter exists for these, so callers must assign them directly; build rejects zero or
     * negative sizes.
     */
    public int kernelWidth, kernelHeight;

    /**
     * Stored as the descriptor's depth; it stays 0 unless setGroupCount is called.
     */
    public int groupCount = 0;

    public ConvolutionBuilder(NetworkContext context, ShortBuffer weights) {
        this.context = context;
        this.weights = weights;
    }

    public ConvolutionBuilder setGroupCount(int num) {
        groupCount = num;
        return this;
    }

    public ConvolutionBuilder setPadding(int top, int bottom, int left, int right) {
        this.padTop = top;
        this.padBottom = bottom;
        this.padLeft = left;
        this.padRight = right;
        return this;
    }

    public ConvolutionBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ConvolutionBuilder setBias(int offset, int size) {
        this.biasOffset = offset;
        this.biasSize = size;
        return this;
    }

    public ConvolutionBuilder setStride(int x, int y) {
        this.strideX = x;
        this.strideY = y;
        return this;
    }

    public ConvolutionBuilder setWeights(int offset, int size) {
        this.weightOffset = offset;
        this.weightSize = size;
        return this;
    }

    public void build() {
        final LayerDescriptor cc;
        // Kernel and stride must be positive and paddings non-negative, so a builder whose
        // kernelWidth and kernelHeight were never assigned fails here.
        if (kernelWidth <= 0 || kernelHeight <= 0)
            throw new RuntimeException("Wrong kernel size in Convolution");
        if (strideX <= 0 || strideY <= 0)
            throw new RuntimeException("Wrong stride size in Convolution");
        if (padTop < 0 || padBottom < 0 || padLeft < 0 || padRight < 0)
            throw new RuntimeException("Wrong padding size in Convolution");
        if (weightOffset < 0 || biasOffset < 0) throw new RuntimeException("Wrong offsets in Convolution");
        // A bias range is required because biasSize must be positive, while the alpha range is
        // passed on unchecked and defaults to 0.
        if (weightSize <= 0 || biasSize <= 0) throw new RuntimeException("Wrong sizes in Convolution");
        if (input == null) throw new RuntimeException("IN Operand Cannot be NULL");
        if (this.outputs.isEmpty()) throw new RuntimeException("OUTS Operands list Cannot be EMPTY");

        // With several outputs, every one must match the first one's width and height, because
        // only outputs.get(0) is used in the size check below.
        if (this.outputs.size() > 1) {
            int width = this.outputs.get(0).getWidth();
            int height = this.outputs.get(0).getHeight();

            for (int i = 1; i < this.outputs.size(); ++i) {
                if (this.outputs.get(i).getWidth() != width || this.outputs.get(i).getHeight() != height)
                    throw new RuntimeException("Convolution outputs must be same size");
            }
        }

        int IH = input.getWidth();
        int IW = input.getHeight();
        int OW = this.outputs.get(0).getWidth();
        int OH = this.outputs.get(0).getHeight();

        final int[] padding = BufferConverter.convertPaddings(padTop, padBottom, padLeft, padRight);
        final int[] stride = new int[] {strideX, strideY};
        final int[] filter = new int[] {kernelWidth, kernelHeight};


        // Debug builds only: with input width 32, w_dilations 1, all four paddings 1, filter[1] 3
        // and stride[1] 1, out_one is (32 + 1 + 1 - 3) / 1 + 1 = 32, which must equal the first
        // output's width. The same formula on the height side must give its height, otherwise
        // build throws.
        int w_op = IH * w_dilations;
        int h_op = IW * dilations;
        if (FileUtilsNN.isDebug) {
            if (padding.length != 4)
                throw new RuntimeException("Wrong padding for REDUCE. Padding.length = " + padding.length);
            final int padTop = padding[0];
            final int padBottom = padding[1];
            final int padLeft = padding[2];
            final int padRight = padding[3];

            int out_one = (w_op + padLeft + padRight - filter[1]) / stride[1] + 1;
            int out_two = (h_op + padTop + padBottom - filter[0]) / stride[0] + 1;
            if (out_one != OW || out_two != OH) throw new RuntimeException("Operation " + "CONVOLUTION" + " Wrong Reduce Size ");
        }

        LayerDescriptor.Builder builder = new LayerDescriptor.Builder();
        builder.addInput(input);
        builder.outputs.addAll(this.outputs);
        builder.depth = groupCount;
        builder.setSize(kernelWidth, kernelHeight);
        // Strides are carried in the descriptor's offsets field.
        builder.offsets = new int[] {strideX, strideY};
        builder.paddings = BufferConverter.convertPaddings(padTop, padBottom, padLeft, padRight);
        builder.dilations[0] = dilations;
        builder.dilations[1] = w_dilations;
        // These offsets and sizes are positions inside the weight buffer; the operation also
        // receives context.weightBuffer directly.
        builder.params.put("WEIGHT_OFFSET", weightOffset);
        builder.params.put("WEIGHT_SIZE", weightSize);
        builder.params.put("BIAS_OFFSET", biasOffset);
        builder.params.put("BIAS_SIZE", biasSize);
        builder.params.put("ALPHA_OFFSET", alphaOffset);
        builder.params.put("ALPHA_SIZE", alphaSize);
        builder.scratch = weights;
        cc = new LayerDescriptor(builder);

        DebugLog.log("createConvolution2D Start");
        ConvolutionOperation operation = new ConvolutionOperation(context.notArm, context.arm, cc, context.weightBuffer);
        DebugLog.log("createConvolution2D End");
        context.operations.add(new Operation(2, operation, name));
    }

}
