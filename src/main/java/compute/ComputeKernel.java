/*
 * Turns a subclass's shader name, constant list and step descriptor into a compiled GLES 3.1
 * compute program, then runs it on each dispatch. The constructor sizes the work grid from the
 * first output, or the first input if there are no outputs. With storage mode 0 it packs the int
 * constants into a uniform buffer. It then loads the shader text and fills its anchor lines and
 * tokens through KernelBuilder before compiling. dispatch binds operands to fixed image units,
 * lets the subclass set extra state, binds the parameter buffer, launches the grid and places a
 * full memory barrier. release frees the program and, in mode 0, the buffer.
 */
package compute;

import android.opengl.GLES31;

import com.fenriro.utils.ComputeUtils;
import com.fenriro.utils.FileUtilsNN;

import gpu.compute.ComputeSize;
import gpu.compute.ConstantDeclaration;
import gpu.compute.Operand;

import pipeline.ComputeStep;

import shader.DebugLog;
import shader.ShaderSources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * OpenGL ES base for a compute op. Subclasses supply the shader name and its constants.
 */
public abstract class ComputeKernel implements ComputeStep {
    /**
     * GL program handle from DebugLog.compileProgram; each dispatch uses it and release deletes
     * it.
     */
    public final int program;

    public final SettingsRecord descriptor;
    /**
     * Selects how constants reach the shader: 1 inlines them as declarations, 0 puts int constants
     * in a uniform buffer, and any other value does neither.
     */
    public final int storageMode;
    public final int mode;
    public final ComputeSize computeSizes;
    /**
     * Uniform buffer name, set only when storageMode is 0 and 0 otherwise; dispatch binds it to
     * uniform binding 0 in every mode.
     */
    public final int paramBuffer;

