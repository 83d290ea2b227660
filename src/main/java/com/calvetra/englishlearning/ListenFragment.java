/*
 * Arguments travel from newInstance through the fragment's arguments bundle to onCreate.
 * onViewCreated turns them into an image URL, downloads the image with Ion and shows it, while a
 * pie view reports percent progress until the bitmap arrives. The three type branches differ only
 * in the letter appended to the id before ".jpeg".
 */
package com.calvetra.englishlearning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.text.DecimalFormat;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one image for a lesson. The image is chosen by the tab's type and by an id taken from the
 * lesson's link.
 */
public class ListenFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final String ARG_LINK = "link";
    /**
     * The pattern "0.0" always prints one decimal place; for example, 33.333 becomes "33.3" in the
     * progress label.
     */
    public final DecimalFormat DECIMAL_POINT = new DecimalFormat("0.0");
    private ImageView imageView;
    /**
     * Set in onCreate from the arguments. onViewCreated dereferences both type and link, so the
     * fragment has to be created through newInstance.
     */
    private String mType;
    private String mLink;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;

    public ListenFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the values in the arguments bundle rather than in fields lets them survive when the
     * system recreates the fragment through the empty constructor.
     */
    public static ListenFragment newInstance(String type, String link) {
        ListenFragment fragment = new ListenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
            mLink = getArguments().getString(ARG_LINK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_listen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.imageView);


        // Takes the text after the last '='; for example, a link ending "?id=42" gives "42". With
        // no '=', lastIndexOf returns -1 and the whole link is used.
        String id = mLink.substring(mLink.lastIndexOf("=") + 1, mLink.length());
        Animation rotate_animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        final ProgressPieView progressPieView = view.findViewById(R.id.progressPieView);

        // LISTEN loads id + "c.jpeg", STUDY loads id + "a.jpeg" and any other type loads id +
        // "b.jpeg", all under baseURL + "img/".
        if (mType.equals(MyUtitlity.TYPE_LISTEN)) {
            Ion.with(getContext()).load(MyUtitlity.baseURL + "img/" + id + "c.jpeg").progressHandler(new ProgressCallback() {
                @Override
                public void onProgress(long downloaded, long total) {
                    // The 1f factor makes the division floating point, whereas long division would
                    // show 0 for every partial download. For example, 512 of 2048 bytes gives
                    // "25.0%" here and a fill of 25.
                    progressPieView.setText(DECIMAL_POINT.format(downloaded * 1f / total * 100f) + "%");
                    // The cast truncates toward zero, so 99.9% fills only to 99 until the last
                    // chunk arrives.
                    int a = (int) (downloaded * 1f / total * 100f);
                    progressPieView.animateProgressFill(a);
                }
            }).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // The result is shown and the pie view is hidden once loading ends, leaving
                    // the image alone on screen.
                    imageView.setImageBitmap(result);
                    progressPieView.setVisibility(View.GONE);
                }
            });

        } else if (mType.equals(MyUtitlity.TYPE_STUDY)) {
            // Same progress and completion flow as the listen branch, but for the "a" image.
            Ion.with(getContext()).load(MyUtitlity.baseURL + "img/" + id + "a.jpeg").progressHandler(new ProgressCallback() {
                @Override
                public void onProgress(long downloaded, long total) {
                    progressPieView.setText(DECIMAL_POINT.format(downloaded * 1f / total * 100f) + "%");
                    int a = (int) (downloaded * 1f / total * 100f);
                    progressPieView.animateProgressFill(a);
                }
            }).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    imageView.setImageBitmap(result);
                    progressPieView.setVisibility(View.GONE);
                }
            });
        } else {
            // Fallback for every type other than LISTEN and STUDY, loading the "b" image with the
            // same progress handling.
            Ion.with(getContext()).load(MyUtitlity.baseURL + "img/" + id + "b.jpeg").progressHandler(new ProgressCallback() {
                @Override
                public void onProgress(long downloaded, long total) {
                    progressPieView.setText(DECIMAL_POINT.format(downloaded * 1f / total * 100f) + "%");
                    int a = (int) (downloaded * 1f / total * 100f);
                    progressPieView.animateProgressFill(a);
                }
            }).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    imageView.setImageBitmap(result);
                    progressPieView.setVisibility(View.GONE);
                }
            });
        }
    }


}
