/*
 * Hosts one GalleryFragment in galleryFrame and replaces it with a new one on each tab click. The
 * chosen type reaches the child through static fields, selectedTab here and
 * GalleryFragment.headerType there, and both are set before the child is created. Because
 * selectedTab is static it outlives this fragment, so onViewCreated reopens the last tab.
 * pendingUpgrade is a one-shot flag that onResume checks.
 */
package com.fenvezo.socialheadermaker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gallery screen: shows GalleryFragment for selectedTab, with a tab per header type (each tab's
 * tag is its type). After a design was downloaded (pendingUpgrade) it opens My Designs.
 */
public class GalleryFragment2 extends Fragment implements View.OnClickListener {

    public static String selectedTab = "Facebook Header";
    public static boolean pendingUpgrade = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        view.findViewById(R.id.facebookTab).setOnClickListener(this);
        view.findViewById(R.id.twitterTab).setOnClickListener(this);
        view.findViewById(R.id.linkedinTab).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTab(selectedTab);
    }

    @Override
    public void onClick(View view) {
        // Each tab view needs a tag, or toString throws here.
        showTab(view.getTag().toString());
    }

    void showTab(String headerType) {
        selectedTab = headerType;
        GalleryFragment.headerType = headerType;
        // replace drops the previous child, so galleryFrame holds one gallery at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.galleryFrame, new GalleryFragment()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingUpgrade) {
            // The flag is cleared before the switch, so each time it is set it opens My Designs
            // only once. The drawer item is picked by position 2, so it depends on the menu's
            // order.
            pendingUpgrade = false;
            MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
            getFragmentManager().beginTransaction().replace(R.id.mainFrame, new MyDesignsFragment(), "tag").commit();
        }
    }
}
