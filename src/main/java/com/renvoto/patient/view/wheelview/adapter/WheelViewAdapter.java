/*
 * Supplies a wheel view with its items: a count, a view per index that may reuse convertView, a
 * view for blank slots, and registration of data-change observers.
 */
package com.renvoto.patient.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    
    /**
     * 通过索引获取一个个项目的View
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获得总项目数
     */
    int getItemsCount();
    
    /**
     * 获得一个空項
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
  
    void registerDataSetObserver(DataSetObserver observer);
    
    
    void unregisterDataSetObserver(DataSetObserver observer);
}
