/*
 * Shows the about screen, colours chosen stretches of its detail text, and closes when the back
 * button is pressed. onCreate inflates the layout, then initView looks up the views,
 * bindViewListeners makes this activity the back button's listener, and setTvStyle rewrites the
 * detail text. The lookups must run first, because the two later steps use the fields they fill.
 */
package com.dorrovik.wyfb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Acts as its own click listener, so onClick gets the clicks of the views bound in
 * bindViewListeners and picks the action by view id.
 */
public class AboutActivity extends Activity implements OnClickListener {
	private ImageButton mBackBt;
	private TextView mDetailTv;
	private TextView mProductsDetailTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initView();
		bindViewListeners();
		setTvStyle();
	}
	public void initView(){
		mBackBt=(ImageButton) findViewById(R.id.back_main);
		mDetailTv=(TextView) findViewById(R.id.detail_tv);
		
	}
	/**
	 * Copies the detail text into a SpannableStringBuilder, lays ForegroundColorSpan colours over
	 * fixed character ranges, and sets the result back on the view. Each range includes its start
	 * and excludes its end, so 0 to 8 colours characters 0 through 7. setSpan throws if an end
	 * passes the text length, so the text must be at least 423 characters long, and any change to
	 * its wording means recomputing every offset.
	 */
	public void setTvStyle(){
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				mDetailTv.getText().toString());
		
		// Only two colours are used, #00ffff and #fff400. The EXCLUSIVE_INCLUSIVE flag only
		// affects later edits, and this builder gets none once it is passed to setText.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffff")), 0 , 8 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 8 , 21 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffff")), 139 , 149 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 151 , 156 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 181 , 188 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 215 , 220 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 246 , 251 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffff")), 271 , 277 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 282 , 292 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 299 , 304 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 310 , 320 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 325 , 342 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 347 , 359 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 366 , 382 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffff")), 386 , 393 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff400")), 411 , 423 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		mDetailTv.setText(spannableStringBuilder);
	}
	public void bindViewListeners(){
		mBackBt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back button is the only view bound here, and its click finishes the activity,
		// returning to whichever screen launched it.
		case R.id.back_main:
			finish();
			break;
		}
	}
	
}
