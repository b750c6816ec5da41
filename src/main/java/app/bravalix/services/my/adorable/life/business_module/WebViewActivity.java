/*
 * Runs a gateway payment page in a WebView, then reports the outcome to the app's own server.
 * RenderView encrypts the amount and currency in the background with the key in OTPActivity.MYKEY
 * and, on the UI thread, posts the order to the gateway. When the response-handler page loads,
 * injected JavaScript passes its HTML to a bridge that classifies the result. The bridge builds a
 * parameter map either from a "renewBundle" extra or from the stored "registerdata" map, sets
 * pay_status to Yes or No, and calls sendDetails on the UI thread. sendDetails posts that map with
 * Volley, shows the server's verdict and, after confirmation, opens the next screen.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.UserActivity;
import app.bravalix.services.my.adorable.life.custome.Constants;
import app.bravalix.services.my.adorable.life.utilty.RSAUtility;
import app.bravalix.services.my.adorable.life.utilty.ServiceHandler;
import app.bravalix.services.my.adorable.life.utilty.ServiceUtility;
import app.bravalix.services.my.adorable.life.custome.HTTPRequestQueue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {
	String html;
	/**
	 * Null when the key check in doInBackground fails; encoding it in onPostExecute then throws,
	 * and the activity finishes with an error toast.
	 */
	String encVal;
	Intent mainIntent;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view2);

		mainIntent=getIntent();
		new RenderView().execute();
	}

	public void showToast(String msg) {
		Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
	}


	private class RenderView extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(WebViewActivity.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("access_code", mainIntent.getStringExtra("access_code")));
			params.add(new BasicNameValuePair("order_id", mainIntent.getStringExtra("order_id")));
			System.out.println("order  id jordan ++++second  "+mainIntent.getStringExtra("order_id"));

			// The RSA key comes from the static OTPActivity.MYKEY rather than a request, so it
			// must be set before this activity starts.
			String vResponse = OTPActivity.MYKEY;
			System.out.println("order  id jordan ++++second+++++ " + vResponse);
			String rsaKey = vResponse;
			System.out.println(rsaKey);
			// Encryption runs only for a key whose chkNull value is non-empty and contains no
			// "ERROR".
			if(!ServiceUtility.chkNull(vResponse).equals("")
					&& ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){

				StringBuffer vEncVal = new StringBuffer("");
				vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
				vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
				// Only amount and currency are encrypted, and the last character of their joined
				// pairs is removed first.
				encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), rsaKey);
				System.out.println("Amount is   :: "+mainIntent.getStringExtra("amount"));
				System.out.println("Currency is   :: "+mainIntent.getStringExtra("currency"));
				System.out.println("Send to server +++"+vEncVal);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}


				System.out.println("@ --b4 method->");
				final WebView webview = findViewById(R.id.webview);
				// Needed both for the injected javascript: URL and for the page to reach the
				// HTMLOUT bridge.
				webview.getSettings().setJavaScriptEnabled(true);

				class MyJavaScriptInterface {

					@JavascriptInterface
					public void processHTML(String html1) {
						// process the html as needed by the app. The page calls this on the WebView's
						// own thread, so sendDetails, which shows dialogs, is run on the UI thread.
						System.out.println("@ --html response ->" + html1);
						String status = null;
						// First match wins in the order Failure, Success, Aborted; e.g. a page
						// containing both "Failure" and "Success" counts as declined. Only
						// "Transaction Successful!" leads to pay_status Yes below; declined,
						// cancelled and unknown all send No.
						if (html1.indexOf("Failure") != -1) {
							System.out.println(" Status :: Fail ");
							status = "Transaction Declined!";
						} else if (html1.indexOf("Success") != -1) {
							System.out.println(" Status :: Success ");
							status = "Transaction Successful!";
						} else if (html1.indexOf("Aborted") != -1) {
							System.out.println(" Status :: Abort ");
							status = "Transaction Cancelled!";
						} else {
							status = "Status Not Known!";
						}
						if(status.equals("Transaction Successful!")) {

							// A non-null "renewBundle" extra selects this path. Its fields are
							// copied one by one, and any key missing from the bundle is put as a
							// null value, since Bundle.getString returns null for it.
							if(getIntent().getBundleExtra("renewBundle")!=null)
							{
								HashMap<String, String> map = new HashMap<String, String>();
								Bundle bundle=getIntent().getBundleExtra("renewBundle");

								map.put("action", bundle.getString("action"));
								map.put("business_id", bundle.getString("business_id"));
								map.put("user_id", bundle.getString("user_id"));
								map.put("membership_id", bundle.getString("membership_id"));
								// The status found above decides pay_status, not any value in the
								// bundle.
								map.put("pay_status", "Yes");
								map.put("plan_id", bundle.getString("plan_id"));

								map.put("start_date", bundle.getString("start_date"));
								map.put("end_date", bundle.getString("end_date"));
								map.put("amount", bundle.getString("amount"));
								map.put("pay_mode",bundle.getString("pay_mode"));
								map.put("busi_ser_cat_id",bundle.getString("busi_ser_cat_id"));

								runOnUiThread(() -> sendDetails(map));
							}
							else {
								// The map comes from Constants.getMapList under "registerdata". If
								// it is null or has no "contactno", nothing is sent, no dialog
								// appears and the page stays open.
								Map<String, String> map = Constants.getMapList("registerdata", getApplicationContext());
								if (map != null && map.get("contactno") != null) {
									map.put("pay_status", "Yes");
									// action is overwritten with business_signup, so sendDetails
									// later routes this path to UserActivity and not
									// BusinessView2Activity.
									map.remove("action");
									map.put("action", "business_signup");

									System.out.println("send to server " + map);
									runOnUiThread(() -> sendDetails(map));
								}
							}
						}

						else {
							// Same map as the success branch except pay_status is No, which makes
							// sendDetails show the payment-failed dialog when the server accepts
							// the report.
							if(getIntent().getBundleExtra("renewBundle")!=null)
							{
								HashMap<String, String> map = new HashMap<String, String>();
								Bundle bundle=getIntent().getBundleExtra("renewBundle");

								map.put("action", bundle.getString("action"));
								map.put("business_id", bundle.getString("business_id"));
								map.put("user_id", bundle.getString("user_id"));
								map.put("membership_id", bundle.getString("membership_id"));
								map.put("pay_status", "No");
								map.put("plan_id", bundle.getString("plan_id"));

								map.put("start_date", bundle.getString("start_date"));
								map.put("end_date", bundle.getString("end_date"));
								map.put("amount", bundle.getString("amount"));
								map.put("pay_mode",bundle.getString("pay_mode"));

								map.put("busi_ser_cat_id",bundle.getString("busi_ser_cat_id"));
								runOnUiThread(() -> sendDetails(map));
							}
							else {
								Map<String, String> map = Constants.getMapList("registerdata", getApplicationContext());
								if (map != null && map.get("contactno") != null) {
									map.put("pay_status", "No");
									map.remove("action");
									map.put("action", "business_signup");
									System.out.println("send to server " + map);
									runOnUiThread(() -> sendDetails(map));
								}
							}

						}

					}

				}
            /* An instance of this class will be registered as a JavaScript interface */
				webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");


 /*
         * WebViewClient must be set BEFORE calling loadUrl!
         * The order is important here
         */
				webview.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						// This call inject JavaScript into the page which just finished loading.
						super.onPageFinished(webview, url);
						System.out.println("@ --> url in method :" + url);
						// Only the response-handler URL triggers the bridge. The script wraps the
						// html element's inner HTML in head tags and calls processHTML with it.
						if (url.indexOf("/ccavResponseHandler.php") != -1) {
							webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Only a toast is shown; the activity stays open on the failed page.
						Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
					}

				});

				try {
					StringBuffer vPostParams = new StringBuffer();

					vPostParams.append(ServiceUtility.addToPostParams("access_code",mainIntent.getStringExtra("access_code")));
					vPostParams.append(ServiceUtility.addToPostParams("merchant_id",mainIntent.getStringExtra("merchant_id")));
					vPostParams.append(ServiceUtility.addToPostParams("order_id",mainIntent.getStringExtra("order_id")));
					vPostParams.append(ServiceUtility.addToPostParams("redirect_url",mainIntent.getStringExtra("redirect_url")));
					vPostParams.append(ServiceUtility.addToPostParams("cancel_url",mainIntent.getStringExtra("cancel_url")));
					// URL-encoded so the ciphertext stays one form value; a null encVal makes this
					// throw into the outer catch.
					vPostParams.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));
					vPostParams.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));

					// Removes the last character of the joined form pairs before they become the
					// body.
					String vPostParam = vPostParams.substring(0, vPostParams.length() - 1);
					try {
						// Posted as form-encoded bytes. A failure here only shows a toast, while a
						// failure while building the body finishes the activity.
						webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(vPostParam, "UTF-8"));
					} catch (Exception e) {
						showToast("Exception occured while opening webview.");
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception Occured " + e);

					Toast.makeText(WebViewActivity.this, "Something Went Wrong.Please try Again", Toast.LENGTH_SHORT).show();
					WebViewActivity.this.finish();
				}
		}
	}

	/**
	 * Reports the payment result to APP_URL.Url and drives the follow-up screens. The map passed
	 * in is kept as params and used twice: as the POST form fields through getParams, and to read
	 * pay_status and action when the server replies.
	 */
	public void sendDetails(Map<String, String> paramsnew) {


		final Map<String, String> params=paramsnew;
		// Non-cancelable progress dialog, closed first in both the response and the error
		// listener.
		final SweetAlertDialog pDialog = new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		pDialog.setCancelable(false);
		pDialog.setTitleText("Sending Details...");
		pDialog.show();
		final APP_URL app_url = new APP_URL();
		String url = APP_URL.Url;
		StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener <String> () {

			@Override
			public void onResponse(String response) {
				pDialog.dismiss();
				System.out.println("Response++++++++++++ " + response);
				// A null or empty body is only logged; the user stays on this screen with the
				// progress dialog already closed.
				if (null != response && !response.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject jsonObject1 = jsonObject.getJSONObject("result");

						// The reply must hold a "result" object whose "sucess" field is compared
						// as text; e.g. {"result":{"sucess":"1"}} counts as accepted. A missing
						// field or malformed JSON throws JSONException, which is only printed.
						String sucess= jsonObject1.getString("sucess");
						if(sucess.equals("1"))
						{
							// processHTML sets pay_status on every path, so this picks the success
							// dialog for a paid transaction and the payment-failed dialog
							// otherwise.
							if(params.get("pay_status").equals("Yes")) {
								new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText("Register is successfully!")
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
												// A renewal goes to BusinessView2Activity and any
												// other action to UserActivity.
												// FLAG_ACTIVITY_NO_HISTORY keeps the started screen
												// off the back stack once the user leaves it, and
												// finish() removes this one.
												if(params.get("action").equals("renew_membership")){
													Intent intent = new Intent(WebViewActivity.this, BusinessView2Activity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
													startActivity(intent);
													finish();
												}
												else{
													Intent intent = new Intent(WebViewActivity.this, UserActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
													startActivity(intent);
													finish();
												}
											}
										})
										.show();
							}
							else
							{
								// The failure dialog shows the server's "alert" field, read again
								// from a fresh parse of the response.
								String alert= new JSONObject(response).getJSONObject("result").getString("alert");
								new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Payment Failed!")
										.setContentText(alert)
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
												if(params.get("action").equals("renew_membership")){
													Intent intent = new Intent(WebViewActivity.this, BusinessView2Activity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
													startActivity(intent);
													finish();
												}
												else{
													Intent intent = new Intent(WebViewActivity.this, UserActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
													startActivity(intent);
													finish();
												}
											}
										})
										.show();
							}

						}
						else if(!sucess.equals("1"))
						{

							// The server rejected the report: an error dialog and a toast both
							// show its alert, and the activity is not finished, so the user stays
							// on the payment page.
							String alert= new JSONObject(response).getJSONObject("result").getString("alert");
							new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Register Failed!")
									.setContentText(alert)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									})
									.show();

							Toast.makeText(WebViewActivity.this, new JSONObject(response).getJSONObject("result").getString("alert"), Toast.LENGTH_SHORT).show();
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.d("Response :", "No Data");
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures show a generic slow-connection message; the activity
				// stays open and the report is not retried.
				error.printStackTrace();
				if(pDialog.isShowing()){pDialog.dismiss();}
				new SweetAlertDialog(WebViewActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Register Failed!")
						.setContentText(getString(R.string.slow_internet_connection))
						.show();


			}
		}) {
			@Override
			protected void finalize() throws Throwable {
				super.finalize();
			}

			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				return super.parseNetworkError(volleyError);
			}

			@Override
			public String getUrl() {
				return super.getUrl();
			}

			// Volley form-encodes this map as the POST body; it is the same map whose pay_status
			// and action the response listener reads.
			@Override
			protected Map <String,
					String> getParams() {
				return params;
			}
		};
		// Enqueued on the shared queue from HTTPRequestQueue; Volley calls both listeners on the
		// main thread, so they can show dialogs and start activities directly.
		HTTPRequestQueue.getInstance(this).getRequestQueue().add(jsObjRequest);
	}
}
