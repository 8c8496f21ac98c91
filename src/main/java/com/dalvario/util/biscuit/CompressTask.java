/*
 * Marker type for compression work, adding nothing beyond Runnable.
 */
package com.dalvario.util.biscuit;

public interface CompressTask extends Runnable {
}
