/*
 * Callback reporting progress as a current value together with its maximum.
 */
package com.renvoto.patient.view;

/**
 * description：回调进度
 */
 interface OnProgressBarListener {
   void onProgressChange(int current, int max);
}
