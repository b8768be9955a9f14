/*
 * Shows saved designs from a DM_Social_Headers folder in a grid, three at a time, with next and
 * previous buttons and a "page / total" label. The folder is on external storage when it is
 * mounted and in the app's files directory otherwise. On Android M and later, without
 * write-storage permission, a message and a grant button replace the grid. loadFiles fills
 * parallel arrays for all files, newest first. showNextPage and showPreviousPage copy one slice
 * into the page arrays, and refreshGrid builds a new DesignGridAdapter from that slice. The paging
 * position lives in static fields, so every instance shares it.
 */
package com.fenvezo.socialheadermaker;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

public class MyDesignsFragment extends android.support.v4.app.Fragment {
    /**
     * Static paging state survives fragment recreation; loadFiles resets firstIndex, nextIndex,
     * prevPageStart and pageEndIndex to zero.
     */
    static int firstIndex = 0, pageEndIndex = 0, prevPageStart = 0, spareIndex = 0, counter = 0;
    public static Boolean active = true;
    /**
     * Index just past the last entry on the page now shown; showNextPage reads from it and
     * advances it, and the previous button steps it back.
     */
    public static int nextIndex = 0;
    /**
     * The file arrays hold every file, and the page arrays hold the current slice; within each
     * group, the same index refers to the same file.
     */
    String[] filePaths, fileNames, pagePaths, pageNames, fileDates, pageDates, fileSizes, pageSizes;
    View rootView, bottomBar;
    Boolean sdCardAvailable;
    Button prevButton, nextButton, grantPermissionButton;
    TextView pagingText, permissionMessage;
    /**
     * Number of pages, worked out as the ceiling of fileCount divided by itemsPerPage.
     */
    double pageCount;
    static Integer currentPage = 1;
    int fileCount;
    android.support.v4.app.Fragment fragment = this;
    int scratchIndex = 0;
    /**
     * Used only to compute pageCount; the slicing methods and the previous-button arithmetic use a
     * literal 3, so all of these must agree.
     */
    Integer itemsPerPage = 3;
    public Integer zeroValue = 0,
            zeroCount = 0;
    Integer initialPage = 1,
            columnCount = 6;
    public static Integer selectedPage = null;

