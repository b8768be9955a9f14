/*
 * Shows the About screen inside MainActivity's content frame. When the view is inflated it sets
 * the window to fullscreen, shows MainActivity's back button and registers this fragment in the
 * ActivityHolder singleton. It also prepares a non-cancelable "Restoring" progress dialog and
 * reads a backup path from ActivityInfoReader. onViewCreated then sets the toolbar title, and
 * onResume marks the matching drawer item as checked. Because it casts getActivity() to
 * MainActivity and uses that class's static navigationView, it only works when MainActivity hosts
 * it after MainActivity's onCreate has run.
 */
package com.fenvezo.socialheadermaker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class AboutUsFragment extends Fragment implements View.OnClickListener
{
    private AlarmManagerBroadcastReceiver alarmReceiver;
    TextView versionView;
    TextView titleView;
    TextView subtitleView;
    String versionName = "";

    SessionManager prefs;
    ActivityInfoReader backupHelper;
    ProgressDialog progressDialog;
    String backupPath;
    String restoreLogTag = "Restore Acitivty :";
    Fragment selfFragment = this;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView returns, so the title changes only once this
        // screen's view exists. toolbarTitle is a package-private field of MainActivity.
        MainActivity obj = (MainActivity) getActivity();
        obj.toolbarTitle.setText("About Us");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MainActivity obj = (MainActivity) getActivity();
        obj.backButton.setVisibility(View.VISIBLE);
        alarmReceiver = new AlarmManagerBroadcastReceiver();
        prefs = new SessionManager(getActivity());
        backupHelper = new ActivityInfoReader(getActivity());
        // The path is turned into a String once, here, and kept in backupPath for the life of this
        // view.
        backupPath = backupHelper.getBackupPath().toString();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Restoring");
        progressDialog.setMessage("Please wait...");
        // Registering this instance lets other code reach the current fragment through
        // ActivityHolder.getFragment.
        ActivityHolder activityHolder = ActivityHolder.getInstance();
        activityHolder.setFragment(selfFragment);
        // All three clickable views report to this fragment's onClick.
        view.findViewById(R.id.banner1).setOnClickListener(this);
        view.findViewById(R.id.banner2).setOnClickListener(this);
        view.findViewById(R.id.restoreAppBTN).setOnClickListener(this);
        versionView = (TextView) view.findViewById(R.id.textView5);
        // The version shown is the fixed string "2.0", not a value read from the installed
        // package.
        versionName = "2.0";
        versionView.setText(versionName);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Index 3 is the fourth drawer item, which is also the selectedPosition MainActivity uses
        // for About.
        MainActivity.navigationView.getMenu().getItem(3).setChecked(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
