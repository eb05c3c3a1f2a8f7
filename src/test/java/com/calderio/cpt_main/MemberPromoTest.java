/*
 * Drives two home-tab flows against the home stub and checks the form fields the app posts. setUp
 * gives each test a fresh stub and main screen from MainSession, and tearDown stops the stub so
 * the next test can start its own. The register test first checks that an empty submit is blocked
 * before any request, then fills the form and reads the posted fields. The scan test feeds a scan
 * result back to the main screen, then follows the promo screen through to the issued code.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.cpt_main.ui.activity.MemberRegisterActivity;
import com.calderio.cpt_main.ui.activity.PromoCodeActivity;
import com.calderio.recruiter.AppRun;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import apistub.ApiStub;

/** From the home tab: registering a member (floating button) and a scanned member's promo code. */
@RunWith(RobolectricTestRunner.class)
public class MemberPromoTest {
    private ApiStub stub;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        stub = MainSession.serve();
        main = MainSession.openMain();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void memberRegistersWithTheFieldsSent() throws Exception {
        // The floating button is reached through the private mDragView field by reflection, so
        // renaming that field breaks this test.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mDragView");
        f.setAccessible(true);
        ((View) f.get(main)).performClick();
        Activity form = AppRun.next(3000);
        assertTrue(form instanceof MemberRegisterActivity);
        // With every field empty, the submit must show the name toast and send nothing to
        // /member/register.
        form.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> AppRun.toastShown("Please Enter Name"), 3000);
        assertTrue(AppRun.requests(stub, "/member/register").isEmpty());

        type(form, R.id.ec_sign_up_name, "Mei Ling");
        type(form, R.id.ec_sign_up_email, "mei@example.com");
        type(form, R.id.ec_sign_up_mobile, "81234567");
        type(form, R.id.ec_sign_up_password, "pass1234");
        type(form, R.id.ec_sign_up_nric, "S1234567A");
        Thread.sleep(1100); // one submit a second (throttleFirst)
        form.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(form::isFinishing, 5000);
        // Index 0 is safe here because the empty submit above recorded no register request.
        Map<String, String> sent = AppRun.requests(stub, "/member/register").get(0).fields();
        assertEquals("Mei Ling", sent.get("member_name"));
        assertEquals("Mei Ling", sent.get("nick_name")); // the app name follows the name
        assertEquals("mei@example.com", sent.get("member_email"));
        // The local number 81234567 is sent with +65 in front of it.
        assertEquals("+6581234567", sent.get("member_mobile"));
        assertEquals("pass1234", sent.get("member_password"));
        assertEquals("S1234567A", sent.get("member_nric"));
    }

    @Test
    public void scannedMemberIsShownAndGetsThePromoCode() {
        main.findViewById(R.id.iv_home_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanUtil.ACTION_SCAN, scan.intent.getAction());
        // The camera answers with the member card's code.
        String code = "324i2dfkjrnfmsdn_2395erxascvnm_wtfgh" + Base64.encodeToString("880".getBytes(), Base64.NO_WRAP);
        // receiveResult delivers the intent to the activity's result handling with RESULT_OK, as
        // if the scanner had answered. The code is a fixed prefix followed by the Base64 of 880,
        // and the assertions below expect the app to recover 880 from it as member_id.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(code)));
        Activity promo = AppRun.next(3000);
        assertTrue(promo instanceof PromoCodeActivity);
        // The member name comes from the /member/detail response, so seeing it means that request
        // has already been recorded.
        AppRun.waitFor(() -> "Mei Ling".contentEquals(((TextView) promo.findViewById(R.id.iv_promo_code_member_name)).getText()), 5000);
        assertEquals("880", AppRun.requests(stub, "/member/detail").get(0).fields().get("member_id"));

        type(promo, R.id.et_promo_code, "NEW10");
        promo.findViewById(R.id.tv_promo_code_submit).performClick();
        // The test waits for the promo screen to finish before it reads the issue request.
        AppRun.waitFor(promo::isFinishing, 5000);
        Map<String, String> sent = AppRun.requests(stub, "/promotion/code/issue").get(0).fields();
        assertEquals("880", sent.get("member_id"));
        assertEquals("NEW10", sent.get("promotion_code"));
    }
}
