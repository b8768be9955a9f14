/*
 * Shows the logo templates for one social header kind in a grid, three per page. onCreateView
 * resets the static paging state and maps the static headerType to one of three flags.
 * loadGalleryData then reads JSONLogos.json from assets, builds parallel arrays of ids and asset
 * paths, shows the first page and computes the page count. showNextPage slices the next page out
 * of those arrays using the shared offset and hands it to refreshGrid, which builds a new
 * GalleryGridAdapter each time; the two click listeners move currentPage and offset together.
 */
package com.fenvezo.socialheadermaker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
	GridViewWithHeaderAndFooter gridView;
	GalleryGridAdapter adapter;
	CircularProgressView loadingSpinner;
	RelativeLayout dimBg;
	private boolean loaded;
	String headerKind;
	Button prevButton, nextButton;
	/**
	 * Index of the first logo not yet shown; it is static, so every instance shares it, and
	 * onCreateView resets it.
	 */
	public static int offset = 0;
	JSONArray logoArray;
	String[] fileNames, logoPaths;
	Boolean isFacebook = false, isTwitter = false, isLinkedIn = false;
	View loadMoreView, bottomBar;
	Dialog dialog;
	Fragment parentFragment;
	public static boolean returnedFromPayment = false;
	Boolean showFooter = true, paidFlag;
	static int lastCount = 0;
	static int lastTotal = 0;
	SessionManager payment;
	Boolean paid;
	String[] pageFiles, pageIds;
	int totalCount;
	/**
	 * Neither is assigned in this class; headerType must equal one of the three labels tested in
	 * onCreateView, and sourceTag is only passed on to the adapter.
	 */
	public static String sourceTag = "", headerType = "";
	public static Integer pageLimit = null;
	/**
	 * pageSize feeds only the page count; showNextPage and the prev listener use the literal 3, so
	 * all of them must change together.
	 */
	Integer currentPage, pageSize = 3;
	double totalPages;
	TextView pagingText;
	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Moves forward only while a later page exists; showNextPage continues from the
			// current offset.
			if (currentPage < totalPages) {
				currentPage = currentPage + 1;
				pagingText.setText(currentPage.toString() + " / " + (int) totalPages);
				showNextPage();
			}
		}
	};
	View.OnClickListener prevClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Example with 7 logos: on page 3 offset is 7 and 7 % 3 is 1, so offset becomes 7 - 1
			// - 3 = 3 and page 2 shows items 3 to 5; on page 2 offset is 6, giving 6 - 3 - 3 = 0.
			if (currentPage > 1) {
				// offset points past the page shown; a short last page has length % 3 entries.
				offset = offset - (offset % 3 != 0 ? offset % 3 : 3) - 3;
				currentPage = currentPage - 1;
				pagingText.setText(currentPage.toString() + " / " + (int) totalPages);
				showNextPage();
			}
		}
	};
	int maxLogos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.gallery_tab1, container, false);

		Typeface proxima_nova = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proxima_nova.ttf");

		// These statics outlive the fragment, so paging restarts from the first page on every new
		// view.
		lastCount = 0;
		lastTotal = 0;
		offset = 0;;
		currentPage = 1;
		payment = new SessionManager(getActivity().getApplicationContext());
		// An unmatched headerType leaves all three flags false, and loadGalleryData then throws
		// on the missing logo array.
		if (headerType.equals("Facebook Header")) {
			isFacebook = true;
			headerKind = "facebook";
		} else if (headerType.equals("Twitter Header")) {
			isTwitter = true;
			headerKind = "twitter";
		} else if (headerType.equals("LinkedIn Header")) {
			isLinkedIn = true;
			headerKind = "linkedin";
		}

		dimBg = (RelativeLayout) rootView.findViewById(R.id.dimBg);
		dimBg.setVisibility(View.GONE);
		// Clears FLAG_NOT_TOUCHABLE so the window accepts touches; showNextPage clears it again
		// once a page is shown.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		// Initialize loadingSpinner view.
		loadingSpinner = (CircularProgressView) rootView.findViewById(R.id.loading_spinner);
		gridView =  (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridView);
		LayoutInflater inflaterLoadMore = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreView = inflaterLoadMore.inflate(R.layout.load_more_btn, null);

		FButton loadMoreBtn = (FButton) loadMoreView.findViewById(R.id.loadMoreBtn);

		prevButton = (Button) rootView.findViewById(R.id.imageButton3);
		nextButton = (Button) rootView.findViewById(R.id.imageButton4);
		pagingText = (TextView) rootView.findViewById(R.id.pagingTxt);
		bottomBar = rootView.findViewById(R.id.bottombar);

		// prev (imageButton3) is given the next listener and next (imageButton4) the prev
		// listener, so imageButton3 goes forward.
		prevButton.setOnClickListener(nextClickListener);
		nextButton.setOnClickListener(prevClickListener);

		pagingText.setTypeface(proxima_nova);

		// The spinner and dimmed background stay up until showNextPage hides them.
		loadingSpinner.setVisibility(View.VISIBLE);
		dimBg.setVisibility(View.VISIBLE);

		if (!loaded) {
			loadGalleryData();
		}

		return rootView;
	}

	public void loadGalleryData() {
		try {
			String jsonData = readLogosJson();

			JSONObject rootJson = new JSONObject(jsonData);

			String imagepath = "";
			// Expects a root object holding "Facebook", "Twitter" and "LinkedIn" arrays whose
			// entries each have a file_name; with Twitter, a file_name of x becomes
			// logos/twitter/x.svg.
			if (isFacebook) {
				logoArray = rootJson.getJSONArray("Facebook");
				imagepath = "logos/fb/";
			} else if (isTwitter) {
				logoArray = rootJson.getJSONArray("Twitter");
				imagepath = "logos/twitter/";
			} else if (isLinkedIn) {
				logoArray = rootJson.getJSONArray("LinkedIn");
				imagepath = "logos/linkedin/";
			}

			totalCount = logoArray.length();

			fileNames = new String[totalCount];
			logoPaths = new String[totalCount];

			for (int i = 0; i < totalCount; i++) {
				JSONObject logoData = logoArray.getJSONObject(i);
				fileNames[i] = logoData.getString("file_name");
				logoPaths[i] = imagepath + fileNames[i] + ".svg";
				System.out.println("testing gridData: " + fileNames[i] + "  " + logoPaths[i]);
			}
			// The first page is shown before totalPages is set, so that first refreshGrid sees
			// totalPages as 0.
			showNextPage();
			totalCount = fileNames.length;
			// Ceiling division: 7 logos give 7 / 3 = 2 pages plus one for the remainder, 3 in all,
			// while 6 logos give exactly 2.
			totalPages = (totalCount/pageSize);
			if(totalCount % pageSize != 0) totalPages++;

			pagingText.setText(currentPage.toString() + " / " + (int) totalPages);

			System.out.println("curr and file_name.length: " + currentPage + "  " + totalCount);

		} catch (JSONException e) {
			// A JSON error is only printed, and the page display, page count and overlay hiding
			// that follow it are skipped.
			e.printStackTrace();
		}
	}

	public String readLogosJson() {
		String json = null;
		try {
			InputStream is = getActivity().getAssets().open("JSONLogos.json");
			// available() is taken as the whole asset size and a single read fills the buffer; the
			// bytes are then decoded as UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
			System.out.println("json in studio: " + json);
		} catch (IOException ex) {
			ex.printStackTrace();
			// Returns null when the asset cannot be opened or read.
			return null;
		}
		return json;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The host activity must be a MainActivity, whose toolbar title is set to Gallery.
		super.onViewCreated(view, savedInstanceState);
		((MainActivity) this.getActivity()).toolbarTitle.setText("Gallery");
	}

	public void showNextPage() {
		// While three or more logos remain past offset, the next three are copied and offset
		// advances by 3.
		if ((logoPaths.length - offset) >= 3) {
			System.out.println("inside show my next design..if");
			pageFiles = new String[3];
			pageIds = new String[3];
			for (int i = 0, j = 0; i < 3; i++, j++) {
				pageFiles[j] = logoPaths[offset + i];
				pageIds[j] = fileNames[offset + i];
			}
			offset += 3;
			refreshGrid();
		} else {
			System.out.println("inside show my next design..else");
			// Otherwise the last length % 3 logos are taken from the end of the arrays whatever
			// offset is, and offset jumps to the end: with 7 logos this copies index 6 only.
			pageFiles = new String[logoPaths.length % 3];
			pageIds = new String[logoPaths.length % 3];
			for (int i = logoPaths.length - (logoPaths.length % 3), j = 0; i < logoPaths.length; i++, j++) {
				pageFiles[j] = logoPaths[i];
				pageIds[j] = fileNames[i];
			}
			offset = logoPaths.length;
			refreshGrid();
		}

		// Once a page is built, touch input is restored and the loading overlay is hidden.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		loadingSpinner.setVisibility(View.GONE);
		dimBg.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("Gallery FRAGMENT STATUS onStop");
	}

	@Override
	public void onDestroy() {
		System.out.println("FGallery FRAGMENT STATUS onDestroy");
		super.onDestroy();
		adapter = null;
		gridView.setAdapter(adapter);
		gridView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		System.out.println("Gallery FRAGMENT STATUS onDestroyView");
		super.onDestroyView();
		// Detaches the adapter and hides the grid, the same teardown that onDestroy performs.
		adapter = null;
		gridView.setAdapter(adapter);
		gridView.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Gallery FRAGMENT STATUS onPause");
		paid = payment.isPayment();
		System.out.println("PaymentStatusonPause " + paid);
	}

	@Override
	public void onResume() {
		super.onResume();

		MainActivity.navigationView.getMenu().getItem(1).setChecked(true);

		System.out.println("Gallery FRAGMENT STATUS onResume: " + isFacebook
				+ " " + isTwitter + " " + isLinkedIn);
		paid = payment.isPayment();
		System.out.println("PaymentStatusonResume " + paid);
		// When payment is recorded, the dialog is dismissed and the grid is rebuilt so the adapter
		// gets the new paid flag.
		if (paid) {
			dialog.dismiss();
			refreshGrid();
		}
		// The static returnedFromPayment flag is consumed once: it is cleared, the third menu item
		// is checked and MyDesignsFragment replaces the content of mainFrame.
		if (returnedFromPayment) {
			returnedFromPayment = false;
			MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
			android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.mainFrame, new MyDesignsFragment(), "tag");
			transaction.commit();
		}
	}

	public void refreshGrid() {
		System.out.println("GIRD VIEW CALLED SUCESSFULLY");
		paid = payment.isPayment();
		System.out.println("PaymentStatus " + paid);
		// The adapter receives the inverse of the payment status.
		if (paid) {
			paidFlag = false;
		} else {
			paidFlag = true;
		}
		adapter = null;
		gridView.setAdapter(adapter);
		int width, height;
		Display display = ((WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = display.getWidth();
		// Height available to the grid: screen height minus the toolbar
		// height twice, minus 50 and minus the bottom bar height
		RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.customToolbar);
		height = display.getHeight() - rl.getHeight() - rl.getHeight() - 50
				- bottomBar.getHeight();

		// Before the last page, the load-more view is hidden and its button loses its listener.
		if (currentPage < totalPages) {
			loadMoreView.setVisibility(View.GONE);
			FButton loadMoreBtn = (FButton) loadMoreView
					.findViewById(R.id.loadMoreBtn);
			loadMoreBtn.setOnClickListener(null);
		}
		System.out.println("curr and total pages if check: "
				+ (currentPage == totalPages) + "  "
				+ (logoPaths.length < 101) + "  "
				+ (gridView.getFooterViewCount() == 0));
		System.out.println("curr and total pages if check: " + currentPage
				+ "  " + totalPages);
		if (currentPage == totalPages && logoPaths.length < maxLogos) {
			System.out.println("inside addFooter");
			loadMoreView.setVisibility(View.VISIBLE);
			FButton loadMoreBtn = (FButton) loadMoreView
					.findViewById(R.id.loadMoreBtn);

		}

		// The footer is added once and then the flag is cleared.
		if (showFooter && currentPage == totalPages) {
			System.out.println("footerView.getHeight: "
					+ loadMoreView.getHeight());
			gridView.addFooterView(loadMoreView);
			showFooter = false;
		}

		// Whatever the checks above set, the load-more view ends every call hidden.
		loadMoreView.setVisibility(View.GONE);
		System.out.println("spItem in gridAdapter: " + headerKind);

		// currentPage is passed as the adapter's freeMode, so on the first page its first two
		// cells show the free tag.
		adapter = new GalleryGridAdapter(parentFragment, getActivity(), pageIds,
				pageFiles, paidFlag, width, height, currentPage, sourceTag, headerKind);
		gridView.setAdapter(adapter);
	}

}
