/*
 * Shows one image fitted inside the view, lets the user pan and pinch-zoom it, and turns touches
 * into status codes for an OnImageViewTouchEventListener. setImagePit computes the fitted,
 * centered matrix when an image is set or the view first lays out. onTouch changes the live matrix
 * starting from a snapshot taken when the gesture began. matrixTurning then clamps every result:
 * no panning past edges, scale at most 2, not below the fitted size, centered when smaller than
 * the view. At fitted size, taps report CLICK and horizontal swipes report GONEXT or GOPREV; when
 * zoomed, drags pan and a quick double tap restores the fitted matrix.
 */
package net.bravito.christianhumortouch_eng_free_01.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Bind imageview and touch event on a single control.
public class TouchImageView extends ImageView implements View.OnTouchListener {

	// Event type
	public static final int TIMGVIEW_EVT_TYPE_MIN = 100; // Screen to the smallest
	/**
	 * Of these codes, onTouch sends CLICK, GONEXT, GOPREV, HIDE and RESIZE, and setImagePit sends
	 * SETCTZ.
	 */
	public static final int TIMGVIEW_EVT_TYPE_NOMIN = 101; // Not minimize
	public static final int TIMGVIEW_EVT_TYPE_MOVE = 102; // Move screen
	public static final int TIMGVIEW_EVT_TYPE_GONEXT = 103; // Go next
	public static final int TIMGVIEW_EVT_TYPE_GOPREV = 104; // Go prev
	public static final int TIMGVIEW_EVT_TYPE_CLICK = 105;  // Touch screen
	public static final int TIMGVIEW_EVT_TYPE_HIDE = 106;  // Hide
	public static final int TIMGVIEW_EVT_TYPE_SHOW = 107;  // Show
	public static final int TIMGVIEW_EVT_TYPE_RESIZE = 108;  // Resize
	public static final int TIMGVIEW_EVT_TYPE_SETCTZ = 10;  // Matrix is set
	
	// Touch limits
	private final int IMAGE_ZOOM_SIZE = 2;
	/**
	 * TOUCH_GAP_SIZE is the smallest finger spacing in pixels that starts or updates a pinch,
	 * keeping the divisor in newDist / oldDist away from zero. TOUCH_DOWN_SIZE is the travel below
	 * which a lift counts as a tap (vertically) and above which a fitted-size drag counts as a
	 * swipe (horizontally).
	 */
	private final float  TOUCH_GAP_SIZE = 5.0F;
	private final float  TOUCH_DOWN_SIZE = 50.0F;
	
	// Touch event mode
	private static final int EVT_MODE_NONE = 0;
	/**
	 * mode is DRAG from the first finger down and ZOOM once a second finger lands far enough away.
	 * It is NONE after any finger lifts or a swipe fires, so later moves in that gesture do
	 * nothing.
	 */
	private static final int EVT_MODE_DRAG = 1;
	private static final int EVT_MODE_ZOOM = 2;
	private int mode = EVT_MODE_NONE;
	
    // Control touch point
    private PointF start = new PointF();
    /**
     * start is the first finger's down point, mid the pinch center and oldDist the spacing when
     * the pinch began; moves are measured against these, not against the previous move.
     */
    private PointF mid = new PointF();
    private float oldDist = 1f;
    
    // Matrix data  
    private Matrix matrix = new Matrix();  
    /**
     * savedMatrix is the gesture-start copy reapplied before each move, so offsets and scale
     * ratios do not accumulate. savedMatrix2 is the last clamped matrix, restored when a zoom
     * passes the cap. defaultMatrix is the fitted matrix used by the double-tap reset.
     */
    private Matrix savedMatrix = new Matrix(); 
    private Matrix savedMatrix2 = new Matrix(); 
    private Matrix defaultMatrix = new Matrix(); 
    
    // Control on resource
    public int nViewWidth = 0;
    public int nViewHeight = 0;
    /**
     * nOrgImg* is the intrinsic size, nCurImg* the fitted size, nPrevScale* the size as drawn now
     * and nGap* the current translation.
     */
    private int nOrgImgW = 0;
    private int nOrgImgH = 0;
	private int nCurImgW = 0;
	private int nCurImgH = 0;
	private int nPrevScaleW = 0;
	private int nPrevScaleH = 0;
	private float nGapX = 0;
	private float nGapY = 0;
	
