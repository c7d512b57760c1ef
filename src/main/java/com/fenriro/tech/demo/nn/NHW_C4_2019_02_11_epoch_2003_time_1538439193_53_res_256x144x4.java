/*
 * Builds, in its constructor, a fixed encoder–decoder convolution network for a 256x144
 * four-channel input and a one-channel mask. Every tensor is first cut as a slice of one shared
 * buffer, and only then are layers wired between those slices. The encoder has four levels of
 * three 3x3 convolutions, each level followed by 2x2 max pooling; three bottleneck convolutions
 * follow, then four decoder levels of 2x upsampling plus three convolutions, ending in an
 * activation. Skip connections need no copy: the last encoder convolution of a level and the
 * matching upsampling write into adjacent slices of one concatenation tensor, which the next
 * decoder convolution reads whole.
 */
package com.fenriro.tech.demo.nn;

import androidx.annotation.Keep;

import gpu.compute.Operand;

import convolution.ConvolutionFactory;

import factory.ConvLayerFactory;
import factory.PortalService;

import app.kernel.ComputeKernel;

import layers.ActivationBuilder;
import nn.layers.CameraInputBuilder;
import nn.layers.ConvolutionBuilder;
import nn.layers.LayerBuilder;
import nn.layers.MaxPoolingBuilder;
import nn.layers.NetworkContext;
import layers.UpSamplingBuilder;

import java.util.Objects;

@Keep
public class NHW_C4_2019_02_11_epoch_2003_time_1538439193_53_res_256x144x4 extends ComputeKernel {
    /**
     * Returns 1, matching the single channel of the mask slice built in the constructor.
     */
    public int getMaskChannel() {
        return 1;
    }

    /**
     * 256 is the width, the last shape dimension of the input slice; it must agree with the shapes
     * passed below.
     */
    public int getInputSizeX() {
        return 256;
    }

    /**
     * 144 is the height, the third shape dimension of the input slice, and must agree with it in
     * the same way.
     */
    public int getInputSizeY() {
        return 144;
    }

