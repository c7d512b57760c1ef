/*
 * Builds a fixed encoder-decoder network graph at construction time, with every activation held in
 * one shared buffer. A camera input feeds six rounds of 3x3 convolution plus 2x2 max pooling,
 * which take a 4-channel 256x256 image down to 96 channels at 4x4. An unpadded central convolution
 * then reaches 128 channels at 2x2, and seven rounds of 2x upsampling, each followed by a 3x3
 * convolution, climb back to 256x256. Each decoder input is a parent view whose two channel halves
 * are filled separately, one by an encoder convolution and one by an upsampling step, so joining
 * them needs no copy operation. A final 4-channel convolution feeds a softmax that writes a
 * 1-channel 256x256 mask, whose sizes the three getters report.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import builders.ConvolutionFactory;

import compute.LayerDescriptor;

import debug.DebugLog;

import factory.ConvLayerFactory;
import factory.OperandFinder;
import factory.OperationFactory;
import factory.OperationOptionsFactory;

import gpu.compute.Operand;
import gpu.compute.Operation;

import kernel.ComputeKernel;

import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import layers.MaxPoolingScheduler;
import nn.layers.NetworkContext;
import nn.layers.SoftMaxBuilder;
import nn.layers.UnPoolingScheduler;
import layers.UpSamplingBuilder;

import gpu.ops.InputCameraOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.UnPoolOperation;

import util.Paddings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class NHW_C4_CheckEspresso_UNET_YCbCrA_IRImax_staged_2019_02_11 extends ComputeKernel {

    /**
     * First lays out all 35 operand views, then registers operations in dataflow order, so every
     * operand is written by an earlier step before a later step reads it. module goes straight to
     * the superclass constructor before nn is read.
     */
    public NHW_C4_CheckEspresso_UNET_YCbCrA_IRImax_staged_2019_02_11(String module) {
        super(module);

        NetworkContext context = nn;
        // If nn is still null after super(module), construction stops here with a
        // NullPointerException, before any buffer is built.
        Objects.requireNonNull(context);

        LayerBuilder builder;
        builder = new LayerBuilder(context);
        // Every view below lies inside this one buffer. The unsplit views sit back-to-back from 0
        // to 3065344, and split child views reuse the offset range of their parent.
        builder.setBufferSize(3327488);
        Operand buffer = builder.build();

        // For every view, size equals the product of the last three factory arguments, here 4 ×
        // 256 × 256 = 262144. Each unsplit view's offset is the previous view's offset plus its
        // size, taken in buffer order rather than declaration order.
        builder = ConvLayerFactory.create(context, context, 1, 4, 256, 256);
        builder.buffer = buffer;
        builder.offset = 0;
        builder.size = 262144;
        Operand operand = builder.build();

        // This one-channel 256x256 view starts at 0 + 262144. It seeds the camera descriptor and
        // also receives the softmax output, so its shape has to agree with the three getters.
        builder = ConvLayerFactory.create(context, context, 1, 1, 256, 256);
        builder.buffer = buffer;
        builder.offset = 262144;
        builder.size = 65536;
        Operand operand_2 = builder.build();

        // Buffer order differs from declaration order: this 8×128×128 view sits at 327680 +
        // 1048576 = 1376256, just past the 16-channel 256x256 parent. At each resolution the
        // pooled output comes first and the concatenation parent follows it.
        builder = ConvLayerFactory.create(context, context, 1, 8, 128, 128);
        builder.buffer = buffer;
        builder.offset = 1376256;
        builder.size = 131072;
        Operand operand_3 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 16, 64, 64);
        builder.buffer = buffer;
        builder.offset = 2031616;
        builder.size = 65536;
        Operand operand_4 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 32, 32, 32);
        builder.buffer = buffer;
        builder.offset = 2359296;
        builder.size = 32768;
        Operand operand_5 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 48, 16, 16);
        builder.buffer = buffer;
        builder.offset = 2490368;
        builder.size = 12288;
        Operand operand_6 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 64, 8, 8);
        builder.buffer = buffer;
        builder.offset = 2535424;
        builder.size = 4096;
        Operand operand_7 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 96, 4, 4);
        builder.buffer = buffer;
        builder.offset = 2551808;
        builder.size = 1536;
        Operand operand_8 = builder.build();

        // Bottleneck view, 128 × 2 × 2 = 512. It is written by the central convolution, which has
        // no padding.
        builder = ConvLayerFactory.create(context, context, 1, 128, 2, 2);
        builder.buffer = buffer;
        builder.offset = 2553344;
        builder.size = 512;
        Operand operand_9 = builder.build();

        // Holds the bottleneck after 2x2 unpooling: the same 128 channels at 4x4, so 2048 values.
        builder = ConvLayerFactory.create(context, context, 1, 128, 4, 4);
        builder.buffer = buffer;
        builder.offset = 2553856;
        builder.size = 2048;
        Operand operand_10 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 96, 4, 4);
        builder.buffer = buffer;
        builder.offset = 2555904;
        builder.size = 1536;
        Operand operand_11 = builder.build();

        // This 192-channel 8x8 parent is read whole by a decoder convolution. The two 96-channel
        // child views below tile its 12288-value range exactly: 2539520 + 6144 = 2545664, and
        // 2545664 + 6144 = 2551808, the next view's offset.
        builder = ConvLayerFactory.create(context, context, 1, 192, 8, 8);
        builder.buffer = buffer;
        builder.offset = 2539520;
        builder.size = 12288;
        Operand operand_12 = builder.build();

        // Child view for channels 0 to 95. It shares the parent's start offset and is filled by
        // the decoder's unpooling. Every split pair follows this pattern: the child with
        // channelOffset 0 starts where the parent starts.
        builder = ConvLayerFactory.create(context, context, 1, 96, 8, 8);
        builder.buffer = buffer;
        builder.offset = 2539520;
        builder.size = 6144;
        builder.parent = operand_12;
        builder.channelOffset = 0;
        Operand operand_13 = builder.build();

        // Channels 96 to 191, filled by the sixth encoder convolution. Its offset is the parent
        // offset plus channelOffset × height × width, here 96 × 8 × 8 = 6144, so any change to
        // channelOffset needs a matching change to offset.
        builder = ConvLayerFactory.create(context, context, 1, 96, 8, 8);
        builder.buffer = buffer;
        builder.offset = 2545664;
        builder.size = 6144;
        builder.parent = operand_12;
        builder.channelOffset = 96;
        Operand operand_14 = builder.build();

        // A standalone 64 × 8 × 8 output of the first decoder convolution that reads a
        // concatenated parent. The unpooling after it writes into operand_17.
        builder = ConvLayerFactory.create(context, context, 1, 64, 8, 8);
        builder.buffer = buffer;
        builder.offset = 2557440;
        builder.size = 4096;
        Operand operand_15 = builder.build();

        // 128-channel 16x16 parent. Its 64-channel halves start at 2502656 and at 2502656 + 64 ×
        // 16 × 16 = 2519040.
        builder = ConvLayerFactory.create(context, context, 1, 128, 16, 16);
        builder.buffer = buffer;
        builder.offset = 2502656;
        builder.size = 32768;
        Operand operand_16 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 64, 16, 16);
        builder.buffer = buffer;
        builder.offset = 2502656;
        builder.size = 16384;
        builder.parent = operand_16;
        builder.channelOffset = 0;
        Operand operand_17 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 64, 16, 16);
        builder.buffer = buffer;
        builder.offset = 2519040;
        builder.size = 16384;
        builder.parent = operand_16;
        builder.channelOffset = 64;
        Operand operand_18 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 48, 16, 16);
        builder.buffer = buffer;
        builder.offset = 2561536;
        builder.size = 12288;
        Operand operand_19 = builder.build();

        // 96-channel 32x32 parent, split into 48-channel halves at 2392064 and at 2392064 + 49152
        // = 2441216.
        builder = ConvLayerFactory.create(context, context, 1, 96, 32, 32);
        builder.buffer = buffer;
        builder.offset = 2392064;
        builder.size = 98304;
        Operand operand_20 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 48, 32, 32);
        builder.buffer = buffer;
        builder.offset = 2392064;
        builder.size = 49152;
        builder.parent = operand_20;
        builder.channelOffset = 0;
        Operand operand_21 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 48, 32, 32);
        builder.buffer = buffer;
        builder.offset = 2441216;
        builder.size = 49152;
        builder.parent = operand_20;
        builder.channelOffset = 48;
        Operand operand_22 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 32, 32, 32);
        builder.buffer = buffer;
        builder.offset = 2573824;
        builder.size = 32768;
        Operand operand_23 = builder.build();

        // 64-channel 64x64 parent. Its halves of 32 × 64 × 64 = 131072 values start at 2097152 and
        // at 2228224.
        builder = ConvLayerFactory.create(context, context, 1, 64, 64, 64);
        builder.buffer = buffer;
        builder.offset = 2097152;
        builder.size = 262144;
        Operand operand_24 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 32, 64, 64);
        builder.buffer = buffer;
        builder.offset = 2097152;
        builder.size = 131072;
        builder.parent = operand_24;
        builder.channelOffset = 0;
        Operand operand_25 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 32, 64, 64);
        builder.buffer = buffer;
        builder.offset = 2228224;
        builder.size = 131072;
        builder.parent = operand_24;
        builder.channelOffset = 32;
        Operand operand_26 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 16, 64, 64);
        builder.buffer = buffer;
        builder.offset = 2606592;
        builder.size = 65536;
        Operand operand_27 = builder.build();

        // 32-channel 128x128 parent, split into 16-channel halves at 1507328 and at 1507328 +
        // 262144 = 1769472.
        builder = ConvLayerFactory.create(context, context, 1, 32, 128, 128);
        builder.buffer = buffer;
        builder.offset = 1507328;
        builder.size = 524288;
        Operand operand_28 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 16, 128, 128);
        builder.buffer = buffer;
        builder.offset = 1507328;
        builder.size = 262144;
        builder.parent = operand_28;
        builder.channelOffset = 0;
        Operand operand_29 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 16, 128, 128);
        builder.buffer = buffer;
        builder.offset = 1769472;
        builder.size = 262144;
        builder.parent = operand_28;
        builder.channelOffset = 16;
        Operand operand_30 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 8, 128, 128);
        builder.buffer = buffer;
        builder.offset = 2672128;
        builder.size = 131072;
        Operand operand_31 = builder.build();

        // Full-resolution 16-channel parent read by the output convolution. Channels 8 to 15 come
        // from the first encoder convolution and channels 0 to 7 from the last upsampling, and
        // operand_33 and operand_34 tile its range 327680 to 1376256.
        builder = ConvLayerFactory.create(context, context, 1, 16, 256, 256);
        builder.buffer = buffer;
        builder.offset = 327680;
        builder.size = 1048576;
        Operand operand_32 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 8, 256, 256);
        builder.buffer = buffer;
        builder.offset = 327680;
        builder.size = 524288;
        builder.parent = operand_32;
        builder.channelOffset = 0;
        Operand operand_33 = builder.build();

        builder = ConvLayerFactory.create(context, context, 1, 8, 256, 256);
        builder.buffer = buffer;
        builder.offset = 851968;
        builder.size = 524288;
        builder.parent = operand_32;
        builder.channelOffset = 8;
        Operand operand_34 = builder.build();

        // Four-channel result of the output convolution, the last view in the buffer at 2672128 +
        // 131072 = 2803200.
        builder = ConvLayerFactory.create(context, context, 1, 4, 256, 256);
        builder.buffer = buffer;
        builder.offset = 2803200;
        builder.size = 262144;
        Operand operand_35 = builder.build();

        // camera input
        List<Operand> outputs = OperandFinder.find(context, operand);
        // The list found for the input view becomes the camera step's outputs. If it is empty,
        // construction aborts with a RuntimeException instead of registering a camera step with no
        // output.
        if (outputs.isEmpty()) {
            throw new RuntimeException("Cannot find Output Operand");
        }

        // The camera descriptor is started from operand_2, the 1-channel mask view, and takes the
        // operands found for the 4-channel input view as its outputs.
        LayerDescriptor.Builder desc =
            OperationOptionsFactory.newBuilder(operand_2);
        desc.outputs.addAll(outputs);
        LayerDescriptor input_descriptor = new LayerDescriptor(desc);
        Objects.requireNonNull(context);
        DebugLog.log("createCameraInput Start");
        InputCameraOperation input_op = new InputCameraOperation(context.device, context.queue, input_descriptor);
        DebugLog.log("createCameraInput End");
        // The camera step is added to context.operations directly and before any layer is
        // registered, so it comes first in the list.
        context.operations.add(new Operation(1, input_op, "operation_YCbCrA_IRI_UNET_relu_activation_in_YCbCr_layer.float32"));

        // First encoder convolution, 4 to 8 channels. A 3x3 kernel with padding 1 and stride 1
        // keeps the size: (256 + 1 + 1 − 3) / 1 + 1 = 256. weightSize 288 = 8 × 4 × 3 × 3, and
        // biasSize 8 equals the output channel count.
        ConvolutionBuilder conv_builder = context.newConvolution();
        conv_builder.input = operand;
        // Writes channels 8 to 15 of operand_32. That half stays untouched until the output
        // convolution reads the whole parent at the end.
        conv_builder.outputs.add(operand_34);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        // Weight and bias ranges run on without gaps: each bias starts right after its weights (0
        // + 288), and each later weightOffset is the previous biasOffset plus biasSize (288 + 8 =
        // 296). The last bias ends at 530288 + 4 = 530292.
        conv_builder.weightOffset = 0;
        conv_builder.weightSize = 288;
        conv_builder.biasOffset = 288;
        conv_builder.biasSize = 8;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_0_M.float32";
        conv_builder.register();

        ArrayList<Operand> pool_outputs;
        LayerDescriptor.Builder pool_desc;
        LayerDescriptor pool_descriptor;
        MaxPoolOperation pool_op;

        pool_outputs = OperandFinder.find(context, operand_3);
        // Pooling reads operand_34, the half just written, not its parent operand_32. Its outputs
        // are the operands found for operand_3.
        pool_desc = OperationOptionsFactory.newBuilder(operand_34);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        // A 2x2 window with stride 2 and no padding halves each side, 256 → 128, matching
        // operand_3's 8 × 128 × 128.
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        // Each pooling step goes to MaxPoolingScheduler with the shared context.operations list,
        // right after the convolution that fills its input.
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_0_M.float32", context.operations);

        // conv2
        conv_builder = context.newConvolution();
        // 8 to 16 channels at 128x128, written to channels 16 to 31 of operand_28. weightSize 1152
        // = 16 × 8 × 9, and the bias starts at 296 + 1152 = 1448.
        conv_builder.input = operand_3;
        conv_builder.outputs.add(operand_30);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.weightOffset = 296;
        conv_builder.weightSize = 1152;
        conv_builder.biasOffset = 1448;
        conv_builder.biasSize = 16;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_1_M.float32";
        conv_builder.register();

        pool_outputs = OperandFinder.find(context, operand_4);
        pool_desc = OperationOptionsFactory.newBuilder(operand_30);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_1_M.float32", context.operations);

        // conv3
        conv_builder = context.newConvolution();
        // 16 to 32 channels at 64x64, into the upper half of operand_24. 4608 = 32 × 16 × 9, and
        // 1464 + 4608 = 6072.
        conv_builder.input = operand_4;
        conv_builder.outputs.add(operand_26);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.weightOffset = 1464;
        conv_builder.weightSize = 4608;
        conv_builder.biasOffset = 6072;
        conv_builder.biasSize = 32;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_2_M.float32";
        conv_builder.register();

        pool_outputs = OperandFinder.find(context, operand_5);
        pool_desc = OperationOptionsFactory.newBuilder(operand_26);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_2_M.float32", context.operations);

        // conv4
        conv_builder = context.newConvolution();
        // 32 to 48 channels at 32x32, into the upper half of operand_20. 13824 = 48 × 32 × 9.
        conv_builder.input = operand_5;
        conv_builder.outputs.add(operand_22);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.weightOffset = 6104;
        conv_builder.weightSize = 13824;
        conv_builder.biasOffset = 19928;
        conv_builder.biasSize = 48;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_3_M.float32";
        conv_builder.register();

        pool_outputs = OperandFinder.find(context, operand_6);
        pool_desc = OperationOptionsFactory.newBuilder(operand_22);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_3_M.float32", context.operations);

        // conv5
        conv_builder = context.newConvolution();
        // 48 to 64 channels at 16x16, into the upper half of operand_16. 27648 = 64 × 48 × 9, and
        // 19976 + 27648 = 47624.
        conv_builder.input = operand_6;
        conv_builder.outputs.add(operand_18);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.weightOffset = 19976;
        conv_builder.weightSize = 27648;
        conv_builder.biasOffset = 47624;
        conv_builder.biasSize = 64;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_4_M.float32";
        conv_builder.register();

        pool_outputs = OperandFinder.find(context, operand_7);
        pool_desc = OperationOptionsFactory.newBuilder(operand_18);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_4_M.float32", context.operations);

        //conv6
        conv_builder = context.newConvolution();
        // 64 to 96 channels at 8x8, into channels 96 to 191 of operand_12. 55296 = 96 × 64 × 9.
        conv_builder.input = operand_7;
        conv_builder.outputs.add(operand_14);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.weightOffset = 47688;
        conv_builder.weightSize = 55296;
        conv_builder.biasOffset = 102984;
        conv_builder.biasSize = 96;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_donw_conv_5_M.float32";
        conv_builder.register();

        // The sixth pooling takes 8x8 down to 4x4 and writes operand_8, 96 × 4 × 4.
        pool_outputs = OperandFinder.find(context, operand_8);
        pool_desc = OperationOptionsFactory.newBuilder(operand_14);
        pool_desc.outputs.addAll(pool_outputs);
        pool_desc.poolingType = 1;
        pool_desc.setSize(2, 2);
        pool_desc.strides = new int[]{2, 2};
        pool_desc.padding = Paddings.of(0, 0, 0, 0);
        pool_descriptor = OperationFactory.build(pool_desc, context, "createMaxPooling Start");
        pool_op = new MaxPoolOperation(context.device, context.queue, pool_descriptor);
        DebugLog.log("createMaxPooling End");
        MaxPoolingScheduler.schedule(2, pool_op, "operation_YCbCrA_IRI_UNET_relu_activation_down_relu_5_M.float32", context.operations);

        // central conv
        conv_builder = context.newConvolution();
        conv_builder.input = operand_8;
        conv_builder.outputs.add(operand_9);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        // With no padding, the 3x3 kernel shrinks 4x4 to (4 − 3) / 1 + 1 = 2, matching operand_9.
        // Padding 1 would instead produce 128 × 4 × 4 = 2048 values for a 512-value view.
        conv_builder.setPadding(0, 0, 0, 0);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        // mode = 1 is set on this convolution and on the six up convolutions, but not on the
        // encoder or output convolutions, which keep what newConvolution or ConvolutionFactory
        // gives them.
        conv_builder.mode = 1;
        conv_builder.weightOffset = 103080;
        // 110592 = 128 × 96 × 9, and the bias starts at 103080 + 110592 = 213672.
        conv_builder.weightSize = 110592;
        conv_builder.biasOffset = 213672;
        conv_builder.biasSize = 128;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_mid_conv__M_M.float32";
        conv_builder.register();

        ArrayList<Operand> unpool_outputs;
        LayerDescriptor.Builder unpool_desc;
        LayerDescriptor unpool_descriptor;
        UnPoolOperation unpool_op;

        //UpSampling
        unpool_outputs = OperandFinder.find(context, operand_10);
        // Unpooling with a 2x2 size doubles the 2x2 bottleneck to 4x4 in operand_10 and keeps 128
        // channels. Unlike pooling, it sets no stride, padding or type.
        unpool_desc = OperationOptionsFactory.newBuilder(operand_9);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_mid_upsampling_.float32", context.operations);

        // conv up 5
        conv_builder = context.newConvolution();
        // 128 to 96 channels at 4x4. 110592 = 96 × 128 × 9.
        conv_builder.input = operand_10;
        conv_builder.outputs.add(operand_11);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 213800;
        conv_builder.weightSize = 110592;
        conv_builder.biasOffset = 324392;
        conv_builder.biasSize = 96;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_up_conv_5_M_M.float32";
        conv_builder.register();

        // up sample 5
        unpool_outputs = OperandFinder.find(context, operand_13);
        // Unpools operand_11 into operand_13, the lower half of operand_12. After this step both
        // halves of that parent have been written.
        unpool_desc = OperationOptionsFactory.newBuilder(operand_11);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_upsampling_5.float32", context.operations);

        // conv up 4
        conv_builder = context.newConvolution();
        // Reads all 192 channels of operand_12, so it must stay registered after both the sixth
        // encoder convolution and the unpooling above. 110592 = 64 × 192 × 9.
        conv_builder.input = operand_12;
        conv_builder.outputs.add(operand_15);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 324488;
        conv_builder.weightSize = 110592;
        conv_builder.biasOffset = 435080;
        conv_builder.biasSize = 64;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_up_conv_4_M_M.float32";
        conv_builder.register();

        // up sample 4
        unpool_outputs = OperandFinder.find(context, operand_17);
        // Doubles 8x8 to 16x16 into operand_17, the lower half of operand_16.
        unpool_desc = OperationOptionsFactory.newBuilder(operand_15);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_upsampling_4.float32", context.operations);

        // conv up 3
        conv_builder = context.newConvolution();
        // 128 to 48 channels at 16x16. 55296 = 48 × 128 × 9.
        conv_builder.input = operand_16;
        conv_builder.outputs.add(operand_19);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 435144;
        conv_builder.weightSize = 55296;
        conv_builder.biasOffset = 490440;
        conv_builder.biasSize = 48;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_up_conv_3_M_M.float32";
        conv_builder.register();

        // up sample 3
        unpool_outputs = OperandFinder.find(context, operand_21);
        // Doubles to 32x32 into operand_21, the lower half of operand_20.
        unpool_desc = OperationOptionsFactory.newBuilder(operand_19);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_upsampling_3.float32", context.operations);

        // conv up 2
        conv_builder = context.newConvolution();
        // 96 to 32 channels at 32x32. 27648 = 32 × 96 × 9.
        conv_builder.input = operand_20;
        conv_builder.outputs.add(operand_23);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 490488;
        conv_builder.weightSize = 27648;
        conv_builder.biasOffset = 518136;
        conv_builder.biasSize = 32;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_up_conv_2_M_M.float32";
        conv_builder.register();

        // up sampling 2
        unpool_outputs = OperandFinder.find(context, operand_25);
        // Doubles to 64x64 into operand_25, the lower half of operand_24.
        unpool_desc = OperationOptionsFactory.newBuilder(operand_23);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_upsampling_2.float32", context.operations);

        // conv up 1
        conv_builder = context.newConvolution();
        // 64 to 16 channels at 64x64. 9216 = 16 × 64 × 9.
        conv_builder.input = operand_24;
        conv_builder.outputs.add(operand_27);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 518168;
        conv_builder.weightSize = 9216;
        conv_builder.biasOffset = 527384;
        conv_builder.biasSize = 16;
        conv_builder.name = "operation_YCbCrA_IRI_UNET_relu_activation_up_conv_1_M_M.float32";
        conv_builder.register();

        // Doubles to 128x128 into operand_29, the lower half of operand_28.
        unpool_outputs = OperandFinder.find(context, operand_29);
        unpool_desc = OperationOptionsFactory.newBuilder(operand_27);
        unpool_desc.outputs.addAll(unpool_outputs);
        unpool_desc.setSize(2, 2);
        unpool_descriptor = OperationFactory.build(unpool_desc, context, "create UnPooling START");
        unpool_op = new UnPoolOperation(context.device, context.queue, unpool_descriptor);
        DebugLog.log("create UnPooling END");
        UnPoolingScheduler.schedule(2, unpool_op, "operation_YCbCrA_IRI_UNET_relu_activation_upsampling_1.float32", context.operations);

        // conv up 0
        conv_builder = context.newConvolution();
        // 32 to 8 channels at 128x128. 2304 = 8 × 32 × 9, with the bias at 527400 + 2304 = 529704.
        conv_builder.input = operand_28;
        conv_builder.outputs.add(operand_31);
        conv_builder.kernelWidth = 3;
        conv_builder.kernelHeight = 3;
        conv_builder.setPadding(1, 1, 1, 1);
        conv_builder.strideX = 1;
        conv_builder.strideY = 1;
        conv_builder.mode = 1;
        conv_builder.weightOffset = 527400;
        conv_builder.weightSize = 2304;
        conv_builder.setBias(529704, 8);
        conv_builder.setName("operation_YCbCrA_IRI_UNET_relu_activation_up_conv_0_M_M.float32");
        conv_builder.register();

        //up sampling
        UpSamplingBuilder up_builder = context.newUpSampling();
        up_builder.setInput(operand_31);
        up_builder.addOutput(operand_33);
        up_builder.setSize(2, 2);
        up_builder.setName("operation_YCbCrA_IRI_UNET_relu_activation_upsampling_0.float32");
        up_builder.register();

        // Conv out
        ConvolutionBuilder out_builder = ConvolutionFactory.create(context, operand_32, operand_35, 3, 3);
        out_builder.setPadding(1, 1, 1, 1);
        out_builder.setStride(1, 1);
        out_builder.setWeight(529712, 576);
        out_builder.setBias(530288, 4);
        out_builder.setName("operation_YCbCrA_IRI_UNET_relu_activation_out_convolution.float32");
        out_builder.register();

        SoftMaxBuilder softmax_builder = context.newSoftMax();
        softmax_builder.setInput(operand_35);
        // Softmax output goes to operand_2, the 1-channel view that also seeded the camera
        // descriptor. The second argument is 1, the same value getMaskChannel returns.
        softmax_builder.configureOutput(operand_2, 1);
        softmax_builder.setName("operation_YCbCrA_IRI_UNET_relu_activation_reshape_M.float32");
        softmax_builder.register();
    }

    /**
     * Matches the 256 width of the input and mask views. A different value would need every view
     * shape and offset above laid out again.
     */
    @Override
    public int getInputSizeX() {
        return 256;
    }

    /**
     * Height is 256, like the width. The six poolings halve it to 4, and the central convolution
     * brings it to 2.
     */
    @Override
    public int getInputSizeY() {
        return 256;
    }

    /**
     * One channel, matching operand_2, the 1 × 256 × 256 view the softmax writes.
     */
    @Override
    public int getMaskChannel() {
        return 1;
    }
}
