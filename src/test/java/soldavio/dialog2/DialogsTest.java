package soldavio.dialog2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.InitRoutes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import soldavio.account2.Driver;

/** The exit dialog and the activation-code dialog, reached from the game. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Driver d;

    @Before
    public void setUp() {
        d = new Driver();
    }

    @Test
    public void exitButtonsGiveExitAndContinue() {
        d.game.requestSdkExitGame();
        TipsDialog first = (TipsDialog) Driver.dialog(TipsDialog.class);
        first.sureButton.performClick();
        assertNotNull(d.await("onExitGame", 0));
        assertNull(d.await("onContinueGame", 0));

        d.game.requestSdkExitGame();
        Driver.until("second dialog", () -> ShadowDialog.getLatestDialog() != first);
        ((TipsDialog) Driver.dialog(TipsDialog.class)).cancelButton.performClick();
        assertNotNull(d.await("onContinueGame", 0));
    }

    @Test
    public void activationCodeIsCheckedByTheServer() {
        d.server.accounts.put("act_user", new ConcurrentHashMap<>(Map.of("password", "secret11", "rid", Driver.rid("act_user"), "phone", "", "activation", "1")));
        d.startLogin("act_user", "secret11", "");
        ActivationCodeDialog dialog = (ActivationCodeDialog) Driver.dialog(ActivationCodeDialog.class);
        dialog.codeEditText.getEditText().setText("NOT-ISSUED");
        dialog.sureButton.performClick();
        Driver.toast("激活码无效或已使用");
        assertNull(d.await("onLoginSuccess", 0));

        InitRoutes.activationCodes.add("ISSUED-7");
        dialog.codeEditText.getEditText().setText("ISSUED-7");
        dialog.sureButton.performClick();
        assertNotNull(d.await("onLoginSuccess", 0));
    }
}
