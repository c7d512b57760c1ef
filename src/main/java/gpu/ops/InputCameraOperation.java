/*
 * Feeds camera frames into the network. The shader samples a Y texture and a UV texture through a
 * 4 by 4 transform matrix and writes an output of the layer's size. The constructor looks up the
 * three uniform locations once from the program made by the base kernel, and _prepareInputs fills
 * them for each run.
 */
package gpu.ops;

import android.opengl.GLES31;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import gles.DebugLog;

import java.util.List;

public class InputCameraOperation extends ComputeKernel {
    public final int inputMatrixLocation;
    public final int cameraUVLocation;
    public final int cameraYLocation;

    public InputCameraOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor) {
        super(ForAnalyze, mode, layerDescriptor, 0);
        cameraYLocation = GLES31.glGetUniformLocation(this.program, "textureCameraY");
        cameraUVLocation = GLES31.glGetUniformLocation(this.program, "textureCameraUV");
        inputMatrixLocation = GLES31.glGetUniformLocation(this.program, "inputMatrix");
    }

    @Override
    public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {
        // A fixed aspect pair of 4 and 3, independent of the descriptor.
        uniformList.add(ConstantDeclaration.ofInt("aspectN", 4));
        uniformList.add(ConstantDeclaration.ofInt("aspectD", 3));
        uniformList.add(ConstantDeclaration.ofInt("width", layerDescriptor.getOutputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("height", layerDescriptor.getOutputWidth()));
    }

    @Override
    public void _prepareInputs(float[] matrix, int[] inputs, int[] outputs) {
        // Uploads one column-major matrix, not transposed.
        GLES31.glUniformMatrix4fv(this.inputMatrixLocation, 1, false, matrix, 0);
        // inputs[0] is bound as the Y plane on unit 0 and inputs[1] as the UV plane on unit 1, so
        // callers must pass at least two textures in that order.
        DebugLog.bindTexture( 0, this.cameraYLocation, inputs[0], false);
        DebugLog.bindTexture( 1, this.cameraUVLocation, inputs[1], false);
    }

    @Override
    public String getShaderName() {
        return "shaders/operations/input_camera.glsl";
    }
}
