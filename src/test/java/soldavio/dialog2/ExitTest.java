/*
 * Drives the exit flow twice through one Driver. The first request opens a TipsDialog, and its
 * sure button must give onExitGame with no onContinueGame. The second request must open a new
 * dialog, and its cancel button must give onContinueGame. A second test shows a TipsDialog with no
 * content set and checks the text its content view keeps.
 */
package soldavio.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldavio.account2.Driver;

/** The exit dialog, reached from the game. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitButtonsGiveExitAndContinue() {
        Driver d = new Driver();
        d.game.requestSdkExitGame();
        TipsDialog first = (TipsDialog) Driver.dialog(TipsDialog.class);
        first.sureButton.performClick();
        assertNotNull(d.await("onExitGame", 0));
        assertEquals(0, d.count("onContinueGame"));

        d.game.requestSdkExitGame();
        // The second request's dialog is looked up only once the latest dialog differs from first,
        // so the cancel click cannot land on the dialog already used.
        Driver.until("second dialog", () -> ShadowDialog.getLatestDialog() != first);
        ((TipsDialog) Driver.dialog(TipsDialog.class)).cancelButton.performClick();
        assertNotNull(d.await("onContinueGame", 0));
    }

    @Test
    public void tipsWithoutContentKeepTheLayoutsText() {
        Driver.newProcess();
        TipsDialog tips = new TipsDialog(Robolectric.buildActivity(Activity.class).setup().get());
        tips.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The content view holds two newlines when no content was given, which shows show() left
        // the layout's text in place.
        assertEquals("\n\n", tips.contentText.getText().toString());
    }
}
