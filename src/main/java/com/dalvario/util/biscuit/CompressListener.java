/*
 * Receives each compressed result's new path with an index, or a CompressException.
 */
package com.dalvario.util.biscuit;

public interface CompressListener {
    void onSuccess(String newPath,int index);
    void onError(CompressException e);
}
