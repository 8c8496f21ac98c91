/*
 * An interface with no methods, so implementing it adds no behavior.
 */
package com.dalvario.app.frontCover;

public interface FrontCoverCallback {
}
