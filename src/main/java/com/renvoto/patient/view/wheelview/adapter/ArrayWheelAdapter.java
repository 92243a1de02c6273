package com.renvoto.patient.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel adapter showing each item's toString() as a centred line of text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final List<T> items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this(context, items == null ? null : Arrays.asList(items));
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        TextView view = textView(convertView);
        T item = items.get(index);
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setSingleLine(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, pad, 0, pad);
        return view;
    }
}
