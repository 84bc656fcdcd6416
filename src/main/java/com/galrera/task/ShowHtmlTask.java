/*
 * Renders an HTML string into a TextView: doInBackground turns the string into styled text,
 * fetching each image source over the network as it goes, and onPostExecute then sets that text on
 * the view on the UI thread with scrolling enabled. The task must be executed with the HTML as its
 * first argument.
 */
package com.galrera.task;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class ShowHtmlTask extends AsyncTask<String, Void, Spanned>{
	  private TextView textView;
	  private String html;

	  public ShowHtmlTask(TextView textView) {
	    this.textView = textView;
	  }

	  protected Spanned parseHtml(String... args)
	  {
	    html = args[0];
	    return Html.fromHtml(html, new Html.ImageGetter() {
	      public Drawable getDrawable(String source) {
	        Drawable drawable=null;
	        try {
	          // This runs on the background thread, so the blocking fetch stays off the UI thread;
	          // any failure, including a stream that decodes to a null drawable, is caught and
	          // gives null back to Html.
	          InputStream content = (InputStream) new URL(source).getContent();
	          drawable = Drawable.createFromStream(content, "src");
	          content.close();
	          // Bounds default to zero size, so without this the image would not draw at its
	          // intrinsic width and height.
	          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
	              drawable.getIntrinsicHeight());
	        } catch (Exception e) {
	          return null;
	        }
	        return drawable;
	      }
	    }, null);
	  }

	  protected void showText(Spanned result)
	  {
	    super.onPostExecute(result);
	    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
	    textView.setText(result);
	  }

	@Override
	protected Spanned doInBackground(String... args) {
		
		return parseHtml(args);
		
	}

	protected void onPostExecute(Spanned result) {
		
		showText(result);
		
	}

	
}
