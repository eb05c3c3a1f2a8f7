/*
 * Robolectric scenario tests of the employer tab against a local API stub, each starting from the
 * main screen with that tab open and its list loaded. Every test drives the screens through clicks
 * and typed text. It then checks what was shown and the query or form fields of the requests the
 * stub recorded. Waits poll a condition up to a timeout because loads finish asynchronously, and
 * helpers at the end cover the bank and industry pickers and filling the form.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.calderio.recruiter.AppRun.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BaseActivity;
import com.calderio.cpt_main.mvvm.vm.CreateEmployerViewModel;
import com.calderio.cpt_main.ui.activity.BankListActivity;
import com.calderio.cpt_main.ui.activity.BusinessDetailActivity;
import com.calderio.cpt_main.ui.activity.BusinessListActivity;
import com.calderio.cpt_main.ui.activity.CreateEmployerActivity;
import com.calderio.cpt_main.ui.activity.EmployerDetailActivity;
import com.calderio.cpt_main.ui.activity.EmployerFilterActivity;
import com.calderio.cpt_main.ui.activity.EmployerNoticeActivity;
import com.calderio.cpt_main.ui.activity.EmployerNoticeSendNotificationActivity;
import com.calderio.cpt_main.ui.activity.SelectJobTimeActivity;
import com.calderio.cpt_main.ui.activity.SettingActivity;
import com.calderio.recruiter.AppRun;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.ApiStub;

/** The employer tab from a logged-in start: list, search, filter, detail, create/edit, notice, business postings. */
@RunWith(RobolectricTestRunner.class)
public class EmployerTest {
    /**
     * Serves the employer data file for one test and records the requests sent to it; it is
     * stopped after each test.
     */
    private ApiStub stub;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/employer.json");
        main = AppRun.openMain();
        main.findViewById(R.id.group_tab_employer).performClick();
        // The list must exist and hold its three stub employers before a test starts, so tests can
        // click rows by their text at once.
        AppRun.waitFor(() -> main.findViewById(R.id.rv_employer) != null
                && ((RecyclerView) main.findViewById(R.id.rv_employer)).getAdapter().getItemCount() == 3, 8000);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The picker stand-in's submit, the third view of its bar. */
    private static void pickerSubmit() {
        // Finds the submit control by position: the latest dialog's content, its first child, that
        // view's first child (the bar), then the bar's third child. A change to the picker's
        // layout breaks this lookup.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Count of employer list requests so far. Tests take it before a submit and then wait for it
     * to grow, which shows the list was reloaded.
     */
    private int listRequests() {
        return AppRun.requests(stub, "/employer/index").size();
    }

    @Test
    public void tabListsAndSearchesEmployers() {
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("Harbour Cafe") && screen.contains("Orchid Hotel") && screen.contains("Under HY") && screen.contains("Under Contoso"));
        // The first list request asks for this page size rather than paging.
        assertEquals("9999", AppRun.requests(stub, "/employer/index").get(0).query.get("page_size"));
        ((EditText) main.findViewById(R.id.et_search)).setText("orchid");
        main.findViewById(R.id.iv_search).performClick();
        // Searching replaces the rows; the wait ends once a row not matching the typed text is
        // gone.
        AppRun.waitFor(() -> !AppRun.screenText(main).contains("Harbour Cafe"), 3000);
        assertTrue(AppRun.screenText(main).contains("Orchid Hotel"));
    }

    @Test
    public void searchWithNothingTypedIsRefusedAndNoMatchSaysNoData() {
        // An empty field is refused with a message instead of a request.
        main.findViewById(R.id.iv_search).performClick();
        AppRun.waitFor(() -> AppRun.toastShown("Please input search content"), 3000);
        ((EditText) main.findViewById(R.id.et_search)).setText("zzz");
        ((EditText) main.findViewById(R.id.et_search)).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        // Pressing Enter in the field searches like the icon does, and a search with no match is
        // reported by message.
        AppRun.waitFor(() -> AppRun.toastShown("No Data"), 3000);
    }

