package com.selnenia.alfaroaming.datalayer.task;

import android.os.AsyncTask;

import com.b.a.net.HttpExecutor.HttpRequest;
import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.model.CountriesResponse;

/**
 * Fetches the countries from the roaming server. The result is the CountriesResponse, or the
 * exception the load threw (NoConnectionException when the server could not be reached).
 */
public class RoamingInfoTask extends AsyncTask<Void, Void, Object> {

    @Override
    protected Object doInBackground(Void... params) {
        try {
            String url = ApplicationContext.getInstance().getString(R.string.roaming_countries_url);
            return new RoamingLoader().load(new HttpRequest(url, HttpRequest.METHOD_GET), CountriesResponse.class);
        } catch (Exception e) {
            return e;
        }
    }
}
