/*
 * Drives the grammar and reading test flows through the real screens in Robolectric, using the
 * Screens helpers to reach each list from HomeActivity, answer pager pages, submit through the
 * confirm dialog and open the result screens. Star rows and stored rates are checked against the
 * two preference stores, SharedPreference for grammar and ReadingSharedPreference for reading.
 * Several tests seed a store before the list opens, or change it while the list is open and then
 * pause and resume the list's controller, expecting the rows to show the new rates. Robolectric
 * only records the activities a screen starts, so results are built by hand and fed back with
 * receiveResult.
 */
package com.calvetra.englishlearning;

import static com.calvetra.englishlearning.Screens.count;
import static com.calvetra.englishlearning.Screens.home;
import static com.calvetra.englishlearning.Screens.launched;
import static com.calvetra.englishlearning.Screens.opened;
import static com.calvetra.englishlearning.Screens.row;
import static com.calvetra.englishlearning.Screens.tap;
import static com.calvetra.englishlearning.Screens.tapOpen;
import static com.calvetra.englishlearning.Screens.text;
import static com.calvetra.englishlearning.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.calvetra.englishlearning.Reading.MypopupReading;
import com.calvetra.englishlearning.Reading.ReadingActivity;
import com.calvetra.englishlearning.Reading.ReadingDetailActivity;
import com.calvetra.englishlearning.Reading.ReadingResultActivity;
import com.calvetra.englishlearning.Reading.ReadingSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestFlowTest {

    /** Level A's list, reached from HomeActivity. */
    private ActivityController<TestActivity> levelA() {
        // Route to the level list: Home, then the grammar home, then the grammar levels screen,
        // then the Level A tile. The controller is returned rather than the activity so that tests
        // can pause and resume the list.
        HomeGrammarActivity grammar = tapOpen(home(), R.id.btnGrammar, HomeGrammarActivity.class);
        GrammarMainActivity levels = tapOpen(grammar, R.id.btnGrammarTest, GrammarMainActivity.class);
        tap(levels, R.id.btnLevelA);
        final ActivityController<TestActivity> list = launched(levels, TestActivity.class);
        // The list fills in the background, so its count is polled until both of level A's tests
        // are there.
        waitFor(() -> count(list.get()) == 2);
        return list;
    }

    /**
     * Same route as levelA, for the reading list from Home's reading tile; it also waits for two
     * lessons.
     */
    private ActivityController<ReadingActivity> readingList() {
        HomeActivity home = home();
        tap(home, R.id.btnReading);
        final ActivityController<ReadingActivity> list = launched(home, ReadingActivity.class);
        waitFor(() -> count(list.get()) == 2);
        return list;
    }

    /** Picks the answer of the given index on the given page. */
    private static void answer(Activity test, int page, int index) {
        ViewPager pager = test.findViewById(R.id.viewPager);
        // getView() must be non-null here, so getItem has to hand back a page fragment whose view
        // already exists.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        ((RadioGroup) view.findViewById(R.id.groupRadio)).getChildAt(index).performClick();
        // Idling runs the work the click posts, such as writing the letter and moving the pager,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String letter(Activity test, int position) {
        // Reads the answer sheet's row for that question; row() waits until the row is laid out.
        return text(row(test, position), R.id.txtAnwer);
    }

    private static AlertDialog dialog() {
        // The most recent dialog shown in the whole test, whichever activity opened it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // Taps the positive button and idles, so the confirmed action has already run when this
        // returns.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Finish, confirmed: the result screen that the test starts for its result. */
    private static <T extends Activity> T submit(Activity test, Class<T> resultClass) {
        tap(test, R.id.btnFinish);
        confirm();
        // Confirming starts the result screen for a result; Robolectric only records that start,
        // so the recorded intent is checked and then built here, which carries its extras to the
        // result screen.
        ShadowActivity.IntentForResult forResult = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(resultClass.getName(), forResult.intent.getComponent().getClassName());
        return Robolectric.buildActivity(resultClass, forResult.intent).setup().get();
    }

    private static boolean[] stars(View row) {
        // Visibility of the three stars, left to right; in these tests a rate of 2 shows {true,
        // true, false}.
        return new boolean[]{row.findViewById(R.id.oneStar).getVisibility() == View.VISIBLE,
                row.findViewById(R.id.twoStar).getVisibility() == View.VISIBLE,
                row.findViewById(R.id.threeStar).getVisibility() == View.VISIBLE};
    }

    /** The review row's answer colours, in answer order. */
    private static int[] colours(Activity result, int position) {
        ListView listView = result.findViewById(R.id.listView);
        // The row is built straight from the adapter with no recycled view, so the ListView needs
        // no layout pass.
        RadioGroup group = (RadioGroup) listView.getAdapter().getView(position, null, listView)
                .findViewById(R.id.groupRadio);
        int[] colours = new int[group.getChildCount()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = ((TextView) group.getChildAt(i)).getCurrentTextColor();
        }
        return colours;
    }

    private static int colour(int id) {
        // Resolves a colour resource to its ARGB value for comparison with the text colours.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static LessonItem saved(int id, int rate) {
        // Only the id and the rate are set, which is all the stores need to replace, find or
        // remove an entry by id.
        LessonItem lesson = new LessonItem();
        lesson.set_id(id);
        lesson.setRate(rate);
        return lesson;
    }

    @Test
    public void levelListShowsStarsOfATakenTestAndOpensItsResult() {
        // Three questions, two of them answered right; the lesson is stored as test id 2 with rate
        // 2 before the list is opened.
        LessonItem taken = answered(3, 2);
        taken.set_id(2);
        taken.setRate(2);
        new SharedPreference().addFavorite(RuntimeEnvironment.getApplication(), taken);

        ActivityController<TestActivity> controller = levelA();
        TestActivity list = controller.get();
        // Row 0 has nothing stored, so it shows no stars; row 1 matches stored id 2 and shows two.
        assertEquals("Level A test 1", text(row(list, 0), R.id.txtTitle));
        assertTrue(Arrays.equals(new boolean[]{false, false, false}, stars(row(list, 0))));
        assertTrue(Arrays.equals(new boolean[]{true, true, false}, stars(row(list, 1))));
        // A taken test opens its result screen, and an untaken one opens the test itself.
        tap(row(list, 1));
        opened(list, TestResultActivity.class);
        tap(row(list, 0));
        opened(list, TestDetailActivity.class);

        // Retaken for a lower rate, the row shows only its new stars.
        new SharedPreference().addFavorite(list, saved(2, 1));
        // Pausing and resuming makes the list re-read the store, so rate 1 replaces the earlier 2.
        controller.pause().resume();
        assertTrue(Arrays.equals(new boolean[]{true, false, false}, stars(row(list, 1))));
    }

    @Test
    public void answeringWritesTheLetterMovesOnAndShowsFinishAtTheEnd() {
        TestActivity list = levelA().get();
        tap(row(list, 0));
        TestDetailActivity test = opened(list, TestDetailActivity.class);
        ViewPager pager = test.findViewById(R.id.viewPager);
        // Level A's first test has three questions, one pager page each.
        assertEquals(3, pager.getAdapter().getCount());

        // Answer index 2 is written as the letter "C" (0 gives A), and the pager moves on from
        // page 0 to page 1.
        answer(test, 0, 2);
        assertEquals("C", letter(test, 0));
        assertEquals(1, pager.getCurrentItem());
        // Backing out mid-test asks for confirmation and counts the answered questions, here 1 of
        // 3; dismissing the dialog keeps the test open.
        test.onBackPressed();
        assertEquals("You just complete 1/3. Are your sure abort this exam ?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();

        answer(test, 1, 0);
        // Finish stays hidden until every page is answered and appears after the third answer.
        assertEquals(View.GONE, test.findViewById(R.id.btnFinish).getVisibility());
        answer(test, 2, 3);
        assertEquals("D", letter(test, 2));
        assertEquals(View.VISIBLE, test.findViewById(R.id.btnFinish).getVisibility());
        // Backing out with everything answered still asks first; confirming closes the test.
        test.onBackPressed();
        confirm();
        assertTrue(test.isFinishing());
    }

    @Test
    public void resultColoursTheReviewStoresTheRateAndResetRetakes() {
        ActivityController<TestActivity> listController = levelA();
        TestActivity list = listController.get();
        tap(row(list, 0));
        TestDetailActivity test = opened(list, TestDetailActivity.class);
        // Picks a, b and d on the three pages.
        answer(test, 0, 0);
        answer(test, 1, 1);
        answer(test, 2, 3);
        TestResultActivity result = submit(test, TestResultActivity.class);

        // Question 2's right answer is c; the pick was b.
        int other = colour(R.color.blockcolor10);
        // In question 2's review, the right answer c is shown in blockcolor5, the wrong pick b in
        // blockcolor11, and the other two in blockcolor10.
        assertTrue(Arrays.equals(new int[]{other, colour(R.color.blockcolor11), colour(R.color.blockcolor5), other},
                colours(result, 1)));

        tap(result, R.id.btnFinish);
        // Finishing the result stores this attempt under test id 1 with rate 1.
        assertEquals(1, new SharedPreference().getFavoriteSaved(result, 1).getRate());
        // The result is handed back to the test by hand, and the test then finishes.
        shadowOf(test).receiveResult(result.getIntent(), shadowOf(result).getResultCode(), null);
        assertTrue(test.isFinishing());
        // After a resume the list shows the new single star for row 0.
        listController.pause().resume();
        assertTrue(Arrays.equals(new boolean[]{true, false, false}, stars(row(list, 0))));

        tap(row(list, 0));
        TestResultActivity again = opened(list, TestResultActivity.class);
        // Reset deletes the stored entry for id 1 and starts the test again.
        tap(again, R.id.btnReset);
        assertNull(new SharedPreference().getFavoriteSaved(again, 1));
        opened(again, TestDetailActivity.class);
    }

    @Test
    public void readingListShowsItsLessonsWithStars() {
        // Reading lesson 1 is seeded with rate 3 before the list opens, so row 0 shows all three
        // stars.
        new ReadingSharedPreference().addFavorite(RuntimeEnvironment.getApplication(), saved(1, 3));
        ActivityController<ReadingActivity> controller = readingList();
        ReadingActivity list = controller.get();
        assertEquals("A market morning", text(row(list, 1), R.id.txtTitle));
        assertTrue(Arrays.equals(new boolean[]{true, true, true}, stars(row(list, 0))));
        assertTrue(Arrays.equals(new boolean[]{false, false, false}, stars(row(list, 1))));
        tap(row(list, 1));
        opened(list, ReadingDetailActivity.class);

        // Lowering the stored rate to 2 shows on the row after a pause and resume.
        new ReadingSharedPreference().addFavorite(list, saved(1, 2));
        controller.pause().resume();
        assertTrue(Arrays.equals(new boolean[]{true, true, false}, stars(row(list, 0))));
    }

    @Test
    public void readingTestShowsItsTextAndItsResultIsStoredApart() {
        ReadingActivity list = readingList().get();
        tap(row(list, 0));
        ReadingDetailActivity test = opened(list, ReadingDetailActivity.class);

        tap(test, R.id.btnRead);
        // The Read button shows the passage in a dialog fragment tagged "start".
        MypopupReading text = (MypopupReading) test.getSupportFragmentManager().findFragmentByTag("start");
        // The shadow records the last loadDataWithBaseURL call, so the passage's HTML can be
        // checked without rendering it.
        ShadowWebView page = shadowOf((WebView) text.getDialog().findViewById(R.id.wv));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("The old lighthouse stands on a rock."));
        text.dismiss();

        answer(test, 0, 1);
        assertEquals("B", letter(test, 0));
        answer(test, 1, 0);
        answer(test, 2, 2);
        ReadingResultActivity result = submit(test, ReadingResultActivity.class);
        tap(result, R.id.btnFinish);
        // The reading result finishes with result code 2, and that code is passed back to the
        // test, which then finishes.
        assertEquals(2, shadowOf(result).getResultCode());
        shadowOf(test).receiveResult(result.getIntent(), 2, null);
        assertTrue(test.isFinishing());

        // The reading result goes only into the reading store; the grammar store stays empty, and
        // getFavorites gives null rather than an empty list.
        assertEquals(1, new ReadingSharedPreference().getFavoriteSaved(result, 1).getRate());
        assertNull(new SharedPreference().getFavorites(result));
    }

    /** A lesson of n questions, the first right of them answered right and the rest wrong. */
    private static LessonItem answered(int n, int right) {
        List<QuestionItem> questions = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            QuestionItem q = new QuestionItem();
            q.setId(i + 1);
            q.setQuestion("Question");
            q.setAnswers(Arrays.asList("a", "b", "c", "d"));
            q.setRightAnswer(1);
            q.setUserAnwer(i < right ? 0 : 1);
            questions.add(q);
        }
        // Id 1 with rate 0; the result screens compute the rate from the attached questions.
        LessonItem lesson = saved(1, 0);
        lesson.setListQuestion(questions);
        return lesson;
    }

    @Test
    public void ratesOfBothResultScreensFollowTheRightAnswers() {
        // Pairs of right answers out of 16 and the expected rate: 0 to 7 right give 1 star, 8 to
        // 15 give 2, and all 16 give 3.
        int[][] rightAndRate = {{0, 1}, {1, 1}, {7, 1}, {8, 2}, {15, 2}, {16, 3}};
        for (int[] row : rightAndRate) {
            // The same intent feeds both result screens, and each one stores under id 1 in its own
            // store, replacing the previous row's entry.
            android.content.Intent intent = new android.content.Intent().putExtra("lesson", answered(16, row[0]));
            TestResultActivity grammar = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
            tap(grammar, R.id.btnFinish);
            assertEquals(row[1], new SharedPreference().getFavoriteSaved(grammar, 1).getRate());
            ReadingResultActivity reading = Robolectric.buildActivity(ReadingResultActivity.class, intent).setup().get();
            tap(reading, R.id.btnFinish);
            assertEquals(row[1], new ReadingSharedPreference().getFavoriteSaved(reading, 1).getRate());
        }
    }

    @Test
    public void favouriteStoresReplaceByIdAndRemove() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPreference grammar = new SharedPreference();
        // An empty store gives null both for the list and for a lookup by id.
        assertNull(grammar.getFavorites(context));
        assertNull(grammar.getFavoriteSaved(context, 1));
        grammar.addFavorite(context, saved(1, 1));
        grammar.addFavorite(context, saved(2, 2));
        // Adding id 1 again replaces the earlier entry, so two entries remain and id 1 now has
        // rate 3.
        grammar.addFavorite(context, saved(1, 3));
        assertEquals(2, grammar.getFavorites(context).size());
        assertEquals(3, grammar.getFavoriteSaved(context, 1).getRate());
        // Entries are matched by id alone; rate 0 still finds the stored entry with rate 2.
        assertTrue(grammar.checkFavoriteItem(context, saved(2, 0)));
        // Removing id 1 leaves id 2 and its rate untouched.
        grammar.removeFavorite(context, saved(1, 0));
        assertFalse(grammar.checkFavorite(context, saved(1, 0)));
        assertEquals(2, grammar.getFavoriteSaved(context, 2).getRate());

        // The reading store is separate, so it starts empty even though the grammar store holds id
        // 2.
        ReadingSharedPreference reading = new ReadingSharedPreference();
        assertNull(reading.getFavorites(context));
        reading.addFavorite(context, saved(1, 1));
        reading.addFavorite(context, saved(1, 2));
        assertEquals(1, reading.getFavorites(context).size());
        assertEquals(2, reading.getFavoriteSaved(context, 1).getRate());
        assertTrue(reading.checkFavoriteItem(context, saved(1, 0)));
        reading.removeFavorite(context, saved(1, 0));
        assertFalse(reading.checkFavorite(context, saved(1, 0)));
        // Once its only entry is removed, a lookup in the reading store gives null again.
        assertNull(reading.getFavoriteSaved(context, 1));
    }
}
