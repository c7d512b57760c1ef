/*
 * Immutable weight-balanced binary search tree from long keys to values, where each node stores
 * its key as an offset from its parent's key. get and put descend by subtracting the current
 * node's key. put rebuilds the path it walked through balance, which rotates when one side grows
 * too heavy and rewrites child offsets so every absolute key stays the same.
 */
package app.collect.persistent;

public final class PersistentLongMap<V> {
    /**
     * Number of nodes in this subtree, not its depth; 0 marks an empty node.
     */
    public final int height;
    /**
     * Offset from the parent's key; the root's key is absolute.
     */
    public final long key;
    public final V value;
    public final PersistentLongMap<V> left;
    public final PersistentLongMap<V> right;

    public static final PersistentLongMap<Object> EMPTY = new PersistentLongMap<>();

    public PersistentLongMap() {
        height = 0;
        key = 0;
        value = null;
        left= null;
        right= null;
    }

    public PersistentLongMap(long key, V value, PersistentLongMap<V> left, PersistentLongMap<V> right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
        this.height = left.height+1+right.height;
    }

    public V get(long key) {
        if(height==0) return null;
        else if(key<this.key) return left.get(key-this.key);
        else if(key>this.key) return right.get(key-this.key);
        else return value;
    }

    /**
     * Example: putting 7 into a root with key 10 calls left.put(-3), so the new node stores -3.
     * Putting a key that is already present with the identical value returns this, and balance
     * passes that identity back up, so an unchanged tree comes back as the same instance.
     */
    public PersistentLongMap<V> put(long key, V value) {
        if (height == 0) {
            // An empty node becomes a leaf of size 1 that uses itself as both children.
            return new PersistentLongMap<V>(key, value, this, this);
        } else if (key < this.key) {
            PersistentLongMap<V> left = this.left.put(key - this.key, value);
            return balance(left, this.right);
        } else if (key > this.key) {
            PersistentLongMap<V> right = this.right.put(key - this.key, value);
            return balance(this.left, right);
        } else if (value== this.value) // identity check: the same value object needs no new node
            return this;
        else {
            return new PersistentLongMap<V>(key, value, this.left, this.right);
        }
    }

    public final PersistentLongMap<V> balance(PersistentLongMap<V> left, PersistentLongMap<V> right) {
        // Unchanged children let the node be reused, which keeps no-op puts returning the original
        // tree.
        if (left == this.left && right == this.right) return this;
        final long key = this.key;
        final V value= this.value;

        // Rotation needs more than one node in total. A side is too heavy when its size is at
        // least SPREAD times the other's, so left 5 against right 1, or left 2 against an empty
        // right, triggers it.
        if (left.height + right.height > 1) {
            if (left.height >= SPREAD * right.height) {
                final PersistentLongMap<V> leftLeft = left.left;
                final PersistentLongMap<V> leftRight = left.right;
                // A single right rotation is used while the left child's inner subtree is under
                // RATIO times its outer one; otherwise a double rotation goes through leftRight.
                // Offsets are rebased: the old root, now under left, gets -left.key, and leftRight
                // moves under it with left.key added, so its absolute key is kept.
                if (leftRight.height < RATIO * leftLeft.height) {
                    return new PersistentLongMap<V>(
                            key + left.key,
                            left.value,
                            leftLeft,
                            new PersistentLongMap<V>(-left.key,
                                                     value,
                                                     leftRight.withKey(leftRight.key + left.key),
                                                     right
                            )
                    );
                } else {
                    final PersistentLongMap<V> leftRightLeft = leftRight.left;
                    final PersistentLongMap<V> leftRightRight= leftRight.right;
                    return new PersistentLongMap<V>(
                            key + left.key + leftRight.key,
                            leftRight.value,
                            new PersistentLongMap<V>(
                                    -leftRight.key,
                                    left.value,
                                    leftLeft,
                                    leftRightLeft.withKey(leftRightLeft.key + leftRight.key)
                            ),
                            new PersistentLongMap<V>(
                                    -left.key - leftRight.key,
                                    value,
                                    leftRightRight.withKey(leftRightRight.key + leftRight.key + left.key),
                                    right
                            )
                    );
                }
            } else if (right.height >= SPREAD * left.height) {
                final PersistentLongMap<V> rightLeft = right.left;
                final PersistentLongMap<V> rightRight = right.right;
                // Mirror case: a single left rotation unless rightLeft is at least RATIO times
                // rightRight, with offsets rebased the same way.
                if (rightLeft.height < RATIO * rightRight.height) {
                    return new PersistentLongMap<V>(
                            key + right.key,
                            right.value,
                            new PersistentLongMap<V>(
                                    -right.key,
                                    value,
                                    left,
                                    rightLeft.withKey(rightLeft.key + right.key)
                            ),
                            rightRight
                    );
                } else {
                    final PersistentLongMap<V> rightLeftLeft = rightLeft.left;
                    final PersistentLongMap<V> rightLeftRight = rightLeft.right;
                    return new PersistentLongMap<V>(
                            key + rightLeft.key + right.key,
                            rightLeft.value,
                            new PersistentLongMap<V>(
                                    -right.key - rightLeft.key,
                                    value,
                                    left,
                                    rightLeftLeft.withKey(rightLeftLeft.key + rightLeft.key + right.key)
                            ),
                            new PersistentLongMap<V>(
                                    -rightLeft.key,
                                    right.value,
                                    rightLeftRight.withKey(rightLeftRight.key + rightLeft.key),
                                    rightRight
                            )
                    );
                }
            }
        }

        return new PersistentLongMap<V>(key, value, left, right);
    }

    /**
     * Changes only this node's offset; because its children are relative to it, the whole subtree
     * moves with it, which is how a relocated subtree keeps its absolute keys.
     */
    public final PersistentLongMap<V> withKey(long key) {
        if (this.height == 0 || key == this.key) return this;
        return new PersistentLongMap<V>(key, value, this.left, this.right);

    }

    private static final int SPREAD = 5;
    private static final int RATIO = 2;
}