	// Event listener
	private OnImageViewTouchEventListener teListener;
	/**
	 * bIsMin is true while the image is at fitted size, switching taps to CLICK and drags to
	 * swipes. bIsHide records that HIDE went out during the gesture so the release sends RESIZE.
	 * While public bIset is false, setImagePit sends SETCTZ once the view has a size and a
	 * listener.
	 */
	private long nPrevEventTime = 0L;
	private boolean bIsInit = false;
	private boolean bIsMin = false;
	private boolean bIsHide = false;
	public boolean bIset = false;
	
	// Definition of size
	private static final int WIDTH = 0;  
	private static final int HEIGHT = 1;  
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// MATRIX scale type makes setImageMatrix control drawing.
		setOnTouchListener(this);
        setScaleType(ImageView.ScaleType.MATRIX); 
    }
	
	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context) {
		this(context, null);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// Public method
	/////////////////////////////////////////////////////////////////////////////////////////
	
	// Set alert listener
	public void setOnTouchEventListener (OnImageViewTouchEventListener l) {
		teListener = l;
	}
	
	// Initialize on first layout
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bIsInit == false) {
        	init();
        	bIsInit = true;
        }
    }   
        
	// Set bitmap
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing bIsInit makes the next layout run init again: here the view may have no size
        // yet, and setImagePit then computes a zero scale from the zero width.
        bIsInit = false;
        init();
    }

    // Set drawable
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bIsInit = false;
        init();
    }

    // Set resource
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bIsInit = false;
        init();
    }
    
	/////////////////////////////////////////////////////////////////////////////////////////
	// Private method
	/////////////////////////////////////////////////////////////////////////////////////////
	
	//--------------------------------------------------------------------------------------------
	// Set view and image pit flag
	//--------------------------------------------------------------------------------------------
	protected void init() {
		if (matrix == null) return; // called by the parent constructor, before the fields are set
	    // The reset drops the previous image's zoom and pan before setImagePit reads this matrix.
	    matrix.reset();
	    matrixTurning(matrix, this, EVT_MODE_NONE);  
	    setImageMatrix(matrix);
	    setImagePit();
	}
	
	//--------------------------------------------------------------------------------------------
	// Set view and image pit flag
	//--------------------------------------------------------------------------------------------
	public void setImagePit () {
        // An image that fits keeps the current matrix scale; a larger one is scaled to fit, then
        // centered. The result goes to both matrix and defaultMatrix.
        float[] value = new float[9];
        matrix.getValues(value);
        
        // Set scale on centered
        nPrevScaleW = 0;
    	nPrevScaleH = 0;
        int width = this.getWidth();
        int height = this.getHeight();
        Drawable d = getDrawable();  
        if(d != null){  
        	nOrgImgW = d.getIntrinsicWidth();
            nOrgImgH = d.getIntrinsicHeight();
            nCurImgW = nOrgImgW;
            nCurImgH = nOrgImgH;
            int scaleWidth = (int) (nCurImgW * value[Matrix.MSCALE_X]);  
            int scaleHeight = (int) (nCurImgH * value[Matrix.MSCALE_Y]);  
            value[Matrix.MTRANS_X] = 0; nGapX = 0;
            value[Matrix.MTRANS_Y] = 0; nGapY = 0;
            // bIsOver is 0 when the image fits unscaled, 1 to fit a landscape or square image to
            // the width, 2 to fit a portrait image to the height.
            int bIsOver = 0;
            if (nCurImgW <= width && nCurImgH <= height) {
	        	bIsOver = 0;
	        } else {
	        	bIsOver = 1;
	        	if (nCurImgW < nCurImgH) { bIsOver = 2; }
	        	if (bIsOver == 1) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)width / nCurImgW; }
	        	if (bIsOver == 2) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)height / nCurImgH; }
	        	scaleWidth = (int) (nCurImgW * value[Matrix.MSCALE_X]);  
	            scaleHeight = (int) (nCurImgH * value[Matrix.MSCALE_Y]); 
	            // Catches a first fit that overflows the other side: a 1000x1200 image in a
	            // 480x800 view fits height at 0.667, giving width 666 > 480, so the scale becomes
	            // 480/1000 = 0.48.
	            if (scaleWidth > width) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)width / nCurImgW; }  
	            if (scaleHeight > height) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)height / nCurImgH; }  
	        }  
	        // From here nCurImg* is the fitted size, the lower bound matrixTurning enforces.
	        nCurImgW = (int) (nCurImgW * value[Matrix.MSCALE_X]);  
	        nCurImgH = (int) (nCurImgH * value[Matrix.MSCALE_Y]);  
	        // A 480x288 result in a 480x800 view gives nGapY = 400 - 144 = 256 and nGapX 0.
	        if (nCurImgW < width) { 
	        	nGapX = width / 2f - nCurImgW / 2f; 
	        }  
	        if (nCurImgH < height) { 
	        	nGapY = height / 2f - nCurImgH / 2f; 
	        }  
	        value[Matrix.MTRANS_X] = nGapX;
            value[Matrix.MTRANS_Y] = nGapY;
            matrix.setValues(value);
            setImageMatrix(matrix);
            
            defaultMatrix.setValues(value);
            
            nPrevScaleW = nCurImgW;
            nPrevScaleH = nCurImgH;
            
        	// Event
            if (this.getWidth() > 0 && this.getHeight() > 0) {
            	if (teListener != null) {
    	    		if (bIset == false) {
    	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_SETCTZ, -1, -1);
    	    			bIset = true;
    	    		}
    	        }
        	}
            
        	bIsMin = true;
        }
	} 
	
	
	//--------------------------------------------------------------------------------------------
	// Get distance
	//--------------------------------------------------------------------------------------------
	private float spacing(MotionEvent event) { 
        float x = event.getX(0) - event.getX(1); 
        float y = event.getY(0) - event.getY(1); 
        return FloatMath.sqrt(x * x + y * y); 
    } 
	
	//--------------------------------------------------------------------------------------------
	// Get midpoint
	//--------------------------------------------------------------------------------------------
	private void midPoint(PointF point, MotionEvent event) { 
        float x = event.getX(0) + event.getX(1); 
        float y = event.getY(0) + event.getY(1); 
        point.set(x / 2, y / 2); 
    } 
	
	//--------------------------------------------------------------------------------------------
	// Turning
	//--------------------------------------------------------------------------------------------
	private void matrixTurning(Matrix matrix, ImageView view, int nMode) {
		// Clamps the matrix in place and stores the result in savedMatrix2 as the last accepted
		// state; it also refreshes nPrevScale* and nGap*. Scales are measured against intrinsic
		// pixels.
		float[] value = new float[9];
        matrix.getValues(value);
        
        float[] value2 = new float[9];
        savedMatrix2.getValues(value2);
        
        // Get image size of turned angle
        int width = view.getWidth();  
        int height = view.getHeight();  
        Drawable d = view.getDrawable();  
        if(d != null){  
            int imageWidth = nOrgImgW;  
            int imageHeight = nOrgImgH;  
            int scaleWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);  
            int scaleHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);  
            
            // Adjust for not so big margin  
            if (value[Matrix.MTRANS_X] < width - scaleWidth) { value[Matrix.MTRANS_X] = width - scaleWidth; }  
            if (value[Matrix.MTRANS_Y] < height - scaleHeight) { value[Matrix.MTRANS_Y] = height - scaleHeight; }  
            if (value[Matrix.MTRANS_X] > 0) { value[Matrix.MTRANS_X] = 0; }  
            if (value[Matrix.MTRANS_Y] > 0) { value[Matrix.MTRANS_Y] = 0; }  
            
            // Scale is to zoom in limit for to zoom out  
            if (value[Matrix.MSCALE_X] > IMAGE_ZOOM_SIZE || value[Matrix.MSCALE_Y] > IMAGE_ZOOM_SIZE) {
            	value[Matrix.MSCALE_X] = value2[Matrix.MSCALE_X];
            	value[Matrix.MSCALE_Y] = value2[Matrix.MSCALE_Y];
            	value[Matrix.MTRANS_X] = value2[Matrix.MTRANS_X];
            	value[Matrix.MTRANS_Y] = value2[Matrix.MTRANS_Y];
            }
            
            // Keep scale with image size on al least scaling
            if (imageWidth <= nCurImgW && imageHeight <= nCurImgH) {
	        	if (value[Matrix.MSCALE_X] < 1) { value[Matrix.MSCALE_X] = 1; }  
	            if (value[Matrix.MSCALE_Y] < 1) { value[Matrix.MSCALE_Y] = 1; }  
	        } else {
	        	if (scaleWidth < nCurImgW && scaleHeight < nCurImgH) {
	        		
	        		// Keep max scale after reduced.
	        		int bIsOver = 0;
		        	if (imageWidth < imageHeight) { bIsOver = 1; }
		        	if (bIsOver == 0) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)width / imageWidth; }
		        	if (bIsOver == 1) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)height / imageHeight; }
		        	scaleWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);  
		            scaleHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]); 
		            if (scaleWidth > width) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)width / imageWidth; }  
		            if (scaleHeight > height) { value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)height / imageHeight; }  
	        	}
	        }  
            
	        nPrevScaleW = (int) (imageWidth * value[Matrix.MSCALE_X]);  
	        nPrevScaleH = (int) (imageHeight * value[Matrix.MSCALE_Y]);  
	        
	        // Keep image location at center on turned angle
            if (nPrevScaleW < width) { 
            	value[Matrix.MTRANS_X] = width / 2f - nPrevScaleW / 2f; 
            }  
            if (nPrevScaleH < height) { 
            	value[Matrix.MTRANS_Y] = height / 2f - nPrevScaleH / 2f; 
            }  
            
            // nGap* becomes a negative pan offset when zoomed in and a centering margin otherwise,
            // so getRelativePosi* follow the pan.
            nGapX = value[Matrix.MTRANS_X];
            nGapY = value[Matrix.MTRANS_Y];
            
            // Only ZOOM mode updates bIsMin, so pinching back to exactly the fitted size is what
            // restores tap-and-swipe behavior; the double tap sets it directly.
            if (nMode == EVT_MODE_ZOOM) {
            	if (nPrevScaleW == nCurImgW && nPrevScaleH == nCurImgH) {
            		bIsMin = true;
            	} else {
    	        	bIsMin = false;
    	        }
        	}
        	
	        matrix.setValues(value);
	        savedMatrix2.set(matrix);
        }  
	}
	
	
	//--------------------------------------------------------------------------------------------
	// Image relative width
	//--------------------------------------------------------------------------------------------
	public int getRelativePosiXW(int nVal, boolean bIsX) {
		
		// Example: intrinsic width 1000, drawn width 480, nVal 500 gives 240, plus nGapX when
		// bIsX. Integer division truncates, and nOrgImgW of 0 (no drawable measured) throws
		// ArithmeticException.
		int nRtn = 0;
		nRtn = nPrevScaleW * nVal / nOrgImgW;
		if (bIsX == true) { nRtn = nRtn + (int)nGapX; }
		return nRtn;
	}
	
	
	//--------------------------------------------------------------------------------------------
	// Image relative height
	//--------------------------------------------------------------------------------------------
	public int getRelativePosiYH(int nVal, boolean bIsY) {
		
		// Same mapping for y, using nPrevScaleH, nOrgImgH and nGapY.
		int nRtn = 0;
		nRtn = nPrevScaleH * nVal / nOrgImgH;
		if (bIsY == true) { nRtn = nRtn + (int)nGapY; }
		return nRtn;
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// Override method
	/////////////////////////////////////////////////////////////////////////////////////////
	
	//--------------------------------------------------------------------------------------------
	// Touch event
	//--------------------------------------------------------------------------------------------
	public boolean onTouch(View v, MotionEvent event) {  
		
        ImageView view = (ImageView) v;  
        // ACTION_MASK strips the pointer index so second-finger events match their cases. Every
        // event is consumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
            case MotionEvent.ACTION_DOWN:
            	savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
            	mode = EVT_MODE_DRAG;
                break;  
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Below 5 px spacing no pinch starts and mode stays DRAG.
                if (oldDist > TOUCH_GAP_SIZE) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = EVT_MODE_ZOOM;
                }
                break;  
            case MotionEvent.ACTION_UP: 
            	// At fitted size, a lift within 50 px vertically of the down point is a CLICK at
            	// the down coordinates; a longer horizontal drag already ended DRAG as a swipe.
            	if (bIsMin == true) {
		    		if (mode == EVT_MODE_DRAG) {
		    			float nY = start.y - event.getY();
		    			if (nY < 0) { nY = nY * -1F; }
			    		// Touch action
		    			if (nY < TOUCH_DOWN_SIZE) {
		    				if (teListener != null) {
		    	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_CLICK, start.x, start.y);
		    	    		}
				       	}
		    		}
            	} else {
            		// Double tap
            		if (mode == EVT_MODE_DRAG) {
            			float nY = start.y - event.getY();
		    			if (nY < 0) { nY = nY * -1F; }
			    		// Touch action
		    			if (nY < TOUCH_DOWN_SIZE) {
		    				if (teListener != null) {
		    					long nEvtTime = event.getEventTime();
		    					if ((nEvtTime - nPrevEventTime) < 350) {
		    						nPrevEventTime = 0;
		    						// Reset non-turn mode
		        				    matrix.set(defaultMatrix);
		        				    matrixTurning(matrix, view, mode);  
		        	            	view.setImageMatrix(matrix);
		        	            	bIsMin = true;
		        	            	if (teListener != null) {
	        			    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_RESIZE, -1, -1);
	        			    		}
		        	            	// Returning here skips the mode and bIsHide reset below and
		        	            	// the final clamp.
		        	            	return true;
			    				} else {
			    					nPrevEventTime = nEvtTime; 
			    				}
			    			}
			       		}
            		}
            	}
            	// RESIZE follows any HIDE sent during the gesture.
            	mode = EVT_MODE_NONE;
            	if (teListener != null && bIsHide == true) {
	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_RESIZE, -1, -1);
	    		}
            	bIsHide = false;
                break;  
            case MotionEvent.ACTION_POINTER_UP: 
            	if (teListener != null && bIsHide == true) {
	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_RESIZE, -1, -1);
	    		}
            	bIsHide = false;
            	// Lifting either pinch finger ends the gesture; the remaining finger does nothing
            	// until a new ACTION_DOWN.
            	mode = EVT_MODE_NONE; 
                break;  
            case MotionEvent.ACTION_MOVE:
            	if (mode == EVT_MODE_DRAG) {
            		// At fitted size dragging does not pan. More than 50 px left of start reports
            		// GONEXT, right reports GOPREV, and mode NONE allows one report per gesture.
            		if (bIsMin == true) {
            			// Detect flick
                		float nX = start.x - event.getX();
                		float nTmp = nX;
    	    			if (nTmp < 0) { nTmp = nTmp * -1F; }
	                	if (nTmp > TOUCH_DOWN_SIZE) {
	                		if (nX > 0) {
	                			if (teListener != null) {
		        	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_GONEXT, -1, -1);
		        	    		}
	                		} else {
	                			if (teListener != null) {
		        	    			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_GOPREV, -1, -1);
		        	    		}
	                		}
	                		mode = EVT_MODE_NONE;
	        	    		break;
	                	}
            		} else {
            			// Hide text
            			if (teListener != null) {
    	        			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_HIDE, -1, -1);
    	        			bIsHide = true;
            			}
    	        		// Move image for touch down
            			matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
            		}
            	} else if (mode == EVT_MODE_ZOOM) { 
                    float newDist = spacing(event);
                    if (newDist > TOUCH_GAP_SIZE) {
                    	
                    	// Hide text
            			if (teListener != null) {
    	        			teListener.onStatusChanged(this, TIMGVIEW_EVT_TYPE_HIDE, -1, -1);
    	        			bIsHide = true;
            			}
                    	
                    	// Scale image at centered for touch down
                        matrix.set(savedMatrix);
                        // Relative to pinch start: spacing growing from 200 to 300 px gives 1.5,
                        // applied around the initial midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y); 
                    }
                }
            	break;  
        }  
        // Releases and ACTION_DOWN also pass here with a mode other than ZOOM, leaving bIsMin
        // unchanged.
        matrixTurning(matrix, view, mode);  
        view.setImageMatrix(matrix);  
        
        return true;  
    }  
}
