package com.dalvario.app.wheel.widget;

/**
 * Range for visible items.
 */
public class ItemsRange {
    // First item number
    private int first;
    
    // Items count
    private int count;

    /**
     * Default constructor. Creates an empty range
     */
    public ItemsRange() {
        // Creates an empty range starting at item 0.
        this(0, 0);
    }

    /**
     * Constructor
     * @param first the number of first item
     * @param count the count of items
     */
    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * @return the number of first item
     */
    public int getFirst() {
        return first;
    }

    /**
     * @return the number of last item
     */
    public int getLast() {
        // An empty range gives first - 1. For example, first 5 and count 0 give 4.
        return getFirst() + getCount() -1;
    }

    /**
     * @return the count of items
     */
    public int getCount() {
        return count;
    }
    
    /**
     * Tests whether item is contained inside the range
     * @param index the item number
     * @return true if item is contained
     */
    public boolean contains(int index) {
        // Both bounds are inclusive, so first 3 and count 2 contain 3 and 4. An empty range
        // contains nothing.
        return index >= getFirst() && index <= getLast();
    }
}
