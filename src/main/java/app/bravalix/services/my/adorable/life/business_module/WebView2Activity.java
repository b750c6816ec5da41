/*
 * Opens a payment page for one order inside a WebView and reports the gateway's verdict as a
 * toast. onCreate keeps the launching Intent and starts RenderView. RenderView shows a blocking
 * progress dialog, encrypts the amount and currency in the background with the RSA key held in
 * OTPActivity.MYKEY, then configures the WebView on the UI thread and posts the order form to the
 * gateway. When the response-handler page loads, injected JavaScript hands the page's HTML to a
 * bridge object that picks the status text and sets ended, which onBackPressed checks before
 * letting the user leave.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.utilty.RSAUtility;
import app.bravalix.services.my.adorable.life.utilty.ServiceHandler;
import app.bravalix.services.my.adorable.life.utilty.ServiceUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebView2Activity extends AppCompatActivity {
    String html;
    /**
     * Ciphertext of the amount and currency pairs, written in doInBackground and read in
     * onPostExecute; it stays null when the key check fails.
     */
    String encVal;
    /**
     * Launching Intent, kept so both the background step and the post builder can read the order
     * extras.
     */
    Intent mainIntent;
    private ProgressDialog dialog;
    /** Set once the gateway has answered or the page has failed to load. */
    private boolean ended;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);

        mainIntent=getIntent();
        // AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
        // worker, so encVal is set before the WebView setup reads it.
        new RenderView().execute();
    }

    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored while the payment page is open, until the transaction has
        // ended or the page has failed to load
        if (ended)
            super.onBackPressed();
    }
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Not cancelable, so the user can't close it before onPostExecute does.
            dialog = new ProgressDialog(WebView2Activity.this);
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

            // The key is not fetched here but read from the static OTPActivity.MYKEY, so that
            // field must already hold it when this activity starts.
            String vResponse = OTPActivity.MYKEY;
            System.out.println("order  id jordan ++++second+++++ " + vResponse);
            String rsaKey = vResponse;
            System.out.println(rsaKey);
            // Encrypts only when chkNull of the key is non-empty and contains no "ERROR";
            // otherwise encVal stays null.
            if(!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){

                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
                // The last character of the joined amount and currency pairs is cut off before
                // encryption, the same trimming the post body gets below.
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
            // JavaScript must be on for both the injected javascript: URL in onPageFinished and
            // the HTMLOUT bridge to work.
            webview.getSettings().setJavaScriptEnabled(true);

            class MyJavaScriptInterface {

                @JavascriptInterface
                public void processHTML(String html1) {
                    // process the html as needed by the app
                    System.out.println("@ --html response ->" + html1);
                    String status = null;
                    // Checks run in the order Failure, Success, Aborted and the first match wins;
                    // e.g. a page holding both "Failure" and "Success" is reported as declined,
                    // and a page with none of them gives "Status Not Known!".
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
                    // The page calls this on the WebView's own thread; a toast needs the UI thread.
                    final String shown = status;
                    // ended is set inside this Runnable, so it is written on the UI thread, where
                    // onBackPressed reads it.
                    runOnUiThread(() -> {
                        ended = true;
                        Toast.makeText(WebView2Activity.this,shown,Toast.LENGTH_SHORT).show();
                    });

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
                    // Only a page whose URL contains the response-handler path is inspected;
                    // earlier gateway pages load without calling the bridge. The script passes the
                    // html element's inner HTML, wrapped in head tags, to processHTML.
                    if (url.indexOf("/ccavResponseHandler.php") != -1) {
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // A load error also ends the session, so the back button works again.
                    ended = true;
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
                // If the key check failed, encVal is null, URLEncoder.encode throws, and the outer
                // catch shows the error toast and finishes the activity. Otherwise the ciphertext
                // is URL-encoded so it stays a single form value.
                vPostParams.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));
                vPostParams.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));

                // Drops the last character of the joined pairs before they become the request
                // body.
                String vPostParam = vPostParams.substring(0, vPostParams.length() - 1);
                try {
                    // postUrl sends the bytes as a form-encoded POST. A failure here only shows a
                    // toast and leaves the activity open, unlike the outer catch, which finishes
                    // it.
                    webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(vPostParam, "UTF-8"));
                } catch (Exception e) {
                    showToast("Exception occured while opening webview.");
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception Occured " + e);

                Toast.makeText(WebView2Activity.this, "Something Went Wrong.Please try Again", Toast.LENGTH_SHORT).show();
                WebView2Activity.this.finish();
            }
        }
    }
}