    GridView gridView;
    DesignGridAdapter gridAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).toolbarTitle.setText("My Designs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_designs, container, false);
        // This screen is locked to portrait and runs fullscreen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainActivity) getActivity()).toolbarView.setVisibility(View.VISIBLE);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova.ttf");

        gridView = (GridView) rootView.findViewById(R.id.gridviewMyDesign);
        permissionMessage = (TextView) rootView.findViewById(R.id.myDesgintextview);
        grantPermissionButton = (Button) rootView.findViewById(R.id.grantPermission);
        grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).requestStoragePermission();
            }
        });

        // True only when the external storage state is MEDIA_MOUNTED; loadFiles uses this to
        // choose the folder.
        sdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardAvailable.equals(true)) {
            System.out.println("SDCARD IS AVAILABLE: " + sdCardAvailable);
        } else if(sdCardAvailable.equals(false)) {

            System.out.println("SDCARD IS NOT AVAILABLE: " + sdCardAvailable);
        }

        nextButton = (Button) rootView.findViewById(R.id.imageButton3);
        prevButton = (Button) rootView.findViewById(R.id.imageButton4);
        pagingText = (TextView) rootView.findViewById(R.id.pagingTxt);
        bottomBar = rootView.findViewById(R.id.bottombar);
        nextButton.setOnClickListener(nextClickListener);
        prevButton.setOnClickListener(prevClickListener);
        pagingText.setTypeface(typeface);

        // Without the runtime permission, loadFiles is skipped, so the file arrays stay null and
        // the paging buttons must not be used until files are loaded.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)&&(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionMessage.setVisibility(View.VISIBLE);
            grantPermissionButton.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            permissionMessage.setVisibility(View.GONE);
            grantPermissionButton.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            loadFiles();
        }

        if (active) {
        }
        return  rootView;
    }

    /**
     * Resets paging to page 1, lists the folder, fills the file arrays newest first, shows the
     * first page and sets the page label. If the listing is null (the folder is missing or
     * unreadable), the arrays and the label keep their old values. An empty folder gives an empty
     * grid and the label "1 / 0".
     */
    public void loadFiles() {


        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A reload rebuilds the arrays, so the position must start again from the first page.
        currentPage = 1;
        firstIndex = 0;
        nextIndex = 0;
        prevPageStart = 0;
        pageEndIndex=0;
        String FolderPath = "";
        if(sdCardAvailable.equals(true)) {
            FolderPath = Environment.getExternalStorageDirectory().toString() + "/DM_Social_Headers/";
        } else if(sdCardAvailable.equals(false)) {
            FolderPath = getActivity().getFilesDir().toString() + "/DM_Social_Headers/";

        }


        File checkImages = new File(FolderPath);
        File list[] = checkImages.listFiles();
        System.out.println("DOWNLOAD INTERNAL CARD: "+checkImages.listFiles());
        // File.listFiles returns null when the path is not a readable directory.
        if (checkImages.listFiles() != null) {
            filePaths = new String[list.length];
            fileNames = new String[list.length];
            fileDates = new String[list.length];
            fileSizes = new String[list.length];
            Integer indexCount = 0;
            System.out.println("file.length: "+list.length);
            // The listing's order is not defined, so it is sorted oldest first; the loop then puts
            // the newest files first.
            Arrays.sort(list, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
            // Walking the sorted list from its end puts the newest file at index 0 of every file
            // array.
            for (int i = list.length-1; i >-1; i--) {
                Log.d("Files", "FileName:" + list[i].getName());
                Log.d("Files", "Download On:" + new Date(list[i].lastModified()));
                Log.d("Files", "Size:"+list[i].length()/1000+"(KB)(approx)");
                filePaths[indexCount] = list[i].getAbsolutePath();
                fileNames[indexCount] = list[i].getName();

                Log.d("Files PATH", "FilePath:" + list[i].getAbsolutePath());
                String fileModifiedString = String.valueOf(new Date(list[i].lastModified()));
                // Date.toString ends with the zone and the year. When the zone text starts with
                // "GMT", everything from " GMT" on is cut, dropping the zone and the year. With a
                // named zone such as "UTC", nothing matches and the full text is kept.
                int fileModifiedSubstringIndex = fileModifiedString.indexOf(" GMT");
                String finalFileModifiedString = fileModifiedString;
                if(fileModifiedSubstringIndex > -1) {
                    finalFileModifiedString = fileModifiedString.substring(0, fileModifiedSubstringIndex);
                }
                fileDates[indexCount] = finalFileModifiedString;
                // Size in thousands of bytes with integer division, so a file under 1000 bytes
                // shows as 0.
                fileSizes[indexCount] = String.valueOf(list[i].length() / 1000);
                System.out.println("FileModifiedString["+indexCount + "] : "+fileDates[indexCount]);
                indexCount++;
            }

            // showNextPage reads only the file arrays, so it can run before fileCount and
            // pageCount are updated.
            showNextPage();
            fileCount = list.length;
            // Example: 7 files give 7/3 = 2 plus 1 for the remainder, so 3 pages; 6 files give
            // exactly 2.
            pageCount = (fileCount / itemsPerPage) + ((fileCount % itemsPerPage == 0) ? 0 : 1);
            pagingText.setText(currentPage.toString() + " / " + (int) pageCount);
            System.out.println("curr and file_name.length: "+ currentPage+"  "+fileCount);
        }


    }

    public void showNextPage() {
        int indexCount, count;
        // Example with 7 files: the load shows 0..2 and sets nextIndex to 3; the next click shows
        // 3..5 and sets it to 6; on the next click 7 - 6 = 1 is below 3, so the else branch runs.
        if (filePaths.length - nextIndex >= 3) {
            System.out.println("inside show my next design..if");
            pagePaths = new String[3];
            pageNames = new String[3];
            pageDates = new String[3];
            pageSizes = new String[3];
            indexCount = 0;
            for (count = 0; count < 3; count++) {

                pagePaths[indexCount] = filePaths[(nextIndex+count)];
                pageNames[indexCount] = fileNames[(nextIndex+count)];
                pageDates[indexCount] = fileDates[(nextIndex+count)];
                pageSizes[indexCount] = fileSizes[(nextIndex+count)];
                indexCount++;
            }

            nextIndex = nextIndex + 3;
            refreshGrid();
        } else {
            System.out.println("inside show my next design..else");
            // The tail length is length % 3, which matches the remaining count only while
            // nextIndex is a multiple of 3. That holds because full pages always advance it by 3.
            pagePaths = new String[(filePaths.length%3)];
            pageNames = new String[(filePaths.length%3)];
            pageDates = new String[(filePaths.length%3)];
            pageSizes = new String[(filePaths.length%3)];
            indexCount = 0;

            for (count = (filePaths.length - (filePaths.length%3)); count < filePaths.length; count++) {

                pagePaths[indexCount] = filePaths[count];
                pageNames[indexCount] = fileNames[count];
                pageDates[indexCount] = fileDates[count];
                pageSizes[indexCount] = fileSizes[count];
                indexCount++;
            }

            // Marks the end of the list; the previous button uses length % 3 to step back over
            // this partial page.
            nextIndex = filePaths.length;
            refreshGrid();
        }


    }

    /**
     * Copies the range from prevPageStart up to pageEndIndex, as set by the previous button. That
     * range always spans three entries, so the page is full.
     */
    public void showPreviousPage() {
        int indexCount, count;
        pagePaths = new String[3];
        pageNames = new String[3];
        pageDates = new String[3];
        pageSizes = new String[3];
        indexCount = 0;
        for (count = prevPageStart; count < pageEndIndex; count++) {

            pagePaths[indexCount] = filePaths[count];
            pageNames[indexCount] = fileNames[count];
            pageDates[indexCount] = fileDates[count];
            pageSizes[indexCount] = fileSizes[count];
            indexCount++;
        }

        refreshGrid();

    }

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Page 1 is shown by loadFiles itself, so a click moves the counter first and then
            // loads the slice at nextIndex.
            if(currentPage < pageCount) {
                currentPage = currentPage + 1;
                pagingText.setText(currentPage.toString() + " / " + (int) pageCount);
                showNextPage();
            }
        }
    };

    View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentPage > 1) {
                // Example with 7 files on page 3 (nextIndex 7): 7 % 3 = 1, so the shown range
                // becomes 3..5 and nextIndex becomes 6. The next click takes the else branch,
                // shows 0..2 and sets nextIndex to 3, which keeps nextIndex just past the shown
                // page for the next button.
                if(nextIndex%3 != 0) {
                    pageEndIndex = nextIndex-(nextIndex%3);
                    prevPageStart = pageEndIndex-3;
                    nextIndex = nextIndex-(nextIndex%3);
                } else {
                    pageEndIndex = nextIndex-3;
                    prevPageStart = pageEndIndex-3;
                    nextIndex = nextIndex-3;
                }
               currentPage = currentPage - 1;
                pagingText.setText(currentPage.toString() + " / " + (int) pageCount);
                showPreviousPage();
            }
        }
    };

    /**
     * Replaces the adapter with one built from the current page arrays. Usable height is the
     * display height minus the toolbar height twice, 50 pixels of padding and the bottom bar
     * height. When reached from onCreateView, the views are not laid out yet, so their heights
     * read as 0.
     */
    public void refreshGrid() {

        System.out.println("GIRD VIEW CALLED SUCESSFULLY");
        gridAdapter = null;
        // The grid drops the old adapter before the new one is built.
        gridView.setAdapter(null);
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = display.getWidth();
        RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.customToolbar);
        int padding = 50;
        int displayHeight = display.getHeight() - relativeLayout.getHeight() - relativeLayout.getHeight() - padding - bottomBar.getHeight();
        gridAdapter = new DesignGridAdapter(fragment, getActivity(), pagePaths, pageNames, displayWidth, displayHeight);
        gridView.setAdapter(gridAdapter);

    }

    @Override
    public void onDestroy() {
        System.out.println("FGallery FRAGMENT STATUS onDestroy");
        super.onDestroy();
        gridAdapter = null;
        // Detaches the adapter so the grid no longer holds the page data.
        gridView.setAdapter(null);
        gridView.setVisibility(View.GONE);
    }
    @Override
    public void onDestroyView() {
        System.out.println("Gallery FRAGMENT STATUS onDestroyView");
        super.onDestroyView();
        gridAdapter = null;
        gridView.setAdapter(null);
        gridView.setVisibility(View.GONE);
    }
    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the drawer item at index 2 as checked whenever this screen resumes.
        MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
        // The check is repeated on resume, so permission granted through the button shows the
        // files on return. Each resume also reloads the files and goes back to page 1.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)&&(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionMessage.setVisibility(View.VISIBLE);
            grantPermissionButton.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            permissionMessage.setVisibility(View.GONE);
            grantPermissionButton.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            loadFiles();
        }
    }
}
