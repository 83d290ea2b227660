/*
 * Shows a centered popup with a word's dictionary entry and a button that reads the word aloud.
 * newInstance builds the popup and shows it. The constructor creates a text-to-speech engine,
 * inflates the layout, wires the close and sound buttons, and fills a WebView with the entry's
 * HTML from MyDictDatabase.getDetail behind a small style header. onInit sets US English once the
 * engine starts, and the dismiss listener shuts the engine down.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Locale;

public class Mypopup extends PopupWindow implements TextToSpeech.OnInitListener{
    private ImageButton btnClose;
    private ImageButton btnSound;
    private WebView webView;
    private TextToSpeech tts;
    /**
     * Showing and dismissing go through this inner window, not through the Mypopup object itself.
     */
    private PopupWindow popupWindow;
    private String mQuery;
    private View triggerView;
    private Context mContext;
    
    public static Mypopup newInstance(View triggerView,Context context, String query) {
        Mypopup descriptionPopup = new Mypopup(triggerView,context,query);
        descriptionPopup.show();
        return descriptionPopup;
    }

    public Mypopup (View trigger, Context context, final String query){
        // Engine start-up finishes asynchronously in onInit, which is where the language gets set.
        tts = new TextToSpeech(context,this);
        mQuery = query;
        triggerView = trigger;
        mContext = context;
        popupWindow = new PopupWindow(mContext);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so the back key can dismiss it.
        popupWindow.setFocusable(true);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.mypopup, null);
        webView = customView.findViewById(R.id.wv);
        btnSound = customView.findViewById(R.id.btnSound);
        btnClose = customView.findViewById(R.id.btnclose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
                // word.
                tts.speak(mQuery, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        popupWindow.setContentView(customView);
        popupWindow.setAnimationStyle(R.style.DialogAnimation);
        // Each popup has its own engine, released however the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tts.shutdown();
            }
        });

        //add detail into web view
        String head="<html><head><style>" +
                ".title{" +
                "color:red;" +
                "}" +
                " .type{color:#038000;}a{color:#285afd; text-decoration:none;pointer-events: none;cursor: default;}"+
                "</style></head>";

        MyDictDatabase dictionary = new MyDictDatabase(mContext);
        // The raw content for the word is wrapped in a body and placed after the style header.
        String body = "<body>"+dictionary.getDetail(query)+"</body></html>";
        String data = head + body;
        // The Java literal "\\n" is a backslash followed by n, so this removes those two-character
        // sequences, not real line breaks.
        data=data.replace("\\n","");
        // A null base URL and explicit type and encoding load the HTML string directly.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }
    public void close(){
        popupWindow.dismiss();
    }
    
    private void show(){
        int[] location = new int[2];
        // Get the x, y location of the clicked view.
        // location[0] = x, location[1] = y.
        triggerView.getLocationOnScreen(location);

        // The PopupWindow is displayed centered on the screen
        popupWindow.showAtLocation(triggerView, Gravity.CENTER,
                0,0);

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.isLanguageAvailable(Locale.US);
            // US English is set when the engine has English, with or without the US country.
            // Otherwise the engine keeps its default language.
            if (result >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(Locale.US);
            }

        } else if (status == TextToSpeech.ERROR) {
            // On failure only a toast is shown; the popup and its buttons stay up.
            Toast.makeText(mContext, "Sorry! Can not start Text To Speech",
                    Toast.LENGTH_LONG).show();
        }
    }
}
