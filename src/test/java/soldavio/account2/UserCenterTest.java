/*
 * Each test builds a fresh Driver and logs in a distinct account through the login screen. It then
 * opens the user centre from the game and drives that activity's in-place screens by view id.
 * Results are checked in two places: the game's messages and toasts, and the account map on the
 * local server. SMS codes are never guessed; they are read from UcRoutes.smsCodes once the server
 * has recorded one for the test's phone number. Every test uses its own account name and phone
 * number, so the entries it reads back are its own.
 */
package soldavio.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldavio.account2.Driver.getCode;
import static soldavio.account2.Driver.tap;
import static soldavio.account2.Driver.toast;
import static soldavio.account2.Driver.type;
import static soldavio.account2.Driver.until;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.sclx.R;

import localserver.UcRoutes;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldavio.dialog2.TipsDialog;

/** The user centre and its screens, opened from the game after a login, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * A new Driver is made before each test, so no screen or message carries over between tests.
     */
    private Driver d;

    @Before
    public void setUp() {
        d = new Driver();
    }

    /**
     * This assumes a logged-in session; it returns the user-centre activity the game started,
     * already created and resumed.
     */
    private SoldaVioUserCenterActivity open() {
        d.game.requestSdkUserCenter();
        return Driver.started(d.game, SoldaVioUserCenterActivity.class);
    }

    @Test
    public void opensWithTheAccountAndBackClosesIt() {
        // An empty phone stands for an account with no bound number.
        d.login("uc_open", "secret11", "");
        SoldaVioUserCenterActivity uc = open();
        // Only one open happens in this test, so the first onOpenUserCenterSuccess is the one it
        // caused.
        assertNotNull(d.await("onOpenUserCenterSuccess", 0));
        // The text is a fixed label followed by the logged-in account name.
        assertEquals("当前账号：uc_open", ((TextView) uc.findViewById(R.id.accountTextView)).getText().toString());
        assertEquals(View.VISIBLE, uc.findViewById(R.id.logoutButton).getVisibility());
        tap(uc, R.id.backButton);
        // The back button finishes the activity instead of switching to another screen.
        assertTrue(uc.isFinishing());
        assertNotNull(d.await("onCloseUserCenter", 0));
    }

    @Test
    public void loggedOutGetsTheFailure() throws Exception {
        d.login("uc_out", "secret11", "");
        d.game.requestSdkLogout();
        assertNotNull(d.await("onLogoutSuccess", 0));
        d.game.requestSdkUserCenter();
        // The failure payload is JSON whose msg field carries the login prompt.
        assertTrue(new JSONObject(d.await("onOpenUserCenterFailure", 0)[2]).getString("msg").contains("请先登录"));
        // The login screen started earlier was already consumed by started(), so any intent found
        // here would have come from the failed open.
        assertNull(shadowOf(d.game).getNextStartedActivity());
    }

    @Test
    public void passwordChangedWithTheServersCodeLogsIn() {
        // A bound phone is required so the password screen sends its code to that number.
        d.login("uc_pwd", "oldpass1", "13900000011");
        SoldaVioUserCenterActivity uc = open();
        // The password screen replaces the user-centre content inside the same activity, which is
        // why later ids are looked up on uc.
        tap(uc, R.id.modifyPwdButton);
        getCode(uc);
        until("code", () -> UcRoutes.smsCodes.containsKey("13900000011"));
        Button getCode = ((SoldaVioCustomCodeEditText) uc.findViewById(R.id.codeEditText)).rightButton;
        // A disabled button showing only digits means the countdown has begun.
        until("countdown", () -> !getCode.isEnabled() && getCode.getText().toString().matches("\\d+"));
        type(uc, R.id.codeEditText, UcRoutes.smsCodes.get("13900000011"));
        type(uc, R.id.pwdEditText, "newpass1");
        type(uc, R.id.repwdEditText, "newpass1");
        tap(uc, R.id.sureButton);
        toast("修改密码成功");
        // The new password is checked on the server record, not only through the toast.
        assertEquals("newpass1", d.server.accounts.get("uc_pwd").get("password"));

        // Logging in again with the new password proves the server accepted it.
        d.game.requestSdkLogout();
        d.game.requestSdkLogin();
        SoldaVioLoginActivity screen = Driver.started(d.game, SoldaVioLoginActivity.class);
        type(screen, R.id.accountEditText, "uc_pwd");
        type(screen, R.id.passwordEditText, "newpass1");
        tap(screen, R.id.loginButton);
        // Skip 1 passes over the success from the first login.
        assertNotNull(d.await("onLoginSuccess", 1));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        d.login("uc_wrong", "oldpass1", "13900000012");
        SoldaVioUserCenterActivity uc = open();
        tap(uc, R.id.modifyPwdButton);
        getCode(uc);
        until("code", () -> UcRoutes.smsCodes.containsKey("13900000012"));
        // This always picks a code that differs from the issued one: "111111" if the server issued
        // "000000", otherwise "000000".
        type(uc, R.id.codeEditText, "000000".equals(UcRoutes.smsCodes.get("13900000012")) ? "111111" : "000000");
        type(uc, R.id.pwdEditText, "newpass1");
        type(uc, R.id.repwdEditText, "newpass1");
        tap(uc, R.id.sureButton);
        toast("验证码错误");
        // The failed attempt must leave the stored password as it was.
        assertEquals("oldpass1", d.server.accounts.get("uc_wrong").get("password"));
    }

    @Test
    public void phoneBindsAndUnbinds() {
        // With no phone bound, the binding button opens the bind screen.
        d.login("uc_phone", "secret11", "");
        SoldaVioUserCenterActivity uc = open();
        tap(uc, R.id.bindingPhoneButton);
        type(uc, R.id.phoneEditText, "13900000013");
        getCode(uc);
        until("bind code", () -> UcRoutes.smsCodes.containsKey("13900000013"));
        type(uc, R.id.codeEditText, UcRoutes.smsCodes.get("13900000013"));
        tap(uc, R.id.nextButton);
        toast("绑定手机成功");
        assertEquals("13900000013", d.server.accounts.get("uc_phone").get("phone"));

        // Waits for the user centre to come back after the bind screen closes.
        until("user centre", () -> uc.findViewById(R.id.bindingPhoneButton) != null);
        tap(uc, R.id.bindingPhoneButton);
        // With a phone now bound, the same button opens the unbind screen, recognised by its
        // nextButton.
        until("unbind screen", () -> uc.findViewById(R.id.nextButton) != null);
        getCode(uc);
        until("unbind code", () -> UcRoutes.smsCodes.containsKey("13900000013"));
        type(uc, R.id.codeEditText, UcRoutes.smsCodes.get("13900000013"));
        tap(uc, R.id.nextButton);
        toast("解绑手机成功");
        // Unbinding stores an empty string rather than removing the key.
        assertEquals("", d.server.accounts.get("uc_phone").get("phone"));
    }

    @Test
    public void customerServiceListsWhatTheServerReturns() {
        d.login("uc_cs", "secret11", "");
        SoldaVioUserCenterActivity uc = open();
        tap(uc, R.id.helpButton);
        // The customer-service list sits behind the help screen, so both taps are needed in this
        // order.
        tap(uc, R.id.customServiceButton);
        until("list", () -> uc.findViewById(R.id.listView) != null);
        ListView list = uc.findViewById(R.id.listView);
        // There is one row per entry in UcRoutes.customerService.
        assertEquals(UcRoutes.customerService.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(R.id.titleTextView)).getText().toString();
        // Row titles are keys of that map, and the content shown must be the value stored under
        // the title.
        assertEquals(UcRoutes.customerService.get(title), ((TextView) row.findViewById(R.id.contentTextView)).getText().toString());
    }

    @Test
    public void switchAccountReturnsToTheLoginScreen() {
        d.login("uc_switch", "secret11", "");
        SoldaVioUserCenterActivity uc = open();
        // The logout button only opens a TipsDialog; nothing happens until its confirm button is
        // clicked.
        tap(uc, R.id.logoutButton);
        ((TipsDialog) Driver.dialog(TipsDialog.class)).sureButton.performClick();
        assertNotNull(d.await("onLogoutSuccess", 0));
        // Logging out also finishes the user centre.
        assertTrue(uc.isFinishing());
        d.game.requestSdkLogin();
        // started() fails unless the game starts the login screen again.
        Driver.started(d.game, SoldaVioLoginActivity.class);
    }

    @Test
    public void closedAccountChangeHidesTheSwitchButton() {
        // Account change is closed before login, so the user centre is built with the flag already
        // set.
        d.game.requestSdkCloseAccountChange(true);
        try {
            d.login("uc_closed", "secret11", "");
            assertEquals(View.GONE, open().findViewById(R.id.logoutButton).getVisibility());
        } finally {
            // SessionState.isAccountChangeClosed is static and would carry into later tests in the
            // same JVM. The finally block reopens it and waits until the flag reads false.
            d.game.requestSdkCloseAccountChange(false);
            until("reopened", () -> !soldavio.cache.SessionState.isAccountChangeClosed);
        }
    }
}
