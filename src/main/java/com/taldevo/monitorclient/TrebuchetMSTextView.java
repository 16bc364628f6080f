package com.taldevo.monitorclient;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text view that presents its text with the Trebuchet MS font.
 */
public class TrebuchetMSTextView extends TextView
{

	public TrebuchetMSTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTypeface();
	}

	public TrebuchetMSTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface();
	}

	/*
	 * Use this constructor to manually create the text view
	 */
	public TrebuchetMSTextView(Context context)
	{
		super(context);
		applyTypeface();
	}

	private void applyTypeface() {
		// If the locale is Ukrainian then using the Android default font. Other languages should load the Trebuchet font.
		if (!"uk".equals(Locale.getDefault().getLanguage())) {
			// The font is loaded for every new view. createFromAsset throws if the asset file is
			// missing.
			setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Trebuchet-MS.ttf"));
		}
	}

}
