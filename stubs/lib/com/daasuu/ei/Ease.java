// A small stand-in written for this project for the library com.daasuu:EasingInterpolator (Ease), which no
// registry serves. The served com.sackcentury:shinebutton:1.0.0 uses only Ease.QUART_OUT (ShineAnimator, ShineView).
package com.daasuu.ei;

public enum Ease {
    /**
     * This stub has only QUART_OUT. The library's Ease lists many more curves, such as the quad,
     * cubic and quart in, out and in-out easings.
     */
    QUART_OUT
}
