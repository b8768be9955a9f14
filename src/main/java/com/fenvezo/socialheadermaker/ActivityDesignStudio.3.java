package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.svg.parser.SvgDocument;
import com.svg.parser.SvgLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends AppCompatActivity implements StudioCallbacks {

    static ActivityDesignStudio activeInstance;
    static boolean isBusy = false;

    String designSource;
    String platform;
    EditText headlineEditText;
    EditText subHeadlineEditText;
    LinearLayout backgroundLayout;
    AssetManager assetManager;
    RelativeLayout transformPanel;
    RelativeLayout colorPanel;
    RelativeLayout textPanel;
    EditText footerEditText;
    RelativeLayout designLayout;
    EditText widthInput;
    EditText heightInput;
    ClipArtView logoView;
    String fontFileName;
    File svgCacheFile;
    RelativeLayout galleryMainLayout;
    ImageView logoImage;
    ImageView logoBorder;
    ImageView logoFooter;
    Integer layerCount;
    SeekBar opacitySeekBar;
    RelativeLayout settingsPanel;
    RelativeLayout clipArtPanel;
    TextView widthLabel;
    TextView heightLabel;
    HorizontalScrollView colorStrip;
    HorizontalScrollView fontStrip;
    RelativeLayout designCanvas;
    RelativeLayout layerOrderPanel;
    TextView hexLabel;
    TextView colorHintText;
    ImageButton btnLayer1;
    ImageButton btnLayer2;
    ImageButton btnLayer3;
    ImageButton btnLayer4;
    RelativeLayout canvasContainer;
    String designFileName;
    WindowManager windowManager;
    LinearLayout colorMenu;
    FontAwesome colorOptionButton;
    Dialog galleryDialog;
    Dialog previewDialog;
    ImageView facebookPreviewImage;
    ImageView facebookHeaderImage;
    ImageView facebookFooterImage;
    ImageView twitterPreviewImage;
    ImageView twitterHeaderImage;
    ImageView twitterFooterImage;
    ImageView linkedinPreviewImage;
    ImageView linkedinHeaderImage;
    RelativeLayout previewMainLayout;
    RelativeLayout facebookPreviewLayout;
    RelativeLayout twitterPreviewLayout;
    RelativeLayout linkedinPreviewLayout;
    RelativeLayout activePreviewLayout;
    ImageView activePreviewImage;
    ImageView activeHeaderImage;
    ImageView activeFooterImage;
    TextView opacityLabel;
    float canvasWidth;
    float canvasHeight;
    float zoomScale = 1.0F;
    LoadingDialogHelper loadingHelper = new LoadingDialogHelper(this);
    String designType = "";
    /**
     * Layer colors are hex strings without '#'; "0" means the layer has no color.
     */
    String layer1Color = "0";
    String layer2Color = "0";
    String layer3Color = "0";
    String layer4Color = "0";
    boolean busy = false;
    LinkedHashMap<String, String> fontPaths = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> boldFlags = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> italicFlags = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> shadowFlags = new LinkedHashMap<>();
    LinkedHashMap<String, String> fontNames = new LinkedHashMap<>();
    LinkedHashMap<Integer, Integer> opacityMap = new LinkedHashMap<>();
    int layerIndex = 1;
    Boolean isBaseLogo = true;
    Boolean isTextLayer = false;
    SvgDocument svgDrawable = null;
    Activity activity = this;
    Context context = this;

    /**
     * toString returns the label, so list adapters that render items through toString show the
     * label.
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
            return label;
        }
    }

    /**
     * All three edit texts must be bound, since each one's window token is passed in turn.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(headlineEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(subHeadlineEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(footerEditText.getWindowToken(), 0);
    }

    /**
     * Accepts '#' followed by exactly 6 or 8 hex digits: "#1A2B3C" and "#801A2B3C" match, while
     * "#1A2" and "1A2B3C" do not.
     */
    public boolean isValidHexColor(String hexValue) {
        String regex = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(hexValue);
        return matcher.matches();
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. Returns
     * null if the asset cannot be opened or read.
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
     * Works like loadLogosJson, for JSONShapes.json.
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
     * Works like loadLogosJson, for JSONFont.json.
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

    /**
     * Returns null until activeInstance has been assigned.
     */
    public static ActivityDesignStudio getInstance() {
        return activeInstance;
    }

    /**
     * For local designs this looks up designFileName in the platform's array in JSONLogos.json;
     * otherwise it uses the cached fireJSON.json. It sets layerCount from layer_count, shows
     * exactly that many layer buttons and applies the layer colors already held in the fields. It
     * does not re-read those colors. A JSONException is printed, and the update stops where it
     * failed.
     */
    public void applyLayerColors(){
        JSONObject obj = null;
        try {
            obj = new JSONObject(loadLogosJson());
            JSONArray jsonArray=null;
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
                    int  layerCount = jsonObject3another.getInt("layer_count");
                    System.out.println("layerCount with colors: "+layerCount+"  "+layer1Color+"  "+layer2Color);
                    System.out.println("layerCount with colors: "+jsonObject3another);
                    this.layerCount =layerCount;

                    // All four buttons are hidden first so a design with fewer layers does not
                    // keep buttons from an earlier one. Buttons are then found by the id names
                    // layer1 to layerN.
                    btnLayer1.setVisibility(View.GONE);
                    btnLayer2.setVisibility(View.GONE);
                    btnLayer3.setVisibility(View.GONE);
                    btnLayer4.setVisibility(View.GONE);
                    for(int c=0;c<layerCount;c++) {
                        ImageButton layer = (ImageButton) findViewById(getResources().getIdentifier("layer" + (c + 1), "id", getPackageName()));
                        layer.setVisibility(View.VISIBLE);
                    }

                    btnLayer1.setBackgroundColor(Color.parseColor("#"+layer1Color));
                    RelativeLayout.LayoutParams colorHintTextParams = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                    colorHintTextParams.addRule(RelativeLayout.RIGHT_OF, hexLabel.getId());
                    colorHintText.setLayoutParams(colorHintTextParams);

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
        // The pop-in animation starts on the layout before the dialog is shown, so it plays as the
        // dialog appears.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        galleryMainLayout.startAnimation(animation);
        galleryDialog.show();
    }

    /**
     * Rebuilds the canvas from scratch. A new ClipArtView replaces all layers, the layer colors
     * for designFileName are reloaded, and its SVG is copied to svgCacheFile and displayed again.
     */
    public void ResetDesign(View view) {
        clearCanvas();
        logoImage.setImageDrawable(null);
        logoBorder.setImageDrawable(null);
        logoFooter.setImageDrawable(null);
        canvasContainer.removeAllViews();
        logoView = new ClipArtView(this, activity, "cover", "", "");
        logoView.setTag("0");
        // The fixed id 54321 is the key under which this layer's opacity lives in opacityMap,
        // starting at 100.
        logoView.setId(54321);
        opacityMap.put(54321, 100);
        System.out.println("opacityMap: " + opacityMap);
        // The listener is detached while progress is set, so this programmatic reset does not fire
        // opacityChangeListener. It is then reattached.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setProgress(100);
        opacitySeekBar.setOnSeekBarChangeListener(opacityChangeListener);
        // These fields now point at the new view's images, so the SVG loaded below lands on the
        // fresh layer and not on the removed one.
        logoImage = logoView.logoImage;
        logoBorder = logoView.logoBorder;
        logoFooter = logoView.logoFooter;
        logoView.logoImage.setAlpha(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) this.canvasWidth, (int) canvasHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        windowManager.getDefaultDisplay().getWidth();
        logoView.setLayoutParams(params);
        // Index 0 puts the logo first among the container's children, so every later layer draws
        // on top of it.
        canvasContainer.addView(logoView, 0);
        logoView.setBackgroundColor(Color.parseColor("#00ffffff"));
        logoView.thirdHandle.setVisibility(View.GONE);
        logoView.secondHandle.setVisibility(View.GONE);
        logoView.firstHandle.setVisibility(View.GONE);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("clipArt.setOnClickListener : logo Clicked");
                ActivityDesignStudio.this.isBaseLogo = true;
                ActivityDesignStudio.this.isTextLayer = false;
                // Deselect every layer on the canvas and hide its handles
                for (int i = 0; i < ActivityDesignStudio.this.canvasContainer.getChildCount(); i++) {
                    View child = ActivityDesignStudio.this.canvasContainer.getChildAt(i);
                    child.setBackgroundColor(Color.parseColor("#00ffffff"));
                    // Every canvas child must be a RelativeLayout whose first child is also a
                    // RelativeLayout; any other view makes these casts throw.
                    RelativeLayout innerLayout = (RelativeLayout) ((RelativeLayout) child).getChildAt(0);
                    innerLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    // Handle positions differ by layer kind: ClipArtView keeps its three handles
                    // at indices 4 to 6, and other layers keep them at 0 to 2.
                    if (child instanceof ClipArtView) {
                        innerLayout.getChildAt(4).setVisibility(View.GONE);
                        innerLayout.getChildAt(5).setVisibility(View.GONE);
                        innerLayout.getChildAt(6).setVisibility(View.GONE);
                    } else {
                        innerLayout.getChildAt(0).setVisibility(View.GONE);
                        innerLayout.getChildAt(1).setVisibility(View.GONE);
                        innerLayout.getChildAt(2).setVisibility(View.GONE);
                    }
                    // An inner layout with exactly four children holds its EditText at index 3;
                    // only that one gets its background cleared.
                    if (innerLayout.getChildCount() == 4) {
                        ((EditText) innerLayout.getChildAt(3)).setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + ActivityDesignStudio.this.canvasContainer.getChildAt(2));
                }
                // This uses the same detach, set and reattach steps as ResetDesign, so restoring
                // the stored opacity is not treated as a user change.
                ActivityDesignStudio.this.opacitySeekBar.setOnSeekBarChangeListener(null);
                // This reads the entry stored under logoView's id. If that id has no entry in
                // opacityMap, unboxing the null throws.
                ActivityDesignStudio.this.opacitySeekBar.setProgress(ActivityDesignStudio.this.opacityMap.get(Integer.valueOf(ActivityDesignStudio.this.logoView.getId()))
                        .intValue());
                ActivityDesignStudio.this.opacitySeekBar.setOnSeekBarChangeListener(ActivityDesignStudio.this.opacityChangeListener);
                view.setBackgroundResource(R.drawable.rectangle);
                ActivityDesignStudio.this.logoView.secondHandle.setVisibility(View.VISIBLE);
                ActivityDesignStudio.this.textPanel.setVisibility(View.GONE);
                ActivityDesignStudio.this.settingsPanel.setVisibility(View.GONE);
                ActivityDesignStudio.this.clipArtPanel.setVisibility(View.GONE);
                ActivityDesignStudio.this.colorPanel.setVisibility(View.VISIBLE);
                ActivityDesignStudio.this.fontStrip.scrollTo(0, 0);
                ActivityDesignStudio.this.colorStrip.scrollTo(0, 0);
                ActivityDesignStudio.this.applyLayerColors();
                ActivityDesignStudio.this.transformPanel.setVisibility(View.GONE);
                ActivityDesignStudio.this.layerOrderPanel.setVisibility(View.GONE);
                ActivityDesignStudio.this.colorMenu.setVisibility(View.GONE);
                ActivityDesignStudio.this.widthLabel.setVisibility(View.GONE);
                ActivityDesignStudio.this.heightLabel.setVisibility(View.GONE);
                ActivityDesignStudio.this.widthInput.setVisibility(View.GONE);
                ActivityDesignStudio.this.heightInput.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ActivityDesignStudio.this.opacityLabel.getLayoutParams();
                layoutParams.addRule(RelativeLayout.RIGHT_OF, ActivityDesignStudio.this.opacitySeekBar.getId());
                ActivityDesignStudio.this.opacityLabel.setLayoutParams(layoutParams);
            }
        });
        // layerCount must already be set, otherwise unboxing it throws; applyLayerColors is one
        // place that sets it.
        for (int c = 0; c < layerCount.intValue(); c++) {
            ((ImageButton) findViewById(getResources().getIdentifier("layer" + (c + 1), "id", getPackageName())))
                    .setVisibility(View.VISIBLE);
        }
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
                    // Only colors for layers below layerCount are read. optString yields an empty
                    // string when a key is absent.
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
        // Stored colors omit the '#', so it is added here. Layer 1 is always parsed, while layers
        // 2 to 4 are skipped when null or "0".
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
        // addRule with RIGHT_OF replaces the earlier anchor, so the last colored layer among 3 and
        // 4 decides where colorHintText sits.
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
                InputStream in = assetManager.open(folder + designFileName + ".svg");
                OutputStream out = new FileOutputStream(svgCacheFile);
                // The asset is copied in 1 KB chunks until read returns -1 at end of stream.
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
                svgDrawable = SvgLoader.fromAsset(assetManager, folder + designFileName + ".svg");
                logoImage.setImageDrawable(svgDrawable.toPictureDrawable());
                // The PictureDrawable is drawn through a software layer because
                // hardware-accelerated canvases do not support drawPicture before API 23.
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                // Remote designs are expected as designFileName.svg in the cache directory. That
                // file is copied into svgCacheFile before being parsed for display.
                copyFile(new File(context.getCacheDir(), designFileName + ".svg"), svgCacheFile);
                PictureDrawable drawable = SvgLoader.fromStream(CacheFileReader.openCacheFile(activity, designFileName + ".svg")).toPictureDrawable();
                logoImage.setImageDrawable(drawable);
                logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            logoView.invalidate();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Text-layer numbering restarts at 1 and the per-layer style maps are emptied, matching
        // the canvas that removeAllViews just cleared.
        layerIndex = 1;
        boldFlags.clear();
        italicFlags.clear();
        shadowFlags.clear();
        fontPaths.clear();
        fontNames.clear();
        designLayout.setAlpha(1.0F);
        String fontPath = "fonts/" + fontFileName;
        Typeface.createFromAsset(getAssets(), fontPath);
        settingsPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.VISIBLE);
        textPanel.setVisibility(View.GONE);
        fontStrip.scrollTo(0, 0);
        colorStrip.scrollTo(0, 0);
    }

    public void rotateColorButtonOpen() {
        // Rotates 135 degrees over 100 ms with an overshoot tension of 10; rotateColorButtonClosed
        // turns it back to 0.
        ViewCompat.animate(colorOptionButton).rotation(135.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();
    }

    public void rotateColorButtonClosed() {
        ViewCompat.animate(colorOptionButton).rotation(0.0F).withLayer().setDuration(100L).setInterpolator(new OvershootInterpolator(10.0F)).start();
    }

    public void openPreview(View view) {
        // The background's click handler runs before the snapshot, so any state it changes is
        // already applied when the canvas is captured.
        backgroundLayout.performClick();
        // The canvas background is swapped to the transparent border only for the capture. It is
        // restored to square_btn_white straight after, so the snapshot shows the border rather
        // than the white background.
        designCanvas.setBackgroundResource(R.drawable.trasnparent_border);
        designCanvas.setDrawingCacheEnabled(true);
        // The copy must be made before the drawing cache is disabled on the next line, because
        // disabling it destroys the cached bitmap that getDrawingCache returned.
        Bitmap bitmap = Bitmap.createBitmap(designCanvas.getDrawingCache());
        designCanvas.setDrawingCacheEnabled(false);
        designCanvas.setBackgroundResource(R.drawable.square_btn_white);
        facebookPreviewLayout.setVisibility(View.GONE);
        twitterPreviewLayout.setVisibility(View.GONE);
        linkedinPreviewLayout.setVisibility(View.GONE);
        System.out.println("imageWidth and height: " + bitmap.getWidth() + "  " + bitmap.getHeight());
        // platform must be facebook, twitter or linkedin; any other value leaves the active
        // preview fields unset by this call. LinkedIn has no footer, so activeFooterImage keeps
        // whatever an earlier call assigned.
        if (platform.equals("facebook")) {
            facebookPreviewLayout.setVisibility(View.VISIBLE);
            activePreviewImage = facebookPreviewImage;
            activeHeaderImage = facebookHeaderImage;
            activeFooterImage = facebookFooterImage;
            activePreviewLayout = facebookPreviewLayout;
            activeHeaderImage.setImageResource(R.drawable.facebook_header);
            activeFooterImage.setImageResource(R.drawable.facebook_footer);
        } else if (platform.equals("twitter")) {
            twitterPreviewLayout.setVisibility(View.VISIBLE);
            activePreviewImage = twitterPreviewImage;
            activeHeaderImage = twitterHeaderImage;
            activeFooterImage = twitterFooterImage;
            activePreviewLayout = twitterPreviewLayout;
            activeHeaderImage.setImageResource(R.drawable.twitter_header);
            activeFooterImage.setImageResource(R.drawable.twitter_footer);
        } else if (platform.equals("linkedin")) {
            linkedinPreviewLayout.setVisibility(View.VISIBLE);
            activePreviewImage = linkedinPreviewImage;
            activeHeaderImage = linkedinHeaderImage;
            activePreviewLayout = linkedinPreviewLayout;
            activeHeaderImage.setImageResource(R.drawable.linkedin_header);
        }
        activePreviewImage.setImageBitmap(bitmap);
        activePreviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scale the preview so it fills the screen width
                float screenWidth = ActivityDesignStudio.this.windowManager.getDefaultDisplay().getWidth();
                // getWidth is read here rather than in openPreview because it is zero until layout
                // has run. Example: a 1080 px wide screen and a 720 px wide preview give a scale
                // of 1.5.
                float scale = screenWidth / ActivityDesignStudio.this.activePreviewLayout.getWidth();
                System.out.println("Screen Res4X: SCALED before !!!!!!" + scale + "  "
                        + ActivityDesignStudio.this.activePreviewLayout.getWidth() + "  " + screenWidth + " " + ActivityDesignStudio.this.canvasWidth);
                // Scaling pivots at (10, 10), so the preview grows from near its top-left corner
                // instead of from its centre.
                ActivityDesignStudio.this.activePreviewLayout.setPivotX(10.0F);
                ActivityDesignStudio.this.activePreviewLayout.setPivotY(10.0F);
                ActivityDesignStudio.this.activePreviewLayout.setScaleX(scale);
                ActivityDesignStudio.this.activePreviewLayout.setScaleY(scale);
                System.out.println("Screen Res4X: SCALED after !!!!!!" + scale + "  "
                        + ActivityDesignStudio.this.activePreviewLayout.getWidth() + "  " + screenWidth + " " + ActivityDesignStudio.this.canvasWidth);
                ViewTreeObserver viewTreeObserver = ActivityDesignStudio.this.activePreviewLayout.getViewTreeObserver();
                // The listener removes itself after the first layout pass so the scale is applied
                // once. removeOnGlobalLayoutListener exists only from API 16; older releases use
                // the deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }
        });
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        previewMainLayout.startAnimation(animation);
        previewDialog.show();
    }
}
