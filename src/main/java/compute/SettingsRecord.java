/*
 * Holds a compute step's operands, sizes, strides, activation code and named int parameters, built
 * once from a mutable Builder. The constructor copies the params map and the work-group pair, but
 * keeps the Builder's lists and arrays by reference. It rejects more than 2 inputs or 4 outputs.
 * The getters read the first input or output, so steps with empty lists throw on them.
 */
package compute;

import gpu.compute.Operand;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Descriptor for a single compute step, created from a {@link Builder}; consumed
 * by ComputeKernel subclasses to set up GLES state and dispatch compute jobs.
 */
public final class SettingsRecord {
    public final int[] strides;
    public final int[] offsets;
    public final int depth;  // Activation
    public final int[] size;

    public final List<Operand> outputs;
    public final List<Operand> inputs;

    /**
     * Copied from Builder.workGroups, which defaults to {1, 1}; ComputeKernel reads index 1 as the
     * X input size and index 0 as Y.
     */
    public final int[] workSize = new int[]{1, 1};
    public final Map<String, Integer> params;

    public SettingsRecord(Builder builder) {
        int[] dilation = new int[]{1, 1};
        this.outputs = builder.outputs;
        this.inputs = builder.inputs;
        this.size = builder.size;
        this.offsets = builder.offsets;
        this.strides = builder.strides;
        this.depth = builder.depth;

        workSize[0] = builder.workGroups[0];
        workSize[1] = builder.workGroups[1];

        dilation[0] = builder.dilations[0];
        dilation[1] = builder.dilations[1];

        this.params = new HashMap<>(builder.params);

        // These limits match the image units used in dispatch: inputs at units 1–2 and outputs at
        // units 5–8.
        if (inputs.size() > 2)
            throw new RuntimeException("Wrong IN Operand Count");
        if (outputs.size() > 4)
            throw new RuntimeException("Wrong OUT Operand Count");

    }

    public int getWidth() {
        // size is null until Builder.setSize runs, so this throws without it.
        return size[0];
    }

    public int getHeight() {
        return size[1];
    }

    public int getStrideY() {
        return strides[1];
    }
    public int getStrideW() {
        return strides[3];
    }


    /**
     * Missing keys read as 0, so callers cannot tell an absent key from a stored 0.
     */
    public int getParam(String key) {
        Integer value = params.get(key);
        return value != null ? value : 0;
    }

    public int getInputDepth() {
        return inputs.get(0).getElementSize();
    }

    public int getInputWidth() {
        // The width here comes from the operand's getHeight(), and getInputHeight below uses
        // getWidth(); the output getters pair the two the same way.
        return inputs.get(0).getHeight();
    }

    public int getInputVolume() {
        return inputs.get(0).getWidth() * inputs.get(0).getHeight();
    }

    public int getInputChannels() {
        return inputs.get(0).getChannels();
    }

    public int getInputHeight() {
        return inputs.get(0).getWidth();
    }

    public int getOutputWidth() {
        return outputs.get(0).getHeight();
    }

    public int getOutputVolume() {
        return outputs.get(0).getWidth() * outputs.get(0).getHeight();
    }

    public int getOutputHeight() {
        return outputs.get(0).getWidth();
    }


    public Operand getOutput() {
        return outputs.get(0);
    }

    public static class Builder {
        public final int[] workGroups = new int[]{1, 1};
        public final int[] dilations = new int[]{1, 1};
        public ShortBuffer scratch;

        public final List<Operand> outputs = new ArrayList<>();
        public final List<Operand> inputs = new ArrayList<>();
        public final Map<String, Integer> params = new HashMap<>();

        public int[] size;
        public int[] offsets;
        public int[] strides;
        public int depth;  // Activation type

        /**
         * Stores width at index 0 and height at index 1, the order getWidth and getHeight read.
         */
        public Builder setSize(int width, int height) {
            this.size = new int[]{width, height};
            return this;
        }

        public Builder addInput(Operand input) {
            // null inputs are skipped, so optional operands can be passed without checks and still
            // count toward the 2-input limit only when present.
            if (input != null) this.inputs.add(input);
            return this;
        }

    }
}
