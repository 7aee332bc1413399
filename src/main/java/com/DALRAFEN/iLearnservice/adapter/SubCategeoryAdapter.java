package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.model.Expression.SubCategory;

import java.util.List;

/**
 * Spinner adapter that reads count, items and views from its own objects reference. Item ids equal
 * positions.
 */
public class SubCategeoryAdapter extends ArrayAdapter<SubCategory> {

    private Context context;
    private List<SubCategory> objects;

    public SubCategeoryAdapter(Context context, int resource, List<SubCategory> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public void add(SubCategory object) {
        // Appends straight to the held list instead of going through ArrayAdapter's own add, then
        // tells the spinner.
        objects.add(object);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public SubCategory getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call loads the font from assets and builds a new TextView. convertView is not
        // reused.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "KeplerStd-Capt.otf");
        TextView label = new TextView(context);
        label.setTypeface(typeface);
        label.setTextSize(15);
        label.setPadding(5, 5, 5, 5);
        label.setText(objects.get(position).getSubcatname());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "KeplerStd-Capt.otf");
        TextView label = new TextView(context);
        label.setTypeface(typeface);
        label.setTextSize(15);
        // The drop-down rows use 10px padding, while the closed spinner view uses 5px.
        label.setPadding(10, 10, 10, 10);
        label.setText(objects.get(position).getSubcatname());
        return label;
    }

}
