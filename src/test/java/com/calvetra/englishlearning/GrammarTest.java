/*
 * Robolectric tests of the grammar section reached from the home tile. They check that each tile
 * of HomeGrammarActivity starts its screen with the expected extras, that the nine level buttons
 * send levels 1 to 9, that the two theory lists load their asset pages into a WebView, that the
 * irregular-verb picture appears with a hint shown only once, and that both video lists are
 * numbered and open their links.
 */
package com.calvetra.englishlearning;

import static com.calvetra.englishlearning.Screens.count;
import static com.calvetra.englishlearning.Screens.drawn;
import static com.calvetra.englishlearning.Screens.home;
import static com.calvetra.englishlearning.Screens.opened;
import static com.calvetra.englishlearning.Screens.row;
import static com.calvetra.englishlearning.Screens.tap;
import static com.calvetra.englishlearning.Screens.tapOpen;
import static com.calvetra.englishlearning.Screens.text;
import static com.calvetra.englishlearning.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    /**
     * Each call starts a fresh home screen and taps its grammar tile.
     */
    private HomeGrammarActivity grammarHome() {
        return tapOpen(home(), R.id.btnGrammar, HomeGrammarActivity.class);
    }

    @Test
    public void grammarHomeTilesOpenTheirScreens() {
        HomeGrammarActivity grammar = grammarHome();
        tapOpen(grammar, R.id.btnGrammarTest, GrammarMainActivity.class);
        // Both theory tiles open the same activity and differ only in the type extra.
        assertEquals("ENGLISH_THEORY", tapOpen(grammar, R.id.btnTheory_EN, GrammarTheoryActivity.class)
                .getIntent().getStringExtra("type"));
        assertEquals("VIETNAM_THEORY", tapOpen(grammar, R.id.btnTheory_VN, GrammarTheoryActivity.class)
                .getIntent().getStringExtra("type"));
        tapOpen(grammar, R.id.btnGrammarInUse, GrammarInUseActivity.class);
        tapOpen(grammar, R.id.btnIrregularVerb, IrregularDetailActivity.class);
        tapOpen(grammar, R.id.btnPhotoGrammar, GrammarPictureActivity.class);
        assertEquals(MyUtitlity.TYPE_VIDEO_GRAMMAR, tapOpen(grammar, R.id.btnGrammarVideo, VideoListActivity.class)
                .getIntent().getStringExtra("type"));
    }

    @Test
    public void levelButtonsSendLevelsOneToNine() {
        GrammarMainActivity levels = tapOpen(grammarHome(), R.id.btnGrammarTest, GrammarMainActivity.class);
        // The ids are listed in level order, so button i must send level i + 1; with getIntExtra's
        // default of 0, a missing extra fails.
        int[] ids = {R.id.btnLevelA, R.id.btnLevelB, R.id.btnLevelC, R.id.btnToefl1, R.id.btnToefl2,
                R.id.btnToefl3, R.id.btnToiec1, R.id.btnToiec2, R.id.btnToiec3};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own tap started.
            tap(levels, ids[i]);
            assertEquals(i + 1, shadowOf(levels).getNextStartedActivity().getIntExtra("level", 0));
        }
    }

    @Test
    public void englishTheoryListsAssetPagesAndShowsOne() {
        GrammarTheoryActivity list = tapOpen(grammarHome(), R.id.btnTheory_EN, GrammarTheoryActivity.class);
        assertEquals(3, count(list));
        assertEquals("Articles", text(row(list, 0), R.id.txtTitle));
        tap(row(list, 2));
        // English rows name their page by title: the third row, Present simple, loads that name
        // plus .html from grammar_en.
        TheoryDetailActivity page = opened(list, TheoryDetailActivity.class);
        assertEquals("file:///android_asset/grammar_en/Present simple.html",
                shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void vietnameseTheoryShowsThePageOfTheRow() {
        GrammarTheoryActivity list = tapOpen(grammarHome(), R.id.btnTheory_VN, GrammarTheoryActivity.class);
        assertEquals(3, count(list));
        assertEquals("Mạo từ a, an, the", text(row(list, 1), R.id.txtTitle));
        tap(row(list, 1));
        // Vietnamese rows name their page by Theory_item id: row 1 has id 2, so it loads
        // grammar_theory/2.htm.
        TheoryDetailActivity page = opened(list, TheoryDetailActivity.class);
        assertEquals("file:///android_asset/grammar_theory/2.htm",
                shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void irregularVerbsShowTheBundledPictureAndTheHintOnce() {
        // guide is static in MyUtitlity and outlives a single test, so it is set to 0 here for the
        // hint toast to appear.
        MyUtitlity.guide = 0;
        HomeGrammarActivity grammar = grammarHome();
        final IrregularDetailActivity verbs = tapOpen(grammar, R.id.btnIrregularVerb, IrregularDetailActivity.class);
        assertEquals("Zoom in for details", ShadowToast.getTextOfLatestToast());
        final PhotoView photo = verbs.findViewById(R.id.photoView);
        // waitFor polls until the picture is drawn at its bundled width of 320 pixels.
        waitFor(() -> drawn(photo).getDrawable().getIntrinsicWidth() == 320);

        // The toast count taken before the second visit must not grow, since the hint shows only
        // once.
        int shown = ShadowToast.shownToastCount();
        tapOpen(grammar, R.id.btnIrregularVerb, IrregularDetailActivity.class);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void videoListsOfBothHomesOpenTheirLinks() {
        VideoListActivity grammarVideos = tapOpen(grammarHome(), R.id.btnGrammarVideo, VideoListActivity.class);
        assertEquals(3, count(grammarVideos));
        // Row numbers start at 1.
        assertEquals("1", text(row(grammarVideos, 0), R.id.txtFirst));
        tap(row(grammarVideos, 1));
        Intent view = shadowOf(grammarVideos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 1 opens the second link of the grammar array with ACTION_VIEW.
        assertEquals("https://video.example.com/grammar/articles", view.getDataString());

        StreamlineHomeActivity listening = tapOpen(home(), R.id.btnListening, StreamlineHomeActivity.class);
        // The listening home's Kenny tile reuses the same list screen with the Kenny arrays, which
        // hold two videos.
        VideoListActivity kenny = tapOpen(listening, R.id.btnKennyN, VideoListActivity.class);
        assertEquals(2, count(kenny));
        assertEquals("Greetings at the station", text(row(kenny, 0), R.id.txtTitle));
    }
}
