package com.milerel.kclientlibv50;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cds.CDS.Yeti.R;

/**
 * List rows of project name and icon; iconUris and projectNames must be parallel arrays of equal
 * length.
 */
public class projectListArrayAdapter
        extends ArrayAdapter<String> {
    private final Context context;
    private final String[] iconUris;
    private final String[] projectNames;

    public projectListArrayAdapter(final Context context, final String[] fileNames, final String[] values) {
        super(context, R.layout.projectlistitem, values);
        this.context = context;
        this.iconUris = fileNames;
        this.projectNames = values;
    }

    @Override
    public String getItem(final int index) {
        // Returns the name from the array directly, without going through the superclass storage.
        return this.projectNames[index];
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A fresh row is inflated every call; convertView is not reused.
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        final View rowView = inflater.inflate(R.layout.projectlistitem, parent, false);
        final TextView textView = (TextView) rowView.findViewById(R.id.projectNameTextView);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.projectIconImageView);
        textView.setText(this.projectNames[position]);
        // An empty icon path shows the default icon; a null entry would throw here.
        if (this.iconUris[position].equals("")) imageView.setImageResource(R.drawable.kapp_default_icon);
        else imageView.setImageURI(Uri.parse(this.iconUris[position]));
        return rowView;
    }
}
