package com.calvetra.englishlearning.Reading;

import com.calvetra.englishlearning.TestDetailFragment;

/**
 * A reading question's page is the same page as a grammar test's: newInstance is
 * TestDetailFragment's.
 */
public class ReadingDetailFragment extends TestDetailFragment {
}
