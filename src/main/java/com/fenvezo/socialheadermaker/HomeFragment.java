/*
 * Sets MainActivity's toolbar for the home screen. A click on a type button stores that button's
 * tag in the static fields the gallery reads, checks the gallery drawer item and replaces
 * mainFrame with a new GalleryFragment2. getActivity() is cast to MainActivity, so this fragment
 * works only inside that activity.
 */
package com.fenvezo.socialheadermaker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home screen: picking a header type opens the gallery of that type. Each button's tag is its
 * type, as MainActivity and GalleryFragment name them ("Facebook Header" ...).
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        MainActivity main = (MainActivity) getActivity();
        main.toolbarTitle.setText("Social Media Header Maker");
        main.backButton.setVisibility(View.GONE);
        view.findViewById(R.id.facebookHeaderBTN).setOnClickListener(this);
        view.findViewById(R.id.twitterHeaderBTN).setOnClickListener(this);
        view.findViewById(R.id.linkedinHeaderBTN).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both statics are set before the transaction, because GalleryFragment2 calls
        // showTab(selectedTab) once its view is created.
        GalleryFragment2.selectedTab = view.getTag().toString();
        GalleryFragment.headerType = GalleryFragment2.selectedTab;
        MainActivity main = (MainActivity) getActivity();
        // Keeps the activity's record of the fragment in mainFrame in step with the transaction
        // below.
        main.currentFragment = new GalleryFragment2();
        MainActivity.navigationView.setCheckedItem(R.id.nav_gallery);
        getFragmentManager().beginTransaction().replace(R.id.mainFrame, main.currentFragment).commit();
    }
}
