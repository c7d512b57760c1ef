/*
 * Builds a fixed neural-network graph that takes 256x144 input and produces a one-channel result
 * of the same size. The constructor first lays every operand out as a region of a single shared
 * block, then creates the operations in data-flow order: a camera input step, four levels of two
 * 3x3 convolutions each followed by 2x2 max pooling, two middle convolutions, then four levels of
 * 2x2 unpooling and convolutions, and a final softmax. At three levels, an encoder convolution and
 * a decoder convolution write into adjacent channel views of one operand, so the next convolution
 * reads both as one joined input. Every convolution reads its weights and bias from consecutive
 * ranges of one packed table.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import gpu.ops.InputCameraOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.UnPoolOperation;

import gpu.compute.Operand;
import gpu.compute.Operation;

import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import nn.layers.PoolingScheduler;
import nn.layers.SoftMaxBuilder;
import nn.layers.UnPoolingScheduler;

import app.kernel.ComputeKernel;

import conv.ConvolutionFactory;

import debug.DebugLog;

import compute.LayerDescriptor;

import util.IntArrays;

import java.util.List;
import java.util.Objects;

import setup.ConvLayerFactory;
import setup.OperandFinder;
import setup.OperationFactory;
import setup.OperationOptionsFactory;

/** Compute Kernel for NHW_C4_2019_02_11_TEST_PRIOR_yuv_val_v2_256_144_acc_0_966_loss_0_091 NN.
 */
@Keep
public class NHW_C4_2019_02_11_TEST_PRIOR_yuv_val_v2_256_144_acc_0_966_loss_0_091 extends ComputeKernel {
    /**
     * The width and height returned here match the 144-row, 256-column operands built in the
     * constructor; changing them without changing those shapes would leave the two out of step.
     */
    @Override
    public int getInputSizeX() {
        return 256;
    }

    @Override
    public int getInputSizeY() {
        return 144;
    }

    @Override
    public int getMaskChannel() {
        return 1;
    }

    /**
     * All graph construction happens here, so the kernel is complete once the constructor returns.
     * The order below matters: operands must exist before the operations that name them, and each
     * operation takes as input an operand written by one created earlier.
     */
    public NHW_C4_2019_02_11_TEST_PRIOR_yuv_val_v2_256_144_acc_0_966_loss_0_091(String memoryHintTag) {
        super(memoryHintTag);
        // Shared memory block that holds every operand below.
        Objects.requireNonNull(nn);
        // The block is sized at 3944448 units. The highest region laid out below, pre_output, ends
        // at 3649536 + 147456 = 3796992, so every region fits inside it.
        LayerBuilder memoryBuilder = new LayerBuilder(nn);
        memoryBuilder.allocate(3944448);
        Operand operand = memoryBuilder.build();

        LayerBuilder builder;

        // The last three arguments are channel count, height and width, as each size shows: here 4
        // * 144 * 256 = 147456. Apart from the channel views further down, each region starts
        // where an earlier one ends, so no two layers share storage unless they are meant to.
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 144, 256);
        builder.buffer = operand;
        builder.offset = 0;
        builder.size = 147456;
        Operand operand_input = builder.build();

        // The one-channel prior region, 144 * 256 = 36864 long, sits right after the input. The
        // softmax at the end writes into it, and the camera operation's descriptor also names it
        // as input.
        builder = ConvLayerFactory.create(nn, nn, 1, 1, 144, 256);
        builder.buffer = operand;
        builder.offset = 147456;
        builder.size = 36864;
        Operand operand_prior = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        builder.buffer = operand;
        builder.offset = 184320;
        builder.size = 294912;
        Operand operand_Conv_in_0_0 = builder.build();

