/*
 * Immutable singly linked list: each node holds one element and the rest of the list, and a size-0
 * node ends the chain. Operations return new nodes and share unchanged suffixes.
 */
package app.collect.persistent;

import java.util.Iterator;

public final class PersistentList<E> implements Iterable<E> {
    public final int size;
    public final E head;
    public final PersistentList<E> tail;

    public static final PersistentList<Object> EMPTY = new PersistentList<>();

    public PersistentList() {
        size=0;
        head=null;
        tail=null;
    }

    public PersistentList(E element, PersistentList<E> tail) {
        head=element;
        this.tail=tail;
        size=1+tail.size;
    }

    /**
     * Removes only the first element equal to the argument: nodes before it are copied and those
     * after it are shared. When nothing matches, the same instance comes back, so callers can
     * detect no change by identity.
     */
    public final PersistentList<E> remove(Object element) {
        if(size==0) {
            return this;
        } else if(head.equals(element)) {
            return tail;
        } else {
            PersistentList<E> newTail = tail.remove(element);
            return newTail==tail ? this : new PersistentList<E>(head,newTail);
        }
    }

    /**
     * Steps down index tails, so nodeAt(2) on [a,b,c] gives the node holding c.
     */
    public final PersistentList<E> nodeAt(int index) {
        if(index>size || index<0) throw new IndexOutOfBoundsException();
        else if(index==0) return this;
        else return tail.nodeAt(index-1);
    }

    @Override
    public Iterator<E> iterator() {
        return new PersistentListIterator<E>(nodeAt(0));
    }

    public static class PersistentListIterator<E> implements Iterator<E> {
        public PersistentList<E> node;

        public PersistentListIterator(PersistentList<E> node) {
            this.node = node;
        }

        @Override
        public boolean hasNext() {
            return node.size>0;
        }

        @Override
        public E next() {
            E element = node.head;
            node = node.tail;
            return element;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
