/*
 * A TypefaceSpan that applies a given Typeface object rather than resolving a family name. It
 * restyles the paint both for drawing and for measuring, so measured text width matches what is
 * drawn.
 */
package com.fenvezo.socialheadermaker;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }
    
    @Override 
    public void updateDrawState(TextPaint ds) { 
        applyStyle(ds, typeface);
    }

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyStyle(paint, typeface);
	}
    
    /**
     * A null current typeface counts as style 0, so nothing is faked. Example: if the old style is
     * BOLD and tf is plain, fake equals BOLD and bold is simulated.
     */
    private static void applyStyle(Paint paint, Typeface tf){
        Typeface old = paint.getTypeface();
        int oldStyle;
        if(old==null){
            oldStyle = 0;
        }else{
            oldStyle = old.getStyle();  
        }
        
        // Styles the old typeface had that the new one lacks are faked
        int fake = oldStyle & ~tf.getStyle();
        
        if((fake&Typeface.BOLD)!=0){
            paint.setFakeBoldText(true);
        }
        if((fake&Typeface.ITALIC)!=0){
            // A skew of -0.25 slants the glyphs to imitate italic.
            paint.setTextSkewX(-0.25f);
        }
        
        paint.setTypeface(tf);
        
    }
}
