/*
 * Shows one essay: a title and HTML content received as intent extras. While the screen is alive,
 * a clipboard listener watches for new copied text and opens Mypopup for it, anchored to the web
 * view. mPreviousText holds the last text handled, so repeated clip events for the same text do
 * not reopen the popup. The listener is stored in mClipListener so onDestroy can unregister it.
 */
package com.calvetra.englishlearning.Reading;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.englishlearning.MyUtitlity;
import com.calvetra.englishlearning.Mypopup;
import com.calvetra.englishlearning.R;

public class EssayDetailActivity extends AppCompatActivity {
    private WebView webView;
    String mContent;
    String mTitle;
    String mOldText;
    String mPreviousText = "";
    Mypopup mypopup = null;
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);
        LinearLayout adv = findViewById(R.id.advLayout);
        MyUtitlity.loadBanner(adv);
        // Both keys match the extras that EassyActivity puts in the intent.
        mContent = getIntent().getStringExtra("content");
        mTitle = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.txtTitle)).setText(mTitle);
        webView = findViewById(R.id.wv);
        // The charset is given inside the MIME type because the encoding argument is null.
        webView.loadData(mContent, "text/html;charset=UTF-8", null);
        final ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // copying text in the page opens the dictionary popup for it
        clipboardManager.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // If there is no primary clip, getItemAt throws. Any exception inside this block
                // is caught and ignored, so a bad clip does nothing.
                try {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    System.out.println("********** clip changed, clipData: " + clipData.getItemAt(0));
                    ClipData.Item item = clipData.getItemAt(0);
                    // The popup opens only when the copied text differs from the last text
                    // handled.
                    if (!mPreviousText.equals(item.getText())) {
                        mypopup = Mypopup.newInstance(webView, EssayDetailActivity.this, clipboardManager.getText().toString());
                        // Appending "" turns the CharSequence into a String; a null text becomes
                        // "null".
                        mPreviousText = item.getText() + "";
                    }
                } catch (Exception ex) {

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the system clipboard service from calling back into a
        // destroyed activity.
        super.onDestroy();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
    }
}
