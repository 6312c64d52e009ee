/*
 * Each test builds one library piece directly and checks what it hands back or forwards. Recorder,
 * a drawable that is also its own Drawable.Callback, observes the forwarding and the tinting. The
 * interpolator and tint checks use exact worked values, so changing a sample table or a colour
 * list means recomputing the expected numbers.
 */
package gardania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.CopyCreationExtras;

import com.example.evmeza.preference.MyEditTextPreference;

import evmeza.anim.LookupInterpolator;
import evmeza.viewmodel.CreationExtras;
import evmeza.viewmodel.MutableCreationExtras;
import evmeza.viewmodel.ViewModelKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tint.TintData;
import tint.TintHolder;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** A drawable that notes the calls it gets and the tint it is given. */
    static class Recorder extends DrawableOwner implements Drawable.Callback {
        /**
         * Entries are kept in arrival order so the bridge test can assert that order; the schedule
         * entry carries the when time.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last list passed to setTintList; the tint test sets it to null directly to reset it.
         */
        ColorStateList tint;

        @Override
        public void invalidateDrawable(Drawable who) {
            calls.add("invalidate");
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            calls.add("schedule " + when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            calls.add("unschedule");
        }

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @Test
    public void theInterpolatorIsLinearBetweenSamplesAndFixedOutside() {
        // Four samples sit a third apart: 0.5 maps to position 1.5 of the table, halfway between
        // 0.2 and 0.6, which gives 0.4, and 1/3 lands exactly on 0.2.
        LookupInterpolator interpolator = new LookupInterpolator(new float[] {0.3f, 0.2f, 0.6f, 0.9f}) { };
        assertEquals(0.4f, interpolator.getInterpolation(0.5f), 1e-5f);
        assertEquals(0.2f, interpolator.getInterpolation(1f / 3), 1e-5f);
        assertEquals(0.9f, interpolator.getInterpolation(0.99999f), 1e-3f);
        // At and below 0 the result is 0, not the first sample 0.3, and at 1 it is 1 rather than
        // 0.9.
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        assertEquals(0f, interpolator.getInterpolation(-2f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }

    @Test
    public void extrasAreCopiedByTheSharedFactory() {
        CreationExtras extras = new CreationExtras() { };
        extras.mMap.put("key", "value");
        ViewModelKey key = new ViewModelKey(String.class);
        // Every ViewModelKey shares the one CopyCreationExtras instance as its factory.
        assertSame(CopyCreationExtras.INSTANCE, key.factory);
        assertSame(key.factory, new ViewModelKey(Integer.class).factory);
        MutableCreationExtras copy = (MutableCreationExtras) key.factory.invoke(extras);
        assertEquals(extras.mMap, copy.mMap);
        // Writing to the copy leaves the original map untouched, so the factory copies the map
        // rather than wrapping it.
        copy.mMap.put("other", 1);
        assertNull(extras.mMap.get("other"));
        NullPointerException e = assertThrows(NullPointerException.class, () -> new MutableCreationExtras(null));
        // The null check names the parameter initialExtras in its message.
        assertTrue(e.getMessage().contains("initialExtras"));
    }

    @Test
    public void theBridgeHandsDrawableCallsToItsOwner() {
        Recorder owner = new Recorder();
        // The owner is its own callback, so calls are recorded whether the bridge forwards them to
        // the owner or to the owner's callback.
        owner.setCallback(owner);
        DrawableCallbackBridge bridge = new DrawableCallbackBridge(owner);
        Drawable wrapped = new Recorder();
        Runnable frame = () -> { };
        bridge.invalidateDrawable(wrapped);
        bridge.scheduleDrawable(wrapped, frame, 42L);
        bridge.unscheduleDrawable(wrapped, frame);
        // Calls arrive in order, and the when value 42 is passed through unchanged.
        assertEquals(List.of("invalidate", "schedule 42", "unschedule"), owner.calls);
    }

    @Test
    public void oneTintIsPinnedWhileAnimatingAndTheListComesBackAtTheEnd() {
        int[] pressed = {android.R.attr.state_pressed};
        // Red for the pressed state and green as the default.
        ColorStateList list = new ColorStateList(new int[][] {pressed, {}}, new int[] {0xFFFF0000, 0xFF00FF00});
        TintData data = new TintData();
        data.tintList = list;
        data.tintState = pressed;
        TintAnimationCallback callback = new TintAnimationCallback(new TintHolder(data));
        Recorder drawable = new Recorder();
        callback.onAnimationStart(drawable);
        // While animating, the drawable gets a new single-colour list for the current state,
        // pressed here, so red.
        assertEquals(0xFFFF0000, drawable.tint.getDefaultColor());
        assertNotSame(list, drawable.tint);
        callback.onAnimationEnd(drawable);
        // The end of the animation puts back the original list instance itself.
        assertSame(list, drawable.tint);

        data.tintState = new int[] {android.R.attr.state_checked};
        callback.onAnimationStart(drawable);
        // A state the list has no entry for resolves to the default green.
        assertEquals(0xFF00FF00, drawable.tint.getDefaultColor());
        data.tintList = null;
        drawable.tint = null;
        callback.onAnimationStart(drawable);
        callback.onAnimationEnd(drawable);
        // With no tint list, start and end leave the drawable without a tint.
        assertNull(drawable.tint);
    }

    @Test
    public void theEditTextPreferenceAlwaysReportsNull() {
        MyEditTextPreference preference = new MyEditTextPreference(RuntimeEnvironment.getApplication(), null);
        preference.setSummary("something");
        // getSummary gives the text null whatever summary was set.
        assertEquals("null", preference.getSummary().toString());
    }
}
