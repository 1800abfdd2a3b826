/*
 * Shows the country list, filtered live by the search field, with a favorites drawer on the right.
 * On creation it fills the shared ApplicationContext country list from the disk cache if that list
 * is empty, then builds a CountryAdapter over the sorted countries. The refresh button runs
 * CountriesLoadTask, which first asks for confirmation when mobile data is on. That task writes
 * the fetched list to the cache and the context, then rebuilds the adapter. onResume reloads the
 * favorites fragment only when the shared favorites-changed flag is set, then clears the flag.
 */
package com.selnenia.alfaroaming.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.adapter.CountryAdapter;
import com.selnenia.alfaroaming.datalayer.local.Caches;
import com.selnenia.alfaroaming.datalayer.model.CountriesResponse;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.selnenia.alfaroaming.datalayer.task.RoamingInfoTask;
import com.selnenia.alfaroaming.fragments.FavoritesFragment;
import com.selnenia.alfaroaming.dialog.LoadingDialog;
import com.selnenia.alfaroaming.utils.NetworkUtils;
import com.selnenia.alfaroaming.widget.CustomToast;
import com.selnenia.alfaroaming.widget.ListItemDecoration;
import com.b.a.net.error.NoConnectionException;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends DefaultActivity implements View.OnClickListener {

    /**
     * Shared singleton that holds the country list and the favorites-changed flag; SplashActivity
     * reads and writes the same instance.
     */
    private ApplicationContext appContext = ApplicationContext.getInstance();

    private DrawerLayout drawer;

    private FavoritesFragment favoritesFragment;

    private RecyclerView countriesList;
    /**
     * Null until setupCountryList runs; it is replaced by a new adapter after every successful
     * load.
     */
    private CountryAdapter adapter;

    private EditText searchEdit;

    private ImageView background;

    private ImageView favoriteButton;
    private ImageView refreshButton;
    private ImageView searchButton;


    /**
     * With mobile data on, nothing loads until the user taps Proceed; Cancel leaves the current
     * list as it is. The Proceed path uses AsyncTask's default serial executor, while the other
     * path uses the thread pool.
     */
    private void loadCountries(final boolean forceRefresh) {

        if (NetworkUtils.isMobileDataOn(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mobile_data);
            builder.setMessage(R.string.mobile_data_warning);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new CountriesLoadTask(forceRefresh).execute();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            new CountriesLoadTask(forceRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that custom fonts are applied to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // Close drawer if open.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_favorite:
                drawer.openDrawer(GravityCompat.END);
                break;
            case R.id.btn_refresh:
                // The refresh button always forces a network reload.
                loadCountries(true);
                break;
            case R.id.btn_search:

                searchEdit.requestFocus();
                // Focusing the search field first makes the soft keyboard type into it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The fragment comes from the layout and is kept so that onResume can tell it to reload
        // its favorites.
        favoritesFragment = (FavoritesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.drawer_favorites);

        background = (ImageView) findViewById(R.id.iv_background);
        favoriteButton = (ImageView) findViewById(R.id.btn_favorite);
        refreshButton = (ImageView) findViewById(R.id.btn_refresh);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (ImageView) findViewById(R.id.btn_search);

        countriesList = (RecyclerView) findViewById(R.id.rv_countries);
        countriesList.addItemDecoration(new ListItemDecoration(this));

        favoriteButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on each keystroke with the whole current text.
                if (adapter != null) {
                    adapter.filterCountries(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        drawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hide the background while the soft keyboard takes more than 15% of the screen.
                Rect r = new Rect();
                drawer.getWindowVisibleDisplayFrame(r);
                int screenHeight = drawer.getRootView().getHeight();
                // For example, with a root height of 2000 px and a visible frame bottom of 1200
                // px, keypadHeight is 800, which exceeds 300 (15%), so the background is hidden.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    background.setVisibility(View.GONE);
                } else {
                    background.setVisibility(View.VISIBLE);
                }
            }
        });

        // This runs after the listeners are attached, so the first list comes from the context or
        // the cache without any network call.
        loadCountryList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is shared through ApplicationContext and is cleared here, so the favorites
        // reload once per change.
        if (appContext.isFavoritesChanged()) {
            favoritesFragment.loadFavorites();
            appContext.setFavoritesChanged(false);
        }
    }

    private void loadCountryList() {

        // When the app is launched through SplashActivity, the list is already set from the cache
        // and this read is skipped.
        if (appContext.getCountries() == null) {
            ArrayList<Country> countries = Caches.getCountries(this);
            appContext.setCountries(countries);
        }

        setupCountryList();
    }

    private void showLoading() {

        LoadingDialog.show(this);
    }

    private void setupCountryList() {

        // A new adapter is built each time from the context's sorted list, and it replaces the one
        // shown before.
        adapter = new CountryAdapter(this, appContext.getSortedCountries());
        adapter.setOnCountrySelectedListener(new CountryAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(Country country) {
                Intent detailIntent = new Intent(MainActivity.this, CountryDetailActivity.class);
                // The country's ISO number goes under "country_code", the same key that
                // SplashActivity uses for CountryDetailActivity.
                detailIntent.putExtra("country_code", country.getCountryIsoNumber() );
                startActivity(detailIntent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        countriesList.setLayoutManager(layoutManager);
        countriesList.setHasFixedSize(true);
        countriesList.setAdapter(adapter);
    }

    /**
     * Network load of the country list that shows a loading dialog while it runs; the inherited
     * RoamingInfoTask does the fetch.
     */
    public class CountriesLoadTask extends RoamingInfoTask {

        boolean forceRefresh;

        public CountriesLoadTask(boolean forceRefresh) {

            this.forceRefresh = forceRefresh;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The dialog shown here is hidden at the end of onPostExecute in both branches.
            showLoading();
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);

            // Only NoConnectionException is reported; any other result is taken as a
            // CountriesResponse.
            if (o instanceof NoConnectionException) {
                // show network error
                CustomToast.makeCustomText(MainActivity.this,
                        getString(R.string.no_network_error),
                        Toast.LENGTH_SHORT).show();

            } else {
                CountriesResponse result = (CountriesResponse) o;
                // The cache is written first, so a later cold start reads the refreshed list.
                Caches.saveCountries(MainActivity.this, result.getCountryInfo());

                appContext.setCountries(result.getCountryInfo());
                setupCountryList();
            }

            // Runs after both branches, so the loading dialog never stays up after the task
            // finishes.
            LoadingDialog.hide();
        }
    }

}
