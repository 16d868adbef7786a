/*
 * Tests the MemoTextWritingActivity screen. A toggle turns the memo on and off. The rel_Text panel
 * edits the memo text, and the rel_size panel sets its size with a seek bar. Apply stores the
 * value, while Cancel hides the panel and leaves the stored value alone.
 */
package com.pelvalix.fxg.alwaysondisplay.MemoText;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MemoScreenTest {
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    private MemoTextWritingActivity open() {
        return Robolectric.buildActivity(MemoTextWritingActivity.class).setup().get();
    }

    @Test
    public void switchTurnsTheMemoOnAndOff() {
        MemoTextWritingActivity screen = open();
        View memoSwitch = screen.findViewById(R.id.btn_memo);
        // The memo starts off, so the first click turns it on and the second turns it off.
        memoSwitch.performClick();
        assertTrue(prefs.isMemoEnabled());
        assertEquals(R.drawable.toggle_on, background(memoSwitch));
        memoSwitch.performClick();
        assertFalse(prefs.isMemoEnabled());
        assertEquals(R.drawable.toggle_off, background(memoSwitch));
    }

    /**
     * Opens the text panel (rel_charg_opt), types the text, presses the given button, and checks
     * that the panel closes whichever button was pressed.
     */
    private void editText(MemoTextWritingActivity screen, String text, int button) {
        screen.findViewById(R.id.rel_Text).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_charg_opt).getVisibility());
        ((EditText) screen.findViewById(R.id.edt_memo)).setText(text);
        screen.findViewById(button).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rel_charg_opt).getVisibility());
    }

    @Test
    public void textPanelAppliesKeepsOnCancelAndClearsWhenEmpty() {
        MemoTextWritingActivity screen = open();
        TextView shown = (TextView) screen.findViewById(R.id.txt_memos);
        editText(screen, "Dentist at 9", R.id.btn_memo_apply);
        assertEquals("Dentist at 9", prefs.getMemoText());
        assertEquals("Dentist at 9", shown.getText().toString());
        // Cancel leaves the stored text as it was.
        editText(screen, "Something else", R.id.btn_memo_cancel);
        assertEquals("Dentist at 9", prefs.getMemoText());
        // Applying an empty box stores and shows an empty memo rather than keeping the old one.
        editText(screen, "", R.id.btn_memo_apply);
        assertEquals("", prefs.getMemoText());
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void sizePanelStoresTheBarOnApplyOnly() {
        MemoTextWritingActivity screen = open();
        screen.findViewById(R.id.rel_size).performClick();
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
        // 30 is what the bar shows when no size has been stored.
        assertEquals(30, bar.getProgress());
        bar.setProgress(45);
        assertEquals("45 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
        screen.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(45, prefs.getMemoSize());

        // Reopens the panel through btn_brightness, then cancels a new bar value.
        screen.findViewById(R.id.btn_brightness).performClick();
        bar.setProgress(12);
        screen.findViewById(R.id.btn_upd_dcancel).performClick();
        // Cancel keeps 45 and hides rel_brightness.
        assertEquals(45, prefs.getMemoSize());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_brightness).getVisibility());
    }
}
