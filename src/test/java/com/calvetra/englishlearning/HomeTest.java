/*
 * Robolectric tests of the home screen. Its first start copies the two database files into place,
 * stores a preference flag and adds a banner. A second start with that flag already stored has
 * every tile clickable at once, and each tile opens its own section.
 */
package com.calvetra.englishlearning;

import static com.calvetra.englishlearning.Screens.home;
import static com.calvetra.englishlearning.Screens.tapOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import com.calvetra.englishlearning.Reading.EassyActivity;
import com.calvetra.englishlearning.Reading.ReadingActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startPlacesBothDatabasesAndTurnsTheTilesOnOnce() {
        HomeActivity home = home();
        // Starting home places both database files in the app's database directory, so each has a
        // non-zero length.
        assertTrue(home.getDatabasePath("englishstudy.db").length() > 0);
        assertTrue(home.getDatabasePath("en_en.db").length() > 0);
        // The flag is stored in the activity's own preferences under the key
        // HomeActivity.MyPREFERENCES.
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean(HomeActivity.MyPREFERENCES, false));
        LinearLayout adv = home.findViewById(R.id.advLayout);
        // The banner is added as the first child of the advLayout container.
        assertTrue(adv.getChildAt(0) instanceof AdView);

        // The stored flag turns the tiles on at creation, with no remote check to wait for.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // All five tiles must already have listeners after setup().
        for (int id : new int[]{R.id.btnGrammar, R.id.btnListening, R.id.btnEssay, R.id.btnReading, R.id.btnDict}) {
            assertTrue(again.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = home();
        tapOpen(home, R.id.btnGrammar, HomeGrammarActivity.class);
        tapOpen(home, R.id.btnListening, StreamlineHomeActivity.class);
        tapOpen(home, R.id.btnEssay, EassyActivity.class);
        tapOpen(home, R.id.btnReading, ReadingActivity.class);
        DictionaryActivity dict = tapOpen(home, R.id.btnDict, DictionaryActivity.class);
        // The dictionary opens on all six shipped words.
        assertEquals(6, Screens.count(dict));
    }
}
