/*
 * Hosts the web app in one WebView and connects it to native services. onCreate builds the views,
 * restricts WebView access, and routes page and service-worker requests through an asset handler.
 * It then registers the "AnsitNative" message listener, creates the notification channel,
 * reschedules the reminder and loads the start page. Requests from the page wait in public fields
 * until onRequestPermissionsResult or onActivityResult finishes them. Each reply goes back through
 * postWebMessage as JSON, and onDestroy answers or cancels whatever is still pending before
 * destroying the WebView.
 */
package site.chatgpt.sss8512.ansit;

import app.webasset.AssetRequestHandler;

import app.webview.BridgeListener;
import app.webview.Features;
import webcompat.ProviderFactory;
import webcompat.ReplyPort;
import webcompat.WebCompat;

import webkit.WebViewFeature;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ServiceWorkerController;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import webapp.BackCallback;
import webapp.BackPressCallback;
import webapp.BannerClickListener;
import webapp.AnsitChromeClient;
import app.signin.CredentialAuthManager;
import webapp.DownloadHandler;
import app.signin.HandlerWrapper;
import webapp.InsetsListener;
import webapp.SaveFileTask;
import webapp.ServiceWorkerHandler;
import app.signin.SpeechEngine;
import app.signin.UrlUtils;
import webapp.AnsitWebViewClient;

import boundary.WebMessageAdapter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FILE_REQ and SAVE_REQ return through onActivityResult, while AUDIO_REQ and NOTIF_REQ return
 * through onRequestPermissionsResult.
 */
public final class LauncherActivity extends Activity{public static final int FILE_REQ=12;public static final int AUDIO_REQ=10;public static final int SAVE_REQ=13;public static final int NOTIF_REQ=11;
/**
 * These fields are public because helper objects built with this activity read and write them. A
 * non-null pendingSaveData marks a save in progress, so startSaveFile refuses a second one.
 * reminderHour is applied only once notification permission comes back.
 */
public WebView webView;public SpeechEngine speechEngine;public ProgressBar progressBar;public TextView bannerView;public FrameLayout rootLayout;public FrameLayout customViewContainer;public WebChromeClient.CustomViewCallback customViewCallback;public PermissionRequest pendingPermissionRequest;public ValueCallback filePathCallback;public CredentialAuthManager authManager;public final ExecutorService ioExecutor=Executors.newSingleThreadExecutor();public byte[] pendingSaveData;public ReplyPort saveCallback;public String saveMessageId;public ReplyPort reminderCallback;public String reminderMessageId;public int reminderHour;
/**
 * The WebView has height 0 with weight 1, so it fills the space below the banner, which stays
 * hidden until needed. The progress bar is added to the FrameLayout, so it overlays the top 6
 * pixels rather than pushing content down.
 */
@Override public final void onCreate(Bundle s){super.onCreate(s);rootLayout=new FrameLayout(this);rootLayout.setBackgroundColor(Color.rgb(247,248,243));LinearLayout l=new LinearLayout(this);l.setOrientation(LinearLayout.VERTICAL);rootLayout.addView(l,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));bannerView=new TextView(this);bannerView.setPadding(24,18,24,18);bannerView.setBackgroundColor(Color.rgb(25,62,54));bannerView.setTextColor(Color.WHITE);bannerView.setVisibility(View.GONE);bannerView.setOnClickListener(new BannerClickListener(this));l.addView(bannerView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));webView=new WebView(this);webView.setBackgroundColor(Color.rgb(247,248,243));l.addView(webView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1f));progressBar=new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);FrameLayout.LayoutParams pp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,6,Gravity.TOP);rootLayout.addView(progressBar,pp);progressBar.setVisibility(View.GONE);rootLayout.setOnApplyWindowInsetsListener(new InsetsListener());setContentView(rootLayout);speechEngine=new SpeechEngine(this);authManager=new CredentialAuthManager(this);
// Pages get no file or content URLs, no mixed content, no popups or extra windows, no geolocation
// and no zoom, and media plays only after a user gesture.
WebSettings ws=webView.getSettings();ws.setJavaScriptEnabled(true);ws.setDomStorageEnabled(true);ws.setAllowFileAccess(false);ws.setAllowContentAccess(false);ws.setAllowFileAccessFromFileURLs(false);ws.setAllowUniversalAccessFromFileURLs(false);ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);ws.setJavaScriptCanOpenWindowsAutomatically(false);ws.setSupportMultipleWindows(false);ws.setMediaPlaybackRequiresUserGesture(true);ws.setGeolocationEnabled(false);ws.setBuiltInZoomControls(false);ws.setSupportZoom(false);
// Third-party cookies are refused for this WebView only, while first-party cookies stay on so
// sessions survive.
if(Build.VERSION.SDK_INT>=26)WebCompat.configureSettings(ws);CookieManager.getInstance().setAcceptCookie(true);CookieManager.getInstance().setAcceptThirdPartyCookies(webView,false);
// If the asset handler cannot be built, the activity fails with IllegalStateException instead of
// loading a page that would miss its files. Service workers get the same file and content
// restrictions as pages and are served from the same assets.
AssetRequestHandler assets;try{assets=new AssetRequestHandler(this);}catch(Exception e){throw new IllegalStateException("Incomplete packaged app",e);}ServiceWorkerController swc=ServiceWorkerController.getInstance();swc.getServiceWorkerWebSettings().setAllowFileAccess(false);swc.getServiceWorkerWebSettings().setAllowContentAccess(false);swc.setServiceWorkerClient(new ServiceWorkerHandler(assets));webView.setWebViewClient(new AnsitWebViewClient(this,assets));webView.setWebChromeClient(new AnsitChromeClient(this));webView.setDownloadListener(new DownloadHandler(this));
// Exposes the "AnsitNative" bridge to pages from the app origin only
if(WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")){Set origins=Collections.singleton("https://app.example");HandlerWrapper handler=new HandlerWrapper(this,0);if(!Features.WEB_MESSAGE_LISTENER.isSupported()){throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");}WebViewProviderBoundaryInterface provider=ProviderFactory.factory.createWebView(webView);String[] allowed=(String[])origins.toArray(new String[0]);provider.addWebMessageListener("AnsitNative",allowed,new WebMessageAdapter(new BridgeListener(handler,0)));}if(Build.VERSION.SDK_INT>=26){getSystemService(NotificationManager.class).createNotificationChannel(WebCompat.createChannel());}ReminderReceiver.rescheduleReminder(this);
// A launch URL is kept only if UrlUtils.isListeningUrl accepts it, otherwise the app root is used.
// The page reloads when there is no saved state, when restoreState returns null, or when the
// restored URL is no longer allowed.
if(Build.VERSION.SDK_INT>=33){getOnBackInvokedDispatcher().registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,new BackPressCallback(this));}Intent intent=getIntent();String initialUrl=null;if(intent!=null){if(intent.getData()!=null)initialUrl=intent.getData().toString();}if(!UrlUtils.isListeningUrl(initialUrl))initialUrl="https://app.example/";if(s==null||webView.restoreState(s)==null||!UrlUtils.isAllowedUrl(webView.getUrl())){webView.loadUrl(initialUrl);}}
/**
 * Back first closes a fullscreen custom view and tells the page it was hidden. On a listening page
 * it asks the page's handleBack, and BackCallback acts on the answer. Any other page goes to the
 * settings section.
 */
