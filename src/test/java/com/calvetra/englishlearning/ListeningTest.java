/*
 * Robolectric tests of the listening section and of the screens that fetch images over the network
 * through Ion. Before each test, images of distinct widths are written into a temporary folder at
 * the paths the app's image URLs use. An ImageServer serves that folder, and Ion sends its
 * requests through it as a proxy, so the width of a loaded bitmap tells which file a view shows.
 * After each test the proxy is removed and the server stopped. The tests also cover the series
 * lists, lesson audio played with ShadowMediaPlayer, and MyUtitlity's time conversions.
 */
package com.calvetra.englishlearning;

import static com.calvetra.englishlearning.Screens.count;
import static com.calvetra.englishlearning.Screens.drawn;
import static com.calvetra.englishlearning.Screens.home;
import static com.calvetra.englishlearning.Screens.image;
import static com.calvetra.englishlearning.Screens.launched;
import static com.calvetra.englishlearning.Screens.opened;
import static com.calvetra.englishlearning.Screens.row;
import static com.calvetra.englishlearning.Screens.tap;
import static com.calvetra.englishlearning.Screens.tapOpen;
import static com.calvetra.englishlearning.Screens.text;
import static com.calvetra.englishlearning.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import imageserver.ImageServer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ImageServer server;

    /** The lesson images, each of its own width, served where the app's URLs point. */
    @Before
    public void serveImages() throws Exception {
        // These paths copy the path part of the app's image URLs, so the proxied requests resolve
        // to these files.
        String lesson = "listening/streamline-english/Departure/img/";
        // Each lesson image gets its own width: 1c is 30, 1a is 20 and 1b is 10, which the tab
        // test tells apart.
        image(new java.io.File(folder.getRoot(), lesson + "1c.jpeg"), 30, 10);
        image(new java.io.File(folder.getRoot(), lesson + "1a.jpeg"), 20, 10);
        image(new java.io.File(folder.getRoot(), lesson + "1b.jpeg"), 10, 10);
        image(new java.io.File(folder.getRoot(), "grammar-in-use/img/unit02.gif"), 40, 10);
        image(new java.io.File(folder.getRoot(), "Picture_Grammar/img/2.jpg"), 50, 10);
        server = new ImageServer(folder.getRoot());
        // Every Ion request now goes to the local server, whatever host its URL names.
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().proxy("127.0.0.1", server.getPort());
    }

    @After
    public void stopServer() {
        // The proxy is removed first, so no request made after the server stops goes to it.
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().disableProxy();
        server.stop();
    }

    /**
     * Any drawable that is not a bitmap gives -1, which fails every width assertion instead of
     * throwing.
     */
    private static int width(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    private StreamlineHomeActivity listeningHome() {
        return tapOpen(home(), R.id.btnListening, StreamlineHomeActivity.class);
    }

    private StreamlineActivity departure() {
        return tapOpen(listeningHome(), R.id.btnDeparture, StreamlineActivity.class);
    }

    @Test
    public void listeningHomeOpensEachSeriesWithItsType() {
        StreamlineHomeActivity listening = listeningHome();
        // Parallel to types: button i must open the series whose type extra is types[i].
        int[] ids = {R.id.btnDeparture, R.id.btnConnection, R.id.btnDestination, R.id.btnDirection,
                R.id.btnAS_connection, R.id.btnAS_departure, R.id.btnAS_Destination};
        String[] types = {"DEPARTURE", "CONNECTION", "DESTINATION", "DIRECTION", "ASCONNECTION",
                "ASDEPARTURE", "ASDESTINATION"};
        for (int i = 0; i < ids.length; i++) {
            StreamlineActivity series = tapOpen(listening, ids[i], StreamlineActivity.class);
            assertEquals(types[i], series.getIntent().getStringExtra("type"));
            // Each series lists at least two lessons.
            assertTrue(count(series) >= 2);
        }
        assertEquals(MyUtitlity.TYPE_VIDEO_Kenny, tapOpen(listening, R.id.btnKennyN, VideoListActivity.class)
                .getIntent().getStringExtra("type"));
    }

    @Test
    public void seriesListsNumberAndTitleApartAndOpensLessonAndStore() {
        StreamlineActivity series = departure();
        assertEquals(3, count(series));
        assertEquals("2", text(row(series, 1), R.id.txtFirst));
        // Number and title are split into two views, and the title keeps its leading space.
        assertEquals(" Meeting people", text(row(series, 1), R.id.txtTitle));
        Toolbar bar = series.findViewById(R.id.toolbar);
        ArrayList<View> up = new ArrayList<>();
        // The toolbar's up button has no id, so it is found by its navigation content description.
        bar.findViewsWithText(up, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(up.get(0));
        assertEquals(StreamlineHomeActivity.class.getName(),
                series.getSupportParentActivityIntent().getComponent().getClassName());

        // The floating button opens the app's store page.
        tap(series, R.id.fab);
        assertEquals("https://play.google.com/store/apps/details?id=com.calvetra.englishlearning",
                shadowOf(series).getNextStartedActivity().getDataString());
        tap(row(series, 1));
        Intent lesson = shadowOf(series).getNextStartedActivity();
        assertEquals(StreamlineDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson screen receives the row's link as the "link" extra.
        assertEquals("lesson.php?id=2", lesson.getStringExtra("link"));
    }

    @Test
    public void lessonPlaysItsAudioAndShowsItsImagesInTabs() {
        StreamlineActivity series = departure();
        // The audio URL is given a duration of 125000 ms and a preparation delay of 500 ms, so
        // playback can only begin once preparation finishes.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("http://lopngoaingu.com/listening/streamline-english/Departure/audio/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 500));
        tap(row(series, 0));
        ActivityController<StreamlineDetailsActivity> controller = launched(series, StreamlineDetailsActivity.class);
        final StreamlineDetailsActivity lesson = controller.get();
        // As on a device, starting the player while it prepares is an error.
        shadowOf(lesson.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tap(lesson, R.id.buttonControl);
        // Playback starts only after the 500 ms preparation, so the test waits rather than
        // checking at once.
        waitFor(() -> lesson.mediaPlayer.isPlaying());
        // 125000 ms is 2 minutes and 5 seconds, shown as 02:05.
        assertEquals("02:05", ((TextView) lesson.findViewById(R.id.txtEnd)).getText().toString());
        // The same button toggles: the second tap pauses and the third resumes.
        tap(lesson, R.id.buttonControl);
        assertFalse(lesson.mediaPlayer.isPlaying());
        tap(lesson, R.id.buttonControl);
        assertTrue(lesson.mediaPlayer.isPlaying());

        TabLayout tabs = lesson.findViewById(R.id.tabs);
        final FragmentPagerAdapter pages =
                (FragmentPagerAdapter) ((ViewPager) lesson.findViewById(R.id.viewPager)).getAdapter();
        // In tab order Listen, Study and Vocabulary, the widths 30, 20 and 10 mean the images 1c,
        // 1a and 1b.
        int[] widths = {30, 20, 10};
        String[] titles = {"Listen", "Study", "Vocabulary"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            final ImageView image = pages.getItem(i).getView().findViewById(R.id.imageView);
            waitFor(() -> image.getDrawable() != null);
            assertEquals(widths[i], width(image.getDrawable()));
        }
        controller.destroy();
        // Destroying the lesson leaves the player in END, the state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lesson.mediaPlayer).getState());
    }

    @Test
    public void grammarInUseRowShowsItsImageFromTheServer() {
        HomeGrammarActivity grammar = tapOpen(home(), R.id.btnGrammar, HomeGrammarActivity.class);
        GrammarInUseActivity list = tapOpen(grammar, R.id.btnGrammarInUse, GrammarInUseActivity.class);
        // Row 1 is unit 2, whose image is unit02.gif, 40 pixels wide.
        assertEquals("Unit 2 Present simple", text(row(list, 1), R.id.txtTitle));
        tap(row(list, 1));
        GrammarInUseDetailActivity detail = opened(list, GrammarInUseDetailActivity.class);
        final ImageView photo = detail.findViewById(R.id.photoView);
        waitFor(() -> drawn(photo).getDrawable().getIntrinsicWidth() == 40);
    }

    @Test
    public void pictureGrammarRowShowsItsImageAndHidesThePie() {
        HomeGrammarActivity grammar = tapOpen(home(), R.id.btnGrammar, HomeGrammarActivity.class);
        GrammarPictureActivity list = tapOpen(grammar, R.id.btnPhotoGrammar, GrammarPictureActivity.class);
        tap(row(list, 1));
        final GrammarPictureDetailActivity detail = opened(list, GrammarPictureDetailActivity.class);
        // The progress pie is gone once the load has finished, so the width can then be read.
        waitFor(() -> detail.findViewById(R.id.progressPieView).getVisibility() == View.GONE);
        // 50 is the width of Picture_Grammar/img/2.jpg, the image of row 1.
        assertEquals(50, width(((ImageView) detail.findViewById(R.id.photoView)).getDrawable()));
    }

    @Test
    public void timesAndProgressConvertBothWays() {
        // 3725000 ms is 3725 s, which is 1 h plus 125 s, or 1:02:05; 65000 ms is under an hour and
        // shows no hour part.
        assertEquals("1:02:05", MyUtitlity.getDuration(3725000));
        assertEquals("01:05", MyUtitlity.getDuration(65000));
        // The numbers fit whole-second arithmetic: 30 s of 120 s is 25; 500 and 900 ms both give 0
        // s, and the result is 0.
        assertEquals(25, MyUtitlity.getProgressPercentage(30500, 120000));
        assertEquals(0, MyUtitlity.getProgressPercentage(500, 900));
        // 125400 ms gives 125 s, and 25% of that is 31.25 s, returned as 31000 ms.
        assertEquals(31000, MyUtitlity.progressToTimer(25, 125400));
    }
}
