/*
 * A TextView that reads custom XML attributes to pick a font asset, set default size and color,
 * rotate its drawing, and shrink text to fit a width. The constructors that take attributes call
 * init, which reads raw attribute strings; any exception is logged, and the attributes after the
 * failing one stay unread. draw translates and rotates the canvas before normal drawing. With
 * shrinking on, text or size changes only set mNeedsResize; the next onMeasure calls resizeText
 * with the configured width, which lowers the paint size one unit at a time down to the minimum.
 */
package com.jalrevex.mipais.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.ui.utils.StringUtils;

public class TextViewMiPais extends TextView {

	private boolean          mNeedsResize = false;
	private float            mMaxTextSize = 0.0f;
	private float            mMinTextSize = 0.0f;
	private OnTextResizeListener mTextResizeListener;
	private boolean mTextShrink = false;
	/**
	 * Target width for resizeText; zero or less makes it return early, so no shrinking happens.
	 */
	private int mTextMaxWidth = 0;
	/**
	 * Field initializers run after the super constructor returns, so this captures the size the
	 * XML attributes set there; it is the base size that shrinking starts from and returns to.
	 */
	private float            mTextSize = getTextSize();
	private String rotation;
	private String rotationPosition;

	/**
	 * Skips init, so no font asset, default size or default color is applied.
	 */
	public TextViewMiPais(Context context) {
		super(context);
	}

	

	public TextViewMiPais(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A missing font asset or a bad resource reference throws inside init; settings applied
		// before the failure stay in place.
		try {
		init(attrs);
		} catch (Exception e) {
			Log.e(TextViewMiPais.class.getSimpleName(), "Algunos de los parametros de configuracion no se introdujeron correctamente");
		}
		
	}
	
	public TextViewMiPais(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		try {
		init(attrs);
		} catch (Exception e) {
			Log.e(TextViewMiPais.class.getSimpleName(), "Algunos de los parametros de configuracion no se introdujeron correctamente");
		}
	}

	private void init(AttributeSet attrs) throws Exception {
		
		// Attributes are read as raw strings by namespace, so resource references arrive as "@"
		// followed by the numeric id.
		String attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "font_name");
		String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
		setTypeface(attr, textStyle);
		
		/*
		 *  rotacion del texto, no es automatico, hay que pasar el parametro rotation_position
		 *  para saber en que posicion poner el origen para despues realizar la rotacion
		 */

		attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "rotation");

		if (!StringUtils.isEmpty(attr)) {

			rotation = attr;
		}
		
		attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "rotation_position");

		if (!StringUtils.isEmpty(attr)) {

			rotationPosition = attr;
		}
		
		
		attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "textShrink");
		if(!StringUtils.isEmpty(attr)) {
			// Boolean.valueOf gives true only for "true", ignoring case; any other text leaves
			// shrinking off.
			mTextShrink = Boolean.valueOf(attr);
			
			attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "textMinSize");
			if(!StringUtils.isEmpty(attr))
			mMinTextSize = getResources().getInteger(Integer.valueOf(attr.substring(1)));
			
			attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.jalrevex.mipais", "textMaxWidth");
			if(!StringUtils.isEmpty(attr))
			mTextMaxWidth = getResources().getInteger(Integer.valueOf(attr.substring(1)));
		}
		
		attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
		// Calls the private String overload, which applies the default size only when the
		// attribute is absent; an explicit size was already set by the super constructor.
		setTextSize(attr);
		
		attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
		setTextColor(attr);
	}
	
	private void setTextColor(String textColor) {
		if(StringUtils.isEmpty(textColor)) {
			setTextColor(getResources().getColor(R.color.general_text));
		}
	}
	
	private void setTextSize(String textSize) {
		if(StringUtils.isEmpty(textSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_font_size));
		}
	}
	
	private void setTypeface(String fuente, String textStyle) {
		
		if(!StringUtils.isEmpty(fuente)) {
						
			// The style is compared as its raw string: "0x2" appends "_italic", "0x3" appends
			// "_bold_italic", and any other value adds nothing. Without font_name the default base
			// is used and the style is ignored. So "arial" with "0x3" loads
			// "arial_bold_italic.ttf".
			if(textStyle != null && textStyle.equals("0x2")) {
				fuente += "_italic";
			} else if(textStyle != null && textStyle.equals("0x3")) {
				fuente += "_bold_italic";
			}
		} else {
			fuente = "segoe";
		}
		
		fuente += ".ttf";
		
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), fuente);
		
		if(font != null) {
			setTypeface(font);
		}
	}

	@Override
	public void draw(Canvas canvas) {

		// "down" and "up" both rotate by -90 and differ only in the vertical shift for right and
		// left. For a 200×40 view, "down" with "left" moves the origin to (0, 200), so the rotated
		// text runs upward from the bottom-left corner.
		int degress = 0;
		boolean error = false;

		if (rotation != null) {
			if (rotation.equals("down")) {

				if(rotationPosition == null) {
					Log.e(TextViewMiPais.class.getCanonicalName(), "Se paso el parametro rotation pero no el rotation_position");
					error = true;
				} else if (rotationPosition.equals("right")) {

					canvas.translate(getWidth() - getHeight(), getWidth());

				} else if (rotationPosition.equals("left")) {

					canvas.translate(0, getWidth());

				} else if (rotationPosition.equals("center_left")) {

					canvas.translate(0, (getWidth() + getHeight()) / 2);

				} else if (rotationPosition.equals("center_right")) {

					canvas.translate(getWidth() - getHeight(), (getWidth() + getHeight()) / 2);

				} else {
					Log.e(TextViewMiPais.class.getCanonicalName(), "Se paso el parametro rotation pero no el rotation_position");
					error = true;
				}

				degress = -90;

			} else if (rotation.equals("up")) {

				if(rotationPosition == null) {
					Log.e(TextViewMiPais.class.getCanonicalName(), "Se paso el parametro rotation pero no el rotation_position");
					error = true;
				} else if (rotationPosition.equals("right")) {

					canvas.translate(getWidth() - getHeight(), getHeight());

				} else if (rotationPosition.equals("left")) {

					canvas.translate(0, getHeight());

				} else if (rotationPosition.equals("center_left")) {

					canvas.translate(0, (getWidth() + getHeight()) / 2);

				} else if (rotationPosition.equals("center_right")) {

					canvas.translate(getWidth() - getHeight(), (getWidth() + getHeight()) / 2);

				} else {
					Log.e(TextViewMiPais.class.getCanonicalName(), "Se paso el parametro rotation pero no el rotation_position");
					error = true;
				}

				degress = -90;
			}

			// The clip is replaced with a view-sized rectangle in the rotated coordinates, so
			// drawing is limited to the turned area.
			if (!error) {
				canvas.rotate(degress);
				canvas.clipRect(0f, 0f, getWidth(), getHeight(), Region.Op.REPLACE);
			}
		}

		
		super.draw(canvas);
	}
	

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// While shrinking, the size goes back to the base before the next measure shrinks it
		// again, so shorter text can grow back; super.onTextChanged is skipped in that case.
		if(mTextShrink) {
			mNeedsResize = true;
			resetTextSize();
		} else {
			super.onTextChanged(text, start, before, after);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A real size change while shrinking only sets the flag, and super is not called in that
		// branch.
		if ((w != oldw || h != oldh) && mTextShrink)
			mNeedsResize = true;
		else
			super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnResizeListener(OnTextResizeListener listener) {
		mTextResizeListener = listener;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		
		mTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		
		mTextSize = getTextSize();
	}

	/**
	 * Caps the size that resizeText starts from, but resetTextSize overwrites it on every text
	 * change while shrinking, so a value set here lasts only until then.
	 */
	public void setMaxTextSize(float maxTextSize) {
		mMaxTextSize = maxTextSize;
		
		requestLayout();
		invalidate();
	}

	public float getMaxTextSize() {
		return mMaxTextSize;
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		requestLayout();
		invalidate();
	}

	public float getMinTextSize() {
		return mMinTextSize;
	}

	public void resetTextSize() {
		// Restores the base size in pixels; calling super skips the override's update of
		// mTextSize.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mMaxTextSize = mTextSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs before super.onMeasure, so the measurement uses the shrunk paint size.
		if (mNeedsResize)
			resizeText(mTextMaxWidth);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void resizeText(int width) {
		
		CharSequence text = getText();
		
		// An early return leaves mNeedsResize set, so the check runs again on each later measure.
		if (text == null || text.length() == 0 || width <= 0 || mTextSize == 0)
			return;
		
		TextPaint textPaint = getPaint();
		
		float oldTextSize = textPaint.getTextSize();
		float targetTextSize;
		
		if (mMaxTextSize > 0)
			targetTextSize = Math.min(mTextSize, mMaxTextSize);
		else
			targetTextSize = mTextSize;
		
		int textWidth = getTextWidth(targetTextSize);

		// reduce el tamaño de a un punto hasta que el texto entre en el ancho o se llegue al minimo
		while (textWidth > width && targetTextSize > mMinTextSize) {
			targetTextSize = Math.max(targetTextSize - 1, mMinTextSize);
			textWidth = getTextWidth(targetTextSize);
		}

		// Sets the paint directly instead of calling setTextSize, so mTextSize keeps the base size
		// that resetTextSize restores.
		textPaint.setTextSize(targetTextSize);

		if (mTextResizeListener != null)
			mTextResizeListener.onTextResize(this, oldTextSize, targetTextSize);
		
		mNeedsResize = false;
	}

	private int getTextWidth(float textSize) {
		// A fresh Paint with the current typeface and the trial size measures the tight pixel
		// bounds of the whole text on every call.
		Paint objPaint = new Paint();
		Rect rect = new Rect();
		
		objPaint.setTypeface(getTypeface());
		objPaint.setTextSize(textSize);
		objPaint.getTextBounds(getText().toString(), 0, getText().length(), rect);
		
		return rect.width();
	}

	// Interface
	public interface OnTextResizeListener {
		/**
		 * Receives the paint size from before and after one resizeText pass.
		 */
		void onTextResize(TextView textView, float oldSize, float newSize);
	}
}
