package com.ql.prizeclaw.playmodule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ql.prizeclaw.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestViewActTest {

    /** The remote control test screen: a touch above the pad's centre selects the up arrow alone. */
    @Test
    public void touchAboveCentreSelectsUpArrow() {
        TestViewAct screen = Robolectric.buildActivity(TestViewAct.class).create().get();
        // Laid out and drawn alone, so the pad maps touches from its own corner.
        View pad = screen.findViewById(R.id.layout_control_direction);
        pad.layout(0, 0, 200, 200);
        pad.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 30, 0));
        assertTrue(screen.findViewById(R.id.iv_arrow_up).isSelected());
        assertFalse(screen.findViewById(R.id.iv_arrow_down).isSelected());
    }
}