    @Test
    public void filterByContractNarrowsTheList() {
        main.findViewById(R.id.iv_employer_filter).performClick();
        Activity filter = AppRun.next(3000);
        assertTrue(filter instanceof EmployerFilterActivity);
        filter.findViewById(R.id.ll_employer_filter_contract_with).performClick();
        // The contract picker opens as a dialog; wait for it before reaching into it.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        pickerSubmit(); // first entry, "HY"
        // The field shows the chosen entry's name.
        assertEquals("HY", ((TextView) filter.findViewById(R.id.tv_employer_filter_contract_with)).getText().toString());
        filter.findViewById(R.id.tv_employer_filter_filter_now).performClick();
        // Applying the filter closes the filter screen and hands the choice back to the list.
        assertTrue(filter.isFinishing());
        AppRun.waitFor(() -> !AppRun.screenText(main).contains("Orchid Hotel"), 5000);
        List<ApiStub.Request> sent = AppRun.requests(stub, "/employer/index");
        // The newest list request carries the entry's id, not its shown name.
        assertEquals("2", sent.get(sent.size() - 1).query.get("contract_with"));
        assertTrue(AppRun.screenText(main).contains("Lotus Catering"));
    }

    @Test
    public void titleEntriesOpenSettingsAndBusinessesWithTheirThreeTabs() {
        // Settings and the business list both open from the title bar.
        main.findViewById(R.id.tv_title_setting).performClick();
        assertTrue(AppRun.next(3000) instanceof SettingActivity);
        main.findViewById(R.id.tv_title_business).performClick();
        Activity list = AppRun.next(3000);
        assertTrue(list instanceof BusinessListActivity);
        click(list, "Harbour Cafe", R.id.ll_item_root);
        // A controller, not just the activity, so the screen can be recreated below.
        ActivityController<Activity> detailRun = AppRun.nextController(3000);
        Activity detail = detailRun.get();
        assertTrue(detail instanceof BusinessDetailActivity);
        AppRun.waitFor(() -> AppRun.screenText(detail).contains("Barista shift"), 8000);
        // The detail screen loads its tabs' lists from separate endpoints; both requests must have
        // gone out before the id is checked.
        AppRun.waitFor(() -> AppRun.requests(stub, "/employer/promotion/list").size() > 0
                && AppRun.requests(stub, "/employer/full-time-job/list").size() > 0, 5000);
        String screen = AppRun.screenText(detail);
        assertTrue(screen, screen.contains("1 Marina Way") && screen.contains("(1)"));
        // The promotion list is requested for the tapped business's id.
        assertEquals("101", AppRun.requests(stub, "/employer/promotion/list").get(0).query.get("employer_admin_id"));
        ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting each tab shows that tab's own list.
        AppRun.waitFor(() -> AppRun.screenText(detail).contains("Coffee Set Promo"), 5000);
        ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppRun.waitFor(() -> AppRun.screenText(detail).contains("Cafe Manager"), 5000);

        detailRun.recreate(); // as a rotation does: the framework recreates the three tabs' fragments
        Activity again = detailRun.get();
        // After recreation, all three tabs show their rows again.
        AppRun.waitFor(() -> AppRun.screenText(again).contains("Barista shift") && AppRun.screenText(again).contains("Cafe Manager")
                && AppRun.screenText(again).contains("Coffee Set Promo"), 8000);
        int promotions = AppRun.requests(stub, "/employer/promotion/list").size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) again.findViewById(R.id.refresh_layout)).autoRefresh();
        // A refresh started in code must send a fresh promotion request. The last one still
        // carrying the same id shows that the recreated tab kept which business it belongs to.
        AppRun.waitFor(() -> AppRun.requests(stub, "/employer/promotion/list").size() > promotions, 5000);
        List<ApiStub.Request> sent = AppRun.requests(stub, "/employer/promotion/list");
        assertEquals("101", sent.get(sent.size() - 1).query.get("employer_admin_id"));
    }

    @Test
    public void detailShowsTheEmployerAndItsNoticeSendsChosenStaffAndJobs() {
        // Tapping the row's root opens the detail screen.
        click(main, "Harbour Cafe", R.id.ll_root_box);
        Activity detail = AppRun.next(3000);
        assertTrue(detail instanceof EmployerDetailActivity);
        // Waits for a field that appears only once the detail data has loaded.
        AppRun.waitFor(() -> AppRun.screenText(detail).contains("M90012345"), 5000);
        String screen = AppRun.screenText(detail);
        assertTrue(screen, screen.contains("Harbour Cafe") && screen.contains("DBS") && screen.contains("Food & Beverage"));
        // The detail screen shows the form read-only.
        assertFalse(detail.findViewById(R.id.et_create_employer_company_name).isEnabled());

        click(detail, "Notice");
        Activity notice = AppRun.next(3000);
        assertTrue(notice instanceof EmployerNoticeActivity);
        AppRun.waitFor(() -> AppRun.screenText(notice).contains("Siti Noor"), 5000);
        for (String name : new String[]{"Tan", "Siti"}) { // Enter searches again once the first page is in, so it is pressed until it does
            ((EditText) notice.findViewById(R.id.et_search_content)).setText(name);
            AppRun.waitFor(() -> {
                notice.findViewById(R.id.et_search_content).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
                // The wait succeeds only once the stub has seen a history request with this
                // keyword.
                return AppRun.requests(stub, "/worked/history").stream().anyMatch(r -> name.equals(r.query.get("keyword")));
            }, 5000);
        }
        CheckBox all = notice.findViewById(R.id.cb_employer_notice_select_all);
        all.performClick();
        RecyclerView rows = notice.findViewById(R.id.recycler_view_employer_notice);
        AppRun.waitForRows(rows, rows.getAdapter().getItemCount()); // laid out again: every row shows ticked
        click(notice, "Tan Wei", R.id.cb_item_employer_notice); // one row off: no longer all of them
        assertFalse(all.isChecked());
        click(notice, "Siti Noor", R.id.cb_item_employer_notice); // off too, then picked alone below
        click(notice, "Siti Noor", R.id.cb_item_employer_notice);
        // Opens the message screen for the current selection; its text comes prefilled from the
        // stub.
        notice.findViewById(R.id.tv_employer_notice_send_notification).performClick();
        Activity send = AppRun.next(3000);
        assertTrue(send instanceof EmployerNoticeSendNotificationActivity);
        AppRun.waitFor(() -> AppRun.screenText(send).contains("Shifts are open"), 5000);

        send.findViewById(R.id.ll_employer_notice_send_notification_job_time).performClick();
        Activity jobs = AppRun.next(3000);
        assertTrue(jobs instanceof SelectJobTimeActivity);
        // Picks one job time and confirms. The picker closes, and the message screen shows that
        // time and not the other.
        click(jobs, "2026-12-21 10:00-18:00", R.id.ll_item_select_job_time_root);
        click(jobs, "Confirm");
        assertTrue(jobs.isFinishing());
        AppRun.waitFor(() -> AppRun.screenText(send).contains("2026-12-21 10:00-18:00"), 3000);
        assertFalse(AppRun.screenText(send).contains("2026-12-20"));

        send.findViewById(R.id.tv_employer_notice_send_notification_send).performClick();
        // Exactly one notice request must arrive.
        AppRun.waitFor(() -> AppRun.requests(stub, "/worked/history/notice").size() == 1, 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/worked/history/notice").get(0);
        // Checks each field in turn: the employer id, the chosen job, the selected member, the
        // select-all flag and the message text.
        assertEquals("101", sent.fields().get("employer_admin_id"));
        assertEquals("72", sent.fields().get("job_id"));
        assertEquals("502", sent.fields().get("member_id"));
        assertEquals("1", sent.fields().get("select_all"));
        assertEquals("Shifts are open, apply now", sent.fields().get("contents"));
        // The message screen closes after sending.
        AppRun.waitFor(send::isFinishing, 3000);
    }

    @Test
    public void creatingSendsTheFormWithTheLogoAndRefreshesTheList() throws Exception {
        main.findViewById(R.id.ll_employer_create_employer).performClick();
        BaseActivity<?> create = (BaseActivity<?>) AppRun.next(3000);
        assertTrue(create instanceof CreateEmployerActivity);
        CreateEmployerViewModel vm = (CreateEmployerViewModel) create.getViewModel();
        click(create, "Submit"); // no logo yet: a message, nothing sent
        AppRun.waitFor(() -> AppRun.toastShown("Please select logo"), 3000);
        // Nothing reached the store endpoint after the refused submit.
        assertEquals(0, AppRun.requests(stub, "/employer/store").size());
        // A 2048-byte file in the cache directory serves as the logo; only its path and name
        // matter below.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            out.write(new byte[2048]);
        }
        create.findViewById(R.id.iv_create_employer_logo).performClick();
        // The dialog's album option starts the picture selector's activity. The test checks the
        // started intent by class name instead of running it.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_pick_album).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorWeChatStyleActivity", album.getComponent().getClassName());
        LocalMedia picked = new LocalMedia();
        picked.setPath(logo.getPath());
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(picked))); // what the album hands back
        AppRun.waitFor(() -> logo.getPath().equals(vm.getMLogoImgPath()), 5000); // Luban passes a small PNG through

        create.findViewById(R.id.tv_create_employer_bank).performClick();
        Activity banks = AppRun.next(3000);
        assertTrue(banks instanceof BankListActivity);
        // Checks that the bank list can be emptied by a search and restored, before picking from
        // it.
        searchForNothing(banks, "OCBC");
        click(banks, "OCBC", R.id.ll_item_bank_list_root);
        // The form shows the picked bank's name.
        AppRun.waitFor(() -> "OCBC".equals(((TextView) create.findViewById(R.id.tv_create_employer_bank)).getText().toString()), 3000);

        create.findViewById(R.id.tv_create_employer_industry).performClick();
        Activity industries = AppRun.next(3000);
        // The industry list uses the bank list's view ids, so the same helper and row id apply.
        searchForNothing(industries, "Retail");
        click(industries, "Retail", R.id.ll_item_bank_list_root);
        AppRun.waitFor(() -> "Retail".equals(((TextView) create.findViewById(R.id.tv_create_employer_industry)).getText().toString()), 3000);
        // The parent account and recruiter pickers work the same way through the pick helper.
        pick(create, R.id.tv_create_employer_parent_account, "Harbour Group");
        pick(create, R.id.et_create_employer_recruiter_name, "Bob");

        // Each row holds a form field's view id, the request field it must appear under, and the
        // text typed into it.
        Object[][] form = {{R.id.et_create_employer_company_name, "company_name", "Kopi Corner"},
                {R.id.et_create_employer_email_address, "email", "kopi@example.com"},
                {R.id.et_create_employer_uen_no, "uen", "202011111K"}, {R.id.et_create_employer_gst_num, "gst_number", "M1"},
                {R.id.et_create_employer_bank_account, "bank_account", "777"}, {R.id.et_create_employer_company_des, "company_description", "Kopi"},
                {R.id.et_create_employer_password, "password", "pw123456"}, {R.id.et_create_employer_contact_person, "contact_person", "Lim"},
                {R.id.et_create_employer_contact_num, "contact_number", "61119999"},
                {R.id.et_create_employer_operation_password, "operation_password", "op1"}, {R.id.et_create_employer_review_password, "reviews_password", "rv1"}};
        for (Object[] f : form) set(create, (Integer) f[0], (String) f[2]);
        create.findViewById(R.id.tv_create_employer_contract_with).performClick();
        pickerSubmit();
        int before = listRequests();
        click(create, "Submit");
        AppRun.waitFor(() -> AppRun.requests(stub, "/employer/store").size() == 1, 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/employer/store").get(0);
        Map<String, String> fields = sent.fields();
        // Each typed value must come back unchanged under its request field name.
        for (Object[] f : form) assertEquals(f[2], fields.get(f[1]));
        // Values chosen from pickers are sent as ids, not as the names shown.
        assertEquals("6", fields.get("bank_id"));
        assertEquals("7", fields.get("gst"));
        assertEquals("1", fields.get("contract_with"));
        assertEquals("201", fields.get("parent_id"));
        assertEquals("4", fields.get("industry"));
        assertEquals("2", fields.get("recruiter_id"));
        // The logo is sent as a file part named after the local file.
        assertEquals("logo.png", sent.files.get("logo"));
        // Submitting closes the form and reloads the list, and a message confirms the creation.
        AppRun.waitFor(() -> create.isFinishing() && listRequests() > before, 5000);
        assertEquals("Employer created", AppRun.toastText());
    }

    @Test
    public void editingIsPrefilledAndSendsTheUpdate() {
        // The edit icon on a row opens the same form screen that create uses.
        click(main, "Harbour Cafe", R.id.iv_item_employer_edit);
        Activity edit = AppRun.next(3000);
        assertTrue(edit instanceof CreateEmployerActivity);
        // Waits until the form is prefilled from the employer's data.
        AppRun.waitFor(() -> "Harbour Cafe".equals(((EditText) edit.findViewById(R.id.et_create_employer_company_name)).getText().toString()), 5000);
        set(edit, R.id.et_create_employer_company_name, "Harbour Cafe & Bar");
        int before = listRequests();
        click(edit, "Submit");
        AppRun.waitFor(() -> AppRun.requests(stub, "/employer/update").size() == 1, 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/employer/update").get(0);
        // The update carries the employer's id and keeps the prefilled picker values that were not
        // touched.
        assertEquals("11", sent.fields().get("id"));
        assertEquals("Harbour Cafe & Bar", sent.fields().get("company_name"));
        assertEquals("5", sent.fields().get("bank_id"));
        assertEquals("2", sent.fields().get("contract_with"));
        assertFalse(sent.fields().containsKey("password")); // left blank: unchanged
        // As with create, the form closes and the list reloads.
        AppRun.waitFor(() -> edit.isFinishing() && listRequests() > before, 5000);
    }

    /** In the bank or industry list, a search that matches nothing tells the list, so its old rows go; emptying the field brings them back. */
    private static void searchForNothing(Activity picker, String row) {
        // The bank and industry screens share this list and these search field ids.
        RecyclerView rv = picker.findViewById(R.id.recycler_view_bank_list);
        AppRun.waitFor(() -> AppRun.screenText(picker).contains(row), 3000);
        // An array so the anonymous observer can set it.
        boolean[] told = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ((EditText) picker.findViewById(R.id.et_bank_list_search)).setText("zzz");
        picker.findViewById(R.id.iv_bank_list_search).performClick();
        // Checked right after the click, with no wait, so the search must notify the adapter
        // before the click returns.
        assertTrue(told[0]);
        assertEquals(0, rv.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.et_bank_list_search)).setText("");
        // Clearing the field alone, with no search click, brings the rows back.
        AppRun.waitFor(() -> AppRun.screenText(picker).contains(row), 3000);
    }

    /** Opens a picker from the form, taps a row; the form shows what the picker's event returned. */
    private static void pick(Activity form, int field, String row) {
        form.findViewById(field).performClick();
        // The picker screen that the form's field opened.
        Activity picker = AppRun.next(3000);
        click(picker, row, R.id.ll_item_bank_list_root);
        AppRun.waitFor(() -> row.equals(((TextView) form.findViewById(field)).getText().toString()), 3000);
        // The picker closes itself after a row is tapped.
        assertTrue(picker.isFinishing());
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
