/*
 * A text view that loads the bundled Lato Bold font asset and sets it as its typeface in each of
 * its three constructors, so it gets the font whether it is inflated from XML or built in code.
 * Every instance loads the asset again. A missing asset makes construction throw.
 */
package com.velroria.android.deviceinfo3.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithFont extends AppCompatTextView
{
	private Typeface tf;
	public TextViewWithFont(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
		this.setTypeface(tf);
	}
	public TextViewWithFont(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
		this.setTypeface(tf);
	}
	public TextViewWithFont(Context context){
		super(context);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
		this.setTypeface(tf);
	}
}
