/*
 * A max-pooling layer that only supplies geometry constants and its shader name. It overrides
 * neither _prepareInputs nor release, so input binding and cleanup come from the base kernel. Its
 * uniforms are the size, kernel, stride and padding part of the convolution kernel's set, without
 * channel counts or plane sizes.
 */
package gpu.ops;

import compute.ComputeKernel;
import compute.LayerDescriptor;
import gpu.compute.ConstantDeclaration;

import java.util.List;

public class MaxPoolOperation extends ComputeKernel
    {
        public MaxPoolOperation(int ForAnalyze, int mode, LayerDescriptor layerDescriptor)
        {
            super(ForAnalyze, mode, layerDescriptor, 2);
        }

        @Override
        public void collectUniforms(List<ConstantDeclaration> uniformList, LayerDescriptor layerDescriptor) {

            // Width uniforms take the height getters and height uniforms the width getters, as in
            // the other kernels in this package.
            uniformList.add(ConstantDeclaration.ofInt("inputWidth", layerDescriptor.getInputHeight()));
            uniformList.add(ConstantDeclaration.ofInt("inputHeight", layerDescriptor.getInputWidth()));
            uniformList.add(ConstantDeclaration.ofInt("outputWidth", layerDescriptor.getOutputHeight()));
            uniformList.add(ConstantDeclaration.ofInt("outputHeight", layerDescriptor.getOutputWidth()));

            uniformList.add(ConstantDeclaration.ofInt("kernelSize_x", layerDescriptor.getHeight()));
            uniformList.add(ConstantDeclaration.ofInt("kernelSize_y", layerDescriptor.getWidth()));

            // Strides come from offsets entries 1 and 0. Pad starts come from strides entries 2
            // and 0, and pad ends from getStrideW and getStrideY.
            uniformList.add(ConstantDeclaration.ofInt("stride_x",  layerDescriptor.offsets[1]));
            uniformList.add(ConstantDeclaration.ofInt("stride_y",  layerDescriptor.offsets[0]));

            uniformList.add(ConstantDeclaration.ofInt("padSizeX_start", layerDescriptor.strides[2]));
            uniformList.add(ConstantDeclaration.ofInt("padSizeX_end", layerDescriptor.getStrideW()));
            uniformList.add(ConstantDeclaration.ofInt("padSizeY_start", layerDescriptor.strides[0]));
            uniformList.add(ConstantDeclaration.ofInt("padSizeY_end", layerDescriptor.getStrideY()));

        }

        @Override
        public String getShaderName() {
            return "shaders/operations/max_pool.glsl";
        }
    }
