package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DbUtil keeps its JSON with AesCipher: what encrypt gives back, decrypt reads with the same key only. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void decryptReadsBackOnlyWithTheSameKey() {
        String stored = AesCipher.encrypt("{\"id\":7}", "0123456789abcdef");
        assertEquals("{\"id\":7}", AesCipher.decrypt(stored, "0123456789abcdef"));
        assertEquals("", AesCipher.decrypt(stored, "fedcba9876543210"));
    }
}
