// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
