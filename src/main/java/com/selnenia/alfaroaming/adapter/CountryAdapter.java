/*
 * Shows countries as flag-and-name rows in a RecyclerView and lets the caller narrow them by name.
 * countries keeps the full list as given, while filteredCountries is the list that getItemCount
 * and binding read. filterCountries rebuilds filteredCountries from countries and then calls
 * notifyDataSetChanged. Clicking a row passes that row's Country to the listener set through
 * setOnCountrySelectedListener, if one is set.
 */
package com.selnenia.alfaroaming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    private OnCountrySelectedListener listener;
    private Context context;
    private List<Country> countries;
    /**
     * Starts as a copy of countries so every row shows before any filtering; filterCountries
     * replaces it with a new list instead of clearing it.
     */
    private ArrayList<Country> filteredCountries;

    public CountryAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
        this.filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    public CountryViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_country, parent, false));
    }

    public void bindCountryRow(CountryViewHolder holder, final int position) {
        // Picasso fetches the flag image from getCountryLink and loads it asynchronously into the
        // row's ImageView.
        Picasso.with(context).load(filteredCountries.get(position).getCountryLink()).into(holder.flagView);
        holder.nameView.setText(filteredCountries.get(position).getCountryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after
                // binding still gets clicks.
                if (listener != null)
                    listener.onCountrySelected(filteredCountries.get(position));
            }
        });
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Filters the countries by name
     * @param constraint text the country name has to contain, case ignored
     */
    public void filterCountries(String constraint) {
        // An empty constraint matches every name, because contains("") is true, which restores the
        // full list. For example, "LEB" becomes "leb" and matches "Lebanon".
        filteredCountries = new ArrayList<>();
        String cons = constraint.toLowerCase();

        for (Country country : countries) {
            if (country.getCountryName().toLowerCase().contains(cons))
                filteredCountries.add(country);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountryRow((CountryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryViewHolder(parent, viewType);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView flagView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_country);
            flagView = (ImageView) itemView.findViewById(R.id.img_flag);
        }
    }

    public interface OnCountrySelectedListener {
        public void onCountrySelected(Country country);
    }
}
