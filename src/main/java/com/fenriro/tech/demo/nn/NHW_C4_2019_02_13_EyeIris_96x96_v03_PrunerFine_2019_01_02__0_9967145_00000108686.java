/*
 * Builds, at construction time, a convolutional encoder–decoder graph that turns a 4-channel 96x96
 * input into a 1-channel 96x96 mask, appending each step as an operation to nn.operations. The
 * constructor declares every operand once: two input/mask pairs, plus intermediate tensors packed
 * back to back inside one networkParams operand of size 700416. processNN wires the layers: three
 * 2x2 max-pool stages shrink 96 to 12, and three 2x2 unpool stages grow it back. Skip connections
 * are formed by having two layers write into adjacent channel slices of one parent operand. The
 * whole graph is emitted twice, once per input; both passes share the same intermediates and
 * weight offsets, and each ends in a softmax into its own mask operand.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import debug.DebugLog;

import compute.LayerDescriptor;

import factory.DescriptorFactory;
import factory.OperandBuilderFactory;
import factory.OperandListFactory;
import factory.OperationOptionsFactory;

import gpu.compute.Operand;
import gpu.compute.Operation;

import kernel.ComputeKernel;

import nn.layers.ConvolutionBuilder;
import network.MaxPoolingRegistry;
import network.OperandBuilder;
import network.UnPoolingRegistry;

import gpu.ops.InputDirectOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.SoftmaxOperation;
import gpu.ops.UnPoolOperation;

import util.IntLists;

import java.util.ArrayList;

/**
 * Kernel whose input size and mask channel count are fixed at 96x96 and 1, matching the operand
 * shapes declared in its constructor.
 */
