/*
 * Exercises ActivityDesignStudio on designs opened through TestSupport.studio with a platform name
 * and a design id. The tests cover the canvas, text boxes, shapes, layer colours, saved colours,
 * zoom, preview, reset, the XML built for download, the in-studio gallery and exit. Many checks
 * read the working copy copy.svg in the cache directory, which layer recolouring rewrites and exit
 * deletes. Others read public studio fields directly, such as selectedTextId, shapeColors, the
 * layer colour strings and canvasLayout2, whose child order is the stacking order.
 */
package com.fenvezo.socialheadermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioTest {

    static int color(View view) {
        // The cast fails if the background is not a plain colour drawable, so every checked button
        // must have a solid colour background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static String copySvg(ActivityDesignStudio studio) throws Exception {
        // The working copy is read as UTF-8, so its text can be searched for hex colours.
        return new String(Files.readAllBytes(new File(studio.getCacheDir(), "copy.svg").toPath()), "UTF-8");
    }

    static TextView snackbarText(ActivityDesignStudio studio) {
        // The snackbar is looked up from the window's decor view, not the content view.
        return (TextView) studio.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    }

    /** The design's SVG on the platform's canvas, one layer button per layer in its colour. */
    @Test
    public void opensDesignOnPlatformCanvas() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("twitter", "41").get();
        assertEquals(View.VISIBLE, studio.findViewById(R.id.twitter).getVisibility());
        assertEquals(View.GONE, studio.findViewById(R.id.fb).getVisibility());
        assertEquals("Twitter Design Studio", ((TextView) studio.findViewById(R.id.toolbar_textview)).getText().toString());
        assertNotNull(studio.logoView.clipArt1.getDrawable());
        // Layer buttons take their colours from the SVG: #14171a in the file appears as the fully
        // opaque 0xff14171a on layer 1's button.
        assertTrue(copySvg(studio).contains("#14171a"));
        assertEquals(0xff14171a, color(studio.btnLayer1));
        assertEquals(0xfff5f8fa, color(studio.btnLayer4));
        assertEquals(View.VISIBLE, studio.btnLayer4.getVisibility());
        ActivityDesignStudio two = TestSupport.studio("facebook", "2").get();
        // Facebook design 2 hides its third layer button, so the number of visible buttons follows
        // the design.
        assertEquals(View.GONE, two.btnLayer3.getVisibility());
    }

    /** Add a text box, edit it in the footer, font, size, colour, opacity, effects, order, drag, delete. */
    @Test
    public void editsTextBox() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        studio.addTextField(null);
        TestSupport.idle();
        EditText text = (EditText) studio.findViewById(studio.selectedTextId);
        // The text field sits two levels inside its TextBox, which is why the box is reached
        // through the grandparent.
        TextBox box = (TextBox) text.getParent().getParent();
        assertEquals(View.VISIBLE, studio.textPanel.getVisibility());
        studio.footerEditText.setText("Hello cover");
        assertEquals("Hello cover", text.getText().toString());
        studio.fontSpinner.setSelection(studio.fontAdapter.getPosition("Arial"));
        TestSupport.idle();
        // Font choices are keyed by the text view's id written as a string.
        assertEquals("fonts/Arial.ttf", studio.fontPaths.get(String.valueOf(text.getId())));
        studio.sizeSpinner.setSelection(30);
        TestSupport.idle();
        // Spinner position 30 is expected to produce a text size of 40.
        assertEquals(40f, text.getTextSize(), 0.01);
        studio.colorButton.performClick();
        studio.colorInput.setText("#00ff00");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        studio.textOpacitySeekBar.setProgress(40);
        // Opacity progress 40 is expected to set the text alpha to 0.4.
        assertEquals(0.4f, text.getAlpha(), 0.001);
        studio.filterListener(studio.shadowButton);
        assertEquals(5f, text.getShadowDx(), 0.01);
        studio.filterListener(studio.btnSpacing);
        // The spacing effect is stored in fontNames under the text's id as "dash".
        assertEquals("dash", studio.fontNames.get(String.valueOf(text.getId())));
        studio.addTextField(null);
        assertNotEquals(text.getId(), (int) studio.selectedTextId);
        // Tapping the first box again makes it the selection once more and loads its text, size
        // position and opacity back into the footer controls.
        text.performClick();
        assertEquals(text.getId(), (int) studio.selectedTextId);
        assertEquals("Hello cover", studio.footerEditText.getText().toString());
        assertEquals(30, studio.sizeSpinner.getSelectedItemPosition());
        assertEquals(40, studio.textOpacitySeekBar.getProgress());
        assertEquals(View.VISIBLE, box.deleteButton.getVisibility());
        studio.textFrontToBack(null);
        // Send-to-back moves the box to child index 0, and bring-to-front moves it to the last
        // index.
        assertEquals(0, studio.canvasLayout2.indexOfChild(box));
        studio.textBacktoFront(null);
        assertEquals(studio.canvasLayout2.getChildCount() - 1, studio.canvasLayout2.indexOfChild(box));
        // The drag runs from x 10 to x 60, so the box's left margin becomes 60 - 10 = 50.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(50, ((android.widget.RelativeLayout.LayoutParams) box.getLayoutParams()).leftMargin);
        box.deleteButton.performClick();
        assertEquals(-1, studio.canvasLayout2.indexOfChild(box));
    }

    /** Rule: at most five text boxes; the add button dims at five. */
    @Test
    public void limitsTextBoxesToFive() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "1").get();
        // Six adds are attempted, and the sixth must be refused with a snackbar. The dimmed
        // container at alpha 0.3 signals that the limit is reached.
        for (int i = 0; i < 6; i++) {
            studio.addTextField(null);
        }
        int boxes = 0;
        for (int i = 0; i < studio.canvasLayout2.getChildCount(); i++) {
            if (studio.canvasLayout2.getChildAt(i) instanceof TextBox) boxes++;
        }
        assertEquals(5, boxes);
        assertEquals(0.3f, studio.addTextButtonContainer.getAlpha(), 0.001);
        assertEquals("Cannot add more textfields.", snackbarText(studio).getText().toString());
    }

    /** Shapes dialog, add a shape, size fields clamped keeping the ratio, opacity, order, delete. */
    @Test
    public void addsAndEditsShape() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        studio.addShapes(null);
        assertTrue(studio.shapesDialog.isShowing());
        View cell = studio.shapeGrid.getAdapter().getView(2, null, studio.shapeGrid);
        // Shape cell 2 becomes a ClipArtView tagged "103_1", placed on top of the canvas with an
        // initial width of 240.
        studio.loadShape(cell.findViewById(R.id.imageView1));
        TestSupport.idle();
        ClipArtView shape = (ClipArtView) studio.canvasLayout2.getChildAt(studio.canvasLayout2.getChildCount() - 1);
        assertEquals("103_1", shape.getTag());
        assertEquals("240", studio.widthInput.getText().toString());
        studio.opacitySeekBar.setProgress(30);
        assertEquals(0.3f, shape.clipArt1.getAlpha(), 0.001);
        // The size fields keep the shape's 3:2 ratio within limits. A height of 1000 is held to
        // 600, giving a width of 900. A width of 10 is raised to 40, giving a height of 26, which
        // is 40 / 1.5 rounded down. The requestLayout and idle calls run before the layout params
        // are read.
        studio.heightInput.setText("1000");
        studio.heightInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shape.requestLayout();
        TestSupport.idle();
        assertEquals(600, shape.getLayoutParams().height);
        assertEquals(900, shape.getLayoutParams().width);
        studio.widthInput.setText("10");
        studio.widthInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shape.requestLayout();
        TestSupport.idle();
        assertEquals(40, shape.getLayoutParams().width);
        assertEquals(26, shape.getLayoutParams().height);
        studio.logoFrontToBack(null);
        assertEquals(0, studio.canvasLayout2.indexOfChild(shape));
        studio.logoBacktoFront(null);
        assertEquals(studio.canvasLayout2.getChildCount() - 1, studio.canvasLayout2.indexOfChild(shape));
        shape.deleteButton.performClick();
        assertEquals(-1, studio.canvasLayout2.indexOfChild(shape));
    }

    /** A layer button (layer 3 here) plus a valid hex recolours that layer in copy.svg; an invalid hex is refused. */
    @Test
    public void recoloursLayer() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        Drawable before = studio.logoView.clipArt1.getDrawable();
        // A layer button opens the colour sample panel and makes that layer the recolour target.
        studio.btnLayer3.performClick();
        assertEquals(View.VISIBLE, studio.colorSamplePanel.getVisibility());
        studio.colorInput.setText("#123456");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String svg = copySvg(studio);
        // Only layer 3's colour changes in copy.svg. #004d40 is replaced by #123456, while #b2dfdb
        // stays. The stored layer colour drops the '#', and a new drawable replaces the old one.
        assertTrue(svg.contains("#123456"));
        assertFalse(svg.contains("#004d40"));
        assertTrue(svg.contains("#b2dfdb"));
        assertEquals("123456", studio.layer3Color);
        assertEquals(0xff123456, color(studio.btnLayer3));
        assertNotSame(before, studio.logoView.clipArt1.getDrawable());
        // A hex without a leading '#' is refused with a snackbar message.
        studio.colorInput.setText("123456");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("This is not a valid color", snackbarText(studio).getText().toString());
    }

    /** With the picker, a picked colour recolours a shape's own SVG, not the cover's. */
    @Test
    public void pickerRecoloursOnlyTheShape() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        String cover = copySvg(studio);
        View cell = studio.shapeGrid.getAdapter().getView(0, null, studio.shapeGrid);
        studio.loadShape(cell.findViewById(R.id.imageView1));
        // With a shape just loaded, the layer 1 button targets the shape rather than the cover.
        studio.btnLayer1.performClick();
        TestSupport.idle();
        // Releasing a touch on the picker at (0, 5) is expected to pick #ff0000, stored under the
        // shape's tag "101_1". The cover's copy.svg stays identical, and the XML writes that
        // colour inside the shape's element.
        studio.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
        assertEquals("#ff0000", studio.shapeColors.get("101_1"));
        assertEquals(0xffff0000, color(studio.btnLayer1));
        assertEquals(cover, copySvg(studio));
        assertTrue(studio.buildDesignXml().contains("<shape><id>101</id>"));
        assertTrue(studio.buildDesignXml().contains("<color>ff0000</color></shape>"));
    }

    /** Saved colours newest first without repeats, shown in the popup, a swatch applies. */
    @Test
    public void savesAndLoadsColours() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        studio.colorOptionButton.performClick();
        assertEquals(View.VISIBLE, studio.colorMenu.getVisibility());
        // A second tap hides the menu. The looper is idled for a second first, so a delayed hide
        // has time to finish.
        studio.colorOptionButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, studio.colorMenu.getVisibility());
        for (String c : new String[]{"#112233", "#445566", "#112233"}) {
            studio.colorInput.setText(c);
            studio.saveColor(null);
        }
        // Saving #112233 and then #445566 gives "#445566,#112233". The repeated #112233 is dropped
        // rather than moved to the front, and an invalid entry is not stored.
        assertEquals("#445566,#112233", studio.pref.getColors());
        studio.colorInput.setText("nope");
        studio.saveColor(null);
        assertEquals("#445566,#112233", studio.pref.getColors());
        studio.btnLayer3.performClick();
        studio.openLoadColorPopup(null);
        assertTrue(studio.colorDialog.isShowing());
        View first = studio.colorDialog.findViewById(R.id.btn1);
        assertEquals(0xff445566, color(first));
        // With only two saved colours, the third swatch is hidden. The first swatch shows the
        // newest colour.
        assertEquals(View.GONE, studio.colorDialog.findViewById(R.id.btn3).getVisibility());
        // Pressing a swatch closes the popup and applies that colour to layer 3, the layer chosen
        // before the popup opened.
        first.performClick();
        assertFalse(studio.colorDialog.isShowing());
        assertEquals("445566", studio.layer3Color);
        assertTrue(copySvg(studio).contains("#445566"));
    }

    /** Zoom between 0.4 and 1.0 in steps of 0.1, and the preview in the platform's mock. */
    @Test
    public void zoomsAndPreviews() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("linkedin", "82").get();
        // Eight taps are more than enough to reach the floor, where the scale must stop at 0.4 and
        // the zoom-out button turns disabled. One zoom-in raises the scale to 0.5 and turns the
        // button back on.
        for (int i = 0; i < 8; i++) {
            studio.zoomOut(null);
        }
        assertEquals(0.4f, studio.iconPanel.getScaleX(), 0.01);
        assertFalse(studio.zoomOutButton.isEnabled());
        studio.zoomIn(null);
        assertEquals(0.5f, studio.iconPanel.getScaleX(), 0.01);
        assertTrue(studio.zoomOutButton.isEnabled());
        studio.openPreview(null);
        assertTrue(studio.previewDialog.isShowing());
        // The preview shows only the mock for the design's own platform, here LinkedIn, with the
        // design drawn in its centre image.
        assertEquals(View.VISIBLE, studio.linkedinPreviewLayout.getVisibility());
        assertEquals(View.GONE, studio.facebookPreviewLayout.getVisibility());
        assertNotNull(studio.imageCenter.getDrawable());
    }

    /** The menu's reset rebuilds the canvas from the design. */
    @Test
    public void resetRebuildsCanvas() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "4").get();
        studio.addTextField(null);
        studio.btnLayer1.performClick();
        studio.colorInput.setText("#123456");
        studio.colorInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        studio.loadShape(studio.shapeGrid.getAdapter().getView(0, null, studio.shapeGrid).findViewById(R.id.imageView1));
        TextBox box = (TextBox) studio.findViewById(studio.selectedTextId).getParent().getParent();
        studio.colorButton.performClick();
        // A touch on the box's scale button, after the colour button was pressed, leaves both
        // colour panels open, so reset has open panels to close.
        box.scaleButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, studio.colorPanel2.getVisibility());
        assertEquals(View.VISIBLE, studio.colorSamplePanel.getVisibility());
        studio.onOptionsItemSelected(new RoboMenuItem(R.id.resetBTN));
        TestSupport.idle();
        // Reset leaves only the cover ClipArtView. It restores layer 1's colour to 00897b and
        // shows the settings panel. It re-enables adding text, clears shape colours, keeps a
        // single opacity entry and restores full image alpha.
        assertEquals(1, studio.canvasLayout2.getChildCount());
        assertTrue(studio.canvasLayout2.getChildAt(0) instanceof ClipArtView);
        assertEquals("00897b", studio.layer1Color);
        assertTrue(copySvg(studio).contains("#00897b"));
        assertEquals(View.VISIBLE, studio.settingsPanel.getVisibility());
        assertEquals(View.GONE, studio.colorPanel2.getVisibility());
        assertEquals(View.GONE, studio.colorSamplePanel.getVisibility());
        assertEquals(1f, studio.addTextButtonContainer.getAlpha(), 0.001);
        assertTrue(studio.shapeColors.isEmpty());
        assertEquals("[54321]", studio.alphaByViewId.keySet().toString());
        assertEquals(255, studio.logoImage.getImageAlpha());
    }

    /** Rule: the download's XML describes the cover with its layers, then shapes, then texts. */
    @Test
    public void buildsDesignXml() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "3").get();
        studio.addTextField(null);
        studio.footerEditText.setText("Hi <there>");
        studio.loadShape(studio.shapeGrid.getAdapter().getView(1, null, studio.shapeGrid).findViewById(R.id.imageView1));
        String xml = studio.buildDesignXml();
        View shape = (View) studio.canvasLayout2.getChildAt(studio.canvasLayout2.getChildCount() - 1);
        int padding = studio.getResources().getInteger(R.integer.textBoxPadding);
        // A shape's position in the XML is its view position plus the textBoxPadding value, in
        // both x and y.
        assertTrue(xml.contains("<xposition>" + (shape.getX() + padding) + "</xposition><yposition>" + (shape.getY() + padding) + "</yposition>"));
        assertTrue(xml.startsWith("<params><design_id>3</design_id><design_type>sh_facebook</design_type>"));
        assertTrue(xml.contains("<layer_obj><file_name>3.svg</file_name>"));
        // The cover's layers are listed in order with their colours, at depth 0.
        assertTrue(xml.contains("<depth>0</depth><layer><id>1</id><color>263238</color></layer>"
                + "<layer><id>2</id><color>ffb300</color></layer><layer><id>3</id><color>e53935</color></layer></layer_obj>"));
        assertTrue(xml.contains("<shape_obj><shape><id>102</id>"));
        // The text, added first, gets depth 1 and the shape added after it gets depth 2.
        assertTrue(xml.contains("<depth>2</depth><color>000000</color></shape></shape_obj>"));
        // The text line sits in a CDATA section, so "<there>" is written without escaping.
        assertTrue(xml.contains("<text_obj><text><id></id><line><![CDATA[Hi <there>]]></line><font>helvetica</font>"));
        assertTrue(xml.contains("<color>ff0000</color>"));
        assertTrue(xml.endsWith("<depth>1</depth></text></text_obj></params>"));
    }

    /** The in-studio gallery lists the platform's designs; picking one opens it. */
    @Test
    public void galleryPickOpensDesign() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("linkedin", "82").get();
        studio.showGallery(null);
        assertTrue(studio.galleryDialog.isShowing());
        assertEquals(4, studio.gridView.getAdapter().getCount());
        View cell = studio.gridView.getAdapter().getView(2, null, studio.gridView);
        ImageView image = (ImageView) cell.findViewById(R.id.imageView1);
        // Each gallery cell's tag joins the design id and its source with '&'. Picking cell 2
        // starts the studio with id 84 from the local source and closes the current studio.
        assertEquals("84&fromLocal", image.getTag());
        studio.loadGalleryDesign(image);
        Intent started = shadowOf(studio).getNextStartedActivity();
        assertEquals("84", started.getStringExtra("id"));
        assertEquals("fromLocal", started.getStringExtra("loadFromWhere"));
        assertEquals("linkedin", started.getStringExtra("spItem"));
        assertTrue(studio.isFinishing());
    }

    /** Back asks "Do You Really Want To Exit"; Yes deletes copy.svg and closes. */
    @Test
    public void exitDeletesWorkingCopy() throws Exception {
        ActivityDesignStudio studio = TestSupport.studio("facebook", "2").get();
        studio.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Really Want To Exit", shadowOf(dialog).getMessage().toString());
        // Pressing the dialog's positive button deletes the working copy and closes the studio.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(new File(studio.getCacheDir(), "copy.svg").exists());
        assertTrue(studio.isFinishing());
    }
}
