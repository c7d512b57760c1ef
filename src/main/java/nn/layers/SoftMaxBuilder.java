/*
 * Configures a softmax layer with one input, one output and channel and count parameters. build
 * records these in the LayerDescriptor params map as OUT_CHANNEL and OUTPUT_NUM, then appends a
 * SoftmaxOperation with type code 3 to the context's operation list.
 */
package nn.layers;

import builder.BaseBuilder;
import compute.LayerDescriptor;
import debug.DebugLog;
import gpu.compute.Operand;
import gpu.compute.Operation;
import gpu.ops.SoftmaxOperation;

public class SoftMaxBuilder extends BaseBuilder {
    public final NetworkContext context;

    public int outputChannels;
    /**
     * No setter assigns this, so OUTPUT_NUM is 0 unless the field is set directly.
     */
    public int outputNum;

    public Operand input;
    public Operand output;

    public String name;

    public SoftMaxBuilder(NetworkContext context) {
        this.context = context;
    }

    public SoftMaxBuilder setInput(Operand operand) {
        this.input = operand;
        return this;
    }

    public SoftMaxBuilder configureOutput(Operand operand, int outputChannels) {
        this.output = operand;
        this.outputChannels = outputChannels;
        return this;
    }

    public SoftMaxBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public void build() {
        // No null checks are made; input and output go to the descriptor exactly as set.
        LayerDescriptor.Builder builder = new LayerDescriptor.Builder();
        builder.addInput(input);
        builder.outputs.add(output);
        builder.params.put("OUT_CHANNEL", outputChannels);
        builder.params.put("OUTPUT_NUM", outputNum);
        final LayerDescriptor cc = new LayerDescriptor(builder);

        DebugLog.log("create SoftMax Start");
        SoftmaxOperation operation = new SoftmaxOperation(context.notArm, context.arm, cc);
        DebugLog.log("create SoftMax End");
        context.operations.add(new Operation(3, operation, name));
    }
}
