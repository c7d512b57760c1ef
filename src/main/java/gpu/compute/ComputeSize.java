/*
 * Holds the work-group size of a compute shader and the number of groups to dispatch along each
 * axis. The layout values become a shader layout qualifier through layoutDeclaration, and the
 * dispatch values are stored alongside them for the dispatch call. logSizes and toString print
 * both sets for debugging.
 */
package gpu.compute;

import android.util.Log;

import compute.GraphUtils;

public class ComputeSize {
    public int dispatchSizeX;
    public int dispatchSizeY;
    public int dispatchSizeZ;
    public int layoutSizeX;
    public int layoutSizeY;
    public int layoutSizeZ;

    public String layoutDeclaration() {
        return StringSuffixAppender.appendAndString(GraphUtils.startBuilder("layout (local_size_x = ").append(this.layoutSizeX).append(", local_size_y = ").append(this.layoutSizeY).append(", local_size_z = "), this.layoutSizeZ, ") in;");
    }

    /**
     * The first three arguments are the layout size and the last three are the dispatch counts. A
     * Z layout of 0 or less becomes 1, so (8, 8, 0, 4, 4, 1) yields a layout of 8x8x1.
     */
    public ComputeSize(int i, int i2, int i3, int i4, int i5, int i6) {
        this.layoutSizeX = i;
        this.layoutSizeY = i2;
        this.layoutSizeZ = Math.max(i3, 1);
        this.dispatchSizeX = i4;
        this.dispatchSizeY = i5;
        this.dispatchSizeZ = i6;
    }

    /**
     * Logs the incoming sizes and the group's invocation count against the limit i4. It then logs,
     * per axis, the covered extent as layout times dispatch, e.g. 8*4=32 on X.
     */
    public void logSizes(int i, int i2, int i3, int i4) {
        Log.w("ANDREY5", " --------------------------------------- ");
        Log.w("ANDREY5", " INCOME   [" + i + "," + i2 + "," + i3 + "]");
        Log.w("ANDREY5", " Layout   [" + this.layoutSizeX + "," + this.layoutSizeY + "," + this.layoutSizeZ + "] = " + (this.layoutSizeX * this.layoutSizeY * this.layoutSizeZ) + " MAX = " + i4);
        StringBuilder sb = new StringBuilder(" Dispatch [");
        sb.append(this.dispatchSizeX);
        sb.append(",");
        sb.append(this.dispatchSizeY);
        sb.append(",");
        sb.append(this.dispatchSizeZ);
        sb.append("] ");
        Log.w("ANDREY5", sb.toString());
        Log.w("ANDREY5", " RESULT   [" + this.layoutSizeX + "*" + this.dispatchSizeX + "=" + (this.layoutSizeX * this.dispatchSizeX) + "," + this.layoutSizeY + "*" + this.dispatchSizeY + "=" + (this.layoutSizeY * this.dispatchSizeY) + "," + this.layoutSizeZ + "*" + this.dispatchSizeZ + "=" + (this.layoutSizeZ * this.dispatchSizeZ) + "]");
    }

    @Override
    public String toString() {
        StringBuilder sb = GraphUtils.startBuilder("ComputeSize{mLayoutSizeX=");
        sb.append(this.layoutSizeX);
        sb.append(", mLayoutSizeY=");
        sb.append(this.layoutSizeY);
        sb.append(", mLayoutSizeZ=");
        sb.append(this.layoutSizeZ);
        sb.append(", mDispatchSizeX=");
        sb.append(this.dispatchSizeX);
        sb.append(", mDispatchSizeY=");
        sb.append(this.dispatchSizeY);
        sb.append(", mDispatchSizeZ=");
        return StringAppender.appendAndString(sb, this.dispatchSizeZ, '}');
    }
}
