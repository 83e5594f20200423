/*
 * Checks what ValueProvider2.invoke() returns for each case number from 0 to 5. It reads Android
 * system properties, which each test sets through Robolectric's shadow. A ProviderOwner argument
 * reaches the same result as case 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ValueProvider2Test {
    private static final String FIXES = "ro.build.backported_fixes.alias_bitset.long_list";

    /**
     * Runs after every test so that property overrides don't carry into the next test.
     */
    @After
    public void resetProperties() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void textureAllocationSizeHasAFloor() {
        ShadowSystemProperties.override("ro.hwui.max_texture_allocation_size", "209715200");
        assertEquals(209715200, new ValueProvider2(0).invoke());
        // 1024 is below the floor, so invoke() gives 104857600 instead, while 209715200 above it
        // comes back unchanged.
        ShadowSystemProperties.override("ro.hwui.max_texture_allocation_size", "1024");
        assertEquals(104857600, new ValueProvider2(0).invoke());
    }

    @Test
    public void screensMessage() {
        assertEquals("[RNScreens] ReactContext missing in onHostResume! This should not happen.",
                new ValueProvider2(1).invoke());
    }

    @Test
    public void backportedFixesAreTheBitsOfTheList() {
        ShadowSystemProperties.override(FIXES, "5");
        // "5" is binary 101, so the set holds bits 0 and 2.
        assertEquals(Set.of(0, 2), new ValueProvider2(2).invoke());
        assertEquals(Set.of(0, 2), new ValueProvider2(new ProviderOwner()).invoke());
        // Bit n is bit n % 64 of word n / 64; parsing stops at the first token that is no number.
        ShadowSystemProperties.override(FIXES, "5,1,x,4");
        // Word 0 is 5, giving bits 0 and 2, and word 1 is 1, giving bit 64; "x" ends parsing, so
        // the 4 is never read.
        assertEquals(Set.of(0, 2, 64), new ValueProvider2(2).invoke());
        ShadowSystemProperties.override(FIXES, "0");
        assertEquals(Set.of(), new ValueProvider2(2).invoke());
        ShadowSystemProperties.reset();
        // With the property unset, the result is the shared EmptySet.INSTANCE itself, not merely
        // an equal set.
        assertSame(EmptySet.INSTANCE, new ValueProvider2(2).invoke());
    }

    @Test
    public void starProjectionHasNoType() {
        assertThrows(IllegalStateException.class, () -> new ValueProvider2(3).invoke());
    }

    @Test
    public void knowsWhetherItRunsOnTheUiThread() throws InterruptedException {
        // Robolectric runs the test on the main looper's thread, so this gives true, while the new
        // thread below gets false.
        assertEquals(true, new ValueProvider2(4).invoke());
        AtomicReference<Object> elsewhere = new AtomicReference<>();
        Thread thread = new Thread(() -> elsewhere.set(new ValueProvider2(4).invoke()));
        thread.start();
        thread.join();
        assertEquals(false, elsewhere.get());
    }

    @Test
    public void missingWorkletsLibraryDoesNotLoad() {
        assertEquals(false, new ValueProvider2(5).invoke());
    }
}
