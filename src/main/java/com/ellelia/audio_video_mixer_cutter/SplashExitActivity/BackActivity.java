/*
 * Runs the exit screen: Yes shows an interstitial ad if one is loaded and then a thank-you dialog
 * whose OK button finishes the activity, while No goes back to MainActivity. Below the buttons, a
 * grid lists other apps read from a JSON list cached in preferences under "exit_json".
 * setAppInList shows the cache while it is under six hours old or the device is offline; otherwise
 * callApiForApplist fetches the list from the server, stores it with a timestamp and runs
 * setAppInList again, which then shows the new cache. onResume creates and loads a fresh
 * interstitial each time the screen returns.
 */
package com.ellelia.audio_video_mixer_cutter.SplashExitActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.adapter.AppList_Adapter;
import com.ellelia.audio_video_mixer_cutter.gcm_notification.PreferencesUtils;
import com.ellelia.audio_video_mixer_cutter.util.CallAPI;
import com.ellelia.audio_video_mixer_cutter.util.Glob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class BackActivity extends Activity {

    private InterstitialAd mInterstitialAdMob;
    private LinearLayout bannerLayout;
    private LinearLayout adView, nativeAdContainer;
    private TextView textty;
    private Typeface mtypeFace;
    /**
     * Starts false, and onBackPressed does nothing while it stays false.
     */
    boolean canExit = false;
    GridView appListView;
    private int totalHours;
    private PreferencesUtils pref;
    private Context contex;
    /**
     * These static lists are shared by every instance. showMoreApps rebuilds them, and the adapter
     * and the item-click listener read from them.
     */
    public static ArrayList<String> listIcon = new ArrayList<String>();
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    TextView yesButton, noButton;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        pref = PreferencesUtils.getInstance(BackActivity.this);

        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);

        yesButton.setTypeface(Typeface.createFromAsset(getAssets(), "avenirl_roman.otf"));
        noButton.setTypeface(Typeface.createFromAsset(getAssets(), "avenirl_roman.otf"));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdmobInterstitial();

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(BackActivity.this,MainActivity.class);
                startActivity(main);
                finish();
            }
        });

        appListView = (GridView) findViewById(R.id.gvAppList);
        // Chooses between showing the cached list and fetching a new one.
        setAppInList();
    }

    private void callApiForApplist() {

        // The request starts on a new thread rather than the UI thread, so showMoreApps may run
        // off the UI thread through this path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_1/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // A failed fetch shows the older cache, if there is one.
                        if (!TextUtils.isEmpty(pref.getPrefString("exit_json"))) showMoreApps();
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);

                        // An empty answer is not cached: showMoreApps would fetch again for it, without end.
                        if (TextUtils.isEmpty(response)) return;
                        pref.setPrefString("exit_json", response);
                        // Saving the time before setAppInList makes the age 0 hours, so the new
                        // cache is shown and no second fetch starts.
                        saveAppListTime();
                        setAppInList();

                    }
                });
            }
        }).start();
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void setAppInList() {
        Calendar cal = Calendar.getInstance();
        // This format must match the one in saveAppListTime, or parsing the stored time fails.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(cal.getTime());

        String preTime = pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date d1 = sdf.parse(currentDateandTime);
            Date d2 = sdf.parse(preTime);

            long diff = d1.getTime() - d2.getTime();
            // Integer division truncates to whole hours. For example, a list stored at 10:00 and
            // read at 15:59 gives 5, so the cache is used; read at 16:00 it gives 6, so a fetch
            // follows.
            totalHours = (int) (diff / (1000 * 60 * 60));
        } catch (Exception e) {
            // A missing or unparseable stored time counts as 0 hours, which leads to the cache
            // path.
            totalHours = 0;
            e.printStackTrace();
        }

        // A negative age, from a clock set back, fails the first test, so a fetch follows when
        // online.
        if ((totalHours >= 0 && totalHours < 6) || !isOnline()) {
            showMoreApps();
        } else {
            callApiForApplist();
        }
    }

    private InterstitialAd showAdmobFullAd() {
        // Builds the interstitial with its listener and returns it without loading it; onResume
        // does the loading.
        InterstitialAd admobFullAd = new InterstitialAd(this);
        admobFullAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobFullAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad leads to the thank-you dialog, the same end as having no ad.
                visitagin();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return admobFullAd;
    }

    /**
     * A loaded ad is shown first, and the thank-you dialog follows from onAdClosed; without one the
     * dialog shows at once.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        } else {
            visitagin();
        }
    }


    private void showMoreApps() {
        String json = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(json)) {
            JSONObject jObject;
            try {
                jObject = new JSONObject(json);
                // The cache is expected to hold an object with a "data" array whose entries have
                // application_name, application_link and icon. A missing key throws JSONException
                // and stops the loop.
                JSONArray jsonArray = jObject.getJSONArray("data");
                // The lists are cleared first so that each parse replaces the old entries rather
                // than adding to them.
                listIcon.clear();
                listName.clear();
                listUrl.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jEntry;
                    jEntry = jsonArray.getJSONObject(i);

                    String photo_name = jEntry.getString("application_name");
                    String photo_link = jEntry.getString("application_link");
                    String photo_icon = jEntry.getString("icon");

                    System.out.println("photo_name -" + photo_name);
                    System.out.println("photo_link -" + photo_link);
                    System.out.println("photo_icon -" + photo_icon);

                    // Each icon is loaded from the more-apps server's base (CallAPI.base(), the setting callapi.base) with the icon name appended to it.
                    listIcon.add(CallAPI.base() + "webix/images/" + photo_icon);
                    listName.add(photo_name);
                    listUrl.add(photo_link);
                }
                final AppList_Adapter adapter = new AppList_Adapter(BackActivity.this, listUrl, listIcon, listName);
                // setAdapter is posted to the UI thread because this method can run on the fetch
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appListView.setAdapter(adapter);
                    }
                });

                Runnable mRunnable;
                final int SPEED_DELAY = 4000;
                mRunnable = new Runnable() {
                    int delay = SPEED_DELAY;

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                    }
                };
                mRunnable.run();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty cache leads to a fetch. If the fetch answers a list, it saves it and
            // comes back through setAppInList to here.
            callApiForApplist();
        }
        // The listener is set on both branches. Each position indexes listUrl, which the adapter
        // was built from.
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(listUrl.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @SuppressWarnings("deprecation")
    private void visitagin() {

        final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
        // Touching outside closes the dialog without finishing the activity. Only OK finishes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.thankudialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        textty = (TextView) dialog.findViewById(R.id.textty);
        mtypeFace = Typeface.createFromAsset(getAssets(), "zeronero.ttf");
        textty.setTypeface(mtypeFace);

        final LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                BackActivity.this.finish();

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so back cannot close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
    }

    void saveAppListTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(cal.getTime());

        pref.setPrefString("time_of_get_app_EXIT", currentDateandTime);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Unlike the adapter's check, a network that is still connecting counts as online here.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (canExit) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new ad replaces the previous one on every resume. It loads asynchronously, so a Yes
        // tap before it has loaded skips straight to the dialog.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
    }

}
