// Stand-in for EasingInterpolator (com.daasuu.ei), which is not served here.
// The easing curves the app uses (Robert Penner's quartic family).
package com.daasuu.ei;

public enum Ease {
    QUART_IN,
    QUART_OUT,
    QUART_IN_OUT
}
