/*
 * Plays a looping splash video, and after 3 seconds starts two startup steps: refreshing the
 * cached country list when it is older than 12 hours, and loading the plan-type config. Each
 * finished step adds one to counter, and proceedIfReady acts once counter is 2. The next screen
 * opens when both proceedIfReady and setConfigReady(true) have happened, whichever comes second.
 * openNextScreen matches the network country against the cached countries. A match opens
 * CountryDetailActivity, with a pay_plan extra for plans 0 and 1; no match opens MainActivity.
 */
package com.selnenia.alfaroaming.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.local.Caches;
import com.selnenia.alfaroaming.datalayer.local.LocalDataProvider;
import com.selnenia.alfaroaming.datalayer.model.CountriesResponse;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.selnenia.alfaroaming.datalayer.task.PlanTypeTask;
import com.selnenia.alfaroaming.datalayer.task.RoamingInfoTask;
import com.selnenia.alfaroaming.utils.NetworkUtils;
import com.selnenia.alfaroaming.widget.CustomToast;
import com.selnenia.app.base.BaseActivity;
import com.b.a.net.error.NoConnectionException;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Splash screen class.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;

    private float screenWidth;

    private Handler handler = new Handler();
    private Runnable splashRunnable;

    /**
     * Read from TelephonyManager in onCreate and compared with each country's getCountryIsoNumber
     * in openNextScreen.
     */
    private String networkCountry;

    /**
     * Set by ConfigLoadTask from the context's display mode. It stays at 0 if read before that
     * task finishes.
     */
    private int payPlan;

    /**
     * configReady and timerDone form a handshake: proceedIfReady sets timerDone, setConfigReady
     * sets configReady, and each side opens the next screen only if the other flag is already set.
     */
    private boolean configReady = false;
    private boolean timerDone = false;

    // Number of finished startup steps; the next screen opens once it reaches 2.
    private int counter;

    private ApplicationContext appContext = ApplicationContext.getInstance();

    /**
     * If the user cancels or dismisses this dialog, no fetch runs and the country step counts as
     * done, so the splash goes on with the cached countries.
     */
    private void loadCountries(final boolean forceRefresh) {

        // On the Proceed path, the country step is counted in CountriesFetchTask.onPostExecute
        // instead of here.
        if (NetworkUtils.isMobileDataOn(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mobile_data);
            builder.setMessage(R.string.mobile_data_warning);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel counts the country step as done without fetching, so startup is not
                    // blocked.
                    counter++;
                    proceedIfReady();
                }
            });

            // Back, or a tap outside, goes on as Cancel does.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    counter++;
                    proceedIfReady();
                }
            });

            builder.setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new CountriesFetchTask(forceRefresh).execute();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            new CountriesFetchTask(forceRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void startSplash() {

        videoView.start();

        // The runnable is kept so that onBackPressed and onDestroy can remove it before it fires.
        handler.postDelayed(splashRunnable = new Runnable() {
            @Override
            public void run() {
                long lastUpdate = LocalDataProvider.getInstance(SplashActivity.this)
                        .getLastUpdate();

                // 12 * 60 * 60 * 1000 is 43,200,000 ms and fits in an int. For example, a last
                // update 13 hours ago is earlier than now minus 12 hours, so a refresh runs.
                long timeAgo = Calendar.getInstance().getTimeInMillis() - 12 * 60 * 60 * 1000;
                if (lastUpdate < timeAgo) {

                    loadCountries(true);

                } else {

                    // A fresh cache counts the step without calling proceedIfReady;
                    // ConfigLoadTask's callback does that check when it finishes.
                    counter++;
                }

                // The config is fetched on every launch, whatever the cache age.
                fetchConfig(true);
            }
        }, 3000);
    }

    private void fetchConfig(boolean forceRefresh) {

        new ConfigLoadTask(forceRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void proceedIfReady() {
        // The check needs exactly 2, so it passes only on the call that follows the second
        // finished step.
        if (counter == 2) {

            // Records that both steps have finished, so a later setConfigReady(true) can still
            // open the next screen.
            timerDone = true;

            if (configReady)
                openNextScreen();
        }
    }

    private void openNextScreen() {

        String matchedIsoNumber = "";

        // The list is read again from the cache, so a successful fetch, a failure or a skipped
        // fetch all continue with whatever the cache holds.
        ArrayList<Country> countries = Caches.getCountries(this);
        appContext.setCountries(countries);

        // The loop does not stop at a match; every match sets the same value and marks
        // ApplicationContext ready.
        for (Country country : countries) {

            if (country.getCountryIsoNumber().equals(networkCountry)) {
                matchedIsoNumber = networkCountry;
                ApplicationContext.setReady(true);
            }
        }

        // Cases 0 and 1 pass their plan as pay_plan; any other value opens the detail screen
        // without that extra. Each case falls back to MainActivity when there is no match.
        switch (payPlan) {

            case 0:

                if (!TextUtils.isEmpty(matchedIsoNumber)) {

                    Intent prepaidIntent = new Intent(SplashActivity.this, CountryDetailActivity.class);
                    prepaidIntent.putExtra("country_code", matchedIsoNumber);
                    prepaidIntent.putExtra("pay_plan", 0);
                    startActivity(prepaidIntent);
                    finish();

                } else {
                    openMainScreen();
                }

                break;

            case 1:

                if (!TextUtils.isEmpty(matchedIsoNumber)) {
                    Intent intent = new Intent(SplashActivity.this, CountryDetailActivity.class);
                    intent.putExtra("country_code", matchedIsoNumber);
                    intent.putExtra("pay_plan", 1);

                    startActivity(intent);
                    finish();

                } else {
                    openMainScreen();
                }

                break;

            default:
                if (!TextUtils.isEmpty(matchedIsoNumber)) {
                    Intent defaultIntent = new Intent(SplashActivity.this, CountryDetailActivity.class);
                    defaultIntent.putExtra("country_code", matchedIsoNumber);
                    startActivity(defaultIntent);
                    finish();

                } else {
                    openMainScreen();
                }

                break;
        }
    }

    private void openMainScreen() {

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the next screen right away if proceedIfReady has already seen both steps finish.
     */
    public void setConfigReady(boolean configReady) {
        this.configReady = configReady;

        if (this.configReady && timerDone)
            openNextScreen();
    }

    @Override
    public boolean shouldRegisterModules() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "1";
    }

    @Override
    public void onBackPressed() {

        // Removing the pending runnable stops the startup steps from starting after the user backs
        // out.
        handler.removeCallbacks(splashRunnable);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the 3 s are up, as on rotation, starts nothing.
        handler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // android.resource URI that points at the raw splash video bundled with the app.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(video);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video loops until the activity finishes.
                mp.setLooping(true);
            }
        });

        // The reset of counter below still happens before any increment, because the posted
        // runnable runs 3 seconds later on this same thread.
        startSplash();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        counter = 0;

        appContext.loadFavorites();

        // Read here, well before openNextScreen can run, which happens only after the 3-second
        // delay.
        networkCountry = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The flag is only cleared here; this screen has no favorites view to reload.
        if (appContext.isFavoritesChanged()) {

            appContext.setFavoritesChanged(false);
        }
    }

    /**
     * Country fetch used during startup: it shows no dialog, and it counts its step when it
     * finishes, whether it succeeded or failed.
     */
    public class CountriesFetchTask extends RoamingInfoTask {

        boolean forceRefresh;

        public CountriesFetchTask(boolean forceRefresh) {

            this.forceRefresh = forceRefresh;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);

            // Any exception result shows a toast; the step still counts below, so startup goes on
            // with the cached list.
            if (o instanceof Exception) {

                if (o instanceof NoConnectionException)
                    CustomToast.makeCustomText(SplashActivity.this,
                            getString(R.string.no_network_error),
                            Toast.LENGTH_SHORT).show();
                else
                    CustomToast.makeCustomText(SplashActivity.this,
                            getString(R.string.unexpected_error),
                            Toast.LENGTH_SHORT).show();

            } else {
                CountriesResponse result = (CountriesResponse) o;
                // Only the cache is updated here; openNextScreen reads the list from it.
                Caches.saveCountries(SplashActivity.this, result.getCountryInfo());
            }

            // Counted in both branches, so a failed fetch does not stall the splash.
            counter++;
            proceedIfReady();
        }
    }

    public class ConfigLoadTask extends PlanTypeTask {

        boolean forceRefresh;

        public ConfigLoadTask(boolean forceRefresh) {

            this.forceRefresh = forceRefresh;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // The plan type is read from the shared context once PlanTypeTask has finished.
            payPlan = ApplicationContext.getInstance().getDisplayMode();

            // Counting the config step here means the config is always one of the two steps that
            // proceedIfReady waits for.
            counter++;
            proceedIfReady();
        }
    }
}
