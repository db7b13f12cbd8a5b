// A small stand-in written for this project for the library com.daasuu:EasingInterpolator (EasingInterpolator),
// which no registry serves. The served com.sackcentury:shinebutton:1.0.0 calls only new EasingInterpolator(Ease)
// with Ease.QUART_OUT; the curve is Robert Penner's quartic ease-out.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT: {
                float t = input - 1f;
                return 1f - t * t * t * t;
            }
            default:
                return input;
        }
    }
}
