/*
 * Builds, in one constructor, a fixed encoder-decoder convolutional network over 96 by 96 NCHW
 * tensors whose activations all live in one shared buffer, each operand being an offset and size
 * inside it. Operands given a parent and channelOffset are views of a channel slice of a larger
 * operand, so two layers writing adjacent slices of one parent form a channel concatenation with
 * no copy step. Data goes from the camera input into channels 0..2 of a 4-channel operand, down
 * through three conv/max-pool stages to 12 by 12, then back up through three 2x upsampling
 * convolutions that each write beside a kept encoder output. A last 2-channel convolution and a
 * softmax then write into channel 3 of that same 4-channel operand, which the first convolution
 * reads, so whatever the softmax last wrote is part of the next pass's input. Weights and biases
 * are addressed by offset and size into one parameter store laid out back to back in layer order.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import kernel.ComputeKernel;

import compute.LayerDescriptor;

import util.BufferConverter;

import gpu.compute.Operand;
import gpu.compute.Operation;

import gpu.ops.InputDirectOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.SoftmaxOperation;

import log.DebugLog;

import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import nn.layers.OperationRegistry;

import factory.ConvLayerFactory;
import factory.OperandFinder;
import factory.OperationFactory;
import factory.OperationOptionsFactory;

import java.util.List;

@Keep
public class Segmentation_BrowBackground_NCHW_2019_1_7 extends ComputeKernel {

    /**
     * Operands are all built before any operation, and operations are created so that each one's
     * input is written by an earlier one, with the one exception of channel 3 of upsampling_2_BN,
     * which only the softmax at the very end writes.
     */
    public Segmentation_BrowBackground_NCHW_2019_1_7(String kernelID) {
        // The nn object used by every builder below is not declared in this class and comes from
        // ComputeKernel.
        super(kernelID);
        // shared buffer that holds every operand of the network
        LayerBuilder inputBufferBuilder = new LayerBuilder(nn);
        // 331776 elements must cover every operand region below; the highest region, the 2-channel
        // mask, ends at 294912 + 18432 = 313344.
        inputBufferBuilder.setBufferSize(331776);
        // Every operand below points into this one buffer and differs only by offset and size, so
        // two standalone regions that overlapped would let layers overwrite each other's data.
        Operand inputBuffer_ = inputBufferBuilder.build();

        // The last three arguments act as channels, height and width: every size set after create
        // equals their product, here 4 * 96 * 96 = 36864, with the batch argument always 1.
        LayerBuilder layerBuilder = ConvLayerFactory.create(nn, nn, 1, 4, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = 0;
        layerBuilder.size = 36864;
        Operand upsampling_2_BN = layerBuilder.build();
        // upsampling_2_BN for INPUT (channels 0..2)
        int upsampling_2_BN_INPUT_OFFSET = 0;
        int upsampling_2_BN_INPUT_SIZE = 27648;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 3, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = upsampling_2_BN_INPUT_OFFSET;
        layerBuilder.size = upsampling_2_BN_INPUT_SIZE;
        // Parent and channelOffset make this a view of channels 0..2 of upsampling_2_BN; its
        // offset must equal the parent offset plus channelOffset * H * W, here 0 + 0 * 9216 = 0.
        layerBuilder.parent = upsampling_2_BN;
        layerBuilder.channelOffset = 0;
        Operand upsampling_2_BN_INPUT_LAYER = layerBuilder.build();
        // upsampling_2_BN for OUTPUT (channel 3)
        int upsampling_2_BN_OUPUT_OFFSET = 27648;
        // Channel 3 starts at 0 + 3 * 9216 = 27648; this single channel is where the softmax
        // result lands, inside the operand the first convolution reads.
        int upsampling_2_BN_OUPUT_SIZE = 9216;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 1, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = upsampling_2_BN_OUPUT_OFFSET;
        layerBuilder.size = upsampling_2_BN_OUPUT_SIZE;
        layerBuilder.parent = upsampling_2_BN;
        layerBuilder.channelOffset = 3;
        Operand upsampling_2_BN_OUTPUT_LAYER = layerBuilder.build();
        // operation_Brow__encoder_conv_1_BN
        int operation_Brow__encoder_conv_1_BN_OFFSET = 147456;
        // Standalone regions are laid end to end: 147456 is where the 12-channel input_BN ends
        // (36864 + 110592), and this 8 * 48 * 48 = 18432 block receives the first max pool's
        // output.
        int operation_Brow__encoder_conv_1_BN_SIZE = 18432;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 48, 48);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_1_BN_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_1_BN_SIZE;
        Operand operation_Brow__encoder_conv_1_BN = layerBuilder.build();
        // operation_Brow__encoder_conv_2_BN
        int operation_Brow__encoder_conv_2_BN_OFFSET_ = 211968;
        // 211968 = 165888 + 46080, the end of encoder_conv_0_0_BN; 12 * 24 * 24 = 6912 holds the
        // second pool's output, which is the input of the 12 to 32 channel convolution.
        int operation_Brow__encoder_conv_2_BN_SIZE = 6912;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 12, 24, 24);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_2_BN_OFFSET_;
        layerBuilder.size = operation_Brow__encoder_conv_2_BN_SIZE;
        Operand operation_Brow__encoder_conv_2_BN = layerBuilder.build();
        // operation_Brow__encoder_conv_3_0_BN
        int operation_Brow__encoder_conv_3_0_BN_OFFSET = 218880;
        // 32 * 24 * 24 = 18432 at 211968 + 6912 = 218880; written by the 12 to 32 convolution and
        // read only by the following 32 to 32 one.
        int operation_Brow__encoder_conv_3_0_BN_SIZE = 18432;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 24, 24);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_3_0_BN_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_3_0_BN_SIZE;
        Operand operation_Brow__encoder_conv_3_0_BN = layerBuilder.build();
        // operation_Brow__mid_conv_0_BN
        int operation_Brow__mid_conv_0_BN_OFFSET_ = 271872;
        // 64 * 12 * 12 = 9216 at 271872, directly after the 9216-element mid_conv_1 region that
        // starts at 262656; it holds the output of the first 12 by 12 convolution.
        int operation_Brow__mid_conv_0_BN_SIZE = 9216;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__mid_conv_0_BN_OFFSET_;
        layerBuilder.size = operation_Brow__mid_conv_0_BN_SIZE;
        Operand operation_Brow__mid_conv_0_BN = layerBuilder.build();
        // Next 64-channel 12 by 12 block at 271872 + 9216; written by the 64 to 64 convolution and
        // read by the 64 to 32 decoder convolution.
        int operation_Brow__mid_conv_1_BN_OFFSET = 281088;
        int operation_Brow__mid_conv_1_BN_SIZE = 9216;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__mid_conv_1_BN_OFFSET;
        layerBuilder.size = operation_Brow__mid_conv_1_BN_SIZE;
        Operand operation_Brow__mid_conv_1_BN = layerBuilder.build();
        // 32 * 12 * 12 = 4608 at 290304; it ends at 294912, exactly where the output mask region
        // begins.
        int operation_Brow__decoder_conv_2_0_BN_OFFSET = 290304;
        int operation_Brow__decoder_conv_2_0_BN_SIZE = 4608;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__decoder_conv_2_0_BN_OFFSET;
        layerBuilder.size = operation_Brow__decoder_conv_2_0_BN_SIZE;
        Operand operation_Brow__decoder_conv_2_0_BN = layerBuilder.build();
        // This 64-channel block at 262656 is split in half by the two 32-channel views below, and
        // the first upsampling convolution reads it whole, seeing the decoder output and the
        // pooled encoder features as one tensor.
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = 262656;
        layerBuilder.size = 9216;
        Operand operation_Brow__mid_conv_1 = layerBuilder.build();
        // operation_Brow__mid_conv_1 for INPUT_0
        int operation_Brow__mid_conv_1_INPUT_0_OFFSET = 262656;
        int operation_Brow__mid_conv_1_INPUT_0_SIZE = 4608;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__mid_conv_1_INPUT_0_OFFSET;
        layerBuilder.size = operation_Brow__mid_conv_1_INPUT_0_SIZE;
        // Channels 0..31 start at the parent offset itself; the decoder_conv_2_1 convolution
        // writes this half.
        layerBuilder.parent = operation_Brow__mid_conv_1;
        layerBuilder.channelOffset = 0;
        Operand operation_Brow__mid_conv_1_INPUT_0_LAYER = layerBuilder.build();
        // operation_Brow__mid_conv_1 for INPUT_1
        int operation_Brow__mid_conv_1_INPUT_1_OFFSET = 267264;
        int operation_Brow__mid_conv_1_INPUT_1_SIZE = 4608;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 12, 12);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__mid_conv_1_INPUT_1_OFFSET;
        layerBuilder.size = operation_Brow__mid_conv_1_INPUT_1_SIZE;
        layerBuilder.parent = operation_Brow__mid_conv_1;
        // Channels 32..63 start at 262656 + 32 * 144 = 267264; the third max pool writes this half
        // and the first 12 by 12 convolution reads only it.
        layerBuilder.channelOffset = 32;
        Operand operation_Brow__mid_conv_1_INPUT_1_LAYER = layerBuilder.build();
        // operation_Brow__encoder_conv_0_1_BN
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 44, 24, 24);
        // 44 = 12 + 32 channels at 24 by 24 (44 * 576 = 25344); the two views below fill channels
        // 0..11 and 12..43, and the whole block is the input of the middle upsampling convolution.
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = 237312;
        layerBuilder.size = 25344;
        Operand operation_Brow__encoder_conv_0_1_BN = layerBuilder.build();
        // operation_Brow__encoder_conv_0_1_BN for INPUT_0
        int operation_Brow__encoder_conv_0_1_BN_INPUT_0_OFFSET = 237312;
        int operation_Brow__encoder_conv_0_1_BN_INPUT_0_SIZE = 6912;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 12, 24, 24);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_0_1_BN_INPUT_0_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_0_1_BN_INPUT_0_SIZE;
        // Channels 0..11 are written by the first upsampling convolution, which doubles 12 by 12
        // to 24 by 24.
        layerBuilder.parent = operation_Brow__encoder_conv_0_1_BN;
        layerBuilder.channelOffset = 0;
        Operand operation_Brow__encoder_conv_0_1_BN_INPUT_0_LAYER = layerBuilder.build();
        // operation_Brow__encoder_conv_0_1_BN for INPUT_1
        int operation_Brow__encoder_conv_0_1_BN_INPUT_1_OFFSET = 244224;
        int operation_Brow__encoder_conv_0_1_BN_INPUT_1_SIZE = 18432;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 24, 24);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_0_1_BN_INPUT_1_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_0_1_BN_INPUT_1_SIZE;
        layerBuilder.parent = operation_Brow__encoder_conv_0_1_BN;
        // 237312 + 12 * 576 = 244224; the 32 to 32 encoder convolution writes this slice and the
        // third pool reads it.
        layerBuilder.channelOffset = 12;
        Operand operation_Brow__encoder_conv_0_1_BN_INPUT_1_LAYER = layerBuilder.build();
        // operation_Brow__encoder_conv_0_0_BN
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 20, 48, 48);
        // 20 = 8 + 12 channels at 48 by 48 (20 * 2304 = 46080); both views below are written into
        // it and the last upsampling convolution reads all 20 channels.
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = 165888;
        layerBuilder.size = 46080;
        Operand operation_Brow__encoder_conv_0_0_BN = layerBuilder.build();
        // operation_Brow__encoder_conv_0_0_BN for INPUT_0
        int operation_Brow__encoder_conv_0_0_BN_INPUT_0_OFFSET = 165888;
        int operation_Brow__encoder_conv_0_0_BN_INPUT_0_SIZE = 18432;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 48, 48);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_0_0_BN_INPUT_0_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_0_0_BN_INPUT_0_SIZE;
        // Channels 0..7 are written by the middle upsampling convolution from the 44-channel 24 by
        // 24 block.
        layerBuilder.parent = operation_Brow__encoder_conv_0_0_BN;
        layerBuilder.channelOffset = 0;
        Operand operation_Brow__encoder_conv_0_0_BN_INPUT_0_LAYER = layerBuilder.build();
        // operation_Brow__encoder_conv_0_0_BN for INPUT_1
        int operation_Brow__encoder_conv_0_0_BN_INPUT_1_OFFSET = 184320;
        int operation_Brow__encoder_conv_0_0_BN_INPUT_1_SIZE = 27648;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 12, 48, 48);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__encoder_conv_0_0_BN_INPUT_1_OFFSET;
        layerBuilder.size = operation_Brow__encoder_conv_0_0_BN_INPUT_1_SIZE;
        layerBuilder.parent = operation_Brow__encoder_conv_0_0_BN;
        // 165888 + 8 * 2304 = 184320; the 8 to 12 convolution writes this slice and the second
        // pool reads it.
        layerBuilder.channelOffset = 8;
        Operand operation_Brow__encoder_conv_0_0_BN_INPUT_1_LAYER = layerBuilder.build();

        // operation_Brow__input_BN
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 12, 96, 96);
        // 12 = 4 + 8 channels at 96 by 96, 110592 elements starting right after the 36864-element
        // upsampling_2_BN; it is the input of the final convolution.
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = 36864;
        layerBuilder.size = 110592;
        Operand operation_Brow__input_BN = layerBuilder.build();
        // operation_Brow__input_BN for INPUT_0
        int operation_Brow__input_BN_INPUT_0_OFFSET = 36864;
        int operation_Brow__input_BN_INPUT_0_SIZE = 36864;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 4, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__input_BN_INPUT_0_OFFSET;
        layerBuilder.size = operation_Brow__input_BN_INPUT_0_SIZE;
        layerBuilder.parent = operation_Brow__input_BN;
        // Channels 0..3 receive the last upsampling convolution's 96 by 96 output.
        layerBuilder.channelOffset = 0;
        Operand operation_Brow__input_BN_INPUT_0_LAYER = layerBuilder.build();
        // operation_Brow__input_BN for INPUT_1
        int operation_Brow__input_BN_INPUT_1_OFFSET = 73728;
        int operation_Brow__input_BN_INPUT_1_SIZE = 73728;
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow__input_BN_INPUT_1_OFFSET;
        layerBuilder.size = operation_Brow__input_BN_INPUT_1_SIZE;
        layerBuilder.parent = operation_Brow__input_BN;
        // 36864 + 4 * 9216 = 73728; the first convolution writes its 8 channels here and the first
        // pool reads them, so the same map is kept at full resolution and also downsampled.
        layerBuilder.channelOffset = 4;
        Operand operation_Brow__input_BN_INPUT_1_LAYER = layerBuilder.build();

        // output
        int operation_Brow_output_OFFSET = 294912;
        int operation_Brow_output_SIZE = 18432;
        // 2 * 96 * 96 = 18432 at 294912; this raw output of the last convolution is read only by
        // the softmax.
        layerBuilder = ConvLayerFactory.create(nn, nn, 1, 2, 96, 96);
        layerBuilder.buffer = inputBuffer_;
        layerBuilder.offset = operation_Brow_output_OFFSET;
        layerBuilder.size = operation_Brow_output_SIZE;
        Operand converted_mask = layerBuilder.build();

        /// camera input
        List<Operand> outputs = OperandFinder.find(nn, upsampling_2_BN_INPUT_LAYER);
        // The camera input writes to the operands found for the 3-channel view; an empty result
        // ends construction with a RuntimeException before any operation is created.
        if (outputs.isEmpty()) {
            throw new RuntimeException("Cannot find Output Operand");
        }
        LayerDescriptor.Builder descriptorBuilder_input = new LayerDescriptor.Builder();
        descriptorBuilder_input.params.put("INPUT_NUM", 0);
        descriptorBuilder_input.outputs.addAll(outputs);
        LayerDescriptor descriptor_input = new LayerDescriptor(descriptorBuilder_input);
        DebugLog.log("createCameraInput Start");
        InputDirectOperation cameraInput = new InputDirectOperation(nn.context, nn.resources, descriptor_input);
        DebugLog.log("createCameraInput End");
        // Added with type code 1; the pools are registered with 2 through OperationRegistry and
        // the softmax is added with 3.
        nn.operations.add(new Operation(1, cameraInput, "operation_Brow__input.float32"));
        /// camera input end

        /// operation_Brow__encoder_conv_0_0_M
        int operation_Brow__encoder_conv_0_0_M_WEIGHT_OFFSET = 0;
        // Weight counts are 3 * 3 * Cin * Cout: 3 * 3 * 4 * 8 = 288 for this 4 to 8 layer, then 8
        // biases at offset 288; each later layer's weights start where the previous biases end
        // (288 + 8 = 296 next).
        int operation_Brow__encoder_conv_0_0_M_WEIGHT_SIZE = 288;
        int operation_Brow__encoder_conv_0_0_M_BIAS_OFFSET = 288;
        int operation_Brow__encoder_conv_0_0_M_BIAS_SIZE = 8;
        ConvolutionBuilder convolutionBuilder = nn.newConvolution();
        // Input is the full 4-channel parent: the three camera channels plus channel 3 from the
        // softmax.
        convolutionBuilder.input = upsampling_2_BN;
        convolutionBuilder.outputs.add(operation_Brow__input_BN_INPUT_1_LAYER);
        convolutionBuilder.kernelWidth = 3;
        convolutionBuilder.kernelHeight = 3;
        // A 3 by 3 kernel with padding 1 on every side and stride 1 keeps the spatial size
        // unchanged; every convolution in this constructor uses that same geometry.
        convolutionBuilder.setPadding(1, 1, 1, 1);
        convolutionBuilder.strideX = 1;
        convolutionBuilder.strideY = 1;
        convolutionBuilder.activation = 1;
        convolutionBuilder.weightOffset = operation_Brow__encoder_conv_0_0_M_WEIGHT_OFFSET;
        convolutionBuilder.weightSize = operation_Brow__encoder_conv_0_0_M_WEIGHT_SIZE;
        convolutionBuilder.biasOffset = operation_Brow__encoder_conv_0_0_M_BIAS_OFFSET;
        convolutionBuilder.biasSize = operation_Brow__encoder_conv_0_0_M_BIAS_SIZE;
        convolutionBuilder.kernelId = "operation_Brow__encoder_conv_0_0_M_M.float32";
        convolutionBuilder.build();

        /// pool_0
        List<Operand> outputs_pooling = OperandFinder.find(nn, operation_Brow__encoder_conv_1_BN);
        // Pools the 8-channel slice of input_BN, not the whole 12-channel operand; a 2 by 2
        // window, stride 2 and zero padding turn 96 into 48, matching the 48 by 48 output operand
        // found above.
        LayerDescriptor.Builder descriptorBuilder_pooling = OperationOptionsFactory.newPoolingOptions(operation_Brow__input_BN_INPUT_1_LAYER);
        descriptorBuilder_pooling.outputs.addAll(outputs_pooling);
        descriptorBuilder_pooling.poolMode = 0;
        descriptorBuilder_pooling.setKernelSize(2, 2);
        descriptorBuilder_pooling.strides = new int[]{2, 2};
        descriptorBuilder_pooling.pads = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor descriptor_pooling = OperationFactory.createLayerDescriptor(descriptorBuilder_pooling, nn, "createMaxPooling Start");
        MaxPoolOperation maxPooling = new MaxPoolOperation(nn.context, nn.resources, descriptor_pooling);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.register(2, maxPooling, "operation_Brow__pool_0.float32", nn.operations);
        /// operation_Brow__encoder_conv_0_0_M end

        /// operation_Brow__encoder_conv_1_0_M
        int operation_Brow__encoder_conv_1_M_WEIGHT_OFFSET = 296;
        // 3 * 3 * 8 * 12 = 864 weights at 288 + 8 = 296, biases at 296 + 864 = 1160.
        int operation_Brow__encoder_conv_1_M_WEIGHT_SIZE = 864;
        int operation_Brow__encoder_conv_1_M_BIAS_OFFSET = 1160;
        int operation_Brow__encoder_conv_1_M_BIAS_SIZE = 12;
        ConvolutionBuilder convolutionBuilder1 = nn.newConvolution();
        convolutionBuilder1.input = operation_Brow__encoder_conv_1_BN;
        // Writes channels 8..19 of encoder_conv_0_0_BN, the slice the next pool halves.
        convolutionBuilder1.outputs.add(operation_Brow__encoder_conv_0_0_BN_INPUT_1_LAYER);
        convolutionBuilder1.kernelWidth = 3;
        convolutionBuilder1.kernelHeight = 3;
        convolutionBuilder1.setPadding(1, 1, 1, 1);
        convolutionBuilder1.strideX = 1;
        convolutionBuilder1.strideY = 1;
        convolutionBuilder1.activation = 1;
        convolutionBuilder1.weightOffset = operation_Brow__encoder_conv_1_M_WEIGHT_OFFSET;
        convolutionBuilder1.weightSize = operation_Brow__encoder_conv_1_M_WEIGHT_SIZE;
        convolutionBuilder1.biasOffset = operation_Brow__encoder_conv_1_M_BIAS_OFFSET;
        convolutionBuilder1.biasSize = operation_Brow__encoder_conv_1_M_BIAS_SIZE;
        convolutionBuilder1.kernelId = "operation_Brow__encoder_conv_1_0_M_M.float32";
        convolutionBuilder1.build();
        /// pool_1
        List<Operand> outputs_pooling2 = OperandFinder.find(nn, operation_Brow__encoder_conv_2_BN);
        // Halves the 12-channel 48 by 48 slice into the 24 by 24 encoder_conv_2_BN.
        LayerDescriptor.Builder descriptorBuilder_pooling2 = OperationOptionsFactory.newPoolingOptions(operation_Brow__encoder_conv_0_0_BN_INPUT_1_LAYER);
        descriptorBuilder_pooling2.outputs.addAll(outputs_pooling2);
        descriptorBuilder_pooling2.poolMode = 0;
        descriptorBuilder_pooling2.setKernelSize(2, 2);
        descriptorBuilder_pooling2.strides = new int[]{2, 2};
        descriptorBuilder_pooling2.pads = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor descriptor_pooling2 = OperationFactory.createLayerDescriptor(descriptorBuilder_pooling2, nn, "createMaxPooling Start");
        MaxPoolOperation maxPooling2 = new MaxPoolOperation(nn.context, nn.resources, descriptor_pooling2);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.register(2, maxPooling2, "operation_Brow__pool_1.float32", nn.operations);
        /// operation_Brow__encoder_conv_1_0_M end

        /// operation_Brow__encoder_conv_2_0_M
        int operation_Brow__encoder_conv_2_M_WEIGHT_OFFSET = 1172;
        // 3 * 3 * 12 * 32 = 3456 weights at 1160 + 12 = 1172, biases at 4628.
        int operation_Brow__encoder_conv_2_M_WEIGHT_SIZE = 3456;
        int operation_Brow__encoder_conv_2_M_BIAS_OFFSET = 4628;
        int operation_Brow__encoder_conv_2_M_BIAS_SIZE = 32;
        ConvolutionBuilder convolutionBuilder2 = nn.newConvolution();
        convolutionBuilder2.input = operation_Brow__encoder_conv_2_BN;
        convolutionBuilder2.outputs.add(operation_Brow__encoder_conv_3_0_BN);
        convolutionBuilder2.kernelWidth = 3;
        convolutionBuilder2.kernelHeight = 3;
        convolutionBuilder2.setPadding(1, 1, 1, 1);
        convolutionBuilder2.strideX = 1;
        convolutionBuilder2.strideY = 1;
        convolutionBuilder2.activation = 1;
        convolutionBuilder2.weightOffset = operation_Brow__encoder_conv_2_M_WEIGHT_OFFSET;
        convolutionBuilder2.weightSize = operation_Brow__encoder_conv_2_M_WEIGHT_SIZE;
        convolutionBuilder2.biasOffset = operation_Brow__encoder_conv_2_M_BIAS_OFFSET;
        convolutionBuilder2.biasSize = operation_Brow__encoder_conv_2_M_BIAS_SIZE;
        convolutionBuilder2.kernelId = "operation_Brow__encoder_conv_2_0_M_M.float32";
        convolutionBuilder2.build();
        /// operation_Brow__encoder_conv_2_0_M end

        /// operation_Brow__encoder_conv_2_1_M
        int operation_Brow__encoder_conv_3_0_M_WEIGHT_OFFSET = 4660;
        // 3 * 3 * 32 * 32 = 9216 weights at 4628 + 32 = 4660, biases at 13876.
        int operation_Brow__encoder_conv_3_0_M_WEIGHT_SIZE = 9216;
        int operation_Brow__encoder_conv_3_0_M_BIAS_OFFSET = 13876;
        int operation_Brow__encoder_conv_3_0_M_BIAS_SIZE = 32;
        ConvolutionBuilder convolutionBuilder3 = nn.newConvolution();
        convolutionBuilder3.input = operation_Brow__encoder_conv_3_0_BN;
        // Writes channels 12..43 of the 44-channel encoder_conv_0_1_BN, which the third pool then
        // halves.
        convolutionBuilder3.outputs.add(operation_Brow__encoder_conv_0_1_BN_INPUT_1_LAYER);
        convolutionBuilder3.kernelWidth = 3;
        convolutionBuilder3.kernelHeight = 3;
        convolutionBuilder3.setPadding(1, 1, 1, 1);
        convolutionBuilder3.strideX = 1;
        convolutionBuilder3.strideY = 1;
        convolutionBuilder3.activation = 1;
        convolutionBuilder3.weightOffset = operation_Brow__encoder_conv_3_0_M_WEIGHT_OFFSET;
        convolutionBuilder3.weightSize = operation_Brow__encoder_conv_3_0_M_WEIGHT_SIZE;
        convolutionBuilder3.biasOffset = operation_Brow__encoder_conv_3_0_M_BIAS_OFFSET;
        convolutionBuilder3.biasSize = operation_Brow__encoder_conv_3_0_M_BIAS_SIZE;
        convolutionBuilder3.kernelId = "operation_Brow__encoder_conv_2_1_M_M.float32";
        convolutionBuilder3.build();
        /// pool_2
        List<Operand> outputs_pooling3 = OperandFinder.find(nn, operation_Brow__mid_conv_1_INPUT_1_LAYER);
        // The output is looked up from channels 32..63 of mid_conv_1, so the pooled 12 by 12 map
        // sits beside the half that decoder_conv_2_1 fills later.
        LayerDescriptor.Builder descriptorBuilder_pooling3 = OperationOptionsFactory.newPoolingOptions(operation_Brow__encoder_conv_0_1_BN_INPUT_1_LAYER);
        descriptorBuilder_pooling3.outputs.addAll(outputs_pooling3);
        descriptorBuilder_pooling3.poolMode = 0;
        descriptorBuilder_pooling3.setKernelSize(2, 2);
        descriptorBuilder_pooling3.strides = new int[]{2, 2};
        descriptorBuilder_pooling3.pads = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor descriptor_pooling3 = OperationFactory.createLayerDescriptor(descriptorBuilder_pooling3, nn, "createMaxPooling Start");
        MaxPoolOperation maxPooling3 = new MaxPoolOperation(nn.context, nn.resources, descriptor_pooling3);
        DebugLog.log("createMaxPooling End");
        OperationRegistry.register(2, maxPooling3, "operation_Brow__pool_2.float32", nn.operations);
        /// operation_Brow__encoder_conv_2_1_M end

        /// operation_Brow__mid_conv_0_M
        int operation_Brow__mid_conv_0_M_WEIGHT_OFFSET = 13908;
        // 3 * 3 * 32 * 64 = 18432 weights at 13876 + 32 = 13908, biases at 32340.
        int operation_Brow__mid_conv_0_M_WEIGHT_SIZE = 18432;
        int operation_Brow__mid_conv_0_M_BIAS_OFFSET = 32340;
        int operation_Brow__mid_conv_0_M_BIAS_SIZE = 64;
        ConvolutionBuilder convolutionBuilder4 = nn.newConvolution();
        // Reads only the pooled half of mid_conv_1; channels 0..31 are written by
        // decoder_conv_2_1, which is created later.
        convolutionBuilder4.input = operation_Brow__mid_conv_1_INPUT_1_LAYER;
        convolutionBuilder4.outputs.add(operation_Brow__mid_conv_0_BN);
        convolutionBuilder4.kernelWidth = 3;
        convolutionBuilder4.kernelHeight = 3;
        convolutionBuilder4.setPadding(1, 1, 1, 1);
        convolutionBuilder4.strideX = 1;
        convolutionBuilder4.strideY = 1;
        convolutionBuilder4.activation = 1;
        convolutionBuilder4.weightOffset = operation_Brow__mid_conv_0_M_WEIGHT_OFFSET;
        convolutionBuilder4.weightSize = operation_Brow__mid_conv_0_M_WEIGHT_SIZE;
        convolutionBuilder4.biasOffset = operation_Brow__mid_conv_0_M_BIAS_OFFSET;
        convolutionBuilder4.biasSize = operation_Brow__mid_conv_0_M_BIAS_SIZE;
        convolutionBuilder4.kernelId = "operation_Brow__mid_conv_0_M_M.float32";
        convolutionBuilder4.build();
        /// operation_Brow__mid_conv_0_M end

        /// operation_Brow__mid_conv_1_M
        int operation_Brow__mid_conv_1_M_WEIGHT_OFFSET = 32404;
        // 3 * 3 * 64 * 64 = 36864 weights at 32340 + 64 = 32404, the largest block; its biases end
        // at 69332.
        int operation_Brow__mid_conv_1_M_WEIGHT_SIZE = 36864;
        int operation_Brow__mid_conv_1_M_BIAS_OFFSET = 69268;
        int operation_Brow__mid_conv_1_M_BIAS_SIZE = 64;

        ConvolutionBuilder convolutionBuilder5 = nn.newConvolution();
        convolutionBuilder5.input = operation_Brow__mid_conv_0_BN;
        convolutionBuilder5.outputs.add(operation_Brow__mid_conv_1_BN);
        convolutionBuilder5.kernelWidth = 3;
        convolutionBuilder5.kernelHeight = 3;
        convolutionBuilder5.setPadding(1, 1, 1, 1);
        convolutionBuilder5.strideX = 1;
        convolutionBuilder5.strideY = 1;
        convolutionBuilder5.activation = 1;
        convolutionBuilder5.weightOffset = operation_Brow__mid_conv_1_M_WEIGHT_OFFSET;
        convolutionBuilder5.weightSize = operation_Brow__mid_conv_1_M_WEIGHT_SIZE;
        convolutionBuilder5.biasOffset = operation_Brow__mid_conv_1_M_BIAS_OFFSET;
        convolutionBuilder5.biasSize = operation_Brow__mid_conv_1_M_BIAS_SIZE;
        convolutionBuilder5.kernelId = "operation_Brow__mid_conv_1_M_M.float32";
        convolutionBuilder5.build();

        /// operation_Brow__decoder_conv_2_0_M
        int operation_Brow__decoder_conv_2_0_M_WEIGHT_OFFSET = 69332;
        // 3 * 3 * 64 * 32 = 18432 weights at 69332, biases at 87764.
        int operation_Brow__decoder_conv_2_0_M_WEIGHT_SIZE = 18432;
        int operation_Brow__decoder_conv_2_0_M_BIAS_OFFSET = 87764;
        int operation_Brow__decoder_conv_2_0_M_BIAS_SIZE = 32;

        ConvolutionBuilder convolutionBuilder6 = nn.newConvolution();
        convolutionBuilder6.input = operation_Brow__mid_conv_1_BN;
        convolutionBuilder6.outputs.add(operation_Brow__decoder_conv_2_0_BN);
        convolutionBuilder6.kernelWidth = 3;
        convolutionBuilder6.kernelHeight = 3;
        convolutionBuilder6.setPadding(1, 1, 1, 1);
        convolutionBuilder6.strideX = 1;
        convolutionBuilder6.strideY = 1;
        convolutionBuilder6.activation = 1;
        convolutionBuilder6.weightOffset = operation_Brow__decoder_conv_2_0_M_WEIGHT_OFFSET;
        convolutionBuilder6.weightSize = operation_Brow__decoder_conv_2_0_M_WEIGHT_SIZE;
        convolutionBuilder6.biasOffset = operation_Brow__decoder_conv_2_0_M_BIAS_OFFSET;
        convolutionBuilder6.biasSize = operation_Brow__decoder_conv_2_0_M_BIAS_SIZE;
        convolutionBuilder6.kernelId = "operation_Brow__decoder_conv_2_0_M_M.float32";
        convolutionBuilder6.build();

        /// operation_Brow__decoder_conv_2_1_M
        int operation_Brow__decoder_conv_2_1_M_WEIGHT_OFFSET = 87796;
        // 3 * 3 * 32 * 32 = 9216 weights at 87764 + 32 = 87796, biases at 97012.
        int operation_Brow__decoder_conv_2_1_M_WEIGHT_SIZE = 9216;
        int operation_Brow__decoder_conv_2_1_M_BIAS_OFFSET = 97012;
        int operation_Brow__decoder_conv_2_1_M_BIAS_SIZE = 32;

        ConvolutionBuilder convolutionBuilder7 = nn.newConvolution();
        convolutionBuilder7.input = operation_Brow__decoder_conv_2_0_BN;
        // Fills channels 0..31 of mid_conv_1, completing the 64-channel tensor the next layer
        // reads.
        convolutionBuilder7.outputs.add(operation_Brow__mid_conv_1_INPUT_0_LAYER);
        convolutionBuilder7.kernelWidth = 3;
        convolutionBuilder7.kernelHeight = 3;
        convolutionBuilder7.setPadding(1, 1, 1, 1);
        convolutionBuilder7.strideX = 1;
        convolutionBuilder7.strideY = 1;
        convolutionBuilder7.activation = 1;
        convolutionBuilder7.weightOffset = operation_Brow__decoder_conv_2_1_M_WEIGHT_OFFSET;
        convolutionBuilder7.weightSize = operation_Brow__decoder_conv_2_1_M_WEIGHT_SIZE;
        convolutionBuilder7.biasOffset = operation_Brow__decoder_conv_2_1_M_BIAS_OFFSET;
        convolutionBuilder7.biasSize = operation_Brow__decoder_conv_2_1_M_BIAS_SIZE;
        convolutionBuilder7.kernelId = "operation_Brow__decoder_conv_2_1_M_M.float32";
        convolutionBuilder7.build();

        /// operation_Brow__upsampling_2_M
        int operation_Brow__upsampling_2_M_M_WEIGHT_OFFSET = 97044;
        // 3 * 3 * 64 * 12 = 6912 weights at 97044, sized for the whole 64-channel mid_conv_1
        // input.
        int operation_Brow__upsampling_2_M_M_WEIGHT_SIZE = 6912;
        int operation_Brow__upsampling_2_M_M_BIAS_OFFSET = 103956;
        int operation_Brow__upsampling_2_M_M_BIAS_SIZE = 12;

        ConvolutionBuilder convolutionBuilder8 = nn.newConvolution();
        // Reads mid_conv_1 as one 64-channel operand spanning both of its 32-channel views.
        convolutionBuilder8.input = operation_Brow__mid_conv_1;
        convolutionBuilder8.outputs.add(operation_Brow__encoder_conv_0_1_BN_INPUT_0_LAYER);
        convolutionBuilder8.kernelWidth = 3;
        convolutionBuilder8.kernelHeight = 3;
        convolutionBuilder8.setPadding(1, 1, 1, 1);
        convolutionBuilder8.strideX = 1;
        convolutionBuilder8.strideY = 1;
        // An upsample factor of 2 in each direction takes this layer from 12 by 12 to 24 by 24,
        // matching the encoder_conv_0_1_BN slice it writes.
        convolutionBuilder8.upsampleX = 2;
        convolutionBuilder8.upsampleY = 2;
        convolutionBuilder8.activation = 1;
        convolutionBuilder8.weightOffset = operation_Brow__upsampling_2_M_M_WEIGHT_OFFSET;
        convolutionBuilder8.weightSize = operation_Brow__upsampling_2_M_M_WEIGHT_SIZE;
        convolutionBuilder8.biasOffset = operation_Brow__upsampling_2_M_M_BIAS_OFFSET;
        convolutionBuilder8.biasSize = operation_Brow__upsampling_2_M_M_BIAS_SIZE;
        convolutionBuilder8.kernelId = "operation_Brow__upsampling_2_M.float32";
        convolutionBuilder8.build();

        ///operation_Brow__upsampling_1_M
        int operation_Brow__upsampling_1_M_M_WEIGHT_OFFSET = 103968;
        // 3 * 3 * 44 * 8 = 3168 weights at 103956 + 12 = 103968, biases at 107136.
        int operation_Brow__upsampling_1_M_M_WEIGHT_SIZE = 3168;
        int operation_Brow__upsampling_1_M_M_BIAS_OFFSET = 107136;
        int operation_Brow__upsampling_1_M_M_BIAS_SIZE = 8;

        ConvolutionBuilder convolutionBuilder9 = nn.newConvolution();
        // 44-channel 24 by 24 input; upsampling by 2 yields 48 by 48 for channels 0..7 of
        // encoder_conv_0_0_BN.
        convolutionBuilder9.input = operation_Brow__encoder_conv_0_1_BN;
        convolutionBuilder9.outputs.add(operation_Brow__encoder_conv_0_0_BN_INPUT_0_LAYER);
        convolutionBuilder9.kernelWidth = 3;
        convolutionBuilder9.kernelHeight = 3;
        convolutionBuilder9.setPadding(1, 1, 1, 1);
        convolutionBuilder9.strideX = 1;
        convolutionBuilder9.strideY = 1;
        convolutionBuilder9.upsampleX = 2;
        convolutionBuilder9.upsampleY = 2;
        convolutionBuilder9.activation = 1;
        convolutionBuilder9.weightOffset = operation_Brow__upsampling_1_M_M_WEIGHT_OFFSET;
        convolutionBuilder9.weightSize = operation_Brow__upsampling_1_M_M_WEIGHT_SIZE;
        convolutionBuilder9.biasOffset = operation_Brow__upsampling_1_M_M_BIAS_OFFSET;
        convolutionBuilder9.biasSize = operation_Brow__upsampling_1_M_M_BIAS_SIZE;
        convolutionBuilder9.kernelId = "operation_Brow__upsampling_1_M.float32";
        convolutionBuilder9.build();

        ///operation_Brow__upsampling_0_M
        int operation_Brow__upsampling_0_M_M_WEIGHT_OFFSET = 107144;
        // 3 * 3 * 20 * 4 = 720 weights at 107136 + 8 = 107144, biases at 107864.
        int operation_Brow__upsampling_0_M_M_WEIGHT_SIZE = 720;
        int operation_Brow__upsampling_0_M_M_BIAS_OFFSET = 107864;
        int operation_Brow__upsampling_0_M_M_BIAS_SIZE = 4;

        ConvolutionBuilder convolutionBuilder10 = nn.newConvolution();
        // 20-channel 48 by 48 input, doubled to 96 by 96 and written to channels 0..3 of input_BN
        // beside the first convolution's output.
        convolutionBuilder10.input = operation_Brow__encoder_conv_0_0_BN;
        convolutionBuilder10.outputs.add(operation_Brow__input_BN_INPUT_0_LAYER);
        convolutionBuilder10.kernelWidth = 3;
        convolutionBuilder10.kernelHeight = 3;
        convolutionBuilder10.setPadding(1, 1, 1, 1);
        convolutionBuilder10.strideX = 1;
        convolutionBuilder10.strideY = 1;
        convolutionBuilder10.upsampleX = 2;
        convolutionBuilder10.upsampleY = 2;
        convolutionBuilder10.activation = 1;
        convolutionBuilder10.weightOffset = operation_Brow__upsampling_0_M_M_WEIGHT_OFFSET;
        convolutionBuilder10.weightSize = operation_Brow__upsampling_0_M_M_WEIGHT_SIZE;
        convolutionBuilder10.biasOffset = operation_Brow__upsampling_0_M_M_BIAS_OFFSET;
        convolutionBuilder10.biasSize = operation_Brow__upsampling_0_M_M_BIAS_SIZE;
        convolutionBuilder10.kernelId = "operation_Brow__upsampling_0_M.float32";
        convolutionBuilder10.build();


        /// operation_Brow__out_convolution
        int operation_Brow__out_convolution_WEIGHT_OFFSET = 107868;
        // 3 * 3 * 12 * 2 = 216 weights at 107864 + 4 = 107868; the two biases end the parameter
        // layout at 108086.
        int operation_Brow__out_convolution_WEIGHT_SIZE = 216;
        int operation_Brow__out_convolution_BIAS_OFFSET = 108084;
        int operation_Brow__out_convolution_BIAS_SIZE = 2;

        // the last convolution feeds the softmax, so no activation is set
        ConvolutionBuilder convolutionBuilder11 = nn.newConvolution();
        // Reads the whole 12-channel input_BN at 96 by 96, so it sees the first convolution's
        // features and the upsampled decoder features together.
        convolutionBuilder11.input = operation_Brow__input_BN;
        convolutionBuilder11.outputs.add(converted_mask);
        convolutionBuilder11.kernelWidth = 3;
        convolutionBuilder11.kernelHeight = 3;
        convolutionBuilder11.setPadding(1, 1, 1, 1);
        convolutionBuilder11.strideX = 1;
        convolutionBuilder11.strideY = 1;
        convolutionBuilder11.weightOffset = operation_Brow__out_convolution_WEIGHT_OFFSET;
        convolutionBuilder11.weightSize = operation_Brow__out_convolution_WEIGHT_SIZE;
        convolutionBuilder11.biasOffset = operation_Brow__out_convolution_BIAS_OFFSET;
        convolutionBuilder11.biasSize = operation_Brow__out_convolution_BIAS_SIZE;
        convolutionBuilder11.kernelId = "operation_Brow__out_convolution.float32";
        convolutionBuilder11.build();

        /// softmax over the mask, written into channel 3 of the input operand
        LayerDescriptor.Builder input = new LayerDescriptor.Builder();
        // Input is the 2-channel mask and output is the 1-channel view at channel 3 of
        // upsampling_2_BN; OUT_CHANNEL 1 and OUTPUT_NUM 0 are passed to the operation through the
        // descriptor params.
        input.addInput(converted_mask);
        input.outputs.add(upsampling_2_BN_OUTPUT_LAYER);
        input.params.put("OUT_CHANNEL", 1);
        input.params.put("OUTPUT_NUM", 0);
        LayerDescriptor descriptor = new LayerDescriptor(input);
        DebugLog.log("create SoftMax Start");
        SoftmaxOperation softmax = new SoftmaxOperation(nn.context, nn.resources, descriptor);
        DebugLog.log("create SoftMax End");
        // Created last, so the channel-3 data the first convolution reads comes from this
        // operation's earlier write.
        nn.operations.add(new Operation(3, softmax, "operation_Brow__output.float32"));
    }

    /**
     * 96 matches the width of every full-resolution operand above; changing it alone does not
     * resize those operands or move the buffer offsets.
     */
    public int getInputSizeX() {
        return 96;
    }

    /**
     * 96 matches the height used by the 96 by 96 shapes in the constructor, and both getters have
     * to change together with them.
     */
    public int getInputSizeY() {
        return 96;
    }

    public int getMaskChannel() {
        return 0;
    }
}
