package app.bravalix.services.my.adorable.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.bravalix.services.my.adorable.life.business_module.BusinessView2Activity;
import app.bravalix.services.my.adorable.life.business_module.EmergeancyActivity;
import app.bravalix.services.my.adorable.life.business_module.SearchViewResultActivity;
import app.bravalix.services.my.adorable.life.business_module.SubmitReviewActivity;
import app.bravalix.services.my.adorable.life.custome.SQLiteDataBaseHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The business directory and the emergency numbers, from the logged-in home. */
public class DirectoryTest extends AccountTestBase {

    /** Asha (Maharashtra / Pune / Kothrud) logs in, the sync she starts stores the states, and she is on the home screen. */
    private UserActivity home() {
        loginAs("asha@example.com", "asha123");
        // The login started the sync service; it is built and started here by hand, since it is
        // not run on its own.
        Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitUntil("the states", () -> {
            try (Cursor states = SQLiteDataBaseHelper.getInstance(app()).getStates()) {
                // The wait ends only once all three states are stored, not at the first one.
                return states.getCount() == 3;
            }
        });
        // A new home is built after the states are stored, and it is what the tests open screens
        // from.
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // Fails unless the screen started by the click is of the expected class.
        return next(screen);
    }

    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        // Reads the view with this id from each row in order, so the list order is the order on
        // screen.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static SweetAlertDialog sweetAlert(int type) {
        // Matches on alert type, so a SweetAlertDialog of another type showing at the same time is
        // skipped.
        return (SweetAlertDialog) showing("a message", d -> d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlerType() == type);
    }

    /** The search screen from the home, once its categories came; the user's state, city and area are chosen. */
    private SearchBussinessActivity search() {
        SearchBussinessActivity search = open(home(), R.id.searchBusinessBtn, SearchBussinessActivity.class);
        // The screen picks the user's state, city and area itself; Kothrud is Asha's area, and it
        // is set last.
        waitUntil("the user's area", () -> "Kothrud".equals(((Spinner) search.findViewById(R.id.areaSpinner)).getSelectedItem()));
        // The categories count as loaded once the service spinner has its selection listener.
        waitUntil("the categories", () -> ((Spinner) search.findViewById(R.id.serviceSpinner)).getOnItemSelectedListener() != null);
        return search;
    }

    private static List<String> shown(RecyclerView list) {
        // Settling first makes sure the search request has had its reply before the rows are
        // counted.
        settle();
        // Waits until every adapter item has a child view, so the texts read cover the whole
        // result.
        waitUntil("the results", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return texts(list, R.id.businessNameTV);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void searchByCategoryShowsTwoAndViewAllOpensTheFullList() {
        SearchBussinessActivity search = search();
        choose(search.findViewById(R.id.serviceSpinner), "Business");
        choose(search.findViewById(R.id.categorySpinner), "Toy Shop");
        search.findViewById(R.id.searchBtn).performClick();
        // The first screen lists only two of the three Toy Shop businesses, and the link below
        // counts all three.
        assertEquals(List.of("Happy Toys", "Toy Planet"), shown(search.findViewById(R.id.recycler_view)));
        TextView all = search.findViewById(R.id.txt_moreresult);
        assertEquals("View All Results 3", all.getText().toString());

        all.performClick();
        SearchViewResultActivity results = next(SearchViewResultActivity.class);
        // The full list adds the third business after the two shown before, keeping their order.
        assertEquals(List.of("Happy Toys", "Toy Planet", "Little Toy Box"), shown(results.findViewById(R.id.recycler_view)));
    }

    @Test
    public void statesReachTheSearchOpenedBeforeTheSyncStoredThem() {
        loginAs("asha@example.com", "asha123");
        try (Cursor stored = SQLiteDataBaseHelper.getInstance(app()).getStates()) {
            // Right after login nothing is stored yet, because the sync service has not been run.
            assertEquals(0, stored.getCount());
        }
        Spinner states = Robolectric.buildActivity(SearchBussinessActivity.class).setup().get().findViewById(R.id.stateSpinner);
        // The spinner still gets four entries, so the states reach the search screen without the
        // stored table.
        waitUntil("the states", () -> states.getCount() == 4);
    }

    @Test
    public void searchByNameAndASearchThatFindsNothing() {
        SearchBussinessActivity search = search();
        ((EditText) search.findViewById(R.id.business_nameET)).setText("toy");
        search.findViewById(R.id.searchBtn).performClick();
        // The name filter alone matches two businesses.
        assertEquals(List.of("Happy Toys", "Toy Planet"), shown(search.findViewById(R.id.recycler_view)));
        choose(search.findViewById(R.id.serviceSpinner), "Business");
        choose(search.findViewById(R.id.categorySpinner), "Book Store");
        search.findViewById(R.id.searchBtn).performClick();
        // Name and category together narrow the result to one business.
        assertEquals(List.of("Toy Planet"), shown(search.findViewById(R.id.recycler_view)));
        // With a single result, the "View All Results" link is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.txt_moreresult).getVisibility());

        ((EditText) search.findViewById(R.id.business_nameET)).setText("zebra");
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("No business found", sweetAlert(SweetAlertDialog.ERROR_TYPE).getTitleText());
        // A search that finds nothing shows both an error alert and a toast with the same text.
        assertEquals("No business found", ShadowToast.getTextOfLatestToast());
    }

    /** Searches businesses named "happy" and opens Happy Toys from its "View details". */
    private ActivityController<BusinessView2Activity> openHappyToys() {
        SearchBussinessActivity search = search();
        ((EditText) search.findViewById(R.id.business_nameET)).setText("happy");
        choose(search.findViewById(R.id.serviceSpinner), "Business");
        search.findViewById(R.id.searchBtn).performClick();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        assertEquals(List.of("Happy Toys"), shown(list));
        list.getChildAt(0).findViewById(R.id.txt_viewDetails).performClick();
        waitUntil("the business page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Built through a controller instead of next(), so a test can later pause, stop and
        // restart this page.
        ActivityController<BusinessView2Activity> page = Robolectric.buildActivity(BusinessView2Activity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // The page fills in after its request is answered, so the name is awaited before anything
        // is read.
        waitUntil("the business", () -> "Happy Toys".contentEquals(((TextView) page.get().findViewById(R.id.businessNameTV)).getText()));
        return page;
    }

    @Test
    public void businessPageShowsProfileCategoriesAndReviews() {
        BusinessView2Activity page = openHappyToys().get();
        assertEquals("Toy Shop", ((TextView) page.findViewById(R.id.txt_categorey)).getText().toString());
        assertEquals("Mobile no : 9822000002", ((TextView) page.findViewById(R.id.txt_Mno)).getText().toString());
        assertEquals("10:00 To 20:00", ((TextView) page.findViewById(R.id.timingTV)).getText().toString());
        // With Rohan's review as the only one, the page shows a rating of 4.
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.ratingbar)).getRating(), 0f);
        ViewGroup reviews = page.findViewById(R.id.Linear_review);
        assertEquals(List.of("Rohan"), texts(reviews, R.id.txt_name));
        assertEquals(List.of("Lovely wooden toys."), texts(reviews, R.id.txt_desc));
        assertEquals(List.of("10-May-2024"), texts(reviews, R.id.txt_date));
        assertEquals(List.of("Wooden puzzles"), texts(page.findViewById(R.id.Linear_services), R.id.txt_title));
        // The floating button stays hidden on this business page for Asha.
        assertEquals(View.GONE, page.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void writeAReviewSeeItListedAndNoSecondOneIsOffered() {
        ActivityController<BusinessView2Activity> page = openHappyToys();
        page.get().findViewById(R.id.txt_submit_review).performClick();
        // Paused and stopped as Android does when the review screen covers it; the restart below
        // then reloads the page.
        page.pause().stop();
        SubmitReviewActivity submit = next(SubmitReviewActivity.class);
        ((RatingBar) submit.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) submit.findViewById(R.id.edt_review)).setText("Great puzzles for small hands.");
        submit.findViewById(R.id.btn_submit).performClick();
        // Confirming the success alert closes the review screen.
        sweetAlert(SweetAlertDialog.SUCCESS_TYPE).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(submit.isFinishing());

        page.restart().start().resume();
        ViewGroup reviews = page.get().findViewById(R.id.Linear_review);
        // The page reloads after the restart, so the second review is awaited rather than read at
        // once.
        waitUntil("the new review", () -> reviews.getChildCount() == 2);
        assertEquals(List.of("Rohan", "Asha"), texts(reviews, R.id.txt_name));
        assertEquals("Great puzzles for small hands.", texts(reviews, R.id.txt_desc).get(1));
        // Matches the mean of the earlier 4 and the new 5: (4 + 5) / 2 = 4.5.
        assertEquals(4.5f, ((RatingBar) page.get().findViewById(R.id.ratingbar)).getRating(), 0f);

        page.get().findViewById(R.id.txt_submit_review).performClick();
        // A second review is refused without opening a screen; an alert names the user and the
        // business instead.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
        assertEquals("Hello Asha Patil, You have already posted a review for Happy Toys",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myBusinessWithoutABusinessOffersToAddOne() {
        open(home(), R.id.myBusinessBtn, BusinessView2Activity.class);
        SweetAlertDialog add = sweetAlert(SweetAlertDialog.WARNING_TYPE);
        // Asha has no business, so My Business asks whether to add one.
        assertEquals("Do you want to add Business ?", add.getContentText());
    }

    @Test
    public void emergencyNumbersOfTheUsersArea() {
        EmergeancyActivity emergency = open(home(), R.id.emergencyBtn, EmergeancyActivity.class);
        choose(emergency.findViewById(R.id.spinner_selectcategory), "Hospital");
        // The state is chosen from the profile at once, while city and area follow only after
        // their lists load.
        assertEquals("Maharashtra", ((Spinner) emergency.findViewById(R.id.spinner_state)).getSelectedItem());
        waitUntil("the user's city and area", () -> "Kothrud".equals(((Spinner) emergency.findViewById(R.id.spiiner_area)).getSelectedItem()));
        assertEquals("Pune", ((Spinner) emergency.findViewById(R.id.spinner_district)).getSelectedItem());
        emergency.findViewById(R.id.btn_search).performClick();
        ViewGroup rows = emergency.findViewById(R.id.linear_result);
        waitUntil("the records", () -> rows.getChildCount() > 0);
        assertEquals(List.of("Kothrud Children's Hospital: 020 2500 0101", "Pune Municipal Hospital: 020 2500 0100"), texts(rows, R.id.txt_desc));
        // Rows are numbered from 1 in the order they are listed.
        assertEquals(List.of("1", "2"), texts(rows, R.id.txt_srn));
    }

    @Test
    public void emergencySearchWithoutStateIsRefused() {
        EmergeancyActivity emergency = open(home(), R.id.emergencyBtn, EmergeancyActivity.class);
        choose(emergency.findViewById(R.id.spinner_selectcategory), "Police");
        // Choosing the "Select State" entry means no state is chosen.
        choose(emergency.findViewById(R.id.spinner_state), "Select State");
        emergency.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        // The refused search adds no rows.
        assertEquals(0, ((ViewGroup) emergency.findViewById(R.id.linear_result)).getChildCount());
    }
}
