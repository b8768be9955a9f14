/*
 * Hosts the app's screens: a navigation drawer swaps the Home, Gallery, My Designs and About
 * fragments into R.id.mainFrame, and the back key returns to Home. currentFragment and
 * selectedPosition track which screen is chosen. On a first launch with a network and Play
 * services, onCreate records this activity in ActivityHolder and starts
 * MyInstanceIDListenerService. That service reads the activity back and calls registerDevice with
 * the token, which posts device_id, device_type and fcm_token through DesignDownloadTask.
 * handleResult then stores the returned jwt_token or shows an error dialog. My Designs is reached
 * through a storage-permission flow that uses a SessionManager flag to tell a first request from
 * an earlier refusal.
 */
package com.fenvezo.socialheadermaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, TextCallback
{
    AlertDialog errorDialog;
    /**
     * Index of the chosen screen: 0 Home, 1 Gallery, 2 My Designs, 3 About. It is saved under
     * "position" and read back in onCreate after recreation.
     */
    private int selectedPosition;
    /**
     * Static; set true in onStart and false in onStop. handleResult shows its error dialog only
     * while it is true.
     */
    static boolean started = false;
    ProgressDialog progressDialog;
    CoordinatorLayout coordinatorLayout;
    SessionManager prefs;
    /**
     * Stays null while the launch-time Home screen is shown. onBackPressed treats a non-null value
     * as "a screen was picked from the drawer" and returns to Home.
     */
    Fragment currentFragment = null;
    /**
     * Static so that fragments such as AboutUsFragment can check drawer items. It is assigned in
     * onCreate and is null before that.
     */
    public static NavigationView navigationView;
    RelativeLayout backButton;
    RelativeLayout toolbarView;
    TextView toolbarTitle;
    ArrayList<String> socialNetworks;
    /**
     * Built in a field initializer with this, before onCreate runs. It must stay declared above
     * deviceRegisterUrl, which reads its baseUrl during the same initialization.
     */
    LoadingDialogHelper deviceRegistrar = new LoadingDialogHelper(this);
    String deviceRegisterUrl = deviceRegistrar.baseUrl + "/mobile/user/setDeviceUser";
    String deviceId = "";
    Activity activity = this;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", selectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fabric.with(this, new Crashlytics());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        System.out.println("density: " + metrics.density);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova.ttf");
        toolbarTitle = (TextView) findViewById(R.id.toolbar_textview);
        toolbarTitle.setText("Social Media Header Maker");
        toolbarTitle.setTypeface(custom_font);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        toolbarView = (RelativeLayout) findViewById(R.id.customToolbar);
        socialNetworks = new ArrayList<>();
        socialNetworks.add("Facebook");
        socialNetworks.add("Twitter");
        socialNetworks.add("LinkedIn");
        ArrayAdapter<String> chooseNetwork = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, socialNetworks);
        chooseNetwork.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String email = AccountHelper.getAccountEmail(this);
        System.out.println("playstore email: " + email);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        android.support.v4.widget.DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu m = navigationView.getMenu();
        // Applies the custom font to every top-level item and, for any item with a non-empty
        // submenu, to each of its submenu items as well.
        for (int i = 0; i < m.size(); i++)
        {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0)
            {
                for (int j = 0; j < subMenu.size(); j++)
                {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }
            applyMenuFont(mi);
        }
        View headerview = navigationView.getHeaderView(0);
        TextView t = (TextView) headerview.findViewById(R.id.textView5);
        t.setTypeface(custom_font);
        // After recreation the fragment manager restores the shown fragment by itself, so only the
        // position is read back. Replacing here as well would throw away the restored screen in
        // favour of Home.
        if (savedInstanceState != null)
        {
            selectedPosition = savedInstanceState.getInt("position");
        } else
        {
            navigationView.setCheckedItem(R.id.nav_home);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mainFrame, new HomeFragment()).commit();
        }
        // prefs must exist before checkInternetAndStart below, which calls prefs.isAppLaunch().
        prefs = new SessionManager(this);
        // The value read here becomes the device_id parameter that registerDevice sends.
        deviceId = deviceRegistrar.readAppData(activity);

        // A one-element array lets the anonymous listener assign builder while the local variable
        // itself stays final.
        final AlertDialog.Builder[] builder = {new AlertDialog.Builder(this)};
        builder[0].setTitle("");
        builder[0].setMessage("Some error occurred. Please try again.");
        builder[0].setCancelable(false);
        builder[0].setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();

                builder[0] = null;
            }
        });
        // Only created here, not shown. handleResult builds and shows a fresh dialog in its place.
        errorDialog = builder[0].create();
        checkInternetAndStart();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Otherwise, if a screen was picked, it returns to Home
        // and clears currentFragment, so the next back press falls through to the default
        // handling. Example: pick About, press back and Home appears; press back again and the
        // activity closes. Picking Home from the drawer also sets currentFragment, so one back
        // press reloads Home before the next one leaves.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else if (currentFragment != null)
        {
            currentFragment = null;
            MainActivity.navigationView.setCheckedItem(R.id.nav_home);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.mainFrame, new HomeFragment());
            t.commit();
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Performs the same reset to Home as the back-key branch, but always, with no drawer check and
     * no test of currentFragment.
     */
    public void backPress(View view)
    {
        currentFragment = null;
        MainActivity.navigationView.setCheckedItem(R.id.nav_home);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.mainFrame, new HomeFragment());
        t.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Only Home, Gallery and About create a fragment here. My Designs goes through
        // requestStoragePermission, which commits its own transactions, and Invites opens the
        // share chooser.
        if (id == R.id.nav_home)
        {
            selectedPosition = 0;
            currentFragment = new HomeFragment();
        } else if (id == R.id.nav_gallery)
        {
            selectedPosition = 1;
            currentFragment = new GalleryFragment2();
            // Both static fields are set to "Facebook Header" before the gallery is shown, each
            // time it is picked.
            GalleryFragment2.selectedTab = "Facebook Header";
            GalleryFragment.headerType = "Facebook Header";
        } else if (id == R.id.nav_myDesigns)
        {
            requestStoragePermission();
        } else if (id == R.id.nav_aboutUS)
        {
            selectedPosition = 3;
            currentFragment = new AboutUsFragment();
        } else if (id == R.id.nav_invites)
        {
            shareApp();
        }
        // t is committed only when currentFragment is non-null; the drawer is closed whichever
        // item was chosen.
        if (currentFragment != null)
        {
            t.replace(R.id.mainFrame, currentFragment);
            t.commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void requestStoragePermission()
    {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("permissionCheck :  " + permissionCheck);
        // Below API 23 the permission is granted at install time, so My Designs opens directly.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // Example: on the first tap, with the permission never asked for, the rationale
                // check returns false and the stored status is false, so the system prompt is
                // shown from the last branch. After a plain denial the rationale check returns
                // true and the prompt is shown again. After "don't ask again" it returns false
                // while the status is true, so this app's own dialog sends the user to app
                // settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else if (prefs.getPermissionStatus())
                {
                    android.support.v7.app.AlertDialog.Builder permissionDeniedDialog = new android.support.v7.app.AlertDialog.Builder(this);
                    permissionDeniedDialog.setTitle("Need Storage Permission");
                    permissionDeniedDialog.setMessage("This app needs storage permission.");
                    permissionDeniedDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            // Opens the app-details settings page with request code 101;
                            // onActivityResult only passes the result to super.
                            prefs.initialized = true;
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(i, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions And Grant Storage Permissio", Toast.LENGTH_LONG).show();
                        }
                    });
                    permissionDeniedDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            // Cancel still opens My Designs, without the permission. Every path
                            // that shows My Designs first sets MyDesignsFragment.active to false.
                            MyDesignsFragment.active = false;
                            currentFragment = new MyDesignsFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commit();
                        }
                    });
                    permissionDeniedDialog.show();
                } else
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
                // Runs after whichever branch above was taken, so later calls can tell an earlier
                // request from the first one.
                prefs.setPermissionStatus(true);
            } else
            {
                // The permission is already granted, so My Designs opens at position 2.
                selectedPosition = 2;
                MyDesignsFragment.active = false;
                currentFragment = new MyDesignsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commit();
            }
        } else
        {
            selectedPosition = 2;
            MyDesignsFragment.active = false;
            currentFragment = new MyDesignsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        System.out.println("onRequestPermissionsResult = requestCode  : " + requestCode + " permissions : " + permissions + " grantResults : " + grantResults);
        // Both branches do the same thing, so My Designs opens whether or not access was granted,
        // and requestCode is not checked. commitAllowingStateLoss is used because a plain commit
        // throws IllegalStateException if the activity's state has already been saved.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            selectedPosition = 2;
            MyDesignsFragment.active = false;
            currentFragment = new MyDesignsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commitAllowingStateLoss();
        } else
        {
            selectedPosition = 2;
            MyDesignsFragment.active = false;
            currentFragment = new MyDesignsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commitAllowingStateLoss();
        }
    }

    public void shareApp()
    {
        int appNameResId = getApplicationInfo().labelRes;
        String packageName = getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Social Media Cover Maker");
        // The store link is built from the package name; for package a.b the link ends in id=a.b.
        String shareLink = "https://play.google.com/store/apps/details?id=" + packageName + "";
        share.putExtra(Intent.EXTRA_TEXT, "Install this awesome Social Media Cover Maker " + shareLink);
        startActivity(Intent.createChooser(share, "Share link:"));
    }

    void checkInternetAndStart()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting as available.
        Boolean internetAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (internetAvailable)
        {
            // Registration runs only while isAppLaunch() is true. MyInstanceIDListenerService
            // clears that flag when it calls registerDevice, so later launches skip this block.
            if (prefs.isAppLaunch())
            {
                if (checkPlayServices())
                {
                    ActivityHolder activityHolder = ActivityHolder.getInstance();
                    // MyInstanceIDListenerService reads this activity back from ActivityHolder in
                    // order to call registerDevice.
                    activityHolder.setActivity(this);
                    System.out.println("commonModelClass: " + activityHolder.getActivity());
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("Loading");
                    progressDialog.setMessage("Please wait...");
                    Intent intent = new Intent(this, MyInstanceIDListenerService.class);
                    startService(intent);
                }
            }
        } else
            {
            Toast.makeText(this, "This app needs internet connection, please connect and try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Returns false both when an error dialog is shown and when the device is unsupported, so
        // the service is not started. An unsupported device also finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else
            {
                Log.i("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public void openDrawer(View view)
    {
        System.out.println("inside open drawer ");
        DrawerLayout drawerLayout = (DrawerLayout) ((MainActivity) activity).findViewById(R.id.drawer_layout);
        // Gravity.LEFT opens the drawer attached to the left edge.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        started = false;

        // hideProgress is called on every stop, alongside clearing started.
        deviceRegistrar.hideProgress();
    }

    public void registerDevice(String gCMToken)
    {
        // Example: with deviceId "d1" and token "t1", the body is
        // "device_id=d1&device_type=android&fcm_token=t1".
        String device_params = "device_id=" + deviceId +
                "&device_type=" + "android" +
                "&fcm_token=" + gCMToken;
        // The "deviceRegister" tag is the one handleResult checks before reading jwt_token, and
        // this activity is passed as the TextCallback.
        DesignDownloadTask designDownloadTask = new DesignDownloadTask(this, device_params, "deviceRegister");
        designDownloadTask.activity = (MainActivity) activity;
        designDownloadTask.execute(deviceRegisterUrl);

    }

    @Override
    public void handleResult(String result, int httpCode, String tag)
    {
        System.out.println("Token: " + tag + "  " + httpCode);
        // On HTTP 200 the body is parsed as JSON; a malformed body or a missing jwt_token is
        // caught and printed, with nothing saved and no dialog shown. Any other code hides the
        // progress and shows the error dialog only while the activity is started and not
        // finishing, because a dialog needs a live, visible window.
        if (httpCode == 200)
        {
            try
            {
                JSONObject jsonResponse = new JSONObject(result);

                if (tag.equals("deviceRegister"))
                {
                    String jwtToken = jsonResponse.getString("jwt_token");
                    prefs.saveJwtToken(jwtToken);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            deviceRegistrar.hideProgress();
            if (started && !activity.isFinishing())
            {
                final AlertDialog.Builder[] builder = {new AlertDialog.Builder(this)};
                builder[0].setTitle("");
                builder[0].setMessage("Some error occurred. Please try again.");
                builder[0].setCancelable(false);
                builder[0].setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        builder[0] = null;
                    }
                });
                errorDialog = builder[0].create();
                errorDialog.show();
            }

        }
    }

    private void applyMenuFont(MenuItem mi)
    {
        // Loads the typeface from assets on each call. The span covers the whole title, from 0 to
        // its length.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova.ttf");
        SpannableString s = new SpannableString(mi.getTitle());
        s.setSpan(new CustomTypefaceSpan("", custom_font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(s);
    }
}
