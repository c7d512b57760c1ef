/*
 * Feeds one existing texture into the network through the input_direct shader. The layer's
 * INPUT_NUM parameter, read once at construction, chooses which entry of the inputs array is used.
 */
package gpu.ops;

import android.opengl.GLES31;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import gles.DebugLog;

import java.util.List;

public class InputDirectOperation extends ComputeKernel {
    public final int cameraYLocation;
    public final int inputNum;

    public InputDirectOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor) {
        super(ForAnalyze, mode, layerDescriptor, 0);

        this.inputNum = layerDescriptor.getParam("INPUT_NUM");
        this.cameraYLocation = GLES31.glGetUniformLocation(this.program, "textureCameraY");
    }

    @Override
    public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {

        uniformList.add(ConstantDeclaration.ofInt("width", layerDescriptor.getOutputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("height", layerDescriptor.getOutputWidth()));
    }

    @Override
    public void _prepareInputs( float[] matrix, int[] inputs, int[] outputs) {

        // Example: INPUT_NUM 2 binds inputs[2] on unit 0, so the array needs at least three
        // entries.
        DebugLog.bindTexture( 0, this.cameraYLocation, inputs[inputNum], false);
    }

    @Override
    public String getShaderName() {
        return "shaders/operations/input_direct.glsl";
    }
}
