/*
 * Builds, once in the constructor, an encoder-decoder convolutional network over 144x256 frames as
 * a list of GPU operations in context.operations. A camera-input operation fills a 4-channel
 * operand. Six 3x3 convolutions, each followed by a ReLU max-pool, shrink it to 128 channels at
 * 1x1. A 1x1 convolution and five unpool-plus-convolution stages grow it back to 144x256, and an
 * output convolution and a softmax write the result into the same operand the camera step reads.
 * Every intermediate operand is a fixed region of one shared buffer, and each decoder stage reads
 * a concatenation made by aliasing two adjacent regions.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import kernel.ComputeKernel;

import compute.LayerDescriptor;

import util.BufferConverter;

import gpu.compute.Operand;
import gpu.compute.Operation;

import gpu.ops.InputCameraOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.SoftmaxOperation;
import gpu.ops.UnPoolOperation;

import logging.DebugLog;

import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import layers.MaxPoolingScheduler;
import nn.layers.NetworkContext;
import nn.layers.UnPoolingScheduler;

import builders.ConvLayerFactory;
import builders.OperandFinder;
import builders.OperationFactory;
import builders.OperationOptionsFactory;

import java.util.List;

@Keep
public class NHW_C4_2019_02_11_2018_07_26_18_48_17_144x256_ivan_upsample extends ComputeKernel {
	/**
	 * All network construction happens here. Operations are appended to context.operations in the
	 * order they are built: camera input, encoder convolutions and pools, decoder convolutions and
	 * unpools, output convolution, then softmax.
	 */
	public NHW_C4_2019_02_11_2018_07_26_18_48_17_144x256_ivan_upsample(String name) {
		super(name);


		/* Generate Neural Network Working States */
		NetworkContext context=nn;

		

		// Creates the one backing operand that every layer operand below is placed into by offset
		// and size.
		LayerBuilder inputBuilder = new LayerBuilder(context);

		// The regions assigned below are laid end to end without gaps. The last region,
		// mul_17Buffer, ends at 2505088 + 147456 = 2652544, which is under this capacity of
		// 2800000. Enlarging any layer needs this figure rechecked.
		inputBuilder.setCapacity(2800000);

		// Every weightOffset and weightSize in the layer blocks below is a region of this buffer.
		// In each block the size equals channels × height × width of the operand.
		Operand weightsBuffer=inputBuilder.build();

		// conv*box_0 operands hold pooled encoder outputs, conv*box_1 operands hold decoder
		// convolution outputs, and each even-sized mul group is one wide operand plus two aliases
		// that split its channels.
		Operand inputBuffer, rawImageBuffer,
				conv1box_0_bufferBuffer, conv2box_0_bufferBuffer, conv3box_0_bufferBuffer, conv4box_0_bufferBuffer, conv5box_0_bufferBuffer,
				clampBuffer, clamp_0Buffer,
				mulBuffer, mul_0Buffer, mul_1Buffer, conv5box_1_bufferBuffer,
				mul_2Buffer, mul_3Buffer, mul_4Buffer, conv4box_1_bufferBuffer,
				mul_5Buffer, mul_6Buffer, mul_7Buffer, conv3box_1_bufferBuffer,
				mul_8Buffer, mul_9Buffer, mul_10Buffer, conv2box_1_bufferBuffer,
				mul_11Buffer, mul_12Buffer, mul_13Buffer, conv1box_1_bufferBuffer,
				mul_14Buffer, mul_15Buffer, mul_16Buffer, mul_17Buffer;
		{
			// Four channels at 144x256, matching getInputSizeY and getInputSizeX: 4 × 144 × 256 =
			// 147456 entries starting at offset 0.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 4, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=0;
			layerBuilder.weightSize=147456;

			Operand outputBuffer = layerBuilder.build();

			 // inputBuffer is written by the camera-input operation and read by the first encoder
			 // convolution.
			 inputBuffer = outputBuffer;

		}
		{
			// One channel at 144x256 (36864 entries) placed directly after inputBuffer at 147456.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 1, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=147456;
			layerBuilder.weightSize=36864;

			Operand outputBuffer = layerBuilder.build();

			 // rawImageBuffer is the camera operation's input and also the softmax's output, so
			 // one region serves both ends of the network.
			 rawImageBuffer = outputBuffer;

		}
		{
			// Output of the first max-pool, 16 channels at 72x128. Offset 1363968 is 184320 +
			// 1179648, right after mul_14Buffer's region.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 16, 72, 128);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=1363968;
			layerBuilder.weightSize=147456;

			Operand outputBuffer = layerBuilder.build();

			 conv1box_0_bufferBuffer = outputBuffer;

		}
		{
			// Output of the second max-pool: 24 × 36 × 64 = 55296.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 24, 36, 64);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=1953792;
			layerBuilder.weightSize=55296;

			Operand outputBuffer = layerBuilder.build();

			 conv2box_0_bufferBuffer = outputBuffer;

		}
		{
			// Output of the third max-pool: 32 × 18 × 32 = 18432.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 32, 18, 32);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2156544;
			layerBuilder.weightSize=18432;

			Operand outputBuffer = layerBuilder.build();

			 conv3box_0_bufferBuffer = outputBuffer;

		}
		{
			// Output of the fourth max-pool: 64 × 9 × 16 = 9216.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 64, 9, 16);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2239488;
			layerBuilder.weightSize=9216;

			Operand outputBuffer = layerBuilder.build();

			 conv4box_0_bufferBuffer = outputBuffer;

		}
		{
			// Output of the fifth max-pool, which uses a 3x4 window: 9x16 becomes 3x4, so 96 × 3 ×
			// 4 = 1152.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 96, 3, 4);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2271744;
			layerBuilder.weightSize=1152;

			Operand outputBuffer = layerBuilder.build();

			 conv5box_0_bufferBuffer = outputBuffer;

		}
		{
			// Output of the last max-pool: 128 channels at 1x1. The 3x3 operand above can only
			// reach 1x1 because this pool's 3x4 window covers the whole 3x4 input.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 128, 1, 1);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2275968;
			layerBuilder.weightSize=128;

			Operand outputBuffer = layerBuilder.build();

			 clampBuffer = outputBuffer;

		}
		{
			// Output of the 1x1 decoder convolution, same 128 × 1 × 1 shape and placed right after
			// clampBuffer.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 128, 1, 1);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2276096;
			layerBuilder.weightSize=128;

			Operand outputBuffer = layerBuilder.build();

			 clamp_0Buffer = outputBuffer;

		}
		{
			// Wide operand of 256 channels at 3x4 (3072 entries). It is never written directly;
			// mul_0Buffer and mul_1Buffer cover its two halves, and the decoder convolution reads
			// it whole.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 256, 3, 4);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2272896;
			layerBuilder.weightSize=3072;

			Operand outputBuffer = layerBuilder.build();

			 mulBuffer = outputBuffer;

		}
		{
			// First 128 channels of mulBuffer: same start offset and half the size (1536).
			// sharedOffset is counted in channels, 0 here.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 128, 3, 4);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2272896;
			layerBuilder.weightSize=1536;

			layerBuilder.sharedInput=mulBuffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_0Buffer = outputBuffer;

		}
		{
			// Second 128 channels: offset 2272896 + 1536 = 2274432, sharedOffset 128. The fifth
			// encoder convolution writes here and the first unpool writes mul_0Buffer, so reading
			// mulBuffer yields both concatenated.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 128, 3, 4);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2274432;
			layerBuilder.weightSize=1536;

			layerBuilder.sharedInput=mulBuffer;
			layerBuilder.sharedOffset = 128;

			Operand outputBuffer = layerBuilder.build();

			 mul_1Buffer = outputBuffer;

		}
		{
			// Output of the decoder convolution that reads mulBuffer: 64 × 3 × 4 = 768.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 64, 3, 4);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2276224;
			layerBuilder.weightSize=768;

			Operand outputBuffer = layerBuilder.build();

			 conv5box_1_bufferBuffer = outputBuffer;

		}
		{
			// Wide operand of 160 channels at 9x16, split as 64 + 96. Offset 2248704 + 23040 =
			// 2271744 is where conv5box_0 begins.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 160, 9, 16);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2248704;
			layerBuilder.weightSize=23040;

			Operand outputBuffer = layerBuilder.build();

			 mul_2Buffer = outputBuffer;

		}
		{
			// Channels 0..63 of mul_2Buffer, written by the 3x4 unpool of conv5box_1_bufferBuffer.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 64, 9, 16);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2248704;
			layerBuilder.weightSize=9216;

			layerBuilder.sharedInput=mul_2Buffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_3Buffer = outputBuffer;

		}
		{
			// Channels 64..159: offset 2248704 + 9216 = 2257920, size 96 × 144 = 13824. The fourth
			// encoder convolution writes here.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 96, 9, 16);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2257920;
			layerBuilder.weightSize=13824;

			layerBuilder.sharedInput=mul_2Buffer;
			layerBuilder.sharedOffset = 64;

			Operand outputBuffer = layerBuilder.build();

			 mul_4Buffer = outputBuffer;

		}
		{
			// Decoder output at 9x16 with 48 channels: 48 × 144 = 6912.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 48, 9, 16);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2276992;
			layerBuilder.weightSize=6912;

			Operand outputBuffer = layerBuilder.build();

			 conv4box_1_bufferBuffer = outputBuffer;

		}
		{
			// Wide operand of 112 channels at 18x32, split as 48 + 64.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 112, 18, 32);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2174976;
			layerBuilder.weightSize=64512;

			Operand outputBuffer = layerBuilder.build();

			 mul_5Buffer = outputBuffer;

		}
		{
			// Channels 0..47, filled by the 2x2 unpool of conv4box_1_bufferBuffer; 48 × 576 =
			// 27648.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 48, 18, 32);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2174976;
			layerBuilder.weightSize=27648;

			layerBuilder.sharedInput=mul_5Buffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_6Buffer = outputBuffer;

		}
		{
			// Channels 48..111 at 2174976 + 27648 = 2202624, written by the third encoder
			// convolution.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 64, 18, 32);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2202624;
			layerBuilder.weightSize=36864;

			layerBuilder.sharedInput=mul_5Buffer;
			layerBuilder.sharedOffset = 48;

			Operand outputBuffer = layerBuilder.build();

			 mul_7Buffer = outputBuffer;

		}
		{
			// Decoder output at 18x32 with 32 channels.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 32, 18, 32);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2283904;
			layerBuilder.weightSize=18432;

			Operand outputBuffer = layerBuilder.build();

			 conv3box_1_bufferBuffer = outputBuffer;

		}
		{
			// Wide operand of 64 channels at 36x64, split as 32 + 32.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 64, 36, 64);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2009088;
			layerBuilder.weightSize=147456;

			Operand outputBuffer = layerBuilder.build();

			 mul_8Buffer = outputBuffer;

		}
		{
			// Channels 0..31, filled by the unpool of conv3box_1_bufferBuffer.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 32, 36, 64);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2009088;
			layerBuilder.weightSize=73728;

			layerBuilder.sharedInput=mul_8Buffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_9Buffer = outputBuffer;

		}
		{
			// Channels 32..63 at 2009088 + 73728 = 2082816, written by the second encoder
			// convolution.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 32, 36, 64);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2082816;
			layerBuilder.weightSize=73728;

			layerBuilder.sharedInput=mul_8Buffer;
			layerBuilder.sharedOffset = 32;

			Operand outputBuffer = layerBuilder.build();

			 mul_10Buffer = outputBuffer;

		}
		{
			// Decoder output at 36x64 with 24 channels.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 24, 36, 64);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2302336;
			layerBuilder.weightSize=55296;

			Operand outputBuffer = layerBuilder.build();

			 conv2box_1_bufferBuffer = outputBuffer;

		}
		{
			// Wide operand of 48 channels at 72x128, split as 24 + 24; 48 × 9216 = 442368.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 48, 72, 128);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=1511424;
			layerBuilder.weightSize=442368;

			Operand outputBuffer = layerBuilder.build();

			 mul_11Buffer = outputBuffer;

		}
		{
			// Channels 0..23, filled by the unpool of conv2box_1_bufferBuffer.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 24, 72, 128);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=1511424;
			layerBuilder.weightSize=221184;

			layerBuilder.sharedInput=mul_11Buffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_12Buffer = outputBuffer;

		}
		{
			// Channels 24..47 at 1511424 + 221184 = 1732608, written by the first encoder
			// convolution after pooling.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 24, 72, 128);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=1732608;
			layerBuilder.weightSize=221184;

			layerBuilder.sharedInput=mul_11Buffer;
			layerBuilder.sharedOffset = 24;

			Operand outputBuffer = layerBuilder.build();

			 mul_13Buffer = outputBuffer;

		}
		{
			// Decoder output at 72x128 with 16 channels.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 16, 72, 128);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2357632;
			layerBuilder.weightSize=147456;

			Operand outputBuffer = layerBuilder.build();

			 conv1box_1_bufferBuffer = outputBuffer;

		}
		{
			// Wide operand of 32 channels at full 144x256, read by the output convolution. It sits
			// right after rawImageBuffer at 184320.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 32, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=184320;
			layerBuilder.weightSize=1179648;

			Operand outputBuffer = layerBuilder.build();

			 mul_14Buffer = outputBuffer;

		}
		{
			// Channels 0..15, filled by the last unpool.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 16, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=184320;
			layerBuilder.weightSize=589824;

			layerBuilder.sharedInput=mul_14Buffer;
			layerBuilder.sharedOffset = 0;

			Operand outputBuffer = layerBuilder.build();

			 mul_15Buffer = outputBuffer;

		}
		{
			// Channels 16..31 at 184320 + 589824 = 774144, written by the very first encoder
			// convolution.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 16, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=774144;
			layerBuilder.weightSize=589824;

			layerBuilder.sharedInput=mul_14Buffer;
			layerBuilder.sharedOffset = 16;

			Operand outputBuffer = layerBuilder.build();

			 mul_16Buffer = outputBuffer;

		}
		{
			// Final 4-channel map at 144x256, written by the output convolution and read by the
			// softmax.
			LayerBuilder layerBuilder= ConvLayerFactory.create(context, context, 1, 4, 144, 256);
			layerBuilder.buffer=weightsBuffer;
			layerBuilder.weightOffset=2505088;
			layerBuilder.weightSize=147456;

			Operand outputBuffer = layerBuilder.build();

			 mul_17Buffer = outputBuffer;

		}
		{

			// Looks up the operands tied to inputBuffer to use as the camera step's outputs. An
			// empty result aborts construction with a RuntimeException.
			List<Operand> operands =OperandFinder.find(context, inputBuffer);

			if (operands.isEmpty()) {
				throw new RuntimeException("Cannot find Output Operand");
			}

			// The camera step reads rawImageBuffer.
			LayerDescriptor.Builder descriptorBuilder = OperationOptionsFactory.withInput(rawImageBuffer);
			descriptorBuilder.outputs.addAll(operands);

			LayerDescriptor layerDescriptor = new LayerDescriptor(descriptorBuilder);

			DebugLog.log("createCameraInput Start");
			InputCameraOperation cameraInput = new InputCameraOperation(context.notArm, context.arm, layerDescriptor);
			DebugLog.log("createCameraInput End");

			// The camera operation is appended first, so it precedes every convolution in
			// context.operations.
			context.operations.add(
					new Operation(1, cameraInput, "operation_144x256_2018_07_19_jordan_filtered_input.float32")
			);

			// First encoder convolution: 4 input channels from inputBuffer to 16 output channels.
			ConvolutionBuilder convolutionBuilder = context.newConvolution();

			convolutionBuilder.input = inputBuffer;

			// Writes into the upper half of mul_14Buffer, so this result both feeds the pool below
			// and is kept for the output convolution's concatenation.
			convolutionBuilder.outputs.add(mul_16Buffer);

			convolutionBuilder.kernelWidth = 3;
			convolutionBuilder.kernelHeight = 3;

			// With a 3x3 kernel, padding 1 and stride 1 the size is unchanged, for example 144x256
			// in gives 144x256 out. Every 3x3 convolution below uses the same settings.
			convolutionBuilder.setPadding(1, 1, 1, 1);
			convolutionBuilder.strideX = 1;
			convolutionBuilder.strideY = 1;

			// Convolution parameter offsets run contiguously from 0. Each weight count is
			// kernelWidth × kernelHeight × inputChannels × outputChannels, here 3 × 3 × 4 × 16 =
			// 576, and each bias block follows its weights.
			convolutionBuilder.weightOffset = 0;
			convolutionBuilder.weightSize = 576;


			// Bias has one entry per output channel, 16, at 576..591; the next convolution's
			// weights start at 592.
			convolutionBuilder.biasOffset = 576;
			convolutionBuilder.biasSize = 16;

			convolutionBuilder.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_0_M.float32";
			convolutionBuilder.build();


			// Finds the operands tied to the pooled output region so the pool writes into them.
			List<Operand> operands1 =OperandFinder.find(context, conv1box_0_bufferBuffer);


			LayerDescriptor.Builder descriptorBuilder1 = OperationOptionsFactory.withInput(mul_16Buffer);
			descriptorBuilder1.outputs.addAll(operands1);
			// ReLU is applied in this pool step, not in the convolution above, which leaves
			// applyRelu unset. The copy kept in mul_16Buffer therefore holds the values before
			// ReLU.
			descriptorBuilder1.applyRelu = 1;


			// A 2x2 window halves each side: 144x256 becomes 72x128, the shape of
			// conv1box_0_bufferBuffer. offsets repeat the window size.
			descriptorBuilder1.setSize(2, 2);
			descriptorBuilder1.offsets = new int[]{2, 2};
			descriptorBuilder1.strides = BufferConverter.of(0, 0, 0, 0);


			// The string is the start marker for logging; the matching end marker is logged once
			// the operation is constructed.
			LayerDescriptor layerDescriptor1 = OperationFactory.createDescriptor(descriptorBuilder1, context, "createMaxPooling Start");


			MaxPoolOperation operation1 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor1);

			DebugLog.log("createMaxPooling End");

			// Appends the pool after the convolution that fills its input.
			MaxPoolingScheduler.schedule(2, operation1, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_0_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder2 = context.newConvolution();

			convolutionBuilder2.input = conv1box_0_bufferBuffer;

			convolutionBuilder2.outputs.add(mul_13Buffer);

			convolutionBuilder2.kernelWidth = 3;
			convolutionBuilder2.kernelHeight = 3;

			convolutionBuilder2.setPadding(1, 1, 1, 1);
			convolutionBuilder2.strideX = 1;
			convolutionBuilder2.strideY = 1;

			// 592 = 576 + 16. Weights 3 × 3 × 16 × 24 = 3456, then bias at 592 + 3456 = 4048.
			convolutionBuilder2.weightOffset = 592;
			convolutionBuilder2.weightSize = 3456;


			convolutionBuilder2.biasOffset = 4048;
			convolutionBuilder2.biasSize = 24;

			convolutionBuilder2.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_1_M.float32";
			convolutionBuilder2.build();


			// Second pool: mul_13Buffer at 72x128 becomes conv2box_0_bufferBuffer at 36x64.
			List<Operand> operands3 =OperandFinder.find(context, conv2box_0_bufferBuffer);


			LayerDescriptor.Builder descriptorBuilder3 = OperationOptionsFactory.withInput(mul_13Buffer);
			descriptorBuilder3.outputs.addAll(operands3);
			descriptorBuilder3.applyRelu = 1;


			descriptorBuilder3.setSize(2, 2);
			descriptorBuilder3.offsets = new int[]{2, 2};
			descriptorBuilder3.strides = BufferConverter.of(0, 0, 0, 0);


			LayerDescriptor layerDescriptor3 = OperationFactory.createDescriptor(descriptorBuilder3, context, "createMaxPooling Start");


			MaxPoolOperation operation3 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor3);

			DebugLog.log("createMaxPooling End");

			MaxPoolingScheduler.schedule(2, operation3, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_1_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder4 = context.newConvolution();

			convolutionBuilder4.input = conv2box_0_bufferBuffer;

			convolutionBuilder4.outputs.add(mul_10Buffer);

			convolutionBuilder4.kernelWidth = 3;
			convolutionBuilder4.kernelHeight = 3;

			convolutionBuilder4.setPadding(1, 1, 1, 1);
			convolutionBuilder4.strideX = 1;
			convolutionBuilder4.strideY = 1;

			convolutionBuilder4.weightOffset = 4072;
			// 3 × 3 × 24 × 32 = 6912, starting at 4048 + 24 = 4072.
			convolutionBuilder4.weightSize = 6912;


			convolutionBuilder4.biasOffset = 10984;
			convolutionBuilder4.biasSize = 32;

			convolutionBuilder4.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_2_M.float32";
			convolutionBuilder4.build();


			List<Operand> operands5 =OperandFinder.find(context, conv3box_0_bufferBuffer);


			LayerDescriptor.Builder descriptorBuilder5 = OperationOptionsFactory.withInput(mul_10Buffer);
			descriptorBuilder5.outputs.addAll(operands5);
			descriptorBuilder5.applyRelu = 1;


			descriptorBuilder5.setSize(2, 2);
			descriptorBuilder5.offsets = new int[]{2, 2};
			descriptorBuilder5.strides = BufferConverter.of(0, 0, 0, 0);


			LayerDescriptor layerDescriptor5 = OperationFactory.createDescriptor(descriptorBuilder5, context, "createMaxPooling Start");


			MaxPoolOperation operation5 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor5);

			DebugLog.log("createMaxPooling End");

			// Third pool: 36x64 becomes 18x32.
			MaxPoolingScheduler.schedule(2, operation5, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_2_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder6 = context.newConvolution();

			convolutionBuilder6.input = conv3box_0_bufferBuffer;

			convolutionBuilder6.outputs.add(mul_7Buffer);

			convolutionBuilder6.kernelWidth = 3;
			convolutionBuilder6.kernelHeight = 3;

			convolutionBuilder6.setPadding(1, 1, 1, 1);
			convolutionBuilder6.strideX = 1;
			convolutionBuilder6.strideY = 1;

			convolutionBuilder6.weightOffset = 11016;
			// 3 × 3 × 32 × 64 = 18432, starting at 10984 + 32 = 11016. The output goes to channels
			// 48..111 of mul_5Buffer.
			convolutionBuilder6.weightSize = 18432;


			convolutionBuilder6.biasOffset = 29448;
			convolutionBuilder6.biasSize = 64;

			convolutionBuilder6.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_3_M.float32";
			convolutionBuilder6.build();


			List<Operand> operands7 =OperandFinder.find(context, conv4box_0_bufferBuffer);


			LayerDescriptor.Builder descriptorBuilder7 = OperationOptionsFactory.withInput(mul_7Buffer);
			descriptorBuilder7.outputs.addAll(operands7);
			descriptorBuilder7.applyRelu = 1;


			descriptorBuilder7.setSize(2, 2);
			descriptorBuilder7.offsets = new int[]{2, 2};
			descriptorBuilder7.strides = BufferConverter.of(0, 0, 0, 0);


			LayerDescriptor layerDescriptor7 = OperationFactory.createDescriptor(descriptorBuilder7, context, "createMaxPooling Start");


			MaxPoolOperation operation7 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor7);

			DebugLog.log("createMaxPooling End");

			// Fourth pool: 18x32 becomes 9x16.
			MaxPoolingScheduler.schedule(2, operation7, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_3_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder8 = context.newConvolution();

			convolutionBuilder8.input = conv4box_0_bufferBuffer;

			convolutionBuilder8.outputs.add(mul_4Buffer);

			convolutionBuilder8.kernelWidth = 3;
			convolutionBuilder8.kernelHeight = 3;

			convolutionBuilder8.setPadding(1, 1, 1, 1);
			convolutionBuilder8.strideX = 1;
			convolutionBuilder8.strideY = 1;

			convolutionBuilder8.weightOffset = 29512;
			// 3 × 3 × 64 × 96 = 55296, starting at 29448 + 64 = 29512.
			convolutionBuilder8.weightSize = 55296;


			convolutionBuilder8.biasOffset = 84808;
			convolutionBuilder8.biasSize = 96;

			convolutionBuilder8.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_4_M.float32";
			convolutionBuilder8.build();


			List<Operand> operands9 =OperandFinder.find(context, conv5box_0_bufferBuffer);


			LayerDescriptor.Builder descriptorBuilder9 = OperationOptionsFactory.withInput(mul_4Buffer);
			descriptorBuilder9.outputs.addAll(operands9);
			descriptorBuilder9.applyRelu = 1;


			// The window here is 3x4, not 2x2: 9x16 becomes 3x4. Changing the input size would
			// need these factors to still divide the map exactly.
			descriptorBuilder9.setSize(3, 4);
			descriptorBuilder9.offsets = new int[]{3, 4};
			descriptorBuilder9.strides = BufferConverter.of(0, 0, 0, 0);


			LayerDescriptor layerDescriptor9 = OperationFactory.createDescriptor(descriptorBuilder9, context, "createMaxPooling Start");


			MaxPoolOperation operation9 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor9);

			DebugLog.log("createMaxPooling End");

			MaxPoolingScheduler.schedule(2, operation9, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_4_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder10 = context.newConvolution();

			convolutionBuilder10.input = conv5box_0_bufferBuffer;

			convolutionBuilder10.outputs.add(mul_1Buffer);

			convolutionBuilder10.kernelWidth = 3;
			convolutionBuilder10.kernelHeight = 3;

			convolutionBuilder10.setPadding(1, 1, 1, 1);
			convolutionBuilder10.strideX = 1;
			convolutionBuilder10.strideY = 1;

			convolutionBuilder10.weightOffset = 84904;
			// 3 × 3 × 96 × 128 = 110592, starting at 84808 + 96 = 84904. The output fills channels
			// 128..255 of mulBuffer.
			convolutionBuilder10.weightSize = 110592;


			convolutionBuilder10.biasOffset = 195496;
			convolutionBuilder10.biasSize = 128;

			convolutionBuilder10.name = "operation_144x256_2018_07_19_jordan_filtered__encoder_conv_5_M.float32";
			convolutionBuilder10.build();


			List<Operand> operands11 =OperandFinder.find(context, clampBuffer);


			LayerDescriptor.Builder descriptorBuilder11 = OperationOptionsFactory.withInput(mul_1Buffer);
			descriptorBuilder11.outputs.addAll(operands11);
			descriptorBuilder11.applyRelu = 1;


			// A 3x4 window over a 3x4 map leaves a single 1x1 cell per channel in clampBuffer.
			descriptorBuilder11.setSize(3, 4);
			descriptorBuilder11.offsets = new int[]{3, 4};
			descriptorBuilder11.strides = BufferConverter.of(0, 0, 0, 0);


			LayerDescriptor layerDescriptor11 = OperationFactory.createDescriptor(descriptorBuilder11, context, "createMaxPooling Start");


			MaxPoolOperation operation11 = new MaxPoolOperation(context.notArm, context.arm, layerDescriptor11);

			DebugLog.log("createMaxPooling End");

			MaxPoolingScheduler.schedule(2, operation11, "operation_144x256_2018_07_19_jordan_filtered__encoder_relu_5_M.float32", context.operations);


			ConvolutionBuilder convolutionBuilder12 = context.newConvolution();

			convolutionBuilder12.input = clampBuffer;

			convolutionBuilder12.outputs.add(clamp_0Buffer);

			// 1x1 kernel with no padding: 128 to 128 channels at 1x1. Unlike the encoder
			// convolutions, ReLU is set on the convolution itself.
			convolutionBuilder12.kernelWidth = 1;
			convolutionBuilder12.kernelHeight = 1;

			convolutionBuilder12.setPadding(0, 0, 0, 0);
			convolutionBuilder12.strideX = 1;
			convolutionBuilder12.strideY = 1;
			convolutionBuilder12.applyRelu = 1;

			convolutionBuilder12.weightOffset = 195624;
			// 1 × 1 × 128 × 128 = 16384, starting at 195496 + 128 = 195624.
			convolutionBuilder12.weightSize = 16384;


			convolutionBuilder12.biasOffset = 212008;
			convolutionBuilder12.biasSize = 128;

			convolutionBuilder12.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_5_M_M.float32";
			convolutionBuilder12.build();


			List<Operand> operands13 =OperandFinder.find(context, mul_0Buffer);


			LayerDescriptor.Builder descriptorBuilder13 = OperationOptionsFactory.withInput(clamp_0Buffer);
			descriptorBuilder13.outputs.addAll(operands13);


			// The unpool grows each side by the given factors: 1x1 becomes 3x4 in mul_0Buffer, the
			// lower half of mulBuffer.
			descriptorBuilder13.setSize(3, 4);

			LayerDescriptor layerDescriptor13 = OperationFactory.createDescriptor(descriptorBuilder13, context, "create UnPooling START");


			UnPoolOperation operation13 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor13);

			DebugLog.log("create UnPooling END");

			// Appended after the 1x1 convolution so clamp_0Buffer is filled before it is read.
			UnPoolingScheduler.schedule(2, operation13, "operation_144x256_2018_07_19_jordan_filtered__upsampling_5.float32", context.operations);

			ConvolutionBuilder convolutionBuilder14 = context.newConvolution();

			// Reads all 256 channels of mulBuffer, i.e. unpooled decoder features then encoder
			// features, as one input.
			convolutionBuilder14.input = mulBuffer;

			convolutionBuilder14.outputs.add(conv5box_1_bufferBuffer);

			convolutionBuilder14.kernelWidth = 3;
			convolutionBuilder14.kernelHeight = 3;

			convolutionBuilder14.setPadding(1, 1, 1, 1);
			convolutionBuilder14.strideX = 1;
			convolutionBuilder14.strideY = 1;
			convolutionBuilder14.applyRelu = 1;

			convolutionBuilder14.weightOffset = 212136;
			// 3 × 3 × 256 × 64 = 147456, starting at 212008 + 128 = 212136.
			convolutionBuilder14.weightSize = 147456;


			convolutionBuilder14.biasOffset = 359592;
			convolutionBuilder14.biasSize = 64;

			convolutionBuilder14.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_4_M_M.float32";
			convolutionBuilder14.build();


			List<Operand> operands15 =OperandFinder.find(context, mul_3Buffer);


			LayerDescriptor.Builder descriptorBuilder15 = OperationOptionsFactory.withInput(conv5box_1_bufferBuffer);
			descriptorBuilder15.outputs.addAll(operands15);


			// 3x4 factors: 3x4 becomes 9x16, into channels 0..63 of mul_2Buffer.
			descriptorBuilder15.setSize(3, 4);

			LayerDescriptor layerDescriptor15 = OperationFactory.createDescriptor(descriptorBuilder15, context, "create UnPooling START");


			UnPoolOperation operation15 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor15);

			DebugLog.log("create UnPooling END");

			UnPoolingScheduler.schedule(2, operation15, "operation_144x256_2018_07_19_jordan_filtered__upsampling_4.float32", context.operations);

			ConvolutionBuilder convolutionBuilder16 = context.newConvolution();

			convolutionBuilder16.input = mul_2Buffer;

			convolutionBuilder16.outputs.add(conv4box_1_bufferBuffer);

			convolutionBuilder16.kernelWidth = 3;
			convolutionBuilder16.kernelHeight = 3;

			convolutionBuilder16.setPadding(1, 1, 1, 1);
			convolutionBuilder16.strideX = 1;
			convolutionBuilder16.strideY = 1;
			convolutionBuilder16.applyRelu = 1;

			convolutionBuilder16.weightOffset = 359656;
			// 160 input channels (64 + 96): 3 × 3 × 160 × 48 = 69120.
			convolutionBuilder16.weightSize = 69120;


			convolutionBuilder16.biasOffset = 428776;
			convolutionBuilder16.biasSize = 48;

			convolutionBuilder16.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_3_M_M.float32";
			convolutionBuilder16.build();


			List<Operand> operands17 =OperandFinder.find(context, mul_6Buffer);


			LayerDescriptor.Builder descriptorBuilder17 = OperationOptionsFactory.withInput(conv4box_1_bufferBuffer);
			descriptorBuilder17.outputs.addAll(operands17);


			// From here on the factors are 2x2, mirroring the encoder pools: 9x16 becomes 18x32.
			descriptorBuilder17.setSize(2, 2);

			LayerDescriptor layerDescriptor17 = OperationFactory.createDescriptor(descriptorBuilder17, context, "create UnPooling START");


			UnPoolOperation operation17 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor17);

			DebugLog.log("create UnPooling END");

			UnPoolingScheduler.schedule(2, operation17, "operation_144x256_2018_07_19_jordan_filtered__upsampling_3.float32", context.operations);

			ConvolutionBuilder convolutionBuilder18 = context.newConvolution();

			convolutionBuilder18.input = mul_5Buffer;

			convolutionBuilder18.outputs.add(conv3box_1_bufferBuffer);

			convolutionBuilder18.kernelWidth = 3;
			convolutionBuilder18.kernelHeight = 3;

			convolutionBuilder18.setPadding(1, 1, 1, 1);
			convolutionBuilder18.strideX = 1;
			convolutionBuilder18.strideY = 1;
			convolutionBuilder18.applyRelu = 1;

			convolutionBuilder18.weightOffset = 428824;
			// 3 × 3 × 112 × 32 = 32256, starting at 428776 + 48 = 428824.
			convolutionBuilder18.weightSize = 32256;


			convolutionBuilder18.biasOffset = 461080;
			convolutionBuilder18.biasSize = 32;

			convolutionBuilder18.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_2_M_M.float32";
			convolutionBuilder18.build();


			List<Operand> operands19 =OperandFinder.find(context, mul_9Buffer);


			LayerDescriptor.Builder descriptorBuilder19 = OperationOptionsFactory.withInput(conv3box_1_bufferBuffer);
			descriptorBuilder19.outputs.addAll(operands19);


			// 18x32 becomes 36x64, into channels 0..31 of mul_8Buffer.
			descriptorBuilder19.setSize(2, 2);

			LayerDescriptor layerDescriptor19 = OperationFactory.createDescriptor(descriptorBuilder19, context, "create UnPooling START");


			UnPoolOperation operation19 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor19);

			DebugLog.log("create UnPooling END");

			UnPoolingScheduler.schedule(2, operation19, "operation_144x256_2018_07_19_jordan_filtered__upsampling_2.float32", context.operations);

			ConvolutionBuilder convolutionBuilder20 = context.newConvolution();

			convolutionBuilder20.input = mul_8Buffer;

			convolutionBuilder20.outputs.add(conv2box_1_bufferBuffer);

			convolutionBuilder20.kernelWidth = 3;
			convolutionBuilder20.kernelHeight = 3;

			convolutionBuilder20.setPadding(1, 1, 1, 1);
			convolutionBuilder20.strideX = 1;
			convolutionBuilder20.strideY = 1;
			convolutionBuilder20.applyRelu = 1;

			convolutionBuilder20.weightOffset = 461112;
			// 3 × 3 × 64 × 24 = 13824, starting at 461080 + 32 = 461112.
			convolutionBuilder20.weightSize = 13824;


			convolutionBuilder20.biasOffset = 474936;
			convolutionBuilder20.biasSize = 24;

			convolutionBuilder20.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_1_M_M.float32";
			convolutionBuilder20.build();


			List<Operand> operands21 =OperandFinder.find(context, mul_12Buffer);


			LayerDescriptor.Builder descriptorBuilder21 = OperationOptionsFactory.withInput(conv2box_1_bufferBuffer);
			descriptorBuilder21.outputs.addAll(operands21);


			// 36x64 becomes 72x128, into channels 0..23 of mul_11Buffer.
			descriptorBuilder21.setSize(2, 2);

			LayerDescriptor layerDescriptor21 = OperationFactory.createDescriptor(descriptorBuilder21, context, "create UnPooling START");


			UnPoolOperation operation21 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor21);

			DebugLog.log("create UnPooling END");

			UnPoolingScheduler.schedule(2, operation21, "operation_144x256_2018_07_19_jordan_filtered__upsampling_1.float32", context.operations);

			ConvolutionBuilder convolutionBuilder22 = context.newConvolution();

			convolutionBuilder22.input = mul_11Buffer;

			convolutionBuilder22.outputs.add(conv1box_1_bufferBuffer);

			convolutionBuilder22.kernelWidth = 3;
			convolutionBuilder22.kernelHeight = 3;

			convolutionBuilder22.setPadding(1, 1, 1, 1);
			convolutionBuilder22.strideX = 1;
			convolutionBuilder22.strideY = 1;
			convolutionBuilder22.applyRelu = 1;

			convolutionBuilder22.weightOffset = 474960;
			// 3 × 3 × 48 × 16 = 6912, starting at 474936 + 24 = 474960.
			convolutionBuilder22.weightSize = 6912;


			convolutionBuilder22.biasOffset = 481872;
			convolutionBuilder22.biasSize = 16;

			convolutionBuilder22.name = "operation_144x256_2018_07_19_jordan_filtered__decoder_conv_0_M_M.float32";
			convolutionBuilder22.build();


			List<Operand> operands23 =OperandFinder.find(context, mul_15Buffer);


			LayerDescriptor.Builder descriptorBuilder23 = OperationOptionsFactory.withInput(conv1box_1_bufferBuffer);
			descriptorBuilder23.outputs.addAll(operands23);


			// 72x128 becomes 144x256, into channels 0..15 of mul_14Buffer, completing the
			// full-size concatenation.
			descriptorBuilder23.setSize(2, 2);

			LayerDescriptor layerDescriptor23 = OperationFactory.createDescriptor(descriptorBuilder23, context, "create UnPooling START");


			UnPoolOperation operation23 = new UnPoolOperation(context.notArm, context.arm, layerDescriptor23);

			DebugLog.log("create UnPooling END");

			UnPoolingScheduler.schedule(2, operation23, "operation_144x256_2018_07_19_jordan_filtered__upsampling_0.float32", context.operations);

			ConvolutionBuilder convolutionBuilder24 = context.newConvolution();

			// Reads all 32 channels of mul_14Buffer: the unpooled decoder output plus the first
			// encoder convolution's output.
			convolutionBuilder24.input = mul_14Buffer;

			convolutionBuilder24.outputs.add(mul_17Buffer);

			convolutionBuilder24.kernelWidth = 3;
			convolutionBuilder24.kernelHeight = 3;

			convolutionBuilder24.setPadding(1, 1, 1, 1);
			convolutionBuilder24.strideX = 1;
			convolutionBuilder24.strideY = 1;

			convolutionBuilder24.weightOffset = 481888;
			// 3 × 3 × 32 × 4 = 1152, starting at 481872 + 16 = 481888. Bias occupies
			// 483040..483043, the end of the parameter sequence. No ReLU is set here, so the
			// softmax gets the raw values.
			convolutionBuilder24.weightSize = 1152;


			convolutionBuilder24.biasOffset = 483040;
			convolutionBuilder24.biasSize = 4;

			convolutionBuilder24.name = "operation_144x256_2018_07_19_jordan_filtered_out_convolution.float32";
			convolutionBuilder24.build();

		}
		{
			// Softmax stage, built with a plain descriptor builder rather than the options factory
			// used above.
			LayerDescriptor.Builder descriptorBuilder = new LayerDescriptor.Builder();

			descriptorBuilder.addInput(mul_17Buffer);
			// Writes back into rawImageBuffer, the operand the camera step reads from.
			descriptorBuilder.outputs.add(rawImageBuffer);

			// OUT_CHANNEL is 1, the same value getMaskChannel returns.
			descriptorBuilder.params.put("OUT_CHANNEL", 1);
			descriptorBuilder.params.put("OUTPUT_NUM", 0);

			LayerDescriptor createSoftMaxDescriptor = new LayerDescriptor(descriptorBuilder);

			DebugLog.log("create SoftMax Start");
			SoftmaxOperation createSoftMax = new SoftmaxOperation(context.notArm, context.arm, createSoftMaxDescriptor);
			DebugLog.log("create SoftMax End");

			// Appended last, after the output convolution that fills mul_17Buffer.
			context.operations.add(
					new Operation(3, createSoftMax, "operation_144x256_2018_07_19_jordan_filtered_output.float32")
			);
		}
		/* Generate Ends */
	}

	@Override
	public int getInputSizeX() {
		// Width of the frame, matching the 256 used for every full-size operand in the
		// constructor.
		return 256;
	}

	@Override
	public int getInputSizeY() {
		// Height of the frame, matching the 144 used for every full-size operand.
		return 144;
	}

	@Override
	public int getMaskChannel() {
		// Agrees with the OUT_CHANNEL value given to the softmax.
		return 1;
	}
}
