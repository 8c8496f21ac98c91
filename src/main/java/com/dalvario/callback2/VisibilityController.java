package com.dalvario.callback2;

/**
 * Single abstract method, so a lambda can serve as the controller.
 */
public interface VisibilityController {

    public void onToggle(boolean visibility);
}
