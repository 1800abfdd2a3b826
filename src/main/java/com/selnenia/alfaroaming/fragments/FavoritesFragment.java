/*
 * Lists the favorite countries, in the order ApplicationContext's getSortedFavorites returns, in a
 * ListView with an empty-state text. A tap opens CountryDetailActivity with the favorite's code as
 * the country_code extra. A long press asks for confirmation and then removes the favorite both
 * from ApplicationContext and from the list behind the adapter. The list is loaded in
 * onActivityCreated, after onCreateView has created the ListView that loadFavorites fills.
 */
package com.selnenia.alfaroaming.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.local.FavoriteCountry;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

import java.util.ArrayList;

public class FavoritesFragment extends BaseFragment {
    private ListView listView;
    private ArrayAdapter<FavoriteCountry> adapter;
    /**
     * The same list object backs the adapter, so removing from it and calling notifyDataSetChanged
     * updates the rows.
     */
    private ArrayList<FavoriteCountry> favorites;

    ApplicationContext appContext;

    public FavoritesFragment() {
        // appContext is set in the constructor, so it is available before any lifecycle callback.
        appContext = ApplicationContext.getInstance();
    }

    //load the favorites into the list
    public void loadFavorites() {
        // Replaces the list reference and builds a new adapter on it, so a later call shows
        // whatever getSortedFavorites returns at that time.
        favorites = appContext.getSortedFavorites();

        // ArrayAdapter puts each item's toString, the trimmed name, into R.id.text_country of each
        // row.
        adapter = new ArrayAdapter<FavoriteCountry>(getActivity(), R.layout.row_favorite, R.id.text_country, favorites);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadFavorites();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the root.
        View v = inflater.inflate(R.layout.fragment_favorites, null);

        listView = (ListView)v.findViewById(R.id.list_favorites);
        listView.setEmptyView(v.findViewById(R.id.text_nofavorites));
        //handle item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is read from the adapter so that it matches the row shown at that
                // position.
                FavoriteCountry country = (FavoriteCountry) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), CountryDetailActivity.class);
                intent.putExtra("country_code", country.getCountryIsoCode());
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.remove_favorite_title);
                builder.setMessage(R.string.remove_favorite_text);
                //canceled
                builder.setNegativeButton(R.string.No, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //removed
                builder.setPositiveButton(R.string.Yes, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the long press opened the dialog. It is used
                        // against favorites only when Yes is tapped, first for the code and then
                        // for the removal.
                        appContext.removeFavorite(favorites.get(position).getCountryIsoCode());
                        favorites.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        return v;
    }
}
