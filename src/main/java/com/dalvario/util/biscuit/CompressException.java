/*
 * Compression failure that carries the source image path it concerns, plus an optional underlying
 * cause.
 */
package com.dalvario.util.biscuit;

public class CompressException extends Exception {

    public String originalPath = null;

    public CompressException(String message, String originalPath) {
        super(message);
        this.originalPath = originalPath;
    }

    public CompressException(String message, String originalPath, Throwable cause) {
        super(message, cause);
        this.originalPath = originalPath;
    }

}
