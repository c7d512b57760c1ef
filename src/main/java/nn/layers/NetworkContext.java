/*
 * Owns the operand and operation lists that the layer builders append to, the shared weight
 * buffer, and two vendor flags read from the current GL context. release frees every operation,
 * then every operand, and empties both lists.
 */
package nn.layers;

import android.opengl.GLES31;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gpu.compute.Operand;
import gpu.compute.Operation;
import pipeline.ComputeStep;

public class NetworkContext implements ComputeStep {

    public List<Operand> operands = new ArrayList<>();
    public List<Operation> operations = new ArrayList<>();

    public ShortBuffer weightBuffer;

    public final int notArm;
    public final int arm;

    public NetworkContext() {
        // Must run on a thread with a current GLES context; upper-casing makes the ARM match
        // case-insensitive.
        String vendor = GLES31.glGetString(GLES31.GL_VENDOR).toUpperCase(Locale.ENGLISH);
        // Exactly one of notArm and arm is 1, and builders pass both into their operations.
        notArm = !vendor.contains("ARM") ? 1 : 0;
        arm = vendor.contains("ARM") ? 1 : 0;
    }

    public CameraInputBuilder newCameraInput() {
        return new CameraInputBuilder(this);
    }

    /**
     * weightBuffer is read at this call, so it must be assigned before convolution builders are
     * created.
     */
    public ConvolutionBuilder newConvolution() {
        return new ConvolutionBuilder(this, weightBuffer);
    }

    public MaxPoolingBuilder newMaxPooling() {
        return new MaxPoolingBuilder(this);
    }

    public SoftMaxBuilder newSoftMax() {
        return new SoftMaxBuilder(this);
    }

    public GuestStateNames newLayerBuilder() {
        return new GuestStateNames(this);
    }

    public LayerBuilder newTransformBuilder() {
        return new LayerBuilder(this);
    }

    @Override
    public void release() {
        for (Operation o : this.operations) o.release();
        for (Operand o : this.operands) o.release();

        this.operations.clear();
        this.operands.clear();
    }

}
