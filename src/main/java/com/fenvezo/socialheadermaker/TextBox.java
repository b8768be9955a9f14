/*
 * A draggable and rotatable text box: a RelativeLayout inflating R.layout.textbox with an EditText
 * and delete, rotate and scale buttons. Dragging the EditText moves the box by changing its
 * margins. A second tap within 300 ms copies the text into the activity's footerEditText and shows
 * the editing panel; touching the scale button does the same at once. Rotating spins the box about
 * its center and, on release, records whether it sits sideways. Delete removes the box. All
 * handlers respect frozen and cast activity to ActivityDesignStudio.
 */
package com.fenvezo.socialheadermaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class TextBox extends RelativeLayout {

	public LayoutInflater inflater;
	EditText textField;
	ImageButton deleteButton, rotateButton, scaleButton;
	Context context;
	private int dragOffsetX;
	private int dragOffsetY;
	RelativeLayout root;
	Activity activity;
	/**
	 * rotateStartX and rotateStartY hold the vector from the box center to the touch at rotate
	 * start, with y pointing up.
	 */
	int rotateStartX, rotateStartY, centerX, centerY;
	float startRotation;
	boolean frozen = false;
	/**
	 * tapPending and lastTapTime together detect a second tap on the text field.
	 */
	boolean tapPending = false;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout parentLayout;
	float scale=1.0f;
	long lastTapTime;
	/**
	 * True after a rotation release in the 45-135 or 225-315 degree bands.
	 */
	Boolean sideways=false;

	public TextBox(Context context, Activity activity) {
		
		super(context);
		this.context = context;
		root = this;
		this.activity = activity;
		rotateStartX = 0;
		rotateStartY = 0;
		centerX = 0;
		centerY = 0;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.textbox, this, true);
		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);
		textField = (EditText) findViewById(R.id.textView);
		
		Display display = ((WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)) .getDefaultDisplay();
		int screenWidth = display.getWidth();
		
		// Wrap-content sizing lets the box grow and shrink with its text.
		layoutParams = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

		root.setLayoutParams(layoutParams);
		
		// Using touch listener on textField
		 
		textField.setOnTouchListener( dragListener);
		
		// Touching the scale button opens the footer text editor
		scaleButton.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (frozen == false) {
					
					((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
					switch (event.getAction()) {
					// On touch down, copies the text into footerEditText, places the cursor after
					// the last character, hides five panels, shows colorPanel2 and focuses the
					// editor.
					case MotionEvent.ACTION_DOWN: 
						  {
						
						((ActivityDesignStudio)activity).footerEditText.setText(textField.getText().toString());
						((ActivityDesignStudio)activity).footerEditText.setSelection(((ActivityDesignStudio)activity).footerEditText.getText().length());
													((ActivityDesignStudio)activity).colorPickerPanel.setVisibility(View.GONE);
                            ((ActivityDesignStudio)activity).colorPanel.setVisibility(View.GONE);
                            ((ActivityDesignStudio)activity).textPanel.setVisibility(View.GONE);
                            ((ActivityDesignStudio)activity).clipArtPanel.setVisibility(View.GONE);
							((ActivityDesignStudio)activity).settingsPanel.setVisibility(View.GONE);
                            ((ActivityDesignStudio)activity).colorPanel2.setVisibility(View.VISIBLE); 
							((ActivityDesignStudio)activity).footerEditText.setCursorVisible(true);
							((ActivityDesignStudio)activity).footerEditText.requestFocus();
						}

				
					}

				}
				return true;
			}

		});

		// Using touch Listener on Rotate Button for Rotating textfield

		rotateButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (frozen == false) { 
					((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
					layoutParams = (RelativeLayout.LayoutParams) root
							.getLayoutParams();

					parentLayout = (RelativeLayout) getParent();
					int[] location = new int[2];
					parentLayout.getLocationOnScreen(location);
					// Coordinates are taken relative to the parent's screen origin so they can be
					// compared with the margins.
					final int X = (int) event.getRawX() - location[0];
					final int Y = (int) event.getRawY() - location[1];
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: 
						root.invalidate();
						startRotation = root.getRotation();
						centerX = layoutParams.leftMargin + getWidth() / 2;
						centerY = layoutParams.topMargin + getHeight() / 2;
						rotateStartX = X - centerX;
						rotateStartY = centerY - Y;
						break;
					case MotionEvent.ACTION_MOVE: 
						int x = X - centerX;
						int y = centerY - Y;
						double startAngle = Math.atan2(rotateStartY, rotateStartX);
						double currentAngle = Math.atan2(y, x);
						// Example: starting right of center (0°) and ending above center (90°)
						// gives -90, which wraps to 270.
						int angle = (int) (Math.toDegrees(startAngle) - Math.toDegrees(currentAngle));
						if (angle < 0) {
							angle = 360 + angle;
						}
						root.setRotation((angle + startRotation) % 360f); 

						break;
	
						case MotionEvent.ACTION_UP:
						

							float angleDegrees = (root.getRotation());
							
							System.out.println("rotation: " + angleDegrees);
							
							
							// Boundary values count as sideways. For example, 45 and 315 set
							// sideways to true, while 180 sets it to false.
							if((angleDegrees >= 45f && angleDegrees <=135f )||(angleDegrees >= 225f && angleDegrees <= 315f))
							{
								sideways=true;
								}

							if((angleDegrees >= 0f && angleDegrees < 45f)||(angleDegrees>315f && angleDegrees <=360f)||(angleDegrees > 135f && angleDegrees < 225f))
							{
								sideways=false;
								}
							break;
						

					}

				}
				return true;

			}
		});

		// When the delete icon is clicked it removes the text box from the
		// parent layout

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Besides removing the box, restores addTextButtonContainer to full opacity and
				// resets the panels and logo selection.
				if (frozen == false) { 
					parentLayout = (RelativeLayout) getParent();
					
				  parentLayout.performClick();
				  parentLayout.removeView(root);

				  ((ActivityDesignStudio)activity).addTextButtonContainer.setAlpha(1);
				  System.out.println("textPanel child: " + ((ActivityDesignStudio)activity).textPanel);
				  ((ActivityDesignStudio)activity).textPanel.invalidate();
		
				  ((ActivityDesignStudio)activity).textPanel.setVisibility(View.GONE);
				  
				  ((ActivityDesignStudio)activity).settingsPanel.setVisibility(View.VISIBLE);
				  
				  
				  ((ActivityDesignStudio)activity).isBaseLogo=true;
				  ((ActivityDesignStudio)activity).logoView.performClick();
				 
				  // The count is read after removal, so zero means the last child is gone.
				  if(parentLayout.getChildCount()==0){
						dimBackground();
					}
				  
				}
			}
		});
		
		
		
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is attached to textField.
	 */
	OnTouchListener dragListener = new OnTouchListener() {
		
		 public boolean onTouch(View v, MotionEvent event) {
			 
			if (frozen == false) { 
						
				((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
				
				int X = (int) event.getRawX();
				int Y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					
					{
						// A down event within 300 ms of a pending first tap counts as a double
						// tap; it opens the editor and clears tapPending. Drag offsets are not
						// updated here, so a following move uses those from the first tap.
						if((tapPending)&& ((System.currentTimeMillis() - lastTapTime) <=300))
						{
							Log.e("** DOUBLE TAP**", " second tap " + textField.getText().length());
							tapPending=false;
							((ActivityDesignStudio)activity).footerEditText.setText(textField.getText().toString());
							((ActivityDesignStudio)activity).footerEditText.setSelection(((ActivityDesignStudio)activity).footerEditText.getText().length());
														((ActivityDesignStudio)activity).colorPickerPanel.setVisibility(View.GONE);
                                ((ActivityDesignStudio)activity).colorPanel.setVisibility(View.GONE);
                                ((ActivityDesignStudio)activity).textPanel.setVisibility(View.GONE);
                                ((ActivityDesignStudio)activity).clipArtPanel.setVisibility(View.GONE);
								((ActivityDesignStudio)activity).settingsPanel.setVisibility(View.GONE);
                                ((ActivityDesignStudio)activity).colorPanel2.setVisibility(View.VISIBLE); 
								((ActivityDesignStudio)activity).footerEditText.setCursorVisible(true);
								((ActivityDesignStudio)activity).footerEditText.requestFocus();
							
						}
						else 
						{
							// First tap: records the time, hides the soft keyboard, clicks the
							// field and stores the drag offsets.
							tapPending=true;
						    lastTapTime = System.currentTimeMillis();
						    
						    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						     if (imm != null)
						       imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);

						    Log.e("** SINGLE  TAP**", " First Tap time  " + lastTapTime);
						
						textField.performClick();
						
						// Getting Parameters Of TextField
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
								.getLayoutParams();
						
						// Calculating Amount of Drag event Happen
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;
						
						}
					}
					break;
					

				case MotionEvent.ACTION_MOVE:
					// To remove Other focus preceded by other object
					textField.setBackgroundResource(R.drawable.rectangle);
					deleteButton.setVisibility(View.VISIBLE);
					rotateButton.setVisibility(View.VISIBLE);
					scaleButton.setVisibility(View.VISIBLE);

					// To assign current touch parameter to TextField Relative
					// Layout

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
							.getLayoutParams();

					 int newX = X - dragOffsetX;
					 int newY = Y - dragOffsetY;

					int rightBound = ((ActivityDesignStudio) activity).wm
							.getDefaultDisplay().getWidth() - root.getWidth();
					int bottomBound = ((ActivityDesignStudio) activity).canvasLayout2.getHeight()
							- root.getHeight();
					
					System.out.println("_root.getHeight(): "+ rightBound);

					layoutParams.leftMargin = newX;
					layoutParams.topMargin = newY;
					
					// Negative right and bottom margins let the box extend past the parent's right
					// and bottom edges.
					layoutParams.rightMargin = -250;
					layoutParams.bottomMargin = -250;
					
					// Set Layout with parameters collected
					root.setLayoutParams(layoutParams);
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
				}
				
				((ActivityDesignStudio)activity).canvasLayout2.invalidate();
				
			}
			// Returning true also stops the EditText's own touch handling from running.
			return true;
		}
	};
	/**
	 * Disables layer buttons 1 and 2 and the size, menu, font, color and ordering controls.
	 */
	public void dimBackground(){
		System.out.println("calling dimBg from textBox");
		((ActivityDesignStudio)activity).btnLayer1.setEnabled(false);
		((ActivityDesignStudio)activity).btnLayer2.setEnabled(false);
		((ActivityDesignStudio)activity).widthInput.setEnabled(false);
		((ActivityDesignStudio)activity).heightInput.setEnabled(false);
		((ActivityDesignStudio)activity).btnMenu.setEnabled(false);
		((ActivityDesignStudio)activity).toBackButton.setEnabled(false);
		((ActivityDesignStudio)activity).fontSpinner.setEnabled(false);
		((ActivityDesignStudio)activity).sizeSpinner.setEnabled(false);
		((ActivityDesignStudio)activity).colorButton.setEnabled(false);
		((ActivityDesignStudio)activity).textToBackButton.setEnabled(false);
		((ActivityDesignStudio)activity).textToFrontButton.setEnabled(false);
		((ActivityDesignStudio)activity).btnLayerUp.setEnabled(false);
	}
	public void setFreeze(boolean freeze) {
		this.frozen = freeze;

	}
	}
