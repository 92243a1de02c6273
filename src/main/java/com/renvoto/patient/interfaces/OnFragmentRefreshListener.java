/*
 * Single-method callback an implementer supplies to react to refresh requests.
 */
package com.renvoto.patient.interfaces;

public interface OnFragmentRefreshListener {
    void onRefresh();
}
