package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * isHoursDiff decides whether a saved API response is still fresh enough to be shown instead of a
 * new request.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static final long HOUR = 3600000L;

    @Test
    public void cacheIsFreshOnlyWhileFewerThanTheGivenHoursHavePassed() {
        long now = System.currentTimeMillis();
        assertTrue(Utils.isHoursDiff(now - 47 * HOUR, 48));
        assertFalse(Utils.isHoursDiff(now - 49 * HOUR, 48));
    }
}
