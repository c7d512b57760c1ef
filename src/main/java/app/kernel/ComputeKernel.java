/*
 * Base compute step that loads a weight file into a little-endian direct buffer, viewed as shorts,
 * and runs the operations held in its NetworkContext in list order. The compute method passes the
 * caller's matrix and dimension arrays to each operation, with log lines before and after each
 * one. The runComputeWithTest method instead runs each operation with an identity matrix and
 * zeroed dimensions. Where a test file exists for an operation, it compares the layer output with
 * the file's values and then overwrites the layer data with them. This way each later operation
 * runs from reference data.
 */
package app.kernel;

import android.opengl.Matrix;
import android.util.Log;

import com.fenriro.utils.FileUtilsNN;

import app.buffer.BufferConverter;
import app.log.DebugLog;

import compute.GraphUtils;
import compute.IntMessage;
import compute.MessageFormat;
import compute.core.ComputeStep;

import gpu.compute.MessageBuilder;
import gpu.compute.Operation;

import nn.layers.NetworkContext;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Objects;

public abstract class ComputeKernel implements ComputeStep {
    private boolean mFirstRun = true;
    public final NetworkContext nn = new NetworkContext();

    public ComputeKernel(String fileName) {
        boolean isDebug = FileUtilsNN.isDebug;
        try {
            byte[] bytes = FileUtilsNN.a(new FileInputStream(new File(FileUtilsNN.a, fileName)));
            // The order is set before the short view is made because the view takes its byte order
            // from the buffer at creation. The rewind is needed because put leaves the position at
            // the end, which would make the view empty.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytes.length);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(bytes);
            byteBuffer.rewind();
            this.nn.weightBuffer = byteBuffer.asShortBuffer();
        } catch (Exception e) {
            Log.e("KERNEL5", GraphUtils.startBuilder(" ERROR !!! ").append(e.getMessage()).toString());
            e.printStackTrace();
            // Any read failure becomes a RuntimeException, so an instance never exists without its
            // weight buffer.
            throw new RuntimeException(MessageFormat.concat("FLOAT Data reading error fileName = ", fileName));
        }
    }

    /**
     * The base implementation always reports zero; subclasses may override it.
     */
    public float getUncertainty() {
        return 0.0f;
    }

    public void compute(float[] matrix, int[] inputDims, int[] outputDims) {
        NetworkContext networkContext = this.nn;
        int i = 0;
        // The operation count is read once, so operations added during the loop are not run.
        int size = networkContext.operations.size();
        while (i < size) {
            DebugLog.log(MessageBuilder.start(" ERROR BEFORE [", i, "] = ").append(networkContext.operations.get(i).toString()).toString());
            networkContext.operations.get(i).operation.compute(matrix, inputDims, outputDims);
            DebugLog.log(" ERROR AFTER [" + i + "]= " + networkContext.operations.get(i).toString());
            i++;
        }
    }

