package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Hue strip on which the user picks a colour. The picked colour goes to the target bound last:
 * a text box (applyColor) or a layer of an SVG (applyLayerColor).
 */
public class ColorPicker extends View {

    Paint paint = new Paint();
    Activity activity;
    ImageButton button;
    EditText text;
    ImageView image;
    String svgPath;
    String layerKey;

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * The colour under the finger, from red at the left edge round the hue circle to red again.
     */
    public int colorAt(float x) {
        float hue = Math.max(0f, Math.min(1f, x / getWidth())) * 360f;
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity != null) {
            int color = colorAt(event.getX());
            ((ActivityDesignStudio) activity).colorInput.setText(String.format("#%06x", color & 0xFFFFFF));
            button.setBackgroundColor(color);
            if (text != null) {
                text.setTextColor(color);
                text.setHintTextColor(color);
            } else {
                applyLayerSvgColor(activity, layerKey, button, image, svgPath);
            }
        }
        return true;
    }

    /**
     * Binds a text box: a picked colour colours its text, its hint and the colour button.
     */
    public void applyColor(Activity activity, ImageButton button, EditText text, boolean unused) {
        this.activity = activity;
        this.button = button;
        this.text = text;
    }

    /**
     * Binds a layer: a picked colour goes to the layer button and into the SVG at svgPath.
     */
    public void applyLayerColor(Activity activity, ImageButton layerButton, ImageView image, String svgPath,
                                boolean unused, String layerKey) {
        this.activity = activity;
        this.button = layerButton;
        this.text = null;
        this.image = image;
        this.svgPath = svgPath;
        this.layerKey = layerKey;
    }

    /**
     * Writes the layer button's colour over the layer's current colour (the studio's
     * currentLayerId): for the base logo in copy.svg (an absolute path), for a shape in its own
     * asset text. The image is redrawn from the result and the new colour recorded.
     */
    public void applyLayerSvgColor(Activity activity, String layerKey, ImageButton layerButton, ImageView image,
                                   String svgPath) {
        ActivityDesignStudio studio = (ActivityDesignStudio) activity;
        String newColor = String.format("#%06x", ((ColorDrawable) layerButton.getBackground()).getColor() & 0xFFFFFF);
        String current = studio.currentLayerId.startsWith("#") ? studio.currentLayerId : "#" + studio.currentLayerId;
        try {
            InputStream svg;
            if (svgPath.startsWith("/")) {
                studio.replaceSvgColor(current, newColor);
                svg = new FileInputStream(svgPath);
                String hex = newColor.substring(1);
                if (layerKey.equals("layer1")) {
                    studio.layer1Color = hex;
                } else if (layerKey.equals("layer2")) {
                    studio.layer2Color = hex;
                } else if (layerKey.equals("layer3")) {
                    studio.layer3Color = hex;
                } else if (layerKey.equals("layer4")) {
                    studio.layer4Color = hex;
                }
                studio.currentLayerId = hex;
            } else {
                String text = new Scanner(activity.getAssets().open(svgPath), "UTF-8").useDelimiter("\\A").next();
                text = Pattern.compile(Pattern.quote(current), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(newColor);
                svg = new ByteArrayInputStream(text.getBytes("UTF-8"));
                studio.shapeColors.put(studio.selectedTag, newColor);
            }
            image.setImageDrawable(new PictureDrawable(SVG.getFromInputStream(svg).renderToPicture()));
            image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            svg.close();
        } catch (IOException | SVGParseException e) {
            e.printStackTrace();
        }
    }
}
