/*
 * A movable, rotatable and resizable clip art overlay: a RelativeLayout that inflates
 * R.layout.clipart, with three image views and delete, rotate and scale buttons. The constructor
 * sizes the view from clipartToUse and then attaches the touch listeners. Dragging the view itself
 * moves it by changing its margins. The scale button, attached only for "shape", resizes the view
 * around its center. The rotate button spins it about its center, and delete removes it from its
 * parent and resets the hosting activity's panels. Every handler first checks frozen, which
 * setFreeze sets, and casts activity to ActivityDesignStudio, so the view must be created with
 * that activity type.
 */
package com.fenvezo.socialheadermaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipArtView extends RelativeLayout {

	public LayoutInflater inflater;
	ImageButton deleteButton, rotateButton, scaleButton;
	Context context;
	/**
	 * Distance from the touch point to the view's left margin, stored on ACTION_DOWN and
	 * subtracted on each move so the view does not jump under the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	RelativeLayout root;
	Activity activity;
	/**
	 * touchStartX and touchStartY are shared by the scale and rotate listeners, and each listener
	 * sets them again on its own ACTION_DOWN.
	 */
	int touchStartX, touchStartY, centerX, centerY;
	float startRotation;
	/**
	 * When true, every touch and click handler ignores input but still consumes touches.
	 */
	boolean frozen = false;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout parentLayout;
	float scale=1.0f;
	ImageView clipArt1,clipArt2,clipArt3;
	/**
	 * initialWidth, initialHeight, startMarginLeft and startMarginTop are snapshots taken when a
	 * scale gesture starts, and every later move is measured against them.
	 */
	int initialWidth,initialHeight,index=0,startMarginLeft,startMarginTop;
	private float initialScale=1.0f;

	
	/**
	 * clipartToUse selects sizing: "cover" fills the parent's width and wraps its height, while
	 * "shape" uses width and height. Those two strings are parsed with Integer.valueOf only in the
	 * "shape" case, so there they must be integer text or a NumberFormatException is thrown.
	 */
	public ClipArtView(Context context, Activity activity,String clipartToUse,String width, String height) {

		super(context);
		this.context = context;
		root = this;
		this.activity = activity;
		touchStartX = 0;
		touchStartY = 0;
		centerX = 0;
		centerY = 0;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clipart, this, true);
		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);
		
		if(clipartToUse.equals("cover"))
		{
		layoutParams = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		
		else if(clipartToUse.equals("shape"))
		
		{
			// Divides the pixel count by screen density. For example, "300" at density 2.0 gives a
			// width of 150.
			float scaledWidth = Integer.valueOf(width)/ activity.getResources().getDisplayMetrics().density;
			float scaledHeight = Integer.valueOf(height)/ activity.getResources().getDisplayMetrics().density;
			
			layoutParams = new RelativeLayout.LayoutParams(
					((int)scaledWidth),
					((int)scaledHeight));
			
			layoutParams.width=((int)scaledWidth);
			layoutParams.height=((int)scaledHeight);
			
			
		}

		root.setLayoutParams(layoutParams);
		
		clipArt1 = (ImageView) findViewById(R.id.clipart1);
		clipArt2 = (ImageView) findViewById(R.id.clipart2);
		clipArt3 = (ImageView) findViewById(R.id.clipart3);

		// Using touch listener on the clip art for dragging
		 
		setOnTouchListener(new View.OnTouchListener() {

			final GestureDetector gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return false;
						}
					});

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (frozen == false) { 
					
					((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
					
					// Raw screen coordinates are used so the offset stays stable while the view
					// itself moves under the finger.
					int X = (int) event.getRawX();
					int Y = (int) event.getRawY();
					// Masking strips the pointer index bits, so secondary-pointer events reduce to
					// their base action.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
					{

						root.performClick();

						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
								.getLayoutParams();

						// Example: a touch at raw X 400 on a view with leftMargin 250 gives an
						// offset of 150, so a later move to 420 sets leftMargin to 270.
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;

						break;
					}

					case MotionEvent.ACTION_MOVE:
					{

						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
								.getLayoutParams();

						int newX = X - dragOffsetX;
						int newY = Y - dragOffsetY;

						int rightBound = ((ActivityDesignStudio) activity).wm
								.getDefaultDisplay().getWidth()
								- root.getWidth();
						int bottomBound = ((ActivityDesignStudio) activity).canvasLayout2
								.getHeight() - root.getHeight();
						
						System.out.println("_root.getHeight(): "+newX);
						
						
						layoutParams.leftMargin = newX;
						layoutParams.topMargin = newY;

						if (newX > 0 && newX < rightBound) {
							layoutParams.leftMargin = newX;

						}
						if (newY > 0 && newY < bottomBound) {
							layoutParams.topMargin = newY;

						}
						// Large negative right and bottom margins let the view extend past the
						// parent's right and bottom edges as it is dragged there.
						layoutParams.rightMargin = -1000;
						layoutParams.bottomMargin = -1000;

						root.setLayoutParams(layoutParams);
						
						break;
					}

											
					case MotionEvent.ACTION_UP:

						break;
					}

					((ActivityDesignStudio)activity).canvasLayout2.invalidate();

				}

				// Returning true consumes every event, even while frozen, so touches never reach
				// the views beneath.
				return true;

			}
		});
		
		
		//// scale button listener
		if(clipartToUse.equals("shape"))
		{
		
		scaleButton.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (frozen == false) {
					
					((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
					
					int X = (int) event.getRawX();
					int Y = (int) event.getRawY();
					
					// Reads the current params on every event into the shared field, which the
					// rotate listener also overwrites.
					layoutParams = (RelativeLayout.LayoutParams) root
							.getLayoutParams();

					
					
					switch (event.getAction()) {

						case MotionEvent.ACTION_DOWN:

							root.invalidate();
							touchStartX = X;
							touchStartY = Y;
							
							initialWidth = clipArt1.getWidth();
							initialHeight = clipArt1.getHeight();
							
							
							int[] location = new int[2];
							root.getLocationOnScreen(location);
							startMarginLeft = layoutParams.leftMargin;
							startMarginTop = layoutParams.topMargin;
							
							break;

						case MotionEvent.ACTION_MOVE: 
							
							// Angle of the drag vector in degrees, moved from atan2's -180..180
							// range into 0..360.
							float angle = (float) (Math.toDegrees(Math.atan2
									(Y - touchStartY, X - touchStartX)));
																		
							if (angle < 0) {
							angle = 360 + angle ;
							}
							
							int x = X - touchStartX;
							int y = Y - touchStartY;
							
							// Drag projected onto the view's rotated axes
							int k = (int) (Math.sqrt((x * x) + (y * y)) * Math.cos(Math.toRadians(angle - root.getRotation())));
							int m = (int) (Math.sqrt((x * x) + (y * y)) * Math.sin(Math.toRadians(angle - root.getRotation())));
							
							// The size grows by twice the projection, and the margins at 292 and
							// 294 shift by one projection. Each side therefore moves by k or m and
							// the center stays fixed. Example: an unrotated 200x200 view dragged
							// 30 right and 40 down gives k=30 and m=40, so the new size is
							// 260x280.
							int newWidth = k * 2 + initialWidth;
							int newHeight = m * 2 + initialHeight;
							
							System.out.println("value of k and m: "+newWidth*activity.getResources().getDisplayMetrics().density +"  "+ newHeight);
							
							// A resize is applied only when both sides exceed 150 and the height
							// is within 20 of the width; otherwise the previous size stays. The
							// 260x280 example passes, since 280 <= 260+20.
							if((newWidth>150) && (newHeight>150))
							{
								if((newHeight <= (newWidth+20)) && (newHeight >= (newWidth-20)))
								{
									layoutParams.width = newWidth;
									layoutParams.leftMargin = startMarginLeft - k;
								layoutParams.height = newHeight;
								layoutParams.topMargin = startMarginTop - m;
									root.setLayoutParams(layoutParams);
									
									
									// Fires the view's long-click listener on each accepted
									// resize.
									root.performLongClick();
									
									((ActivityDesignStudio)activity).widthInput.setText(String.valueOf(layoutParams.width ));
									((ActivityDesignStudio)activity).heightInput.setText(String.valueOf(layoutParams.height));
									
									
							
									System.out.println("inside btnscle touch");
								}

								}

							break;
						
					}

				}
				return true;
			}

		});
		}
		
		//// rotate button listener
		rotateButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (frozen == false) { 
					
					((ActivityDesignStudio)activity).colorScroll2.requestDisallowInterceptTouchEvent(true);		
					
					layoutParams = (RelativeLayout.LayoutParams) root
							.getLayoutParams();

					// Touch coordinates are taken relative to the parent's on-screen origin so
					// they can be compared with the layout margins.
					parentLayout = (RelativeLayout) getParent();
					int[] location = new int[2];
					parentLayout.getLocationOnScreen(location);
					final int X = (int) event.getRawX() - location[0];
					final int Y = (int) event.getRawY() - location[1];
					
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						root.invalidate();
						startRotation = root.getRotation();

						centerX = layoutParams.leftMargin + getWidth() / 2;
						centerY = layoutParams.topMargin + getHeight() / 2;

						// The Y difference is flipped to centerY - Y so that atan2 measures angles
						// with up as positive.
						touchStartX = X - centerX;
						touchStartY = centerY - Y;

						break;

					case MotionEvent.ACTION_MOVE:

						int x = centerX;
						int y = centerY;
						double startAngle = Math
								.atan2(touchStartY, touchStartX);
						double currentAngle = Math.atan2(y - Y, X - x);
						// Start angle minus current angle, so a clockwise finger motion gives a
						// positive angle, matching View rotation. Example: starting right of
						// center (0°) and moving below center (-90°) gives 90.
						int angle = (int) (Math.toDegrees(startAngle) - Math
								.toDegrees(currentAngle));

						// A negative difference is wrapped into 0..360 and then combined with
						// startRotation modulo 360. For example, startRotation 300 plus angle 90
						// gives 30.
						if (angle < 0) {
							angle = 360 + angle;
						}

						root.setRotation((angle + startRotation) % 360f);
						clipArt1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

						break;

					}

				}
				return true;

			}
		});

		// When the delete icon is clicked it removes the clip art from the
		// parent layout

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				 	// Removes this view, hides textPanel, shows settingsPanel, sets isBaseLogo and
				 	// clicks logoView.
				 	if (frozen == false) { 

				 		parentLayout = (RelativeLayout) getParent();
					
				 		parentLayout.performClick();
				 		parentLayout.removeView(root);

					
					  ((ActivityDesignStudio)activity).textPanel.setVisibility(View.GONE);
							  
					  ((ActivityDesignStudio)activity).settingsPanel.setVisibility(View.VISIBLE);
					  
					  ((ActivityDesignStudio)activity).isBaseLogo=true;
					  ((ActivityDesignStudio)activity).logoView.performClick();
					  
					  
					  System.out.println("calling dimBg from ClipArt: "+parentLayout.getChildCount());
					  // The child count is read after removal, so zero means this was the parent's
					  // last child.
					  if(parentLayout.getChildCount()==0){
							dimBackground();
						}
					}
			}
		});

	}
	
	/**
	 * Disables the activity's layer, size, menu, font, size, color and ordering controls; nothing
	 * in this class enables them again.
	 */
	public void dimBackground(){
		System.out.println("calling dimBg from ClipArt");
		((ActivityDesignStudio)activity).btnLayer1.setEnabled(false);
		((ActivityDesignStudio)activity).btnLayer2.setEnabled(false);
		((ActivityDesignStudio)activity).btnLayer3.setEnabled(false);
		((ActivityDesignStudio)activity).btnLayer4.setEnabled(false);
		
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


	/**
	 * Returns only the first of the three image views.
	 */
	public ImageView getImageView(){	
		return clipArt1;
	}
	
	public void setFreeze(boolean freeze) {
		this.frozen = freeze;
	}

}