    public void runComputeWithTest() {
        float[] direct;
        boolean passed;
        NetworkContext networkContext = this.nn;
        int size = networkContext.operations.size();
        for (int i = 0; i < size; i++) {
            Operation operation = networkContext.operations.get(i);
            Objects.requireNonNull(operation);
            // Each operation gets a fresh identity matrix and zeroed two-element dimension arrays,
            // so earlier operations cannot affect these inputs.
            int[] inputDims = new int[2];
            int[] outputDims = new int[2];
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            operation.operation.compute(matrix, inputDims, outputDims);
            if (operation.testFileName != null) {
                boolean isDebug = FileUtilsNN.isDebug;
                String fileName = operation.testFileName;
                float[] expected = null;
                try {
                    // The file name is tried as given first; a null result or an exception both
                    // lead to the retry under the unit_test folder.
                    direct = FileUtilsNN.b(fileName);
                } catch (Exception e) {
                    direct = null;
                }
                // Fall back to the unit_test folder when the file cannot be read directly
                if (direct == null) {
                    StringBuilder pathBuilder = GraphUtils.startBuilder("unit_test");
                    char c = File.separatorChar;
                    pathBuilder.append(c);
                    pathBuilder.append(fileName);
                    fileName = pathBuilder.toString();
                }
                try {
                    expected = FileUtilsNN.b(fileName);
                } catch (Exception e) {
                }
                // If no expected data could be read, the operation has already run and is left
                // unchecked.
                if (expected != null) {
                    operation.operation.network.newLayerBuilder().reset();
                    operation.operation.network.newLayerBuilder().prepare();
                    float[] output = operation.operation.network.newLayerBuilder().getOutput();
                    int opType = operation.index;
                    String opName = "WORK";
                    // Index 1 (INPUT) skips the comparison and goes to the else branch. Other
                    // indexes are only named for logging, and any value outside 0–3 throws.
                    if (opType != 1) {
                        if (opType == 0) {
                            opName = "CLEAR";
                        }
                        if (opType == 1) {
                            opName = "INPUT";
                        }
                        if (opType == 2) {
                            opName = "WORK";
                        }
                        if (opType == 3) {
                            opName = "OUTPUT";
                        }
                        if (opType > 3 || opType < 0) {
                            throw new RuntimeException(IntMessage.concat("UNKNOWN Operation = ", opType));
                        }
                        Log.d("KERNEL8", "[" + i + "] OPERATION " + opName + " FILE = " + operation.testFileName + " Started  result.length = " + output.length);
                        // Find the first element that differs from the expected data
                        int j = 0;
                        // Scans for the first element that differs by more than the 0.075
                        // tolerance; expected must hold at least output.length values. On a
                        // mismatch at j = 2, the logged window covers elements 0 to 11, clipped to
                        // the output length.
                        while (true) {
                            if (j >= output.length) {
                                passed = true;
                                break;
                            } else if (!BufferConverter.isClose(0.075d, (double) output[j], (double) expected[j])) {
                                int max = Math.max(0, j - 5);
                                Log.w("KERNEL8", GraphUtils.startBuilder("[").append(Integer.toString(i)).append("] OP = ").append(opName).append(" FIRST DELTA ON [").append(j).append("]: was = ").append(output[j]).append(" exp = ").append(expected[j]).toString());
                                while (max < Math.min(output.length, j + 10)) {
                                    Log.w("KERNEL8", GraphUtils.startBuilder("[").append(Integer.toString(i)).append("] OP = ").append(opName).append(" Compare Array element[").append(max).append("]: was = ").append(output[max]).append(" exp = ").append(expected[max]).toString());
                                    max++;
                                }
                                passed = false;
                                break;
                            } else {
                                j++;
                            }
                        }
                        // The maximum absolute difference is computed over every element and
                        // logged whether the check passed or failed.
                        double maxDelta = 0.0d;
                        for (int k = 0; k < output.length; k++) {
                            maxDelta = Math.max(Math.abs((double) (output[k] - expected[k])), maxDelta);
                        }
                        if (passed) {
                            Log.d("KERNEL8", GraphUtils.startBuilder("[").append(Integer.toString(i)).append("] OPERATION = ").append(opName).append(" FILE = ").append(operation.testFileName).append(" OK !!  MaxDelta = ").append(String.format(Locale.ENGLISH, "%8f", new Object[]{Double.valueOf(maxDelta)})).append("  ").append(maxDelta).toString());
                        } else {
                            Log.e("KERNEL8", GraphUtils.startBuilder("[").append(Integer.toString(i)).append("] OPERATION = ").append(opName).append(" FILE = ").append(operation.testFileName).append(" FAILED !!  MaxDelta = ").append(String.format(Locale.ENGLISH, "%8f", new Object[]{Double.valueOf(maxDelta)})).append("  ").append(maxDelta).toString());
                        }
                        // The layer data is replaced with the expected values so that later
                        // operations consume reference data. Reading them back must match within
                        // tolerance, otherwise the write is treated as a fault and an exception is
                        // thrown.
                        operation.operation.network.newLayerBuilder().setInput(expected);
                        float[] output2 = operation.operation.network.newLayerBuilder().getOutput();
                        for (int k = 0; k < Math.min(output2.length, expected.length); k++) {
                            if (!BufferConverter.isClose(0.075d, (double) expected[k], (double) output2[k])) {
                                throw new RuntimeException(MessageBuilder.start(" DEBUG Fault !!! set [", k, "] = ").append(expected[k]).append(" read [").append(k).append("] ").append(output2[k]).toString());
                            }
                        }
                    } else {
                        // For input operations, the file data is written in without any comparison
                        // and then read back to confirm it.
                        operation.operation.network.newLayerBuilder().setInput(expected);
                        Log.d("KERNEL8", "[" + Integer.toString(i) + "] OPERATION INPUT. OUTPUT REPLACED WITH FILE = " + operation.testFileName + " TYPE = " + operation.operation.network.newLayerBuilder());
                        float[] output3 = operation.operation.network.newLayerBuilder().getOutput();
                        for (int k = 0; k < output3.length; k++) {
                            if (!BufferConverter.isClose(0.075d, (double) expected[k], (double) output3[k])) {
                                throw new RuntimeException(MessageBuilder.start(" DEBUG Fault !!! set [", k, "] = ").append(expected[k]).append(" read [").append(k).append("] ").append(output3[k]).toString());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // Releases the resources held by the NetworkContext, including the weight buffer set up in
        // the constructor.
        this.nn.release();
    }
}