@Keep
public class NHW_C4_2019_02_13_EyeIris_96x96_v03_PrunerFine_2019_01_02__0_9967145_00000108686 extends ComputeKernel {
    /**
     * Everything is fixed here at construction, so any change to a shape, offset or size must be
     * matched in processNN and in the overridden getters.
     */
    public NHW_C4_2019_02_13_EyeIris_96x96_v03_PrunerFine_2019_01_02__0_9967145_00000108686(String path) {
        super(path);
        // Each pass gets its own input (1x4x96x96) and mask (1x1x96x96) operand; unlike the
        // intermediates below, these pairs are not shared.
        OperandBuilder builder = new OperandBuilder(nn);
        builder.setShape(1, 4, 96, 96);
        Operand input_camera_arm = builder.build();
        builder = new OperandBuilder(nn);
        builder.setShape(1, 1, 96, 96);
        Operand maskResultOne = builder.build();
        builder = new OperandBuilder(nn);
        builder.setShape(1, 4, 96, 96);
        Operand input_camera_arm_1 = builder.build();
        builder = new OperandBuilder(nn);
        builder.setShape(1, 1, 96, 96);
        Operand maskResultTwo = builder.build();
        builder = new OperandBuilder(nn);
        // Backing operand for every intermediate tensor; the regions carved out below leave no
        // gaps between them and run from offset 46080 up to 663552, which fits inside 700416.
        builder.setSize(700416);
        Operand networkParams = builder.build();

        // Each region's size is channels times height times width, here 8*48*48 = 18432, and its
        // offset is where another region ends: 156672 + 18432 = 175104 is where ICR_4_conv11
        // starts. Growing any shape means moving every region placed after it, or two tensors will
        // overlap.
        builder = OperandBuilderFactory.create(nn, nn, 1, 8, 48, 48);
        builder.buffer = networkParams;
        builder.offset = 156672;
        builder.size = 18432;
        Operand ICR_4_conv0 = builder.build();

        // Second pool output, 12*24*24 = 6912, ending at 228096 where ICR_4_conv2 starts.
        builder = OperandBuilderFactory.create(nn, nn, 1, 12, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 221184;
        builder.size = 6912;
        Operand ICR_4_conv1 = builder.build();

        builder = OperandBuilderFactory.create(nn, nn, 1, 32, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 228096;
        builder.size = 18432;
        Operand ICR_4_conv2 = builder.build();

        builder = OperandBuilderFactory.create(nn, nn, 1, 64, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 281088;
        builder.size = 9216;
        Operand ICR_4_conv3 = builder.build();

        builder = OperandBuilderFactory.create(nn, nn, 1, 64, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 290304;
        builder.size = 9216;
        Operand ICR_4_conv4 = builder.build();

        builder = OperandBuilderFactory.create(nn, nn, 1, 32, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 299520;
        builder.size = 4608;
        Operand ICR_4_conv5 = builder.build();

        // Parent of the two 32-channel slices built next, so its 64 channels at 12x12 hold the
        // decoder output in channels 0..31 and the pooled encoder features in channels 32..63; the
        // first unpool step reads this whole concatenation.
        builder = OperandBuilderFactory.create(nn, nn, 1, 64, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 271872;
        builder.size = 9216;
        Operand ICR_4_conv6_0 = builder.build();

        // channel slices of a parent operand, starting at the given channel
        builder = OperandBuilderFactory.create(nn, nn, 1, 32, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 271872;
        builder.size = 4608;
        // Parent and channelOffset tie this slice to ICR_4_conv6_0; its offset equals the parent's
        // own offset because channel 0 is where the parent starts.
        builder.parent = ICR_4_conv6_0;
        builder.channelOffset = 0;
        Operand ICR_4_conv6_1 = builder.build();

        // Second half of ICR_4_conv6_0: offset 276480 is 271872 + 4608, exactly 32 channels of
        // 12x12 past the parent start, which matches channelOffset 32. Keep offset and
        // channelOffset in step if the split changes.
        builder = OperandBuilderFactory.create(nn, nn, 1, 32, 12, 12);
        builder.buffer = networkParams;
        builder.offset = 276480;
        builder.size = 4608;
        builder.parent = ICR_4_conv6_0;
        builder.channelOffset = 32;
        Operand ICR_4_conv6_2 = builder.build();

        // 64 channels at 24x24 receive the unpooled ICR_4_conv6_0; 64*24*24 = 36864.
        builder = OperandBuilderFactory.create(nn, nn, 1, 64, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 304128;
        builder.size = 36864;
        Operand ICR_4_conv7 = builder.build();

        // 44 channels at 24x24 = 25344, the sum of a 12-channel decoder slice and a 32-channel
        // encoder slice declared right after it.
        builder = OperandBuilderFactory.create(nn, nn, 1, 44, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 246528;
        builder.size = 25344;
        Operand ICR_4_conv8 = builder.build();

        // Decoder slice, channels 0..11, written by decoder_conv_1_0.
        builder = OperandBuilderFactory.create(nn, nn, 1, 12, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 246528;
        builder.size = 6912;
        builder.parent = ICR_4_conv8;
        builder.channelOffset = 0;
        Operand ICR_4_conv9_0 = builder.build();

        // Encoder slice, channels 12..43; offset 253440 is 246528 + 6912, twelve 24x24 channels
        // past the parent start.
        builder = OperandBuilderFactory.create(nn, nn, 1, 32, 24, 24);
        builder.buffer = networkParams;
        builder.offset = 253440;
        builder.size = 18432;
        builder.parent = ICR_4_conv8;
        builder.channelOffset = 12;
        Operand ICR_4_conv9_1 = builder.build();

        // Same 44 channels as ICR_4_conv8 at twice its height and width, since it receives that
        // operand after 2x2 unpooling.
        builder = OperandBuilderFactory.create(nn, nn, 1, 44, 48, 48);
        builder.buffer = networkParams;
        builder.offset = 340992;
        builder.size = 101376;
        Operand ICR_4_conv10 = builder.build();

        // 20 channels = 8 from decoder_conv_0_0 plus 12 from encoder_conv_1_0, the slices at
        // channel offsets 0 and 8.
        builder = OperandBuilderFactory.create(nn, nn, 1, 20, 48, 48);
        builder.buffer = networkParams;
        builder.offset = 175104;
        builder.size = 46080;
        Operand ICR_4_conv11 = builder.build();

        // Channels 0..7, written by decoder_conv_0_0.
        builder = OperandBuilderFactory.create(nn, nn, 1, 8, 48, 48);
        builder.buffer = networkParams;
        builder.offset = 175104;
        builder.size = 18432;
        builder.parent = ICR_4_conv11;
        builder.channelOffset = 0;
        Operand ICR_4_conv12_0 = builder.build();

        // Channels 8..19; 175104 + 8*48*48 = 193536.
        builder = OperandBuilderFactory.create(nn, nn, 1, 12, 48, 48);
        builder.buffer = networkParams;
        builder.offset = 193536;
        builder.size = 27648;
        builder.parent = ICR_4_conv11;
        builder.channelOffset = 8;
        Operand ICR_4_conv12_1 = builder.build();

        // Unpooled ICR_4_conv11 at full 96x96 resolution; at 184320 it is the largest region.
        builder = OperandBuilderFactory.create(nn, nn, 1, 20, 96, 96);
        builder.buffer = networkParams;
        builder.offset = 442368;
        builder.size = 184320;
        Operand ICR_4_conv13 = builder.build();

        // Concatenation fed to the output convolution: 4 channels from last_conv_0 and 8 from the
        // first encoder convolution, 4 + 8 = 12. Its slice ICR_4_conv15_1 is written at the start
        // of each pass and read only at the end, so no region in between may overlap it.
        builder = OperandBuilderFactory.create(nn, nn, 1, 12, 96, 96);
        builder.buffer = networkParams;
        builder.offset = 46080;
        builder.size = 110592;
        Operand ICR_4_conv14 = builder.build();

        builder = OperandBuilderFactory.create(nn, nn, 1, 4, 96, 96);
        builder.buffer = networkParams;
        builder.offset = 46080;
        builder.size = 36864;
        builder.parent = ICR_4_conv14;
        builder.channelOffset = 0;
        Operand ICR_4_conv15_0 = builder.build();

        // Channels 4..11; 46080 + 4*96*96 = 82944.
        builder = OperandBuilderFactory.create(nn, nn, 1, 8, 96, 96);
        builder.buffer = networkParams;
        builder.offset = 82944;
        builder.size = 73728;
        builder.parent = ICR_4_conv14;
        builder.channelOffset = 4;
        Operand ICR_4_conv15_1 = builder.build();

        // Final 4-channel 96x96 output of out_convolution, read by the softmax; its region ends at
        // 626688 + 36864 = 663552.
        builder = OperandBuilderFactory.create(nn, nn, 1, 4, 96, 96);
        builder.buffer = networkParams;
        builder.offset = 626688;
        builder.size = 36864;
        Operand ICR_4_conv16 = builder.build();

        // Operand list used as the outputs of the first input operation, so that operation's
        // result lands in input_camera_arm.
        ArrayList<Operand> outputs = new ArrayList<Operand>();
        outputs.add(input_camera_arm);
        if(outputs.isEmpty())
            throw new RuntimeException("Cannot find Output Operand");
        // INPUT_NUM 0 selects the first of the two inputs; the second pass repeats this block with
        // 1.
        LayerDescriptor.Builder descriptorBuilder = OperationOptionsFactory.create(maskResultOne);
        descriptorBuilder.params.put("INPUT_NUM", 0);
        descriptorBuilder.outputs.addAll(outputs);
        LayerDescriptor descriptor = new LayerDescriptor(descriptorBuilder);
        DebugLog.log("createCameraInput Start");
        InputDirectOperation operation =new InputDirectOperation(nn.notArm, nn.arm, descriptor);
        DebugLog.log("createCameraInput End");
        // Operations are appended in call order, so this input step precedes every layer that
        // processNN adds for the first pass.
        nn.operations.add(new Operation(1, operation, "operation_Iris__input.float32"));
        // First pass: both calls receive the same intermediate operands and use the same weight
        // offsets, so both passes compute with the same weights and write the same regions.
        processNN
                (
                        input_camera_arm,
                        ICR_4_conv0,
                        ICR_4_conv1,
                        ICR_4_conv2,
                        ICR_4_conv3,
                        ICR_4_conv4,
                        ICR_4_conv5,
                        ICR_4_conv6_0,
                        ICR_4_conv6_1,
                        ICR_4_conv6_2,
                        ICR_4_conv7,
                        ICR_4_conv8,
                        ICR_4_conv9_0,
                        ICR_4_conv9_1,
                        ICR_4_conv10,
                        ICR_4_conv11,
                        ICR_4_conv12_0,
                        ICR_4_conv12_1,
                        ICR_4_conv13,
                        ICR_4_conv14,
                        ICR_4_conv15_0,
                        ICR_4_conv15_1,
                        ICR_4_conv16

                );

        // Softmax over the four channels of ICR_4_conv16 into maskResultOne. It is appended before
        // the second processNN call, which writes ICR_4_conv16 again, so if operations run in list
        // order this is the only point where the first pass's result can be read.
        LayerDescriptor.Builder softMaxDescBuilder = new LayerDescriptor.Builder();
        softMaxDescBuilder.addInput(ICR_4_conv16);
        softMaxDescBuilder.outputs.add(maskResultOne);
        // OUT_CHANNEL 1 matches the single-channel mask operand and getMaskChannel; OUTPUT_NUM 0
        // mirrors INPUT_NUM 0 above, and the second pass uses 1 for both.
        softMaxDescBuilder.params.put("OUT_CHANNEL",1);
        softMaxDescBuilder.params.put("OUTPUT_NUM",0);
        LayerDescriptor softmaxDescriptor = new LayerDescriptor(softMaxDescBuilder);

        DebugLog.log("create SoftMax Start");
        SoftmaxOperation softmaxOperation =new SoftmaxOperation(nn.notArm, nn.arm, softmaxDescriptor);
        DebugLog.log("create SoftMax End");
        nn.operations.add(new Operation(3, softmaxOperation, "operation_Iris__output.float32"));


        // Second pass, built like the first but with its own input and mask operands.
        ArrayList<Operand> outputs_1 = new ArrayList<Operand>();
        outputs_1.add(input_camera_arm_1);
        if(outputs_1.isEmpty())
            throw new RuntimeException("Cannot find Output Operand");
        LayerDescriptor.Builder createCameraInputBuilder =OperationOptionsFactory.create(maskResultTwo);
        createCameraInputBuilder.params.put("INPUT_NUM", 1);
        createCameraInputBuilder.outputs.addAll(outputs_1);
        LayerDescriptor createCameraInputDescriptor = new LayerDescriptor(createCameraInputBuilder);
        DebugLog.log("createCameraInput Start");
        InputDirectOperation createCameraInputOperation= new InputDirectOperation(nn.notArm, nn.arm, createCameraInputDescriptor);
        DebugLog.log("createCameraInput End");
        nn.operations.add(new Operation(1, createCameraInputOperation, "operation_Iris__input.float32"));
        // Reuses every intermediate from the first pass; only the input operand differs.
        processNN
                (
                        input_camera_arm_1,
                        ICR_4_conv0,
                        ICR_4_conv1,
                        ICR_4_conv2,
                        ICR_4_conv3,
                        ICR_4_conv4,
                        ICR_4_conv5,
                        ICR_4_conv6_0,
                        ICR_4_conv6_1,
                        ICR_4_conv6_2,
                        ICR_4_conv7,
                        ICR_4_conv8,
                        ICR_4_conv9_0,
                        ICR_4_conv9_1,
                        ICR_4_conv10,
                        ICR_4_conv11,
                        ICR_4_conv12_0,
                        ICR_4_conv12_1,
                        ICR_4_conv13,
                        ICR_4_conv14,
                        ICR_4_conv15_0,
                        ICR_4_conv15_1,
                        ICR_4_conv16

                );
        LayerDescriptor.Builder create_SoftMaxBuilder = new LayerDescriptor.Builder();
        create_SoftMaxBuilder.addInput(ICR_4_conv16);
        create_SoftMaxBuilder.outputs.add(maskResultTwo);
        create_SoftMaxBuilder.params.put("OUT_CHANNEL",1);
        // OUTPUT_NUM 1 keeps this mask apart from the first pass's, which used 0.
        create_SoftMaxBuilder.params.put("OUTPUT_NUM",1);
        LayerDescriptor createSoftmaxDescriptor = new LayerDescriptor(create_SoftMaxBuilder);
        DebugLog.log("create SoftMax Start");
        SoftmaxOperation createSoftmaxOperation =new SoftmaxOperation(nn.notArm, nn.arm, createSoftmaxDescriptor);
        DebugLog.log("create SoftMax End");
        nn.operations.add(new Operation(3, createSoftmaxOperation, "operation_Iris__output.float32"));

    }

    /**
     * Appends one full forward pass from input_camera_arm to ICR_4_conv16. Blocks must stay in
     * this order: each reads an operand written by an earlier block, and the parents
     * ICR_4_conv6_0, ICR_4_conv8, ICR_4_conv11 and ICR_4_conv14 are complete only after both of
     * their slices are written. Weights sit back to back: each weightSize is input channels times
     * output channels times 9, each biasOffset is weightOffset plus weightSize, and the next
     * weightOffset is biasOffset plus biasSize.
     */
    private void processNN
            (
                    Operand input_camera_arm,
                    Operand ICR_4_conv0,
                    Operand ICR_4_conv1,
                    Operand ICR_4_conv2,
                    Operand ICR_4_conv3,
                    Operand ICR_4_conv4,
                    Operand ICR_4_conv5,
                    Operand ICR_4_conv6_0,
                    Operand ICR_4_conv6_1,
                    Operand ICR_4_conv6_2,
                    Operand ICR_4_conv7,
                    Operand ICR_4_conv8,
                    Operand ICR_4_conv9_0,
                    Operand ICR_4_conv9_1,
                    Operand ICR_4_conv10,
                    Operand ICR_4_conv11,
                    Operand ICR_4_conv12_0,
                    Operand ICR_4_conv12_1,
                    Operand ICR_4_conv13,
                    Operand ICR_4_conv14,
                    Operand ICR_4_conv15_0,
                    Operand ICR_4_conv15_1,
                    Operand ICR_4_conv16

            )
    {
        //encoder_conv_0_0
        {
            // 4 input channels to 8 outputs: 4*8*9 = 288 weights plus 8 biases. The result goes
            // straight into channels 4..11 of ICR_4_conv14, where it waits as the skip input for
            // out_convolution.
            ConvolutionBuilder encoder_conv_0_0 = nn.createConvolution();
            encoder_conv_0_0.input = input_camera_arm;
            encoder_conv_0_0.outputs.add(ICR_4_conv15_1);
            encoder_conv_0_0.kernelWidth = 3;
            encoder_conv_0_0.kernelHeight = 3;
            // Padding 1 on each side with a 3x3 kernel and stride 1 keeps the size: (96 + 2 - 3) /
            // 1 + 1 = 96. Every convolution here uses this setting, so only pooling and unpooling
            // change height and width.
            encoder_conv_0_0.setPadding(1,1,1,1);
            encoder_conv_0_0.strideX = 1;
            encoder_conv_0_0.strideY = 1;
            encoder_conv_0_0.groupCount = 1;
            // Weights start at 0 with the bias right after at 288; the next layer starts at 288 +
            // 8 = 296.
            encoder_conv_0_0.weightOffset = 0;
            encoder_conv_0_0.weightSize = 288;
            encoder_conv_0_0.biasOffset = 288;
            encoder_conv_0_0.biasSize = 8;
            encoder_conv_0_0.name = "operation_Iris__encoder_conv_0_0_M_M.float32";
            encoder_conv_0_0.build();
        }


        {
            // First downsampling: a 2x2 window with stride 2 and no padding gives (96 - 2) / 2 + 1
            // = 48, matching the 8x48x48 ICR_4_conv0.
            ArrayList<Operand> poolOutputs = OperandListFactory.create(nn, ICR_4_conv0);
            LayerDescriptor.Builder poolBuilder = OperationOptionsFactory.create(ICR_4_conv15_1);
            poolBuilder.outputs.addAll(poolOutputs);
            poolBuilder.poolingMode = 0;
            poolBuilder.setKernelSize(2, 2);
            poolBuilder.strides = new int[]{2, 2};
            poolBuilder.paddings = IntLists.of(0, 0, 0, 0);
            LayerDescriptor poolDescriptor = DescriptorFactory.create(poolBuilder, nn, "createMaxPooling Start");
            MaxPoolOperation pool_0 = new MaxPoolOperation(nn.notArm, nn.arm, poolDescriptor);
            DebugLog.log("createMaxPooling End");
            MaxPoolingRegistry.register(2, pool_0, "operation_Iris__pool_0.float32", nn.operations);
        }


        {
            // 8 to 12 channels, 8*12*9 = 864 weights; the result is written into channels 8..19 of
            // ICR_4_conv11 and kept for the last decoder concatenation.
            ConvolutionBuilder encoder_conv_1_0 = nn.createConvolution();
            encoder_conv_1_0.input = ICR_4_conv0;
            encoder_conv_1_0.outputs.add(ICR_4_conv12_1);
            encoder_conv_1_0.kernelWidth = 3;
            encoder_conv_1_0.kernelHeight = 3;
            encoder_conv_1_0.setPadding(1, 1, 1, 1);
            encoder_conv_1_0.strideX = 1;
            encoder_conv_1_0.strideY = 1;
            encoder_conv_1_0.groupCount = 1;
            encoder_conv_1_0.weightOffset = 296;
            encoder_conv_1_0.weightSize = 864;
            encoder_conv_1_0.biasOffset = 1160;
            encoder_conv_1_0.biasSize = 12;
            encoder_conv_1_0.name = "operation_Iris__encoder_conv_1_0_M_M.float32";
            encoder_conv_1_0.build();
        }

        {
            // 48 to 24 in the same way, reading the 12-channel slice just written and producing
            // ICR_4_conv1.
            ArrayList<Operand> poolOutputs = OperandListFactory.create(nn, ICR_4_conv1);
            LayerDescriptor.Builder poolBuilder = OperationOptionsFactory.create(ICR_4_conv12_1);
            poolBuilder.outputs.addAll(poolOutputs);
            poolBuilder.poolingMode = 0;
            poolBuilder.setKernelSize(2, 2);
            poolBuilder.strides = new int[]{2, 2};
            poolBuilder.paddings = IntLists.of(0, 0, 0, 0);
            LayerDescriptor poolDescriptor = DescriptorFactory.create(poolBuilder, nn, "createMaxPooling Start");
            MaxPoolOperation pool_1 = new MaxPoolOperation(nn.notArm, nn.arm, poolDescriptor);
            DebugLog.log("createMaxPooling End");
            MaxPoolingRegistry.register(2, pool_1, "operation_Iris__pool_1.float32", nn.operations);
        }

        {
            // 12 to 32 channels at 24x24, 12*32*9 = 3456 weights, into an operand that is not a
            // slice of any parent.
            ConvolutionBuilder encoder_conv_2_0 = nn.createConvolution();
            encoder_conv_2_0.input = ICR_4_conv1;
            encoder_conv_2_0.outputs.add(ICR_4_conv2);
            encoder_conv_2_0.kernelWidth = 3;
            encoder_conv_2_0.kernelHeight = 3;
            encoder_conv_2_0.setPadding(1, 1, 1, 1);
            encoder_conv_2_0.strideX = 1;
            encoder_conv_2_0.strideY = 1;
            encoder_conv_2_0.groupCount = 1;
            encoder_conv_2_0.weightOffset = 1172;
            encoder_conv_2_0.weightSize = 3456;
            encoder_conv_2_0.biasOffset = 4628;
            encoder_conv_2_0.biasSize = 32;
            encoder_conv_2_0.name = "operation_Iris__encoder_conv_2_0_M_M.float32";
            encoder_conv_2_0.build();
        }
        {
            // 32 to 32 channels, 9216 weights; writes channels 12..43 of ICR_4_conv8, the encoder
            // half of that concatenation.
            ConvolutionBuilder encoder_conv_2_1 = nn.createConvolution();
            encoder_conv_2_1.input = ICR_4_conv2;
            encoder_conv_2_1.outputs.add(ICR_4_conv9_1);
            encoder_conv_2_1.kernelWidth = 3;
            encoder_conv_2_1.kernelHeight = 3;
            encoder_conv_2_1.setPadding(1,1,1,1);
            encoder_conv_2_1.strideX = 1;
            encoder_conv_2_1.strideY = 1;
            encoder_conv_2_1.groupCount = 1;
            encoder_conv_2_1.weightOffset = 4660;
            encoder_conv_2_1.weightSize = 9216;
            encoder_conv_2_1.biasOffset = 13876;
            encoder_conv_2_1.biasSize = 32;
            encoder_conv_2_1.name = "operation_Iris__encoder_conv_2_1_M_M.float32";
            encoder_conv_2_1.build();
        }

        {
            // Pools the 24x24 slice to 12x12 and writes the result directly into ICR_4_conv6_2,
            // channels 32..63 of ICR_4_conv6_0, so the pooled features become the skip half
            // without a separate copy.
            ArrayList<Operand> poolOutputs = OperandListFactory.create(nn, ICR_4_conv6_2);
            LayerDescriptor.Builder poolBuilder = OperationOptionsFactory.create(ICR_4_conv9_1);
            poolBuilder.outputs.addAll(poolOutputs);
            poolBuilder.poolingMode = 0;
            poolBuilder.setKernelSize(2, 2);
            poolBuilder.strides = new int[]{2, 2};
            poolBuilder.paddings = IntLists.of(0, 0, 0, 0);
            LayerDescriptor poolDescriptor = DescriptorFactory.create(poolBuilder, nn, "createMaxPooling Start");
            MaxPoolOperation pool_2 = new MaxPoolOperation(nn.notArm, nn.arm, poolDescriptor);
            DebugLog.log("createMaxPooling End");
            MaxPoolingRegistry.register(2, pool_2, "operation_Iris__pool_2.float32", nn.operations);
        }

        {
            // Bottleneck start: 32 to 64 channels at 12x12, 32*64*9 = 18432 weights.
            ConvolutionBuilder mid_conv_0 = nn.createConvolution();
            mid_conv_0.input = ICR_4_conv6_2;
            mid_conv_0.outputs.add(ICR_4_conv3);
            mid_conv_0.kernelWidth = 3;
            mid_conv_0.kernelHeight = 3;
            mid_conv_0.setPadding(1,1,1,1);
            mid_conv_0.strideX = 1;
            mid_conv_0.strideY = 1;
            mid_conv_0.groupCount = 1;
            mid_conv_0.weightOffset = 13908;
            mid_conv_0.weightSize = 18432;
            mid_conv_0.biasOffset = 32340;
            mid_conv_0.biasSize = 64;
            mid_conv_0.name = "operation_Iris__mid_conv_0_M_M.float32";
            mid_conv_0.build();
        }
        {
            // 64 to 64 channels, 36864 weights, the largest weight block.
            ConvolutionBuilder mid_conv_1 = nn.createConvolution();
            mid_conv_1.input = ICR_4_conv3;
            mid_conv_1.outputs.add(ICR_4_conv4);
            mid_conv_1.kernelWidth = 3;
            mid_conv_1.kernelHeight = 3;
            mid_conv_1.setPadding(1,1,1,1);
            mid_conv_1.strideX = 1;
            mid_conv_1.strideY = 1;
            mid_conv_1.groupCount = 1;
            mid_conv_1.weightOffset = 32404;
            mid_conv_1.weightSize = 36864;
            mid_conv_1.biasOffset = 69268;
            mid_conv_1.biasSize = 64;
            mid_conv_1.name = "operation_Iris__mid_conv_1_M_M.float32";
            mid_conv_1.build();
        }

        {
            // 64 back to 32 channels, 18432 weights.
            ConvolutionBuilder decoder_conv_2_0 = nn.createConvolution();
            decoder_conv_2_0.input = ICR_4_conv4;
            decoder_conv_2_0.outputs.add(ICR_4_conv5);
            decoder_conv_2_0.kernelWidth = 3;
            decoder_conv_2_0.kernelHeight = 3;
            decoder_conv_2_0.setPadding(1,1,1,1);
            decoder_conv_2_0.strideX = 1;
            decoder_conv_2_0.strideY = 1;
            decoder_conv_2_0.groupCount = 1;
            decoder_conv_2_0.weightOffset = 69332;
            decoder_conv_2_0.weightSize = 18432;
            decoder_conv_2_0.biasOffset = 87764;
            decoder_conv_2_0.biasSize = 32;
            decoder_conv_2_0.name = "operation_Iris__decoder_conv_2_0_M_M.float32";
            decoder_conv_2_0.build();
        }
        {
            // Fills channels 0..31 of ICR_4_conv6_0; after this block both halves are written and
            // the concatenation can be unpooled.
            ConvolutionBuilder decoder_conv_2_1 = nn.createConvolution();
            decoder_conv_2_1.input = ICR_4_conv5;
            decoder_conv_2_1.outputs.add(ICR_4_conv6_1);
            decoder_conv_2_1.kernelWidth = 3;
            decoder_conv_2_1.kernelHeight = 3;
            decoder_conv_2_1.setPadding(1, 1, 1, 1);
            decoder_conv_2_1.strideX = 1;
            decoder_conv_2_1.strideY = 1;
            decoder_conv_2_1.groupCount = 1;
            decoder_conv_2_1.weightOffset = 87796;
            decoder_conv_2_1.weightSize = 9216;
            decoder_conv_2_1.biasOffset = 97012;
            decoder_conv_2_1.biasSize = 32;
            decoder_conv_2_1.name = "operation_Iris__decoder_conv_2_1_M_M.float32";
            decoder_conv_2_1.build();
        }

        {
            // Reads all 64 channels of ICR_4_conv6_0 and writes ICR_4_conv7, which is declared at
            // 24x24, twice the source's 12x12, in line with the 2x2 kernel.
            ArrayList<Operand> unPoolOutputs = new ArrayList<>();
            unPoolOutputs.add(ICR_4_conv7);
            LayerDescriptor.Builder unPoolBuilder = OperationOptionsFactory.create(ICR_4_conv6_0);
            unPoolBuilder.outputs.addAll(unPoolOutputs);
            unPoolBuilder.setKernelSize(2, 2);
            LayerDescriptor unPoolDescriptor = new LayerDescriptor(unPoolBuilder);
            DebugLog.log("create UnPooling START");
            UnPoolOperation upsampling_2 = new UnPoolOperation(nn.notArm, nn.arm, unPoolDescriptor);
            DebugLog.log("create UnPooling END");
            UnPoolingRegistry.register(2, upsampling_2, "operation_Iris__upsampling_2.float32", nn.operations);
        }
        {
            // Takes the 64-channel concatenation to 12 channels, 64*12*9 = 6912 weights, and
            // writes channels 0..11 of ICR_4_conv8, completing it with the encoder slice at
            // 12..43.
            ConvolutionBuilder decoder_conv_1_0 = nn.createConvolution();
            decoder_conv_1_0.input = ICR_4_conv7;
            decoder_conv_1_0.outputs.add(ICR_4_conv9_0);
            decoder_conv_1_0.kernelWidth = 3;
            decoder_conv_1_0.kernelHeight = 3;
            decoder_conv_1_0.setPadding(1,1,1,1);
            decoder_conv_1_0.strideX = 1;
            decoder_conv_1_0.strideY = 1;
            decoder_conv_1_0.groupCount = 1;
            decoder_conv_1_0.weightOffset = 97044;
            decoder_conv_1_0.weightSize = 6912;
            decoder_conv_1_0.biasOffset = 103956;
            decoder_conv_1_0.biasSize = 12;
            decoder_conv_1_0.name = "operation_Iris__decoder_conv_1_0_M_M.float32";
            decoder_conv_1_0.build();
        }

        {
            // Grows the 44-channel ICR_4_conv8 from 24x24 to the 48x48 ICR_4_conv10.
            ArrayList<Operand> unPoolOutputs = new ArrayList<>();
            unPoolOutputs.add(ICR_4_conv10);
            LayerDescriptor.Builder unPoolBuilder = OperationOptionsFactory.create(ICR_4_conv8);
            unPoolBuilder.outputs.addAll(unPoolOutputs);
            unPoolBuilder.setKernelSize(2, 2);
            LayerDescriptor unPoolDescriptor = new LayerDescriptor(unPoolBuilder);
            DebugLog.log("create UnPooling START");
            UnPoolOperation upsampling_1 = new UnPoolOperation(nn.notArm, nn.arm, unPoolDescriptor);
            DebugLog.log("create UnPooling END");
            UnPoolingRegistry.register(2, upsampling_1, "operation_Iris__upsampling_1.float32", nn.operations);
        }

        {
            // 44 to 8 channels, 44*8*9 = 3168 weights; writes channels 0..7 of ICR_4_conv11 next
            // to the encoder slice at 8..19.
            ConvolutionBuilder decoder_conv_0_0 = nn.createConvolution();
            decoder_conv_0_0.input = ICR_4_conv10;
            decoder_conv_0_0.outputs.add(ICR_4_conv12_0);
            decoder_conv_0_0.kernelWidth = 3;
            decoder_conv_0_0.kernelHeight = 3;
            decoder_conv_0_0.setPadding(1,1,1,1);
            decoder_conv_0_0.strideX = 1;
            decoder_conv_0_0.strideY = 1;
            decoder_conv_0_0.groupCount = 1;
            decoder_conv_0_0.weightOffset = 103968;
            decoder_conv_0_0.weightSize = 3168;
            decoder_conv_0_0.biasOffset = 107136;
            decoder_conv_0_0.biasSize = 8;
            decoder_conv_0_0.name = "operation_Iris__decoder_conv_0_0_M_M.float32";
            decoder_conv_0_0.build();
        }

        {
            // Last upsampling, 20 channels from 48x48 to 96x96 in ICR_4_conv13.
            ArrayList<Operand> unPoolOutputs = new ArrayList<>();
            unPoolOutputs.add(ICR_4_conv13);
            LayerDescriptor.Builder unPoolBuilder = OperationOptionsFactory.create(ICR_4_conv11);
            unPoolBuilder.outputs.addAll(unPoolOutputs);
            unPoolBuilder.setKernelSize(2, 2);
            LayerDescriptor unPoolDescriptor = new LayerDescriptor(unPoolBuilder);
            DebugLog.log("create UnPooling START");
            UnPoolOperation upsampling_0 = new UnPoolOperation(nn.notArm, nn.arm, unPoolDescriptor);
            DebugLog.log("create UnPooling END");
            UnPoolingRegistry.register(2, upsampling_0, "operation_Iris__upsampling_0.float32", nn.operations);
        }


        {
            // 20 to 4 channels, 20*4*9 = 720 weights, into channels 0..3 of ICR_4_conv14, beside
            // the first encoder output that has sat in channels 4..11 since the start of the pass.
            ConvolutionBuilder last_conv_0 = nn.createConvolution();
            last_conv_0.input = ICR_4_conv13;
            last_conv_0.outputs.add(ICR_4_conv15_0);
            last_conv_0.kernelWidth = 3;
            last_conv_0.kernelHeight = 3;
            last_conv_0.setPadding(1,1,1,1);
            last_conv_0.strideX = 1;
            last_conv_0.strideY = 1;
            last_conv_0.groupCount = 1;
            last_conv_0.weightOffset = 107144;
            last_conv_0.weightSize = 720;
            last_conv_0.biasOffset = 107864;
            last_conv_0.biasSize = 4;
            last_conv_0.name = "operation_Iris__last_conv_0_M_M.float32";
            last_conv_0.build();
        }

        {
            // 12 to 4 channels, 12*4*9 = 432 weights; its bias ends at 108300 + 4 = 108304, the
            // highest weight position used here. Its output ICR_4_conv16 is what the softmax in
            // the constructor reads.
            ConvolutionBuilder out_convolution = nn.createConvolution();
            out_convolution.input = ICR_4_conv14;
            out_convolution.outputs.add(ICR_4_conv16);
            out_convolution.kernelWidth = 3;
            out_convolution.kernelHeight = 3;
            out_convolution.setPadding(1,1,1,1);
            out_convolution.strideX = 1;
            out_convolution.strideY = 1;
            out_convolution.weightOffset = 107868;
            out_convolution.weightSize = 432;
            out_convolution.biasOffset = 108300;
            out_convolution.biasSize = 4;
            out_convolution.name = "operation_Iris__out_convolution.float32";
            out_convolution.build();
        }
    }



    /**
     * Matches the width of 96 in both input operands.
     */
    @Override
    public int getInputSizeX() {
        return 96;
    }

    /**
     * Matches the height of 96 in both input operands.
     */
    @Override
    public int getInputSizeY() {
        return 96;
    }

    /**
     * One channel, the same as the mask operands and the OUT_CHANNEL given to each softmax.
     */
    @Override
    public int getMaskChannel() {
        return 1;
    }

}
