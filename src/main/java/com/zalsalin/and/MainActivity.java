/*
 * Shows one web view that loads the site address from the app's string resources, with JavaScript
 * and zoom on and file access off. Any link or loaded resource whose URL contains "mp4" is handed
 * to another app as a view intent instead of staying in the page. A chrome client feeds load
 * progress to the window's progress bar. The back key steps through page history before leaving,
 * and an ad library is set up when the class loads.
 */
package com.zalsalin.and;

import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class MainActivity extends Activity {
	private WebView myweb;
	private HelloWebViewClient hwvc;
	String websiteurl;
	


     
		 static {
		 /**
		 * appId 与 appSecret 请登录www.youmi.net获取 appId 与 appSecret
		 *
		 * adSize 设置广告条尺寸
		 */
		 AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 32, false);
		 } 
    
	AdView adView;

	/**
	 * True when at least one default-category activity resolves the intent, so startActivity on it
	 * will not fail for lack of a handler.
	 */
	private boolean isCallable(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	} 


	class HelloWebViewClient extends WebViewClient {
	    @Override
	    public void onLoadResource(WebView view,String url) {
	    	// The match is a plain substring anywhere in the URL, including a query string, and if
	    	// no app can view it the exception is swallowed.
	    	if(url.contains("mp4"))
	    	{
	    		Log.w("ad","video clicked:" + url) ;
	    		Uri uri=Uri.parse(url);
	    		Intent playmp4=new Intent(Intent.ACTION_VIEW,uri);
	    		try {
	    			startActivity(playmp4);
	    		} catch (ActivityNotFoundException e) {
	    		}
	    	}
	    }
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	
	    	Log.w("ad","shouldoverideurlloading called:" + url) ;
	    	boolean bUseSystemHandle = url.contains("mp4");
	    	if(!bUseSystemHandle) { view.loadUrl(url); return false;}
	    	Uri uri = Uri.parse(url);
	    	Intent htcintent = new Intent(Intent.ACTION_VIEW, uri);
	    	htcintent.setClassName("com.htc.album","com.htc.album.ViewVideo"); 
	    	// An explicitly named viewer is used only when installed; otherwise it falls through
	    	// to a generic intent typed "video/mp4" so any video player can claim it.
	    	if(isCallable(htcintent))
	    	{
	    		Log.w("ad","intent to view video is callable on hero");
	    	startActivity(htcintent);
	    	return true;
	    	}	
    	Log.w("ad","don't know what to send to play the video so sending default");
	    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	intent.setDataAndType(uri, "video/mp4");
	    	try {
	    		startActivity(intent);
	    	} catch (ActivityNotFoundException e) {
	    	}
    
	    
	    	
	    	return true;
	    }
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Looks the banner up by id rather than using the field, and destroys it only if the
			// layout has one.
			AdView adView = findViewById(R.id.adView);
			if (adView != null) {
				adView.onDestroy();
			}
		} catch (Exception ex) {

		}
	} 

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
       	websiteurl=getString(R.string.app_url);
    	setContentView(R.layout.main);
		 setTitle(R.string.app_title);
    	myweb = findViewById(R.id.myweb);
  	    hwvc = new HelloWebViewClient();
		myweb.setWebViewClient(hwvc);
		
		myweb.setWebChromeClient(new TheWebChromeClient());
		
		myweb.getSettings().setSaveFormData(true);
		myweb.getSettings().setSavePassword(true);
		myweb.getSettings().setJavaScriptEnabled(true);
		myweb.getSettings().setAllowFileAccess(false);
		myweb.getSettings().setSupportZoom(true); 
		myweb.getSettings().setBuiltInZoomControls(true);
		myweb.loadUrl(websiteurl);
	
		
	} 
    

	
	@Override
	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed only while the page has history; otherwise the default handling ends
		// the activity.
		if((keyCode==KeyEvent.KEYCODE_BACK) && myweb.canGoBack()){ // 表示按返回键
	    	myweb.goBack(); // 后退
	        
			return true; // 已处理
		}
	    	return super.onKeyDown(keyCode,event);
	}
	  class TheWebChromeClient extends WebChromeClient
	  {
		  @Override
		  public void onProgressChanged(WebView view,int newProgress)
		  {
			  // Scales 0–100 to the window's 0–10000 range, e.g. 45 becomes 4500 and 100 becomes
			  // 10000, which hides the bar.
			  int process=newProgress*100;
			  Log.v("ad","process:" + process) ;
			  MainActivity.this.setProgress(process);
			}
	  }
}
