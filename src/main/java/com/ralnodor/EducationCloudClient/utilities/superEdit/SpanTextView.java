/*
 * A TextView whose setHtmlText turns an HTML string into styled text with Html.fromHtml before
 * showing it.
 */
package com.ralnodor.EducationCloudClient.utilities.superEdit;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpanTextView extends TextView {

	public SpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHtmlText(String html) {
		setText(Html.fromHtml(html));
	}
}
