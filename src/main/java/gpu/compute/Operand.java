/*
 * Common interface that lets buffers, buffer ranges, textures and texture ranges be bound,
 * measured, read and written interchangeably by compute steps.
 */
package gpu.compute;

import gpu.pipeline.ComputeStep;

/**
 * Resource to read/write data on GPU
 */
public interface Operand extends ComputeStep {
    void bindToUnit(int i, int i2);

    int getBufferId();

    int getChannels();

    int getElementSize();

    int getHeight();

    int getOffset();

    int getSizeBytes();

    int getWidth();

    float[] readData();

    void writeData(float[] fArr);
}
