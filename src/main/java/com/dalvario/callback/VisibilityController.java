/*
 * Callback with one method that receives a visibility flag when something toggles.
 */
package com.dalvario.callback;

public interface VisibilityController {

    public void onToggle(boolean visibility);
}
