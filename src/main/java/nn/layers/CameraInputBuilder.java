/*
 * Collects operands and a name for a camera-input layer, then build packs them into a
 * LayerDescriptor, wraps it in an InputCameraOperation built with the context's vendor flags, and
 * appends it with type code 1 to the NetworkContext's shared operation list.
 */
package nn.layers;

import java.util.ArrayList;
import java.util.List;

import builder.BaseBuilder;
import compute.LayerDescriptor;
import debug.DebugLog;
import gpu.compute.Operand;
import gpu.compute.Operation;
import gpu.ops.InputCameraOperation;

public class CameraInputBuilder extends BaseBuilder {
    public final NetworkContext context;
    public Operand output;
    public String name;

    public CameraInputBuilder(NetworkContext context) {
        this.context = context;
    }

    public final List<Operand> inputs = new ArrayList<>();

    public CameraInputBuilder addInput(Operand operand) {
        inputs.add(operand);
        return this;
    }

    public CameraInputBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public CameraInputBuilder setOutput(Operand operand) {
        this.output = operand;
        return this;
    }

    public void build() {
        final LayerDescriptor cc;
        // At least one operand must have been added with addInput; the single operand from
        // setOutput is given to the descriptor's addInput, and the added list becomes the
        // descriptor's outputs.
        if (this.inputs.isEmpty())
            throw new RuntimeException("Cannot find Output Operand");
        LayerDescriptor.Builder builder = new LayerDescriptor.Builder();
        builder.addInput(output);
        builder.outputs.addAll(this.inputs);
        cc = new LayerDescriptor(builder);

        DebugLog.log("createCameraInput Start");
        InputCameraOperation operation = new InputCameraOperation(context.notArm, context.arm, cc);
        DebugLog.log("createCameraInput End");
        context.operations.add(new Operation(1, operation, name));
    }
}
