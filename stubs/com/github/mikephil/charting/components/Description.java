// Stand-in for MPAndroidChart (not served here): the chart's description label; it has no text here,
// so only whether it is enabled is kept.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
