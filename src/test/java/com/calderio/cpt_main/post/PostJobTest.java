/*
 * Drives the job posting screen under Robolectric in each country's form and checks the multipart
 * fields it sends to the stub server's store or update endpoint. Each test first calls country()
 * to choose the form. It then calls open() with an empty id for a new job, with job 77 and edit
 * true to edit it, or with job 77 and edit false to copy it. Helpers act on the screen held in
 * post. They type into fields, tap rows in the app's dropdown popups, return a picked image
 * through the picture selector's static listener, and tap the title bar's submit button. setUp
 * gives every test a fresh stub, event bus and login, and tearDown stops the stub.
 */
package com.calderio.cpt_main.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.PostJobActivity;
import com.calderio.cpt_main.ui.activity.PostJobEmployerFilterActivity;
import com.calderio.cs_cptserver.BuildConfig;
import com.calderio.cs_cptserver.base.BaseApplication;
import com.calderio.cs_cptserver.comm.Constants;
import com.calderio.recruiter.AppRun;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.ApiStub;

/** Post, edit and copy a job in each country's form, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
    /**
     * Indexed by the country code that country() takes. Codes 1 to 5 must keep the order the tests
     * rely on: Malaysia, Hong Kong, Thailand, Indonesia, Philippines. Code 0 is the Singapore
     * form.
     */
    private static final String[] URLS = {BuildConfig.Base_Url, BuildConfig.Malay_Base_Url, BuildConfig.HK_Base_Url,
            BuildConfig.Thailand_Base_Url, BuildConfig.Indonesia_Base_Url, BuildConfig.Philippine_Base_Url};
    /**
     * Replaced in setUp and stopped in tearDown, so the request lists read from it hold only the
     * current test's traffic.
     */
    private ApiStub stub;
    /**
     * The screen opened last. type, text, pickImage and submit all read this field, so open() or
     * an explicit assignment must come before them.
     */
    private Activity post;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/post_job.json");
        // Earlier tests' post screens still observe the bus: an employer picked here would also open their request popups.
        AppRun.newEventBus();
        AppRun.logIn();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The stored country, as the app reads it at start (BaseApplication.onCreate). */
    private void country(int c) {
        // All three settings change together: the stored preference, the static country the
        // screens branch on, and the base URL. With only the first two, a Hong Kong form would
        // still post to the previous country's path. For example, c=2 sends the store to
        // /hk/index.php/api/recruiter/active-jobs/store.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("select_country", c);
        BaseApplication.APP_COUNTRY = c;
        Constants.API_BASE_URL = URLS[c];
    }

    private Activity open(String jobId, boolean edit) {
        // The null is the labour request detail, which only
        // jobFromARequestCarriesTheRequestsFields passes. An empty id means a new job. With an id,
        // edit true loads the job for update and edit false copies it into a new post.
        PostJobActivity.Companion.startInstance(jobId, null, edit);
        post = AppRun.next(3000);
        // The recipient-group request marks the screen as having started its loading, so the taps
        // that follow do not race the screen's setup.
        AppRun.waitFor(() -> !AppRun.requests(stub, "/recipient-group/index").isEmpty(), 5000);
        return post;
    }

    private void type(int id, String text) {
        ((EditText) post.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    /** Taps row `pos` of the list in the latest popup (the app's dropdowns). */
    private static void pickInPopup(int pos) {
        // A popup from an earlier step can still be the latest one after it was dismissed, so the
        // wait also requires that it is showing.
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(popup.getContentView().findViewById(R.id.list_view), pos);
    }

    /**
     * Taps the row at adapter position pos. Robolectric does not lay out a RecyclerView by itself,
     * so without the measure and layout calls findViewHolderForAdapterPosition finds no holder.
     * The list is measured 1000 px wide and at most 3000 px tall, so pos must be a row that is
     * laid out within that height.
     */
    static void clickRow(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // Rows put their click listener on different children. The first of these ids that is
        // present and has a listener gets the click. If none qualifies, the row itself is clicked.
        for (int id : new int[]{R.id.tv_content, R.id.ll_content, R.id.ll_box}) {
            // The row view can carry one of these ids itself, so it is checked before its children
            // are searched.
            View v = row.getId() == id ? row : row.findViewById(id);
            if (v != null && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        row.performClick();
    }

    /** The gallery returns a picked, compressed image, as PictureSelector hands it to the app's listener. */
    private void pickImage() throws Exception {
        // Tapping the image area opens a chooser dialog. The dialog is read right away so that its
        // album option can be tapped below.
        post.findViewById(R.id.ll_job_img).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A real temp file with a .png name, so the form has an existing path to upload. The test
        // asserts only the file name's ending.
        File f = File.createTempFile("job", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        dialog.findViewById(R.id.basic_pick_album).performClick();
        LocalMedia media = new LocalMedia();
        media.setCompressPath(f.getPath());
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Calls the selector's static result listener directly, with one item whose compressed
        // path is the temp file. Idling the main looper then runs the UI updates the app posts in
        // response.
        PictureSelectionConfig.listener.onResult(result);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void submit() {
        // The submit action is the last child of the title bar's right-side layout. Adding a view
        // after it would move the tap onto that view.
        View right = ((com.android.basiclib.view.titlebar.EasyTitleBar) post.findViewById(R.id.easy_title)).getRightLayout();
        ((android.view.ViewGroup) right).getChildAt(((android.view.ViewGroup) right).getChildCount() - 1).performClick();
    }

    @Test
    public void newSingaporeJobPostsEveryField() throws Exception {
        country(0);
        open("", false);
        // The employer list and the industry dropdown read these flags, so tapping before both are
        // set could find nothing to pick.
        AppRun.waitFor(() -> BaseApplication.isPostEmployerLoaded && BaseApplication.isPostIndustryLoaded, 5000);
        post.findViewById(R.id.cl_employer).performClick();
        Activity filter = AppRun.next(3000);
        assertTrue(filter instanceof PostJobEmployerFilterActivity);
        // Picking the first employer closes the filter screen and opens a popup of that employer's
        // labour requests.
        clickRow(filter.findViewById(R.id.rv_employers), 0);
        pickInPopup(0); // the employer's labour request: title, times and count
        assertEquals("Lunch Crew", text(R.id.et_job_title));
        type(R.id.et_contact, "Mei");
        type(R.id.et_contact_phone, "91234567");
        type(R.id.et_hour_rate, "12.5");
        post.findViewById(R.id.tv_post_job_billing_method).performClick();
        // Billing method row 1 is the one that the job_unit assertion below expects to send as
        // "room".
        pickInPopup(1);
        post.findViewById(R.id.tv_post_job_rate_type).performClick();
        pickInPopup(0);
        type(R.id.et_address, "1 Harbour Rd");
        type(R.id.et_zip_code, "098765");
        type(R.id.et_requirement, "Black shoes");
        pickImage();
        post.findViewById(R.id.et_industry).performClick();
        pickInPopup(0);
        post.findViewById(R.id.et_recipient).performClick();
        pickInPopup(0);
        submit();
        // The store request must have been sent exactly once. labour_request_id 501, the start
        // time and the people count come from the chosen labour request, not from typed fields.
        Map<String, String> f = AppRun.sent(stub, "/active-jobs/store", 1).fields();
        assertEquals("501", f.get("labour_request_id"));
        assertEquals("11", f.get("job_employer_admin_id"));
        assertEquals("Lunch Crew", f.get("job_title"));
        assertEquals("2026-12-21 10:00", f.get("job_start_date"));
        assertEquals("6", f.get("job_need_people_count"));
        assertEquals("room", f.get("job_unit"));
        assertEquals("Normal", f.get("rate_type"));
        assertEquals("3", f.get("job_industry_id"));
        assertEquals("21", f.get("recipient_id"));
        assertEquals("098765", f.get("job_zip"));
        assertTrue(f.get("job_image_file").endsWith(".png")); // the picked image, uploaded as a file part
    }

    /**
     * Waits until the job title is filled in. The tests treat that as a sign that the loaded job
     * has been applied to the form.
     */
    private void copied() {
        AppRun.waitFor(() -> text(R.id.et_job_title).length() > 0, 5000);
    }

    @Test
    public void editSendsTheUpdateWithTheJobId() {
        country(0);
        open("77", true);
        copied();
        assertEquals("Special", text(R.id.tv_post_job_rate_type)); // restored only when editing
        type(R.id.et_hour_rate, "14");
        submit();
        Map<String, String> f = AppRun.sent(stub, "/active-jobs/update", 1).fields();
        assertEquals("77", f.get("job_id"));
        assertEquals("14", f.get("job_hour_rate"));
        assertEquals("room", f.get("job_unit"));
        assertEquals("http://img.example/job77.png", f.get("job_image_url"));
        assertEquals("2", f.get("job_people_sex"));
        assertTrue(AppRun.requests(stub, "/active-jobs/store").isEmpty());
    }

    @Test
    public void aSecondEditWithANewImageUpdatesTheJobAndKeepsItsRecipientEmployers() throws Exception {
        country(0);
        open("77", true);
        copied();
        post.findViewById(R.id.tv_recipient_select_employer).performClick(); // the job's recipient employers, shown once
        AppRun.next(3000).finish();
        post.finish();
        open("77", true);
        copied();
        pickImage();
        submit();
        Map<String, String> f = AppRun.sent(stub, "/active-jobs/update", 1).fields();
        assertEquals("77", f.get("job_id"));
        assertTrue(f.get("job_image_file").endsWith(".png"));
        assertEquals("31", f.get("member_employer_id[0]"));
        assertTrue(AppRun.requests(stub, "/active-jobs/store").isEmpty());
    }

    @Test
    public void copyStartsFromTheCopiedJobAndPostsANewOne() {
        country(0);
        open("77", false);
        copied();
        assertEquals("Harbour Hotel", text(R.id.tv_employer_name));
        assertEquals("2026-12-20 09:00", text(R.id.et_start_time));
        assertEquals("4", text(R.id.et_need_num));
        assertEquals("Per Room", text(R.id.tv_post_job_billing_method));
        assertEquals("", text(R.id.tv_post_job_rate_type).trim());
        submit();
        assertEquals("Select Rate Type", AppRun.toastText());
        post.findViewById(R.id.tv_post_job_rate_type).performClick();
        pickInPopup(1);
        submit();
        Map<String, String> f = AppRun.sent(stub, "/active-jobs/store", 1).fields();
        assertTrue(!f.containsKey("job_id"));
        assertEquals("Banquet Server", f.get("job_title"));
        assertEquals("11", f.get("job_employer_admin_id"));
        assertEquals("Special", f.get("rate_type"));
        assertEquals("1.27", f.get("job_latitude"));
        assertEquals("http://img.example/job77.png", f.get("job_image_url"));
    }

    @Test
    public void jobFromARequestCarriesTheRequestsFields() {
        country(0);
        // The request detail is built in code and handed to startInstance, so none of its fields
        // come from the stub.
        com.calderio.cpt_main.bean.response.RequestDetail r = new com.calderio.cpt_main.bean.response.RequestDetail();
        r.id = 601; r.admin_id = 11; r.title = "Gala Night"; r.need_number = 9; r.from = "hotel";
        r.start_time = "2026-12-24 18:00"; r.end_time = "2026-12-24 23:00"; r.employer_name = "Harbour Hotel";
        r.job_contact_name = "Ravi"; r.job_contact_no = "88887777"; r.job_hour_rate = "15"; r.job_address = "9 Bay Ave";
        r.job_zip = "018989"; r.job_latitude = "1.28"; r.job_longitude = "103.85"; r.job_requirements = "Suit"; r.job_industry_id = "4"; r.job_industry_name = "Retail";
        r.job_people_sex = "1"; r.employement_status = ""; r.food_certificate_required = "0"; r.typhoid_vaccine = "0"; r.provide_clothing = "1";
        PostJobActivity.Companion.startInstance("", r, false);
        post = AppRun.next(3000);
        // The contact name shows up only once the request's fields are on the form. The test also
        // checks that the screen queried the latest jobs using the request's title.
        AppRun.waitFor(() -> "Ravi".equals(text(R.id.et_contact)), 5000);
        assertEquals("Gala Night", AppRun.requests(stub, "/active-jobs/lately").get(0).query.get("job_title"));
        post.findViewById(R.id.tv_post_job_rate_type).performClick();
        pickInPopup(0);
        submit();
        Map<String, String> f = AppRun.sent(stub, "/active-jobs/store", 1).fields();
        assertEquals("601", f.get("labour_request_id"));
        assertEquals("Gala Night", f.get("job_title"));
        assertEquals("9", f.get("job_need_people_count"));
        assertEquals("2026-12-24 18:00", f.get("job_start_date"));
        assertEquals("88887777", f.get("job_contact_no"));
        assertEquals("15", f.get("job_hour_rate"));
        assertEquals("4", f.get("job_industry_id"));
        assertEquals("1", f.get("job_people_sex"));
        assertEquals("1", f.get("provide_clothing"));
        assertEquals("0", f.get("food_certificate_required"));
    }

    @Test
    public void malaysiaPostsItsCityArea() {
        country(1);
        open("77", false);
        copied();
        submit();
        ApiStub.Request r = AppRun.sent(stub, "/my/index.php/api/recruiter/active-jobs/store", 1);
        assertEquals("5", r.fields().get("job_area_main_id"));
        assertEquals("51", r.fields().get("job_area_child_id"));
        assertEquals("1", r.fields().get("typhoid_vaccine"));
        assertTrue(!r.fields().containsKey("rate_type"));
    }

    @Test
    public void hongKongPostsAreaRestTimeAndWages() {
        country(2);
        open("77", false);
        copied();
        type(R.id.et_rest_time, "");
        submit();
        assertEquals("Please Enter rest time!", AppRun.toastText());
        type(R.id.et_rest_time, "1");
        post.findViewById(R.id.cb_wages_1).performClick();
        submit();
        ApiStub.Request r = AppRun.sent(stub, "/hk/index.php/api/recruiter/active-jobs/store", 1);
        assertEquals("application/x.yyjobs-api.v14+json", r.accept);
        assertEquals("Kowloon", r.fields().get("job_area"));
        assertEquals("1", r.fields().get("break_hours"));
        assertEquals("1", r.fields().get("paid_rest_break"));
        assertEquals("room", r.fields().get("job_unit"));
    }

    @Test
    public void thailandAndPhilippinesPostProvinceCityAndArea() {
        // Codes 3 and 5 each copy job 77 and must post province, city and area ids to their own
        // path. post.finish() ends each pass so that the next open() starts a new screen.
        for (int c : new int[]{3, 5}) {
            country(c);
            open("77", false);
            copied();
            submit();
            ApiStub.Request r = AppRun.sent(stub, (c == 3 ? "/th" : "/ph") + "/index.php/api/recruiter/active-jobs/store", 1);
            assertEquals("10", r.fields().get("job_province_id"));
            assertEquals("101", r.fields().get("job_city_id"));
            assertEquals("1011", r.fields().get("job_area_id"));
            post.finish();
        }
    }

    @Test
    public void indonesiaPostsItsCityArea() {
        country(4);
        open("77", false);
        copied();
        submit();
        ApiStub.Request r = AppRun.sent(stub, "/id/index.php/api/recruiter/active-jobs/store", 1);
        assertEquals("5", r.fields().get("job_area_main_id"));
        assertEquals("Banquet Server", r.fields().get("job_title"));
    }

    /** Required fields in screen order, with the billing method and rate type asked only where the country has them. */
    @Test
    public void missingFieldsShowTheAppsMessageAndSendNothing() {
        // Each submit reports only the first missing item. Title and hourly rate show errors on
        // their fields, while billing method, rate type and start time show toasts. Singapore asks
        // for billing method and rate type before the start time.
        country(0);
        open("", false);
        submit();
        // Field errors are read from the EditText itself, not from a toast.
        assertEquals("Input Job Title", ((EditText) post.findViewById(R.id.et_job_title)).getError().toString());
        type(R.id.et_job_title, "Porter");
        type(R.id.et_contact_phone, "8123");
        type(R.id.et_contact, "Lee");
        submit();
        assertEquals("Input Hourly Rate", ((EditText) post.findViewById(R.id.et_hour_rate)).getError().toString());
        type(R.id.et_hour_rate, "11");
        submit();
        assertEquals("Select Billing Method", AppRun.toastText());
        post.findViewById(R.id.tv_post_job_billing_method).performClick();
        pickInPopup(0);
        submit();
        assertEquals("Select Rate Type", AppRun.toastText());
        post.findViewById(R.id.tv_post_job_rate_type).performClick();
        pickInPopup(0);
        submit();
        assertEquals("Please Select Start Time", AppRun.toastText());
        post.finish();

        country(1); // Malaysia has no billing method or rate type to ask for
        open("", false);
        type(R.id.et_job_title, "Porter");
        type(R.id.et_contact_phone, "8123");
        type(R.id.et_contact, "Lee");
        type(R.id.et_hour_rate, "11");
        submit();
        assertEquals("Please Select Start Time", AppRun.toastText());
        assertTrue(AppRun.requests(stub, "/active-jobs/store").isEmpty());
    }

    /** Times are picked as yyyy-MM-dd HH:mm, starting from the time already set; the person number is required. */
    @Test
    public void dateTimePickerAndPersonNumber() {
        country(0);
        open("77", true);
        copied();
        post.findViewById(R.id.et_end_time).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        assertEquals(2026, wheels.get(0).getValue());
        assertEquals(17, wheels.get(3).getValue());
        assertEquals(View.GONE, wheels.get(5).getVisibility()); // no seconds
        // The picker's button bar is the first child of the first wheel's grandparent. Child 2 of
        // that bar is the submit button, so a change to the dialog layout would move this tap.
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) wheels.get(0).getParent().getParent()).getChildAt(0);
        bar.getChildAt(2).performClick(); // submit
        assertEquals("2026-12-20 17:00", text(R.id.et_end_time));
        type(R.id.et_need_num, "");
        submit();
        assertEquals("Input No. of requested", ((EditText) post.findViewById(R.id.et_need_num)).getError().toString());
        assertTrue(AppRun.requests(stub, "/active-jobs/update").isEmpty());
    }

    /**
     * Collects NumberPickers depth-first in child order, so list indexes follow the wheels' order
     * on screen. The search does not descend into a NumberPicker.
     */
    private static void collectWheels(View v, List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectWheels(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