        // Each max-pooling output halves height and width, here 144x256 to 72x128 with the same 8
        // channels, so 8 * 72 * 128 = 73728.
        builder = ConvLayerFactory.create(nn, nn, 1, 8, 72, 128);
        builder.buffer = operand;
        builder.offset = 1069056;
        builder.size = 73728;
        Operand operand_MaxP_0_0 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        builder.buffer = operand;
        builder.offset = 1142784;
        builder.size = 147456;
        Operand operand_Conv_in_0_2 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 36, 64);
        builder.buffer = operand;
        builder.offset = 1585152;
        builder.size = 36864;
        Operand operand_MaxP_0_1 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        builder.buffer = operand;
        builder.offset = 1622016;
        builder.size = 73728;
        Operand operand_Conv_in_0_4 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 32, 18, 32);
        builder.buffer = operand;
        builder.offset = 1843200;
        builder.size = 18432;
        Operand operand_MaxP_0_2 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        builder.buffer = operand;
        builder.offset = 1861632;
        builder.size = 36864;
        Operand operand_Conv_in_0_6 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        builder.buffer = operand;
        builder.offset = 1898496;
        builder.size = 36864;
        Operand operand_Conv_in_0_7 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 9, 16);
        builder.buffer = operand;
        builder.offset = 1935360;
        builder.size = 9216;
        Operand operand_MaxP_0_3 = builder.build();

        // The innermost level, 9x16 after four halvings, widens to 96 channels: 96 * 9 * 16 =
        // 13824.
        builder = ConvLayerFactory.create(nn, nn, 1, 96, 9, 16);
        builder.buffer = operand;
        builder.offset = 1944576;
        builder.size = 13824;
        Operand operand_Conv_inter_0_0 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 96, 9, 16);
        builder.buffer = operand;
        builder.offset = 1958400;
        builder.size = 13824;
        Operand operand_Conv_inter_0_1 = builder.build();

        // Each unpooling output doubles height and width with the channel count unchanged, here
        // 9x16 to 18x32 at 96 channels, so 96 * 18 * 32 = 55296.
        builder = ConvLayerFactory.create(nn, nn, 1, 96, 18, 32);
        builder.buffer = operand;
        builder.offset = 1972224;
        builder.size = 55296;
        Operand operand_UpS_0_0 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        builder.buffer = operand;
        builder.offset = 2027520;
        builder.size = 36864;
        Operand operand_Conv_out_0_0 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        builder.buffer = operand;
        builder.offset = 2064384;
        builder.size = 36864;
        Operand operand_Conv_out_0_1 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 64, 36, 64);
        builder.buffer = operand;
        builder.offset = 2101248;
        builder.size = 147456;
        Operand operand_UpS_0_1 = builder.build();

        // This 64-channel operand covers 1695744 to 1843200. The two 32-channel views below split
        // it exactly in half, so whatever writes those views fills this operand without a separate
        // copy.
        builder = ConvLayerFactory.create(nn, nn, 1, 64, 36, 64);
        builder.buffer = operand;
        builder.offset = 1695744;
        builder.size = 147456;
        Operand operand_Concat_0_0 = builder.build();

        // Channel views into the concatenation operand.
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        // The first half, channels 0 to 31, is the output of the fifth encoder convolution. The
        // same region then feeds the third max pooling and later half of the joined decoder input.
        builder.buffer = operand;
        builder.offset = 1695744;
        builder.size = 73728;
        builder.parent = operand_Concat_0_0;
        builder.channelOffset = 0;
        Operand operand_Conv_in_0_5 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        builder.buffer = operand;
        builder.offset = 1769472;
        builder.size = 73728;
        builder.parent = operand_Concat_0_0;
        // The second half starts 32 * 36 * 64 = 73728 past the first, at 1695744 + 73728 =
        // 1769472, matching the channel offset of 32. Both offset and channelOffset must change
        // together if the layout changes.
        builder.channelOffset = 32;
        Operand operand_Conv_out_0_2 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        builder.buffer = operand;
        builder.offset = 2248704;
        builder.size = 73728;
        Operand operand_Conv_out_0_3 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 32, 72, 128);
        builder.buffer = operand;
        builder.offset = 2322432;
        builder.size = 294912;
        Operand operand_UpS_0_2 = builder.build();

        // This is the same split one level up: 32 channels at 72x128, with the 16-channel views
        // below at 1290240 and 1290240 + 147456 = 1437696.
        builder = ConvLayerFactory.create(nn, nn, 1, 32, 72, 128);
        builder.buffer = operand;
        builder.offset = 1290240;
        builder.size = 294912;
        Operand operand_Concat_0_1 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        builder.buffer = operand;
        builder.offset = 1290240;
        builder.size = 147456;
        builder.parent = operand_Concat_0_1;
        builder.channelOffset = 0;
        Operand operand_Conv_in_0_3 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        builder.buffer = operand;
        builder.offset = 1437696;
        builder.size = 147456;
        builder.parent = operand_Concat_0_1;
        builder.channelOffset = 16;
        Operand operand_Conv_out_0_4 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        builder.buffer = operand;
        builder.offset = 2617344;
        builder.size = 147456;
        Operand operand_Conv_out_0_5 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 16, 144, 256);
        builder.buffer = operand;
        builder.offset = 2764800;
        builder.size = 589824;
        Operand operand_UpS_0_3 = builder.build();

        // This is the top-level joined operand: 16 channels at full resolution. Its 8-channel
        // halves start at 479232 and 479232 + 294912 = 774144.
        builder = ConvLayerFactory.create(nn, nn, 1, 16, 144, 256);
        builder.buffer = operand;
        builder.offset = 479232;
        builder.size = 589824;
        Operand operand_Concat_0_2 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        builder.buffer = operand;
        builder.offset = 479232;
        builder.size = 294912;
        builder.parent = operand_Concat_0_2;
        builder.channelOffset = 0;
        Operand operand_Conv_in_0_1 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        builder.buffer = operand;
        builder.offset = 774144;
        builder.size = 294912;
        builder.parent = operand_Concat_0_2;
        builder.channelOffset = 8;
        Operand operand_Conv_out_0_6 = builder.build();

        builder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        builder.buffer = operand;
        builder.offset = 3354624;
        builder.size = 294912;
        Operand operand_Conv_out_0_7 = builder.build();

        // This four-channel operand holds the last convolution's output, and the softmax reads it.
        // It is the last region in the block.
        builder = ConvLayerFactory.create(nn, nn, 1, 4, 144, 256);
        builder.buffer = operand;
        builder.offset = 3649536;
        builder.size = 147456;
        Operand operand_pre_output = builder.build();

        // The input operand's destinations are looked up rather than used directly. If none are
        // found, construction stops with an exception, because the rest of the graph would have no
        // input.
        List<Operand> destinations = OperandFinder.findOutputs(nn, operand_input);
        if (destinations.isEmpty()) throw new RuntimeException("Cannot find Output Operand");
        // The descriptor's input is the prior operand, and its outputs are the operands found for
        // the input operand.
        LayerDescriptor.Builder descriptorBuilder = OperationOptionsFactory.withInput(operand_prior);
        descriptorBuilder.outputs.addAll(destinations);
        LayerDescriptor descriptor = new LayerDescriptor(descriptorBuilder);
        Objects.requireNonNull(nn);
        DebugLog.log("createCameraInput Start");
        InputCameraOperation inputCameraLayer = new InputCameraOperation(nn.arm, nn.notArm, descriptor);
        DebugLog.log("createCameraInput End");
        // The camera step is added to the operation list directly with a leading argument of 1,
        // while the pooling and unpooling steps are added through their schedulers with 2.
        nn.operations.add(new Operation(1, inputCameraLayer, "operation_INPUT.float32"));

        // Weights for a 3x3 convolution take 3 * 3 * in * out entries: 3 * 3 * 4 * 8 = 288. The 8
        // biases follow at offset 288, and the next layer's weights start at 288 + 8 = 296. Each
        // later layer keeps this packing.
        ConvolutionBuilder Conv_in_0_0_M_M = nn.newConvolution();
        Conv_in_0_0_M_M.input = operand_input;
        Conv_in_0_0_M_M.outputs.add(operand_Conv_in_0_0);
        Conv_in_0_0_M_M.kernelWidth = 3;
        Conv_in_0_0_M_M.kernelHeight = 3;
        Conv_in_0_0_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_0_M_M.strideX = 1;
        Conv_in_0_0_M_M.strideY = 1;
        Conv_in_0_0_M_M.groupCount = 1;
        Conv_in_0_0_M_M.weightsOffset = 0;
        Conv_in_0_0_M_M.weightsSize = 288;
        Conv_in_0_0_M_M.biasOffset = 288;
        Conv_in_0_0_M_M.biasSize = 8;
        Conv_in_0_0_M_M.name = "operation_Conv_in_0_0_M_M.float32";
        Conv_in_0_0_M_M.build();

        // This layer writes into the first channel view of the top-level joined operand. That
        // output is both the first pooling's input and half of the last decoder convolution's
        // input.
        ConvolutionBuilder Conv_in_0_1_M_M = nn.newConvolution();
        Conv_in_0_1_M_M.input = operand_Conv_in_0_0;
        Conv_in_0_1_M_M.outputs.add(operand_Conv_in_0_1);
        Conv_in_0_1_M_M.kernelWidth = 3;
        Conv_in_0_1_M_M.kernelHeight = 3;
        Conv_in_0_1_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_1_M_M.strideX = 1;
        Conv_in_0_1_M_M.strideY = 1;
        Conv_in_0_1_M_M.groupCount = 1;
        Conv_in_0_1_M_M.weightsOffset = 296;
        Conv_in_0_1_M_M.weightsSize = 576;
        Conv_in_0_1_M_M.biasOffset = 872;
        Conv_in_0_1_M_M.biasSize = 8;
        Conv_in_0_1_M_M.name = "operation_Conv_in_0_1_M_M.float32";
        Conv_in_0_1_M_M.build();

        // Unlike the input lookup, the found output list is not checked for emptiness here.
        List<Operand> MaxP_0_0_outputs = OperandFinder.findOutputs(nn, operand_MaxP_0_0);
        LayerDescriptor.Builder MaxP_0_0_builder = OperationOptionsFactory.withInput(operand_Conv_in_0_1);
        MaxP_0_0_builder.outputs.addAll(MaxP_0_0_outputs);
        MaxP_0_0_builder.mode = 0;
        // A 2x2 window with stride 2 and zero insets takes 144x256 to 72x128. Because 9x16 is
        // reached by four exact halvings, the unpooling levels can restore each size exactly.
        MaxP_0_0_builder.setRadius(2, 2);
        MaxP_0_0_builder.stride = new int[]{2, 2};
        MaxP_0_0_builder.insets = IntArrays.of(0, 0, 0, 0);
        LayerDescriptor MaxP_0_0_descriptor = OperationFactory.describe(MaxP_0_0_builder, nn, "createMaxPooling Start");
        MaxPoolOperation MaxP_0_0 = new MaxPoolOperation(nn.arm, nn.notArm, MaxP_0_0_descriptor);
        DebugLog.log("createMaxPooling End");
        PoolingScheduler.register(2, MaxP_0_0, "operation_MaxP_0_0.float32", nn.operations);

        // Packing check: 880 = 872 + 8. Weights are 3 * 3 * 8 * 16 = 1152, so the bias starts at
        // 880 + 1152 = 2032.
        ConvolutionBuilder Conv_in_0_2_M_M = nn.newConvolution();
        Conv_in_0_2_M_M.input = operand_MaxP_0_0;
        Conv_in_0_2_M_M.outputs.add(operand_Conv_in_0_2);
        Conv_in_0_2_M_M.kernelWidth = 3;
        Conv_in_0_2_M_M.kernelHeight = 3;
        Conv_in_0_2_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_2_M_M.strideX = 1;
        Conv_in_0_2_M_M.strideY = 1;
        Conv_in_0_2_M_M.groupCount = 1;
        Conv_in_0_2_M_M.weightsOffset = 880;
        Conv_in_0_2_M_M.weightsSize = 1152;
        Conv_in_0_2_M_M.biasOffset = 2032;
        Conv_in_0_2_M_M.biasSize = 16;
        Conv_in_0_2_M_M.name = "operation_Conv_in_0_2_M_M.float32";
        Conv_in_0_2_M_M.build();

        ConvolutionBuilder Conv_in_0_3_M_M = nn.newConvolution();
        Conv_in_0_3_M_M.input = operand_Conv_in_0_2;
        Conv_in_0_3_M_M.outputs.add(operand_Conv_in_0_3);
        Conv_in_0_3_M_M.kernelWidth = 3;
        Conv_in_0_3_M_M.kernelHeight = 3;
        Conv_in_0_3_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_3_M_M.strideX = 1;
        Conv_in_0_3_M_M.strideY = 1;
        Conv_in_0_3_M_M.groupCount = 1;
        Conv_in_0_3_M_M.weightsOffset = 2048;
        Conv_in_0_3_M_M.weightsSize = 2304;
        Conv_in_0_3_M_M.biasOffset = 4352;
        Conv_in_0_3_M_M.biasSize = 16;
        Conv_in_0_3_M_M.name = "operation_Conv_in_0_3_M_M.float32";
        Conv_in_0_3_M_M.build();

        List<Operand> MaxP_0_1_outputs = OperandFinder.findOutputs(nn, operand_MaxP_0_1);
        LayerDescriptor.Builder MaxP_0_1_builder = OperationOptionsFactory.withInput(operand_Conv_in_0_3);
        MaxP_0_1_builder.outputs.addAll(MaxP_0_1_outputs);
        MaxP_0_1_builder.mode = 0;
        MaxP_0_1_builder.setRadius(2, 2);
        MaxP_0_1_builder.stride = new int[]{2, 2};
        MaxP_0_1_builder.insets = IntArrays.of(0, 0, 0, 0);
        LayerDescriptor MaxP_0_1_descriptor = OperationFactory.describe(MaxP_0_1_builder, nn, "createMaxPooling Start");
        MaxPoolOperation MaxP_0_1 = new MaxPoolOperation(nn.arm, nn.notArm, MaxP_0_1_descriptor);
        DebugLog.log("createMaxPooling End");
        PoolingScheduler.register(2, MaxP_0_1, "operation_MaxP_0_1.float32", nn.operations);

        ConvolutionBuilder Conv_in_0_4_M_M = nn.newConvolution();
        Conv_in_0_4_M_M.input = operand_MaxP_0_1;
        Conv_in_0_4_M_M.outputs.add(operand_Conv_in_0_4);
        Conv_in_0_4_M_M.kernelWidth = 3;
        Conv_in_0_4_M_M.kernelHeight = 3;
        Conv_in_0_4_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_4_M_M.strideX = 1;
        Conv_in_0_4_M_M.strideY = 1;
        Conv_in_0_4_M_M.groupCount = 1;
        Conv_in_0_4_M_M.weightsOffset = 4368;
        Conv_in_0_4_M_M.weightsSize = 4608;
        Conv_in_0_4_M_M.biasOffset = 8976;
        Conv_in_0_4_M_M.biasSize = 32;
        Conv_in_0_4_M_M.name = "operation_Conv_in_0_4_M_M.float32";
        Conv_in_0_4_M_M.build();

        // Writing into the concat view stores this result where the later joined input expects its
        // first 32 channels. Weights are 3 * 3 * 32 * 32 = 9216, starting at 9008.
        ConvolutionBuilder Conv_in_0_5_M_M = nn.newConvolution();
        Conv_in_0_5_M_M.input = operand_Conv_in_0_4;
        Conv_in_0_5_M_M.outputs.add(operand_Conv_in_0_5);
        Conv_in_0_5_M_M.kernelWidth = 3;
        Conv_in_0_5_M_M.kernelHeight = 3;
        Conv_in_0_5_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_5_M_M.strideX = 1;
        Conv_in_0_5_M_M.strideY = 1;
        Conv_in_0_5_M_M.groupCount = 1;
        Conv_in_0_5_M_M.weightsOffset = 9008;
        Conv_in_0_5_M_M.weightsSize = 9216;
        Conv_in_0_5_M_M.biasOffset = 18224;
        Conv_in_0_5_M_M.biasSize = 32;
        Conv_in_0_5_M_M.name = "operation_Conv_in_0_5_M_M.float32";
        Conv_in_0_5_M_M.build();

        List<Operand> MaxP_0_2_outputs = OperandFinder.findOutputs(nn, operand_MaxP_0_2);
        LayerDescriptor.Builder MaxP_0_2_builder = OperationOptionsFactory.withInput(operand_Conv_in_0_5);
        MaxP_0_2_builder.outputs.addAll(MaxP_0_2_outputs);
        MaxP_0_2_builder.mode = 0;
        MaxP_0_2_builder.setRadius(2, 2);
        MaxP_0_2_builder.stride = new int[]{2, 2};
        MaxP_0_2_builder.insets = IntArrays.of(0, 0, 0, 0);
        LayerDescriptor MaxP_0_2_descriptor = OperationFactory.describe(MaxP_0_2_builder, nn, "createMaxPooling Start");
        MaxPoolOperation MaxP_0_2 = new MaxPoolOperation(nn.arm, nn.notArm, MaxP_0_2_descriptor);
        DebugLog.log("createMaxPooling End");
        PoolingScheduler.register(2, MaxP_0_2, "operation_MaxP_0_2.float32", nn.operations);

        ConvolutionBuilder Conv_in_0_6_M_M = nn.newConvolution();
        Conv_in_0_6_M_M.input = operand_MaxP_0_2;
        Conv_in_0_6_M_M.outputs.add(operand_Conv_in_0_6);
        Conv_in_0_6_M_M.kernelWidth = 3;
        Conv_in_0_6_M_M.kernelHeight = 3;
        Conv_in_0_6_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_6_M_M.strideX = 1;
        Conv_in_0_6_M_M.strideY = 1;
        Conv_in_0_6_M_M.groupCount = 1;
        Conv_in_0_6_M_M.weightsOffset = 18256;
        Conv_in_0_6_M_M.weightsSize = 18432;
        Conv_in_0_6_M_M.biasOffset = 36688;
        Conv_in_0_6_M_M.biasSize = 64;
        Conv_in_0_6_M_M.name = "operation_Conv_in_0_6_M_M.float32";
        Conv_in_0_6_M_M.build();

        // This 64-to-64 layer is the largest encoder weight range, 36864. It ends the encoder at
        // 18x32 before the last pooling.
        ConvolutionBuilder Conv_in_0_7_M_M = nn.newConvolution();
        Conv_in_0_7_M_M.input = operand_Conv_in_0_6;
        Conv_in_0_7_M_M.outputs.add(operand_Conv_in_0_7);
        Conv_in_0_7_M_M.kernelWidth = 3;
        Conv_in_0_7_M_M.kernelHeight = 3;
        Conv_in_0_7_M_M.setPadding(1, 1, 1, 1);
        Conv_in_0_7_M_M.strideX = 1;
        Conv_in_0_7_M_M.strideY = 1;
        Conv_in_0_7_M_M.groupCount = 1;
        Conv_in_0_7_M_M.weightsOffset = 36752;
        Conv_in_0_7_M_M.weightsSize = 36864;
        Conv_in_0_7_M_M.biasOffset = 73616;
        Conv_in_0_7_M_M.biasSize = 64;
        Conv_in_0_7_M_M.name = "operation_Conv_in_0_7_M_M.float32";
        Conv_in_0_7_M_M.build();

        List<Operand> MaxP_0_3_outputs = OperandFinder.findOutputs(nn, operand_MaxP_0_3);
        LayerDescriptor.Builder MaxP_0_3_builder = OperationOptionsFactory.withInput(operand_Conv_in_0_7);
        MaxP_0_3_builder.outputs.addAll(MaxP_0_3_outputs);
        MaxP_0_3_builder.mode = 0;
        MaxP_0_3_builder.setRadius(2, 2);
        MaxP_0_3_builder.stride = new int[]{2, 2};
        MaxP_0_3_builder.insets = IntArrays.of(0, 0, 0, 0);
        LayerDescriptor MaxP_0_3_descriptor = OperationFactory.describe(MaxP_0_3_builder, nn, "createMaxPooling Start");
        MaxPoolOperation MaxP_0_3 = new MaxPoolOperation(nn.arm, nn.notArm, MaxP_0_3_descriptor);
        DebugLog.log("createMaxPooling End");
        PoolingScheduler.register(2, MaxP_0_3, "operation_MaxP_0_3.float32", nn.operations);

        // The middle stage runs at 9x16. Weights are 3 * 3 * 64 * 96 = 55296 at 73680, and the
        // bias starts at 73680 + 55296 = 128976.
        ConvolutionBuilder Conv_inter_0_0_M_M = nn.newConvolution();
        Conv_inter_0_0_M_M.input = operand_MaxP_0_3;
        Conv_inter_0_0_M_M.outputs.add(operand_Conv_inter_0_0);
        Conv_inter_0_0_M_M.kernelWidth = 3;
        Conv_inter_0_0_M_M.kernelHeight = 3;
        Conv_inter_0_0_M_M.setPadding(1, 1, 1, 1);
        Conv_inter_0_0_M_M.strideX = 1;
        Conv_inter_0_0_M_M.strideY = 1;
        Conv_inter_0_0_M_M.groupCount = 1;
        Conv_inter_0_0_M_M.weightsOffset = 73680;
        Conv_inter_0_0_M_M.weightsSize = 55296;
        Conv_inter_0_0_M_M.biasOffset = 128976;
        Conv_inter_0_0_M_M.biasSize = 96;
        Conv_inter_0_0_M_M.name = "operation_Conv_inter_0_0_M_M.float32";
        Conv_inter_0_0_M_M.build();

        ConvolutionBuilder Conv_inter_0_1_M_M = nn.newConvolution();
        Conv_inter_0_1_M_M.input = operand_Conv_inter_0_0;
        Conv_inter_0_1_M_M.outputs.add(operand_Conv_inter_0_1);
        Conv_inter_0_1_M_M.kernelWidth = 3;
        Conv_inter_0_1_M_M.kernelHeight = 3;
        Conv_inter_0_1_M_M.setPadding(1, 1, 1, 1);
        Conv_inter_0_1_M_M.strideX = 1;
        Conv_inter_0_1_M_M.strideY = 1;
        Conv_inter_0_1_M_M.groupCount = 1;
        Conv_inter_0_1_M_M.weightsOffset = 129072;
        Conv_inter_0_1_M_M.weightsSize = 82944;
        Conv_inter_0_1_M_M.biasOffset = 212016;
        Conv_inter_0_1_M_M.biasSize = 96;
        Conv_inter_0_1_M_M.name = "operation_Conv_inter_0_1_M_M.float32";
        Conv_inter_0_1_M_M.build();

        // The first unpooling doubles 9x16 to 18x32. Unlike the other levels, its decoder
        // convolutions read only the unpooled operand and are not joined with an encoder output.
        List<Operand> UpS_0_0_outputs = OperandFinder.findOutputs(nn, operand_UpS_0_0);
        LayerDescriptor.Builder UpS_0_0_builder = OperationOptionsFactory.withInput(operand_Conv_inter_0_1);
        UpS_0_0_builder.outputs.addAll(UpS_0_0_outputs);
        UpS_0_0_builder.setRadius(2, 2);
        LayerDescriptor UpS_0_0_descriptor = OperationFactory.describe(UpS_0_0_builder, nn, "create UnPooling START");
        UnPoolOperation UpS_0_0 = new UnPoolOperation(nn.arm, nn.notArm, UpS_0_0_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.register(2, UpS_0_0, "operation_UpS_0_0.float32", nn.operations);

        // This layer reads the 96-channel unpooled operand and writes 64 channels. Weights are 3 *
        // 3 * 96 * 64 = 55296 at 212112.
        ConvolutionBuilder Conv_out_0_0_M_M = nn.newConvolution();
        Conv_out_0_0_M_M.input = operand_UpS_0_0;
        Conv_out_0_0_M_M.outputs.add(operand_Conv_out_0_0);
        Conv_out_0_0_M_M.kernelWidth = 3;
        Conv_out_0_0_M_M.kernelHeight = 3;
        Conv_out_0_0_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_0_M_M.strideX = 1;
        Conv_out_0_0_M_M.strideY = 1;
        Conv_out_0_0_M_M.groupCount = 1;
        Conv_out_0_0_M_M.weightsOffset = 212112;
        Conv_out_0_0_M_M.weightsSize = 55296;
        Conv_out_0_0_M_M.biasOffset = 267408;
        Conv_out_0_0_M_M.biasSize = 64;
        Conv_out_0_0_M_M.name = "operation_Conv_out_0_0_M_M.float32";
        Conv_out_0_0_M_M.build();

        ConvolutionBuilder Conv_out_0_1_M_M = nn.newConvolution();
        Conv_out_0_1_M_M.input = operand_Conv_out_0_0;
        Conv_out_0_1_M_M.outputs.add(operand_Conv_out_0_1);
        Conv_out_0_1_M_M.kernelWidth = 3;
        Conv_out_0_1_M_M.kernelHeight = 3;
        Conv_out_0_1_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_1_M_M.strideX = 1;
        Conv_out_0_1_M_M.strideY = 1;
        Conv_out_0_1_M_M.groupCount = 1;
        Conv_out_0_1_M_M.weightsOffset = 267472;
        Conv_out_0_1_M_M.weightsSize = 36864;
        Conv_out_0_1_M_M.biasOffset = 304336;
        Conv_out_0_1_M_M.biasSize = 64;
        Conv_out_0_1_M_M.name = "operation_Conv_out_0_1_M_M.float32";
        Conv_out_0_1_M_M.build();

        List<Operand> UpS_0_1_outputs = OperandFinder.findOutputs(nn, operand_UpS_0_1);
        LayerDescriptor.Builder UpS_0_1_builder = OperationOptionsFactory.withInput(operand_Conv_out_0_1);
        UpS_0_1_builder.outputs.addAll(UpS_0_1_outputs);
        UpS_0_1_builder.setRadius(2, 2);
        LayerDescriptor UpS_0_1_descriptor = OperationFactory.describe(UpS_0_1_builder, nn, "create UnPooling START");
        UnPoolOperation UpS_0_1 = new UnPoolOperation(nn.arm, nn.notArm, UpS_0_1_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.register(2, UpS_0_1, "operation_UpS_0_1.float32", nn.operations);

        // This layer writes the second channel view of the first joined operand. Its output
        // therefore lands in channels 32 to 63, beside the encoder output.
        ConvolutionBuilder Conv_out_0_2_M_M = nn.newConvolution();
        Conv_out_0_2_M_M.input = operand_UpS_0_1;
        Conv_out_0_2_M_M.outputs.add(operand_Conv_out_0_2);
        Conv_out_0_2_M_M.kernelWidth = 3;
        Conv_out_0_2_M_M.kernelHeight = 3;
        Conv_out_0_2_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_2_M_M.strideX = 1;
        Conv_out_0_2_M_M.strideY = 1;
        Conv_out_0_2_M_M.groupCount = 1;
        Conv_out_0_2_M_M.weightsOffset = 304400;
        Conv_out_0_2_M_M.weightsSize = 18432;
        Conv_out_0_2_M_M.biasOffset = 322832;
        Conv_out_0_2_M_M.biasSize = 32;
        Conv_out_0_2_M_M.name = "operation_Conv_out_0_2_M_M.float32";
        Conv_out_0_2_M_M.build();

        // This layer reads the whole 64-channel joined operand. Its weight count, 3 * 3 * 64 * 32
        // = 18432, reflects both halves. Creating it after the layer above keeps both halves
        // written before it is used.
        ConvolutionBuilder Conv_out_0_3_M_M = nn.newConvolution();
        Conv_out_0_3_M_M.input = operand_Concat_0_0;
        Conv_out_0_3_M_M.outputs.add(operand_Conv_out_0_3);
        Conv_out_0_3_M_M.kernelWidth = 3;
        Conv_out_0_3_M_M.kernelHeight = 3;
        Conv_out_0_3_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_3_M_M.strideX = 1;
        Conv_out_0_3_M_M.strideY = 1;
        Conv_out_0_3_M_M.groupCount = 1;
        Conv_out_0_3_M_M.weightsOffset = 322864;
        Conv_out_0_3_M_M.weightsSize = 18432;
        Conv_out_0_3_M_M.biasOffset = 341296;
        Conv_out_0_3_M_M.biasSize = 32;
        Conv_out_0_3_M_M.name = "operation_Conv_out_0_3_M_M.float32";
        Conv_out_0_3_M_M.build();

        List<Operand> UpS_0_2_outputs = OperandFinder.findOutputs(nn, operand_UpS_0_2);
        LayerDescriptor.Builder UpS_0_2_builder = OperationOptionsFactory.withInput(operand_Conv_out_0_3);
        UpS_0_2_builder.outputs.addAll(UpS_0_2_outputs);
        UpS_0_2_builder.setRadius(2, 2);
        LayerDescriptor UpS_0_2_descriptor = OperationFactory.describe(UpS_0_2_builder, nn, "create UnPooling START");
        UnPoolOperation UpS_0_2 = new UnPoolOperation(nn.arm, nn.notArm, UpS_0_2_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.register(2, UpS_0_2, "operation_UpS_0_2.float32", nn.operations);

        ConvolutionBuilder Conv_out_0_4_M_M = nn.newConvolution();
        Conv_out_0_4_M_M.input = operand_UpS_0_2;
        Conv_out_0_4_M_M.outputs.add(operand_Conv_out_0_4);
        Conv_out_0_4_M_M.kernelWidth = 3;
        Conv_out_0_4_M_M.kernelHeight = 3;
        Conv_out_0_4_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_4_M_M.strideX = 1;
        Conv_out_0_4_M_M.strideY = 1;
        Conv_out_0_4_M_M.groupCount = 1;
        Conv_out_0_4_M_M.weightsOffset = 341328;
        Conv_out_0_4_M_M.weightsSize = 4608;
        Conv_out_0_4_M_M.biasOffset = 345936;
        Conv_out_0_4_M_M.biasSize = 16;
        Conv_out_0_4_M_M.name = "operation_Conv_out_0_4_M_M.float32";
        Conv_out_0_4_M_M.build();

        // The same join happens one level up. The 32-channel joined operand yields 16 channels,
        // with weights 3 * 3 * 32 * 16 = 4608 at 345952.
        ConvolutionBuilder Conv_out_0_5_M_M = nn.newConvolution();
        Conv_out_0_5_M_M.input = operand_Concat_0_1;
        Conv_out_0_5_M_M.outputs.add(operand_Conv_out_0_5);
        Conv_out_0_5_M_M.kernelWidth = 3;
        Conv_out_0_5_M_M.kernelHeight = 3;
        Conv_out_0_5_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_5_M_M.strideX = 1;
        Conv_out_0_5_M_M.strideY = 1;
        Conv_out_0_5_M_M.groupCount = 1;
        Conv_out_0_5_M_M.weightsOffset = 345952;
        Conv_out_0_5_M_M.weightsSize = 4608;
        Conv_out_0_5_M_M.biasOffset = 350560;
        Conv_out_0_5_M_M.biasSize = 16;
        Conv_out_0_5_M_M.name = "operation_Conv_out_0_5_M_M.float32";
        Conv_out_0_5_M_M.build();

        List<Operand> UpS_0_3_outputs = OperandFinder.findOutputs(nn, operand_UpS_0_3);
        LayerDescriptor.Builder UpS_0_3_builder = OperationOptionsFactory.withInput(operand_Conv_out_0_5);
        UpS_0_3_builder.outputs.addAll(UpS_0_3_outputs);
        UpS_0_3_builder.setRadius(2, 2);
        LayerDescriptor UpS_0_3_descriptor = OperationFactory.describe(UpS_0_3_builder, nn, "create UnPooling START");
        UnPoolOperation UpS_0_3 = new UnPoolOperation(nn.arm, nn.notArm, UpS_0_3_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.register(2, UpS_0_3, "operation_UpS_0_3.float32", nn.operations);

        ConvolutionBuilder Conv_out_0_6_M_M = nn.newConvolution();
        Conv_out_0_6_M_M.input = operand_UpS_0_3;
        Conv_out_0_6_M_M.outputs.add(operand_Conv_out_0_6);
        Conv_out_0_6_M_M.kernelWidth = 3;
        Conv_out_0_6_M_M.kernelHeight = 3;
        Conv_out_0_6_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_6_M_M.strideX = 1;
        Conv_out_0_6_M_M.strideY = 1;
        Conv_out_0_6_M_M.groupCount = 1;
        // The setters take offset and size together. The bias at 351728 = 350576 + 1152 keeps the
        // packing; the weights are 3 * 3 * 16 * 8.
        Conv_out_0_6_M_M.setWeights(350576, 1152);
        Conv_out_0_6_M_M.setBias(351728, 8);
        Conv_out_0_6_M_M.name = "operation_Conv_out_0_6_M_M.float32";
        Conv_out_0_6_M_M.build();

        // The factory call takes input, output and kernel width and height in one step. This layer
        // reads the full-resolution joined operand: 16 channels in, 8 out.
        ConvolutionBuilder Conv_out_0_7_M_M = ConvolutionFactory.create(nn, operand_Concat_0_2, operand_Conv_out_0_7, 3, 3);
        Conv_out_0_7_M_M.setPadding(1, 1, 1, 1);
        Conv_out_0_7_M_M.setStride(1, 1);
        Conv_out_0_7_M_M.setGroupCount(1);
        Conv_out_0_7_M_M.setWeights(351736, 1152);
        Conv_out_0_7_M_M.setBias(352888, 8);
        Conv_out_0_7_M_M.setName("operation_Conv_out_0_7_M_M.float32");
        Conv_out_0_7_M_M.build();

        // No group count is set here, unlike the layers above. The last weight range is 3 * 3 * 8
        // * 4 = 288 at 352896, and its 4 biases end the table at 353184 + 4 = 353188.
        ConvolutionBuilder pre_output = ConvolutionFactory.create(nn, operand_Conv_out_0_7, operand_pre_output, 3, 3);
        pre_output.setPadding(1, 1, 1, 1);
        pre_output.setStride(1, 1);
        pre_output.setWeights(352896, 288);
        pre_output.setBias(353184, 4);
        pre_output.setName("operation_pre_output.float32");
        pre_output.build();

        // The result is written back into the prior operand.
        SoftMaxBuilder SoftMax = nn.newSoftMax();
        // The softmax reads the four-channel pre-output operand and writes the one-channel prior
        // operand at offset 0.
        SoftMax.setInput(operand_pre_output);
        SoftMax.configureOutput(operand_prior, 0);
        SoftMax.setName("operation_OUTPUT.float32");
        SoftMax.build();
    }
}
