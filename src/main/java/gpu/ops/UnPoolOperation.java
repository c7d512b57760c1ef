/*
 * An unpooling layer that supplies only size, kernel and plane constants to its shader, leaving
 * binding and cleanup to the base kernel.
 */
package gpu.ops;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import java.util.List;

public class UnPoolOperation extends ComputeKernel {
    public UnPoolOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor) {
        super(ForAnalyze, mode, layerDescriptor, 2);
    }

    @Override
    public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {
        // As in the other kernels here, width uniforms take the height getters and height uniforms
        // the width getters.
        uniformList.add(ConstantDeclaration.ofInt("inputWidth", layerDescriptor.getInputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("inputHeight", layerDescriptor.getInputWidth()));
        uniformList.add(ConstantDeclaration.ofInt("outputWidth", layerDescriptor.getOutputHeight()));
        uniformList.add(ConstantDeclaration.ofInt("outputHeight", layerDescriptor.getOutputWidth()));
        uniformList.add(ConstantDeclaration.ofInt("kernelSize_x", layerDescriptor.getHeight()));
        uniformList.add(ConstantDeclaration.ofInt("kernelSize_y", layerDescriptor.getWidth()));
        // Plane sizes come straight from the descriptor's input and output volumes.
        uniformList.add(ConstantDeclaration.ofInt("inputPlane", layerDescriptor.getInputVolume()));
        uniformList.add(ConstantDeclaration.ofInt("outputPlane", layerDescriptor.getOutputVolume()));
    }

    @Override
    public String getShaderName() {
        return "shaders/operations/un_pool.glsl";
    }
}