    /**
     * The whole network is assembled during construction: tensors first, then layers in the order
     * data flows through them.
     */
    public NHW_C4_2019_02_11_epoch_2003_time_1538439193_53_res_256x144x4(String kernelName) {
        super(kernelName);
        // One shared buffer holds every tensor of the network; each tensor below is a slice of it.
        NetworkContext network = this.nn;
        // Every builder below uses this.nn, so a missing context fails here with a
        // NullPointerException before anything is built.
        Objects.requireNonNull(network);
        LayerBuilder bufferBuilder = new LayerBuilder(network);
        // Sized to hold every slice below; laid out in memory, the slices run back to back from 0,
        // and the last one, dec1c, ends at 3543552 + 147456 = 3691008.
        bufferBuilder.setBufferSize(3838464);
        Operand buffer = bufferBuilder.build();

        // Shapes are passed as batch, channels, height, width, and storageSize is their product:
        // 1*4*144*256 = 147456. Each slice starts where the one before it in memory ends, so
        // resizing one tensor means shifting every offset after it.
        LayerBuilder inputBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 4, 144, 256);
        inputBuilder.storage = buffer;
        inputBuilder.storageOffset = 0;
        inputBuilder.storageSize = 147456;
        Operand input = inputBuilder.build();
        // One-channel slice placed right after input, at 0 + 147456, sized 1*144*256 = 36864; it
        // is both an extra input of the camera layer and the target of the final activation.
        LayerBuilder maskBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 1, 144, 256);
        maskBuilder.storage = buffer;
        maskBuilder.storageOffset = 147456;
        maskBuilder.storageSize = 36864;
        Operand mask = maskBuilder.build();
        // Starts at 147456 + 36864 = 184320; enc1b follows at 184320 + 147456 = 331776.
        LayerBuilder enc1aBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 4, 144, 256);
        enc1aBuilder.storage = buffer;
        enc1aBuilder.storageOffset = 184320;
        enc1aBuilder.storageSize = 147456;
        Operand enc1a = enc1aBuilder.build();
        LayerBuilder enc1bBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 4, 144, 256);
        enc1bBuilder.storage = buffer;
        enc1bBuilder.storageOffset = 331776;
        enc1bBuilder.storageSize = 147456;
        Operand enc1b = enc1bBuilder.build();
        // Offset 1216512 skips the concat1 region that lies between enc1b's end (479232) and here,
        // 737280 = 20*144*256 units; memory order follows the concatenation layout, not
        // declaration order. 4*72*128 = 36864.
        LayerBuilder pool1Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 4, 72, 128);
        pool1Builder.storage = buffer;
        pool1Builder.storageOffset = 1216512;
        pool1Builder.storageSize = 36864;
        Operand pool1 = pool1Builder.build();
        // Channels double at each encoder level while height and width halve: 8*72*128 = 73728.
        LayerBuilder enc2aBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 8, 72, 128);
        enc2aBuilder.storage = buffer;
        enc2aBuilder.storageOffset = 1253376;
        enc2aBuilder.storageSize = 73728;
        Operand enc2a = enc2aBuilder.build();
        LayerBuilder enc2bBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 8, 72, 128);
        enc2bBuilder.storage = buffer;
        enc2bBuilder.storageOffset = 1327104;
        enc2bBuilder.storageSize = 73728;
        Operand enc2b = enc2bBuilder.build();
        // After enc2b ends at 1400832, the concat2 region (368640 units) comes first, so pool2
        // starts at 1769472; 8*36*64 = 18432.
        LayerBuilder pool2Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 8, 36, 64);
        pool2Builder.storage = buffer;
        pool2Builder.storageOffset = 1769472;
        pool2Builder.storageSize = 18432;
        Operand pool2 = pool2Builder.build();
        // 16*36*64 = 36864 per slice; enc3b ends at 1861632, where concat3 begins.
        LayerBuilder enc3aBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 16, 36, 64);
        enc3aBuilder.storage = buffer;
        enc3aBuilder.storageOffset = 1787904;
        enc3aBuilder.storageSize = 36864;
        Operand enc3a = enc3aBuilder.build();
        LayerBuilder enc3bBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 16, 36, 64);
        enc3bBuilder.storage = buffer;
        enc3bBuilder.storageOffset = 1824768;
        enc3bBuilder.storageSize = 36864;
        Operand enc3b = enc3bBuilder.build();
        // Placed after concat3's 184320 units: 1861632 + 184320 = 2045952; 16*18*32 = 9216.
        LayerBuilder pool3Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 16, 18, 32);
        pool3Builder.storage = buffer;
        pool3Builder.storageOffset = 2045952;
        pool3Builder.storageSize = 9216;
        Operand pool3 = pool3Builder.build();
        // 32*18*32 = 18432 per slice; enc4b ends at 2092032, the start of concat4.
        LayerBuilder enc4aBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 32, 18, 32);
        enc4aBuilder.storage = buffer;
        enc4aBuilder.storageOffset = 2055168;
        enc4aBuilder.storageSize = 18432;
        Operand enc4a = enc4aBuilder.build();
        LayerBuilder enc4bBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 32, 18, 32);
        enc4bBuilder.storage = buffer;
        enc4bBuilder.storageOffset = 2073600;
        enc4bBuilder.storageSize = 18432;
        Operand enc4b = enc4bBuilder.build();
        // 9x16 is the smallest spatial size, reached after four halvings of 144x256; 32*9*16 =
        // 4608, placed after concat4 ends at 2147328.
        LayerBuilder pool4Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 32, 9, 16);
        pool4Builder.storage = buffer;
        pool4Builder.storageOffset = 2147328;
        pool4Builder.storageSize = 4608;
        Operand pool4 = pool4Builder.build();
        // Three 64-channel slices at 9x16, 9216 units each, packed back to back from 2151936.
        LayerBuilder bottleneckABuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 64, 9, 16);
        bottleneckABuilder.storage = buffer;
        bottleneckABuilder.storageOffset = 2151936;
        bottleneckABuilder.storageSize = 9216;
        Operand bottleneckA = bottleneckABuilder.build();
        LayerBuilder bottleneckBBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 64, 9, 16);
        bottleneckBBuilder.storage = buffer;
        bottleneckBBuilder.storageOffset = 2161152;
        bottleneckBBuilder.storageSize = 9216;
        Operand bottleneckB = bottleneckBBuilder.build();
        LayerBuilder bottleneckCBuilder = ConvLayerFactory.create(this.nn, this.nn, 1, 64, 9, 16);
        bottleneckCBuilder.storage = buffer;
        bottleneckCBuilder.storageOffset = 2170368;
        bottleneckCBuilder.storageSize = 9216;
        Operand bottleneckC = bottleneckCBuilder.build();
        // 96 channels = 64 upsampled plus 32 from the encoder skip, so 96*18*32 = 55296, filling
        // the gap between enc4b and pool4.
        LayerBuilder concat4Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 96, 18, 32);
        concat4Builder.storage = buffer;
        concat4Builder.storageOffset = 2092032;
        concat4Builder.storageSize = 55296;
        Operand concat4 = concat4Builder.build();
        // Each concatenation tensor is split into views: the upsampled part first, the encoder skip after it.
        LayerBuilder up4Builder = ConvLayerFactory.create(this.nn, this.nn, 1, 64, 18, 32);
        up4Builder.storage = buffer;
        up4Builder.storageOffset = 2092032;
        up4Builder.storageSize = 36864;
        // up4 starts at concat4's own offset with 64*18*32 = 36864 units; the second argument to
        // addSkip matches the channel where the view begins inside the concatenation, 0 here and
        // 64 for skip4.
        up4Builder.addSkip(concat4, 0);
        Operand up4 = up4Builder.build();
        // From here slices are described with setShape and setWeights(buffer, offset, size),
        // carrying the same offset and size values the storage fields did above. skip4 starts at
        // 2092032 + 36864 = 2128896 with 18432 units, so the two views fill concat4's 55296
        // exactly.
        LayerBuilder skip4Builder = this.nn.newTransformBuilder();
        skip4Builder.setShape(1, 32, 18, 32);
        skip4Builder.setWeights(buffer, 2128896, 18432);
        skip4Builder.addSkip(concat4, 64);
        Operand skip4 = skip4Builder.build();
        // Decoder slices sit after the bottleneck, from 2170368 + 9216 = 2179584, each 64*18*32 =
        // 36864.
        LayerBuilder dec4aBuilder = this.nn.newTransformBuilder();
        dec4aBuilder.setShape(1, 64, 18, 32);
        dec4aBuilder.setWeights(buffer, 2179584, 36864);
        Operand dec4a = dec4aBuilder.build();
        LayerBuilder dec4bBuilder = this.nn.newTransformBuilder();
        dec4bBuilder.setShape(1, 64, 18, 32);
        dec4bBuilder.setWeights(buffer, 2216448, 36864);
        Operand dec4b = dec4bBuilder.build();
        LayerBuilder dec4cBuilder = this.nn.newTransformBuilder();
        dec4cBuilder.setShape(1, 64, 18, 32);
        dec4cBuilder.setWeights(buffer, 2253312, 36864);
        Operand dec4c = dec4cBuilder.build();
        // 80 channels = 64 upsampled plus 16 skip at 36x64, 184320 units, lying between enc3b's
        // end and pool3.
        LayerBuilder concat3Builder = this.nn.newTransformBuilder();
        concat3Builder.setShape(1, 80, 36, 64);
        concat3Builder.setWeights(buffer, 1861632, 184320);
        Operand concat3 = concat3Builder.build();
        LayerBuilder up3Builder = this.nn.newTransformBuilder();
        up3Builder.setShape(1, 64, 36, 64);
        up3Builder.setWeights(buffer, 1861632, 147456);
        up3Builder.addSkip(concat3, 0);
        Operand up3 = up3Builder.build();
        // Starts at 1861632 + 64*36*64 = 2009088, with channel offset 64 because up3 holds the
        // first 64 channels.
        LayerBuilder skip3Builder = this.nn.newTransformBuilder();
        skip3Builder.setShape(1, 16, 36, 64);
        skip3Builder.setWeights(buffer, 2009088, 36864);
        skip3Builder.addSkip(concat3, 64);
        Operand skip3 = skip3Builder.build();
        LayerBuilder dec3aBuilder = this.nn.newTransformBuilder();
        // Decoder channels halve per level: 32*36*64 = 73728, packed from 2290176 = 2253312 +
        // 36864.
        dec3aBuilder.setShape(1, 32, 36, 64);
        dec3aBuilder.setWeights(buffer, 2290176, 73728);
        Operand dec3a = dec3aBuilder.build();
        LayerBuilder dec3bBuilder = this.nn.newTransformBuilder();
        dec3bBuilder.setShape(1, 32, 36, 64);
        dec3bBuilder.setWeights(buffer, 2363904, 73728);
        Operand dec3b = dec3bBuilder.build();
        LayerBuilder dec3cBuilder = this.nn.newTransformBuilder();
        dec3cBuilder.setShape(1, 32, 36, 64);
        dec3cBuilder.setWeights(buffer, 2437632, 73728);
        Operand dec3c = dec3cBuilder.build();
        LayerBuilder concat2Builder = this.nn.newTransformBuilder();
        // 40 channels = 32 upsampled plus 8 skip at 72x128, 368640 units, starting where enc2b
        // ends.
        concat2Builder.setShape(1, 40, 72, 128);
        concat2Builder.setWeights(buffer, 1400832, 368640);
        Operand concat2 = concat2Builder.build();
        LayerBuilder up2Builder = this.nn.newTransformBuilder();
        up2Builder.setShape(1, 32, 72, 128);
        up2Builder.setWeights(buffer, 1400832, 294912);
        up2Builder.addSkip(concat2, 0);
        Operand up2 = up2Builder.build();
        // up2 takes 32*72*128 = 294912 units, so skip2 starts at 1400832 + 294912 = 1695744 with
        // channel offset 32.
        LayerBuilder skip2Builder = this.nn.newTransformBuilder();
        skip2Builder.setShape(1, 8, 72, 128);
        skip2Builder.setWeights(buffer, 1695744, 73728);
        skip2Builder.addSkip(concat2, 32);
        Operand skip2 = skip2Builder.build();
        LayerBuilder dec2aBuilder = this.nn.newTransformBuilder();
        dec2aBuilder.setShape(1, 16, 72, 128);
        dec2aBuilder.setWeights(buffer, 2511360, 147456);
        Operand dec2a = dec2aBuilder.build();
        LayerBuilder dec2bBuilder = this.nn.newTransformBuilder();
        dec2bBuilder.setShape(1, 16, 72, 128);
        dec2bBuilder.setWeights(buffer, 2658816, 147456);
        Operand dec2b = dec2bBuilder.build();
        LayerBuilder dec2cBuilder = this.nn.newTransformBuilder();
        dec2cBuilder.setShape(1, 16, 72, 128);
        dec2cBuilder.setWeights(buffer, 2806272, 147456);
        Operand dec2c = dec2cBuilder.build();
        LayerBuilder concat1Builder = this.nn.newTransformBuilder();
        // 20 channels = 16 upsampled plus 4 skip at full resolution, 737280 units, right after
        // enc1b.
        concat1Builder.setShape(1, 20, 144, 256);
        concat1Builder.setWeights(buffer, 479232, 737280);
        Operand concat1 = concat1Builder.build();
        LayerBuilder up1Builder = this.nn.newTransformBuilder();
        up1Builder.setShape(1, 16, 144, 256);
        up1Builder.setWeights(buffer, 479232, 589824);
        up1Builder.addSkip(concat1, 0);
        Operand up1 = up1Builder.build();
        // up1 takes 16*144*256 = 589824 units, so skip1 starts at 479232 + 589824 = 1069056 with
        // channel offset 16.
        LayerBuilder skip1Builder = this.nn.newTransformBuilder();
        skip1Builder.setShape(1, 4, 144, 256);
        skip1Builder.setWeights(buffer, 1069056, 147456);
        skip1Builder.addSkip(concat1, 16);
        Operand skip1 = skip1Builder.build();
        LayerBuilder dec1aBuilder = this.nn.newTransformBuilder();
        // 8 channels at full resolution, 294912 units; dec1c below drops back to 4 channels,
        // 147456 units.
        dec1aBuilder.setShape(1, 8, 144, 256);
        dec1aBuilder.setWeights(buffer, 2953728, 294912);
        Operand dec1a = dec1aBuilder.build();
        LayerBuilder dec1bBuilder = this.nn.newTransformBuilder();
        dec1bBuilder.setShape(1, 8, 144, 256);
        dec1bBuilder.setWeights(buffer, 3248640, 294912);
        Operand dec1b = dec1bBuilder.build();
        LayerBuilder dec1cBuilder = this.nn.newTransformBuilder();
        dec1cBuilder.setShape(1, 4, 144, 256);
        dec1cBuilder.setWeights(buffer, 3543552, 147456);
        Operand dec1c = dec1cBuilder.build();

        // The camera input layer writes into input and has the mask slice attached as an extra
        // input; the name string labels the layer.
        CameraInputBuilder inputLayer = this.nn.newCameraInput();
        inputLayer.addInput(mask);
        inputLayer.setOutput(input);
        inputLayer.setName("operation_input_11.float32");
        inputLayer.build();

        // A 3x3 kernel with padding 1 on every side and stride 1 keeps height and width, so each
        // convolution's output slice matches its input spatially. Weights start at 0 and span 144
        // = 3*3*4 input channels*4 output channels; the bias follows at 144 with one value per
        // output channel, and the range handed to PortalService.register follows at 148, again one
        // per output channel.
        ConvolutionBuilder conv251 = ConvolutionFactory.create(this.nn, input, enc1a, 3, 3);
        conv251.setPadding(1, 1, 1, 1);
        conv251.setStride(1, 1);
        conv251.setGroupCount(4);
        conv251.setWeightRange(0, 144);
        conv251.setBias(144, 4);
        PortalService.register(conv251, 148, 4, "operation_conv2d_251_M.float32");
        // Starts at 152 = 148 + 4, so each convolution's weight, bias and registered ranges are
        // packed back to back after the previous one; changing one layer's channels shifts every
        // later start.
        ConvolutionBuilder conv252 = ConvolutionFactory.create(this.nn, enc1a, enc1b, 3, 3);
        conv252.setPadding(1, 1, 1, 1);
        conv252.setStride(1, 1);
        conv252.setGroupCount(4);
        conv252.setWeightRange(152, 144);
        conv252.setBias(296, 4);
        PortalService.register(conv252, 300, 4, "operation_conv2d_252_M.float32");
        // Writes into skip1 instead of a standalone tensor, so this result is both the input of
        // pool45 and the tail of concat1, which conv275 reads later.
        ConvolutionBuilder conv253 = ConvolutionFactory.create(this.nn, enc1b, skip1, 3, 3);
        conv253.setPadding(1, 1, 1, 1);
        conv253.setStride(1, 1);
        conv253.setGroupCount(4);
        conv253.setWeightRange(304, 144);
        conv253.setBias(448, 4);
        PortalService.register(conv253, 452, 4, "operation_conv2d_253_M.float32");
        // A 2x2 window with stride 2 and no padding halves each dimension, 144x256 to 72x128. It
        // reads skip1, so conv253 has to produce that slice first.
        MaxPoolingBuilder pool45 = this.nn.newMaxPooling();
        pool45.setInput(skip1);
        pool45.setOutput(pool1);
        pool45.setKernelSize(2, 2);
        pool45.setPadding(0, 0, 0, 0);
        pool45.setStride(2, 2);
        pool45.setName("operation_max_pooling2d_45.float32");
        pool45.build();
        // Weights 288 = 3*3*4*8 as channels widen from 4 to 8; conv255 and conv256 then use
        // 3*3*8*8 = 576.
        ConvolutionBuilder conv254 = ConvolutionFactory.create(this.nn, pool1, enc2a, 3, 3);
        conv254.setPadding(1, 1, 1, 1);
        conv254.setStride(1, 1);
        conv254.setGroupCount(4);
        conv254.setWeightRange(456, 288);
        conv254.setBias(744, 8);
        PortalService.register(conv254, 752, 8, "operation_conv2d_254_M.float32");
        ConvolutionBuilder conv255 = ConvolutionFactory.create(this.nn, enc2a, enc2b, 3, 3);
        conv255.setPadding(1, 1, 1, 1);
        conv255.setStride(1, 1);
        conv255.setGroupCount(4);
        conv255.setWeightRange(760, 576);
        conv255.setBias(1336, 8);
        PortalService.register(conv255, 1344, 8, "operation_conv2d_255_M.float32");
        // Writes into skip2 for the same reason conv253 writes into skip1; conv259 and conv262 do
        // the same with skip3 and skip4.
        ConvolutionBuilder conv256 = ConvolutionFactory.create(this.nn, enc2b, skip2, 3, 3);
        conv256.setPadding(1, 1, 1, 1);
        conv256.setStride(1, 1);
        conv256.setGroupCount(4);
        conv256.setWeightRange(1352, 576);
        conv256.setBias(1928, 8);
        PortalService.register(conv256, 1936, 8, "operation_conv2d_256_M.float32");
        MaxPoolingBuilder pool46 = this.nn.newMaxPooling();
        pool46.setInput(skip2);
        pool46.setOutput(pool2);
        pool46.setKernelSize(2, 2);
        pool46.setPadding(0, 0, 0, 0);
        pool46.setStride(2, 2);
        pool46.setName("operation_max_pooling2d_46.float32");
        pool46.build();
        // 1152 = 3*3*8*16, then 2304 = 3*3*16*16 for the two following convolutions.
        ConvolutionBuilder conv257 = ConvolutionFactory.create(this.nn, pool2, enc3a, 3, 3);
        conv257.setPadding(1, 1, 1, 1);
        conv257.setStride(1, 1);
        conv257.setGroupCount(4);
        conv257.setWeightRange(1944, 1152);
        conv257.setBias(3096, 16);
        PortalService.register(conv257, 3112, 16, "operation_conv2d_257_M.float32");
        ConvolutionBuilder conv258 = ConvolutionFactory.create(this.nn, enc3a, enc3b, 3, 3);
        conv258.setPadding(1, 1, 1, 1);
        conv258.setStride(1, 1);
        conv258.setGroupCount(4);
        conv258.setWeightRange(3128, 2304);
        conv258.setBias(5432, 16);
        PortalService.register(conv258, 5448, 16, "operation_conv2d_258_M.float32");
        ConvolutionBuilder conv259 = ConvolutionFactory.create(this.nn, enc3b, skip3, 3, 3);
        conv259.setPadding(1, 1, 1, 1);
        conv259.setStride(1, 1);
        conv259.setGroupCount(4);
        conv259.setWeightRange(5464, 2304);
        conv259.setBias(7768, 16);
        PortalService.register(conv259, 7784, 16, "operation_conv2d_259_M.float32");
        MaxPoolingBuilder pool47 = this.nn.newMaxPooling();
        pool47.setInput(skip3);
        pool47.setOutput(pool3);
        pool47.setKernelSize(2, 2);
        pool47.setPadding(0, 0, 0, 0);
        pool47.setStride(2, 2);
        pool47.setName("operation_max_pooling2d_47.float32");
        pool47.build();
        // 4608 = 3*3*16*32, then 9216 = 3*3*32*32 for conv261 and conv262.
        ConvolutionBuilder conv260 = ConvolutionFactory.create(this.nn, pool3, enc4a, 3, 3);
        conv260.setPadding(1, 1, 1, 1);
        conv260.setStride(1, 1);
        conv260.setGroupCount(4);
        conv260.setWeightRange(7800, 4608);
        conv260.setBias(12408, 32);
        PortalService.register(conv260, 12440, 32, "operation_conv2d_260_M.float32");
        ConvolutionBuilder conv261 = ConvolutionFactory.create(this.nn, enc4a, enc4b, 3, 3);
        conv261.setPadding(1, 1, 1, 1);
        conv261.setStride(1, 1);
        conv261.setGroupCount(4);
        conv261.setWeightRange(12472, 9216);
        conv261.setBias(21688, 32);
        PortalService.register(conv261, 21720, 32, "operation_conv2d_261_M.float32");
        ConvolutionBuilder conv262 = ConvolutionFactory.create(this.nn, enc4b, skip4, 3, 3);
        conv262.setPadding(1, 1, 1, 1);
        conv262.setStride(1, 1);
        conv262.setGroupCount(4);
        conv262.setWeightRange(21752, 9216);
        conv262.setBias(30968, 32);
        PortalService.register(conv262, 31000, 32, "operation_conv2d_262_M.float32");
        MaxPoolingBuilder pool48 = this.nn.newMaxPooling();
        pool48.setInput(skip4);
        pool48.setOutput(pool4);
        pool48.setKernelSize(2, 2);
        pool48.setPadding(0, 0, 0, 0);
        pool48.setStride(2, 2);
        pool48.setName("operation_max_pooling2d_48.float32");
        pool48.build();
        // Runs at 9x16 with 18432 = 3*3*32*64 weights; conv264 and conv265 use 36864 = 3*3*64*64.
        ConvolutionBuilder conv263 = ConvolutionFactory.create(this.nn, pool4, bottleneckA, 3, 3);
        conv263.setPadding(1, 1, 1, 1);
        conv263.setStride(1, 1);
        conv263.setGroupCount(4);
        conv263.setWeightRange(31032, 18432);
        conv263.setBias(49464, 64);
        PortalService.register(conv263, 49528, 64, "operation_conv2d_263_M.float32");
        ConvolutionBuilder conv264 = ConvolutionFactory.create(this.nn, bottleneckA, bottleneckB, 3, 3);
        conv264.setPadding(1, 1, 1, 1);
        conv264.setStride(1, 1);
        conv264.setGroupCount(4);
        conv264.setWeightRange(49592, 36864);
        conv264.setBias(86456, 64);
        PortalService.register(conv264, 86520, 64, "operation_conv2d_264_M.float32");
        ConvolutionBuilder conv265 = ConvolutionFactory.create(this.nn, bottleneckB, bottleneckC, 3, 3);
        conv265.setPadding(1, 1, 1, 1);
        conv265.setStride(1, 1);
        conv265.setGroupCount(4);
        conv265.setWeightRange(86584, 36864);
        conv265.setBias(123448, 64);
        PortalService.register(conv265, 123512, 64, "operation_conv2d_265_M.float32");
        // Scaling by 2 in both directions turns bottleneckC's 9x16 into 18x32 and writes into up4,
        // the first 64 channels of concat4.
        UpSamplingBuilder upSampling41 = this.nn.newUpSampling();
        upSampling41.setInput(bottleneckC);
        upSampling41.setOutput(up4);
        upSampling41.setScale(2, 2);
        upSampling41.setName("operation_up_sampling2d_41.float32");
        upSampling41.build();
        // Reads concat4 as one 96-channel tensor, so it sees upsampled and skip channels together
        // without a separate concatenation layer; 55296 = 3*3*96*64.
        ConvolutionBuilder conv266 = ConvolutionFactory.create(this.nn, concat4, dec4a, 3, 3);
        conv266.setPadding(1, 1, 1, 1);
        conv266.setStride(1, 1);
        conv266.setGroupCount(4);
        conv266.setWeightRange(123576, 55296);
        conv266.setBias(178872, 64);
        PortalService.register(conv266, 178936, 64, "operation_conv2d_266_M.float32");
        ConvolutionBuilder conv267 = ConvolutionFactory.create(this.nn, dec4a, dec4b, 3, 3);
        conv267.setPadding(1, 1, 1, 1);
        conv267.setStride(1, 1);
        conv267.setGroupCount(4);
        conv267.setWeightRange(179000, 36864);
        conv267.setBias(215864, 64);
        PortalService.register(conv267, 215928, 64, "operation_conv2d_267_M.float32");
        ConvolutionBuilder conv268 = ConvolutionFactory.create(this.nn, dec4b, dec4c, 3, 3);
        conv268.setPadding(1, 1, 1, 1);
        conv268.setStride(1, 1);
        conv268.setGroupCount(4);
        conv268.setWeightRange(215992, 36864);
        conv268.setBias(252856, 64);
        PortalService.register(conv268, 252920, 64, "operation_conv2d_268_M.float32");
        // dec4c's 18x32 becomes 36x64 inside up3, the first 64 channels of concat3.
        UpSamplingBuilder upSampling42 = this.nn.newUpSampling();
        upSampling42.setInput(dec4c);
        upSampling42.setOutput(up3);
        upSampling42.setScale(2, 2);
        upSampling42.setName("operation_up_sampling2d_42.float32");
        upSampling42.build();
        // 23040 = 3*3*80*32, reading concat3 whole; conv270 and conv271 use 9216 = 3*3*32*32.
        ConvolutionBuilder conv269 = ConvolutionFactory.create(this.nn, concat3, dec3a, 3, 3);
        conv269.setPadding(1, 1, 1, 1);
        conv269.setStride(1, 1);
        conv269.setGroupCount(4);
        conv269.setWeightRange(252984, 23040);
        conv269.setBias(276024, 32);
        PortalService.register(conv269, 276056, 32, "operation_conv2d_269_M.float32");
        ConvolutionBuilder conv270 = ConvolutionFactory.create(this.nn, dec3a, dec3b, 3, 3);
        conv270.setPadding(1, 1, 1, 1);
        conv270.setStride(1, 1);
        conv270.setGroupCount(4);
        conv270.setWeightRange(276088, 9216);
        conv270.setBias(285304, 32);
        PortalService.register(conv270, 285336, 32, "operation_conv2d_270_M.float32");
        ConvolutionBuilder conv271 = ConvolutionFactory.create(this.nn, dec3b, dec3c, 3, 3);
        conv271.setPadding(1, 1, 1, 1);
        conv271.setStride(1, 1);
        conv271.setGroupCount(4);
        conv271.setWeightRange(285368, 9216);
        conv271.setBias(294584, 32);
        PortalService.register(conv271, 294616, 32, "operation_conv2d_271_M.float32");
        // dec3c's 36x64 becomes 72x128 inside up2, the first 32 channels of concat2.
        UpSamplingBuilder upSampling43 = this.nn.newUpSampling();
        upSampling43.setInput(dec3c);
        upSampling43.setOutput(up2);
        upSampling43.setScale(2, 2);
        upSampling43.setName("operation_up_sampling2d_43.float32");
        upSampling43.build();
        // 5760 = 3*3*40*16; conv273 and conv274 use 2304 = 3*3*16*16.
        ConvolutionBuilder conv272 = ConvolutionFactory.create(this.nn, concat2, dec2a, 3, 3);
        conv272.setPadding(1, 1, 1, 1);
        conv272.setStride(1, 1);
        conv272.setGroupCount(4);
        conv272.setWeightRange(294648, 5760);
        conv272.setBias(300408, 16);
        PortalService.register(conv272, 300424, 16, "operation_conv2d_272_M.float32");
        ConvolutionBuilder conv273 = ConvolutionFactory.create(this.nn, dec2a, dec2b, 3, 3);
        conv273.setPadding(1, 1, 1, 1);
        conv273.setStride(1, 1);
        conv273.setGroupCount(4);
        conv273.setWeightRange(300440, 2304);
        conv273.setBias(302744, 16);
        PortalService.register(conv273, 302760, 16, "operation_conv2d_273_M.float32");
        ConvolutionBuilder conv274 = ConvolutionFactory.create(this.nn, dec2b, dec2c, 3, 3);
        conv274.setPadding(1, 1, 1, 1);
        conv274.setStride(1, 1);
        conv274.setGroupCount(4);
        conv274.setWeightRange(302776, 2304);
        conv274.setBias(305080, 16);
        PortalService.register(conv274, 305096, 16, "operation_conv2d_274_M.float32");
        // dec2c's 72x128 becomes the full 144x256 inside up1, the first 16 channels of concat1.
        UpSamplingBuilder upSampling44 = this.nn.newUpSampling();
        upSampling44.setInput(dec2c);
        upSampling44.setOutput(up1);
        upSampling44.setScale(2, 2);
        upSampling44.setName("operation_up_sampling2d_44.float32");
        upSampling44.build();
        // 1440 = 3*3*20*8, reading concat1, which upSampling44 and conv253 filled.
        ConvolutionBuilder conv275 = ConvolutionFactory.create(this.nn, concat1, dec1a, 3, 3);
        conv275.setPadding(1, 1, 1, 1);
        conv275.setStride(1, 1);
        conv275.setGroupCount(4);
        conv275.setWeightRange(305112, 1440);
        conv275.setBias(306552, 8);
        PortalService.register(conv275, 306560, 8, "operation_conv2d_275_M.float32");
        ConvolutionBuilder conv276 = ConvolutionFactory.create(this.nn, dec1a, dec1b, 3, 3);
        conv276.setPadding(1, 1, 1, 1);
        conv276.setStride(1, 1);
        conv276.setGroupCount(4);
        conv276.setWeightRange(306568, 576);
        conv276.setBias(307144, 8);
        PortalService.register(conv276, 307152, 8, "operation_conv2d_276_M.float32");
        // Brings channels back to 4 with 288 = 3*3*8*4 weights; its registered range ends at
        // 307452 + 4 = 307456, the end of the packed parameters.
        ConvolutionBuilder conv277 = ConvolutionFactory.create(this.nn, dec1b, dec1c, 3, 3);
        conv277.setPadding(1, 1, 1, 1);
        conv277.setStride(1, 1);
        conv277.setGroupCount(4);
        conv277.setWeightRange(307160, 288);
        conv277.setBias(307448, 4);
        PortalService.register(conv277, 307452, 4, "operation_conv2d_277_M.float32");
        // The final activation writes the result into the mask tensor.
        ActivationBuilder activation32 = this.nn.newActivation();
        // Reads dec1c and writes into mask at 0, so the mask slice at 147456 that the camera layer
        // takes as an input also receives the network's result.
        activation32.setInput(dec1c);
        activation32.setOutput(mask, 0);
        activation32.setName("operation_activation_32.float32");
        activation32.build();
    }
}
