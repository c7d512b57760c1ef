/*
 * Builds, in its constructor, a GPU convolutional network that takes a four-channel 144×256 camera
 * input and ends in a softmax written to a one-channel 144×256 operand. Layers are appended to
 * nn.operations in data-flow order: camera input; four rounds of two 3×3 convolutions, each round
 * followed by 2×2 max pooling, going down to 9×16; two convolutions at that size; four rounds of
 * 2× unpooling, each followed by two convolutions, back up to 144×256; then a final 8→4
 * convolution and the softmax. At three decoder levels an encoder output and a decoder output
 * share one buffer, so a later convolution reads their channel concatenation without a copy. Every
 * convolution's weights and bias sit in consecutive, non-overlapping ranges of one parameter
 * offset space. The three getters report sizes that match these shapes.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import gpu.compute.Operand;
import gpu.compute.Operation;
import convolution.ConvolutionFactory;
import compute.LayerDescriptor;
import factory.ConvLayerFactory;
import factory.OperandFinder;
import factory.OperationFactory;
import factory.OperationOptionsFactory;
import kernel.ComputeKernel;
import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import nn.layers.OperationRegistry;
import nn.layers.SoftMaxBuilder;
import nn.layers.UnPoolingScheduler;
import logging.DebugLog;
import gpu.ops.InputCameraOperation;
import gpu.ops.MaxPoolOperation;
import gpu.ops.UnPoolOperation;
import util.BufferConverter;

import java.util.List;

/**
 * Keeps this class and its members from being removed or renamed when the Android build shrinks
 * code.
 */
