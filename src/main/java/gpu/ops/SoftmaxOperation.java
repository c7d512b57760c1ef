/*
 * A softmax layer that reads its output slot from the OUTPUT_NUM parameter at construction. Before
 * each run, it binds that output texture as a write-only RGBA16F layered image on unit 6.
 */
package gpu.ops;

import android.opengl.GLES31;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import java.util.List;

public class SoftmaxOperation extends ComputeKernel {
    public final int outputNum;

    public SoftmaxOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor) {
        super(ForAnalyze, mode, layerDescriptor, 0);

        this.outputNum = layerDescriptor.getParam("OUTPUT_NUM");
    }

    @Override
    public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {
        uniformList.add(ConstantDeclaration.ofInt("width", layerDescriptor.getInputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("height", layerDescriptor.getInputWidth()));
        // OUT_CHANNEL is read from the descriptor on each collection, not cached like OUTPUT_NUM.
        uniformList.add(ConstantDeclaration.ofInt("channel",  layerDescriptor.getParam("OUT_CHANNEL")));
        uniformList.add(ConstantDeclaration.ofInt("plane", layerDescriptor.getInputVolume()));
    }

    @Override
    public void _prepareInputs( float[] matrix, int[] inputs, int[] outputs) {
       // outputNum indexes the outputs array, which must be long enough to hold it.
       GLES31.glBindImageTexture(6, outputs[outputNum], 0, true, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA16F);
    }

    @Override
    public String getShaderName() {
        return "shaders/operations/softmax.glsl";
    }
}
