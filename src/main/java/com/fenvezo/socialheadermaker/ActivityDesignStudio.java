/*
 * Runs the header editor for one platform. onCreate reads the design id, its source and the
 * platform from the intent, then sizes the matching canvas. It copies the design's SVG into the
 * cache file copy.svg, shows it as the bottom ClipArtView, and colours the layer buttons from a
 * JSON catalogue. Shapes and up to five text boxes are stacked on that canvas. Shared fields track
 * the selection: isBaseLogo with coverMode for the cover or a shape (selectedTag), and
 * selectedTextId for text. Maps keyed by view id hold opacity, font and effect. Downloading posts
 * the canvas as XML plus PNG, and handleResult saves the returned file.
 */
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
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.style.ReplacementSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * handleResult is this class's TextCallback method. requestDownload hands DesignDownloadTask the
 * tag "downloadDesign", and that is the only tag handleResult acts on when the reply code is 200.
 */
public class ActivityDesignStudio extends AppCompatActivity implements TextCallback {

    /**
     * Set to the newest studio in onCreate and returned by getInstance, so other classes can reach
     * the running editor without holding their own reference.
     */
    static ActivityDesignStudio activeInstance;
    ImageButton toBackButton;
    ImageButton textToFrontButton;
    ImageButton textToBackButton;
    /**
     * A full-screen dialog built in onCreate with a free layout and a paid layout; saveDesignImage
     * picks which one is visible before showing it. onResume dismisses it, so it is closed
     * whenever this activity comes back to the foreground, for example after a payment screen
     * started from it returns.
     */
    Dialog infoDialog;
    ProgressDialog dialog;
    /**
     * Either "fromLocal" or "fromCache", taken from the intent extra "loadFromWhere". "fromLocal"
     * reads the design and its catalogue entry from bundled assets. Other values read the
     * catalogue from the cached fireJSON.json, and ResetDesign then also reads the SVG from the
     * cache.
     */
    String designSource;
    /**
     * Platform key from the intent extra "spItem". It selects the canvas view, the output size,
     * the catalogue array, the asset folder and the preview frame. Only "facebook", "twitter" and
     * "linkedin" are handled; with any other value canvasLayout2 is never assigned.
     */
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
    /**
     * Reused as a plain count: onCreate stores the number of shapes in it, and populateGallery
     * later overwrites it with the number of catalogue designs. It is cast to int wherever it
     * sizes an array.
     */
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
    /**
     * The cover layer. It carries the fixed id 54321 and the tag "0". ResetDesign replaces it with
     * a new instance, so code that captured the old reference sees a view that is no longer on the
     * canvas.
     */
    ClipArtView logoView;
    /**
     * File name under "fonts/"; ResetDesign builds a font path from it.
     */
    String fontFileName;
    String activeColorBackup;
    Integer activeFontSize;
    /**
     * The working copy of the design SVG in the cache directory (copy.svg). The design is copied
     * into it at load and on reset, replaceSvgColor rewrites it in place, and confirming exit in
     * onBackPressed deletes it.
     */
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
    /**
     * Session storage used for the user's name and email, the saved colour list, the
     * storage-permission flag, the server token and the payment flag.
     */
    SessionManager pref;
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
    /**
     * Despite the name, this holds whether external storage was mounted when onCreate ran.
     * handleResult uses it to choose between external storage and the app's files directory for
     * the downloaded PNG.
     */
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
    /**
     * Screen size in pixels from the display metrics, not the platform's output size. ResetDesign
     * uses it to size the new cover view.
     */
    int canvasWidth;
    int canvasHeight;
    /**
     * Tag of the selected shape, in the form "<shapeId>_<layerIndex>" that loadShape builds.
     * Several handlers find the shape on the canvas by comparing each ClipArtView's tag with it,
     * and the part before "_" names the shape's SVG asset.
     */
    String selectedTag;
    RelativeLayout resetButton;
    HorizontalScrollView colorScroll2;
    RelativeLayout canvasLayout2;
    ActivityInfoReader appInfo;
    /**
     * Read once in onCreate from ActivityInfoReader and sent as device_id with every download
     * request.
     */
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
    /**
     * The output size of the chosen platform, for example 851 by 315 or 1500 by 500. It is only
     * assigned; the XML sent to the server carries canvasLayout2's on-screen size instead.
     */
    float canvasWidth2;
    float canvasHeight2;
    ImageButton btnMenu;
    float scaleFactor = 1.0F;
    LoadingDialogHelper apiClient;
    /**
     * Sent as <design_type> in buildDesignXml; set from the platform, for example "sh_twitter".
     */
    String designType = "";
    /**
     * Layer colours stay "0" until the design JSON supplies them.
     * "0" means no colour has been chosen for this layer.
     */
    String layer1Color = "0";
    /**
     * Together with layer3Color and layer4Color, a value read from the catalogue is a hex colour
     * without "#", because applyLayerColors prefixes "#" before parsing it.
     */
    String layer2Color = "0";
    String layer3Color = "0";
    String layer4Color = "0";
    String userName = "";
    String userEmail = "";
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<>();
    /**
     * Maps a view id to its opacity, from 0 to 100.
     * Opacity per element in seek bar units. A new element always starts at 100. Shapes are keyed
     * by the shape view's id, text boxes by the text field's id.
     */
    LinkedHashMap<Integer, Integer> alphaByViewId = new LinkedHashMap<>();
    /**
     * Next id handed out, shared by shapes and text fields, so two items added between resets
     * never get the same id. Starting at 1 matches the alphaByViewId entry seeded for key 1 and
     * the default selectedTextId. Each add increments it and ResetDesign puts it back to 1.
     */
    int layerIndex = 1;
    /**
     * With coverMode this encodes the selection. isBaseLogo true with coverMode false means the
     * cover is selected; isBaseLogo false with coverMode true means a shape named by selectedTag
     * is. Handlers that resize, recolour, fade or restack check for one of these two pairs.
     */
    Boolean isBaseLogo = true;
    Boolean coverMode = false;
    /**
     * The colour a layer change starts from: a layer's catalogue colour for the cover, or
     * "#000000" for a shape. It is set before the colour picker is invoked.
     */
    String currentLayerId = "1";
    /**
     * With isColorEditingLayer this routes the hex field's Done action. isColorEditingLayer true
     * and isColorChanging false recolours the selected text field. The reverse recolours a cover
     * layer or a shape. The colour button sets the first pair and the layer buttons set the
     * second.
     */
    Boolean isColorChanging = false;
    Boolean isColorEditingLayer = false;
    /**
     * Tag of the last tapped layer button, "layer1" to "layer4", passed to the colour picker with
     * each layer change.
     */
    String selectedLayerKey = "";
    /**
     * The most recently parsed SVG; each load overwrites it.
     */
    SVG svgDrawable = null;
    /**
     * Id of the selected text field, found again each time with findViewById. The text size, font,
     * opacity, colour and effect handlers all act on the field with this id.
     */
    Integer selectedTextId = 1;
    String defaultFontFile = "";
    /**
     * Set when the colour button opens the colour sample for text. A later tap on the text panel
     * sees it, hides the colour picker, shows the text stacking buttons and clears it.
     */
    Boolean boldEnabled = false;
    Activity activity = this;
    Context context = this;
    EditText textInput;
    /**
     * True between onStart and onStop. handleResult shows its error dialog only while it is true,
     * so a failed request does not try to open a dialog for a stopped screen.
     */
    static boolean isBusy = false;
    /**
     * The catalogue's "layer_count" for this design, stored by applyLayerColors. It is null until
     * that first runs. ResetDesign and buildDesignXml unbox it, so both need applyLayerColors to
     * have found the design first.
     */
    Integer layerCount;
    RelativeLayout activePreviewLayout;
    ImageView activePreviewImage;
    ImageView activeHeaderImage;
    ImageView activeFooterImage;
    /**
     * Canvas zoom, stepped by 0.1 between 0.4 and 1.0 by zoomIn and zoomOut. It starts at the
     * upper limit.
     */
    float zoomScale = 1.0F;
    boolean busy = false;
    /**
     * Keyed by a text field's id as a string. addTextField puts false here and in the next two
     * maps for each new field, and ResetDesign clears all three.
     */
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> italicFlags = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> shadowFlags = new LinkedHashMap<>();
    /**
     * Despite the name, this maps a text field's id string to its stroke effect name: "", "solid",
     * "dash" or "triangle". restoreTextEffect reads it on every keystroke. Blur, emboss and shadow
     * store "" because they live on the paint, not in the text.
     */
    LinkedHashMap<String, String> fontNames = new LinkedHashMap<>();
    /**
     * Shape tag to its colour as a "#" hex string. loadShape starts each entry at "#000000", and
     * buildDesignXml sends the last six characters.
     */
    LinkedHashMap<String,String>shapeColors = new LinkedHashMap<>();
    /**
     * Full path of the PNG being downloaded, set in handleResult before the download thread starts
     * and scanned by scanSavedImage.
     */
    String pendingPath = null;
    /**
     * Set to true for the free designs and false for the rest by saveDesignImage.
     */
    Boolean isDirty = false;
    /**
     * Refreshed from pref.isPayment() on every resume.
     */
    Boolean isLicensed = false;
    SvgLogoAdapter adapter;
    /**
     * Endpoint for download requests, fixed in the constructor from apiClient's base URL.
     */
    String deviceTransactionUrl;
    String exportFormat = "PNG";
    /**
     * File names shown in the in-studio gallery: the platform's catalogue names first, then names
     * from the cached catalogue that mergeCachedItems appends.
     */
    String[] assetFiles = null;

    /**
     * Field initialisers run before this body, so activity and context already point at this
     * instance. apiClient is created before onCreate, and its baseUrl fixes the transaction URL
     * for the life of the activity.
     */
    public ActivityDesignStudio() {
        this.activity = this;
        apiClient = new LoadingDialogHelper(this);
        deviceTransactionUrl = apiClient.baseUrl + "/mobile/user/setDeviceTransaction";
        this.context = this;
    }