@Keep
public class NHW_C4_2019_02_11_hair_exp_0009_val_v2_256_144_acc_0_957_loss_0_110 extends ComputeKernel {
    /**
     * All of the work happens here and in a fixed order: the workspace first, then every view into
     * it, then the layers. A layer can only name a view that already exists, and each layer reads
     * a view that an earlier layer writes.
     */
    public NHW_C4_2019_02_11_hair_exp_0009_val_v2_256_144_acc_0_957_loss_0_110(String oglExtension) {
        super(oglExtension);
        LayerBuilder defaultBuilder = new LayerBuilder(nn);
        // Every view below ends inside this size; the last one, _operand30_, starts at 3649536 and
        // ends at 3649536 + 147456 = 3796992.
        defaultBuilder.setWorkspace(3944448);
        Operand _operand0_ = defaultBuilder.build();
        // All following operands are views at fixed offsets inside the shared workspace operand.
        LayerBuilder operandBuilder = ConvLayerFactory.create(nn, nn, 1, 4, 144, 256);
        // Sizes count elements as channels × height × width, matching the last four factory
        // arguments (1, channels, height, width): 4 × 144 × 256 = 147456. Apart from the shared
        // half-views, each view starts where another ends (for example 0 + 147456 = 147456 for the
        // next one), so the rest do not overlap.
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 0;
        operandBuilder.size = 147456;
        Operand _operand23_ = operandBuilder.build();
        // One channel at full size, 144 × 256 = 36864. The camera-input descriptor is created from
        // this operand, and the final softmax output is also configured to it.
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 1, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 147456;
        operandBuilder.size = 36864;
        Operand _operand24_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 184320;
        operandBuilder.size = 294912;
        Operand _operand1_ = operandBuilder.build();
        // First pooled level: the 2×2, stride-2 pooling halves 144×256 to 72×128, so 8 × 72 × 128
        // = 73728.
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1069056;
        operandBuilder.size = 73728;
        Operand _operand2_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1142784;
        operandBuilder.size = 147456;
        Operand _operand3_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1585152;
        operandBuilder.size = 36864;
        Operand _operand4_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1622016;
        operandBuilder.size = 73728;
        Operand _operand5_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1843200;
        operandBuilder.size = 18432;
        Operand _operand6_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1861632;
        operandBuilder.size = 36864;
        Operand _operand7_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1898496;
        operandBuilder.size = 36864;
        Operand _operand8_ = operandBuilder.build();
        // Bottom of the network: 18×32 pooled once more gives 9×16, and 64 × 9 × 16 = 9216.
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 9, 16);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1935360;
        operandBuilder.size = 9216;
        Operand _operand9_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 96, 9, 16);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1944576;
        operandBuilder.size = 13824;
        Operand _operand14_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 96, 9, 16);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1958400;
        operandBuilder.size = 13824;
        Operand _operand10_ = operandBuilder.build();
        // Unpooling output: 9×16 doubled to 18×32 at 96 channels, so 96 × 18 × 32 = 55296.
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 96, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1972224;
        operandBuilder.size = 55296;
        Operand _operand11_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2027520;
        operandBuilder.size = 36864;
        Operand _operand12_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 18, 32);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2064384;
        operandBuilder.size = 36864;
        Operand _operand13_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2101248;
        operandBuilder.size = 147456;
        Operand _operand15_ = operandBuilder.build();
        // A 64-channel buffer at 36×64. _operand16_ (encoder side) and _operand17_ (decoder side)
        // are its two 32-channel halves, so _cb13_ can read both as one input.
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 64, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1695744;
        operandBuilder.size = 147456;
        Operand _operand43_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1695744;
        operandBuilder.size = 73728;
        operandBuilder.sharedOperand = _operand43_;
        // sharedOffset counts channels inside the shared operand. This half starts at channel 0
        // and at the same workspace offset as _operand43_ (1695744).
        operandBuilder.sharedOffset = 0;
        Operand _operand16_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1769472;
        operandBuilder.size = 73728;
        operandBuilder.sharedOperand = _operand43_;
        // The second half starts at channel 32, and its workspace offset is 1695744 + 73728 =
        // 1769472, exactly where the first half's 32 × 36 × 64 elements end.
        operandBuilder.sharedOffset = 32;
        Operand _operand17_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 36, 64);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2248704;
        operandBuilder.size = 73728;
        Operand _operand18_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2322432;
        operandBuilder.size = 294912;
        // Receives the third unpooling, 36×64 doubled to 72×128 with 32 channels kept.
        Operand _operand44_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 32, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1290240;
        operandBuilder.size = 294912;
        // Plays the same role as _operand43_ at 72×128: 16 encoder channels (_operand20_) followed
        // by 16 decoder channels (_operand21_), 32 × 72 × 128 = 294912 in all.
        Operand _operand19_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1290240;
        operandBuilder.size = 147456;
        operandBuilder.sharedOperand = _operand19_;
        operandBuilder.sharedOffset = 0;
        Operand _operand20_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 1437696;
        operandBuilder.size = 147456;
        operandBuilder.sharedOperand = _operand19_;
        // 1290240 + 147456 = 1437696, and channel 16 is where the first 16-channel half ends.
        operandBuilder.sharedOffset = 16;
        Operand _operand21_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 72, 128);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2617344;
        operandBuilder.size = 147456;
        Operand _operand22_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 2764800;
        operandBuilder.size = 589824;
        Operand _operand25_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 16, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 479232;
        operandBuilder.size = 589824;
        // Full-resolution shared buffer: 8 encoder channels from _cb1_ followed by 8 decoder
        // channels from _cb16_, read together by _cb17_.
        Operand _operand26_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 479232;
        operandBuilder.size = 294912;
        operandBuilder.sharedOperand = _operand26_;
        operandBuilder.sharedOffset = 0;
        Operand _operand27_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 774144;
        operandBuilder.size = 294912;
        operandBuilder.sharedOperand = _operand26_;
        // 479232 + 294912 = 774144, so the second half follows the first with no gap.
        operandBuilder.sharedOffset = 8;
        Operand _operand28_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 8, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 3354624;
        operandBuilder.size = 294912;
        Operand _operand29_ = operandBuilder.build();
        operandBuilder = ConvLayerFactory.create(nn, nn, 1, 4, 144, 256);
        operandBuilder.input = _operand0_;
        operandBuilder.offset = 3649536;
        operandBuilder.size = 147456;
        // Four channels at full size. This is the softmax input.
        Operand _operand30_ = operandBuilder.build();
        // Only this lookup is checked for an empty result. Without an operand to write to, the
        // camera input would have no output, so construction stops with an exception.
        List<Operand> _operands0_ = OperandFinder.find(nn, _operand23_);
        if (_operands0_.isEmpty()) {
            throw new RuntimeException("Cannot find Output Operand");
        }
        // The descriptor starts from _operand24_ and then receives the operands found for
        // _operand23_ as its outputs. The camera operation is built from this descriptor.
        LayerDescriptor.Builder _descriptor0_ = OperationOptionsFactory.create(_operand24_);
        _descriptor0_.outputs.addAll(_operands0_);
        LayerDescriptor _descriptor1_ = new LayerDescriptor(_descriptor0_);
        DebugLog.debug("createCameraInput Start");
        InputCameraOperation _cameraInput0_ = new InputCameraOperation(nn.context, nn.config, _descriptor1_);
        DebugLog.debug("createCameraInput End");
        // The camera operation is wrapped in an Operation with code 1. Pooling registrations use
        // code 2.
        nn.operations.add(new Operation(1, _cameraInput0_, "operation_INPUT.float32"));
        // 4 → 8 channels with a 3×3 kernel: 4 × 8 × 9 = 288 weights and 8 biases. With stride 1
        // and padding 1 on every side, the 144×256 size is kept.
        ConvolutionBuilder _cb0_ = nn.newConvolution();
        _cb0_.input = _operand23_;
        _cb0_.outputs.add(_operand1_);
        _cb0_.kernelWidth = 3;
        _cb0_.kernelHeight = 3;
        _cb0_.setPadding(1, 1, 1, 1);
        _cb0_.strideX = 1;
        _cb0_.strideY = 1;
        _cb0_.groups = 1;
        _cb0_.weightsOffset = 0;
        _cb0_.weightsSize = 288;
        // Parameters are packed back to back: each bias starts where its weights end, and the next
        // weights start where the bias ends (288 + 8 = 296 for _cb1_). Changing one layer's
        // channel count means shifting every later offset.
        _cb0_.biasOffset = 288;
        _cb0_.biasSize = 8;
        _cb0_.name = "operation_Conv_in_0_0_M_M.float32";
        _cb0_.build();
        ConvolutionBuilder _cb1_ = nn.newConvolution();
        _cb1_.input = _operand1_;
        // Writes into the first half of _operand26_. That half is kept for _cb17_ and is also the
        // input to the first pooling.
        _cb1_.outputs.add(_operand27_);
        _cb1_.kernelWidth = 3;
        _cb1_.kernelHeight = 3;
        _cb1_.setPadding(1, 1, 1, 1);
        _cb1_.strideX = 1;
        _cb1_.strideY = 1;
        _cb1_.groups = 1;
        _cb1_.weightsOffset = 296;
        _cb1_.weightsSize = 576;
        _cb1_.biasOffset = 872;
        _cb1_.biasSize = 8;
        _cb1_.name = "operation_Conv_in_0_1_M_M.float32";
        _cb1_.build();
        List<Operand> _operands1_ = OperandFinder.find(nn, _operand2_);
        LayerDescriptor.Builder _descriptor2_ = OperationOptionsFactory.create(_operand27_);
        _descriptor2_.outputs.addAll(_operands1_);
        _descriptor2_.mode = 0;
        // Mode 0 with a 2×2 window, stride 2 and no padding maps 144×256 to 72×128. The pool reads
        // only the 8-channel _operand27_, not the whole _operand26_.
        _descriptor2_.setSize(2, 2);
        _descriptor2_.strides = new int[]{2, 2};
        _descriptor2_.padding = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor _descriptor3_ = OperationFactory.create(_descriptor2_, nn, "createMaxPooling Start");
        MaxPoolOperation _maxPool0_ = new MaxPoolOperation(nn.context, nn.config, _descriptor3_);
        DebugLog.debug("createMaxPooling End");
        OperationRegistry.add(2, _maxPool0_, "operation_MaxP_0_0.float32", nn.operations);
        ConvolutionBuilder _cb2_ = nn.newConvolution();
        _cb2_.input = _operand2_;
        _cb2_.outputs.add(_operand3_);
        _cb2_.kernelWidth = 3;
        _cb2_.kernelHeight = 3;
        _cb2_.setPadding(1, 1, 1, 1);
        _cb2_.strideX = 1;
        _cb2_.strideY = 1;
        _cb2_.groups = 1;
        _cb2_.weightsOffset = 880;
        _cb2_.weightsSize = 1152;
        _cb2_.biasOffset = 2032;
        _cb2_.biasSize = 16;
        _cb2_.name = "operation_Conv_in_0_2_M_M.float32";
        _cb2_.build();
        ConvolutionBuilder _cb3_ = nn.newConvolution();
        _cb3_.input = _operand3_;
        // Writes the encoder half of _operand19_, 8 × 16 × 9 = 2304 weights at 2048 (2032 + 16).
        _cb3_.outputs.add(_operand20_);
        _cb3_.kernelWidth = 3;
        _cb3_.kernelHeight = 3;
        _cb3_.setPadding(1, 1, 1, 1);
        _cb3_.strideX = 1;
        _cb3_.strideY = 1;
        _cb3_.groups = 1;
        _cb3_.weightsOffset = 2048;
        _cb3_.weightsSize = 2304;
        _cb3_.biasOffset = 4352;
        _cb3_.biasSize = 16;
        _cb3_.name = "operation_Conv_in_0_3_M_M.float32";
        _cb3_.build();
        List<Operand> _operands2_ = OperandFinder.find(nn, _operand4_);
        LayerDescriptor.Builder _descriptor4_ = OperationOptionsFactory.create(_operand20_);
        _descriptor4_.outputs.addAll(_operands2_);
        _descriptor4_.mode = 0;
        // Halves 72×128 to 36×64, reading only the encoder half _operand20_.
        _descriptor4_.setSize(2, 2);
        _descriptor4_.strides = new int[]{2, 2};
        _descriptor4_.padding = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor _descriptor5_ = OperationFactory.create(_descriptor4_, nn, "createMaxPooling Start");
        MaxPoolOperation _maxPool1_ = new MaxPoolOperation(nn.context, nn.config, _descriptor5_);
        DebugLog.debug("createMaxPooling End");
        OperationRegistry.add(2, _maxPool1_, "operation_MaxP_0_1.float32", nn.operations);
        ConvolutionBuilder _cb4_ = nn.newConvolution();
        _cb4_.input = _operand4_;
        _cb4_.outputs.add(_operand5_);
        _cb4_.kernelWidth = 3;
        _cb4_.kernelHeight = 3;
        _cb4_.setPadding(1, 1, 1, 1);
        _cb4_.strideX = 1;
        _cb4_.strideY = 1;
        _cb4_.groups = 1;
        _cb4_.weightsOffset = 4368;
        _cb4_.weightsSize = 4608;
        _cb4_.biasOffset = 8976;
        _cb4_.biasSize = 32;
        _cb4_.name = "operation_Conv_in_0_4_M_M.float32";
        _cb4_.build();
        ConvolutionBuilder _cb5_ = nn.newConvolution();
        _cb5_.input = _operand5_;
        // Writes the encoder half of _operand43_. It must stay untouched until _cb13_ reads it.
        _cb5_.outputs.add(_operand16_);
        _cb5_.kernelWidth = 3;
        _cb5_.kernelHeight = 3;
        _cb5_.setPadding(1, 1, 1, 1);
        _cb5_.strideX = 1;
        _cb5_.strideY = 1;
        _cb5_.groups = 1;
        _cb5_.weightsOffset = 9008;
        _cb5_.weightsSize = 9216;
        _cb5_.biasOffset = 18224;
        _cb5_.biasSize = 32;
        _cb5_.name = "operation_Conv_in_0_5_M_M.float32";
        _cb5_.build();
        List<Operand> _operands3_ = OperandFinder.find(nn, _operand6_);
        LayerDescriptor.Builder _descriptor6_ = OperationOptionsFactory.create(_operand16_);
        _descriptor6_.outputs.addAll(_operands3_);
        _descriptor6_.mode = 0;
        // Halves 36×64 to 18×32 from _operand16_ alone.
        _descriptor6_.setSize(2, 2);
        _descriptor6_.strides = new int[]{2, 2};
        _descriptor6_.padding = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor _descriptor7_ = OperationFactory.create(_descriptor6_, nn, "createMaxPooling Start");
        MaxPoolOperation _maxPool2_ = new MaxPoolOperation(nn.context, nn.config, _descriptor7_);
        DebugLog.debug("createMaxPooling End");
        OperationRegistry.add(2, _maxPool2_, "operation_MaxP_0_2.float32", nn.operations);
        ConvolutionBuilder _cb6_ = nn.newConvolution();
        _cb6_.input = _operand6_;
        // 32 → 64 channels, 32 × 64 × 9 = 18432 weights. Neither of the 18×32 outputs is a shared
        // view, so no encoder channels are joined back in at this level.
        _cb6_.outputs.add(_operand7_);
        _cb6_.kernelWidth = 3;
        _cb6_.kernelHeight = 3;
        _cb6_.setPadding(1, 1, 1, 1);
        _cb6_.strideX = 1;
        _cb6_.strideY = 1;
        _cb6_.groups = 1;
        _cb6_.weightsOffset = 18256;
        _cb6_.weightsSize = 18432;
        _cb6_.biasOffset = 36688;
        _cb6_.biasSize = 64;
        _cb6_.name = "operation_Conv_in_0_6_M_M.float32";
        _cb6_.build();
        ConvolutionBuilder _cb7_ = nn.newConvolution();
        _cb7_.input = _operand7_;
        _cb7_.outputs.add(_operand8_);
        _cb7_.kernelWidth = 3;
        _cb7_.kernelHeight = 3;
        _cb7_.setPadding(1, 1, 1, 1);
        _cb7_.strideX = 1;
        _cb7_.strideY = 1;
        _cb7_.groups = 1;
        _cb7_.weightsOffset = 36752;
        _cb7_.weightsSize = 36864;
        _cb7_.biasOffset = 73616;
        _cb7_.biasSize = 64;
        _cb7_.name = "operation_Conv_in_0_7_M_M.float32";
        _cb7_.build();
        List<Operand> _operands4_ = OperandFinder.find(nn, _operand9_);
        LayerDescriptor.Builder _descriptor8_ = OperationOptionsFactory.create(_operand8_);
        _descriptor8_.outputs.addAll(_operands4_);
        _descriptor8_.mode = 0;
        // The last pooling, 18×32 to 9×16, reads _operand8_.
        _descriptor8_.setSize(2, 2);
        _descriptor8_.strides = new int[]{2, 2};
        _descriptor8_.padding = BufferConverter.of(0, 0, 0, 0);
        LayerDescriptor _descriptor9_ = OperationFactory.create(_descriptor8_, nn, "createMaxPooling Start");
        MaxPoolOperation _maxPool3_ = new MaxPoolOperation(nn.context, nn.config, _descriptor9_);
        DebugLog.debug("createMaxPooling End");
        OperationRegistry.add(2, _maxPool3_, "operation_MaxP_0_3.float32", nn.operations);
        ConvolutionBuilder _cb8_ = nn.newConvolution();
        _cb8_.input = _operand9_;
        // 64 → 96 channels: 64 × 96 × 9 = 55296 weights, starting at 73616 + 64 = 73680.
        _cb8_.outputs.add(_operand14_);
        _cb8_.kernelWidth = 3;
        _cb8_.kernelHeight = 3;
        _cb8_.setPadding(1, 1, 1, 1);
        _cb8_.strideX = 1;
        _cb8_.strideY = 1;
        _cb8_.groups = 1;
        _cb8_.weightsOffset = 73680;
        _cb8_.weightsSize = 55296;
        _cb8_.biasOffset = 128976;
        _cb8_.biasSize = 96;
        _cb8_.name = "operation_Conv_inter_0_0_M_M.float32";
        _cb8_.build();
        ConvolutionBuilder _cb9_ = nn.newConvolution();
        _cb9_.input = _operand14_;
        // 96 → 96 channels: 96 × 96 × 9 = 82944, the largest weight block.
        _cb9_.outputs.add(_operand10_);
        _cb9_.kernelWidth = 3;
        _cb9_.kernelHeight = 3;
        _cb9_.setPadding(1, 1, 1, 1);
        _cb9_.strideX = 1;
        _cb9_.strideY = 1;
        _cb9_.groups = 1;
        _cb9_.weightsOffset = 129072;
        _cb9_.weightsSize = 82944;
        _cb9_.biasOffset = 212016;
        _cb9_.biasSize = 96;
        _cb9_.name = "operation_Conv_inter_0_1_M_M.float32";
        _cb9_.build();
        List<Operand> _operands5_ = OperandFinder.find(nn, _operand11_);
        LayerDescriptor.Builder _descriptor10_ = OperationOptionsFactory.create(_operand10_);
        _descriptor10_.outputs.addAll(_operands5_);
        // Only the 2×2 size is set: no mode, strides or padding as in pooling. The result doubles
        // 9×16 to 18×32 and keeps 96 channels. It is registered through UnPoolingScheduler, not
        // OperationRegistry.
        _descriptor10_.setSize(2, 2);
        LayerDescriptor _descriptor11_ = OperationFactory.create(_descriptor10_, nn, "create UnPooling START");
        UnPoolOperation _unPool0_ = new UnPoolOperation(nn.context, nn.config, _descriptor11_);
        DebugLog.debug("create UnPooling END");
        UnPoolingScheduler.add(2, _unPool0_, "operation_UpS_0_0.float32", nn.operations);
        ConvolutionBuilder _cb10_ = nn.newConvolution();
        _cb10_.input = _operand11_;
        // 96 → 64 channels at 18×32, 96 × 64 × 9 = 55296 weights.
        _cb10_.outputs.add(_operand12_);
        _cb10_.kernelWidth = 3;
        _cb10_.kernelHeight = 3;
        _cb10_.setPadding(1, 1, 1, 1);
        _cb10_.strideX = 1;
        _cb10_.strideY = 1;
        _cb10_.groups = 1;
        _cb10_.weightsOffset = 212112;
        _cb10_.weightsSize = 55296;
        _cb10_.biasOffset = 267408;
        _cb10_.biasSize = 64;
        _cb10_.name = "operation_Conv_out_0_0_M_M.float32";
        _cb10_.build();
        ConvolutionBuilder _cb11_ = nn.newConvolution();
        _cb11_.input = _operand12_;
        _cb11_.outputs.add(_operand13_);
        _cb11_.kernelWidth = 3;
        _cb11_.kernelHeight = 3;
        _cb11_.setPadding(1, 1, 1, 1);
        _cb11_.strideX = 1;
        _cb11_.strideY = 1;
        _cb11_.groups = 1;
        _cb11_.weightsOffset = 267472;
        _cb11_.weightsSize = 36864;
        _cb11_.biasOffset = 304336;
        _cb11_.biasSize = 64;
        _cb11_.name = "operation_Conv_out_0_1_M_M.float32";
        _cb11_.build();
        List<Operand> _operands6_ = OperandFinder.find(nn, _operand15_);
        LayerDescriptor.Builder _descriptor12_ = OperationOptionsFactory.create(_operand13_);
        _descriptor12_.outputs.addAll(_operands6_);
        // Doubles 18×32 to 36×64, keeping 64 channels, into _operand15_.
        _descriptor12_.setSize(2, 2);
        LayerDescriptor _descriptor13_ = OperationFactory.create(_descriptor12_, nn, "create UnPooling START");
        UnPoolOperation _unPool1_ = new UnPoolOperation(nn.context, nn.config, _descriptor13_);
        DebugLog.debug("create UnPooling END");
        UnPoolingScheduler.add(2, _unPool1_, "operation_UpS_0_1.float32", nn.operations);
        ConvolutionBuilder _cb12_ = nn.newConvolution();
        _cb12_.input = _operand15_;
        // 64 → 32 channels written into the decoder half of _operand43_. The 64-channel buffer is
        // complete only after both this layer and _cb5_ have run.
        _cb12_.outputs.add(_operand17_);
        _cb12_.kernelWidth = 3;
        _cb12_.kernelHeight = 3;
        _cb12_.setPadding(1, 1, 1, 1);
        _cb12_.strideX = 1;
        _cb12_.strideY = 1;
        _cb12_.groups = 1;
        _cb12_.weightsOffset = 304400;
        _cb12_.weightsSize = 18432;
        _cb12_.biasOffset = 322832;
        _cb12_.biasSize = 32;
        _cb12_.name = "operation_Conv_out_0_2_M_M.float32";
        _cb12_.build();
        ConvolutionBuilder _cb13_ = nn.newConvolution();
        // Reads all 64 channels of _operand43_ (32 encoder + 32 decoder) and reduces them to 32:
        // 64 × 32 × 9 = 18432 weights.
        _cb13_.input = _operand43_;
        _cb13_.outputs.add(_operand18_);
        _cb13_.kernelWidth = 3;
        _cb13_.kernelHeight = 3;
        _cb13_.setPadding(1, 1, 1, 1);
        _cb13_.strideX = 1;
        _cb13_.strideY = 1;
        _cb13_.groups = 1;
        _cb13_.weightsOffset = 322864;
        _cb13_.weightsSize = 18432;
        _cb13_.biasOffset = 341296;
        _cb13_.biasSize = 32;
        _cb13_.name = "operation_Conv_out_0_3_M_M.float32";
        _cb13_.build();
        List<Operand> _operands7_ = OperandFinder.find(nn, _operand44_);
        LayerDescriptor.Builder _descriptor14_ = OperationOptionsFactory.create(_operand18_);
        _descriptor14_.outputs.addAll(_operands7_);
        // Doubles 36×64 to 72×128 with 32 channels, into _operand44_.
        _descriptor14_.setSize(2, 2);
        LayerDescriptor _descriptor15_ = OperationFactory.create(_descriptor14_, nn, "create UnPooling START");
        UnPoolOperation _unPool2_ = new UnPoolOperation(nn.context, nn.config, _descriptor15_);
        DebugLog.debug("create UnPooling END");
        UnPoolingScheduler.add(2, _unPool2_, "operation_UpS_0_2.float32", nn.operations);
        ConvolutionBuilder _cb14_ = nn.newConvolution();
        _cb14_.input = _operand44_;
        // 32 → 16 channels into the decoder half of _operand19_, 32 × 16 × 9 = 4608 weights.
        _cb14_.outputs.add(_operand21_);
        _cb14_.kernelWidth = 3;
        _cb14_.kernelHeight = 3;
        _cb14_.setPadding(1, 1, 1, 1);
        _cb14_.strideX = 1;
        _cb14_.strideY = 1;
        _cb14_.groups = 1;
        _cb14_.weightsOffset = 341328;
        _cb14_.weightsSize = 4608;
        _cb14_.biasOffset = 345936;
        _cb14_.biasSize = 16;
        _cb14_.name = "operation_Conv_out_0_4_M_M.float32";
        _cb14_.build();
        ConvolutionBuilder _cb15_ = nn.newConvolution();
        // Reads the full 32-channel _operand19_ (encoder half from _cb3_, decoder half from
        // _cb14_) and produces 16 channels.
        _cb15_.input = _operand19_;
        _cb15_.outputs.add(_operand22_);
        _cb15_.kernelWidth = 3;
        _cb15_.kernelHeight = 3;
        _cb15_.setPadding(1, 1, 1, 1);
        _cb15_.strideX = 1;
        _cb15_.strideY = 1;
        _cb15_.groups = 1;
        _cb15_.weightsOffset = 345952;
        _cb15_.weightsSize = 4608;
        _cb15_.biasOffset = 350560;
        _cb15_.biasSize = 16;
        _cb15_.name = "operation_Conv_out_0_5_M_M.float32";
        _cb15_.build();
        List<Operand> _operands8_ = OperandFinder.find(nn, _operand25_);
        LayerDescriptor.Builder _descriptor16_ = OperationOptionsFactory.create(_operand22_);
        _descriptor16_.outputs.addAll(_operands8_);
        // Last unpooling: 72×128 to 144×256, 16 channels into _operand25_.
        _descriptor16_.setSize(2, 2);
        LayerDescriptor _descriptor17_ = OperationFactory.create(_descriptor16_, nn, "create UnPooling START");
        UnPoolOperation _unPool3_ = new UnPoolOperation(nn.context, nn.config, _descriptor17_);
        DebugLog.debug("create UnPooling END");
        UnPoolingScheduler.add(2, _unPool3_, "operation_UpS_0_3.float32", nn.operations);
        ConvolutionBuilder _cb16_ = nn.newConvolution();
        _cb16_.input = _operand25_;
        // 16 → 8 channels into the decoder half of _operand26_.
        _cb16_.outputs.add(_operand28_);
        _cb16_.kernelWidth = 3;
        _cb16_.kernelHeight = 3;
        _cb16_.setPadding(1, 1, 1, 1);
        _cb16_.strideX = 1;
        _cb16_.strideY = 1;
        _cb16_.groups = 1;
        // Offset and size pairs, in the same layout as the field form: the bias at 351728 = 350576
        // + 1152.
        _cb16_.setWeights(350576, 1152);
        _cb16_.setBias(351728, 8);
        _cb16_.name = "operation_Conv_out_0_6_M_M.float32";
        _cb16_.build();
        // Input, output and a 3×3 kernel are passed to the factory. It reads all 16 channels of
        // _operand26_ (8 from _cb1_, 8 from _cb16_) and writes 8 to _operand29_.
        ConvolutionBuilder _cb17_ = ConvolutionFactory.create(nn, _operand26_, _operand29_, 3, 3);
        _cb17_.setPadding(1, 1, 1, 1);
        _cb17_.setStride(1, 1);
        _cb17_.setGroupCount(1);
        _cb17_.setWeights(351736, 1152);
        _cb17_.setBias(352888, 8);
        _cb17_.setName("operation_Conv_out_0_7_M_M.float32");
        _cb17_.build();
        // 8 → 4 channels: 8 × 4 × 9 = 288 weights. The bias ends at 353184 + 4 = 353188, the end
        // of the parameter range used by all nineteen convolutions.
        ConvolutionBuilder _cb18_ = ConvolutionFactory.create(nn, _operand29_, _operand30_, 3, 3);
        _cb18_.setPadding(1, 1, 1, 1);
        _cb18_.setStride(1, 1);
        _cb18_.setWeights(352896, 288);
        _cb18_.setBias(353184, 4);
        _cb18_.setName("operation_pre_output.float32");
        _cb18_.build();
        // Softmax over the four channels of _operand30_. The output is configured to the
        // one-channel _operand24_ with argument 0.
        SoftMaxBuilder _sb0_ = nn.newSoftMax();
        _sb0_.setInput(_operand30_);
        _sb0_.configureOutput(_operand24_, 0);
        _sb0_.setName("operation_OUTPUT.float32");
        _sb0_.build();
    }

    public int getMaskChannel() {
        return 1;
    }

    /**
     * Matches the 256 width of every full-resolution view.
     */
    public int getInputSizeX() {
        return 256;
    }

    /**
     * Matches the 144 height of every full-resolution view.
     */
    public int getInputSizeY() {
        return 144;
    }
}
