/*
 * Robolectric tests of the dictionary screen, of the word popup that copying text opens while an
 * essay is shown, and of the rows the two database helpers return from the shipped data. The popup
 * is checked through the latest PopupWindow the application recorded and the HTML its WebView last
 * received. copy puts text on the clipboard and idles the main looper, so any clip listener has
 * run before a test looks for a popup. Screens supplies the helpers that start screens, tap views
 * and read list rows.
 */
package com.calvetra.englishlearning;

import static com.calvetra.englishlearning.Screens.count;
import static com.calvetra.englishlearning.Screens.home;
import static com.calvetra.englishlearning.Screens.launched;
import static com.calvetra.englishlearning.Screens.row;
import static com.calvetra.englishlearning.Screens.tap;
import static com.calvetra.englishlearning.Screens.tapOpen;
import static com.calvetra.englishlearning.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvetra.englishlearning.Reading.EassyActivity;
import com.calvetra.englishlearning.Reading.EssayDetailActivity;
import com.calvetra.englishlearning.Reading.EssayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Comparing this before and after an action tells whether a new popup was shown: the same
     * object means none was.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The word's entry reaches the popup's WebView through loadDataWithBaseURL, so its data is the
     * entry HTML.
     */
    private static String entry(PopupWindow popup) {
        WebView page = popup.getContentView().findViewById(R.id.wv);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
        // Without idling, the clip-changed callback would still be queued and no popup would exist
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the essay list, waits until both rows are listed, checks row 1 and opens row 0,
     * returning the controller so a test can destroy the essay later.
     */
    private static ActivityController<EssayDetailActivity> firstEssay() {
        EassyActivity essays = tapOpen(home(), R.id.btnEssay, EassyActivity.class);
        Screens.waitFor(() -> count(essays) == 2);
        assertEquals("A day at the beach", text(row(essays, 1), R.id.txtTitle));
        tap(row(essays, 0));
        return launched(essays, EssayDetailActivity.class);
    }

    @Test
    public void dictionaryNarrowsByPrefixAndOpensAWord() {
        DictionaryActivity dict = tapOpen(home(), R.id.btnDict, DictionaryActivity.class);
        // All six shipped words are listed before any search.
        assertEquals(6, count(dict));
        EditText search = dict.findViewById(R.id.edtSearch);
        // "app" keeps apple and apply, in that order, so row 1 is apply.
        search.setText("app");
        assertEquals(2, count(dict));
        assertEquals("apply", text(row(dict, 1), R.id.txtTitle));
        search.setText("zz");
        assertEquals(0, count(dict));
        // Clearing the box returns the full top list, not an empty prefix search.
        search.setText("");
        assertEquals(6, count(dict));

        // Row 2 of the full list is book, so its entry holds book's definition.
        tap(row(dict, 2));
        assertTrue(popup().isShowing());
        assertTrue(entry(popup()).contains("a set of printed pages"));
    }

    @Test
    public void popupSpeaksTheWordClosesAndOpensOnceForTheSameCopy() {
        EssayDetailActivity essay = firstEssay().get();
        copy(essay, "learn");
        PopupWindow popup = popup();
        assertTrue(entry(popup).contains("to get knowledge"));

        // The popup's engine is the last TextToSpeech created; the test makes US English available
        // and fires onInit itself, after which the popup has chosen Locale.US.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        // Sound speaks the word that was copied; close hides the popup and shuts the engine down.
        tap(popup.getContentView().findViewById(R.id.btnSound));
        assertEquals("learn", shadowOf(tts).getLastSpokenText());
        tap(popup.getContentView().findViewById(R.id.btnclose));
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(tts).isShutdown());

        // Copying the same word again shows no new popup, so the latest popup is still the closed
        // one.
        copy(essay, "learn");
        assertSame(popup, popup());
    }

    @Test
    public void essayShowsItsTitleAndHtmlAndCopiedWordsOpenThePopup() {
        ActivityController<EssayDetailActivity> controller = firstEssay();
        EssayDetailActivity essay = controller.get();
        assertEquals("My favourite book", ((android.widget.TextView) essay.findViewById(R.id.txtTitle)).getText().toString());
        // The essay body goes through loadData, unlike the popup entry.
        assertTrue(shadowOf((WebView) essay.findViewById(R.id.wv)).getLastLoadData().data
                .contains("My favourite book is about a quick journey."));
        copy(essay, "quick");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertTrue(entry(popup).contains("done in a short time"));

        // A closed essay opens no more popups.
        controller.destroy();
        copy(essay, "book");
        assertSame(popup, popup());
    }

    @Test
    public void everyPublicQueryReturnsTheShippedRows() {
        // The home screen is started first so both database files are in place before the helpers
        // open them.
        HomeActivity home = home();
        MyDatabase db = new MyDatabase(home);
        assertEquals("Mạo từ a, an, the", db.getTheoryVN().get(1).getTitle());
        List<EssayItem> essays = db.getAllEssay();
        assertEquals("A day at the beach", essays.get(1).getTitle());
        assertTrue(essays.get(1).getContent().startsWith("<p>We travel"));
        assertEquals(Arrays.asList("Level A test 1", "Level A test 2"), db.getNameTestLesson(1));
        // Level 9's first lesson has id 10, so a lesson id is not the level number.
        LessonItem level9 = db.getLessonByID(9).get(0);
        assertEquals(10, level9.get_id());
        assertEquals("TOEIC 3 test 1", level9.getName());
        LessonItem reading = db.getLessonReading().get(1);
        assertEquals("A market morning", reading.getName());
        assertTrue(reading.getComprehension().contains("Anna walks to the market"));

        QuestionItem readingQuestion = db.getReadingLesson(2).get(1);
        assertEquals("What fruit does Anna buy?", readingQuestion.getQuestion());
        assertEquals(Arrays.asList("A pear", "A banana", "An orange", "An apple"), readingQuestion.getAnswers());
        // 1-based: 4 is "An apple", answers.get(3).
        assertEquals(4, readingQuestion.getRightAnswer());
        List<QuestionItem> test = db.getTestLesson(1);
        assertEquals(3, test.size());
        assertEquals("They ___ football now.", test.get(0).getQuestion());
        assertEquals(1, test.get(0).getRightAnswer());
        // An id with no rows gives an empty list.
        assertTrue(db.getNameTestLesson(99).isEmpty());
        assertTrue(db.getLessonByID(99).isEmpty());
        assertTrue(db.getTestLesson(99).isEmpty());
        assertTrue(db.getReadingLesson(99).isEmpty());
        // getQuestionByID returns a single item; index 3 of question 5's answers is "an".
        QuestionItem byId = db.getQuestionByID(5);
        assertEquals("He is ___ honest man.", byId.getQuestion());
        assertEquals("an", byId.getAnswers().get(3));

        MyDictDatabase dict = new MyDictDatabase(home);
        DictItem book = dict.getWordByID(3);
        // DictItem fields are package-visible, so the test reads them directly.
        assertEquals(3, book.id);
        assertEquals("book", book.word);
        assertTrue(book.content.contains("printed pages"));
        List<DictItem> all = dict.getAllWord();
        assertEquals(6, all.size());
        assertEquals("travel", all.get(5).word);
        // For the shipped rows getTopWord lists all six words in alphabetical order, and
        // getListWord keeps those that start with the prefix.
        assertEquals(Arrays.asList("apple", "apply", "book", "learn", "quick", "travel"), dict.getTopWord());
        assertEquals(Arrays.asList("apple", "apply"), dict.getListWord("ap"));
        assertTrue(dict.getListWord("xyz").isEmpty());
        assertTrue(dict.getDetail("apple").contains("a round fruit"));
    }
}
