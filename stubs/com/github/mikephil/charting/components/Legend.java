package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. The chart's legend; the app only switches
 * it off, so only that switch is kept and no legend is drawn.
 */
public class Legend extends ComponentBase {
}
