/*
 * Keeps a growable sequence of bits packed 32 to an int, with bit i at word i/32, position i&31.
 * Bits are only appended: addBit writes one bit and advances size, and append and addBits loop
 * over addBit after reserving room with ensureCapacity. getBit reads bits back with the same word
 * and position arithmetic. getByteCount rounds size up to whole bytes, and toString draws the bits
 * in groups of eight.
 */
package app.bits;

import java.util.Arrays;

public final class BitVector implements Cloneable {
    /**
     * Count of bits appended so far; the array may hold more capacity than this.
     */
    public int size;
    public int[] bits;

    public BitVector() {
        this.size = 0;
        this.bits = new int[1];
    }

    public BitVector(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    public void addBit(boolean bit) {
        // Growing first keeps index size inside the array; a false bit only advances size and
        // relies on that slot already being zero.
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] iArr = this.bits;
            int i = this.size;
            int i2 = i / 32;
            // For size 37 this sets bit 5 of word 1.
            iArr[i2] = (1 << (i & 31)) | iArr[i2];
        }
        this.size++;
    }

    public void append(BitVector bitVector) {
        int i = bitVector.size;
        ensureCapacity(this.size + i);
        for (int i2 = 0; i2 < i; i2++) {
            addBit(bitVector.getBit(i2));
        }
    }

    /** Appends the lowest {@code numBits} bits of {@code value}, most significant first. */
    public void addBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.size + numBits);
        // Example: value 5 with numBits 3 appends 1, 0, 1.
        for (int i3 = numBits - 1; i3 >= 0; i3--) {
            addBit(((value >> i3) & 1) == 1);
        }
    }

    @Override
    public Object clone() {
        return new BitVector(this.bits.clone(), this.size);
    }

    public final void ensureCapacity(int bitCount) {
        int[] iArr = this.bits;
        // length << 5 is the capacity in bits; for length 1 and bitCount 33, a new array of (33 +
        // 31) / 32 = 2 words is made.
        if (bitCount > iArr.length << 5) {
            int[] iArr2 = new int[(bitCount + 31) / 32];
            System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
            this.bits = iArr2;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BitVector)) {
            return false;
        }
        BitVector bitVector = (BitVector) obj;
        return this.size == bitVector.size && Arrays.equals(this.bits, bitVector.bits);
    }

    public boolean getBit(int index) {
        return ((1 << (index & 31)) & this.bits[index / 32]) != 0;
    }

    @Override
    public int hashCode() {
        return (this.size * 31) + Arrays.hashCode(this.bits);
    }

    /**
     * A size of 13 bits gives 2 bytes.
     */
    public int getByteCount() {
        return (this.size + 7) / 8;
    }

    @Override
    public String toString() {
        int i = this.size;
        StringBuilder sb = new StringBuilder((i / 8) + i + 1);
        for (int i2 = 0; i2 < this.size; i2++) {
            // A space comes before every eighth bit, including the first, which the size/8 + size
            // + 1 capacity allows for.
            if ((i2 & 7) == 0) {
                sb.append(' ');
            }
            sb.append(getBit(i2) ? 'X' : '.');
        }
        return sb.toString();
    }
}
