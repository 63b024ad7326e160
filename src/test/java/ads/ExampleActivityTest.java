/*
 * Clicks the activity's button, idles the main looper so the video's callbacks run, then checks
 * the toast and that the listener counted exactly one reward.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void theButtonPlaysAVideoThenTheToastAndTheListenerFollow() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Child 0 is the button, since setContentView ran before AdManager added its layout.
        content.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Congratulations!\nItem Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.rewards);
    }
}
