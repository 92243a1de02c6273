package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. The chart's description; the app only
 * switches it off, and it carries no text here, so nothing is drawn for it.
 */
public class Description extends ComponentBase {
}
