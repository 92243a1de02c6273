/*
 * Callback that receives the integer position of a clicked item.
 */
package com.renvoto.patient.view.myrecyclerview;

public interface OnItemClickListener {
    void OnItemClick(int pos);
}