    public ComputeKernel(int rgba, int ssbo, SettingsRecord descriptor, int offset) {
        this.mode = rgba;
        this.storageMode = ssbo;
        this.descriptor = descriptor;
        List<ConstantDeclaration> constants = new ArrayList<>();
        collectUniforms(constants, descriptor);

        KernelBuilder builder = new KernelBuilder(getShaderName(), offset);
        builder.activation = descriptor.depth;
        builder.inputs.addAll(descriptor.inputs);
        builder.outputs.addAll(descriptor.outputs);
        builder.mode = rgba;
        builder.storage = ssbo;
        builder.inputSizeX = descriptor.workSize[1];
        builder.inputSizeY = descriptor.workSize[0];
        builder.constants.addAll(constants);

        // Grid dimensions come from the first output, falling back to the first input; with both
        // lists empty, get(0) throws IndexOutOfBoundsException.
        Operand head = !builder.outputs.isEmpty() ? builder.outputs.get(0) : builder.inputs.get(0);
        int sizeX = head.getWidth();
        int sizeY = head.getHeight();
        int texel;
        // Elements per invocation: 1 when offset is 0, else the operand's channel count, quartered
        // when offset is 2; e.g. 8 channels with offset 2 gives 2, and 3 channels with offset 2
        // gives 0, which Math.max raises to 1.
        if (offset == 0) {
            texel = 1;
        } else {
            texel = head.getChannels();
            if (offset == 2) {
                texel /= 4;
            }
        }
        computeSizes = builder.computeSizes = ComputeUtils.detectComputeSizes(sizeX, sizeY, Math.max(1, texel));

        if (ssbo == 1) {
            this.paramBuffer = 0;
        } else if (ssbo == 0) {
            // Only int constants count here; floats are emitted as declarations later in the
            // shader text.
            int elements = 0;
            for (int idx = 0; idx < constants.size(); idx++) {
                elements += (constants.get(idx).isFloat) ? 0 : 1;
            }
            // Rounds the int count up to a multiple of 16 ints: 5 constants become 16 ints (64
            // bytes), 17 become 32 ints (128 bytes).
            int alignedElements = (int) (Math.ceil(elements / 16.0) * 16.0);
            int elementSize = alignedElements * 4;
            ByteBuffer buffer = ByteBuffer.allocateDirect(elementSize).order(ByteOrder.nativeOrder());
            IntBuffer intBuffer = buffer.asIntBuffer();

            // Ints are written in list order, which matches the member order of the std140 block
            // generated below, so each int lands in a 4-byte slot.
            for (int idx = 0; idx < constants.size(); idx++) {
                ConstantDeclaration constant = constants.get(idx);
                if (!constant.isFloat) intBuffer.put(constant.intValue);
            }
            int[] descriptorSets = new int[1];
            GLES31.glGenBuffers(1, descriptorSets, 0);
            GLES31.glBindBuffer(GLES31.GL_UNIFORM_BUFFER, descriptorSets[0]);
            GLES31.glBufferData(GLES31.GL_UNIFORM_BUFFER, elementSize, buffer, GLES31.GL_STATIC_DRAW);
            GLES31.glBindBuffer(GLES31.GL_UNIFORM_BUFFER, 0);

            this.paramBuffer = descriptorSets[0];

        } else {
            this.paramBuffer = 0;
        }

        // Checked after the buffer is built, so a null size fails here before any shader text is
        // loaded.
        if (builder.computeSizes == null) throw new RuntimeException("Compute Size == null");
        String shaderName = builder.shaderName;
        LinkedList<String> lines;
        readSource:
        {
            // Debug builds may load the shader source from a file
            if (FileUtilsNN.isDebug) {
                lines = new LinkedList<>();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(FileUtilsNN.a,
                            shaderName))));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        lines.add(line);
                    }
                    reader.close();
                } catch (Exception ignored) {
                }
                // A missing or empty file leaves the list empty, because read errors are
                // swallowed, and control falls through to the embedded sources; any read lines
                // skip that path via the labelled break.
                if (lines.size() > 0) {
                    break readSource;
                }
            }
            // Embedded sources are keyed by the shader name's hashCode and unpacked before
            // splitting.
            String encoded = ShaderSources.sources.get(shaderName.hashCode());
            if (encoded == null) {
                throw new RuntimeException("Unknown shader");
            }
            String source = ShaderSources.unpack(encoded);
            StringBuilder current = new StringBuilder();
            lines = new LinkedList<>();
            // Splits on '\n' only; a final line without a newline is still kept, and a trailing
            // newline adds no empty line.
            for (int idx = 0; idx < source.length(); idx++) {
                char charAt = source.charAt(idx);
                if (charAt == '\n') {
                    lines.add(current.toString());
                    current.setLength(0);
                } else {
                    current.append(charAt);
                }
            }
            if (current.length() > 0) {
                lines.add(current.toString());
            }
        }
        StringBuilder rawShaderCode;

        // replaceLine swaps the whole line holding the first match of each anchor, so anchors must
        // sit on their own lines.
        KernelBuilder.replaceLine(lines, "//[PRECISION]", "precision highp float;\nprecision highp int;\n");
        KernelBuilder.replaceLine(lines, "//[LAYOUT]", builder.computeSizes.layoutDeclaration());
        KernelBuilder.replaceLine(lines, "//[MODE]", (builder.mode == 0) ? "#define BUFFER" : "#define TEXTURE");

        // Activation codes 1, 3 and 4 replace the //[RELU] line; any other value leaves it
        // unchanged. PRELU reads per-channel alpha by gid.z, as two packed half pairs in buffer
        // mode or as an image load in texture mode.
        if (builder.activation == 1) {  //  RELU
            String part = " result = max(result, 0.0);";
            KernelBuilder.replaceLine(lines, "//[RELU]", part);
        } else if (builder.activation == 3) {  // RELU LIMIT
            String part = " result = min(max(result, 0.0), 6.0);";
            KernelBuilder.replaceLine(lines, "//[RELU]", part);
        } else if (builder.activation == 4) {  // PRELU
            String part = (builder.mode == 0) ?
                    ("uvec2 unpackAlpha = alpha_data.elements[gid.z];\n" +
                            "vec4 alpha = vec4(unpackHalf2x16(unpackAlpha.x), unpackHalf2x16(unpackAlpha.y));\n") :
                    ("vec4 alpha = imageLoad(alpha_data, ivec3(0, 0, gid.z));\n");
            part += "result = max(result, vec4(0.0)) + alpha * min(result, vec4(0.0));";
            KernelBuilder.replaceLine(lines, "//[RELU]", part);
        }

        if (builder.storage == 1) {  // Constants declared in the shader
            // Inlined constants are plain globals, so every "params." reference in the source is
            // rewritten to the bare name.
            for (int x = 0; x < lines.size(); x++) {    // strip the params. prefix
                String code = lines.get(x);
                if (code.contains("params.")) {
                    code = code.replaceAll("params.", "");
                    lines.set(x, code);
                }
            }

            StringBuilder declaration = new StringBuilder();
            for (ConstantDeclaration constant : builder.constants) constant.appendDeclaration(declaration);

            KernelBuilder.replaceLine(lines, "//[CONSTANTS]", declaration.toString());

        } else if (builder.storage == 0) { // Uniform Buffer

            // Builds a std140 block named params at binding 0 holding only the int constants, in
            // the same order they were packed into paramBuffer; float constants are declared as
            // plain globals after the block.
            StringBuilder uBODeclaration = GraphUtils.startBuilder("layout(std140, binding = 0) uniform inputUniform {\n");
            for (int x = 0; x < builder.constants.size(); x++) {
                ConstantDeclaration constant = builder.constants.get(x);
                if (constant.isFloat) continue;
                final String type;

                if (constant.isFloat) {
                    throw new RuntimeException("NO floats in Uniforms");
                } else {
                    type = "int  ";
                }

                uBODeclaration.append(type).append(constant.name);
                uBODeclaration.append(";   //").append(x).append("\n");
            }
            uBODeclaration.append("} params;\n");
            for (int x = 0; x < builder.constants.size(); x++) {
                ConstantDeclaration constant = builder.constants.get(x);
                if (constant.isFloat) constant.appendDeclaration(uBODeclaration);
            }
            KernelBuilder.replaceLine(lines, "//[CONSTANTS]", uBODeclaration.toString());
        }

        // Offset and input-size tokens are replaced with numbers, or removed together with their
        // neighbouring operators when the value is the neutral one, so the shader omits that term.
        builder.bindOffset(lines, builder.inputs, "IN_OFFSET");
        builder.bindOffset(lines, builder.outputs, "OUT_OFFSET");

        if (builder.inputSizeX != 1) {
            KernelBuilder.replaceTokenInLines(lines, "IN_SIZE_X", Integer.toString(builder.inputSizeX));
        } else {
            builder.removeToken(lines, "IN_SIZE_X");
        }

        if (builder.inputSizeY != 1) {
            KernelBuilder.replaceTokenInLines(lines, "IN_SIZE_Y", Integer.toString(builder.inputSizeY));
        } else {
            builder.removeToken(lines, "IN_SIZE_Y");
        }

        rawShaderCode = new StringBuilder();
        for (String line : lines) {
            rawShaderCode.append(line);
            rawShaderCode.append("\n");
        }

        this.program = DebugLog.compileProgram(rawShaderCode.toString());
    }

    public abstract String getShaderName();

    public abstract void collectUniforms(List<ConstantDeclaration> array, SettingsRecord descriptor);

    public void prepareInputs(float[] stepSize, int[] wtFormatInt, int[] wtFormatFloat) {
    }

    /**
     * Inputs bind to units 1 and up and outputs to 5 and up; SettingsRecord allows at most 2
     * inputs and 4 outputs, so the ranges 1–2 and 5–8 never overlap.
     */
    public final void dispatch(float[] stepSize, int[] wtFormatInt, int[] wtFormatFloat) {
        GLES31.glUseProgram(program);
        for (int idx = 0; idx < descriptor.inputs.size(); idx++) {
            descriptor.inputs.get(idx).bindToUnit(idx + 1, GLES31.GL_READ_ONLY);
        }

        for (int idx = 0; idx < descriptor.outputs.size(); idx++) {
            descriptor.outputs.get(idx).bindToUnit(idx + 5, GLES31.GL_WRITE_ONLY);
        }

        // Subclass hook, called after the program and images are bound but before the uniform
        // buffer and the launch.
        prepareInputs(stepSize, wtFormatInt, wtFormatFloat);

        GLES31.glBindBufferBase(GLES31.GL_UNIFORM_BUFFER, 0, paramBuffer);
        GLES31.glDispatchCompute(computeSizes.dispatchSizeX, computeSizes.dispatchSizeY, computeSizes.dispatchSizeZ);
        // Full barrier so later steps see this dispatch's writes.
        GLES31.glMemoryBarrier(GLES31.GL_ALL_BARRIER_BITS);
    }

    @Override
    public void release() {
        GLES31.glDeleteProgram(program);
        // Only mode 0 created a buffer, so only that mode deletes one.
        if (storageMode == 0) {
            int[] descriptorSets = new int[1];
            descriptorSets[0] = paramBuffer;
            GLES31.glDeleteBuffers(1, descriptorSets, 0);
        }
    }
}
