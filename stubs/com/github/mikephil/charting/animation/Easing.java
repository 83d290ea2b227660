// Stand-in for MPAndroidChart's easing options (the chart library is not served by a registry
// here): the one curve the app names.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
