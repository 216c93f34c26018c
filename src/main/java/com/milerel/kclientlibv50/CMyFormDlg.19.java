package com.milerel.kclientlibv50;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * The form activity.
 */
public class CMyFormDlg extends Activity {
    final static String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    public int m_pageNumber;
    int backgroundColor;
	String imagePath;
	boolean alternateLayout;
	boolean allowPan;
	boolean allowZoom;
	boolean editMode;
	boolean fullScreen;
	boolean adjustWindowSize;
	int decorHeight;
	int backgroundMode;
	ImageView imageView;
	Bitmap backgroundBitmap;
	Bitmap backdropBitmap;
	CMyContainerItems containerItems = null;
	int[] displayX;
	int[] displayY;
	int[] leftCoords;
	int[] pageOffsetY;
	int[] widths;
	int[] heights;
	boolean actionFlag;
	String pendingText = "";
	int currentIndex;
	Runnable[] pendingRunnables;
	volatile Object lock;

	MyRunnable pendingRunnable3;
	boolean formFlag;
	volatile boolean running;
	CMyFormPresentation presentation;
	boolean formVisible;
	boolean busy;
	boolean closing;
	boolean allowsNavigateBack;
	boolean allowsDelete;


	/**
	 * Sets up the form's content view and size, draws its background and
	 * positions its window.
	 */
	void refreshLayout() {

		// When a presentation is set the content view is left as it is, but the background is
		// still drawn.
		if (presentation == null) {
			if (!allowPan && !allowZoom) {
				if (!fullScreen) {

                    // setForceDarkAllowed exists only from API 29, hence the version check.
                    if (Build.VERSION.SDK_INT>=29) {
                        containerItems.layout.setForceDarkAllowed(false);
                    }

					setContentView(containerItems.layout, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					try {
						if (adjustWindowSize) {
							// When formFlag is set, decorHeight is added so the window can hold
							// the form height plus the decor.
							CMyFormDlg.this.getWindow().setLayout(widths[currentIndex], heights[currentIndex] + (formFlag ? decorHeight : 0));
						}
					} catch (Exception e) {
					}
				}
			} else if (!editMode) {
				// editMode is set so the scroll containers are built only once; later calls take
				// the branch below, which only resizes them.
				if (allowPan && allowZoom) {
					editMode = true;
					ScrollView scrollView = new ScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        scrollView.setForceDarkAllowed(false);
                    }

					setContentView(scrollView);
					HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
					scrollView.addView(horizontalScrollView);
					FrameLayout frameLayout2 = new FrameLayout(this);
					frameLayout2.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					horizontalScrollView.addView(frameLayout2, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				} else if (allowPan) {
					editMode = true;
					ScrollView scrollView = new ScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        scrollView.setForceDarkAllowed(false);
                    }

					setContentView(scrollView);
					FrameLayout frameLayout2 = new FrameLayout(this);
					frameLayout2.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					scrollView.addView(frameLayout2, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				} else if (allowZoom) {
					editMode = true;
					HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);

                    if (Build.VERSION.SDK_INT>=29){
                        horizontalScrollView.setForceDarkAllowed(false);
                    }

					setContentView(horizontalScrollView);
					FrameLayout scrollViewLayout = new FrameLayout(this);
					scrollViewLayout.addView(containerItems.layout, 0, new AbsoluteLayout.LayoutParams(widths[currentIndex], heights[currentIndex], 0, 0));
					horizontalScrollView.addView(scrollViewLayout, 0, new FrameLayout.LayoutParams(widths[currentIndex], heights[currentIndex]));
				}
			} else {
				// Scroll containers already exist: only resize the layout and its parent
				ViewGroup.LayoutParams layoutParams = containerItems.layout.getLayoutParams();
				layoutParams.width = widths[currentIndex];
				layoutParams.height = heights[currentIndex];
				containerItems.layout.setLayoutParams(layoutParams);
				FrameLayout frameLayout = null;
				try {
					// The parent is expected to be the FrameLayout built when editMode was set; if
					// the cast fails the resize of the parent is skipped.
					frameLayout = (FrameLayout) containerItems.layout.getParent();
					if (frameLayout != null) {
						layoutParams = frameLayout.getLayoutParams();
						layoutParams.width = widths[currentIndex];
						layoutParams.height = heights[currentIndex];
						frameLayout.setLayoutParams(layoutParams);
					}

				} catch (Exception e) {
				}
			}
		}


		int formWidth = widths[currentIndex];
		int formHeight = heights[currentIndex];
		// With a zero width or height no background is drawn and the window is not repositioned.
		if (formWidth != 0 && formHeight != 0) {
			if (imagePath.equals("")) {
				if (imageView == null) {
					imageView = new ImageView(this);
					imageView.setBackgroundColor(backgroundColor);
					// Inserted at index 0 so the background stays behind every control already in
					// the layout.
					containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					containerItems.controlSeq++;
				} else {
					imageView.setImageBitmap(null);
					imageView.setBackgroundColor(backgroundColor);
					imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
				}
			} else {
				try {
					if (backdropBitmap == null) {
						backdropBitmap = Bitmap.createBitmap(formWidth, formHeight, Bitmap.Config.ARGB_8888);
					} else if (formWidth != backdropBitmap.getWidth() || formHeight != backdropBitmap.getHeight()) {
						backdropBitmap = Bitmap.createBitmap(formWidth, formHeight, Bitmap.Config.ARGB_8888);
					}

					// Fills the parts the image does not cover, such as the padding in the fit and
					// centered modes, with the form color.
					backdropBitmap.eraseColor(backgroundColor);
					Canvas canvas1 = new Canvas(backdropBitmap);
					String imageFilePath = KResourceManager.resolvePath(imagePath, pendingText);
					switch (backgroundMode) {
						case 2:
							if (backgroundBitmap == null) {
								// Stretch over the whole form
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							canvas1.drawBitmap(backgroundBitmap, null, new Rect(0, 0, formWidth, formHeight), CDadosCarregados.m_paintBitmapScaling);
							break;
						case 3:
							// Scale to fit keeping the aspect ratio, centered
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							// Fits inside the form without distortion. Example: a 400x300 form and
							// a 200x100 image give scales 2 and 3, so scale 2 draws 400x200 with
							// yPadding 100, at rect (0, 50, 400, 250).
							double scaleWidth = (double) formWidth / backgroundBitmap.getWidth();
							double scaleHeight = (double) formHeight / backgroundBitmap.getHeight();
							double scale = Math.min(scaleWidth, scaleHeight);
							double scaledImageWidth = backgroundBitmap.getWidth() * scale;
							double scaledImageHeight = backgroundBitmap.getHeight() * scale;
							int drawnImageWidth = (int) scaledImageWidth;
							int drawnImageHeight = (int) scaledImageHeight;
							int xPadding = formWidth - drawnImageWidth;
							int yPadding = formHeight - drawnImageHeight;
							Rect paintedRect = new Rect(xPadding / 2, yPadding / 2, (xPadding / 2) + drawnImageWidth, (yPadding / 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect, CDadosCarregados.m_paintBitmapScaling);
							break;
						case 4:
							// Centered at original size
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							drawnImageWidth = backgroundBitmap.getWidth();
							drawnImageHeight = backgroundBitmap.getHeight();
							// Padding goes negative when the image is larger than the form.
							// Example: a 300 wide form and a 500 wide image give xPadding -200 and
							// a left edge of -100, so the image stays centered and both sides are
							// clipped.
							xPadding = formWidth - drawnImageWidth;
							yPadding = formHeight - drawnImageHeight;
							Rect paintedRect2 = new Rect(xPadding / 2, yPadding / 2, (xPadding / 2) + drawnImageWidth, (yPadding / 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect2, CDadosCarregados.m_paintBitmapScaling);
							break;
						default:
							// Apply on top left
							if (backgroundBitmap == null) {
								backgroundBitmap = BitmapFactory.decodeFile(imageFilePath);
							}
							if (backgroundBitmap == null) {
								throw new Exception("Error loading background image file!");
							}
							drawnImageWidth = backgroundBitmap.getWidth();
							drawnImageHeight = backgroundBitmap.getHeight();
							// The top left of the image is placed from the current page's
							// leftCoords and pageOffsetY values.
							Rect paintedRect3 = new Rect(PixelToTerminalUnit(leftCoords[currentIndex], 1), PixelToTerminalUnit(pageOffsetY[currentIndex], 2), PixelToTerminalUnit(leftCoords[currentIndex], 1) + drawnImageWidth, PixelToTerminalUnit(pageOffsetY[currentIndex], 2) + drawnImageHeight);
							canvas1.drawBitmap(backgroundBitmap, null, paintedRect3, CDadosCarregados.m_paintBitmapScaling);
							break;
					}
				} catch (Exception e) {
					CUtil.MessageBox("Error applying background!\r\n" + e.getMessage(), this);
					backdropBitmap = null;
				} catch (Error e) {
					CUtil.MessageBox("Error applying background!\r\n" + e.toString(), this);
					backdropBitmap = null;
				}
				// A failed backdrop falls back to the plain background color, so the form is still
				// covered even when the image cannot be loaded.
				if (backdropBitmap == null) {
					if (imageView == null) {
						imageView = new ImageView(this);
						imageView.setBackgroundColor(backgroundColor);
						containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
						containerItems.controlSeq++;
					} else {
						imageView.setImageBitmap(null);
						imageView.setBackgroundColor(backgroundColor);
						imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					}
				} else if (imageView == null) {
					imageView = new ImageView(this);
					imageView.setImageBitmap(backdropBitmap);
					containerItems.layout.addView(imageView, 0, new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
					containerItems.controlSeq++;
				} else {
					imageView.setImageBitmap(backdropBitmap);
					imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(formWidth, formHeight, 0, 0));
				}

				// Both bitmaps are dropped once the image view holds the backdrop, so the next
				// refresh allocates a fresh backdrop and decodes the image file again instead of
				// drawing into the bitmap currently on screen.
				backdropBitmap = null;
				backgroundBitmap = null;
			}

			if (allowsNavigateBack) {
				// Each refresh sets a new listener, which replaces the previous one on this view.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CEventRunner eventRunner = new CEventRunner(new Handler(), CMyFormDlg.this);

						eventRunner.RunEvent(m_pageNumber, -2, "X1");
					}
				});
			}

			if (allowsDelete) {
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						CEventRunner eventRunner = new CEventRunner(new Handler(), CMyFormDlg.this);
						eventRunner.RunEvent(m_pageNumber, -2, "X18");
						return true;
					}
				});
			}

			// Top left gravity with zero margins makes x and y plain pixel offsets taken from
			// displayX and displayY for the current page.
			if (!fullScreen && !alternateLayout) {
				View decorView = getWindow().getDecorView();
				WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				layoutParams.horizontalMargin = (float) 0;
				layoutParams.verticalMargin = (float) 0;
				layoutParams.x = displayX[currentIndex];
				layoutParams.y = displayY[currentIndex];
				getWindowManager().updateViewLayout(decorView, layoutParams);
			}
		}
	}


	/**
	 * Enable the Datalogic scan interface, if connected
	 *
	 * @param parameters The action parameters to execute
	 * @param tempVars   Temporary variables used in execution
	 */
	void enableScanner2(ActionParametersType parameters, TempVars tempVars) {

		// The first token is the scan target data and the second is its type, so the parameter
		// order matters.
		CMyToken token = new CMyToken(getActionParams(parameters), actionParamSeparator);

		if (CDadosCarregados.m_datalogicScanInterface != null) {
			CDadosCarregados.m_datalogicScanInterface.m_scanTargetData = token.GetNextToken();
			CDadosCarregados.m_datalogicScanInterface.m_scanTargetType = token.GetNextToken();
			int code = CDadosCarregados.m_datalogicScanInterface.SetEnabled(true);
			if (code != 0) {
				// A nonzero result from SetEnabled records the error with the interface's last
				// message; zero clears the error state.
				CDadosCarregados.setError(getErrorState(tempVars), code, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1407", parameters.actionId);
				return;
			}

			CDadosCarregados.ClearError(getErrorState(tempVars));
			return;
		}

		// Reached only when no scan interface exists, recording error -912.
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2230", parameters.actionId);
	}

}