public final void handleBackPress(){if(customViewContainer!=null){if(customViewContainer==null)return;rootLayout.removeView(customViewContainer);customViewContainer=null;webView.setVisibility(View.VISIBLE);if(customViewCallback!=null)customViewCallback.onCustomViewHidden();customViewCallback=null;return;}if(UrlUtils.isListeningUrl(webView.getUrl())){webView.evaluateJavascript("window.AnsitAndroid ? window.AnsitAndroid.handleBack() : false",new BackCallback(this));}else{webView.loadUrl("https://app.example/#settings");}}
@Override public final void onBackPressed(){handleBackPress();}
/**
 * Speech is cancelled when the activity pauses, and cookies are flushed so they persist even if
 * the process is killed.
 */
@Override public final void onResume(){super.onResume();if(webView!=null)webView.onResume();}@Override public final void onPause(){if(speechEngine!=null)speechEngine.cancelSpeech();super.onPause();CookieManager.getInstance().flush();}
@Override public final void onSaveInstanceState(Bundle o){webView.saveState(o);super.onSaveInstanceState(o);}
/**
 * The same URL rule as in onCreate applies here, but a new intent always loads a page and replaces
 * whatever is showing.
 */
@Override public final void onNewIntent(Intent i){super.onNewIntent(i);setIntent(i);webView.loadUrl(UrlUtils.isListeningUrl(i!=null&&i.getData()!=null?i.getData().toString():null)?i.getData().toString():"https://app.example/");}
/**
 * Audio capture is granted only if the OS permission was given and the WebView is still on a
 * listening page. An empty result array, as when the dialog is dismissed, counts as a denial. The
 * request is cleared either way, so it is answered only once.
 */
