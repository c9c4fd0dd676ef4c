package com.selvotra.f2app.Util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Empty input (a missing or blank form field once trimmed) is what the forms refuse. */
public class StringUtilsTest {

    @Test
    public void nullAndNoCharactersAreEmptyBlanksAreNot() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isNotEmpty("13800000000"));
    }
}
