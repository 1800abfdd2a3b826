package com.selnenia.alfaroaming.datalayer.task;

import android.os.AsyncTask;

import com.b.a.net.HttpExecutor.HttpRequest;
import com.google.gson.JsonObject;
import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;

/**
 * Loads the plan-type config and sets the display mode: 0 postpaid, 1 prepaid, 2 none. A failed
 * load leaves the mode as it was.
 */
public class PlanTypeTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String url = ApplicationContext.getInstance().getString(R.string.roaming_config_url);
            JsonObject config = new RoamingLoader().load(new HttpRequest(url, HttpRequest.METHOD_GET), JsonObject.class);
            ApplicationContext.getInstance().setDisplayMode(config.get("displayMode").getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
