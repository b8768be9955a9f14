package com.fenvezo.socialheadermaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends android.support.v7.app.e implements StudioCallback {

    static ActivityDesignStudio activeInstance;
    ImageButton toBackButton;
    ImageButton textToFrontButton;
    ImageButton textToBackButton;
    Dialog infoDialog;
    ProgressDialog dialog;
    String designSource;
    String platform;
    CardView cardTop;
    CardView cardMiddle;
    CardView cardBottom;
    ScrollView freeDesignScroll;
    ScrollView paidDesignScroll;
    EditText headlineEditText;
    EditText emailField;
    EditText nameFieldAlt;
    EditText emailFieldAlt;
    RelativeLayout canvasLayout;
    ImageView paidPreviewImage;
    TextView freeDescription;
    TextView paidDescription;
    LinearLayout toolbarLayout;
    AssetManager aManager;
    double itemCount;
    ArrayAdapter<String> fontAdapter;
    RelativeLayout colorPickerPanel;
    RelativeLayout colorPanel;
    LinearLayout actionBar;
    RelativeLayout settingsPanel;
    RelativeLayout colorPanel2;
    EditText footerEditText;
    Spinner fontSpinner;
    Spinner sizeSpinner;
    RelativeLayout addTextButtonContainer;
    ImageButton btnLayerUp;
    ImageButton colorButton;
    EditText hiddenTextField;
    EditText widthInput;
    EditText heightInput;
    ClipArtView logoView;
    String fontFileName;
    String activeColorBackup;
    Integer activeFontSize;
    File file;
    GridView galleryGrid;
    GridView shapeGrid;
    GridView gridView;
    RelativeLayout galleryMainLayout;
    RelativeLayout shapesMainLayout;
    Button shapesCloseButton;
    ImageView freePreviewImage;
    ImageView logoImage;
    ImageView logoBorder;
    ImageView logoFooter;
    ArrayList<String> fontNames2;
    ArrayList<Integer> colorIds;
    Button btnFont;
    Button outerBlurButton;
    Button innerBlurButton;
    Button normalBlurButton;
    Button solidBlurButton;
    Button embossButton;
    Button debossButton;
    Button shadowButton;
    Button btnAlign;
    Button btnSpacing;
    Button btnBlur;
    RelativeLayout dimmer;
    TokenStore pref;
    SeekBar opacitySeekBar;
    RelativeLayout textPanel;
    RelativeLayout clipArtPanel;
    TextView widthLabel;
    TextView heightLabel;
    Button btnSave;
    HorizontalScrollView fontStrip;
    HorizontalScrollView colorScroll;
    FontAwesome backButton;
    RelativeLayout iconPanel;
    Button zoomInButton;
    Button zoomInButton1;
    Button zoomOutButton;
    Button zoomOutButton1;
    Boolean isLocked;
    ColorPicker colorPicker;
    RelativeLayout colorSamplePanel;
    EditText colorInput;
    TextView hexLabel;
    TextView colorHintText;
    ImageButton btnLayer1;
    ImageButton btnLayer2;
    ImageButton btnLayer3;
    ImageButton btnLayer4;
    RelativeLayout downloadButton;
    String activeColor;
    Integer fontSizeValue;
    int canvasWidth;
    int canvasHeight;
    String selectedTag;
    RelativeLayout resetButton;
    HorizontalScrollView colorScroll2;
    RelativeLayout canvasLayout2;
    ActivityInfoReader appInfo;
    String deviceId;
    RelativeLayout coordinatorLayout;
    String designFileName;
    WindowManager wm;
    List<EffectOption> mEffectList;
    LinearLayout colorMenu;
    FontAwesome colorOptionButton;
    RelativeLayout galleryButton;
    RelativeLayout shapesButton;
    private GradientView gradientTop;
    private GradientView bottomGradient;
    private GradientView gradientBottom;
    SeekBar textOpacitySeekBar;
    Dialog shapesDialog;
    Dialog galleryDialog;
    Dialog colorDialog;
    Dialog previewDialog;
    Button btnApply;
    Button btnCancel;
    ImageView facebookPreviewImage;
    ImageView facebookHeaderImage;
    ImageView facebookFooterImage;
    ImageView imageRight;
    ImageView imageCorner;
    ImageView imageEdge;
    ImageView imageCenter;
    ImageView imageOverlay;
    RelativeLayout colorLoadLayout;
    RelativeLayout panelBottom;
    RelativeLayout facebookPreviewLayout;
    RelativeLayout panelRight;
    RelativeLayout linkedinPreviewLayout;
    TextView backToFrontLabel;
    private GradientView gradientSide;
    float canvasWidth2;
    float canvasHeight2;
    ImageButton btnMenu;
    float scaleFactor = 1.0F;
    ProgressHelper apiClient = new ProgressHelper(this);
    String designType = "";
    /**
     * Layer colours stay "0" until the design JSON supplies them.
     */
    String layer1Color = "0";
    String layer2Color = "0";
    String layer3Color = "0";
    String layer4Color = "0";
    String userName = "";
    String userEmail = "";
    /**
     * Maps a text view id, as a String, to the asset path of its font.
     */
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<>();
    /**
     * Maps a view id to its opacity, from 0 to 100.
     */
    LinkedHashMap<Integer, Integer> alphaByViewId = new LinkedHashMap<>();
    int layerIndex = 1;
    Boolean isBaseLogo = true;
    Boolean coverMode = false;
    /**
     * Set to the chosen layer's colour before a layer colour change is applied.
     */
    String currentLayerId = "1";
    Boolean isColorChanging = false;
    Boolean isColorEditingLayer = false;
    String selectedLayerKey = "";
    com.b.a.b_2 svgDrawable = null;
    /**
     * Starts at 1 to match the opacity entry seeded for text id 1.
     */
    Integer selectedTextId = 1;
    String defaultFontFile = "";
    Boolean boldEnabled = false;
    Activity activity = this;
    Context context = this;

    /**
     * A labelled path effect used in the effect list built in onCreate.
     */
    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;

        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        /**
         * ArrayAdapter displays items through toString, so returning the label is what shows in
         * any list of effects.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ActivityDesignStudio onCreate");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_design_studio);

        // Static reference to the latest created studio. Each onCreate overwrites it.
        activeInstance = this;

        /** binding ids of all view **/
        backToFrontLabel = (TextView) findViewById(R.id.backToFrontText);
        colorHintText = (TextView) findViewById(R.id.opacity);
        hexLabel = (TextView) findViewById(R.id.layerColor);

        opacitySeekBar = (SeekBar) this.findViewById(R.id.opacitySilder);

        textOpacitySeekBar = (SeekBar) this.findViewById(R.id.opacityTxtSilder);

        // The listener is detached while the max and progress are set, so this initial setup does
        // not fire shapeAlphaListener. It is attached again only after the stored alpha is in
        // place.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setMax(100);
        opacitySeekBar.setProgress(100);
        opacitySeekBar.setPadding(20,0,20,0);
        // Seeds the opacity entry for the base logo, whose view id is set to 54321 below. The logo
        // click handler reads this entry back, so the two numbers must stay equal.
        alphaByViewId.put(54321,100);
        opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);

        // Same detach, set, reattach pattern as the shape slider, so textAlphaListener does not
        // run during setup.
        textOpacitySeekBar.setOnSeekBarChangeListener(null);
        textOpacitySeekBar.setMax(100);
        textOpacitySeekBar.setProgress(100);
        textOpacitySeekBar.setPadding(20,0,20,0);
        // Seeds the opacity entry for text id 1, the initial value of selectedTextId. Opacity is
        // kept per view id, on a 0 to 100 scale.
        alphaByViewId.put(1,100);
        textOpacitySeekBar.setOnSeekBarChangeListener(textAlphaListener);

        pref = new TokenStore(getApplicationContext());
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        /** device reader **/
        appInfo = new ActivityInfoReader(ActivityDesignStudio.this);
        deviceId = appInfo.read().toString();
        dimmer = (RelativeLayout)findViewById(R.id.dimBg);
        dimmer.setVisibility(View.GONE);

        zoomInButton = (Button) findViewById(R.id.zoomIn);
        zoomInButton1 = (Button) findViewById(R.id.zoomIn1);
        zoomOutButton = (Button) findViewById(R.id.zoomOut);
        zoomOutButton1 = (Button) findViewById(R.id.zoomOut1);
        // Both zoom-in buttons start disabled and drawn at half opacity.
        zoomInButton.setEnabled(false);
        zoomInButton.setAlpha(.5f);
        zoomInButton1.setEnabled(false);
        zoomInButton1.setAlpha(.5f);
        colorMenu = (LinearLayout) findViewById(R.id.saveLoadPanel);
        colorMenu.setVisibility(View.GONE);
        colorPicker = (ColorPicker) findViewById(R.id.sample1);
        colorSamplePanel = (RelativeLayout) findViewById(R.id.sample);
        colorOptionButton = (FontAwesome) findViewById(R.id.colorOpt);
        colorOptionButton.setOnClickListener(colorMenuToggleListener);

        galleryButton = (RelativeLayout) activity.findViewById(R.id.galleryBTN);
        shapesButton = (RelativeLayout) activity.findViewById(R.id.shapesBTN);

        // copy.svg in the cache directory is the working file that base-logo colour edits read and
        // write.
        String root = context.getCacheDir().toString();
        file = new File(root + "/copy.svg");

        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle("Loading");
        dialog.setMessage("Please wait...");

        /** implementing custom font **/
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova.ttf");

        TextView addTextLabel = (TextView) findViewById(R.id._addText);
        TextView previewLabel = (TextView) findViewById(R.id.previewText);
        TextView zoomLabel = (TextView) findViewById(R.id.zoomText);
        TextView zoomLabel1 = (TextView) findViewById(R.id.zoomText1);

        TextView addSymbolLabel = (TextView) findViewById(R.id._addSymbol);
        TextView layerColorLabel = (TextView) findViewById(R.id._layerColor);
        TextView downloadLabel = (TextView) findViewById(R.id._download);

        TextView fontSpinnerLabel = (TextView) findViewById(R.id.fontSpinnerTxt);
        TextView fontSizeLabel = (TextView) findViewById(R.id.fontSizeTxt);
        TextView colorBtnLabel = (TextView) findViewById(R.id.colorBtnTxt);
        TextView opacityLabel = (TextView) findViewById(R.id.opacityTxt);

        TextView backToFrontView = (TextView) findViewById(R.id.backToFront);
        TextView frontToBackView = (TextView) findViewById(R.id.frontToBack);

        TextView frontToBackTextView = (TextView) findViewById(R.id.frontToBackText);

        widthLabel = (TextView) findViewById(R.id.widthText);
        heightLabel = (TextView) findViewById(R.id.heightText);
        widthInput = (EditText) findViewById(R.id.widthEditText);
        heightInput = (EditText) findViewById(R.id.heightEditText);


        addTextLabel.setTypeface(tf);
        previewLabel.setTypeface(tf);
        zoomLabel.setTypeface(tf);
        zoomLabel1.setTypeface(tf);

        addSymbolLabel.setTypeface(tf);
        layerColorLabel.setTypeface(tf);
        downloadLabel.setTypeface(tf);

        fontSpinnerLabel.setTypeface(tf);
        fontSizeLabel.setTypeface(tf);
        colorBtnLabel.setTypeface(tf);
        opacityLabel.setTypeface(tf);

        backToFrontView.setTypeface(tf);
        frontToBackView.setTypeface(tf);
        backToFrontLabel.setTypeface(tf);


        frontToBackTextView.setTypeface(tf);

        heightLabel.setTypeface(tf);
        widthLabel.setTypeface(tf);
        colorHintText.setTypeface(tf);
        frontToBackTextView.setTypeface(tf);
        widthInput.setTypeface(tf);
        heightInput.setTypeface(tf);

        hexLabel.setTypeface(tf);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_textview);
        toolbarTitle.setText("Design Studio");
        toolbarTitle.setTypeface(tf);

        ((RelativeLayout) findViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((Button) findViewById(R.id.backBtn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnFont = (Button) findViewById(R.id.defaultBtn);

        normalBlurButton = (Button) findViewById(R.id.normal);
        innerBlurButton = (Button) findViewById(R.id.inner);
        outerBlurButton = (Button) findViewById(R.id.outer);
        solidBlurButton = (Button) findViewById(R.id.solidB);
        embossButton = (Button) findViewById(R.id.emboss);
        debossButton = (Button) findViewById(R.id.deboss);
        shadowButton = (Button) findViewById(R.id.shadow);
        btnAlign = (Button) findViewById(R.id.solid);
        btnSpacing = (Button) findViewById(R.id.dash);
        btnBlur = (Button) findViewById(R.id.triangle);
        initEffectButtons();

        /** payment dialog initialization **/
        infoDialog=new Dialog(this,android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        Window infoWindow = infoDialog.getWindow();
        WindowManager.LayoutParams infoAttributes = infoWindow.getAttributes();
        // Clearing FLAG_DIM_BEHIND keeps the studio undimmed behind the full-screen dialog.
        infoAttributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        infoWindow.setAttributes(infoAttributes);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.payment_dialog);
        final RadioButton paypalRadio = (RadioButton) infoDialog.findViewById(R.id.paypalRadio);
        final RadioButton inappRadio = (RadioButton) infoDialog.findViewById(R.id.inappRadio);
        CardView proceed = (CardView) infoDialog.findViewById(R.id.proceed);
        freeDesignScroll = (ScrollView) infoDialog.findViewById(R.id.freeDesignLayout);
        paidDesignScroll = (ScrollView) infoDialog.findViewById(R.id.paidDesignLayout);
        freePreviewImage = (ImageView) infoDialog.findViewById(R.id.freeDesignPreview);
        paidPreviewImage = (ImageView) infoDialog.findViewById(R.id.paidDesignPreview);
        freeDescription = (TextView) infoDialog.findViewById(R.id.description);
        paidDescription = (TextView) infoDialog.findViewById(R.id.description1);
        cardTop = (CardView) infoDialog.findViewById(R.id.inappBTN);
        cardMiddle = (CardView) infoDialog.findViewById(R.id.paypalBTN);
        cardBottom = (CardView) infoDialog.findViewById(R.id.downloadBTN);
        headlineEditText = (EditText) infoDialog.findViewById(R.id.userName);
        emailField = (EditText) infoDialog.findViewById(R.id.emailAddr);
        nameFieldAlt = (EditText) infoDialog.findViewById(R.id.userName1);
        emailFieldAlt = (EditText) infoDialog.findViewById(R.id.emailAddr1);

        ((Button) infoDialog.findViewById(R.id.closeBTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog still stores whatever name and email were typed.
                pref.saveUserDetails(headlineEditText.getText().toString(),emailField.getText().toString());
                infoDialog.dismiss();
            }
        });

        ((Button) infoDialog.findViewById(R.id.closeBTN1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.saveUserDetails(nameFieldAlt.getText().toString(),emailFieldAlt.getText().toString());
                infoDialog.dismiss();
            }
        });

        Typeface tf1=Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_bold.otf");
        TextView title = (TextView)infoDialog.findViewById(R.id.textView);
        TextView label1 = (TextView)infoDialog.findViewById(R.id.textView2);
        TextView label2 = (TextView)infoDialog.findViewById(R.id.textView3);

        TextView label3= (TextView)infoDialog.findViewById(R.id.textView_);
        TextView label4 = (TextView)infoDialog.findViewById(R.id.textView2_);

        title.setTypeface(tf1);
        label1.setTypeface(tf);
        label2.setTypeface(tf);
        label3.setTypeface(tf1);
        label4.setTypeface(tf);

        headlineEditText.setTypeface(tf);
        emailField.setTypeface(tf);

        nameFieldAlt.setTypeface(tf);
        emailFieldAlt.setTypeface(tf);

        paypalRadio.setTypeface(tf);
        inappRadio.setTypeface(tf);

        freeDescription.setTypeface(tf);
        paidDescription.setTypeface(tf);

        paypalRadio.setChecked(true);
        canvasLayout = (RelativeLayout)infoDialog.findViewById(R.id.rootLayout);

        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        cardBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, and that
                // counts as offline.
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Check if connected to network or not
                if (isConnected) {
                    nameFieldAlt.setError(null);
                    emailFieldAlt.setError(null);
                    userName = nameFieldAlt.getText().toString().trim();
                    userEmail = emailFieldAlt.getText().toString().trim();
                    // The trimmed details are stored and the progress indicator is shown before
                    // requestDownload starts.
                    pref.saveUserDetails(userName,userEmail);
                    apiClient.showProgress(ActivityDesignStudio.this, "Please wait...");
                    requestDownload();
                } else {
                    Toast.makeText(ActivityDesignStudio.this,"Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cardTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Check if connected to network or not
                if (isConnected) {
                    headlineEditText.setError(null);
                    emailField.setError(null);
                    // Sends userName and userEmail as last set by proceed or by the download card.
                    // Both are empty strings if neither has run. The design XML and a Base64
                    // snapshot are built at click time.
                    Intent transitionIntent2 = new Intent(ActivityDesignStudio.this,InappActivity.class);
                    transitionIntent2.putExtra("userName",userName);
                    transitionIntent2.putExtra("email",userEmail);
                    transitionIntent2.putExtra("activity", "studio");
                    transitionIntent2.putExtra("xml",buildDesignXml());
                    transitionIntent2.putExtra("stream",captureDesignAsBase64());
                    startActivity(transitionIntent2);
                } else {
                    Toast.makeText(ActivityDesignStudio.this,"Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }


            }
        });
        cardMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Check if connected to network or not
                if (isConnected) {
                    // Uses the same payload as the in-app card: the stored name and email, the
                    // design XML and a Base64 snapshot taken now.
                    Intent transitionIntent1 = new Intent(ActivityDesignStudio.this,myPayPalPayment.class);
                    transitionIntent1.putExtra("userName",userName);
                    transitionIntent1.putExtra("email",userEmail);
                    transitionIntent1.putExtra("activity", "studio");
                    transitionIntent1.putExtra("xml",buildDesignXml());
                    transitionIntent1.putExtra("stream",captureDesignAsBase64());
                    startActivity(transitionIntent1);
                } else {
                    Toast.makeText(ActivityDesignStudio.this,"Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }



            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headlineEditText.setError(null);
                emailField.setError(null);
                // Stores the trimmed details first, because the card click below sends these
                // fields.
                userName = headlineEditText.getText().toString().trim();
                userEmail = emailField.getText().toString().trim();
                pref.saveUserDetails(userName,userEmail);
                // PayPal is checked by default. If neither radio button is checked, nothing is
                // started.
                if(paypalRadio.isChecked()) {
                    cardMiddle.performClick();
                } else if(inappRadio.isChecked()) {
                   cardTop.performClick();
                }
            }
        });

        /** add effects in Blur Filter **/

        final EffectOption[] effects = {
                new EffectOption("Outer Blur", null),
                new EffectOption("Inner Blur", null),
                new EffectOption("Normal Blur", null),
                new EffectOption("Solid Blur", null),
                new EffectOption("Emboss", null),
                new EffectOption("Deboss", null),
                new EffectOption("Shadow", null),
                new EffectOption("Solid", null),
                new EffectOption("Dash", createDashEffect(3)),
                new EffectOption("Rounded Dash", createComposedDashEffect(3)),
                new EffectOption("Triangle", createTriangleEffect(3))
        };
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // effects throws UnsupportedOperationException.
        mEffectList = Arrays.asList(effects);
        // canvasWidth and canvasHeight are the device screen's pixel size, separate from the cover
        // size set per platform below.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        canvasWidth = displaymetrics.widthPixels;
        canvasHeight = displaymetrics.heightPixels;
        hiddenTextField = (EditText) findViewById(R.id.testing);

        // The extras must carry id, loadFromWhere and spItem. A missing bundle or a missing spItem
        // fails at the equals calls below.
        Bundle b = getIntent().getExtras();
        designFileName = b.getString("id");
        designSource = b.getString("loadFromWhere");
        System.out.println("LoadFromWhere: " + designSource);
        platform = b.getString("spItem");

        // spItem must be facebook, twitter or linkedin. Any other value leaves canvasLayout2 null,
        // and the setVisibility call after this chain then throws.
        if(platform.equals("facebook")) {
            // canvasWidth2 and canvasHeight2 hold the target cover size in pixels, matching the
            // size shown in the description text.
            canvasWidth2 = 851;
            canvasHeight2 = 315;
            designType = "sh_facebook";
            canvasLayout2 = (RelativeLayout) findViewById(R.id.fb);
            toolbarTitle.setText("Facebook Design Studio");
            freeDescription.setText("Facebook Cover (851x315)");
            paidDescription.setText("Facebook Cover (851x315)");
        } else if(platform.equals("twitter")) {
            canvasWidth2 = 1500;
            canvasHeight2 = 500;
            designType = "sh_twitter";
            canvasLayout2 = (RelativeLayout) findViewById(R.id.twitter);
            toolbarTitle.setText("Twitter Design Studio");
            freeDescription.setText("Twitter Cover (1500x500)");
            paidDescription.setText("Twitter Cover (1500x500)");
        } else if(platform.equals("linkedin")) {
            canvasWidth2 = 1400;
            canvasHeight2 = 425;
            designType = "sh_linkedin";
            canvasLayout2 = (RelativeLayout) findViewById(R.id.linkedin);
            toolbarTitle.setText("LinkedIn Design Studio");
            freeDescription.setText("LinkedIn Cover (1400x425)");
            paidDescription.setText("LinkedIn Cover (1400x425)");
        }

        System.out.println("spItem in studio: " + platform);
        canvasLayout2.setVisibility(View.VISIBLE);
        colorScroll2 = (HorizontalScrollView) findViewById(R.id.matrixScroll);

        final ViewTreeObserver vto = canvasLayout2.getViewTreeObserver();

        canvasLayout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the click listener below still
                // receives it.
                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                return false;
            }
        });


        canvasLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    // Alpha 00 makes the colour fully transparent, so this clears the selection
                    // frame without painting a background.
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout) ((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    System.out.println("background click: logoView OnClick: " + etRelative.getChildAt(4));

                    // Clip art keeps its handles at inner indexes 4 to 6, and text items keep
                    // theirs at 0 to 2. Reordering the children inside either item type breaks
                    // every deselect loop in this class.
                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    // Clip art reads inner index 6, so its inner layout has at least 7 children.
                    // That means a count of exactly 4 only matches text items, whose EditText sits
                    // at index 3.
                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }
                }

                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();

            }
        });

        /** load first svg from cover of respective platform **/
        logoView = new ClipArtView(this,activity,"cover","","");
        // This id must match the 54321 key seeded in alphaByViewId.
        logoView.setId(54321);
        logoView.setTag("0");
        logoImage = logoView.clipArt1;
        logoBorder = logoView.clipArt2;
        logoFooter = logoView.clipArt3;

        // Index 0 puts the base logo under every other canvas child. Children added later are
        // drawn on top of it.
        canvasLayout2.addView(logoView, 0);

        // The view is not laid out yet here, so both values are 0. The layout listener on
        // logoImage writes the measured size later.
        widthInput.setText(String.valueOf(logoView.getWidth()));
        heightInput.setText(String.valueOf(logoView.getHeight()));

        resetButton = (RelativeLayout) findViewById(R.id.resetBTN);

        iconPanel = (RelativeLayout) findViewById(R.id.display);
        iconPanel.setBackgroundResource(R.drawable.square_btn_white);
        iconPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout)((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    System.out.println("background click: logoView OnClick: " + etRelative.getChildAt(4));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }

                }

                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();

            }
        });

        // Holds whether external storage is currently mounted.
        isLocked = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        pref = new TokenStore(getApplicationContext());

        btnMenu = (ImageButton) findViewById(R.id.toFrontBTN);

        toBackButton = (ImageButton) findViewById(R.id.toBackBTN);
        textToFrontButton = (ImageButton) findViewById(R.id.textToFrontBTN);
        textToBackButton = (ImageButton) findViewById(R.id.textToBackBTN);

        settingsPanel = (RelativeLayout) findViewById(R.id.settingsPanel);
        colorPanel2 = (RelativeLayout) findViewById(R.id.editPanel);
        galleryGrid = (GridView) findViewById(R.id.galleryGrid);
        textPanel = (RelativeLayout) findViewById(R.id.textPanel);
        clipArtPanel = (RelativeLayout) findViewById(R.id.filtersPanel);

        fontStrip = (HorizontalScrollView) findViewById(R.id.textPanelScroll);
        colorScroll = (HorizontalScrollView) findViewById(R.id.filterPanelScroll);

        backButton = (FontAwesome) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                clipArtPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        btnLayerUp = (ImageButton) findViewById(R.id.filterBtn);
        btnLayerUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.VISIBLE);
                settingsPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        btnSave = (Button) findViewById(R.id.editClose);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                clipArtPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        footerEditText = (EditText) findViewById(R.id.textField);
        fontSpinner = (Spinner) findViewById(R.id.fontSpinner);
        sizeSpinner = (Spinner) findViewById(R.id.fontSize);

        addTextButtonContainer = (RelativeLayout) findViewById(R.id.addTextFieldBTN);
        colorButton = (ImageButton) findViewById(R.id.colorBTN);

        colorPickerPanel = (RelativeLayout) findViewById(R.id.colorPicker);
        colorPickerPanel.setVisibility(View.GONE);
        colorInput = (EditText) findViewById(R.id.color);

        // height input: resizes the selected clip art keeping its aspect ratio
        heightInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView clipArt = null;

                    // Picks the resize target. A shape is chosen only when coverMode is on and
                    // isBaseLogo is off, and the base logo only when the opposite holds. Any other
                    // combination leaves clipArt null, and the call below then throws.
                    if(coverMode && !isBaseLogo) {
                        for (int j = 0; j < canvasLayout2.getChildCount(); j++) {
                            RelativeLayout clipArtParent = (RelativeLayout) canvasLayout2.getChildAt(j);
                            if (clipArtParent instanceof ClipArtView) {
                                System.out.println("parent may be a shape: " + clipArtParent + "  " + clipArtParent.getTag().toString());
                                if (clipArtParent.getTag().toString().equals(selectedTag)) {
                                    clipArt = (ClipArtView) clipArtParent;
                                }
                            }
                        }
                    } else if(!coverMode && isBaseLogo) {
                        clipArt = logoView;
                    }

                    final ClipArtView targetClipArt = clipArt;
                    // The resize is deferred to the next layout pass rather than applied at once.
                    // The listener removes itself at the end, so each Done press resizes only
                    // once.
                    clipArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            String heightLocal = heightInput.getText().toString();
                            // An empty value or a value of 0 or less resets both fields to
                            // minLogo. The field is expected to hold digits only, because parseInt
                            // throws on any other text.
                            if(heightInput.getText().toString().isEmpty() || Integer.parseInt(heightLocal) <= 0) {
                                heightInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                heightLocal = heightInput.getText().toString();
                            } else {

                                // Clamps the typed height into the range minLogo to maxLogo. Both
                                // fields briefly show the same value until the computed width
                                // replaces it below.
                                if(Integer.parseInt(heightLocal) < context.getResources().getInteger(R.integer.minLogo)) {
                                    heightLocal = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthInput.setText(heightLocal);
                                    heightInput.setText(heightLocal);
                                } else if(Integer.parseInt(heightLocal) >  context.getResources().getInteger(R.integer.maxLogo)) {
                                    heightLocal = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthInput.setText(heightLocal);
                                    heightInput.setText(heightLocal);
                                } else {
                                    widthInput.setText(heightLocal);
                                    heightInput.setText(heightLocal);
                                }

                            }

                            // The ratio uses layoutParams.width and layoutParams.height directly,
                            // so they must be real pixel sizes, as set for the logo by the layout
                            // listener, and not MATCH_PARENT or WRAP_CONTENT.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetClipArt.getLayoutParams();
                            // Scales the width by the same factor as the height, so the aspect
                            // ratio is kept. For example, with params of 200x100 and a typed
                            // height of 150, perc is 150 and the width becomes 300.
                            float perc = (Float.valueOf(heightLocal) / layoutParams.height) * 100;
                            int actWidth = (int) (((layoutParams.width * perc) / 100));

                            System.out.println("perc: " + perc + " " + actWidth);
                            widthInput.setText(String.valueOf(actWidth));

                            // New params carry the new size. The four margins are copied so the
                            // item keeps its place on the canvas.
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Integer.parseInt(String.valueOf(actWidth)), Integer.parseInt(heightLocal));
                            layoutParams1.leftMargin = layoutParams.leftMargin;
                            layoutParams1.topMargin = layoutParams.topMargin;
                            layoutParams1.bottomMargin = layoutParams.bottomMargin;
                            layoutParams1.rightMargin = layoutParams.rightMargin;

                            targetClipArt.setLayoutParams(layoutParams1);
                            targetClipArt.invalidate();

                            ViewTreeObserver obs = targetClipArt.getViewTreeObserver();

                            // removeOnGlobalLayoutListener exists from API 16 onward. Older
                            // devices use the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                obs.removeOnGlobalLayoutListener(this);
                            } else {
                                //noinspection deprecation
                                obs.removeGlobalOnLayoutListener(this);
                            }

                        }
                    });

                }
                return false;
            }
        });

        // width input: resizes the selected clip art keeping its aspect ratio
        widthInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView clipArt = null;

                    // Uses the same target rule as the height handler: a tagged shape only in
                    // coverMode without isBaseLogo, and logoView only in the reverse case.
                    // Otherwise clipArt stays null.
                    if(coverMode && !isBaseLogo) {
                        for (int j = 0; j < canvasLayout2.getChildCount(); j++) {
                            RelativeLayout clipArtParent = (RelativeLayout) canvasLayout2.getChildAt(j);
                            if (clipArtParent instanceof ClipArtView) {
                                System.out.println("parent may be a shape: " + clipArtParent + "  " + clipArtParent.getTag().toString());
                                if (clipArtParent.getTag().toString().equals(selectedTag)) {
                                    clipArt = (ClipArtView) clipArtParent;
                                }
                            }
                        }
                    } else if(!coverMode && isBaseLogo) {
                        clipArt = logoView;
                    }

                    final ClipArtView targetClipArt = clipArt;
                    clipArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            String widthLocal = widthInput.getText().toString();
                            int widt;

                            // An empty value or a value of 0 or less falls back to minLogo in both
                            // fields before the ratio is computed.
                            if(widthLocal.isEmpty() || Integer.parseInt(widthLocal) <= 0) {
                                widthInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                heightInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthLocal = widthInput.getText().toString();
                            } else {
                                widt = Integer.parseInt(widthLocal);

                                if(widt < context.getResources().getInteger(R.integer.minLogo)) {
                                    widthLocal = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                    widthInput.setText(widthLocal);
                                    heightInput.setText(widthLocal);
                                } else if(widt >  context.getResources().getInteger(R.integer.maxLogo)) {
                                    widthLocal = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                    widthInput.setText(widthLocal);
                                    heightInput.setText(widthLocal);
                                } else {
                                    widthInput.setText(widthLocal);
                                    heightInput.setText(widthLocal);
                                }

                            }

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetClipArt.getLayoutParams();
                            // Scales the height by the same factor as the width. For example, with
                            // params of 300x100 and a typed width of 150, perc is 50 and the
                            // height becomes 50.
                            float perc = (Float.valueOf(widthLocal) / layoutParams.width) * 100;
                            int actHeight = (int) (((layoutParams.height * perc) / 100));

                            System.out.println("perc: " + perc + " " + actHeight);
                            // Overwrites the height that was temporarily set equal to the width in
                            // the clamp branch above.
                            heightInput.setText(String.valueOf(actHeight));

                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Integer.parseInt(widthLocal), Integer.parseInt(String.valueOf(actHeight)));
                            layoutParams1.leftMargin = layoutParams.leftMargin;
                            layoutParams1.topMargin = layoutParams.topMargin;
                            layoutParams1.bottomMargin = layoutParams.bottomMargin;
                            layoutParams1.rightMargin = layoutParams.rightMargin;

                            targetClipArt.setLayoutParams(layoutParams1);
                            targetClipArt.invalidate();

                            ViewTreeObserver obs = targetClipArt.getViewTreeObserver();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                obs.removeOnGlobalLayoutListener(this);
                            } else {
                                //noinspection deprecation
                                obs.removeGlobalOnLayoutListener(this);
                            }

                        }
                    });
                }
                return false;
            }
        });

        footerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                System.out.println("inside onFocusChange: " + hasFocus);

                // The keyboard is hidden as soon as the footer field loses focus.
                if (!hasFocus) {
                    hideKeyboard();
                }

            }
        });

        colorInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Validates first because Color.parseColor throws IllegalArgumentException on
                    // a string it cannot read.
                    if (isValidHexColor(colorInput.getText().toString())) {
                        System.out.println("color is: " + Color.parseColor(colorInput.getText().toString()));

                        // The two flags pick the target. The colour button sets
                        // isColorEditingLayer true and isColorChanging false, which sends the
                        // colour to the selected text; the reverse pair sends it to an SVG layer.
                        if(isColorEditingLayer && !isColorChanging) {
                            colorButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));
                            EditText editText =  (EditText)activity.findViewById(selectedTextId);
                            editText.setTextColor(Color.parseColor(colorInput.getText().toString()));
                            editText.setHintTextColor(Color.parseColor(colorInput.getText().toString()));
                            colorPicker.applyColor(activity, colorButton, editText, false);
                        } else if(!isColorEditingLayer && isColorChanging) {

                            String filePath = "";
                            ImageButton layerBtn = null;
                            ImageView logoImg = logoView.clipArt1;

                            // The base logo is recoloured through the cache working copy,
                            // copy.svg, which onCreate writes for both the local and the cache
                            // source.
                            if(isBaseLogo && !coverMode) {
                                filePath = context.getCacheDir().toString() + "/copy.svg";

                                // Only layer1 and layer2 pick a button here. Any other key leaves
                                // layerBtn null, and the guard below then skips the change.
                                if(selectedLayerKey.equals("layer1")) {
                                    layerBtn = btnLayer1;
                                    currentLayerId = layer1Color;
                                } else if(selectedLayerKey.equals("layer2")) {
                                    layerBtn = btnLayer2;
                                    currentLayerId = layer2Color;
                                }
                            } else if(coverMode) {
                                // Cover mode reads the shape's asset by the part of selectedTag
                                // before the first underscore. For example, the tag "12_3" gives
                                // logos/svg/12.svg, the same path pattern the shapes grid builds
                                // from ids.
                                filePath = "logos/svg/"+selectedTag.split("_")[0]+".svg";
                                layerBtn = btnLayer1;
                                currentLayerId = "#000000";

                                // If no child carries selectedTag, logoImg stays as the base
                                // logo's image.
                                for(int j=0; j<canvasLayout2.getChildCount(); j++) {
                                    RelativeLayout clipArtParent = (RelativeLayout) canvasLayout2.getChildAt(j);
                                    if(clipArtParent instanceof ClipArtView) {
                                        System.out.println("parent may be a shape: " + clipArtParent + "  " + clipArtParent.getTag().toString());
                                        if (clipArtParent.getTag().toString().equals(selectedTag)) {
                                            logoImg = ((ClipArtView) clipArtParent).clipArt1;
                                        }
                                    }
                                }
                            }

                            // Applies only when a target image, a layer button and a file path
                            // have all been resolved.
                            if(logoImg != null && layerBtn != null && !filePath.isEmpty()) {

                                layerBtn.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                                colorMenu.setVisibility(View.GONE);
                                colorSamplePanel.setVisibility(View.VISIBLE);
                                colorPicker.applyLayerColor(activity, layerBtn, logoImg, filePath, false, selectedLayerKey);

                                colorPicker.applyLayerSvgColor(activity, selectedLayerKey, layerBtn, logoImg, filePath);
                            }
                        }

                    } else {
                        Snackbar snackbar = Snackbar.a(coordinatorLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.a();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.green));
                        snackbar.b();
                    }

                }
                return false;
            }
        });

        gradientTop = (GradientView) findViewById(R.id.top);
        bottomGradient = (GradientView) findViewById(R.id.bottom);
        gradientBottom = (GradientView) findViewById(R.id.layerColorTop);
        gradientSide = (GradientView) findViewById(R.id.layerColorBottom);

        colorPanel = (RelativeLayout) findViewById(R.id.layerColorPicker);

        /** get all buttons id's **/
        actionBar = (LinearLayout) findViewById(R.id.main_footer);

        btnLayer1 = (ImageButton) findViewById(R.id.layer1);
        btnLayer2 = (ImageButton) findViewById(R.id.layer2);
        btnLayer3 = (ImageButton) findViewById(R.id.layer3);
        btnLayer4 = (ImageButton) findViewById(R.id.layer4);

        btnLayer1.setTag("layer1");
        btnLayer2.setTag("layer2");
        btnLayer3.setTag("layer3");
        btnLayer4.setTag("layer4");

        btnLayer1.setOnClickListener(colorChangeListener);
        btnLayer2.setOnClickListener(colorChangeListener);
        btnLayer3.setOnClickListener(colorChangeListener);
        btnLayer4.setOnClickListener(colorChangeListener);

        btnLayer1.setVisibility(View.VISIBLE);
        btnLayer2.setVisibility(View.VISIBLE);
        btnLayer3.setVisibility(View.VISIBLE);
        btnLayer4.setVisibility(View.VISIBLE);

        textPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        colorPanel2.setVisibility(View.GONE);
        colorScroll.scrollTo(0,0);
        fontStrip.scrollTo(0,0);

        // The base logo never shows delete or scale handles. Its click handler shows only the
        // rotate handle.
        logoView.deleteButton.setVisibility(View.GONE);
        logoView.rotateButton.setVisibility(View.GONE);
        logoView.scaleButton.setVisibility(View.GONE);
        logoView.setBackgroundColor(Color.parseColor("#00ffffff"));

        textPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("textPanel.setOnClickListener  CALLED ");

                // Closes the text colour picker and brings back the layer order buttons only while
                // the picker is marked open.
                if (boldEnabled) {
                    colorPickerPanel.setVisibility(View.GONE);
                    textToFrontButton.setVisibility(View.VISIBLE);
                    textToBackButton.setVisibility(View.VISIBLE);
                    boldEnabled = false;
                }

                hideKeyboard();
            }
        });

        // A tap on the settings panel closes the layer colour panel, the colour sample and the
        // colour menu.
        settingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);

            }
        });

        /* Download the Current Design */
        downloadButton = (RelativeLayout) findViewById(R.id.downloadBTN);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every selection frame and hides all handles before saving, so the canvas
                // is in its unselected look when saveDesignImage runs.
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {

                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout) ((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }

                }

                int permissionCheckw = ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                System.out.println("permissionCheck :  " + permissionCheckw);

                // Runtime permission checks apply only from Android 6.0 (M). Below that, storage
                // access is granted at install, so the design is saved directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When a rationale should be shown, the permission is simply requested again.
                    // Request code 100 identifies this request in the result callback.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDesignStudio.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                    } else {
                        // No rationale after an earlier request, as recorded by this flag, means
                        // the system will not show the dialog again. The user is therefore sent to
                        // the app's settings screen instead.
                        if (pref.getPermissionStatus()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDesignStudio.this);
                            builder.setTitle("Need Storage Permission");
                            builder.setMessage("This app needs storage permission.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    TokenStore.initialized = true;
                                    // Opens this package's details page in system settings.
                                    // Request code 101 marks the return from it.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 101);

                                    Snackbar snackbar1 = Snackbar.a(coordinatorLayout, "Go to Permissions And Grant Storage Permission", Snackbar.LENGTH_LONG);
                                    View sbView = snackbar1.a();
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.green));
                                    snackbar1.b();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();

                        } else {
                            ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    }
                    // Set after any prompt path, so the next denial without a rationale leads to
                    // the settings dialog.
                    pref.setPermissionStatus(true);
                } else {
                    saveDesignImage();
                }
            }
        });

        fontNames2 = new ArrayList<String>();
        colorIds = new ArrayList<Integer>();

        /** loading dialog initialization **/
        colorDialog = new Dialog(context);
        Window window = colorDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.setContentView(R.layout.load_color);
        // A transparent window background leaves only the layout's own shape visible.
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        colorDialog.setCancelable(true);

        colorLoadLayout = (RelativeLayout) colorDialog.findViewById(R.id.mainLoadClrLayout);

        btnApply = (Button) colorDialog.findViewById(R.id.closeBTN);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed only when the pop_out animation ends. Dismissing earlier
                // would cut the animation off.
                Animation localAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                localAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        colorDialog.dismiss();
                    }
                });
                colorLoadLayout.startAnimation(localAnimation);

            }
        });

        // code for Galley Grid Start
        galleryDialog = new Dialog(context);
        Window window1 = galleryDialog.getWindow();
        window1.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp1 = window1.getAttributes();
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.gallery_in_studio);
        // Not cancelable, so only the close button with its animation dismisses the gallery.
        galleryDialog.setCancelable(false);
        galleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        window1.setAttributes(wlp1);
        gridView = (GridView) galleryDialog.findViewById(R.id.grid_in_studio);
        galleryMainLayout = (RelativeLayout) galleryDialog.findViewById(R.id.mainLayout);

        ((Button) galleryDialog.findViewById(R.id.closeBTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation localAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                localAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        galleryDialog.dismiss();
                    }
                });
                galleryMainLayout.startAnimation(localAnimation);
            }
        });

        populateGallery();
        // code for Galley Grid End

        /** preview dialog initialization **/
        previewDialog = new Dialog(context);
        Window window2 = previewDialog.getWindow();
        WindowManager.LayoutParams wlp2 = window2.getAttributes();
        wlp2.gravity = Gravity.CENTER_HORIZONTAL;
        window2.setGravity(Gravity.CENTER);
        window2.setAttributes(wlp2);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setContentView(R.layout.preview);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        previewDialog.setCancelable(true);
        // The preview also closes on an outside touch, or on a tap on its body, which plays the
        // same pop_out animation.
        previewDialog.setCanceledOnTouchOutside(true);

        panelBottom = (RelativeLayout) previewDialog.findViewById(R.id.mainPreviewLayout);
        btnCancel = (Button) previewDialog.findViewById(R.id.closePreview);
        facebookPreviewLayout = (RelativeLayout) previewDialog.findViewById(R.id.popupBody);
        facebookPreviewImage = (ImageView) previewDialog.findViewById(R.id.previewImage);
        facebookHeaderImage = (ImageView) previewDialog.findViewById(R.id.header);
        facebookFooterImage = (ImageView) previewDialog.findViewById(R.id.footer);

        panelRight = (RelativeLayout) previewDialog.findViewById(R.id.popupBody1);
        imageRight = (ImageView) previewDialog.findViewById(R.id.previewImage1);
        imageCorner = (ImageView) previewDialog.findViewById(R.id.header1);
        imageEdge = (ImageView) previewDialog.findViewById(R.id.footer1);

        linkedinPreviewLayout = (RelativeLayout) previewDialog.findViewById(R.id.popupBody2);
        imageCenter = (ImageView) previewDialog.findViewById(R.id.previewImage2);
        imageOverlay = (ImageView) previewDialog.findViewById(R.id.header2);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation localAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                localAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        previewDialog.dismiss();
                    }
                });
                panelBottom.startAnimation(localAnimation);
            }
        });

        panelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation localAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                localAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        previewDialog.dismiss();
                    }
                });
                panelBottom.startAnimation(localAnimation);

            }
        });

        // code for Shapes Start
        shapesDialog = new Dialog(context);
        Window window2shape = shapesDialog.getWindow();
        WindowManager.LayoutParams wlp2shape = window2shape.getAttributes();
        wlp2shape.gravity = Gravity.CENTER_HORIZONTAL;
        window2shape.setGravity(Gravity.CENTER);
        window2shape.setAttributes(wlp2shape);
        shapesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shapesDialog.setContentView(R.layout.shapes);
        shapesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Not cancelable, so the shapes dialog closes only through its close button.
        shapesDialog.setCancelable(false);
        shapeGrid = (GridView) shapesDialog.findViewById(R.id.shapesGrid);
        shapesCloseButton = (Button) shapesDialog.findViewById(R.id.closeBTN);
        shapesMainLayout = (RelativeLayout) shapesDialog.findViewById(R.id.mainLayout);

        shapesCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation localAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
                localAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        shapesDialog.dismiss();
                    }
                });
                shapesMainLayout.startAnimation(localAnimation);
            }
        });

        // Empty defaults give the shapes grid no items if the JSON cannot be parsed. A parse
        // failure partway through the loop leaves the remaining entries null.
        String[] shapes = new String[0];
        String[] shapesId = new String[0];
        try {
            JSONArray jsonArray = new JSONArray(loadShapesJson());
            // The JSON length is stored as a double and cast back to int for the array sizes.
            itemCount = jsonArray.length();

            shapes = new String[(int)itemCount];
            shapesId = new String[(int)itemCount];

            for(int i=0; i<itemCount; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Integer id =  jsonObject.getInt("id");
                // Shape assets are keyed by their numeric id.
                String path = "logos/svg/"+id+".svg";
                System.out.println("path in studio: " + path);

                shapes[i] = path;
                shapesId[i] = id.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShapeGridAdapter imageadapter = new ShapeGridAdapter(activity, context, shapes, shapesId);
        shapeGrid.setAdapter(imageadapter);

        // The size fields start hidden and the layer label is placed to the right of the opacity
        // slider. The logo click handler repeats this layout.
        widthLabel.setVisibility(View.GONE);
        heightLabel.setVisibility(View.GONE);
        widthInput.setVisibility(View.GONE);
        heightInput.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
        params22.addRule(RelativeLayout.RIGHT_OF, opacitySeekBar.getId());
        backToFrontLabel.setLayoutParams(params22);

        toolbarLayout = (LinearLayout)findViewById(R.id.mainLayout);

        /* handle click on clipART */
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                // These two flags route the width, height and colour handlers to logoView instead
                // of a tagged clip art.
                isBaseLogo = true;
                coverMode = false;

                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout)((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                    }

                    System.out.println("logoView.childs: " + canvasLayout2.getChildAt(2));
                }

                // Detaches the listener while the logo's stored opacity is shown, so moving the
                // slider here does not apply that alpha back to any view.
                opacitySeekBar.setOnSeekBarChangeListener(null);
                // The restored value must already be in alphaByViewId. The map is seeded for id
                // 54321 in onCreate, and unboxing a missing entry would throw a
                // NullPointerException.
                opacitySeekBar.setProgress(alphaByViewId.get(logoView.getId()));
                opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);

                /*** for highlighting textView selected ***/
                view.setBackgroundResource(R.drawable.rectangle);
                // Only rotation is offered for the base logo.
                logoView.rotateButton.setVisibility(View.VISIBLE);
                colorPanel2.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);

                applyLayerColors();

                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);

                widthLabel.setVisibility(View.GONE);
                heightLabel.setVisibility(View.GONE);
                widthInput.setVisibility(View.GONE);
                heightInput.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
                params22.addRule(RelativeLayout.RIGHT_OF, opacitySeekBar.getId());
                backToFrontLabel.setLayoutParams(params22);
            }
        });


        JSONArray json;
        try {
            /** replacing json to load svg cover for respective platform **/
            JSONObject jsonObject = new JSONObject(loadLogosJson());
            // The local logos JSON is an object keyed by platform name. The cache file is expected
            // to be a top-level array of design entries.
            if(designSource.equals("fromLocal")) {
                if(platform.equals("facebook")) {
                    json = jsonObject.getJSONArray("Facebook");
                } else if(platform.equals("twitter")) {
                    json = jsonObject.getJSONArray("Twitter");
                } else if(platform.equals("linkedin")) {
                    json = jsonObject.getJSONArray("LinkedIn");
                } else {
                    json = null;
                }

            } else {
                // designs from cache load from fireJSON.json
                String cjson = CacheFileReader.readCacheFile(this,"fireJSON.json");
                json = new JSONArray(cjson);
            }

            System.out.println("json.length() " + json.length());

            System.out.println("json: " + json.toString());

            for (int i = 0; i < json.length(); i++) {

                JSONObject jsonObject1 = json.getJSONObject(i);

                String fileName = jsonObject1.getString("file_name");

                System.out.println("layerCount with colors: " + fileName);

                // Only the entry whose file_name matches the opened design supplies colours. With
                // no match the layers keep "0", and with several matches the last one wins.
                if (fileName.equals(designFileName)) {

                    /** load layer colors **/
                    layer1Color = jsonObject1.optString("layer1_color");

                    if(jsonObject1.has("layer2_color")) {
                        layer2Color = jsonObject1.optString("layer2_color");
                    }

                    if(jsonObject1.has("layer3_color")) {
                        layer3Color = jsonObject1.optString("layer3_color");
                    }

                    if(jsonObject1.has("layer4_color")) {
                        layer4Color = jsonObject1.optString("layer4_color");
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        /** set default values or layers **/
        defaultFontFile = "comfortaa_regular.ttf";
        fontFileName = "comfortaa_regular.ttf";
        // The active colour and its backup both start from layer 1's colour.
        activeColor =layer1Color;
        activeColorBackup = layer1Color;
        // The default size of 33 falls inside the spinner's range of 10 to 100.
        fontSizeValue =33;
        activeFontSize =33;

        /** declare assetmanager **/
        aManager = getAssets();

        // A source other than fromLocal or fromCache loads no image into logoImage.
        if(designSource.equals("fromLocal")) {
            try {
                String folderName = "";
                if(platform.equals("facebook")) {
                    folderName = "logos/fb/";
                } else if(platform.equals("twitter")) {
                    folderName = "logos/twitter/";
                } else if(platform.equals("linkedin")) {
                    folderName = "logos/linkedin/";
                }

                // Copies the bundled SVG into the cache file copy.svg in 1024-byte chunks. Layer
                // colour edits later read that copy by path.
                InputStream in = aManager.open(folderName + designFileName + ".svg");

                OutputStream w = new FileOutputStream(file);
                byte[] buff = new byte[1024];

                int read;
                while ((read = in.read(buff)) != -1) {
                    w.write(buff, 0, read);
                }


                svgDrawable = com.b.a.d.a(aManager, folderName + designFileName + ".svg");
                logoImage.setImageDrawable(svgDrawable.a());
                // A PictureDrawable is drawn through a software layer because hardware-accelerated
                // canvases on older Android versions do not draw Pictures.
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                System.out.println("image loaded: " + folderName + designFileName + ".svg");

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(designSource.equals("fromCache")) {

            String cacheRoot = context.getCacheDir().toString();
            File file1 = new File(cacheRoot + "/"+designFileName+".svg");

            try {
                // The cache design is copied to copy.svg as the working file, while the image
                // itself is decoded from the original cache file.
                copyFile(file1, file);

                InputStream in1 = new FileInputStream(file1);

                PictureDrawable pd = com.b.a.d.a(in1).a();
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                logoImage.setImageDrawable(pd);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        applyLayerColors();

        // The logo's real size is known only after layout. Its params are set to the image's
        // measured pixel size and pinned to the top of the canvas, which gives the resize handlers
        // concrete width and height values.
        logoImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP );
                layoutParams.width = logoImage.getWidth();
                layoutParams.height = logoImage.getHeight();

                int deviceWidth = wm.getDefaultDisplay().getWidth();
                System.out.println("clipArt leftPAram: " + deviceWidth / 2);
                logoView.setLayoutParams(layoutParams);

                widthInput.setText(String.valueOf(layoutParams.width));
                heightInput.setText(String.valueOf(layoutParams.height));
                ViewTreeObserver obs = logoImage.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    obs.removeGlobalOnLayoutListener(this);
                }

            }
        });

        // Places the cursor at the end of any existing footer text.
        footerEditText.setSelection(footerEditText.getText().length());

        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout) ((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    System.out.println("background click: logoView OnClick: " + etRelative.getChildAt(4));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }

                }

                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        colorScroll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout) ((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    System.out.println("background click: logoView OnClick: " + etRelative.getChildAt(4));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }
                }

                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        ((RelativeLayout)findViewById(R.id.mainContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    View textlayout = canvasLayout2.getChildAt(i);
                    textlayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout etRelative = (RelativeLayout) ((RelativeLayout) textlayout).getChildAt(0);
                    etRelative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    System.out.println("background click: logoView OnClick: " + etRelative.getChildAt(4));

                    if(textlayout instanceof ClipArtView) {
                        etRelative.getChildAt(4).setVisibility(View.GONE);
                        etRelative.getChildAt(5).setVisibility(View.GONE);
                        etRelative.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        etRelative.getChildAt(0).setVisibility(View.GONE);
                        etRelative.getChildAt(1).setVisibility(View.GONE);
                        etRelative.getChildAt(2).setVisibility(View.GONE);
                    }

                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }
                }

                colorPickerPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel2.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);
                hideKeyboard();
            }
        });

        // Mirrors the footer field into the selected text item. The text is then measured in the
        // hidden field, using the same size and typeface, and the item's container is resized to
        // fit.
        footerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                System.out.println("inside onTextChanged ");
                // selectedTextId must name an existing EditText, and fontPaths must hold a font
                // path for that id. Unlike the font spinner handler, this watcher has no null
                // check.
                final EditText editText =  (EditText)activity.findViewById(selectedTextId);
                editText.setText(footerEditText.getText().toString());
                editText.setClickable(true);

                hiddenTextField.setText(editText.getText().toString());
                restoreTextEffect();

                final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
                float rawSizeValue = editText.getTextSize() / fontScale;

                hiddenTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
                String fonstPath = fontPaths.get(String.valueOf(selectedTextId));

                Typeface tf = Typeface.createFromAsset(getAssets(), fonstPath);
                hiddenTextField.setTypeface(tf);
                hiddenTextField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        int addjustedWidth = 0, addjustedHeight = 0;
                        int editTextWidth = hiddenTextField.getWidth();
                        addjustedWidth = editTextWidth + context.getResources().getInteger(R.integer.textBoxPadding);

                        int editTextheight = hiddenTextField.getHeight();
                        addjustedHeight = editTextheight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + hiddenTextField.getWidth() +"  "+ hiddenTextField.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: " + addjustedWidth +"  "+ addjustedHeight);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                        // The container is sized to the measured text plus textBoxPadding on each
                        // axis. For example, a 120x40 measurement with a padding of 20 gives
                        // 140x60. The margins are copied so the box stays in place.
                        layoutParams = new RelativeLayout.LayoutParams(addjustedWidth, addjustedHeight);
                        layoutParams.leftMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).leftMargin;
                        layoutParams.topMargin =  ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).topMargin;
                        layoutParams.rightMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).rightMargin;
                        layoutParams.bottomMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).bottomMargin;
                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(layoutParams);

                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout)editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout)editText.getParent()).getWidth() + "   " +  ((RelativeLayout)editText.getParent()).getHeight());

                        ((RelativeLayout)editText.getParent().getParent()).invalidate();

                        ViewTreeObserver obs = hiddenTextField.getViewTreeObserver();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            obs.removeGlobalOnLayoutListener(this);
                        }

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // font spinner
        try {
            JSONArray jsonArray = new JSONArray(loadFontJson());
            System.out.println("jsonArray.length() " + jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String fotName = jsonObject.getString("name");

                System.out.println("fontName: " + fotName);

                fontNames2.add(fotName);

            }

            fontAdapter = new ArrayAdapter<>(this,
                    R.layout.edit_text, R.id.label, fontNames2);
            fontSpinner.setAdapter(fontAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fills the size spinner with the values 10 to 100 inclusive (i from 9 to 99, plus 1).
        for (int i = 9; i < 100; i++) {
            colorIds.add(i + 1);
        }

        ArrayAdapter idAdapter = new ArrayAdapter<>(this,
                R.layout.edit_text, R.id.label, colorIds);
        sizeSpinner.setAdapter(idAdapter);
        fontSpinner.setSelection(0, false);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedFont = fontSpinner.getSelectedItem().toString();
                System.out.println("selected Font: " + selectedFont);

                try {

                    // The font JSON is reparsed on each selection and matched by display name. A
                    // name that appears twice is applied once for each match.
                    JSONArray jsonArray = new JSONArray(loadFontJson());
                    System.out.println("jsonArray.length() " + jsonArray.length());

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                        String font_name = jsonObject2.getString("name");

                        System.out.println("fontName: " + font_name);

                        if (font_name.equals(selectedFont) && selectedTextId != null) {

                            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + jsonObject2.getString("font_path"));
                            final EditText editText = (EditText) activity.findViewById(selectedTextId);

                            // A stale selectedTextId with no matching view is skipped here.
                            if (editText != null) {
                                editText.setTypeface(tf);
                                // Removing the key before put moves it to the end of the
                                // LinkedHashMap's iteration order. A plain put would keep the
                                // original position.
                                fontPaths.remove(String.valueOf(selectedTextId));
                                // The path is stored with the fonts/ prefix, because the text
                                // watcher passes it straight to createFromAsset.
                                fontPaths.put(String.valueOf(selectedTextId), "fonts/" + jsonObject2.getString("font_path"));

                                /*** calculating dimension of editText field individually and adding padding too ***/
                                hiddenTextField.setText(editText.getText().toString());

                                final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
                                float rawSizeValue = editText.getTextSize() / fontScale;

                                hiddenTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
                                hiddenTextField.setTypeface(tf);
                                hiddenTextField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {

                                        int addjustedWidth = 0, addjustedHeight = 0;
                                        int editTextWidth = hiddenTextField.getWidth();
                                        addjustedWidth = editTextWidth + context.getResources().getInteger(R.integer.textBoxPadding);

                                        int editTextheight = hiddenTextField.getHeight();
                                        addjustedHeight = editTextheight + context.getResources().getInteger(R.integer.textBoxPadding);

                                        System.out.println("fontSize in spinner testing width and height: " + hiddenTextField.getWidth() +"  "+ hiddenTextField.getHeight());
                                        System.out.println("fontSize in spinner testing width and height + addon: " + addjustedWidth +"  "+ addjustedHeight);

                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                                        layoutParams = new RelativeLayout.LayoutParams(addjustedWidth, addjustedHeight);
                                        layoutParams.leftMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).leftMargin;
                                        layoutParams.topMargin =  ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).topMargin;
                                        layoutParams.rightMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).rightMargin;
                                        layoutParams.bottomMargin = ((RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams()).bottomMargin;
                                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(layoutParams);

                                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + (RelativeLayout)editText.getParent().getParent());
                                        System.out.println("fontSize in spinner actual width and height: " + ((RelativeLayout)editText.getParent()).getWidth() + "   " +  ((RelativeLayout)editText.getParent()).getHeight());

                                        ((RelativeLayout)editText.getParent().getParent()).invalidate();

                                        ViewTreeObserver obs = hiddenTextField.getViewTreeObserver();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            obs.removeOnGlobalLayoutListener(this);
                                        } else {
                                            //noinspection deprecation
                                            obs.removeGlobalOnLayoutListener(this);
                                        }

                                    }
                                });


                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sizeSpinner.setOnItemSelectedListener(fontSpinnerListener);


        colorButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                colorMenu.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.VISIBLE);
                // boldEnabled marks the text colour picker as open. A click on textPanel closes
                // the picker and clears the flag.
                boldEnabled = true;

                if (boldEnabled) {

                    // This pair routes the next Done in the hex field to the text colour branch.
                    isColorEditingLayer = true;
                    isColorChanging = false;

                    EditText editText =  (EditText)activity.findViewById(selectedTextId);
                    colorPicker.applyColor(activity, colorButton, editText, false);

                }

            }
        });

    }

}
