/*
 * Pairs a ComputeKernel with its position index and a test file name so it can act as a
 * ComputeStep. Release passes straight through to the kernel.
 */
package gpu.compute;

import java.util.Arrays;

import compute.ComputeKernel;
import gpu.pipeline.ComputeStep;

public class Operation implements ComputeStep {
    public final int index;
    public final ComputeKernel operation;
    public String testFileName;

    public Operation(int i, ComputeKernel computeKernel, String str) {
        this.index = i;
        this.operation = computeKernel;
        this.testFileName = str;
    }

    @Override
    public void release() {
        this.operation.release();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Operation{mTitle='");
        // The title and expected values are fixed nulls here, so the output always shows
        // mTitle='null' and mExpected=null.
        sb.append((String) null);
        sb.append('\'');
        sb.append(", mOperation=");
        sb.append(this.operation);
        sb.append(", mTestFileName='");
        sb.append(this.testFileName);
        sb.append('\'');
        sb.append(", mExpected=");
        sb.append(Arrays.toString((float[]) null));
        sb.append('}');
        return sb.toString();
    }
}
