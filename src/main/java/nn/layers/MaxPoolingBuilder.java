/*
 * Holds pooling parameters set through chained setters, and in build copies them into a
 * LayerDescriptor for a MaxPoolOperation. That operation is registered on the context's operation
 * list through OperationRegistry with type code 2. Unlike the convolution builder it does no
 * validation, so a null input, empty outputs or zero kernel reach the descriptor unchanged.
 */
package nn.layers;

import java.util.ArrayList;
import java.util.List;

import builder.BaseBuilder;
import compute.LayerDescriptor;
import debug.DebugLog;
import gpu.compute.Operand;
import gpu.ops.MaxPoolOperation;
import util.BufferConverter;

public class MaxPoolingBuilder extends BaseBuilder {
    public final NetworkContext context;
    public final List<Operand> outputs = new ArrayList<>();
    public Operand input;
    public String name;
    public int strideX = 1, strideY = 1;
    /**
     * Passed on as the descriptor's depth; with no setter it stays 0 unless assigned directly.
     */
    public int mode = 0;
    public int kernelWidth, kernelHeight;
    /**
     * Paddings default to 0 and strides to 1 when their setters are not called.
     */
    public int padTop, padBottom, padLeft, padRight;

    public MaxPoolingBuilder(NetworkContext context) {
        this.context = context;
    }

    public MaxPoolingBuilder setKernelSize(int ksize, int hsize) {
        this.kernelWidth = ksize;
        this.kernelHeight = hsize;
        return this;
    }

    public MaxPoolingBuilder setPadding(int top, int bottom, int left, int right) {
        this.padTop = top;
        this.padBottom = bottom;
        this.padLeft = left;
        this.padRight = right;
        return this;
    }

    public MaxPoolingBuilder setInput(Operand operand) {
        this.input = operand;
        return this;
    }

    public MaxPoolingBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public MaxPoolingBuilder setStride(int x, int y) {
        this.strideX = x;
        this.strideY = y;
        return this;
    }

    public MaxPoolingBuilder addOutput(Operand operand) {
        this.outputs.add(operand);
        return this;
    }

    public void build() {
        LayerDescriptor.Builder builder = new LayerDescriptor.Builder();
        builder.addInput(input);
        builder.outputs.addAll(this.outputs);
        builder.depth = mode;
        builder.setSize(kernelWidth, kernelHeight);
        // Strides go into offsets, the same layout the convolution builder uses.
        builder.offsets = new int[] {strideX, strideY};
        builder.paddings = BufferConverter.convertPaddings(padTop, padBottom, padLeft, padRight);
        final LayerDescriptor cc = new LayerDescriptor(builder);

        DebugLog.log("createMaxPooling Start");
        MaxPoolOperation operation = new MaxPoolOperation(context.notArm, context.arm, cc);
        DebugLog.log("createMaxPooling End");
        // Same effect as context.operations.add(new Operation(2, operation, name)), routed through
        // the static helper.
        OperationRegistry.addOperation(2, operation, name, context.operations);
    }
}
