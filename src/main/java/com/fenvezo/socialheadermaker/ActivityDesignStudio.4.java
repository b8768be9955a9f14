package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDesignStudio extends android.support.v7.app.e implements TextCallback {

    EditText textInput;
    AssetManager assetManager;
    ArrayAdapter<String> fontAdapter;
    RelativeLayout colorPickerPanel;
    RelativeLayout colorPanel;
    RelativeLayout settingsPanel;
    RelativeLayout colorPanel2;
    EditText footerEditText;
    Spinner fontSpinner;
    Spinner sizeSpinner;
    RelativeLayout addTextButtonContainer;
    ImageButton colorButton;
    EditText widthInput;
    EditText heightInput;
    LogoView logoView;
    RelativeLayout iconPanel;
    TokenStore colorPrefs;
    SeekBar opacitySeekBar;
    RelativeLayout textPanel;
    RelativeLayout clipArtPanel;
    TextView widthLabel;
    TextView heightLabel;
    HorizontalScrollView fontStrip;
    HorizontalScrollView colorScroll;
    RelativeLayout colorSamplePanel;
    EditText colorInput;
    TextView hexLabel;
    TextView colorHintText;
    ImageButton btnLayer1;
    ImageButton btnLayer2;
    ImageButton btnLayer3;
    ImageButton btnLayer4;
    String selectedTag;
    RelativeLayout canvasLayout2;
    RelativeLayout coordinatorLayout;
    LinearLayout colorMenu;
    SeekBar textOpacitySeekBar;
    Dialog shapesDialog;
    Dialog colorDialog;
    RelativeLayout colorLoadLayout;
    TextView backToFrontLabel;
    float scaleFactor;
    DesignStudioController apiClient = new DesignStudioController(this);
    boolean busy = false;

    /**
     * These per-text maps are keyed by the text field id as a string, for example "3". shapeColors
     * is keyed by the shape tag instead.
     */
    LinkedHashMap<String,String>fontPaths = new LinkedHashMap<>();
    LinkedHashMap<String,Boolean>boldFlags = new LinkedHashMap<>();
    LinkedHashMap<String,Boolean>italicFlags = new LinkedHashMap<>();
    LinkedHashMap<String,Boolean>shadowFlags = new LinkedHashMap<>();
    LinkedHashMap<String,String>shapeColors = new LinkedHashMap<>();
    LinkedHashMap<String,String>fontNames = new LinkedHashMap<>();
    /**
     * Opacity per element in seek bar units. A new element always starts at 100. Shapes are keyed
     * by the shape view's id, text boxes by the text field's id.
     */
    LinkedHashMap<Integer,Integer>alphaByViewId = new LinkedHashMap<>();

    /**
     * The next element id, starting at 1. It is used for the new view's id and tag and only then
     * incremented, so shapes and text boxes share one rising sequence: 1, 2, 3 and so on.
     */
    int layerIndex=1;

    Boolean isBaseLogo= true;
    Boolean coverMode = false;

    com.b.a.b_2 svgDrawable=null;

    Integer selectedTextId=1;
    Boolean boldEnabled = false;

    Activity activity = this;


    /**
     * toString returns the label because ArrayAdapter displays each item's toString.
     */
    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;
        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }
        @Override public String toString() { return label; }
    }


    /**
     * Shows the saved colours on buttons btn1 to btn10 in the colour dialog. Each shown button
     * gets colorSwatchListener.
     */
    public void openLoadColorPopup(View v) {
        System.out.println("color in sharedPref: "+ colorPrefs.getColors()+"  "+((LinearLayout)colorLoadLayout.getChildAt(0)).getChildAt(0));

        String clrList = colorPrefs.getColors();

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

            // The loop runs max times, but m picks both the button and the entry. So btn1 shows
            // json[0], the most recently saved colour, and btn2 shows the next one.
            for(int i=max-1; i>=0;i--){

                colorBtn = (ImageButton) colorDialog.findViewById(getResources().getIdentifier("btn" + (m+1), "id", getPackageName()));
                colorBtn.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException on an entry it cannot parse.
                // Entries saved through saveColor pass isValidHexColor first.
                colorBtn.setBackgroundColor(Color.parseColor(json[m]));
                m++;
                colorBtn.setOnClickListener(colorSwatchListener);

            }

        }

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        colorLoadLayout.startAnimation(animation);
        colorDialog.show();


    }





    /**
     * Only text that passes isValidHexColor is stored. Anything else just shows a snackbar.
     */
    public void saveColor(View v) {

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

    /**
     * Prepends the colour to the saved comma-separated list unless the list already contains it. A
     * colour that is already present is not moved. For example, "#0000ff" saved onto
     * "#ff0000,#00ff00" gives "#0000ff,#ff0000,#00ff00". The list itself is never trimmed.
     */
    public void saveColorValue(String color){

        LinkedHashMap<String,String> clrList = new LinkedHashMap<>();
        clrList.clear();
        String  jsonString;

        String jsonStringLogo = colorPrefs.getColors();

        // new colours go in front of the saved comma-separated list
        if((!(jsonStringLogo.isEmpty()) && jsonStringLogo!= null)){

            if(!(jsonStringLogo.contains(color))){
                jsonStringLogo = color+","+jsonStringLogo;
            }

            jsonString = jsonStringLogo;

        }else{

            jsonString=color;
        }

        if(!jsonString.isEmpty() && jsonString != null){
            colorPrefs.setColors(jsonString);

            System.out.println("studio: clrList values: "+clrList);
            System.out.println("studio: JSON String created(COLORS): "+ jsonString);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Color Saved", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();
        }


    }


    /**
     * Adds the shape whose JSON "id" equals the clicked view's tag as a new top child, then
     * selects it. The dialog is dismissed only when the pop-out animation ends, after this method
     * has returned.
     */
    public void loadShape(View v){

        hideOverlayAndEnableControls();
        isBaseLogo=false; coverMode=true;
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

        iconPanel.startAnimation(animation);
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
                if(shapeId.toString().equals(v.getTag().toString())){
                    System.out.println("jsonObj: "+jsonObj.toString());
                    // Every canvas child is cast to RelativeLayout and its first child to
                    // RelativeLayout, so any other view type added to canvasLayout2 throws
                    // ClassCastException here. A LogoView's inner layout must hold its decorations
                    // at indices 4 to 6, and any other child's at indices 0 to 2.
                    for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                        View childViewLayout = (View) canvasLayout2.getChildAt(n);
                        childViewLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                        RelativeLayout viewParent = (RelativeLayout) childViewLayout;
                        viewParent = (RelativeLayout) viewParent.getChildAt(0);
                        viewParent.setBackgroundColor(Color.parseColor("#00ffffff"));
                        if(childViewLayout instanceof LogoView){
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
                        // An inner layout with exactly four children has an EditText at index 3,
                        // and its background is cleared too.
                        if(viewParent.getChildCount()==4){
                            EditText editText = (EditText) viewParent.getChildAt(3);
                            editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        }

                        System.out.println("logoView.childs: " +canvasLayout2.getChildAt(2));
                    }

                    String jsonWidth = jsonObj.getString("width");
                    String jsonHeight = jsonObj.getString("height");

                    final LogoView shape = new LogoView(this,activity,"shape",jsonWidth,jsonHeight);

                    canvasLayout2.addView(shape);
                    // The new shape is placed at a fixed offset of 70, 50 pixels in canvas
                    // coordinates.
                    shape.setX(70);
                    shape.setY(50);
                    shape.setBackgroundColor(Color.parseColor("#00ffffff"));
                    // The rectangle background marks the selection. It is set after the
                    // transparent colour so the frame is what stays.
                    shape.setBackgroundResource(R.drawable.rectangle);
                    shape.setId(layerIndex);
                    // The tag is "<shapeId>_<layerIndex>". For example, shape 12 added while
                    // layerIndex is 4 gets "12_4". It is the key into shapeColors and what
                    // logoBacktoFront compares with selectedTag, so it is unique per added shape.
                    shape.setTag(String.valueOf(shapeId +"_"+layerIndex));
                    alphaByViewId.put(shape.getId(), 100);
                    // The listener is detached while the bar is set to 100, so the programmatic
                    // change does not reach shapeAlphaListener. It is re-attached afterwards.
                    opacitySeekBar.setOnSeekBarChangeListener(null);
                    opacitySeekBar.setProgress(100);
                    opacitySeekBar.setOnSeekBarChangeListener(shapeAlphaListener);
                    // Every new shape starts black. btnLayer1 is given the same colour further
                    // down so the two agree.
                    shapeColors.put(shape.getTag().toString(), "#000000");
                    selectedTag = shape.getTag().toString();

                    layerIndex++;
                    isBaseLogo=false; coverMode=true;


                    // The click reselects this shape. It clears every element's selection
                    // decoration, then restores the opacity, colour and size fields from the
                    // stored per-tag and per-id values.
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
                                if(childViewLayout instanceof LogoView){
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
                            // Unboxing the stored value throws if this shape's id has no entry, so
                            // every shape must be put into alphaByViewId when it is added.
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
                            String[] shapeData = selectedTag.split("_");

                            System.out.println("SHAPE COLOR : "+shapeColors.get(selectedTag));
                            // Requires a shapeColors entry for selectedTag. A missing entry would
                            // pass null to Color.parseColor.
                            btnLayer1.setBackgroundColor(Color.parseColor(shapeColors.get(selectedTag)));
                            colorPanel.setVisibility(View.GONE);
                            colorSamplePanel.setVisibility(View.GONE);
                            colorMenu.setVisibility(View.GONE);
                            widthLabel.setVisibility(View.VISIBLE);
                            heightLabel.setVisibility(View.VISIBLE);
                            widthInput.setVisibility(View.VISIBLE);
                            heightInput.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shape.getLayoutParams();
                            widthInput.setText(String.valueOf(params.width));
                            heightInput.setText(String.valueOf(params.height));

                            // These layout rules are added again on each selection. Re-adding the
                            // same rule just sets the same anchor.
                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backToFrontLabel.getLayoutParams();
                            params2.addRule(RelativeLayout.RIGHT_OF,heightInput.getId());
                            backToFrontLabel.setLayoutParams(params2);

                            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) colorHintText.getLayoutParams();
                            params3.addRule(RelativeLayout.RIGHT_OF,hexLabel.getId());
                            colorHintText.setLayoutParams(params3);

                        }
                    });

                    assetManager = getAssets();

                    try {
                        // The asset path comes from the numeric id, for example
                        // "logos/svg/12.svg". On IOException only the stack trace is printed. The
                        // shape stays on the canvas with its maps filled, and the panel updates
                        // below still run.
                        svgDrawable= com.b.a.d.a(assetManager, "logos/svg/"+shapeId +".svg");
                        shape.clipArt1.setImageDrawable(svgDrawable.a());
                        shape.clipArt1.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        // The other two image slots are cleared so that only the shape's image
                        // shows.
                        shape.clipArt2.setImageDrawable(null);
                        shape.clipArt3.setImageDrawable(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    colorPickerPanel.setVisibility(View.GONE);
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

                    btnLayer1.setBackgroundColor(Color.parseColor("#000000"));
                    colorPanel.setVisibility(View.GONE);
                    colorSamplePanel.setVisibility(View.GONE);
                    colorMenu.setVisibility(View.GONE);
                    widthLabel.setVisibility(View.VISIBLE);
                    heightLabel.setVisibility(View.VISIBLE);
                    widthInput.setVisibility(View.VISIBLE);
                    heightInput.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shape.getLayoutParams();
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


    /**
     * Only opens the shape picker. Choosing a shape in it calls loadShape.
     */
    public void addShapes(View v) {

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in);
        iconPanel.startAnimation(animation);
        shapesDialog.show();


    }


    /**
     * Adds a text box unless five already exist. The dimmed button stays clickable, so this count
     * is what enforces the limit.
     */
    public void addTextField(View v){
        System.out.println("companyName Clicked");

        hideOverlayAndEnableControls();

        System.out.println("total childs: " +canvasLayout2.getChildCount());

        int totalTextLayout = 0;

        for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
            RelativeLayout textLayout = (RelativeLayout) canvasLayout2.getChildAt(n);

            if(textLayout instanceof TextBox){

                totalTextLayout = totalTextLayout+1;
            }

        }

        if(totalTextLayout >=5){

            addTextButtonContainer.setAlpha(0.3f);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Cannot add more textfields.", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.green));
            snackbar.show();

        }
        else {

            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                View childViewLayout = (View) canvasLayout2.getChildAt(n);
                childViewLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                RelativeLayout viewParent = (RelativeLayout) childViewLayout;
                viewParent = (RelativeLayout) viewParent.getChildAt(0);
                viewParent.setBackgroundColor(Color.parseColor("#00ffffff"));
                if(childViewLayout instanceof LogoView){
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

            final TextBox textBox = new TextBox(this, activity);
            // The id and tag go on the inner text field, not on the TextBox container. All
            // per-text maps, and the opacity entry, use this id.
            textBox.textField.setId(layerIndex);
            textBox.textField.setTag(String.valueOf(layerIndex));
            textBox.setAlpha(1f);
            alphaByViewId.put(layerIndex, 100);
            // Same detach and re-attach as for shapes, so setting 100 does not fire
            // textAlphaListener.
            textOpacitySeekBar.setOnSeekBarChangeListener(null);
            textOpacitySeekBar.setProgress(100);
            textOpacitySeekBar.setOnSeekBarChangeListener(textAlphaListener);
            layerIndex++;

            canvasLayout2.addView(textBox);
            textBox.textField.setOnClickListener(shapeSelectListener);
            textBox.textField.setBackgroundResource(R.drawable.rectangle);
            textBox.textField.setTextColor(Color.RED);
            selectedTextId = textBox.textField.getId();

            // Font binding
            Typeface tpFace = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
            textBox.textField.setTypeface(tpFace);
            // The adapter must contain "Helvetica". Otherwise getPosition returns -1.
            fontSpinner.setSelection(fontAdapter.getPosition("Helvetica"));
            fontPaths.put(String.valueOf(textBox.textField.getId()), "fonts/helvetica.ttf");
            boldFlags.put(String.valueOf(textBox.textField.getId()),false);
            italicFlags.put(String.valueOf(textBox.textField.getId()),false);
            shadowFlags.put(String.valueOf(textBox.textField.getId()),false);
            fontNames.put(String.valueOf(textBox.textField.getId()),"");

            footerEditText.setText(textBox.textField.getText().toString());
            footerEditText.setSelection(footerEditText.getText().length());
            colorButton.setBackgroundColor(textBox.textField.getCurrentTextColor());

            colorPickerPanel.setVisibility(View.GONE);
            colorInput.setVisibility(View.VISIBLE);
            // toHexString keeps the alpha byte. Color.RED gives "#ffff0000", eight digits rather
            // than six.
            colorInput.setText("#"+Integer.toHexString(textBox.textField.getCurrentTextColor()));

            // Size binding
            boldEnabled= false;
            sizeSpinner.setSelection(25);
            // The size is in raw pixels, so it is not scaled by screen density or the user's font
            // scale.
            textBox.textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);

            textPanel.setVisibility(View.VISIBLE);
            settingsPanel.setVisibility(View.GONE);
            clipArtPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            colorScroll.scrollTo(0, 0);
            fontStrip.scrollTo(0, 0);

            int totalTextLayoutAfterAdd = 0;

            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                RelativeLayout textLayout = (RelativeLayout) canvasLayout2.getChildAt(n);

                if(textLayout instanceof TextBox){

                    totalTextLayoutAfterAdd = totalTextLayoutAfterAdd+1;
                }

            }

            // The count is repeated after adding so the button dims as soon as the fifth box
            // exists. For example, four existing boxes plus one gives five.
            if(totalTextLayoutAfterAdd >=5){

                addTextButtonContainer.setAlpha(0.3f);
            }

        }



    }

    /**
     * Hides every tool panel and resets both strips to their start.
     */
    public void openGallery(View v){

        textPanel.setVisibility(View.GONE);
        clipArtPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.GONE);
        colorPanel2.setVisibility(View.GONE);
        colorScroll.scrollTo(0, 0);
        fontStrip.scrollTo(0, 0);

    }

    /**
     * The size fields show the base logo's layout width and height, not those of a selected shape.
     */
    public void openSettings(View v){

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
        widthInput.setText(String.valueOf(params.width));
        heightInput.setText(String.valueOf(params.height));


    }


    /**
     * Moves the selected element to the end of canvasLayout2's children, so it is drawn above the
     * others. Shape mode needs coverMode true and isBaseLogo false. Base-logo mode needs the
     * opposite. Any other combination does nothing.
     */
    public void logoBacktoFront(View v){

        if(coverMode == true &&isBaseLogo != true) {
            for (int n = 0; n < canvasLayout2.getChildCount(); n++) {
                View childParent = (View) canvasLayout2.getChildAt(n);
                RelativeLayout viewParent = (RelativeLayout) childParent;
                if (childParent instanceof LogoView) {
                    System.out.println("parent may be a shape: " + viewParent + "  " + viewParent.getTag().toString());
                    // the selected shape is moved to the top of the drawing order
                    if (viewParent.getTag().toString().equals(selectedTag)) {

                        LogoView removeShape = (LogoView) viewParent;

                        canvasLayout2.removeView(removeShape);
                        canvasLayout2.addView(removeShape, canvasLayout2.getChildCount());
                    }
                }
            }

        }else if (isBaseLogo == true && coverMode != true){


            canvasLayout2.removeView(logoView);
            canvasLayout2.addView(logoView, canvasLayout2.getChildCount());


        }


    }



}
