/*
 * Dialog fragment that shows HTML content in a web view inside an AlertDialog with a Close button.
 * Content comes in through the arguments set by newInstance. From onCreate until onDestroy it also
 * listens for clipboard changes, and when the copied text is new it opens Mypopup anchored to
 * txtGuide. onCreate registers the listener before onCreateDialog assigns txtGuide, so a clip
 * change between the two reaches Mypopup with txtGuide still unset.
 */
package com.calvetra.englishlearning.Reading;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetra.englishlearning.Mypopup;
import com.calvetra.englishlearning.R;

public class MypopupReading extends DialogFragment {
    private TextToSpeech tts;
    private Context mContext;
  private PopupWindow popupWindow;
    private View triggerView;
    private WebView webView;
    private Button btnSound;
    private Button btnClose;
    private String mQuery;
    TextView txtGuide;

    /**
     * The content goes into the fragment's arguments rather than a field, because arguments are
     * kept when the system recreates the fragment.
     */
    public static MypopupReading newInstance(String content) {
        MypopupReading contentDialog = new MypopupReading();

        Bundle args = new Bundle();
        args.putString("content", content);
        contentDialog.setArguments(args);

        return contentDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Last copied text handled by this dialog, used so the same text does not open the popup twice
     * in a row.
     */
    String mPreviousText="";
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getContext is available here.
        final ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // copying text in the dialog opens the dictionary popup for it
        clipboardManager.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                try {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    System.out.println("********** clip changed, clipData: " + clipData.getItemAt(0));
                    ClipData.Item item = clipData.getItemAt(0);
                    // Same check as the essay screen: the popup opens only when the copied text
                    // differs from the previous one.
                    if (!mPreviousText.equals(item.getText())) {
                        // The popup is anchored to txtGuide, which is assigned in onCreateDialog.
                        Mypopup.newInstance(txtGuide, MypopupReading.this.getContext(), clipboardManager.getText().toString());
                        mPreviousText = item.getText() + "";
                    }
                } catch (Exception ex) {

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A null root is passed because the AlertDialog provides the container for this view.
        View layout = inflater.inflate(R.layout.mypopupreading,null);
        WebView wv= layout.findViewById(R.id.wv);
        // The base URL is null and the HTML comes from the "content" argument set by newInstance.
        wv.loadDataWithBaseURL(null,getArguments().getString("content"),"text/html", "utf-8", null);
         txtGuide = layout.findViewById(R.id.textGuide);

        AlertDialog.Builder msg = new AlertDialog.Builder(getActivity());
        msg.setView(layout);
        // With a null listener, the button only dismisses the dialog.
        msg.setPositiveButton("Close",null);

        return msg.create();
    }

}
