/*
 * The array never grows, so with capacity 2 a third release is ignored. No method here hands
 * objects back; size and items are public.
 */
package unnamed;

/**
 * A stack of at most capacity reusable objects: items[0..size) hold them, the last pushed on top.
 */
public final class ObjectPool {
    public int size;
    public final Object[] items;

    public ObjectPool(int capacity) {
        this.items = new Object[capacity];
    }

    /** Keeps the object for reuse, or drops it when the pool is full. */
    public final void release(Object object) {
        if (this.size < this.items.length) {
            this.items[this.size++] = object;
        }
    }
}
