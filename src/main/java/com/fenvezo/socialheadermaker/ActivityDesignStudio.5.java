package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedHashMap;

/**
 * Editor screen where a cover design is built from a cover image, shapes and text boxes on
 * canvasLayout2, then previewed and submitted.
 */
public class ActivityDesignStudio extends AppCompatActivity
implements ResponseCallback{

	File svgCacheFile;

	
	RelativeLayout backgroundPanel;
	ImageView freePreviewImage;
	ImageView paidPreviewImage;

	LinkedHashMap<String,String> fontPaths = new LinkedHashMap<String,String>();
	LinkedHashMap<String,String> shapeColors = new LinkedHashMap<String,String>();
	LinkedHashMap<String,String> fontNames = new LinkedHashMap<String,String>();

	RelativeLayout coordinatorLayout;
	LinearLayout toolbarLayout;
	ScrollView freeDesignScroll;
	ScrollView paidDesignScroll;
	Integer layerCount;
	
	Boolean isBaseLogo = true;

	Integer selectedTextId=1;
	
	Boolean coverMode = false;

	LogoView logoView;
	RelativeLayout canvasLayout2;
	RelativeLayout dimBackground;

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
	TextView colorHintText;
	Spinner fontSpinner;
	Spinner sizeSpinner;
	ImageButton colorButton;
	ImageButton btnMenu;
	ImageButton btnLayerUp;
	ImageButton alignLeftButton;
	ImageButton alignCenterButton;
	ImageButton alignRightButton;
	EditText hiddenTextField;
	EditText widthInput;
	EditText heightInput;
	EditText headlineEditText;
	EditText emailField;
	EditText nameFieldAlt;
	EditText emailFieldAlt;
	
	Dialog shapesDialog;
	Dialog colorDialog;
	Dialog galleryDialog;
	Dialog infoDialog;
	
	//actual color of logo shapes
	String layer1Color = "0";
	String layer2Color = "0";
	String layer3Color = "0";
	String layer4Color = "0";
	
	String selectedTag;
	
	String designType = "";
	
	boolean busy = false;	
	
	String designFileName;
	
	ImageButton btnLayer1;
	ImageButton btnLayer2;
	
	TokenStore colorPrefs;

	String pendingPath = null;
	
	String platform;
	
	Boolean isDirty = false;
	
	Boolean isLicensed = false;
	
	
	Activity activity = this;
	Context context = this;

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
	 * Sends the selected shape (cover mode) or the base logo to index 0, so it is drawn beneath
	 * the other views.
	 */
	public void logoFrontToBack(View view){
		if (coverMode && !isBaseLogo) {
			for(int i=0;i<canvasLayout2.getChildCount();i++){
				View parent = canvasLayout2.getChildAt(i);
				RelativeLayout mainParent = (RelativeLayout) parent;
				
				if (parent instanceof LogoView) {
					System.out.println("parent may be a shape: "+mainParent +"  "+mainParent.getTag().toString());
					if (mainParent.getTag().toString().equals(selectedTag)) {
						LogoView logo = (LogoView) mainParent;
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

	/**
	 * The box added to the canvas is the text field's grandparent. Re-adding it last draws it on
	 * top.
	 */
	public void textBacktoFront(View view){
		EditText edittext = (EditText) findViewById(selectedTextId);
		System.out.println("edittext.getText: "+edittext.getParent().getParent());
		canvasLayout2.removeView((View)edittext.getParent().getParent());
		canvasLayout2.addView((View)edittext.getParent().getParent(),canvasLayout2.getChildCount());
	}

	public void textFrontToBack(View view){
		EditText edittext = (EditText) findViewById(selectedTextId);
		System.out.println("edittext.getText: "+edittext.getParent().getParent());
		canvasLayout2.removeView((View)edittext.getParent().getParent());
		canvasLayout2.addView((View)edittext.getParent().getParent(),0);
	}
	
	/**
	 * Chooses the free or paid panel from platform and design, snapshots the design into both
	 * previews, then opens the info dialog only when a network is available.
	 */
	private void saveDesignImage() {

		System.out.println("status of design: "+"facebook: "+(platform.equals("facebook") && (designFileName.equals("2") || designFileName.equals("4"))));
		System.out.println("status of design: "+"twitter: "+(platform.equals("twitter") && (designFileName.equals("41") || designFileName.equals("19"))));
		System.out.println("status of design: "+"linkedin: "+(platform.equals("linkedin") && (designFileName.equals("82") || designFileName.equals("83"))));
		
		// Only these platform/design pairs count as free. isDirty is true for them and false for
		// all others.
		if ((platform.equals("facebook") && (designFileName.equals("2") || designFileName.equals("4"))) ||
			(platform.equals("twitter") && (designFileName.equals("41") || designFileName.equals("19"))) ||
			(platform.equals("linkedin") && (designFileName.equals("82") || designFileName.equals("83")))) {
			// there are free cover designs for facebook, twitter and linkedin
			System.out.println("status of design: "+"free");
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
		
		
		// Runs the toolbar's click handler before the snapshot, so anything it changes shows in
		// the captured image.
		toolbarLayout.performClick();
		
		backgroundPanel.setDrawingCacheEnabled(true);

		// The cache is copied before it is disabled, because disabling it destroys the cached
		// bitmap.
		Bitmap b = Bitmap.createBitmap(backgroundPanel.getDrawingCache());
		backgroundPanel.setDrawingCacheEnabled(false);

		freePreviewImage.setImageBitmap(b);
		paidPreviewImage.setImageBitmap(b);

		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null network info means there is no default network, which is treated as offline.
		Boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();

		if(isConnected){

			headlineEditText.setText(colorPrefs.getUserName());
			nameFieldAlt.setText(colorPrefs.getUserName());
			emailField.setText(colorPrefs.getUserEmail());
			emailFieldAlt.setText(colorPrefs.getUserEmail());
			infoDialog.show();

		}else{

			// The one-element array lets the anonymous listener assign the builder, which a plain
			// final local would not allow.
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

	/**
	 * Renders the canvas to a PNG and returns it as Base64. Any failure is logged and "" is
	 * returned.
	 */
	String captureDesignAsBase64(){
		String encodedImage="";

		try {

			hiddenTextField.setText("");

			// Transparent background, so areas with no content stay see-through in the PNG.
			canvasLayout2.setBackgroundColor(Color.parseColor("#00ffffff"));

			canvasLayout2.setDrawingCacheEnabled(true);

			Bitmap b = Bitmap.createBitmap(canvasLayout2.getDrawingCache());

			canvasLayout2.setDrawingCacheEnabled(false);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			// NO_WRAP keeps the string on one line.
			encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

			// Only '+' is escaped, so a form-encoded body does not read it as a space. '/' and '='
			// are left as they are.
			encodedImage = encodedImage.replace("+", "%2B");// url-encode plus signs

			System.out.println("byteArray: "+byteArray+ " encodedImage: "+encodedImage);


		} catch (Throwable e) {
			Log.e("Exception", e.toString());
		}

		return encodedImage;

	}

	/**
	 * Serialises the canvas into <params>: design fields, then layer_obj, shape_obj and text_obj,
	 * in that order. z_index follows child order, so 0 is the bottom-most view.
	 */
	String buildDesignXml(){
		String image_obj="<shape_obj>";
		String layers = "<layer_obj>";
		String text_obj = "<text_obj>";
		ElementXmlBuilder xmlBuilder = new ElementXmlBuilder(this);


		// Text before "_layer" is the design id, e.g. "41_layer3" gives "41". A name without
		// "_layer" is used whole.
		String [] params = designFileName.split("_layer");


		String xmlElementsParams = "<params>"+
				"<design_id>"+params[0]+"</design_id>"+
				"<design_type>"+designType+"</design_type>"+
				"<backgroundColor>ffffff</backgroundColor>"+
				"<canvasWidth>"+canvasLayout2.getWidth()+"</canvasWidth><canvasHeight>"+canvasLayout2.getHeight()+"</canvasHeight>";

		int z_index = 0;

		for(int i=0;i<canvasLayout2.getChildCount();i++){


			if (canvasLayout2.getChildAt(i) instanceof LogoView) {

				LogoView logo = (LogoView) canvasLayout2.getChildAt(i);
				float rotation = logo.getRotation();

				// A tag without "_" marks the cover image. Shape tags carry "_" and put their id
				// before the first "_".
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
					// Every shape tag must have an entry in shapeColors. The color keeps only its
					// last 6 hex digits, so "ff00aa33" becomes "00aa33" and the alpha is dropped.
					String color = shapeColors.get(logo.getTag().toString());
					String subColor = (color.length()>6)?color.substring(color.length()-6):color;
					image_obj += xmlBuilder.buildImageXml("shape",logo.getTag().toString().split("_")[0], subColor, logo.clipArt1,z_index,rotation);
					z_index++;
				}


			}
			else if (canvasLayout2.getChildAt(i) instanceof TextBox) {

				TextBox text = (TextBox) canvasLayout2.getChildAt(i);

				// The font path needs at least one "/". The last 4 characters of the second
				// segment are cut, so "fonts/Arial.ttf" gives "Arial".
				String fontPath = fontPaths.get(String.valueOf(text.textField.getId()));
				
				String[] split = fontPath.split("/");
				split[1] = split[1].substring(0, split[1].length()-4);

				// toHexString of an ARGB int, e.g. 0xFF123456 gives "ff123456", trimmed to
				// "123456".
				String subColor = Integer.toHexString(text.textField.getCurrentTextColor());
				String tColor = (subColor.length()>6)?subColor.substring(subColor.length()-6):subColor;

				text_obj +=xmlBuilder.buildTextXml("", split[1], tColor, text.textField,z_index);

				z_index++;

			}
		}

		image_obj = image_obj+"</shape_obj>";
		layers = layers+"</layer_obj>";
		text_obj = text_obj+"</text_obj>";


		xmlElementsParams = xmlElementsParams+layers+image_obj+text_obj+"</params>";
		System.out.println("generated xml: "+xmlElementsParams);

		return xmlElementsParams;
	}

	/**
	 * Reapplies the stroke effect stored in fontNames for the selected text. fontNames must hold
	 * an entry for selectedTextId. "" means no stroke, and any other value is expected to be
	 * "solid", "dash" or "triangle".
	 */
	public void restoreTextEffect() {



		currentEffect = fontNames.get(String.valueOf(selectedTextId));
		
		if (!currentEffect.equals("")) {
			EditText text = (EditText) activity.findViewById(selectedTextId);

			EffectSpan span = new EffectSpan(effectWidth);

			String value = text.getText().toString();
			SpannableString sstring = new SpannableString(value);
			sstring.setSpan(span, 0, value.length(), 0);

			span.setStrokeEffect(null);

			text.getPaint().setMaskFilter(null);
			// Remove shadow if present.
			text.setShadowLayer(0f, 0f, 0f, 0);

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
			text.setText(sstring, TextView.BufferType.SPANNABLE);
		}
	}

	String currentEffect = "";
	/**
	 * Stroke width in pixels, used both for the span and for the dash and triangle spacing.
	 */
	int effectWidth = 2;
	/**
	 * Applies the effect tied to the tapped button to the selected text box. Each tap first resets
	 * the text to plain, with no mask filter and no shadow, so effects never stack.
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
		// Setting the plain string drops any stroke span from an earlier tap.
		text.setText(value);

		text.getPaint().setMaskFilter(null);
		// Remove shadow if present.
		text.setShadowLayer(0f, 0f, 0f, 0);

		// Mask-filter and shadow choices store "" in fontNames, so restoreTextEffect reapplies no
		// stroke for them. These effects themselves are not recorded there.
		if (tappedTab == btnFont) {
			System.out.println("Default effect");
			currentEffect = "";
			fontNames.remove(String.valueOf(selectedTextId));
			fontNames.put(String.valueOf(selectedTextId), "");

		} else if (tappedTab == outerBlurButton) {
			System.out.println("outer blur effect");
			currentEffect = "";
			fontNames.remove(String.valueOf(selectedTextId));
			fontNames.put(String.valueOf(selectedTextId), "");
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
			// btnAlign, btnSpacing and btnBlur select the Solid, Dash and Triangle strokes,
			// recorded by name in fontNames.
			EffectOption option;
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
	 * Previews each effect on the button that selects it. The stroke previews use width 1 instead
	 * of effectWidth.
	 */
	public void initEffectButtons(){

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
		String value2 = btnSpacing.getText().toString();
		SpannableString sstring2 = new SpannableString(value2);
		sstring2.setSpan(span, 0, value2.length(), 0);
		span.setStrokeEffect(option2.effect);
		btnSpacing.setText(sstring2, TextView.BufferType.SPANNABLE);

		EffectOption option3 = new EffectOption("Triangle", createTriangleEffect(1));

		String value3 = btnBlur.getText().toString();
		SpannableString sstring3 = new SpannableString(value3);
		sstring3.setSpan(span, 0, value3.length(), 0);
		span.setStrokeEffect(option3.effect);
		btnBlur.setText(sstring3, TextView.BufferType.SPANNABLE);

	}

	/**
	 * Mask filters are not drawn on a hardware layer, so the view is switched to software
	 * rendering first.
	 */
	private void applyEmbossEffect(TextView textView, float[] direction, float ambient,float specular, float blurRadius) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		EmbossMaskFilter mask = new EmbossMaskFilter(direction, ambient, specular, blurRadius);
		textView.getPaint().setMaskFilter(mask);
	}

	private void applyBlurEffect(TextView textView, BlurMaskFilter.Blur blur) {
		// Mask filters on text need a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Blur radius is a tenth of the text size, e.g. 40px text gives a 4px blur.
		float radius = textView.getTextSize() / 10;
		BlurMaskFilter filter = new BlurMaskFilter(radius, blur);
		textView.getPaint().setMaskFilter(filter);
	}
	private void applyShadowEffect(TextView textView) {
		textView.getPaint().setMaskFilter(null);
		textView.setShadowLayer(2, 5, 5, Color.GRAY);
	}

	/**
	 * Dash of 3*width on and width off, e.g. width 2 gives 6 on and 2 off.
	 */
	private PathEffect createDashEffect(int width) {
		return new DashPathEffect(new float[] { 3 * width, width }, 0);
	}

	private PathEffect createComposedDashEffect(int width) {
		PathEffect dash = createDashEffect(width);
		CornerPathEffect corner = new CornerPathEffect(width);
		return new ComposePathEffect(dash, corner);
	}

	/**
	 * Stamps the triangle every width pixels along the outline, turned to follow the stroke
	 * direction.
	 */
	private PathEffect createTriangleEffect(int width) {
		return new PathDashPathEffect(createTrianglePath((float) width), width, 0, PathDashPathEffect.Style.ROTATE);
	}

	/**
	 * Triangle centred on the origin, e.g. width 2 gives (-1,-1), (1,-1), (0,1).
	 */
	private Path createTrianglePath(float width) {
		Path triangle = new Path();
		float halfWidth = width / 2f;
		triangle.moveTo(-halfWidth, -halfWidth);
		triangle.lineTo(halfWidth, -halfWidth);
		triangle.lineTo(0f, halfWidth);
		triangle.close();
		return triangle;
	}

	/**
	 * Removes the dim overlay and re-enables the editing controls.
	 */
	public void hideOverlayAndEnableControls(){
		dimBackground.setVisibility(View.GONE);
		btnLayer1.setEnabled(true);
		btnLayer2.setEnabled(true);
		widthInput.setEnabled(true);
		heightInput.setEnabled(true);
		alignLeftButton.setEnabled(true);
		btnMenu.setEnabled(true);
		fontSpinner.setEnabled(true);
		sizeSpinner.setEnabled(true);
		colorButton.setEnabled(true);
		alignRightButton.setEnabled(true);
		alignCenterButton.setEnabled(true);
		btnLayerUp.setEnabled(true);
	}

	/**
	 * pendingPath must be set. A null MIME array makes the scanner infer the type from the file
	 * extension.
	 */
	public void scanSavedImage(){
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

		// Only the first requested permission is checked. If it is granted, saving resumes.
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
		infoDialog.dismiss();

		// Re-read on every resume, so a payment recorded while the screen was away takes effect on
		// return.
		isLicensed = colorPrefs.isPayment();

		if (isLicensed) {
			
		}
	}

	/**
	 * Closes any open picker dialog, then asks for confirmation. super is never called, so only
	 * "Yes" leaves the screen.
	 */
	@Override
	public void onBackPressed() {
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

				// The SVG cache is deleted before finishing, and the result is only logged.
				Boolean flag = svgCacheFile.delete();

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
		int id = item.getItemId();

		if (id == R.id.resetBTN) {
			ResetDesign(null);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
}