@Override public final void onRequestPermissionsResult(int c,String[] p,int[] r){super.onRequestPermissionsResult(c,p,r);if(c==AUDIO_REQ&&pendingPermissionRequest!=null){if(r.length>0&&r[0]==PackageManager.PERMISSION_GRANTED&&UrlUtils.isListeningUrl(webView.getUrl())){pendingPermissionRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});}else{pendingPermissionRequest.deny();}pendingPermissionRequest=null;}
// The reminder is enabled only when notifications can actually be posted. The page always receives
// the current status, with an error attached when permission is missing. Any exception yields an
// error with a null result.
if(c==NOTIF_REQ&&reminderCallback!=null){try{boolean allowed=ReminderReceiver.canPostNotifications(this);if(allowed)ReminderReceiver.setReminderSettings(this,true,reminderHour);postWebMessage(reminderCallback,reminderMessageId,buildReminderStatus(),allowed?null:"لم تسمح بإشعارات أنصت");}catch(Exception e){postWebMessage(reminderCallback,reminderMessageId,null,"تعذّر تفعيل التذكير");}reminderCallback=null;reminderMessageId=null;}}
/**
 * A cancelled pick still reports null to the chooser callback, which it needs before it can open
 * again. Only one URI is ever returned.
 */
@Override public final void onActivityResult(int q,int r,Intent d){super.onActivityResult(q,r,d);if(q==FILE_REQ){if(filePathCallback!=null){Uri[] result=(r==RESULT_OK&&d!=null&&d.getData()!=null)?new Uri[]{d.getData()}:null;filePathCallback.onReceiveValue(result);filePathCallback=null;}}
// Bytes are written off the main thread on the single-thread ioExecutor, so saves run one at a
// time in order. A cancelled or empty result goes through rejectSave.
if(q==SAVE_REQ){if(pendingSaveData!=null){if(r==RESULT_OK&&d!=null&&d.getData()!=null){Uri dest=d.getData();byte[] bytes=pendingSaveData;ioExecutor.execute(new SaveFileTask(this,dest,bytes,0));}else{rejectSave("أُلغي حفظ الملف");}}}}
/**
 * Only one save can wait at a time, and refusing a second one leaves the first untouched.
 * ACTION_CREATE_DOCUMENT lets the user pick where the file goes. If no app can handle it, the save
 * fails at once.
 */
public final void startSaveFile(String fileName,String mimeType,byte[] bytes,ReplyPort callback,String messageId){if(pendingSaveData!=null){if(callback!=null)postWebMessage(callback,messageId,null,"انتظر حفظ الملف السابق");return;}pendingSaveData=bytes;saveCallback=callback;saveMessageId=messageId;Intent intent=new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType).putExtra(Intent.EXTRA_TITLE,fileName);try{startActivityForResult(intent,SAVE_REQ);}catch(ActivityNotFoundException error){rejectSave("لا يتوفر منتقي ملفات على الجهاز");}}
/**
 * The page receives an empty result object along with the message. All three save fields are
 * cleared so that a new save can start.
 */
public final void rejectSave(String message){ReplyPort callback=saveCallback;if(callback!=null)postWebMessage(callback,saveMessageId,new JSONObject(),message);pendingSaveData=null;saveCallback=null;saveMessageId=null;}
/**
 * "enabled" requires both the stored flag and notification permission, and the hour defaults to 20
 * if none was saved.
 */
public final JSONObject buildReminderStatus() throws JSONException{return new JSONObject().put("enabled",ReminderReceiver.isReminderEnabled(this)).put("hour",getSharedPreferences("ansit_native",MODE_PRIVATE).getInt("reminder.hour",20)).put("permitted",ReminderReceiver.canPostNotifications(this));}
/**
 * The auth manager is marked destroyed, its request counter is bumped and its cancellation signal
 * is fired. A pending audio request is denied and a pending file chooser receives null. The
 * WebView is detached before it is destroyed. shutdown() still runs save tasks that were already
 * queued.
 */
@Override public final void onDestroy(){CredentialAuthManager manager=authManager;if(manager!=null){manager.destroyed=true;manager.requestCounter++;CancellationSignal signal=manager.cancellationSignal;if(signal!=null)signal.cancel();}SpeechEngine speech=speechEngine;if(speech!=null){speech.cancelSpeech();speech.disabled=true;speech.engine.shutdown();}if(pendingPermissionRequest!=null)pendingPermissionRequest.deny();if(filePathCallback!=null)filePathCallback.onReceiveValue(null);if(webView!=null){webView.stopLoading();((ViewGroup)webView.getParent()).removeView(webView);webView.destroy();}ioExecutor.shutdown();super.onDestroy();}
    /**
     * Builds a reply such as {"id":"7","ok":false,"result":null,"error":"x"}, where ok is true
     * only when e is null. Send failures are swallowed, and nothing is sent when the
     * message-listener feature is missing.
     */
    public static void postWebMessage(ReplyPort c,String i,JSONObject r,String e){if(WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")){try{String message=new JSONObject().put("id",i).put("ok",e==null).put("result",r).put("error",e).toString();if(!Features.WEB_MESSAGE_LISTENER.isSupported()){throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");}c.proxy.postMessage(message);}catch(Exception ignored){}}}
}
