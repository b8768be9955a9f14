package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import java.util.LinkedHashMap;

public class ActivityDesignStudio extends AppCompatActivity implements TextCallback{

    Activity activity = this;
    Context context = this;
    RelativeLayout canvasLayout2;
    EditText textInput;

    LinkedHashMap<String, String> fontPaths=new LinkedHashMap<String, String>();
    LinkedHashMap<Integer, Integer> alphaByViewId= new LinkedHashMap<Integer, Integer>();
    Boolean isBaseLogo = true;
    Boolean coverMode = false;
    LogoView logoView;

    //used for measuring text in the spinner calculations
    EditText hiddenTextField;
    /**
     * Defaults to id 1 before the user picks a text field.
     */
    Integer selectedTextId = 1;
    String selectedTag;


    //user changing the text size of a textView
    public AdapterView.OnItemSelectedListener fontSpinnerListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {

            float factor = getApplicationContext().getResources().getDisplayMetrics().density;
            final EditText editText=(EditText)activity.findViewById(selectedTextId);

            // Spinner positions map to pixel sizes offset by 10: position 0 gives 10px and
            // position 5 gives 15px. COMPLEX_UNIT_PX means the size is not scaled by screen
            // density.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (position+10));
            System.out.println("index; "+(position+1));


            /** Here we measure the text in the hidden field, using the same text, size and font
             as the selected text field.
             */
            hiddenTextField.setText(editText.getText().toString());
            hiddenTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (position+10));

            // Font paths are keyed by the text view id as a String, so the Integer id is converted
            // before lookup.
            String fontPath=fontPaths.get(String.valueOf(selectedTextId));
            Typeface tf=Typeface.createFromAsset(getAssets(),fontPath);
            hiddenTextField.setTypeface(tf);

            //the dimensions of the view are only known after layout
            hiddenTextField.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    //measured size plus padding
                    int actualWidth=hiddenTextField.getWidth()+(context.getResources().getInteger(com.fenvezo.socialheadermaker.R.integer.textBoxPadding));
                    // The same padding value is added to both width and height.
                    int actualHeight=hiddenTextField.getHeight()+(context.getResources().getInteger(com.fenvezo.socialheadermaker.R.integer.textBoxPadding));

                    System.out.println("fontSize in spinner testing width and height: "
                            +hiddenTextField.getWidth()+"  "+hiddenTextField.getHeight());
                    System.out.println("fontSize in spinner testing width and height + addon: "+actualWidth+"  "+actualHeight);

                    /* Here we first retrieve the layout params to assign their margins to the new layout params we are creating
                    It is to keep the same margins on the resized container
                     */
                    RelativeLayout.LayoutParams shrinkwrapParams = ((RelativeLayout.LayoutParams)((RelativeLayout) editText.getParent().getParent()).getLayoutParams());
                    // New LayoutParams start with zero margins, so the old margins are copied to
                    // keep the resized container in place.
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

                    // Removing the listener makes it run once per selection. Otherwise every later
                    // layout pass would resize the container again.
                    ViewTreeObserver obs = hiddenTextField.getViewTreeObserver();

                    // removeOnGlobalLayoutListener exists only from Jelly Bean on. Older devices
                    // need the deprecated name, which is why onGlobalLayout suppresses deprecation
                    // warnings.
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
            // Progress is treated as a percentage, so progress 50 gives alpha 0.5.
            float alpha = ((float)progress)/100;

            // The base logo takes precedence. The cover branch runs only when isBaseLogo is false.
            if(isBaseLogo) {
                logoView.clipArt1.setAlpha(alpha);
                // The raw progress is stored rather than the float alpha, keyed by view id. A
                // later change to the same view overwrites the earlier value.
                alphaByViewId.put(logoView.getId(), sBar.getProgress());

            }

            else if (coverMode){
                // This local shadows the logoView field, so the base logo is untouched in cover
                // mode.
                LogoView logoView;
                RelativeLayout parent;
                for (int i=0; i<canvasLayout2.getChildCount(); i++)
                {parent = (RelativeLayout) canvasLayout2.getChildAt(i);
                    if (parent instanceof LogoView) {
                        System.out.println("parent may be a shape: "+parent+"  "+parent.getTag().toString());
                        // Every LogoView child whose tag string equals selectedTag is updated, not
                        // only the first.
                        if (parent.getTag().toString().equals(selectedTag))
                        {
                            logoView = (LogoView) parent;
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

        @Override
        public void onProgressChanged(SeekBar sBar, int progress, boolean userTriggered) {

            System.out.println("shape or cover: "+coverMode+"  "+isBaseLogo);
            float alpha = ((float)progress)/100;


            if (selectedTextId != null) {
                EditText tView = (EditText) activity.findViewById(selectedTextId);
                tView.setAlpha(alpha);
                alphaByViewId.put(tView.getId(), sBar.getProgress());
            }
        }



    };








    protected static class EffectOption {
        public final String label;
        public final PathEffect effect;

        public EffectOption(String label, PathEffect effect) {
            this.label = label;
            this.effect = effect;
        }
        @Override
        public String toString() {
            // Adapters that display items through toString will show the label.
            return label;
        }
    }


}
