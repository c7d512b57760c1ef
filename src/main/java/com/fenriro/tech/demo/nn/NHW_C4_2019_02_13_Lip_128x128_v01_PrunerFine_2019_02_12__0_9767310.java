/*
 * Builds, in its constructor, a fixed graph of layers that takes a 128x128 input and ends in a
 * softmax. One buffer is reserved and cut into 35 operands at hard-coded offsets. The input
 * operation, the convolutions, poolings, up-samplings and the softmax then refer to those
 * operands, and each step reads the operand the step before it wrote. Convolution weights, biases
 * and alpha blocks are addressed by offsets into a second flat parameter space that runs from 0 to
 * 710740 without gaps. Spatial size falls from 128x128 to 4x4 through five 2x2 poolings and climbs
 * back to 128x128 through five 2x scale-ups.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import buffer.BufferConverter;

import convolution.ConvolutionFactory;

import debug.DebugLog;

import compute.LayerDescriptor;

import factory.ConvLayerFactory;
import factory.ConvolutionFinisher;
import factory.OperandFinder;
import factory.OperationFactory;
import factory.OperationOptionsFactory;

import kernel.ComputeKernel;

import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import nn.layers.MaxPoolingBuilder;
import nn.layers.OperationRegistry;
import nn.layers.SoftMaxBuilder;
import layers.UpSamplingBuilder;

import gpu.ops.InputDirectOperation;
import gpu.ops.MaxPoolOperation;

import gpu.compute.Operand;
import gpu.compute.Operation;

import java.util.List;

@Keep
public class NHW_C4_2019_02_13_Lip_128x128_v01_PrunerFine_2019_02_12__0_9767310 extends ComputeKernel {

    /**
     * The network string goes to the ComputeKernel constructor first; every call after that works
     * through the inherited nn.
     */
    public NHW_C4_2019_02_13_Lip_128x128_v01_PrunerFine_2019_02_12__0_9767310(String network) {
        super(network);

        // Shared buffer that every tensor below is a slice of
        LayerBuilder bufferBuilder = new LayerBuilder(nn);
        // 785408 covers every slice cut below: the last one, layer35, ends at 654336 + 65536 =
        // 719872.
        bufferBuilder.setSize(785408);
        Operand param = bufferBuilder.build();

        // Each slice's size equals the product of the last four numbers given to
        // ConvLayerFactory.create, and each offset is the previous offset plus the previous size,
        // so slices do not overlap. Here that is 1*4*128*128 = 65536 at offset 0. Changing one
        // shape means shifting every later offset.
        LayerBuilder builder = ConvLayerFactory.create(nn, nn, 1, 4, 128, 128);
        builder.buffer = param;
        builder.offset = 0;
        builder.size = 65536;
        Operand layer1 = builder.build();
        // layer3 is a single-plane 128x128 slice (1*1*128*128 = 16384) at 65536. No convolution
        // writes it; the softmax writes into it at the end, and its options also seed the input
        // descriptor.
        builder = ConvLayerFactory.create(nn, nn, 1, 1, 128, 128);
        builder.buffer = param;
        builder.offset = 65536;
        builder.size = 16384;
        Operand layer3 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 128, 128);
        builder.buffer = param;
        builder.offset = 81920;
        builder.size = 65536;
        Operand layer4 = builder.build();
        // Each halved spatial size pairs with a 2x2, stride-2 pooling below. layer5 is layer4
        // after pooling: 1*4*64*64 = 16384 at 147456 = 81920 + 65536.
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 64, 64);
        builder.buffer = param;
        builder.offset = 147456;
        builder.size = 16384;
        Operand layer5 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 8, 64, 64);
        builder.buffer = param;
        builder.offset = 163840;
        builder.size = 32768;
        Operand layer6 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 8, 32, 32);
        builder.buffer = param;
        builder.offset = 196608;
        builder.size = 8192;
        Operand layer7 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 16, 32, 32);
        builder.buffer = param;
        builder.offset = 204800;
        builder.size = 16384;
        Operand layer8 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 16, 16, 16);
        builder.buffer = param;
        builder.offset = 221184;
        builder.size = 4096;
        Operand layer9 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 16, 16);
        builder.buffer = param;
        builder.offset = 225280;
        builder.size = 8192;
        Operand layer10 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 8, 8);
        builder.buffer = param;
        builder.offset = 233472;
        builder.size = 2048;
        Operand layer11 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 235520;
        builder.size = 4096;
        Operand layer12 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 239616;
        builder.size = 4096;
        Operand layer13 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 243712;
        builder.size = 4096;
        Operand layer14 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 247808;
        builder.size = 4096;
        Operand layer15 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 251904;
        builder.size = 4096;
        Operand layer16 = builder.build();
        // layer17 is the smallest slice, 1*64*4*4 = 1024, and is the output of the last pooling;
        // layers 18 to 20 stay at 4x4.
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 4, 4);
        builder.buffer = param;
        builder.offset = 256000;
        builder.size = 1024;
        Operand layer17 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 128, 4, 4);
        builder.buffer = param;
        builder.offset = 257024;
        builder.size = 2048;
        Operand layer18 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 4, 4);
        builder.buffer = param;
        builder.offset = 259072;
        builder.size = 1024;
        Operand layer19 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 4, 4);
        builder.buffer = param;
        builder.offset = 260096;
        builder.size = 1024;
        Operand layer20 = builder.build();
        // From layer21 on, sizes grow again, because each 2x up-sampling doubles width and height
        // and keeps the plane count: layer20 at 64x4x4 becomes layer21 at 64x8x8 = 4096.
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 261120;
        builder.size = 4096;
        Operand layer21 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 265216;
        builder.size = 4096;
        Operand layer22 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 269312;
        builder.size = 4096;
        Operand layer23 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 273408;
        builder.size = 4096;
        Operand layer24 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 277504;
        builder.size = 4096;
        Operand layer25 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 8, 8);
        builder.buffer = param;
        builder.offset = 281600;
        builder.size = 4096;
        Operand layer26 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 16, 16);
        builder.buffer = param;
        builder.offset = 285696;
        builder.size = 16384;
        Operand layer27 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 16, 16);
        builder.buffer = param;
        builder.offset = 302080;
        builder.size = 8192;
        Operand layer28 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 32, 32);
        builder.buffer = param;
        builder.offset = 310272;
        builder.size = 32768;
        Operand layer29 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 16, 32, 32);
        builder.buffer = param;
        builder.offset = 343040;
        builder.size = 16384;
        Operand layer30 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 16, 64, 64);
        builder.buffer = param;
        builder.offset = 359424;
        builder.size = 65536;
        Operand layer31 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 8, 64, 64);
        builder.buffer = param;
        builder.offset = 424960;
        builder.size = 32768;
        Operand layer32 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 8, 128, 128);
        builder.buffer = param;
        builder.offset = 457728;
        builder.size = 131072;
        Operand layer33 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 128, 128);
        builder.buffer = param;
        builder.offset = 588800;
        builder.size = 65536;
        Operand layer34 = builder.build();
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 128, 128);
        builder.buffer = param;
        builder.offset = 654336;
        builder.size = 65536;
        Operand layer35 = builder.build();

        // Camera input
        List<Operand> op1 = OperandFinder.find(nn, layer1);
        // Only this lookup is checked. If no operand is found for layer1, the constructor stops
        // with a RuntimeException before any operation is added.
        if (op1.isEmpty()) throw new RuntimeException("Cannot find Output Operand");
        // The options come from layer3, the outputs are the operands found for layer1, and
        // INPUT_NUM 0 goes into params. The LayerDescriptor is made only after all three are set.
        LayerDescriptor.Builder descriptor = OperationOptionsFactory.createOptions(layer3);
        descriptor.params.put("INPUT_NUM", 0);
        descriptor.outputs.addAll(op1);
        LayerDescriptor inputDescriptor = new LayerDescriptor(descriptor);
        DebugLog.log("createCameraInput Start");
        InputDirectOperation inputOperation = new InputDirectOperation(nn.notArm, nn.arm, inputDescriptor);
        DebugLog.log("createCameraInput End");
        // Added straight to nn.operations with code 1; the descriptor-based max-pool steps below
        // pass code 2 through OperationRegistry.add.
        nn.operations.add(new Operation(1, inputOperation, "operation_input_1.float32"));


        // The first five convolutions set builder fields directly, and their parameter blocks are
        // laid out as weights, bias, alpha, each right after the one before. Weights count
        // kernelWidth*kernelHeight*inputPlanes*outputPlanes, here 3*3*4*4 = 144. Bias and alpha
        // each hold one value per output plane of layer4 (4).
        ConvolutionBuilder conv = nn.newConvolution();
        conv.input = layer1;
        conv.outputs.add(layer4);
        conv.kernelWidth = 3;
        conv.kernelHeight = 3;
        // With a 3x3 kernel, padding 1 on every side and stride 1, the output keeps its size: 128
        // + 1 + 1 - 3 + 1 = 128, which matches layer4.
        conv.setPadding(1, 1, 1, 1);
        conv.strideX = 1;
        conv.strideY = 1;
        // Activation code 4 is set on every convolution that also gets an alpha or finish block;
        // the final convolution sets neither.
        conv.activation = 4;
        conv.weightsOffset = 0;
        conv.weightsSize = 144;
        conv.biasOffset = 144;
        conv.biasSize = 4;
        conv.alphaOffset = 148;
        conv.alphaSize = 4;
        conv.name = "operation_conv2d_downs__0_1_M_M.float32";
        conv.build();

        // This pooling is built from a descriptor whose options come from its input layer4 and
        // whose outputs are the operands found for layer5. A 2x2 window with stride 2 and zero
        // padding halves each side: (128 - 2) / 2 + 1 = 64.
        List<Operand> op2 = OperandFinder.find(nn, layer5);
        LayerDescriptor.Builder maxPool2D2 = OperationOptionsFactory.createOptions(layer4);
        maxPool2D2.outputs.addAll(op2);
        maxPool2D2.dataDepth = 0;
        maxPool2D2.setKernelSize(2, 2);
        maxPool2D2.strides = new int[]{2, 2};
        maxPool2D2.padding = BufferConverter.pack(0, 0, 0, 0);
        LayerDescriptor create = OperationFactory.create(maxPool2D2, nn, "createMaxPooling Start");

        MaxPoolOperation operation = new MaxPoolOperation(nn.notArm, nn.arm, create);
        DebugLog.log("createMaxPooling End");
        // The registry receives code 2, the operation and its name, together with nn.operations as
        // the list to add to.
        OperationRegistry.add(2, operation, "operation_max_pooling2d_1.float32", nn.operations);


        // Second stage, 4 planes in and 8 out at 64x64. Its weights, 3*3*4*8 = 288, start at 152,
        // just past the first stage's alpha block (148 + 4).
        conv = nn.newConvolution();
        conv.input = layer5;
        conv.outputs.add(layer6);
        conv.kernelWidth = 3;
        conv.kernelHeight = 3;
        conv.setPadding(1, 1, 1, 1);
        conv.strideX = 1;
        conv.strideY = 1;
        conv.activation = 4;
        conv.weightsOffset = 152;
        conv.weightsSize = 288;
        conv.biasOffset = 440;
        conv.biasSize = 8;
        conv.alphaOffset = 448;
        conv.alphaSize = 8;
        conv.name = "operation_conv2d_downs_1_1_M_M.float32";
        conv.build();


        List<Operand> op3 = OperandFinder.find(nn, layer7);
        LayerDescriptor.Builder maxPool2D3 = OperationOptionsFactory.createOptions(layer6);
        maxPool2D3.outputs.addAll(op3);
        maxPool2D3.dataDepth = 0;
        maxPool2D3.setKernelSize(2, 2);
        maxPool2D3.strides = new int[]{2, 2};
        maxPool2D3.padding = BufferConverter.pack(0, 0, 0, 0);
        LayerDescriptor create3 = OperationFactory.create(maxPool2D3, nn, "createMaxPooling Start");

        MaxPoolOperation operation3 = new MaxPoolOperation(nn.notArm, nn.arm, create3);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.add(2, operation3, "operation_max_pooling2d_2.float32", nn.operations);



        // Weights 3*3*8*16 = 1152 start at 456 = 448 + 8, so bias sits at 456 + 1152 = 1608 and
        // alpha at 1624.
        conv = nn.newConvolution();
        conv.input = layer7;
        conv.outputs.add(layer8);
        conv.kernelWidth = 3;
        conv.kernelHeight = 3;
        conv.setPadding(1, 1, 1, 1);
        conv.strideX = 1;
        conv.strideY = 1;
        conv.activation = 4;
        conv.weightsOffset = 456;
        conv.weightsSize = 1152;
        conv.biasOffset = 1608;
        conv.biasSize = 16;
        conv.alphaOffset = 1624;
        conv.alphaSize = 16;
        conv.name = "operation_conv2d_downs_2_1_M_M.float32";
        conv.build();


        List<Operand> op4 = OperandFinder.find(nn, layer9);
        LayerDescriptor.Builder maxPool2D4 = OperationOptionsFactory.createOptions(layer8);
        maxPool2D4.outputs.addAll(op4);
        maxPool2D4.dataDepth = 0;
        maxPool2D4.setKernelSize(2, 2);
        maxPool2D4.strides = new int[]{2, 2};
        maxPool2D4.padding = BufferConverter.pack(0, 0, 0, 0);
        LayerDescriptor create4 = OperationFactory.create(maxPool2D4, nn, "createMaxPooling Start");

        MaxPoolOperation operation4 = new MaxPoolOperation(nn.notArm, nn.arm, create4);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.add(2, operation4, "operation_max_pooling2d_3.float32", nn.operations);



        // Output is 32 planes at 16x16, from 3*3*16*32 = 4608 weights at 1640.
        conv = nn.newConvolution();
        conv.input = layer9;
        conv.outputs.add(layer10);
        conv.kernelWidth = 3;
        conv.kernelHeight = 3;
        conv.setPadding(1, 1, 1, 1);
        conv.strideX = 1;
        conv.strideY = 1;
        conv.activation = 4;
        conv.weightsOffset = 1640;
        conv.weightsSize = 4608;
        conv.biasOffset = 6248;
        conv.biasSize = 32;
        conv.alphaOffset = 6280;
        conv.alphaSize = 32;
        conv.name = "operation_conv2d_downs_3_1_M_M.float32";
        conv.build();


        List<Operand> op5 = OperandFinder.find(nn, layer11);
        LayerDescriptor.Builder maxPool2D5 = OperationOptionsFactory.createOptions(layer10);
        maxPool2D5.outputs.addAll(op5);
        maxPool2D5.dataDepth = 0;
        maxPool2D5.setKernelSize(2, 2);
        maxPool2D5.strides = new int[]{2, 2};
        maxPool2D5.padding = BufferConverter.pack(0, 0, 0, 0);
        LayerDescriptor create5 = OperationFactory.create(maxPool2D5, nn, "createMaxPooling Start");

        MaxPoolOperation operation5 = new MaxPoolOperation(nn.notArm, nn.arm, create5);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.add(2, operation5, "operation_max_pooling2d_4.float32", nn.operations);


        // The last field-style stage lifts 32 planes to 64 at 8x8. Its alpha ends at 24808 + 64 =
        // 24872, where the next convolution's weights start.
        conv = nn.newConvolution();
        conv.input = layer11;
        conv.outputs.add(layer12);
        conv.kernelWidth = 3;
        conv.kernelHeight = 3;
        conv.setPadding(1, 1, 1, 1);
        conv.strideX = 1;
        conv.strideY = 1;
        conv.activation = 4;
        conv.weightsOffset = 6312;
        conv.weightsSize = 18432;
        conv.biasOffset = 24744;
        conv.biasSize = 64;
        conv.alphaOffset = 24808;
        conv.alphaSize = 64;
        // Here the name is set through setName rather than the name field used in the stages
        // above.
        conv.setName("operation_conv2d_downs_4_1_M_M.float32");
        conv.build();


        // From here on, convolutions come from ConvolutionFactory.create and setters; the last two
        // numbers are the kernel size, as the weight counts show. ConvolutionFinisher.finish takes
        // the block that follows the bias, where alpha sat in the earlier form, plus the name.
        // With 3*3*64*64 = 36864 weights, bias sits at 24872 + 36864 = 61736 and the finish block
        // at 61800.
        conv = ConvolutionFactory.create(nn, layer12, layer13, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(24872, 36864);
        conv.setBias(61736, 64);
        ConvolutionFinisher.finish(conv, 61800, 64, "operation_conv2d_down_s1_M_M.float32");


        // Four 64-to-64 convolutions at 8x8 run back to back. Each one's blocks start 36864 + 64 +
        // 64 = 36992 after the previous: 24872, 61864, 98856, 135848.
        conv = ConvolutionFactory.create(nn, layer13, layer14, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(61864, 36864);
        conv.setBias(98728, 64);
        ConvolutionFinisher.finish(conv, 98792, 64, "operation_conv2d_down_s2_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer14, layer15, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(98856, 36864);
        conv.setBias(135720, 64);
        ConvolutionFinisher.finish(conv, 135784, 64, "operation_conv2d_down_s3_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer15, layer16, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(135848, 36864);
        conv.setBias(172712, 64);
        ConvolutionFinisher.finish(conv, 172776, 64, "operation_conv2d_down_s4_M_M.float32");



        // The fifth pooling uses the MaxPoolingBuilder setters instead of a descriptor. It has the
        // same 2x2 window and stride 2 and takes 8x8 to 4x4 in layer17.
        MaxPoolingBuilder maxPooling = nn.newMaxPooling();
        maxPooling.setInput(layer16);
        maxPooling.setOutput(layer17);
        maxPooling.setKernelSize(2, 2);
        maxPooling.setPadding(0, 0, 0, 0);
        maxPooling.setStride(2, 2);
        maxPooling.setName("operation_max_pooling2d_5.float32");
        maxPooling.build();




        // A 4x4 kernel at stride 1 needs uneven padding to keep the size: padding 1 and 2 on each
        // axis gives 4 + 1 + 2 - 4 + 1 = 4. Weights are 4*4*64*128 = 131072, and bias and the
        // finish block hold 128 each, ending at 304040 + 128 = 304168.
        conv = ConvolutionFactory.create(nn, layer17, layer18, 4, 4);
        conv.setPadding(1, 2, 1, 2);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(172840, 131072);
        conv.setBias(303912, 128);
        ConvolutionFinisher.finish(conv, 304040, 128, "operation_conv2d_down_s5_M_M.float32");



        // This stage takes 128 planes back down to 64 at 4x4, using 4*4*128*64 = 131072 weights
        // from 304168.
        conv = ConvolutionFactory.create(nn, layer18, layer19, 4, 4);
        conv.setPadding(1, 2, 1, 2);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(304168, 131072);
        conv.setBias(435240, 64);
        ConvolutionFinisher.finish(conv, 435304, 64, "operation_conv2d_up_s0_M_M.float32");



        // 64 to 64 planes with a 4x4 kernel needs 4*4*64*64 = 65536 weights. This stage's blocks
        // end at 500968 + 64 = 501032.
        conv = ConvolutionFactory.create(nn, layer19, layer20, 4, 4);
        conv.setPadding(1, 2, 1, 2);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(435368, 65536);
        conv.setBias(500904, 64);
        ConvolutionFinisher.finish(conv, 500968, 64, "operation_conv2d_up_s01_M_M.float32");




        // Scale 2 on both axes takes layer20 (64 planes, 4x4) to layer21 (64 planes, 8x8). It has
        // no parameters, so the next weights start where the last block ended.
        UpSamplingBuilder upSampling = nn.newUpSampling();
        upSampling.setInput(layer20);
        upSampling.setOutput(layer21);
        upSampling.setScale(2, 2);
        upSampling.setName("operation_up_sampling2d_1.float32");
        upSampling.build();


        // Five more 64-to-64 3x3 convolutions follow at 8x8, spaced 36992 apart from 501032:
        // 501032, 538024, 575016, 612008, 649000.
        conv = ConvolutionFactory.create(nn, layer21, layer22, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(501032, 36864);
        conv.setBias(537896, 64);
        ConvolutionFinisher.finish(conv, 537960, 64, "operation_conv2d_up_s1_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer22, layer23, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(538024, 36864);
        conv.setBias(574888, 64);
        ConvolutionFinisher.finish(conv, 574952, 64, "operation_conv2d_up_s2_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer23, layer24, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(575016, 36864);
        conv.setBias(611880, 64);
        ConvolutionFinisher.finish(conv, 611944, 64, "operation_conv2d_up_s3_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer24, layer25, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(612008, 36864);
        conv.setBias(648872, 64);
        ConvolutionFinisher.finish(conv, 648936, 64, "operation_conv2d_up_s4_M_M.float32");


        conv = ConvolutionFactory.create(nn, layer25, layer26, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(649000, 36864);
        conv.setBias(685864, 64);
        ConvolutionFinisher.finish(conv, 685928, 64, "operation_conv2d_ups_0_1_M_M.float32");


        // Up-samplings and convolutions now alternate. Each convolution halves the plane count
        // while each up-sampling doubles the spatial size: 64 planes at 16x16, then 32, 16, 8 and
        // 4.
        upSampling = nn.newUpSampling();
        upSampling.setInput(layer26);
        upSampling.setOutput(layer27);
        upSampling.setScale(2, 2);
        upSampling.setName("operation_up_sampling2d_2.float32");
        upSampling.build();


        // 3*3*64*32 = 18432 weights at 685992, with bias and finish block of 32 each.
        conv = ConvolutionFactory.create(nn, layer27, layer28, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(685992, 18432);
        conv.setBias(704424, 32);
        ConvolutionFinisher.finish(conv, 704456, 32, "operation_conv2d_ups_1_1_M_M.float32");



        upSampling = nn.newUpSampling();
        upSampling.setInput(layer28);
        upSampling.setOutput(layer29);
        upSampling.setScale(2, 2);
        upSampling.setName("operation_up_sampling2d_3.float32");
        upSampling.build();


        // 32 to 16 planes at 32x32, using 3*3*32*16 = 4608 weights from 704488.
        conv = ConvolutionFactory.create(nn, layer29, layer30, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(704488, 4608);
        conv.setBias(709096, 16);
        ConvolutionFinisher.finish(conv, 709112, 16, "operation_conv2d_ups_2_1_M_M.float32");


        upSampling = nn.newUpSampling();
        upSampling.setInput(layer30);
        upSampling.setOutput(layer31);
        upSampling.setScale(2, 2);
        upSampling.setName("operation_up_sampling2d_4.float32");
        upSampling.build();


        // 16 to 8 planes at 64x64, using 3*3*16*8 = 1152 weights from 709128.
        conv = ConvolutionFactory.create(nn, layer31, layer32, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(709128, 1152);
        conv.setBias(710280, 8);
        ConvolutionFinisher.finish(conv, 710288, 8, "operation_conv2d_ups_3_1_M_M.float32");


        upSampling = nn.newUpSampling();
        upSampling.setInput(layer32);
        upSampling.setOutput(layer33);
        upSampling.setScale(2, 2);
        upSampling.setName("operation_up_sampling2d_5.float32");
        upSampling.build();


        // 8 to 4 planes at 128x128, using 288 weights from 710296; the finish block ends at
        // 710592.
        conv = ConvolutionFactory.create(nn, layer33, layer34, 3, 3);
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setActivation(4);
        conv.setWeights(710296, 288);
        conv.setBias(710584, 4);
        ConvolutionFinisher.finish(conv, 710588, 4, "operation_conv2d_ups_4_1_M_M.float32");


        // Final convolution without activation
        conv = ConvolutionFactory.create(nn, layer34, layer35, 3, 3);
        // This one is built with setName and conv.build() instead of ConvolutionFinisher.finish.
        // It has 3*3*4*4 = 144 weights at 710592 and 4 bias values at 710736, so the parameter
        // space used ends at 710740.
        conv.setPadding(1, 1, 1, 1);
        conv.setStride(1, 1);
        conv.setWeights(710592, 144);
        conv.setBias(710736, 4);
        conv.setName("operation_finalConv.float32");
        conv.build();


        // The softmax reads the four-plane layer35 and writes into layer3, the single-plane
        // 128x128 slice reserved at the start.
        SoftMaxBuilder softMax = nn.newSoftMax();
        softMax.setInput(layer35);
        // The second argument, 0, is the same value getMaskChannel returns.
        softMax.configureOutput(layer3, 0);
        softMax.setName("operation_activation_1.float32");
        softMax.build();
    }

    @Override
    public int getInputSizeX() {
        // Matches the 128x128 planes of layer1, whose found operands are the input operation's
        // outputs.
        return 128;
    }

    @Override
    public int getInputSizeY() {
        // Same as the width, 128.
        return 128;
    }

    @Override
    public int getMaskChannel() {
        // A constant 0, the same value passed to configureOutput for the softmax.
        return 0;
    }
}