    /**
     * A label paired with a stroke path effect for text. A null effect means a plain outline. The
     * list built in onCreate gives an effect only to the dash, rounded dash and triangle entries.
     */
    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;

        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }

        @Override
        public String toString() {
            // Returning the label lets an ArrayAdapter or similar list show the option by its
            // name.
            return label;
        }
    }

    /**
     * Binds the views, builds the dialogs, then loads the design. Order matters: the panels
     * touched by listeners must be bound before the user can interact. platform must be read
     * before canvasLayout2 is used. The layer colours must be loaded before applyLayerColors
     * paints the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ActivityDesignStudio onCreate");
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which comes a few lines
        // later.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The editor is locked to portrait, so the size calculations and snapshots below never see
        // a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_design_studio);

        // Published here so getInstance returns the studio that most recently ran onCreate.
        activeInstance = this;

        /** binding ids of all view **/
        backToFrontLabel = (TextView) findViewById(R.id.backToFrontText);
        colorHintText = (TextView) findViewById(R.id.opacity);
        hexLabel = (TextView) findViewById(R.id.layerColor);

        opacitySeekBar = (SeekBar) this.findViewById(R.id.opacitySilder);

        textOpacitySeekBar = (SeekBar) this.findViewById(R.id.opacityTxtSilder);

        // The listener is detached while max and progress are set and reattached afterwards, so
        // this setup does not reach shapeAlphaListener.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setMax(100);
        opacitySeekBar.setProgress(100);
        opacitySeekBar.setPadding(20,0,20,0);
        // 54321 is the id logoView receives below. Seeding its entry at 100 lets a tap on the
        // cover read an opacity before the user has moved the bar.
        alphaByViewId.put(54321,100);
        opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);

        textOpacitySeekBar.setOnSeekBarChangeListener(null);
        textOpacitySeekBar.setMax(100);
        textOpacitySeekBar.setProgress(100);
        textOpacitySeekBar.setPadding(20,0,20,0);
        // Key 1 is the id the first text field gets, because layerIndex starts at 1.
        // selectedTextId starts at 1 as well.
        alphaByViewId.put(1,100);
        textOpacitySeekBar.setOnSeekBarChangeListener(textAlphaListener);

        // pref is created again further down; both instances use the application context.
        pref = new SessionManager(getApplicationContext());
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        /** device reader **/
        appInfo = new ActivityInfoReader(ActivityDesignStudio.this);
        // deviceId is stored as text here and later sent URL-encoded in the download body.
        deviceId = appInfo.read().toString();
        // The dim overlay starts hidden; hideOverlayAndEnableControls hides it again before shapes
        // or text are added.
        dimmer = (RelativeLayout)findViewById(R.id.dimBg);
        dimmer.setVisibility(View.GONE);

        zoomInButton = (Button) findViewById(R.id.zoomIn);
        zoomInButton1 = (Button) findViewById(R.id.zoomIn1);
        zoomOutButton = (Button) findViewById(R.id.zoomOut);
        zoomOutButton1 = (Button) findViewById(R.id.zoomOut1);
        // Zoom-in starts disabled because zoomScale starts at 1.0, the upper limit zoomIn
        // enforces. Both the button and its twin are dimmed to half alpha.
        zoomInButton.setEnabled(false);
        zoomInButton.setAlpha(.5f);
        zoomInButton1.setEnabled(false);
        zoomInButton1.setAlpha(.5f);
        colorMenu = (LinearLayout) findViewById(R.id.saveLoadPanel);
        colorMenu.setVisibility(View.GONE);
        // The colour picker widget does the actual colouring. This class only hands it the target
        // button, view, SVG path and layer key.
        colorPicker = (ColorPicker) findViewById(R.id.sample1);
        colorSamplePanel = (RelativeLayout) findViewById(R.id.sample);
        colorOptionButton = (FontAwesome) findViewById(R.id.colorOpt);
        // colorMenuToggleListener expands or collapses colorMenu and rotates this button to match.
        colorOptionButton.setOnClickListener(colorMenuToggleListener);

        galleryButton = (RelativeLayout) activity.findViewById(R.id.galleryBTN);
        shapesButton = (RelativeLayout) activity.findViewById(R.id.shapesBTN);

        // copy.svg in the cache directory is the editable SVG; replaceSvgColor rewrites this same
        // path.
        String root = context.getCacheDir().toString();
        file = new File(root + "/copy.svg");

        // A blocking "Please wait..." dialog that cannot be cancelled by the user. Download
        // progress uses apiClient's own progress display instead.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle("Loading");
        dialog.setMessage("Please wait...");

        /** implementing custom font **/
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova.ttf");

        // These labels, and the ones below, get the regular face loaded from
        // "fonts/proxima_nova.ttf"; the download dialog's titles use the bold face tf1 instead.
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
                // The back buttons go through onBackPressed, so they show the same exit
                // confirmation as the hardware back key.
                onBackPressed();
            }
        });

        ((Button) findViewById(R.id.backBtn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The effect buttons are bound before initEffectButtons runs, because it draws each
        // effect's preview onto its own button.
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
        // The download dialog uses a full-screen theme without an action bar; its views are bound
        // from payment_dialog below.
        Window infoWindow = infoDialog.getWindow();
        WindowManager.LayoutParams infoAttributes = infoWindow.getAttributes();
        // Clearing FLAG_DIM_BEHIND keeps the editor behind the dialog from being darkened.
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
                // Closing saves the typed name and email, so the next saveDesignImage can prefill
                // them from pref.
                pref.saveUserDetails(headlineEditText.getText().toString(),emailField.getText().toString());
                infoDialog.dismiss();
            }
        });

        ((Button) infoDialog.findViewById(R.id.closeBTN1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second pair of name and email fields is saved the same way when its own
                // close button is used.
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

        // The first radio starts checked, so proceed goes through cardMiddle unless the user picks
        // inappRadio.
        paypalRadio.setChecked(true);
        // canvasLayout holds the dialog's root layout, not the editor canvas, which is
        // canvasLayout2. Tapping the root hides the keyboard.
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
                // Each of the three cards hides the keyboard first, then refuses to continue
                // offline.
                hideKeyboard();

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                // A null active network counts as offline, just like a network that is not
                // connected or connecting.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Check if connected to network or not
                if (isConnected) {
                    // The free download reads the second pair of fields into userName and
                    // userEmail, because requestDownload sends those fields. They are also stored
                    // in pref.
                    nameFieldAlt.setError(null);
                    emailFieldAlt.setError(null);
                    userName = nameFieldAlt.getText().toString().trim();
                    userEmail = emailFieldAlt.getText().toString().trim();
                    pref.saveUserDetails(userName,userEmail);
                    // The progress display stays up until handleResult hides it, either on success
                    // after the file is saved or on the error path.
                    apiClient.showProgress(ActivityDesignStudio.this, "Please wait...");
                    // The no-argument requestDownload sends an empty transaction with amount "0".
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
                    // The in-app purchase screen receives the design as XML and as a Base64 PNG,
                    // both built at the moment of the tap. userName and userEmail are whatever was
                    // last stored, usually by proceed just before.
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
                    // The other payment screen gets the same extras as the in-app one; "activity"
                    // = "studio" tells it which screen started it.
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
                // proceed stores the typed values in userName and userEmail first, because the
                // card it clicks next reads those fields rather than the text boxes.
                headlineEditText.setError(null);
                emailField.setError(null);
                userName = headlineEditText.getText().toString().trim();
                userEmail = emailField.getText().toString().trim();
                pref.saveUserDetails(userName,userEmail);
                if(paypalRadio.isChecked()) {
                    // performClick reuses the card's own connectivity check and intent building
                    // instead of repeating them here.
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
        // Only the "Dash", "Rounded Dash" and "Triangle" entries carry a path effect, each built
        // with width 3; the others are labels with a null effect.
        mEffectList = Arrays.asList(effects);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // These are screen pixels, not the platform size; ResetDesign later sizes the new cover
        // with them.
        canvasWidth = displaymetrics.widthPixels;
        canvasHeight = displaymetrics.heightPixels;
        // An off-screen field used as a ruler. Text, size and font are copied into it, and its
        // laid-out size decides how large the selected text box becomes.
        hiddenTextField = (EditText) findViewById(R.id.testing);

        Bundle b = getIntent().getExtras();
        // The intent must carry "id", "loadFromWhere" and "spItem". Reading from a missing extras
        // bundle throws, and the platform comparisons below need spItem.
        designFileName = b.getString("id");
        designSource = b.getString("loadFromWhere");
        System.out.println("LoadFromWhere: " + designSource);
        platform = b.getString("spItem");

        // Each platform sets the output size, the XML design type, its own canvas view, the
        // toolbar title and the size shown in the download dialog; for example, "twitter" gives
        // 1500 by 500 and "sh_twitter".
        if(platform.equals("facebook")) {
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
        // Only the chosen platform's canvas is made visible here.
        canvasLayout2.setVisibility(View.VISIBLE);
        colorScroll2 = (HorizontalScrollView) findViewById(R.id.matrixScroll);

        final ViewTreeObserver vto = canvasLayout2.getViewTreeObserver();

        // Returning false lets the touch continue to the click listener below, which does the
        // deselection work. This listener only resets the panels.
        canvasLayout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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


        // A tap on empty canvas clears every selection: it removes highlight backgrounds and hides
        // each item's handles, then falls back to the settings panel.
        canvasLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("background click: logoView OnClick");

                /*** removing borders from textview set on canvasLayout ***/
                for(int i=0; i<canvasLayout2.getChildCount(); i++) {
                    // Each canvas child is cast to RelativeLayout and its first child is taken as
                    // the inner layout that holds the handles. A ClipArtView keeps its three
                    // handles at indexes 4 to 6, and a text box at indexes 0 to 2.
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

                    // An inner layout with exactly four children has an EditText at index 3. Its
                    // background is cleared and its ellipsizing turned off.
                    if(etRelative.getChildCount() == 4) {
                        ((EditText)etRelative.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                        ((EditText)etRelative.getChildAt(3)).setEllipsize(null);
                    }
                }

                // Every side panel closes and the settings panel opens; both strips scroll back to
                // the start.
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
        // The cover is a ClipArtView of kind "cover" with empty width and height. Id 54321 is its
        // opacity key, and tag "0" has no "_", which is how buildDesignXml tells it from shapes.
        logoView.setId(54321);
        logoView.setTag("0");
        logoImage = logoView.clipArt1;
        logoBorder = logoView.clipArt2;
        logoFooter = logoView.clipArt3;

        // Index 0 puts the cover under everything added later, because RelativeLayout draws its
        // children in index order.
        canvasLayout2.addView(logoView, 0);

        // Before layout the view reports a size of 0. The layout listener registered further down
        // writes the real size into these inputs.
        widthInput.setText(String.valueOf(logoView.getWidth()));
        heightInput.setText(String.valueOf(logoView.getHeight()));

        resetButton = (RelativeLayout) findViewById(R.id.resetBTN);

        // iconPanel is the frame around the canvas. It is what openPreview and saveDesignImage
        // snapshot, and what zoomIn and zoomOut scale.
        iconPanel = (RelativeLayout) findViewById(R.id.display);
        iconPanel.setBackgroundResource(R.drawable.square_btn_white);
        // A tap on the frame does the same deselection as a tap on empty canvas.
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

        // Checked once here; a card mounted or removed later does not change where handleResult
        // saves.
        isLocked = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        pref = new SessionManager(getApplicationContext());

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

        // The back arrow returns from the edit panel to the text panel.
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

        // Opens the filters panel and closes the others.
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

        // Closing the edit panel returns to the text panel.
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
                // Done resizes the selected item from its new height, keeping the width in
                // proportion. The size inputs are only made visible when a shape is selected.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView clipArt = null;

                    // In cover mode the shape whose tag equals selectedTag is resized; in
                    // base-logo mode the cover is. No other combination of the flags picks a view.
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
                    // The resize runs in the next layout pass, which the setText calls below also
                    // cause. The listener removes itself, so each Done press resizes once.
                    clipArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            String heightLocal = heightInput.getText().toString();
                            // Empty or non-positive input becomes minLogo. Values outside minLogo
                            // to maxLogo are clamped to the nearest limit. Both fields briefly
                            // show the same number until the width is recomputed.
                            if(heightInput.getText().toString().isEmpty() || Integer.parseInt(heightLocal) <= 0) {
                                heightInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                widthInput.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                heightLocal = heightInput.getText().toString();
                            } else {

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

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetClipArt.getLayoutParams();
                            // The new height as a percentage of the current one scales the width.
                            // For example, typing 200 for an item 300 wide and 100 high gives 200
                            // percent and a width of 600.
                            float perc = (Float.valueOf(heightLocal) / layoutParams.height) * 100;
                            int actWidth = (int) (((layoutParams.width * perc) / 100));

                            System.out.println("perc: " + perc + " " + actWidth);
                            widthInput.setText(String.valueOf(actWidth));

                            // The new params copy the four margins and nothing else, so layout
                            // rules on the old params, such as the cover's ALIGN_PARENT_TOP, are
                            // not carried over.
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Integer.parseInt(String.valueOf(actWidth)), Integer.parseInt(heightLocal));
                            layoutParams1.leftMargin = layoutParams.leftMargin;
                            layoutParams1.topMargin = layoutParams.topMargin;
                            layoutParams1.bottomMargin = layoutParams.bottomMargin;
                            layoutParams1.rightMargin = layoutParams.rightMargin;

                            targetClipArt.setLayoutParams(layoutParams1);
                            targetClipArt.invalidate();

                            // Removal uses the API that matches the platform level, since
                            // removeOnGlobalLayoutListener exists only from Jelly Bean on.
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

        // width input: resizes the selected clip art keeping its aspect ratio
        widthInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The width field works the same way as the height field, but scales the height
                // from the new width.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArtView clipArt = null;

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

                            // An empty or non-positive width falls back to minLogo, and widths
                            // beyond the limits are clamped as for height.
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
                            // The new width as a percentage of the current one scales the height.
                            // For example, 150 typed for an item 300 wide and 100 high gives 50
                            // percent and a height of 50.
                            float perc = (Float.valueOf(widthLocal) / layoutParams.width) * 100;
                            int actHeight = (int) (((layoutParams.height * perc) / 100));

                            System.out.println("perc: " + perc + " " + actHeight);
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

                // Losing focus on the text entry hides the keyboard.
                if (!hasFocus) {
                    hideKeyboard();
                }

            }
        });

        colorInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done in the hex field applies the typed colour to whatever the two colour flags
                // point at.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Only "#" followed by six or eight hex digits passes, which are forms
                    // Color.parseColor accepts, so the parses below do not throw on this input.
                    if (isValidHexColor(colorInput.getText().toString())) {
                        System.out.println("color is: " + Color.parseColor(colorInput.getText().toString()));

                        if(isColorEditingLayer && !isColorChanging) {
                            // For text, the colour goes to the colour button, the field's text and
                            // its hint, and then to the picker so it shows the same value.
                            colorButton.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));
                            EditText editText =  (EditText)activity.findViewById(selectedTextId);
                            editText.setTextColor(Color.parseColor(colorInput.getText().toString()));
                            editText.setHintTextColor(Color.parseColor(colorInput.getText().toString()));
                            colorPicker.applyColor(activity, colorButton, editText, false);
                        } else if(!isColorEditingLayer && isColorChanging) {

                            String filePath = "";
                            ImageButton layerBtn = null;
                            ImageView logoImg = logoView.clipArt1;

                            // The cover's layers are recoloured in the working copy copy.svg.
                            if(isBaseLogo && !coverMode) {
                                filePath = context.getCacheDir().toString() + "/copy.svg";

                                // Each of the four layer keys picks its button here. Any other key
                                // leaves layerBtn null, and the guard below then skips the change.
                                if(selectedLayerKey.equals("layer1")) {
                                    layerBtn = btnLayer1;
                                    currentLayerId = layer1Color;
                                } else if(selectedLayerKey.equals("layer2")) {
                                    layerBtn = btnLayer2;
                                    currentLayerId = layer2Color;
                                } else if(selectedLayerKey.equals("layer3")) {
                                    layerBtn = btnLayer3;
                                    currentLayerId = layer3Color;
                                } else if(selectedLayerKey.equals("layer4")) {
                                    layerBtn = btnLayer4;
                                    currentLayerId = layer4Color;
                                }
                            } else if(coverMode) {
                                // A shape is recoloured from its own asset: tag "7_3" gives
                                // "logos/svg/7.svg". Shapes have one colour, so btnLayer1 stands
                                // for it and the starting colour is black.
                                filePath = "logos/svg/"+selectedTag.split("_")[0]+".svg";
                                layerBtn = btnLayer1;
                                currentLayerId = "#000000";

                                // The shape's image view is found by matching selectedTag. Without
                                // a match logoImg stays the cover's, which is never null.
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

                            // filePath stays empty when neither the base-logo nor the cover-mode
                            // branch ran, so the change is skipped in that case too.
                            if(logoImg != null && layerBtn != null && !filePath.isEmpty()) {

                                layerBtn.setBackgroundColor(Color.parseColor(colorInput.getText().toString()));

                                colorMenu.setVisibility(View.GONE);
                                colorSamplePanel.setVisibility(View.VISIBLE);
                                // Both picker calls receive the same button, image view, path and
                                // layer key; applyLayerColor is told false, and then
                                // applyLayerSvgColor runs.
                                colorPicker.applyLayerColor(activity, layerBtn, logoImg, filePath, false, selectedLayerKey);

                                colorPicker.applyLayerSvgColor(activity, selectedLayerKey, layerBtn, logoImg, filePath);
                            }
                        }

                    } else {
                        // An invalid colour only shows a message; the field keeps what the user
                        // typed.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.green));
                        snackbar.show();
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

        // The four layer buttons share colorChangeListener and tell themselves apart by the tags
        // "layer1" to "layer4" set below.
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

        // All four start visible; applyLayerColors later hides those beyond the design's layer
        // count.
        btnLayer1.setVisibility(View.VISIBLE);
        btnLayer2.setVisibility(View.VISIBLE);
        btnLayer3.setVisibility(View.VISIBLE);
        btnLayer4.setVisibility(View.VISIBLE);

        // The screen opens on the settings panel with the cover's handles hidden.
        textPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        colorPanel2.setVisibility(View.GONE);
        colorScroll.scrollTo(0,0);
        fontStrip.scrollTo(0,0);

        logoView.deleteButton.setVisibility(View.GONE);
        logoView.rotateButton.setVisibility(View.GONE);
        logoView.scaleButton.setVisibility(View.GONE);
        logoView.setBackgroundColor(Color.parseColor("#00ffffff"));

        textPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("textPanel.setOnClickListener  CALLED ");

                // Only a text colour session opened by the colour button is closed here;
                // boldEnabled is cleared so the next tap does nothing extra.
                if (boldEnabled) {
                    colorPickerPanel.setVisibility(View.GONE);
                    textToFrontButton.setVisibility(View.VISIBLE);
                    textToBackButton.setVisibility(View.VISIBLE);
                    boldEnabled = false;
                }

                hideKeyboard();
            }
        });

        settingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the settings panel closes only the colour panels and the colour menu.
                colorPanel.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);

            }
        });

        /* Download the Current Design */
        downloadButton = (RelativeLayout) findViewById(R.id.downloadBTN);
        // Download first strips every selection highlight and handle, so none of them ends up in
        // the snapshot saveDesignImage takes.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

                // From Android M on, storage permission has to be held at runtime; older versions,
                // or a granted permission, go straight to saveDesignImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When the system says a rationale is due, the permission is simply requested
                    // again with code 100.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDesignStudio.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions(ActivityDesignStudio.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                    } else {
                        // pref's permission status marks that a request was made before. With no
                        // rationale due after that, the dialog sends the user to the app's system
                        // settings instead of asking again.
                        if (pref.getPermissionStatus()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDesignStudio.this);
                            builder.setTitle("Need Storage Permission");
                            builder.setMessage("This app needs storage permission.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    SessionManager.initialized = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 101);

                                    Snackbar snackbar1 = Snackbar.make(coordinatorLayout, "Go to Permissions And Grant Storage Permission", Snackbar.LENGTH_LONG);
                                    View sbView = snackbar1.getView();
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.green));
                                    snackbar1.show();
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
                    // Recorded after every path that reached this branch, so the next denial leads
                    // to the settings route.
                    pref.setPermissionStatus(true);
                } else {
                    // The result of a request with code 100 arrives in onRequestPermissionsResult,
                    // which then calls saveDesignImage.
                    saveDesignImage();
                }
            }
        });

        fontNames2 = new ArrayList<String>();
        // colorIds is filled below with the text sizes 10 to 99 for sizeSpinner.
        colorIds = new ArrayList<Integer>();

        /** loading dialog initialization **/
        colorDialog = new Dialog(context);
        // The saved-colours dialog is centred with a transparent window background, so only the
        // layout's own panel shows.
        Window window = colorDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.setContentView(R.layout.load_color);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        colorDialog.setCancelable(true);

        colorLoadLayout = (RelativeLayout) colorDialog.findViewById(R.id.mainLoadClrLayout);

        btnApply = (Button) colorDialog.findViewById(R.id.closeBTN);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed in onAnimationEnd, so the pop-out animation plays before
                // it closes.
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
        // The in-studio gallery cannot be cancelled by the user; it closes by its button, the back
        // key, or loadGalleryDesign.
        Window window1 = galleryDialog.getWindow();
        window1.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp1 = window1.getAttributes();
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.gallery_in_studio);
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

        // populateGallery needs platform and gridView, both set above, before it builds the
        // adapter.
        populateGallery();
        // code for Galley Grid End

        /** preview dialog initialization **/
        previewDialog = new Dialog(context);
        // The preview dialog can be cancelled and closes on an outside tap; openPreview fills it.
        Window window2 = previewDialog.getWindow();
        WindowManager.LayoutParams wlp2 = window2.getAttributes();
        wlp2.gravity = Gravity.CENTER_HORIZONTAL;
        window2.setGravity(Gravity.CENTER);
        window2.setAttributes(wlp2);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setContentView(R.layout.preview);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        previewDialog.setCancelable(true);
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
                // A tap anywhere on the preview closes it with the same pop-out animation as the
                // close button.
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
        // The shapes dialog is not cancelable; loadShape and its close button dismiss it.
        Window window2shape = shapesDialog.getWindow();
        WindowManager.LayoutParams wlp2shape = window2shape.getAttributes();
        wlp2shape.gravity = Gravity.CENTER_HORIZONTAL;
        window2shape.setGravity(Gravity.CENTER);
        window2shape.setAttributes(wlp2shape);
        shapesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shapesDialog.setContentView(R.layout.shapes);
        shapesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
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

        String[] shapes = new String[0];
        String[] shapesId = new String[0];
        try {
            // Each catalogue entry's id becomes the asset path "logos/svg/<id>.svg" and the id
            // string the adapter receives with it. If the JSON fails to parse, the grid gets
            // whatever was filled in before the failure.
            JSONArray jsonArray = new JSONArray(loadShapesJson());
            itemCount = jsonArray.length();

            shapes = new String[(int)itemCount];
            shapesId = new String[(int)itemCount];

            for(int i=0; i<itemCount; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Integer id =  jsonObject.getInt("id");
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

        // Width and height inputs are hidden while the cover is selected. backToFrontLabel moves
        // next to the opacity bar; addRule replaces any earlier RIGHT_OF rule.
        widthLabel.setVisibility(View.GONE);
        heightLabel.setVisibility(View.GONE);
        widthInput.setVisibility(View.GONE);
        heightInput.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
        params22.addRule(RelativeLayout.RIGHT_OF, opacitySeekBar.getId());
        backToFrontLabel.setLayoutParams(params22);

        // toolbarLayout's click handler below is the shared deselect-all. shapeSelectListener,
        // openPreview and saveDesignImage trigger it with performClick.
        toolbarLayout = (LinearLayout)findViewById(R.id.mainLayout);

        /* handle click on clipART */
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                // A tap on the cover makes it the selection, which the resize, opacity, colour and
                // stacking handlers read.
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

                // The bar shows the cover's stored opacity while detached from its listener, so
                // showing it does not write the value back.
                opacitySeekBar.setOnSeekBarChangeListener(null);
                opacitySeekBar.setProgress(alphaByViewId.get(logoView.getId()));
                opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);

                /*** for highlighting textView selected ***/
                view.setBackgroundResource(R.drawable.rectangle);
                logoView.rotateButton.setVisibility(View.VISIBLE);
                colorPanel2.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                clipArtPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                colorScroll.scrollTo(0,0);
                fontStrip.scrollTo(0,0);

                // Re-reading the catalogue restores the cover's layer buttons and colours, which a
                // shape selection had narrowed to one black button.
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
            // Local designs read their platform's array from the bundled JSONLogos.json; others
            // read the whole cached fireJSON.json array.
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

                // Only the entry whose file_name equals the design id supplies colours; if several
                // match, the last one wins. layer1_color is read with optString, which gives an
                // empty string when absent. Layers 2 to 4 keep "0" unless the entry has them.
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
        // New text uses 33 as its font size, and comfortaa_regular.ttf as the default font file
        // until a field chooses another.
        fontFileName = "comfortaa_regular.ttf";
        activeColor =layer1Color;
        activeColorBackup = layer1Color;
        fontSizeValue =33;
        activeFontSize =33;

        /** declare assetmanager **/
        aManager = getAssets();

        // A local design's SVG is copied from assets into copy.svg so it can be edited, then
        // parsed again from the asset for display. The folder follows the platform: twitter and id
        // "41" give "logos/twitter/41.svg".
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

                InputStream in = aManager.open(folderName + designFileName + ".svg");

                OutputStream w = new FileOutputStream(file);
                byte[] buff = new byte[1024];

                int read;
                // The copy loops in 1024-byte blocks until read returns -1 at the end of the
                // stream.
                while ((read = in.read(buff)) != -1) {
                    w.write(buff, 0, read);
                }
                in.close();
                w.close();


                svgDrawable = SVG.getFromAsset(aManager, folderName + designFileName + ".svg");
                logoImage.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
                // The picture is drawn on a software layer, since hardware-accelerated canvases on
                // older API levels do not draw Pictures.
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                System.out.println("image loaded: " + folderName + designFileName + ".svg");

            } catch (IOException | SVGParseException e) {
                e.printStackTrace();
            }
        } else if(designSource.equals("fromCache")) {

            // A cached design lives at "<id>.svg" in the cache directory; it is copied over
            // copy.svg before being parsed for display.
            String cacheRoot = context.getCacheDir().toString();
            File file1 = new File(cacheRoot + "/"+designFileName+".svg");

            try {
                copyFile(file1, file);

                InputStream in1 = new FileInputStream(file1);

                PictureDrawable pd = new PictureDrawable(SVG.getFromInputStream(in1).renderToPicture());
                in1.close();
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                logoImage.setImageDrawable(pd);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException | SVGParseException e) {
                e.printStackTrace();
            }
        }

        // Runs after the colours are loaded, because it paints the buttons from those fields.
        applyLayerColors();

        // Once the image has been laid out, the cover is resized to it and pinned to the top, and
        // the size inputs show the real size. The listener then removes itself, so this runs once.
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

        // The cursor goes to the end of the text entry.
        footerEditText.setSelection(footerEditText.getText().length());

        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared deselect-all: other handlers call performClick on toolbarLayout to
                // run it.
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
                // A tap on the canvas scroller deselects exactly as a tap on empty canvas does.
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
                // A tap on the main container deselects in the same way.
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

        // Every change in the text entry is mirrored into the selected text field, and its box is
        // resized to fit.
        footerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                System.out.println("inside onTextChanged ");
                // The selected field must exist. addTextField sets selectedTextId before it first
                // writes into this entry.
                final EditText editText =  (EditText)activity.findViewById(selectedTextId);
                editText.setText(footerEditText.getText().toString());
                editText.setClickable(true);

                hiddenTextField.setText(editText.getText().toString());
                // Setting the text drops any span, so the stored stroke effect is reapplied right
                // after.
                restoreTextEffect();

                final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
                float rawSizeValue = editText.getTextSize() / fontScale;

                // The ruler copies the field's size in pixels so it measures the same glyphs.
                hiddenTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
                // Every text field needs a fontPaths entry before its text changes; addTextField
                // puts one before it writes the first text.
                String fonstPath = fontPaths.get(String.valueOf(selectedTextId));

                Typeface tf = Typeface.createFromAsset(getAssets(), fonstPath);
                hiddenTextField.setTypeface(tf);
                // The ruler's size is only valid after layout, so the box is resized inside a
                // one-shot layout listener.
                hiddenTextField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        int addjustedWidth = 0, addjustedHeight = 0;
                        int editTextWidth = hiddenTextField.getWidth();
                        // Measured size plus textBoxPadding on each axis becomes the TextBox's
                        // size.
                        addjustedWidth = editTextWidth + context.getResources().getInteger(R.integer.textBoxPadding);

                        int editTextheight = hiddenTextField.getHeight();
                        addjustedHeight = editTextheight + context.getResources().getInteger(R.integer.textBoxPadding);

                        System.out.println("fontSize in spinner testing width and height: " + hiddenTextField.getWidth() +"  "+ hiddenTextField.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: " + addjustedWidth +"  "+ addjustedHeight);

                        // The TextBox is the field's grandparent. New params copy its four
                        // margins, so the box stays where it was and only its size changes.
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

                        // The listener removes itself, so each keystroke resizes the box once.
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
            // The spinner lists the "name" of each font in JSONFont.json in file order.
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

        // The loop adds i + 1 for i from 9 to 98, giving sizes 10 to 99, so spinner position p
        // means p + 10 pixels; position 25 is 35.
        for (int i = 9; i < 100; i++) {
            colorIds.add(i + 1);
        }

        ArrayAdapter idAdapter = new ArrayAdapter<>(this,
                R.layout.edit_text, R.id.label, colorIds);
        sizeSpinner.setAdapter(idAdapter);
        // Position 0 is selected without animation before the selection listener is attached.
        fontSpinner.setSelection(0, false);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected name is looked up in JSONFont.json again to find its font_path.
                String selectedFont = fontSpinner.getSelectedItem().toString();
                System.out.println("selected Font: " + selectedFont);

                try {

                    JSONArray jsonArray = new JSONArray(loadFontJson());
                    System.out.println("jsonArray.length() " + jsonArray.length());

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                        String font_name = jsonObject2.getString("name");

                        System.out.println("fontName: " + font_name);

                        // The name must match exactly; the font is loaded from "fonts/" plus
                        // font_path.
                        if (font_name.equals(selectedFont) && selectedTextId != null) {

                            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + jsonObject2.getString("font_path"));
                            final EditText editText = (EditText) activity.findViewById(selectedTextId);

                            if (editText != null) {
                                editText.setTypeface(tf);
                                // Removing before putting moves the field's key to the end of the
                                // LinkedHashMap's order instead of keeping its old position.
                                fontPaths.remove(String.valueOf(selectedTextId));
                                fontPaths.put(String.valueOf(selectedTextId), "fonts/" + jsonObject2.getString("font_path"));

                                /*** calculating dimension of editText field individually and adding padding too ***/
                                hiddenTextField.setText(editText.getText().toString());

                                // The ruler takes the field's current text, pixel size and new
                                // typeface, so the box can be resized for the new font.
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

        // Size changes are handled by fontSpinnerListener, declared below.
        sizeSpinner.setOnItemSelectedListener(fontSpinnerListener);


        colorButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                colorMenu.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.VISIBLE);
                // For text colouring the flags are set to the text route of the hex field:
                // isColorEditingLayer true and isColorChanging false.
                boldEnabled = true;

                if (boldEnabled) {

                    isColorEditingLayer = true;
                    isColorChanging = false;

                    EditText editText =  (EditText)activity.findViewById(selectedTextId);
                    // The picker receives the colour button and the selected field; passing false
                    // matches the hex field's text branch.
                    colorPicker.applyColor(activity, colorButton, editText, false);

                }

            }
        });

    }

    //user changing the text size of a textView
    public AdapterView.OnItemSelectedListener fontSpinnerListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {

            // factor is computed but the size is set in raw pixels below, not scaled by density.
            float factor = getApplicationContext().getResources().getDisplayMetrics().density;
            final EditText editText=(EditText)activity.findViewById(selectedTextId);
            // The spinner also fires on its first layout, before any text box exists.
            if (editText == null) return;

            // Position p gives a size of p + 10 pixels. The first spinner entry is 10, and
            // position 25 gives 35, the size addTextField starts a box with.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (position+10));
            System.out.println("index; "+(position+1));


            /** Here we measure the text in the hidden field, using the same text, size and font
             as the selected text field.
             */
            hiddenTextField.setText(editText.getText().toString());
            // The ruler gets the same pixel size, text and typeface as the field.
            hiddenTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (position+10));

            // The selected field needs a fontPaths entry to build the ruler's typeface.
            String fontPath=fontPaths.get(String.valueOf(selectedTextId));
            Typeface tf=Typeface.createFromAsset(getAssets(),fontPath);
            hiddenTextField.setTypeface(tf);

            //the dimensions of the view are only known after layout
            hiddenTextField.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // The deprecated removal call is used only below Jelly Bean, where the newer one
                // does not exist.
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    //measured size plus padding
                    int actualWidth=hiddenTextField.getWidth()+(context.getResources().getInteger(com.fenvezo.socialheadermaker.R.integer.textBoxPadding));
                    // Measured width and height each get textBoxPadding added.
                    int actualHeight=hiddenTextField.getHeight()+(context.getResources().getInteger(com.fenvezo.socialheadermaker.R.integer.textBoxPadding));

                    System.out.println("fontSize in spinner testing width and height: "
                            +hiddenTextField.getWidth()+"  "+hiddenTextField.getHeight());
                    System.out.println("fontSize in spinner testing width and height + addon: "+actualWidth+"  "+actualHeight);

                    /* Here we first retrieve the layout params to assign their margins to the new layout params we are creating
                    It is to keep the same margins on the resized container
                     */
                    RelativeLayout.LayoutParams shrinkwrapParams = ((RelativeLayout.LayoutParams)((RelativeLayout) editText.getParent().getParent()).getLayoutParams());
                    // The fresh params take the old container's margins, so resizing does not move
                    // the box.
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(actualWidth, actualHeight);
                    params.leftMargin=shrinkwrapParams.leftMargin;
                    params.topMargin=shrinkwrapParams.topMargin;
                    params.rightMargin=shrinkwrapParams.rightMargin;
                    params.bottomMargin=shrinkwrapParams.bottomMargin;

                    ((RelativeLayout) editText.getParent().getParent()).setLayoutParams(params);
                    System.out.println("((RelativeLayout)editText.getParent().getParent())" +
                            ": "+(RelativeLayout)editText.getParent().getParent());
                    System.out.println("fontSize in spinner actual width and height: "
                            +((RelativeLayout)editText.getParent()).getWidth()+"   "
                            +((RelativeLayout)editText.getParent()).getHeight());

                    ((RelativeLayout) editText.getParent().getParent()).invalidate();

                    ViewTreeObserver obs = hiddenTextField.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Fades the cover or the selected shape and records the bar value per view id. Programmatic
     * setProgress would reach it too, which is why other handlers detach it first.
     */
    SeekBar.OnSeekBarChangeListener shapeAlphaListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar sBar) {
            ;
        }

        @Override
        public void onStartTrackingTouch(SeekBar sBar) {
            ;
        }

        @Override
        public void onProgressChanged(SeekBar sBar, int progress, boolean userTriggered) {

            System.out.println("shape or cover: "+coverMode+"  "+isBaseLogo);
            // Progress is in percent, so 40 gives an alpha of 0.4.
            float alpha = ((float)progress)/100;

            // The cover's image fades and its value is stored under id 54321.
            if(isBaseLogo) {
                logoView.clipArt1.setAlpha(alpha);
                alphaByViewId.put(logoView.getId(), sBar.getProgress());

            }

            else if (coverMode){
                // This local logoView shadows the field only inside this block; the cover itself
                // is not touched here.
                ClipArtView logoView;
                RelativeLayout parent;
                for (int i=0; i<canvasLayout2.getChildCount(); i++)
                {parent = (RelativeLayout) canvasLayout2.getChildAt(i);
                    if (parent instanceof ClipArtView) {
                        System.out.println("parent may be a shape: "+parent+"  "+parent.getTag().toString());
                        // Every ClipArtView child whose tag string equals selectedTag is updated, not
                        // only the first.
                        if (parent.getTag().toString().equals(selectedTag))
                        {
                            logoView = (ClipArtView) parent;
                            logoView.clipArt1.setAlpha(alpha);
                            alphaByViewId.put(logoView.getId(), sBar.getProgress());
                        }
                    }
                }

            }

        }
    };



    /*---- alpha for textviews ----*/
    SeekBar.OnSeekBarChangeListener textAlphaListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar sBar) {
            ;
        }

        @Override
        public void onStartTrackingTouch(SeekBar sBar) {
            ;
        }

        // Fades the selected text field; its value is stored under the field's id, the same key
        // addTextField seeded with 100.
        @Override
        public void onProgressChanged(SeekBar sBar, int progress, boolean userTriggered) {

            System.out.println("shape or cover: "+coverMode+"  "+isBaseLogo);
            // Progress 75 gives an alpha of 0.75.
            float alpha = ((float)progress)/100;


            if (selectedTextId != null) {
                // The field is looked up by selectedTextId. A missing field makes this throw; the
                // null check covers only the id.
                EditText tView = (EditText) activity.findViewById(selectedTextId);
                tView.setAlpha(alpha);
                alphaByViewId.put(tView.getId(), sBar.getProgress());
            }
        }



    };









    /**
     * The keyboard is closed against the window of each field it might be open for: the two fields
     * of the download dialog and the text entry.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(headlineEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(footerEditText.getWindowToken(), 0);
    }

    public boolean isValidHexColor(String hexValue) {
        // Matches "#" plus six or eight hex digits in either case. "#ff0000" and "#80ff0000" pass;
        // "#f00" and "ff0000" do not.
        String regex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(hexValue);
        return matcher.matches();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Returns
     * null if the asset cannot be read.
     */
    public String loadLogosJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONLogos.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Same reading pattern as loadLogosJson, for the shapes catalogue.
     */
    public String loadShapesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONShapes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Same reading pattern, for the fonts catalogue that both font spinner handlers and
     * shapeSelectListener search.
     */
    public String loadFontJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("JSONFont.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    public static ActivityDesignStudio getInstance() {
        // Returns the studio set in onCreate, or null before any has run.
        return activeInstance;
    }

    /**
     * Finds this design's catalogue entry, stores its layer count, shows that many layer buttons
     * and paints them in the layer colour fields. It also moves colorHintText beside the last
     * coloured button.
     */
    public void applyLayerColors(){
        JSONObject obj = null;
        try {
            obj = new JSONObject(loadLogosJson());
            JSONArray jsonArray=null;
            // The array comes from the same place onCreate used: the platform's bundled list for
            // local designs, the cached fireJSON.json otherwise.
            if(designSource.equals("fromLocal")) {
                if (platform.equals("facebook")) {
                    jsonArray = obj.getJSONArray("Facebook");
                } else if (platform.equals("twitter")) {
                    jsonArray = obj.getJSONArray("Twitter");
                } else if (platform.equals("linkedin")) {
                    jsonArray = obj.getJSONArray("LinkedIn");
                }
            }else{
                String cacheFile="fireJSON.json";
                String sData= CacheFileReader.readCacheFile(this,cacheFile);
                jsonArray = new JSONArray(sData);
            }
            System.out.println("jsonArray.length() "+jsonArray.length());
            System.out.println("jsonArray: "+jsonArray.toString());
            for(int i= 0;i<jsonArray.length();i++){
                JSONObject jsonObject3another= jsonArray.getJSONObject(i);
                String file_name = jsonObject3another.getString("file_name");

                System.out.println("layerCount with colors: "+file_name);
                if(file_name.equals(designFileName)){
                    // layer_count is required; getInt throws JSONException without it, and the
                    // catch below ends the method.
                    int  layerCount = jsonObject3another.getInt("layer_count");
                    System.out.println("layerCount with colors: "+layerCount+"  "+layer1Color+"  "+layer2Color);
                    System.out.println("layerCount with colors: "+jsonObject3another);
                    this.layerCount =layerCount;

                    // All four are hidden first, then the first layer_count are shown by looking
                    // up ids named layer1, layer2 and so on. A count of 2 shows layer1 and layer2.
                    btnLayer1.setVisibility(View.GONE);
                    btnLayer2.setVisibility(View.GONE);
                    btnLayer3.setVisibility(View.GONE);
                    btnLayer4.setVisibility(View.GONE);
                    for(int c=0;c<layerCount;c++) {
                        ImageButton layer = (ImageButton) findViewById(getResources().getIdentifier("layer" + (c + 1), "id", getPackageName()));
                        layer.setVisibility(View.VISIBLE);
                    }

                    // Colours are stored without "#", so it is prefixed here; a stored "ff8800"
                    // paints the button "#ff8800".
                    btnLayer1.setBackgroundColor(Color.parseColor("#"+layer1Color));
                    // colorHintText starts beside hexLabel, and each coloured third or fourth
                    // layer moves it beside that button; the last applied RIGHT_OF rule wins.
                    RelativeLayout.LayoutParams colorHintTextParams = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                    colorHintTextParams.addRule(RelativeLayout.RIGHT_OF, hexLabel.getId());
                    colorHintText.setLayoutParams(colorHintTextParams);

                    // "0" marks a layer without a colour, so those buttons keep their previous
                    // background.
                    if(layer2Color!=null && !layer2Color.equals("0")){
                        btnLayer2.setBackgroundColor(Color.parseColor("#"+layer2Color));
                        RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                        colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, hexLabel.getId());
                        colorHintText.setLayoutParams(colorHintTextParams2);
                    }
                    if(layer3Color!=null && !layer3Color.equals("0")){
                        btnLayer3.setBackgroundColor(Color.parseColor("#"+layer3Color));
                        RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                        colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, btnLayer3.getId());
                        colorHintText.setLayoutParams(colorHintTextParams2);
                    }
                    if(layer4Color!=null && !layer4Color.equals("0")){
                        btnLayer4.setBackgroundColor(Color.parseColor("#"+layer4Color));
                        RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                        colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, btnLayer4.getId());
                        colorHintText.setLayoutParams(colorHintTextParams2);
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showGallery(View view) {
        // The pop-in animation starts on the dialog's layout and the dialog is shown at once.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        galleryMainLayout.startAnimation(animation);
        galleryDialog.show();
    }

    /**
     * Rebuilds the canvas from scratch. A new ClipArtView replaces all layers, the layer colors
     * for designFileName are reloaded, and its SVG is copied to copy.svg and displayed again.
     */
    public void ResetDesign(View view) {
        // clearCanvas runs first, so the old shapes' colours, every stored opacity and the
        // selection are forgotten before the views go.
        clearCanvas();
        logoImage.setImageDrawable(null);
        logoBorder.setImageDrawable(null);
        logoFooter.setImageDrawable(null);
        // Every child goes, text boxes and shapes included, and a fresh cover takes index 0 below.
        canvasLayout2.removeAllViews();
        logoView = new ClipArtView(this, activity, "cover", "", "");
        logoView.setTag("0");
        // The fixed id 54321 is the key under which this layer's opacity lives in alphaByViewId,
        // starting at 100.
        logoView.setId(54321);
        // Only the cover's entry is put back. The first new text field gets id 1 again, and
        // addTextField seeds that key itself.
        alphaByViewId.put(54321, 100);
        System.out.println("alphaByViewId: " + alphaByViewId);
        // The listener is detached while progress is set, so this programmatic reset does not fire
        // shapeAlphaListener. It is then reattached.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        // The bar shows full opacity to match the new cover's alpha of 1.
        opacitySeekBar.setProgress(100);
        opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);
        logoImage = logoView.clipArt1;
        logoBorder = logoView.clipArt2;
        logoFooter = logoView.clipArt3;
        logoView.clipArt1.setAlpha(1f);
        // Unlike onCreate, which sizes the cover from its image after layout, the new cover takes
        // the screen width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) this.canvasWidth, (int) canvasHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wm.getDefaultDisplay().getWidth();
        logoView.setLayoutParams(params);
        canvasLayout2.addView(logoView, 0);
        logoView.setBackgroundColor(Color.parseColor("#00ffffff"));
        logoView.deleteButton.setVisibility(View.GONE);
        logoView.rotateButton.setVisibility(View.GONE);
        logoView.scaleButton.setVisibility(View.GONE);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                isBaseLogo = true;
                coverMode = false;
                // Deselect every layer on the canvas and hide its handles
                for (int i = 0; i < canvasLayout2.getChildCount(); i++) {
                    // The same deselect-all as in onCreate's cover listener, for the new cover
                    // view.
                    View child = canvasLayout2.getChildAt(i);
                    child.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout innerLayout = (RelativeLayout) ((RelativeLayout) child).getChildAt(0);
                    innerLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    if (child instanceof ClipArtView) {
                        innerLayout.getChildAt(4).setVisibility(View.GONE);
                        innerLayout.getChildAt(5).setVisibility(View.GONE);
                        innerLayout.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        innerLayout.getChildAt(0).setVisibility(View.GONE);
                        innerLayout.getChildAt(1).setVisibility(View.GONE);
                        innerLayout.getChildAt(2).setVisibility(View.GONE);
                    }
                    if (innerLayout.getChildCount() == 4) {
                        ((EditText) innerLayout.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + canvasLayout2.getChildAt(2));
                }
                // The bar is detached while showing the stored value, so only user moves write
                // back.
                opacitySeekBar.setOnSeekBarChangeListener(null);
                // This reads the entry stored under logoView's id. If that id has no entry in
                // alphaByViewId, unboxing the null throws.
                opacitySeekBar.setProgress(alphaByViewId.get(logoView.getId()));
                opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);
                view.setBackgroundResource(R.drawable.rectangle);
                logoView.rotateButton.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                clipArtPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                fontStrip.scrollTo(0, 0);
                colorScroll.scrollTo(0, 0);
                applyLayerColors();
                colorPanel2.setVisibility(View.GONE);
                colorSamplePanel.setVisibility(View.GONE);
                colorMenu.setVisibility(View.GONE);
                widthLabel.setVisibility(View.GONE);
                heightLabel.setVisibility(View.GONE);
                widthInput.setVisibility(View.GONE);
                heightInput.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
                layoutParams.addRule(RelativeLayout.RIGHT_OF, opacitySeekBar.getId());
                backToFrontLabel.setLayoutParams(layoutParams);
            }
        });
        // layerCount is still the value applyLayerColors found earlier; it must be set, or
        // unboxing null throws. Buttons above the count stay hidden as applyLayerColors left them.
        for (int c = 0; c < layerCount.intValue(); c++) {
            ((ImageButton) findViewById(getResources().getIdentifier("layer" + (c + 1), "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        }
        // The catalogue is read again, and only colours up to layerCount are refreshed. Each is
        // read with optString, which gives an empty string for a missing key.
        try {
            JSONObject obj = new JSONObject(loadLogosJson());
            JSONArray jsonArray;
            if (designSource.equals("fromLocal")) {
                if (platform.equals("facebook")) {
                    jsonArray = obj.getJSONArray("Facebook");
                } else if (platform.equals("twitter")) {
                    jsonArray = obj.getJSONArray("Twitter");
                } else if (platform.equals("linkedin")) {
                    jsonArray = obj.getJSONArray("LinkedIn");
                } else {
                    jsonArray = null;
                }
            } else {
                String sData = CacheFileReader.readCacheFile(this, "fireJSON.json");
                jsonArray = new JSONArray(sData);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String file_name = jsonObject.getString("file_name");
                System.out.println("layerCount with colors: " + file_name);
                if (file_name.equals(designFileName)) {
                    for (int c = 0; c < layerCount.intValue(); c++) {
                        if (c == 0) {
                            layer1Color = jsonObject.optString("layer1_color");
                        } else if (c == 1) {
                            layer2Color = jsonObject.optString("layer2_color");
                        } else if (c == 2) {
                            layer3Color = jsonObject.optString("layer3_color");
                        } else if (c == 3) {
                            layer4Color = jsonObject.optString("layer4_color");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The buttons are repainted the same way applyLayerColors paints them.
        btnLayer1.setBackgroundColor(Color.parseColor("#" + layer1Color));
        RelativeLayout.LayoutParams colorHintTextParams = (RelativeLayout.LayoutParams) this.colorHintText.getLayoutParams();
        colorHintTextParams.addRule(RelativeLayout.RIGHT_OF, hexLabel.getId());
        this.colorHintText.setLayoutParams(colorHintTextParams);
        if (layer2Color != null && !layer2Color.equals("0")) {
            btnLayer2.setBackgroundColor(Color.parseColor("#" + layer2Color));
            RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) this.colorHintText.getLayoutParams();
            colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, hexLabel.getId());
            this.colorHintText.setLayoutParams(colorHintTextParams2);
        }
        if (layer3Color != null && !layer3Color.equals("0")) {
            btnLayer3.setBackgroundColor(Color.parseColor("#" + layer3Color));
            RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) this.colorHintText.getLayoutParams();
            colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, btnLayer3.getId());
            this.colorHintText.setLayoutParams(colorHintTextParams2);
        }
        if (layer4Color != null && !layer4Color.equals("0")) {
            btnLayer4.setBackgroundColor(Color.parseColor("#" + layer4Color));
            RelativeLayout.LayoutParams colorHintTextParams2 = (RelativeLayout.LayoutParams) this.colorHintText.getLayoutParams();
            colorHintTextParams2.addRule(RelativeLayout.RIGHT_OF, btnLayer4.getId());
            this.colorHintText.setLayoutParams(colorHintTextParams2);
        }
        try {
            // The SVG is reloaded from the same source onCreate used, overwriting any recolouring
            // saved in copy.svg.
            System.out.println("layerCount in reset: " + layerCount);
            if (designSource.equals("fromLocal")) {
                String folder = "";
                if (platform.equals("facebook")) {
                    folder = "logos/fb/";
                } else if (platform.equals("twitter")) {
                    folder = "logos/twitter/";
                } else if (platform.equals("linkedin")) {
                    folder = "logos/linkedin/";
                }
                // Copy the bundled SVG into the working cache file
                InputStream in = aManager.open(folder + designFileName + ".svg");
                // The working copy is rewritten block by block from the bundled asset.
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                svgDrawable = SVG.getFromAsset(aManager, folder + designFileName + ".svg");
                logoImage.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                // Remote designs are expected as designFileName.svg in the cache directory. That
                // file is copied into copy.svg before being parsed for display.
                copyFile(new File(context.getCacheDir(), designFileName + ".svg"), file);
                // The cached SVG is opened through CacheFileReader for display after its copy into
                // copy.svg.
                PictureDrawable drawable = new PictureDrawable(SVG.getFromInputStream(CacheFileReader.openCacheFile(activity, designFileName + ".svg")).renderToPicture());
                logoImage.setImageDrawable(drawable);
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            logoView.invalidate();
        } catch (IOException | SVGParseException e) {
            e.printStackTrace();
        }
        // layerIndex starts again at 1, and the per-text maps are emptied because their text
        // fields are gone.
        layerIndex = 1;
        boldFlags.clear();
        italicFlags.clear();
        shadowFlags.clear();
        fontPaths.clear();
        fontNames.clear();
        // Full alpha on the add-text button shows that text can be added again.
        addTextButtonContainer.setAlpha(1.0F);
        String fontPath = "fonts/" + fontFileName;
        Typeface.createFromAsset(getAssets(), fontPath);
        settingsPanel.setVisibility(View.VISIBLE);
        clipArtPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
        // The text editor and colour entry worked on the removed texts, so they close as well.
        colorPanel2.setVisibility(View.GONE);
        colorSamplePanel.setVisibility(View.GONE);
        colorPickerPanel.setVisibility(View.GONE);
        fontStrip.scrollTo(0, 0);
        colorScroll.scrollTo(0, 0);
    }

    /**
     * The colour-menu button turns 135 degrees in 100 ms with a strong overshoot (tension 10) when
     * the menu opens.
     */
    public void rotateColorButtonOpen() {
        ViewCompat.animate(colorOptionButton).rotation(135.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();
    }

    /**
     * It turns back to 0 degrees with the same timing when the menu closes.
     */
    public void rotateColorButtonClosed() {
        ViewCompat.animate(colorOptionButton).rotation(0.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();
    }

    public void openPreview(View view) {
        // Clicking toolbarLayout deselects everything, so no highlight or handle lands in the
        // snapshot.
        toolbarLayout.performClick();
        // The frame's white border is swapped for a transparent one just for the capture, then
        // restored below.
        iconPanel.setBackgroundResource(R.drawable.trasnparent_border);
        iconPanel.setDrawingCacheEnabled(true);
        // The bitmap is made from the drawing cache while it is enabled; the cache is turned off
        // right after.
        Bitmap bitmap = Bitmap.createBitmap(iconPanel.getDrawingCache());
        iconPanel.setDrawingCacheEnabled(false);
        iconPanel.setBackgroundResource(R.drawable.square_btn_white);
        facebookPreviewLayout.setVisibility(View.GONE);
        panelRight.setVisibility(View.GONE);
        linkedinPreviewLayout.setVisibility(View.GONE);
        System.out.println("imageWidth and height: " + bitmap.getWidth() + "  " + bitmap.getHeight());
        // Each platform shows its own frame around the snapshot. LinkedIn's frame has only a
        // header image, so activeFooterImage keeps whatever it held before.
        if (platform.equals("facebook")) {
            facebookPreviewLayout.setVisibility(View.VISIBLE);
            activePreviewImage = facebookPreviewImage;
            activeHeaderImage = facebookHeaderImage;
            activeFooterImage = facebookFooterImage;
            activePreviewLayout = facebookPreviewLayout;
            activeHeaderImage.setImageResource(R.drawable.facebook_header);
            activeFooterImage.setImageResource(R.drawable.facebook_footer);
        } else if (platform.equals("twitter")) {
            panelRight.setVisibility(View.VISIBLE);
            activePreviewImage = imageRight;
            activeHeaderImage = imageCorner;
            activeFooterImage = imageEdge;
            activePreviewLayout = panelRight;
            activeHeaderImage.setImageResource(R.drawable.twitter_header);
            activeFooterImage.setImageResource(R.drawable.twitter_footer);
        } else if (platform.equals("linkedin")) {
            linkedinPreviewLayout.setVisibility(View.VISIBLE);
            activePreviewImage = imageCenter;
            activeHeaderImage = imageOverlay;
            activePreviewLayout = linkedinPreviewLayout;
            activeHeaderImage.setImageResource(R.drawable.linkedin_header);
        }
        activePreviewImage.setImageBitmap(bitmap);
        activePreviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scale the preview so it fills the screen width
                float screenWidth = wm.getDefaultDisplay().getWidth();
                // The frame is scaled so its width matches the screen's. A screen 1080 wide and a
                // frame 900 wide give 1.2, pivoting near the top-left corner.
                float scale = screenWidth / activePreviewLayout.getWidth();
                System.out.println("Screen Res4X: SCALED before !!!!!!" + scale + "  "
                        + activePreviewLayout.getWidth() + "  " + screenWidth + " " + canvasWidth);
                activePreviewLayout.setPivotX(10.0F);
                activePreviewLayout.setPivotY(10.0F);
                activePreviewLayout.setScaleX(scale);
                activePreviewLayout.setScaleY(scale);
                System.out.println("Screen Res4X: SCALED after !!!!!!" + scale + "  "
                        + activePreviewLayout.getWidth() + "  " + screenWidth + " " + canvasWidth);
                ViewTreeObserver viewTreeObserver = activePreviewLayout.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }
        });
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        panelBottom.startAnimation(animation);
        previewDialog.show();
    }


    public void openLoadColorPopup(View v) {
        // Saved colours are one comma-separated string in pref, newest first, because
        // saveColorValue prepends.
        System.out.println("color in sharedPref: "+ pref.getColors()+"  "+((LinearLayout)colorLoadLayout.getChildAt(0)).getChildAt(0));

        String clrList = pref.getColors();

        if(!clrList.isEmpty() && clrList != null){

            String[] json = clrList.split(",");
            ImageButton colorBtn;

            int m=0;
            int max;

            // at most ten saved colours are shown, on buttons btn1..btn10
            if(json.length>10) { max = 10; }
            else{
                max = json.length;
            }

            // The loop runs max times. m counts up, so the first max saved colours go to buttons
            // btn1 to btnN in list order. With 12 saved, btn1 to btn10 show the first ten.
            for(int i=max-1; i>=0;i--){

                colorBtn = (ImageButton) colorDialog.findViewById(getResources().getIdentifier("btn" + (m+1), "id", getPackageName()));
                colorBtn.setVisibility(View.VISIBLE);
                // Each colour must be a form Color.parseColor accepts; saveColor stores only
                // values that pass isValidHexColor.
                colorBtn.setBackgroundColor(Color.parseColor(json[m]));
                m++;
                // Each button gets colorSwatchListener, which sends its colour through the hex
                // field's Done path.
                colorBtn.setOnClickListener(colorSwatchListener);

            }

        }

        // Buttons from an earlier, longer list are not hidden again.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        colorLoadLayout.startAnimation(animation);
        colorDialog.show();


    }





    public void saveColor(View v) {

        // Only a valid hex value is saved. Otherwise the same message as the Done action is shown
        // and nothing is stored.
        if(isValidHexColor(colorInput.getText().toString())) {
            saveColorValue(colorInput.getText().toString());
        }else{
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "This is not a valid color", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();

        }

    }

    public void saveColorValue(String color){

        // clrList stays empty and is only printed.
        LinkedHashMap<String,String> clrList = new LinkedHashMap<>();
        clrList.clear();
        String  jsonString;

        String jsonStringLogo = pref.getColors();

        // new colours go in front of the saved comma-separated list
        if((!(jsonStringLogo.isEmpty()) && jsonStringLogo!= null)){

            // A new colour goes in front. Saving "#333333" onto "#111111,#222222" gives
            // "#333333,#111111,#222222". A colour already in the list is not moved, so the string
            // stays as it was.
            if(!(Arrays.asList(jsonStringLogo.split(",")).contains(color))){
                jsonStringLogo = color+","+jsonStringLogo;
            }

            jsonString = jsonStringLogo;

        }else{

            // With nothing saved yet, the list becomes the single colour.
            jsonString=color;
        }

        // jsonString always holds at least the colour here, so the save and its confirmation
        // follow.
        if(!jsonString.isEmpty() && jsonString != null){
            pref.saveColors(jsonString);

            System.out.println("studio: clrList values: "+clrList);
            System.out.println("studio: JSON String created(COLORS): "+ jsonString);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Color Saved", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
        }


    }


    public void loadShape(View v){

        // The overlay is cleared and the controls enabled before adding, and the shape becomes the
        // selection.
        hideOverlayAndEnableControls();
        isBaseLogo=false; coverMode=true;
        // The shapes dialog closes after its pop-out animation ends.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shapesDialog.dismiss();
            }
        });

        shapesMainLayout.startAnimation(animation);
        // All layer buttons are hidden; btnLayer1 is shown again below as the shape's one colour.
        btnLayer1.setVisibility(View.GONE);
        btnLayer2.setVisibility(View.GONE);
        btnLayer3.setVisibility(View.GONE);
        btnLayer4.setVisibility(View.GONE);

        System.out.println("image selected...");
        System.out.println("view.getTag: "+v.getTag());

        try {
            JSONArray jsonArray = new JSONArray(loadShapesJson());
            System.out.println("jsonArray.length() "+jsonArray.length());
            System.out.println("jsonArray: "+jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Integer shapeId = jsonObj.getInt("id") ;
                // The catalogue entry whose id matches the tapped cell's tag as a string is the
                // one added.
                if(shapeId.toString().equals(v.getTag().toString())){
                    System.out.println("jsonObj: "+jsonObj.toString());
                    // Every canvas child is cast to RelativeLayout and its first child to
                    // RelativeLayout, so any other view type added to canvasLayout2 throws
                    // ClassCastException here. A ClipArtView's inner layout must hold its decorations
                    // at indices 4 to 6, and any other child's at indices 0 to 2.
                    for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                        // Every current item is deselected before the new shape takes the
                        // highlight.
                        View childViewLayout = (View) canvasLayout2.getChildAt(n);
                        childViewLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                        RelativeLayout viewParent = (RelativeLayout) childViewLayout;
                        viewParent = (RelativeLayout) viewParent.getChildAt(0);
                        viewParent.setBackgroundColor(Color.parseColor("#00ffffff"));
                        if(childViewLayout instanceof ClipArtView){
                            View clipArt1 = viewParent.getChildAt(4);
                            clipArt1.setVisibility(View.GONE);
                            View clipArt2 = viewParent.getChildAt(5);
                            clipArt2.setVisibility(View.GONE);
                            View clipArt3 = viewParent.getChildAt(6);
                            clipArt3.setVisibility(View.GONE);
                        }else{
                            View textField = viewParent.getChildAt(0);
                            textField.setVisibility(View.GONE);
                            View deleteButton = viewParent.getChildAt(1);
                            deleteButton.setVisibility(View.GONE);
                            View rotateButton = viewParent.getChildAt(2);
                            rotateButton.setVisibility(View.GONE);
                        }
                        if(viewParent.getChildCount()==4){
                            EditText editText = (EditText) viewParent.getChildAt(3);
                            editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        }

                        System.out.println("logoView.childs: " +canvasLayout2.getChildAt(2));
                    }

                    String jsonWidth = jsonObj.getString("width");
                    String jsonHeight = jsonObj.getString("height");

                    // The new shape is a ClipArtView of kind "shape", sized by the catalogue's
                    // width and height strings.
                    final ClipArtView shape = new ClipArtView(this,activity,"shape",jsonWidth,jsonHeight);

                    // Added at the end, it draws above every existing item, 70 and 50 pixels from
                    // the canvas's top-left corner.
                    canvasLayout2.addView(shape);
                    shape.setX(70);
                    shape.setY(50);
                    shape.setBackgroundColor(Color.parseColor("#00ffffff"));
                    shape.setBackgroundResource(R.drawable.rectangle);
                    // The id is the shared layerIndex. The tag joins the shape id and layerIndex:
                    // shape 7 added when layerIndex is 3 gets id 3 and tag "7_3".
                    shape.setId(layerIndex);
                    shape.setTag(String.valueOf(shapeId +"_"+layerIndex));
                    // The shape starts fully opaque, and the bar shows 100 without firing its
                    // listener.
                    alphaByViewId.put(shape.getId(), 100);
                    opacitySeekBar.setOnSeekBarChangeListener(null);
                    opacitySeekBar.setProgress(100);
                    opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);
                    // New shapes are recorded as black; buildDesignXml sends this colour for the
                    // shape.
                    shapeColors.put(shape.getTag().toString(), "#000000");
                    selectedTag = shape.getTag().toString();

                    // Incremented after use, so the next shape or text field gets a new id.
                    layerIndex++;
                    isBaseLogo=false; coverMode=true;


                    // Tapping the shape makes it the selection again: it restores its opacity,
                    // shows its handles and size fields, and shows one layer button in its
                    // recorded colour.
                    shape.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("shape.setOnClickListener : logo Clicked");
                            isBaseLogo = false; coverMode=true;
                            selectedTag = v.getTag().toString();
                            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                                View childViewLayout = (View) canvasLayout2.getChildAt(n);
                                childViewLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                                RelativeLayout viewParent = (RelativeLayout) childViewLayout;
                                viewParent = (RelativeLayout) viewParent.getChildAt(0);
                                viewParent.setBackgroundColor(Color.parseColor("#00ffffff"));
                                if(childViewLayout instanceof ClipArtView){
                                    View clipArt1 = viewParent.getChildAt(4);
                                    clipArt1.setVisibility(View.GONE);
                                    View clipArt2 = viewParent.getChildAt(5);
                                    clipArt2.setVisibility(View.GONE);
                                    View clipArt3 = viewParent.getChildAt(6);
                                    clipArt3.setVisibility(View.GONE);
                                }else{
                                    View textField = viewParent.getChildAt(0);
                                    textField.setVisibility(View.GONE);
                                    View deleteButton = viewParent.getChildAt(1);
                                    deleteButton.setVisibility(View.GONE);
                                    View rotateButton = viewParent.getChildAt(2);
                                    rotateButton.setVisibility(View.GONE);
                                }
                                if(viewParent.getChildCount()==4){
                                    EditText editText = (EditText) viewParent.getChildAt(3);
                                    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                                }

                                System.out.println("logoView.childs: " +canvasLayout2.getChildAt(2));
                            }

                            v.setBackgroundResource(R.drawable.rectangle);
                            opacitySeekBar.setOnSeekBarChangeListener(null);
                            // The bar reads the shape's stored opacity, keyed by its id.
                            opacitySeekBar.setProgress(alphaByViewId.get(v.getId()));
                            opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);

                            shape.deleteButton.setVisibility(View.VISIBLE);
                            shape.rotateButton.setVisibility(View.VISIBLE);
                            shape.scaleButton.setVisibility(View.VISIBLE);

                            textPanel.setVisibility(View.GONE);
                            clipArtPanel.setVisibility(View.GONE);
                            settingsPanel.setVisibility(View.VISIBLE);
                            colorPanel2.setVisibility(View.GONE);
                            colorScroll.scrollTo(0, 0);
                            fontStrip.scrollTo(0, 0);
                            btnLayer1.setVisibility(View.VISIBLE);
                            btnLayer2.setVisibility(View.GONE);
                            btnLayer3.setVisibility(View.GONE);
                            btnLayer4.setVisibility(View.GONE);


                            System.out.println("MY SHAPE ID : "+selectedTag);
                            // shapeData holds the shape id and layer index split out of the tag.
                            String[] shapeData = selectedTag.split("_");

                            System.out.println("SHAPE COLOR : "+shapeColors.get(selectedTag));
                            // shapeColors must hold this tag; loadShape puts "#000000" for every
                            // new shape.
                            btnLayer1.setBackgroundColor(Color.parseColor(shapeColors.get(selectedTag)));
                            colorPanel.setVisibility(View.GONE);
                            colorSamplePanel.setVisibility(View.GONE);
                            colorMenu.setVisibility(View.GONE);
                            widthLabel.setVisibility(View.VISIBLE);
                            heightLabel.setVisibility(View.VISIBLE);
                            widthInput.setVisibility(View.VISIBLE);
                            heightInput.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shape.getLayoutParams();
                            // The size inputs show the shape's layout params, which the width and
                            // height Done handlers then scale.
                            widthInput.setText(String.valueOf(params.width));
                            heightInput.setText(String.valueOf(params.height));

                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
                            // backToFrontLabel moves beside heightInput while the size inputs are
                            // visible.
                            params2.addRule(RelativeLayout.RIGHT_OF,heightInput.getId());
                            backToFrontLabel.setLayoutParams(params2);

                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                            params3.addRule(RelativeLayout.RIGHT_OF,hexLabel.getId());
                            colorHintText.setLayoutParams(params3);

                        }
                    });

                    aManager = getAssets();

                    try {
                        // The shape's SVG comes from "logos/svg/<id>.svg". Only the first image
                        // view shows it; the other two are cleared.
                        svgDrawable= SVG.getFromAsset(aManager, "logos/svg/"+shapeId +".svg");
                        shape.clipArt1.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
                        shape.clipArt1.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        shape.clipArt2.setImageDrawable(null);
                        shape.clipArt3.setImageDrawable(null);
                    } catch (IOException | SVGParseException e) {
                        e.printStackTrace();
                    }

                    colorPickerPanel.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    clipArtPanel.setVisibility(View.GONE);
                    settingsPanel.setVisibility(View.VISIBLE);
                    colorPanel2.setVisibility(View.GONE);
                    colorScroll.scrollTo(0, 0);
                    fontStrip.scrollTo(0, 0);
                    // After adding, the panels show the new shape as selected, with one black
                    // layer button.
                    btnLayer1.setVisibility(View.VISIBLE);
                    btnLayer2.setVisibility(View.GONE);
                    btnLayer3.setVisibility(View.GONE);
                    btnLayer4.setVisibility(View.GONE);

                    btnLayer1.setBackgroundColor(Color.parseColor("#000000"));
                    colorPanel.setVisibility(View.GONE);
                    colorSamplePanel.setVisibility(View.GONE);
                    colorMenu.setVisibility(View.GONE);
                    widthLabel.setVisibility(View.VISIBLE);
                    heightLabel.setVisibility(View.VISIBLE);
                    widthInput.setVisibility(View.VISIBLE);
                    heightInput.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shape.getLayoutParams();
                    // The size inputs start from the shape's layout params as they are right after
                    // addView.
                    widthInput.setText(String.valueOf(params.width));
                    heightInput.setText(String.valueOf(params.height));

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
                    params2.addRule(RelativeLayout.RIGHT_OF,heightInput.getId());
                    backToFrontLabel.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                    params3.addRule(RelativeLayout.RIGHT_OF,hexLabel.getId());
                    colorHintText.setLayoutParams(params3);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    public void addShapes(View v) {

        // Plays the pop-in animation and opens the shapes grid; loadShape handles the chosen cell.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        shapesMainLayout.startAnimation(animation);
        shapesDialog.show();


    }


    public void addTextField(View v){
        // Adds a text box unless five are already on the canvas.
        System.out.println("companyName Clicked");

        // The overlay is cleared and the controls enabled before anything is added.
        hideOverlayAndEnableControls();

        System.out.println("total childs: " +canvasLayout2.getChildCount());

        int totalTextLayout = 0;

        // Only TextBox children count toward the limit; shapes and the cover do not.
        for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
            RelativeLayout textLayout = (RelativeLayout) canvasLayout2.getChildAt(n);

            if(textLayout instanceof TextBox){

                totalTextLayout = totalTextLayout+1;
            }

        }

        // At five or more the button dims to 0.3 and nothing is added.
        if(totalTextLayout >=5){

            addTextButtonContainer.setAlpha(0.3f);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Cannot add more textfields.", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();

        }
        else {

            // Every current item is deselected before the new box is selected.
            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                View childViewLayout = (View) canvasLayout2.getChildAt(n);
                childViewLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                RelativeLayout viewParent = (RelativeLayout) childViewLayout;
                viewParent = (RelativeLayout) viewParent.getChildAt(0);
                viewParent.setBackgroundColor(Color.parseColor("#00ffffff"));
                if(childViewLayout instanceof ClipArtView){
                    View clipArt1 = viewParent.getChildAt(4);
                    clipArt1.setVisibility(View.GONE);
                    View clipArt2 = viewParent.getChildAt(5);
                    clipArt2.setVisibility(View.GONE);
                    View clipArt3 = viewParent.getChildAt(6);
                    clipArt3.setVisibility(View.GONE);
                }else{
                    View textField = viewParent.getChildAt(0);
                    textField.setVisibility(View.GONE);
                    View deleteButton = viewParent.getChildAt(1);
                    deleteButton.setVisibility(View.GONE);
                    View rotateButton = viewParent.getChildAt(2);
                    rotateButton.setVisibility(View.GONE);
                }
                if(viewParent.getChildCount()==4){
                    EditText editText = (EditText) viewParent.getChildAt(3);
                    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                }

                System.out.println("logoView.childs: " +canvasLayout2.getChildAt(2));
            }

            addTextButtonContainer.setAlpha(1f);

            // The field takes the shared layerIndex as id and tag, and its opacity starts at 100.
            final TextBox textBox = new TextBox(this, activity);
            textBox.textField.setId(layerIndex);
            textBox.textField.setTag(String.valueOf(layerIndex));
            textBox.setAlpha(1f);
            alphaByViewId.put(layerIndex, 100);
            // The text bar shows 100 without its listener firing.
            textOpacitySeekBar.setOnSeekBarChangeListener(null);
            textOpacitySeekBar.setProgress(100);
            textOpacitySeekBar.setOnSeekBarChangeListener(textAlphaListener);
            layerIndex++;

            canvasLayout2.addView(textBox);
            // The field's own click selects it through shapeSelectListener.
            textBox.textField.setOnClickListener(shapeSelectListener);
            textBox.textField.setBackgroundResource(R.drawable.rectangle);
            textBox.textField.setTextColor(Color.RED);
            // selectedTextId is set before the text entry is written, because the entry's watcher
            // writes into and measures the selected field.
            selectedTextId = textBox.textField.getId();

            // Font binding
            Typeface tpFace = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
            // Helvetica is applied, and the font spinner shows its entry when the fonts catalogue
            // lists that name.
            textBox.textField.setTypeface(tpFace);
            fontSpinner.setSelection(fontAdapter.getPosition("Helvetica"));
            // The font path and the effect entry in fontNames must exist before the text entry is
            // written: the watcher builds a typeface from the path and calls equals on the effect
            // name.
            fontPaths.put(String.valueOf(textBox.textField.getId()), "fonts/helvetica.ttf");
            boldFlags.put(String.valueOf(textBox.textField.getId()),false);
            italicFlags.put(String.valueOf(textBox.textField.getId()),false);
            shadowFlags.put(String.valueOf(textBox.textField.getId()),false);
            fontNames.put(String.valueOf(textBox.textField.getId()),"");

            // Writing the field's text into the entry fires the watcher, which copies it back and
            // resizes the box.
            footerEditText.setText(textBox.textField.getText().toString());
            footerEditText.setSelection(footerEditText.getText().length());
            colorButton.setBackgroundColor(textBox.textField.getCurrentTextColor());

            colorPickerPanel.setVisibility(View.GONE);
            colorInput.setVisibility(View.VISIBLE);
            // The colour is shown as "#" plus all eight hex digits; red gives "#ffff0000", which
            // passes isValidHexColor.
            colorInput.setText("#"+Integer.toHexString(textBox.textField.getCurrentTextColor()));

            // Size binding
            boldEnabled= false;
            // Position 25 is 35 pixels, the same size set on the field next.
            sizeSpinner.setSelection(25);
            textBox.textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);

            textPanel.setVisibility(View.VISIBLE);
            settingsPanel.setVisibility(View.GONE);
            clipArtPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            colorScroll.scrollTo(0, 0);
            fontStrip.scrollTo(0, 0);

            int totalTextLayoutAfterAdd = 0;

            // Counted again after adding: the fifth box dims the button right away.
            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                RelativeLayout textLayout = (RelativeLayout) canvasLayout2.getChildAt(n);

                if(textLayout instanceof TextBox){

                    totalTextLayoutAfterAdd = totalTextLayoutAfterAdd+1;
                }

            }

            if(totalTextLayoutAfterAdd >=5){

                addTextButtonContainer.setAlpha(0.3f);
            }

        }



    }

    public void openGallery(View v){

        // Hides the panels without opening anything.
        textPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.GONE);
        colorPanel2.setVisibility(View.GONE);
        colorScroll.scrollTo(0, 0);
        fontStrip.scrollTo(0, 0);

    }

    public void openSettings(View v){

        // Shows the settings panel, repaints the layer buttons and shows the cover's size.
        textPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        colorPanel2.setVisibility(View.GONE);
        colorScroll.scrollTo(0, 0);
        fontStrip.scrollTo(0, 0);

        applyLayerColors();

        colorPanel.setVisibility(View.GONE);
        colorSamplePanel.setVisibility(View.GONE);
        colorMenu.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        // The inputs show the cover's layout params, which the Done handlers scale from.
        widthInput.setText(String.valueOf(params.width));
        heightInput.setText(String.valueOf(params.height));


    }


    public void logoBacktoFront(View v){

        // Brings the selected shape, or the cover, to the top. Moving a child to the last index
        // draws it above all others.
        if(coverMode == true &&isBaseLogo != true) {
            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                View childParent = (View) canvasLayout2.getChildAt(n);
                RelativeLayout viewParent = (RelativeLayout) childParent;
                if (childParent instanceof ClipArtView) {
                    System.out.println("parent may be a shape: " + viewParent + "  " + viewParent.getTag().toString());
                    // the selected shape is moved to the top of the drawing order
                    if (viewParent.getTag().toString().equals(selectedTag)) {

                        // The matched shape is removed and re-added at the end.
                        ClipArtView removeShape = (ClipArtView) viewParent;

                        canvasLayout2.removeView(removeShape);
                        canvasLayout2.addView(removeShape, canvasLayout2.getChildCount());
                    }
                }
            }

        }else if (isBaseLogo == true && coverMode != true){


            // The cover can also be raised above shapes and text.
            canvasLayout2.removeView(logoView);
            canvasLayout2.addView(logoView, canvasLayout2.getChildCount());


        }


    }




    public void logoFrontToBack(View view){
        // Sends the selected shape, or the cover, to index 0, which draws beneath everything, even
        // beneath the cover when a shape is moved.
        if (coverMode && !isBaseLogo) {
            for(int i=0;i<canvasLayout2.getChildCount();i++){
                View parent = canvasLayout2.getChildAt(i);
                RelativeLayout mainParent = (RelativeLayout) parent;
                
                if (parent instanceof ClipArtView) {
                    System.out.println("parent may be a shape: "+mainParent +"  "+mainParent.getTag().toString());
                    if (mainParent.getTag().toString().equals(selectedTag)) {
                        ClipArtView logo = (ClipArtView) mainParent;
                        canvasLayout2.removeView(logo);
                        canvasLayout2.addView(logo,0);
                    }
                }
                
            }

        }
        else if (isBaseLogo && !coverMode) {
            canvasLayout2.removeView(logoView);
            canvasLayout2.addView(logoView,0);
        }


    }

    public void textBacktoFront(View view){
        // Raises the selected text box; the TextBox is the field's grandparent, and it is re-added
        // at the end.
        EditText edittext = (EditText) findViewById(selectedTextId);
        System.out.println("edittext.getText: "+edittext.getParent().getParent());
        canvasLayout2.removeView((View)edittext.getParent().getParent());
        canvasLayout2.addView((View)edittext.getParent().getParent(),canvasLayout2.getChildCount());
    }

    public void textFrontToBack(View view){
        // Sends the selected text box to index 0, beneath every other item.
        EditText edittext = (EditText) findViewById(selectedTextId);
        System.out.println("edittext.getText: "+edittext.getParent().getParent());
        canvasLayout2.removeView((View)edittext.getParent().getParent());
        canvasLayout2.addView((View)edittext.getParent().getParent(),0);
    }
    
    private void saveDesignImage() {

        // These lines print whether the design is one of the free ones for its platform.
        System.out.println("status of design: "+"facebook: "+(platform.equals("facebook") && (designFileName.equals("2") || designFileName.equals("4"))));
        System.out.println("status of design: "+"twitter: "+(platform.equals("twitter") && (designFileName.equals("41") || designFileName.equals("19"))));
        System.out.println("status of design: "+"linkedin: "+(platform.equals("linkedin") && (designFileName.equals("82") || designFileName.equals("83"))));
        
        // Six design ids, two per platform, count as free and show the free layout of the download
        // dialog; every other design shows the paid one.
        if ((platform.equals("facebook") && (designFileName.equals("2") || designFileName.equals("4"))) ||
            (platform.equals("twitter") && (designFileName.equals("41") || designFileName.equals("19"))) ||
            (platform.equals("linkedin") && (designFileName.equals("82") || designFileName.equals("83")))) {
            // there are free cover designs for facebook, twitter and linkedin
            System.out.println("status of design: "+"free");
            // isDirty records which of the two layouts was chosen.
            isDirty = true;
            freeDesignScroll.setVisibility(View.VISIBLE);
            paidDesignScroll.setVisibility(View.GONE);
        }else{
            //this design is premium
            System.out.println("status of design: "+"paid");
            isDirty = false;
            freeDesignScroll.setVisibility(View.GONE);
            paidDesignScroll.setVisibility(View.VISIBLE);
        }
        
        
        // Everything is deselected before the snapshot, so no highlight or handle is captured.
        toolbarLayout.performClick();
        
        iconPanel.setDrawingCacheEnabled(true);

        // The frame is captured once, and both layouts' preview images show the same bitmap.
        Bitmap b = Bitmap.createBitmap(iconPanel.getDrawingCache());
        iconPanel.setDrawingCacheEnabled(false);

        freePreviewImage.setImageBitmap(b);
        paidPreviewImage.setImageBitmap(b);

        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        Boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // With a connection, the name and email fields are prefilled from pref and the dialog
        // opens. Without one, an alert asks the user to connect.
        if(isConnected){

            headlineEditText.setText(pref.getUserName());
            nameFieldAlt.setText(pref.getUserName());
            emailField.setText(pref.getUserEmail());
            emailFieldAlt.setText(pref.getUserEmail());
            infoDialog.show();

        }else{

            final AlertDialog.Builder[] builder = {new AlertDialog.Builder(context)};

            builder[0].setTitle("No Internet Connection");
            builder[0].setMessage("This APP requires internet connection, please connect and try again");
            builder[0].setCancelable(true);
            builder[0].setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    builder[0] = null;
                }
            });
            AlertDialog dialog = builder[0].create();
            dialog.show();
        }

    }

    String captureDesignAsBase64(){
        String encodedImage="";

        try {

            // The ruler's text is cleared before the capture.
            hiddenTextField.setText("");

            // A transparent canvas background leaves the area around the items see-through in the
            // PNG.
            canvasLayout2.setBackgroundColor(Color.parseColor("#00ffffff"));

            canvasLayout2.setDrawingCacheEnabled(true);

            // The bitmap is taken from the canvas's drawing cache while it is enabled.
            Bitmap b = Bitmap.createBitmap(canvasLayout2.getDrawingCache());

            canvasLayout2.setDrawingCacheEnabled(false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // NO_WRAP leaves out line breaks, so the text can travel as a single form value.
            encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

            encodedImage = encodedImage.replace("+", "%2B");// url-encode plus signs

            System.out.println("byteArray: "+byteArray+ " encodedImage: "+encodedImage);


        } catch (Throwable e) {
            Log.e("Exception", e.toString());
        }

        // An empty string comes back if anything above throws.
        return encodedImage;

    }

    String buildDesignXml(){
        String image_obj="<shape_obj>";
        String layers = "<layer_obj>";
        String text_obj = "<text_obj>";
        // ElementXmlBuilder writes each item's XML from its view; this method only orders and
        // wraps them.
        ElementXmlBuilder xmlBuilder = new ElementXmlBuilder(this);


        // design_id is the part before "_layer" in the design id, so "12_layer3" gives "12". An id
        // without "_layer" is used whole.
        String [] params = designFileName.split("_layer");


        String xmlElementsParams = "<params>"+
                "<design_id>"+params[0]+"</design_id>"+
                "<design_type>"+designType+"</design_type>"+
                "<backgroundColor>ffffff</backgroundColor>"+
                "<canvasWidth>"+canvasLayout2.getWidth()+"</canvasWidth><canvasHeight>"+canvasLayout2.getHeight()+"</canvasHeight>";

        // z_index counts only the items written, in canvas order from bottom to top, so it
        // reflects the current stacking.
        int z_index = 0;

        for(int i=0;i<canvasLayout2.getChildCount();i++){


            if (canvasLayout2.getChildAt(i) instanceof ClipArtView) {

                ClipArtView logo = (ClipArtView) canvasLayout2.getChildAt(i);
                float rotation = logo.getRotation();

                // A tag without "_" marks the cover, which goes into layer_obj followed by one
                // <layer> per layer up to layerCount, each with its stored colour.
                if (!logo.getTag().toString().contains("_")) {
                    layers += xmlBuilder.buildImageXml("cover", params[0], "", logo.clipArt1,z_index,rotation);
                    z_index++;

                    //layer colors
                    for(int l=0;l<layerCount;l++){
                        if (l==0) {
                            layers+="<layer><id>1</id><color>"+layer1Color+"</color></layer>";
                        }
                        if (l==1) {
                            layers+="<layer><id>2</id><color>"+layer2Color+"</color></layer>";
                        }
                        if (l==2) {
                            layers+="<layer><id>3</id><color>"+layer3Color+"</color></layer>";
                        }
                        if (l==3) {
                            layers+="<layer><id>4</id><color>"+layer4Color+"</color></layer>";
                        }
                    }

                }
                else if (logo.getTag().toString().contains("_")) {
                    // Shapes go into shape_obj with the last six characters of their colour:
                    // "#000000" gives "000000" and "#80ff0000" gives "ff0000".
                    String color = shapeColors.get(logo.getTag().toString());
                    String subColor = (color.length()>6)?color.substring(color.length()-6):color;
                    image_obj += xmlBuilder.buildImageXml("shape",logo.getTag().toString().split("_")[0], subColor, logo.clipArt1,z_index,rotation);
                    z_index++;
                }


            }
            else if (canvasLayout2.getChildAt(i) instanceof TextBox) {

                TextBox text = (TextBox) canvasLayout2.getChildAt(i);

                // Each text box's font path must be in fontPaths. "fonts/helvetica.ttf" splits to
                // "helvetica.ttf" and loses its four-character extension, leaving "helvetica".
                String fontPath = fontPaths.get(String.valueOf(text.textField.getId()));
                
                String[] split = fontPath.split("/");
                split[1] = split[1].substring(0, split[1].length()-4);

                // The text colour keeps its last six hex digits: 0xffff0000 gives "ffff0000",
                // which becomes "ff0000".
                String subColor = Integer.toHexString(text.textField.getCurrentTextColor());
                String tColor = (subColor.length()>6)?subColor.substring(subColor.length()-6):subColor;

                text_obj +=xmlBuilder.buildTextXml("", split[1], tColor, text.textField,z_index);

                z_index++;

            }
        }

        image_obj = image_obj+"</shape_obj>";
        layers = layers+"</layer_obj>";
        text_obj = text_obj+"</text_obj>";


        // The result is params, then layers, shapes and texts, closed by </params>.
        xmlElementsParams = xmlElementsParams+layers+image_obj+text_obj+"</params>";
        System.out.println("generated xml: "+xmlElementsParams);

        return xmlElementsParams;
    }

    public void restoreTextEffect() {



        // Reapplies the selected field's stroke effect after its text was replaced. Every text
        // field needs an entry in fontNames, because equals is called on the value.
        currentEffect = fontNames.get(String.valueOf(selectedTextId));
        
        if (!currentEffect.equals("")) {
            EditText text = (EditText) activity.findViewById(selectedTextId);

            // A new span covers the whole text, drawn with a stroke of effectWidth pixels.
            EffectSpan span = new EffectSpan(effectWidth);

            String value = text.getText().toString();
            SpannableString sstring = new SpannableString(value);
            sstring.setSpan(span, 0, value.length(), 0);

            span.setStrokeEffect(null);

            // Mask filters and shadows are cleared here too, even though "" would have skipped
            // this block.
            text.getPaint().setMaskFilter(null);
            // Remove shadow if present.
            text.setShadowLayer(0f, 0f, 0f, 0);

            // Only "solid", "dash" and "triangle" are stored as stroke effects; dash and triangle
            // are rebuilt at effectWidth.
            EffectOption option=null;

            if (currentEffect.equals("solid")) {
                currentEffect = "solid";
                option = new EffectOption("Solid", null);
            }
            if (currentEffect.equals("dash")) {
                currentEffect = "dash";
                option = new EffectOption("Dash", createDashEffect(effectWidth));
            }
            if (currentEffect.equals("triangle")) {
                currentEffect = "triangle";
                option = new EffectOption("Triangle", createTriangleEffect(effectWidth));
            }

            span.setStrokeEffect(option.effect);
            // Setting the span as spannable text makes the field draw its outline through
            // EffectSpan.
            text.setText(sstring, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Name of the last stroke effect applied; filterListener and restoreTextEffect overwrite it.
     */
    String currentEffect = "";
    /**
     * Stroke width in pixels for text outlines, which also sizes the dash gaps and triangle
     * stamps.
     */
    int effectWidth = 2;
    /**
     * Called by each effect button. The selected field first loses its span, mask filter and
     * shadow, so effects never stack; then the tapped button's effect is applied.
     */
    public void filterListener(View view) {

        EditText text = null;

        Button tappedTab = (Button) view;

        text = (EditText) activity.findViewById(selectedTextId);

        EffectSpan span = new EffectSpan(effectWidth);

        String value = text.getText().toString();
        SpannableString sstring = new SpannableString(value);
        sstring.setSpan(span, 0, value.length(), 0);

        span.setStrokeEffect(null);
        // Plain text removes any old stroke span before the new effect is chosen.
        text.setText(value);

        text.getPaint().setMaskFilter(null);
        // Remove shadow if present.
        text.setShadowLayer(0f, 0f, 0f, 0);

        // The plain button stores "" and leaves the text undecorated.
        if (tappedTab == btnFont) {
            System.out.println("Default effect");
            currentEffect = "";
            // remove then put moves this key to the end of the map's order; the other buttons only
            // overwrite the value.
            fontNames.remove(String.valueOf(selectedTextId));
            fontNames.put(String.valueOf(selectedTextId), "");

        } else if (tappedTab == outerBlurButton) {
            System.out.println("outer blur effect");
            currentEffect = "";
            fontNames.remove(String.valueOf(selectedTextId));
            fontNames.put(String.valueOf(selectedTextId), "");
            // Blur, emboss and shadow live on the paint, not in the text, so typing does not
            // remove them. They store "", which keeps restoreTextEffect from adding a stroke on
            // top.
            applyBlurEffect(text, BlurMaskFilter.Blur.OUTER);
        } else if (tappedTab == innerBlurButton) {
            System.out.println("inner blur effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            applyBlurEffect(text, BlurMaskFilter.Blur.INNER);
        } else if (tappedTab == normalBlurButton) {
            System.out.println("normal blur effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            applyBlurEffect(text, BlurMaskFilter.Blur.NORMAL);
        } else if (tappedTab == solidBlurButton) {
            System.out.println("solid blur effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            applyBlurEffect(text, BlurMaskFilter.Blur.SOLID);
        } else if (tappedTab == embossButton) {
            System.out.println("emboss effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            // Emboss lights from direction {0, 1, 0.5} with ambient 0.6, specular 3 and blur 3.
            // Deboss flips the y direction and uses 0.7, 15 and 1.
            applyEmbossEffect(text, new float[]{0,1,.5f}, .6f, 3,3);
        } else if (tappedTab == debossButton) {
            System.out.println("deboss effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            applyEmbossEffect(text, new float[]{0,-1,.5f}, .7f, 15,1);
        } else if (tappedTab == shadowButton) {
            System.out.println("shadow effect");
            currentEffect = "";
            fontNames.put(String.valueOf(selectedTextId), "");
            applyShadowEffect(text);
        }
        else {
            EffectOption option;
            // Stroke effects are stored by name, so restoreTextEffect rebuilds them after each
            // keystroke.
            if (tappedTab == btnAlign) {
                System.out.println("solid effect");
                currentEffect = "solid";
                fontNames.put(String.valueOf(selectedTextId), "solid");
                option = new EffectOption("Solid", null);
            }
            else if (tappedTab == btnSpacing) {
                System.out.println("dash effect");
                currentEffect = "dash";
                fontNames.put(String.valueOf(selectedTextId), "dash");
                option = new EffectOption("Dash", createDashEffect(effectWidth));
            }
            else if (tappedTab == btnBlur) {
                System.out.println("triangle effect");
                currentEffect = "triangle";
                fontNames.put(String.valueOf(selectedTextId), "triangle");
                option = new EffectOption("Triangle", createTriangleEffect(effectWidth));
            }
            else {
                option = null;
            }
            span.setStrokeEffect(option.effect);
            text.setText(sstring, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Draws each effect onto its own button so the buttons preview what they do. Dash and triangle
     * use width 1 here instead of effectWidth.
     */
    public void initEffectButtons(){

        // Each of the three stroke buttons gets its own span; one span is not shared between them.
        EffectSpan span = new EffectSpan(effectWidth);
        
        applyBlurEffect(outerBlurButton, BlurMaskFilter.Blur.OUTER);
        applyBlurEffect(innerBlurButton, BlurMaskFilter.Blur.INNER);
        applyBlurEffect(normalBlurButton, BlurMaskFilter.Blur.NORMAL);
        applyBlurEffect(solidBlurButton, BlurMaskFilter.Blur.SOLID);

        applyEmbossEffect(embossButton, new float[]{0,1,.5f}, .6f, 3,3);
        applyEmbossEffect(debossButton, new float[]{0,-1,.5f}, .7f, 15,1);
        applyShadowEffect(shadowButton);

        EffectOption option = new EffectOption("Solid", null);
        String value = btnAlign.getText().toString();
        SpannableString sstring = new SpannableString(value);
        sstring.setSpan(span, 0, value.length(), 0);
        span.setStrokeEffect(option.effect);
        btnAlign.setText(sstring, TextView.BufferType.SPANNABLE);

        EffectOption option2 = new EffectOption("Dash", createDashEffect(1));
        span = new EffectSpan(effectWidth);
        String value2 = btnSpacing.getText().toString();
        SpannableString sstring2 = new SpannableString(value2);
        sstring2.setSpan(span, 0, value2.length(), 0);
        span.setStrokeEffect(option2.effect);
        btnSpacing.setText(sstring2, TextView.BufferType.SPANNABLE);

        EffectOption option3 = new EffectOption("Triangle", createTriangleEffect(1));

        span = new EffectSpan(effectWidth);
        String value3 = btnBlur.getText().toString();
        SpannableString sstring3 = new SpannableString(value3);
        sstring3.setSpan(span, 0, value3.length(), 0);
        span.setStrokeEffect(option3.effect);
        btnBlur.setText(sstring3, TextView.BufferType.SPANNABLE);

    }

    /**
     * The emboss filter goes on the text paint and is drawn on a software layer, like the blur
     * filter.
     */
    private void applyEmbossEffect(TextView textView, float[] direction, float ambient,float specular, float blurRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // direction is the light direction, ambient and specular set how light and shiny the
        // surface looks, and blurRadius softens the edge.
        EmbossMaskFilter mask = new EmbossMaskFilter(direction, ambient, specular, blurRadius);
        textView.getPaint().setMaskFilter(mask);
    }

    private void applyBlurEffect(TextView textView, BlurMaskFilter.Blur blur) {
        // Mask filters on text need a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The blur radius follows the text size; 35-pixel text gets a radius of 3.5.
        float radius = textView.getTextSize() / 10;
        BlurMaskFilter filter = new BlurMaskFilter(radius, blur);
        textView.getPaint().setMaskFilter(filter);
    }
    private void applyShadowEffect(TextView textView) {
        // Any blur or emboss is cleared, then a grey shadow of radius 2 is offset 5 pixels right
        // and down.
        textView.getPaint().setMaskFilter(null);
        textView.setShadowLayer(2, 5, 5, Color.GRAY);
    }

    private PathEffect createDashEffect(int width) {
        // Dashes are three widths long with one-width gaps: width 2 gives 6 on and 2 off.
        return new DashPathEffect(new float[] { 3 * width, width }, 0);
    }

    private PathEffect createComposedDashEffect(int width) {
        PathEffect dash = createDashEffect(width);
        // ComposePathEffect applies the inner corner rounding first and then the dashes, giving
        // dashes along rounded corners.
        CornerPathEffect corner = new CornerPathEffect(width);
        return new ComposePathEffect(dash, corner);
    }

    private PathEffect createTriangleEffect(int width) {
        // A triangle is stamped every width pixels along the outline and turned to follow it.
        return new PathDashPathEffect(createTrianglePath((float) width), width, 0, PathDashPathEffect.Style.ROTATE);
    }

    private Path createTrianglePath(float width) {
        Path triangle = new Path();
        // The triangle sits around the origin: width 3 gives corners (-1.5, -1.5), (1.5, -1.5) and
        // (0, 1.5).
        float halfWidth = width / 2f;
        triangle.moveTo(-halfWidth, -halfWidth);
        triangle.lineTo(halfWidth, -halfWidth);
        triangle.lineTo(0f, halfWidth);
        triangle.close();
        return triangle;
    }

    public void hideOverlayAndEnableControls(){
        // Removes the dim overlay and turns back on the controls listed here, before a shape or
        // text is added.
        dimmer.setVisibility(View.GONE);
        btnLayer1.setEnabled(true);
        btnLayer2.setEnabled(true);
        widthInput.setEnabled(true);
        heightInput.setEnabled(true);
        toBackButton.setEnabled(true);
        btnMenu.setEnabled(true);
        fontSpinner.setEnabled(true);
        sizeSpinner.setEnabled(true);
        colorButton.setEnabled(true);
        textToBackButton.setEnabled(true);
        textToFrontButton.setEnabled(true);
        btnLayerUp.setEnabled(true);
    }

    public void scanSavedImage(){
        // Asks the media scanner to index the file at pendingPath; a null MIME type lets the
        // scanner judge the type from the path.
        MediaScannerConnection.scanFile(this,
                new String[]{pendingPath}, null, //built-in MIME from path
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("grokkingandroid", "file " + path + " was scanned seccessfully: " + uri);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is not checked. The first result alone decides, and a grant goes on to
        // saveDesignImage.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            saveDesignImage();

        }else{
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please Grant Permision To Save Logo", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackBarTextView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
        }
    }

    @Override
    protected void onPostResume() {
        System.out.println("ActivityDesignStudio onPostResume()");
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        System.out.println("ActivityDesignStudio onResume");
        super.onResume();
        // The download dialog is closed on every resume, including after returning from a payment
        // screen.
        infoDialog.dismiss();

        // The payment flag is re-read from pref each time the screen comes back.
        isLicensed = pref.isPayment();

        if (isLicensed) {
            
        }
    }

    @Override
    public void onBackPressed() {
        // Open dialogs are closed first, then the exit question is asked. super.onBackPressed is
        // never called, so leaving always goes through the confirmation.
        if (shapesDialog.isShowing()) {
            shapesDialog.dismiss();
        }
        if (galleryDialog.isShowing()) {
            galleryDialog.dismiss();
        }
        if (colorDialog.isShowing()) {
            colorDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.warning);
        builder.setTitle("Exit");
        builder.setMessage("Do You Really Want To Exit");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Confirming exit deletes the working copy.svg, then finishes the activity.
                Boolean flag = file.delete();

                System.out.println("flag: "+flag);
                finish();
            }
        });

        builder.show();
        System.out.println("ActivityDesignStudio onBackPressed");
    }

    @Override
    protected void onDestroy() {
        System.out.println("ActivityDesignStudio onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        System.out.println("ActivityDesignStudio onPause");
        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.studio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's reset entry runs ResetDesign with no view.
        int id = item.getItemId();

        if (id == R.id.resetBTN) {
            ResetDesign(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    public void populateGallery(){
        // Builds the gallery from the platform's catalogue names, then mergeCachedItems appends
        // cached designs.
        String logosStr = loadLogosJson();
        try {
            JSONObject obj = new JSONObject(logosStr);
            JSONArray company_arr = null;
            if (platform.equals("facebook")) {
                company_arr = obj.getJSONArray("Facebook");
            } else if (platform.equals("twitter")) {
                company_arr = obj.getJSONArray("Twitter");
            } else if (platform.equals("linkedin")) {
                company_arr = obj.getJSONArray("LinkedIn");
            }
            itemCount = company_arr.length();
            assetFiles = new String[(int) itemCount];
            JSONObject json_data = null;
            //name value
            int i;
           // Each catalogue entry's file_name goes into assetFiles in file order.
           for (i = 0; i < itemCount; i++) {
                json_data = company_arr.getJSONObject(i);
                String temp_img = json_data.getString("file_name");
                assetFiles[i] = temp_img;
            }


            mergeCachedItems();

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The adapter gets the display width in pixels, to size its cells.
            int width = display.getWidth();

            adapter = new SvgLogoAdapter(this, this.context, assetFiles, width);

            gridView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void mergeCachedItems() {
        // Appends cached designs to the gallery. Entries of fireJSON.json from index 50 on are
        // taken when "<file_name>.svg" can be opened from the cache; earlier entries are skipped.
        int i = 0;
        String[] list;
        if (CacheFileReader.readCacheFile(this, "fireJSON.json") != null) {
            try {
                String galleryJsonStr = CacheFileReader.readCacheFile(this, "fireJSON.json");
                JSONArray galleryJsonArray = new JSONArray(galleryJsonStr);
                System.out.println("galleryJsonArray in else : " + galleryJsonArray);
                ArrayList<String> all_bmp_files = new ArrayList<>();
                String file_name;
                //new json file receive here
                for (i = 50; i < galleryJsonArray.length(); i++) {
                    // Each candidate is kept only if CacheFileReader can open its SVG from the
                    // cache.
                    JSONObject json_data = galleryJsonArray.getJSONObject(i);
                    System.out.println("readAllBmp " + json_data);
                    file_name = json_data.getString("file_name");
                    System.out.println("final  file_name: " + file_name);
                    if (CacheFileReader.openCacheFile(this, file_name + ".svg") != null) {
                        System.out.println("bitmap found in cache in first go");
                         all_bmp_files.add(file_name);
                    }
                }
                    if (all_bmp_files != null)
                        list = all_bmp_files.toArray(new String[all_bmp_files.size()]);
                    else
                        list = null;

                // assetFiles grows by the cached names, which go after the asset names. 30 asset
                // names and 3 cached ones give 33 entries.
                if (!all_bmp_files.isEmpty()) {
                    ArrayList<String> list3= new ArrayList<String>();
                    String[] files = new String[assetFiles.length];
                    String[] tagBlank = new String[assetFiles.length];
                    //copy existing bmp array list to assetfiles
                    for (i = 0; i < assetFiles.length; i++) {
                            files[i] = assetFiles[i];
                    }
                    //now new updates of bmp receiving below
                    assetFiles = new String[files.length + list.length];
                    //copy existing updated files into new updated files
                    for (i = 0; i <files.length; i++) {
                            assetFiles[i] = files[i];

                    }
                    //from first time to older
                    int a = 0;
                        for (i = files.length; i < files.length + list.length; i++) {
                            assetFiles[i] = list[a];
                            a++;
                        }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void replaceSvgColor(String existingClr,String newClr)
    {
        // Rewrites copy.svg, replacing the first attribute of a <path> element whose value equals
        // existingClr, ignoring case.
        System.out.println("existing and new clr: "+existingClr+"  "+newClr);
        Boolean flag=true;
        try {
            File svg=new File(context.getCacheDir(),"copy.svg");
            FileInputStream fis = new FileInputStream(svg);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            fis.close();
            // Only <path> elements are searched, and every attribute of each one is compared.
            NodeList listOfUsers = doc.getElementsByTagName("path");
            for (int s = 0; s < listOfUsers.getLength(); s++) {
                Node workersNode = listOfUsers.item(s);
                NamedNodeMap studentAttr = workersNode.getAttributes();
                for (int i = 0; i < studentAttr.getLength(); i++) {
                    Node car = studentAttr.item(i);
                    System.out.println("car.getNodeValue() before: " + car.getNodeValue());
                    // flag allows one replacement, so with "#ff0000" replaced by "#00ff00" only
                    // the first match changes and later ones keep the old colour.
                    if(car.getNodeValue().equalsIgnoreCase(existingClr) && flag)
                    {
                        flag=false;
                        car.setTextContent(newClr);
                    }
                    System.out.println("car.getNodeValue() after : " + car.getNodeValue());

                }
            }
            // The whole document is written back over copy.svg.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(svg);
            transformer.transform(source, result);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            // Any other failure is printed and copy.svg keeps its earlier state, unless the
            // writing itself failed partway.
            System.out.println("Found exception in cache"+e.toString());
        }

    }

    public void copyFile(File src, File dst) throws IOException {
        // try-with-resources closes both streams even if the transfer throws, and FileOutputStream
        // overwrites dst.
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // One channel transfer copies the source's size in bytes into the destination.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // isBusy is true while the screen is started; handleResult reads it to decide whether to
        // show its error dialog.
        isBusy = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isBusy = false;
        // Stopping also hides any progress display left by a pending download.
        apiClient.hideProgress();
    }

    public void requestDownload() {
        // The free download sends an empty transaction with amount "0" and no type or currency.
        requestDownload("", "0", "", "", "");
    }

    /**
     * Sends the design with a transaction: the free download's is empty with amount 0, a payment
     * screen's carries its purchase.
     */
    public void requestDownload(String transactionId, String amount, String transactionJson, String type, String currency) {
        // Sends the device, transaction, locale, design XML and PNG to the endpoint.
        String downloadUrl = deviceTransactionUrl;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // The IP is the Wi-Fi connection's address as dotted text; country is the mobile network's
        // ISO code.
        String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();

        // The design XML and a base64 PNG of the canvas travel in the same form body.
        // Each value is percent-encoded, so '+', '&' and '=' in it reach the server unchanged. The
        // PNG's Base64 comes with its '+' already escaped.
        String body =  "device_id=" + Uri.encode(deviceId) + "&device_type=android&transaction_id=" + Uri.encode(transactionId) + "&amount=" + Uri.encode(amount) + "&transaction_json=" + Uri.encode(transactionJson) + "&type=" + Uri.encode(type) + "&country=" + Uri.encode(countryCodeValue) + "&currency=" + Uri.encode(currency) + "&ip=" + Uri.encode(ip) + "&xml=" + Uri.encode(buildDesignXml());

        // The session token and the user's name and email follow the PNG.
        body +=  "&png_stream=" + captureDesignAsBase64() + "&jwt_token=" + Uri.encode(pref.getJwtToken()) + "&user_name=" + Uri.encode(userName) + "&user_email=" + Uri.encode(userEmail);

        // The task gets the form body and the tag "downloadDesign", which handleResult looks for;
        // it is executed with the endpoint URL.
        DesignDownloadTask dApi = new DesignDownloadTask(this, body, "downloadDesign");
        dApi.activity = (ActivityDesignStudio) activity;
        dApi.execute(new String[]{downloadUrl});
    }

    @Override
    public void handleResult(String result1, int responseCode, String tag) {

        System.out.println("Token: " + tag);
        // Only a 200 reply is parsed. Any other code hides progress and shows the error dialog.
        if (responseCode == 200) {
            try {
                JSONObject json = new JSONObject(result1);

                if (tag.equals("downloadDesign")) {
                    // The reply must hold jwt_token and file_path; the token is saved for the next
                    // request.
                    String jwtToken = json.getString("jwt_token");
                    pref.saveJwtToken(jwtToken);

                    final String filePath = json.getString("file_path");
                    Calendar c = Calendar.getInstance();
                    // The name is built from the current day, month, year, hour, minute and
                    // second, each padded with Locale.US.
                    String seconds = String.format(Locale.US, "%02d", c.get(Calendar.SECOND));
                    String minutes = String.format(Locale.US, "%02d", c.get(Calendar.MINUTE));
                    String hours = String.format(Locale.US, "%02d", c.get(Calendar.HOUR_OF_DAY));
                    String date = String.format(Locale.US, "%02d", c.get(Calendar.DATE));
                    String month = String.format(Locale.US, "%02d", c.get(Calendar.MONTH));
                    String year = String.valueOf(c.get(Calendar.YEAR));
                    // The fields are joined without separators, each but the year padded to two
                    // digits, so different times give different names. Calendar.MONTH counts from 0.
                    final String timeStamp = date + month + year + hours + minutes + seconds;
                    // External storage is used when it was mounted at onCreate, the app's files
                    // directory otherwise.
                    String dest = "";
                    if (isLocked.equals(true)) {
                        System.out.println("GET SD: " + Environment.getExternalStorageDirectory().getAbsolutePath());
                        dest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DM_Social_Headers/";
                    } else if (isLocked.equals(false)) {
                        System.out.println("GET INTERNAL: " + getFilesDir());
                        dest = getFilesDir().toString() + "/DM_Social_Headers/";
                    }
                    // pendingPath is set before the thread starts, so scanSavedImage can scan the
                    // saved file afterwards.
                    pendingPath = dest + timeStamp + ".png";
                    File f = new File(dest);
                    if (!f.exists()) {
                        System.out.println("DIECTORY CREATED");
                        // mkdir makes only the last folder, which is enough because both base
                        // directories already exist.
                        f.mkdir();
                    } else {
                        System.out.println("DIECTORY EXISTS");
                    }

                    // The file is fetched off the main thread. On success the activity finishes;
                    // on failure the error path runs on the UI thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(filePath);
                                // Open a connection to that URL.
                                URLConnection ucon = url.openConnection();
                                // The read timeout is 5 seconds and the connect timeout 10
                                // seconds.
                                ucon.setReadTimeout(5000); // Don't read longer than 5 second, set according to your needs.
                                ucon.setConnectTimeout(10000); // Don't wait longer than 10 second, set this value according to your needs.

                                InputStream is = ucon.getInputStream();
                                BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);
                                File file = null;
                                if (isLocked.equals(true)) {
                                    System.out.println("GET SD: " + Environment.getExternalStorageDirectory().getAbsolutePath());
                                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DM_Social_Headers/" + timeStamp + ".png");
                                } else if (isLocked.equals(false)) {
                                    System.out.println("GET INTERNAL: " + getFilesDir());
                                    file = new File(getFilesDir().toString() + "/DM_Social_Headers/" + timeStamp + ".png");

                                }
                                // The target path matches pendingPath, and the file is created
                                // before writing.
                                file.createNewFile();

                                FileOutputStream outStream = new FileOutputStream(file);
                                byte[] buff = new byte[1024 * 5];
                                int len;
                                // The download is copied in 5 KB blocks until the stream ends.
                                while ((len = bis.read(buff)) != -1) {
                                    outStream.write(buff, 0, len);
                                }
                                outStream.flush();
                                outStream.close();
                                bis.close();

                                // The saved file is scanned here, and scanSavedImage scans the
                                // same path again.
                                MediaScannerConnection.scanFile(ActivityDesignStudio.this, new String[]{file.toString()},
                                        null, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                                Log.i("ExternalStorage", "-> uri=" + uri);
                                            }
                                        });
                                scanSavedImage();
                                // These static flags are set before finish() so the gallery screen
                                // can pick them up when it resumes. The tab is always "Facebook Header",
                                // whatever the platform.
                                GalleryFragment2.pendingUpgrade = true;
                                // These static values are read by GalleryFragment2; pendingUpgrade
                                // is set to true.
                                GalleryFragment2.selectedTab = "Facebook Header";
                                apiClient.hideProgress();
                                finish();
                            } catch (final Exception e) {
                                e.printStackTrace();
                                // A failed file download is reported like a failed request.
                                runOnUiThread(() -> handleResult("", 0, "downloadDesign"));
                            }
                        }


                    };
                    thread.start();
                }


            } catch(JSONException e)

            {
                e.printStackTrace();
                // A reply without the token or file path is reported like a failed request.
                handleResult(result1, 0, tag);
            }
        }
        else {
            // The progress display is hidden on every failure path.
            apiClient.hideProgress();
            if (isBusy) {

                // No dialog is shown when the activity is already finishing.
                if (activity.isFinishing())
                    return;

                final AlertDialog.Builder builder[] = { new AlertDialog.Builder(this) };
                builder[0].setTitle("");
                builder[0].setMessage("Some error occurred. Please try again.");
                builder[0].setCancelable(false);
                // Add the buttons
                builder[0].setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        builder[0] = null;
                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder[0].create();
                dialog.show();
            }
        }

    }

    public void expand(final View v) {
        // Measures the view's full height, starts it at 10 pixels, then grows it to that height
        // and finally to WRAP_CONTENT.
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int endY = v.getMeasuredHeight();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = 10;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height becomes WRAP_CONTENT, so later content changes
                // resize it.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(endY * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration gives one dp per millisecond: 300 pixels at density 3 take 100 ms.
        int duration = (int) (endY / v.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        v.startAnimation(animation);

    }

    public  void collapse(final View v) {

        // Shrinks the view from its measured height to nothing, then hides it.
        final int initialHeight =v.getMeasuredHeight();

        Animation anim = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // At the last frame the view is hidden instead of given a zero height; expand
                // later resets the height.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };
        // Collapse speed of 1dp/ms
        anim.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Speed is one dp per millisecond, as in expand.
        v.startAnimation(anim);
    }

    public void zoomIn(View view)
    {
        // Each step adds 0.1, and the pivot at (0, 0) keeps the canvas frame's top-left corner in
        // place.
        if(zoomScale < 1.0) {
            zoomScale = (float) (zoomScale + 0.1);
            iconPanel.setPivotX(0);
            iconPanel.setPivotY(0);
            iconPanel.setScaleX(zoomScale);
            iconPanel.setScaleY(zoomScale);
            // At 1.0 zoom-in is disabled, and zooming out is always available again.
            if(zoomScale >= 1.0)
            {
                zoomInButton.setEnabled(false);
                zoomInButton.setAlpha(0.5f);
                zoomInButton1.setEnabled(false);
                zoomInButton1.setAlpha(0.5f);
            }
            zoomOutButton.setEnabled(true);
            zoomOutButton.setAlpha(1f);

            zoomOutButton1.setEnabled(true);
            zoomOutButton1.setAlpha(1f);
        }
    }

    public void zoomOut(View view) {
        // Each step removes 0.1, down to 0.4, with the same pivot.
        if(zoomScale > 0.4) {
            zoomScale = (float) (zoomScale - 0.1);
            iconPanel.setPivotX(0);
            iconPanel.setPivotY(0);
            iconPanel.setScaleX(zoomScale);
            iconPanel.setScaleY(zoomScale);
            // At 0.4 zoom-out is disabled, and zooming in is available again.
            if(zoomScale <= 0.4)
            {
                zoomOutButton.setEnabled(false);
                zoomOutButton.setAlpha(0.5f);
                zoomOutButton1.setEnabled(false);
                zoomOutButton1.setAlpha(0.5f);
            }
            zoomInButton.setEnabled(true);
            zoomInButton.setAlpha(1f);
            zoomInButton1.setEnabled(true);
            zoomInButton1.setAlpha(1f);
        }
    }
    /**
     * ReplacementSpan to render text with an arbitrary {@link PathEffect}.
     */
    private static class EffectSpan extends ReplacementSpan {

        /**
         * strokePaint draws the outline; the text paint passed in only supplies the glyph shapes
         * and colour.
         */
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path strokePath = new Path();

        private int textWidth;

        public EffectSpan(int strokeWidth) {
            // The paint strokes only, so the glyphs are drawn as outlines of the given width.
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        public void setStrokeEffect(PathEffect effect) {
            // A null effect gives a plain outline.
            strokePaint.setPathEffect(effect);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The outline takes the text's current colour, and the width adds the stroke width to
            // the measured text: 100 pixels of text with a 2-pixel stroke gives 102.
            strokePaint.setColor(paint.getColor());
            textWidth = (int) (paint.measureText(text, start, end) + strokePaint.getStrokeWidth());
            return textWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            strokePath.reset();
            // The glyph outlines are taken as a path at the baseline y and stroked.
            paint.getTextPath(text.toString(), start, end, x, y, strokePath);
            strokePath.close();
            // The canvas is shifted right by half the stroke width while drawing and shifted back
            // after, so the left edge of the stroke is not cut off.
            canvas.translate(strokePaint.getStrokeWidth() / 2f, 0);
            canvas.drawPath(strokePath, strokePaint);
            canvas.translate(-strokePaint.getStrokeWidth() / 2f, 0);
        }

    }

    /**
     * Opens the colour menu (save / load colours) when it is hidden and closes it otherwise.
     */
    View.OnClickListener colorMenuToggleListener = new View.OnClickListener() {
        // The menu's visibility is its state: collapse ends with GONE, and expand makes it
        // visible.
        @Override
        public void onClick(View view) {
            if (colorMenu.getVisibility() == View.VISIBLE) {
                collapse(colorMenu);
                rotateColorButtonClosed();
            } else {
                expand(colorMenu);
                rotateColorButtonOpen();
            }
        }
    };

    /**
     * Picks the tapped layer button for a colour change and binds the colour picker to it. The
     * flags and currentLayerId are set as the hex field's Done branch expects them: the base
     * logo's layers are recoloured in copy.svg, a shape (cover mode) in its own asset, drawn
     * black.
     */
    View.OnClickListener colorChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped button's tag becomes the layer key, and the flags are set to the layer
            // route.
            selectedLayerKey = view.getTag().toString();
            isColorChanging = true;
            isColorEditingLayer = false;
            ImageView logoImg = logoView.clipArt1;
            String filePath = context.getCacheDir().toString() + "/copy.svg";
            // In cover mode the layer key does not change the colour source: the shape's own asset
            // and black are used.
            if (coverMode) {
                filePath = "logos/svg/" + selectedTag.split("_")[0] + ".svg";
                currentLayerId = "#000000";
                for (int j = 0; j < canvasLayout2.getChildCount(); j++) {
                    View child = canvasLayout2.getChildAt(j);
                    if (child instanceof ClipArtView && child.getTag().toString().equals(selectedTag)) {
                        logoImg = ((ClipArtView) child).clipArt1;
                    }
                }
            } else if (selectedLayerKey.equals("layer1")) {
                currentLayerId = layer1Color;
            } else if (selectedLayerKey.equals("layer2")) {
                currentLayerId = layer2Color;
            } else if (selectedLayerKey.equals("layer3")) {
                currentLayerId = layer3Color;
            } else if (selectedLayerKey.equals("layer4")) {
                currentLayerId = layer4Color;
            }
            colorMenu.setVisibility(View.GONE);
            colorSamplePanel.setVisibility(View.VISIBLE);
            // The tapped button itself is passed to the picker, so the picker paints the button it
            // came from.
            colorPicker.applyLayerColor(activity, (ImageButton) view, logoImg, filePath, false, selectedLayerKey);
        }
    };

    /**
     * Applies a saved colour through the hex field's Done branch, so it goes to the text or the
     * layer by the same two flags, then closes the dialog.
     */
    View.OnClickListener colorSwatchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The background must be a ColorDrawable, which setBackgroundColor in
            // openLoadColorPopup provides.
            int color = ((ColorDrawable) view.getBackground()).getColor();
            // "%08x" writes all eight hex digits, so 0xff336699 becomes "#ff336699", which passes
            // isValidHexColor.
            colorInput.setText(String.format("#%08x", color));
            // Calling onEditorAction with Done runs the hex field's listener, exactly as pressing
            // Done would.
            colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            colorDialog.dismiss();
        }
    };

    /**
     * Selects the tapped text box and shows its values in the text panel.
     */
    View.OnClickListener shapeSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The background's click clears every other selection first.
            toolbarLayout.performClick();
            // The view is the text field; its TextBox is two levels up.
            EditText editText = (EditText) view;
            TextBox textBox = (TextBox) editText.getParent().getParent();
            selectedTextId = editText.getId();
            editText.setBackgroundResource(R.drawable.rectangle);
            textBox.deleteButton.setVisibility(View.VISIBLE);
            textBox.rotateButton.setVisibility(View.VISIBLE);
            textBox.scaleButton.setVisibility(View.VISIBLE);

            footerEditText.setText(editText.getText().toString());
            footerEditText.setSelection(footerEditText.getText().length());
            // The font spinner moves to the catalogue name whose "fonts/" path matches the field's
            // stored path. Changing the selection fires the font handler, which remeasures the
            // box.
            try {
                JSONArray fonts = new JSONArray(loadFontJson());
                for (int i = 0; i < fonts.length(); i++) {
                    if (("fonts/" + fonts.getJSONObject(i).getString("font_path")).equals(fontPaths.get(String.valueOf(selectedTextId)))) {
                        fontSpinner.setSelection(fontAdapter.getPosition(fonts.getJSONObject(i).getString("name")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Size spinner positions are pixel sizes less 10.
            sizeSpinner.setSelection((int) editText.getTextSize() - 10);
            // The bar shows the field's stored opacity without firing its listener; every field
            // gets its entry in addTextField.
            textOpacitySeekBar.setOnSeekBarChangeListener(null);
            textOpacitySeekBar.setProgress(alphaByViewId.get(selectedTextId));
            textOpacitySeekBar.setOnSeekBarChangeListener(textAlphaListener);
            colorButton.setBackgroundColor(editText.getCurrentTextColor());
            // The colour shows as "#" plus eight hex digits, matching what addTextField writes.
            colorInput.setText("#" + Integer.toHexString(editText.getCurrentTextColor()));

            textPanel.setVisibility(View.VISIBLE);
            settingsPanel.setVisibility(View.GONE);
            clipArtPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
        }
    };

    /**
     * First step of ResetDesign: forgets the removed items' colours and opacities and the current
     * selection, which ResetDesign does not clear itself.
     */
    public void clearCanvas() {
        // Both maps are emptied, and the cover becomes the selection.
        shapeColors.clear();
        alphaByViewId.clear();
        isBaseLogo = true;
        coverMode = false;
    }

    /**
     * The in-studio gallery's cell handler: its tag is "<file_name>&fromLocal" or
     * "<file_name>&fromCache", the id and loadFromWhere of the studio that replaces this one.
     */
    public void loadGalleryDesign(View view) {
        // The tag splits at "&" into the design id and its source. They start a new studio for the
        // same platform, and this one finishes, so it is replaced without the exit confirmation.
        String[] tag = view.getTag().toString().split("&");
        Intent intent = new Intent(activity, ActivityDesignStudio.class);
        intent.putExtra("id", tag[0]);
        intent.putExtra("loadFromWhere", tag[1]);
        intent.putExtra("spItem", platform);
        galleryDialog.dismiss();
        startActivity(intent);
        finish();
    }
}
