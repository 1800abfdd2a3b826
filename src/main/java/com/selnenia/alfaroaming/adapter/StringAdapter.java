/*
 * Array adapter of strings that puts each item into the text view with id textViewId inside the
 * given row layout.
 */
package com.selnenia.alfaroaming.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class StringAdapter extends ArrayAdapter<String> {

    private ArrayList<String> items;


    public StringAdapter(Context context, int resource,int textViewId, ArrayList<String> objects) {
        super(context,resource,textViewId,objects);
        items=objects;
    }


}
