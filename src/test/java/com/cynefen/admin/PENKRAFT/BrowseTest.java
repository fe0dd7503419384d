/*
 * Robolectric tests of the browsing path: the launcher opening HomePage, a category opening
 * SubCategories, a sub-course row opening CourseDetailActivity, and from there the reviews, the
 * full-screen video, and the subscribe button that leads to ConfirmOrderActivity. setUp calls
 * Jobs.server() before every test, and tests that need failures call it again to refuse endpoints.
 * Jobs.login sets which student the screens treat as logged in; the subscribe checks change with
 * it. Lists are checked both by laid-out children and by adapter item count, and a refused
 * endpoint is expected to leave a list with no adapter or to raise a toast.
 */
package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cynefen.admin.PENKRAFT.Activity.ConfirmOrderActivity;
import com.cynefen.admin.PENKRAFT.Activity.CourseDetailActivity;
import com.cynefen.admin.PENKRAFT.Activity.FetchAllReviewActivity;
import com.cynefen.admin.PENKRAFT.Activity.FullscreenVideoActivity;
import com.cynefen.admin.PENKRAFT.Activity.HomePage;
import com.cynefen.admin.PENKRAFT.Activity.LoginActivity;
import com.cynefen.admin.PENKRAFT.Activity.My_subscription;
import com.cynefen.admin.PENKRAFT.Activity.SubCategories;
import com.cynefen.admin.PENKRAFT.Activity.TeacherProfileActivity;
import com.cynefen.admin.PENKRAFT.Adapter.CategoriesAdapter;
import com.cynefen.admin.PENKRAFT.Adapter.MySubscriptionAdapter;
import com.cynefen.admin.PENKRAFT.Models.HomeMessageItem;
import com.cynefen.admin.PENKRAFT.chat.Inbox;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import webservices.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        Jobs.server();
    }

    @Test
    public void homeShowsBannersCategoriesAndTheStudentsSubscriptions() throws Exception {
        Jobs.login("1", "riya@example.com");
        // The package's launch intent must name HomePage, which ties the test to the manifest's
        // launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cynefen.admin.PENKRAFT");
        assertEquals(HomePage.class.getName(), launcher.getComponent().getClassName());
        HomePage home = Robolectric.buildActivity(HomePage.class, launcher).setup().get();
        ViewPager pager = home.findViewById(R.id.banner_pager);
        RecyclerView categories = Jobs.list(home, R.id.categories_recycle);
        RecyclerView subscriptions = Jobs.list(home, R.id.subscription_recycle);
        // Two banners and two categories are expected. getChildCount counts laid-out rows, while
        // getItemCount counts adapter items.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, categories.getChildCount());
        assertEquals("Calligraphy", Jobs.text(categories.getChildAt(1), R.id.cat_txt));
        assertEquals(2, subscriptions.getAdapter().getItemCount());
        // The first subscription row shows its progress as a percent string.
        assertEquals("25% Completed", Jobs.text(subscriptions.getChildAt(0), R.id.percent));

        // Clicking the second category passes course_id "2" to SubCategories.
        categories.getChildAt(1).performClick();
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategories.class.getName(), sub.getComponent().getClassName());
        assertEquals("2", sub.getStringExtra("course_id"));
        // Each of the three buttons is expected to open its own screen, checked in turn.
        home.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), Jobs.next(home));
        home.findViewById(R.id.btn_my_subscription).performClick();
        assertEquals(My_subscription.class.getName(), Jobs.next(home));
        home.findViewById(R.id.btn_chat).performClick();
        assertEquals(Inbox.class.getName(), Jobs.next(home));
    }

    @Test
    public void homeAndSubCategoriesShowNothingOnServerErrors() throws Exception {
        WebServer server = Jobs.server();
        // Three endpoints are refused before either screen is built, so every first request fails.
        server.refuse("get_banner_images.php");
        server.refuse("list_of_courses.php");
        server.refuse("category_details.php");
        HomePage home = Robolectric.setupActivity(HomePage.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategories.class).putExtra("course_id", "1");
        SubCategories screen = Robolectric.buildActivity(SubCategories.class, intent).setup().get();
        Jobs.settle();
        assertNull(((ViewPager) home.findViewById(R.id.banner_pager)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.categories_recycle)).getAdapter());
        // All three lists stay without an adapter. In SubCategories this is because a null body
        // goes to onFailure, which only logs.
        assertNull(((RecyclerView) screen.findViewById(R.id.subcategory_recycle)).getAdapter());
    }

    @Test
    public void homeWithoutLoginListsNoSubscription() throws Exception {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        Jobs.list(home, R.id.categories_recycle);
        // With no login, the subscription list gets no adapter at all.
        assertNull(((RecyclerView) home.findViewById(R.id.subscription_recycle)).getAdapter());
        // a message without courses or subscriptions gives the lists no row to bind
        List<HomeMessageItem> empty = Collections.singletonList(
                new Gson().fromJson("{\"course\":[],\"subscription\":[]}", HomeMessageItem.class));
        // An item parsed from empty "course" and "subscription" arrays must give both adapters 0
        // items.
        assertEquals(0, new CategoriesAdapter(home, empty).getItemCount());
        assertEquals(0, new MySubscriptionAdapter(home, empty).getItemCount());
    }

    @Test
    public void subCategoriesListFeesDiscountsTeachersAndOpenTheCourse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategories.class).putExtra("course_id", "1");
        SubCategories screen = Robolectric.buildActivity(SubCategories.class, intent).setup().get();
        RecyclerView courses = Jobs.list(screen, R.id.subcategory_recycle);
        View discounted = courses.getChildAt(0);
        assertEquals("Cursive Basics", Jobs.text(discounted, R.id.sub_title));
        // The discounted row's expected 4000.0 is 5000 less 20 percent, with the original 5000.0
        // shown beside it.
        assertEquals("\u20B9 4000.0", Jobs.text(discounted, R.id.price));
        assertEquals("\u20B9 5000.0", Jobs.text(discounted, R.id.discounted_price));
        // The original price must be struck through, so the paint flags must include
        // STRIKE_THRU_TEXT_FLAG.
        assertTrue((((TextView) discounted.findViewById(R.id.discounted_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("90 Days Validity", Jobs.text(discounted, R.id.validity));
        assertEquals("Session time: 2hrs", Jobs.text(discounted, R.id.session_time));
        RecyclerView teachers = discounted.findViewById(R.id.teacher_recycle);
        assertEquals("Asha Verma", Jobs.text(teachers.getChildAt(0), R.id.teacher_name));
        View plain = courses.getChildAt(1);
        // A course without a discount shows its fee with no decimal and an empty second price.
        assertEquals("\u20B9 3000", Jobs.text(plain, R.id.price));
        assertEquals("", Jobs.text(plain, R.id.discounted_price));

        // The thumbnail opens the detail screen, which gets the course id, the sub-course id and
        // the discount as string extras.
        discounted.findViewById(R.id.course_thumbnail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("course_id"));
        assertEquals("1", detail.getStringExtra("sub_course"));
        assertEquals("20", detail.getStringExtra("discount_value"));
        // the discounted row rebound to the plain course, as scrolling does, drops the old price
        ((RecyclerView.Adapter) courses.getAdapter()).bindViewHolder(courses.getChildViewHolder(discounted), 1);
        // The reused row must clear the old struck-through price when it is bound to a course
        // without a discount.
        assertEquals("", Jobs.text(discounted, R.id.discounted_price));
    }

    /**
     * Builds the detail screen for course "1" with validity "90", the given sub-course and the
     * given discount, then passes it to Jobs.list for the chapter list before returning it.
     */
    private static CourseDetailActivity detail(String subCourse, String discount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", "1").putExtra("sub_course", subCourse)
                .putExtra("validity", "90").putExtra("discount_value", discount);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        Jobs.list(detail, R.id.chapters_recycle);
        return detail;
    }

    @Test
    public void courseDetailShowsPriceRatingChaptersReviewsAndOpensReviewsAndFullscreen() throws Exception {
        CourseDetailActivity detail = detail("1", "20");
        // For sub-course 1 with discount "20": price 4000.0, original 5000.0, "90 days" from the
        // validity extra, rating 4, four chapters and three reviews.
        assertEquals("\u20B9 4000.0", ((TextView) detail.findViewById(R.id.course_price)).getText().toString());
        assertEquals("\u20B9 5000.0", ((TextView) detail.findViewById(R.id.course_discount)).getText().toString());
        assertEquals("90 days", ((TextView) detail.findViewById(R.id.course_validitiy)).getText().toString());
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.course_rating)).getRating(), 0f);
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.chapters_recycle)).getAdapter().getItemCount());
        assertEquals(3, Jobs.list(detail, R.id.review_recycle).getAdapter().getItemCount());

        detail.findViewById(R.id.see_all_review).performClick();
        // peek reads the extra without taking the intent, which Jobs.next then checks.
        assertEquals("1", shadowOf(detail).peekNextStartedActivity().getStringExtra("sub_course"));
        assertEquals(FetchAllReviewActivity.class.getName(), Jobs.next(detail));

        VideoView video = detail.findViewById(R.id.course_thumb);
        // Before the video is prepared, the orientation button must start nothing.
        detail.findViewById(R.id.img_view_chng_orientation).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Calls the stored prepared listener with a null player, as if playback were ready.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(12000);
        detail.findViewById(R.id.img_view_chng_orientation).performClick();
        Intent fullscreen = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), fullscreen.getComponent().getClassName());
        // The full-screen intent carries the position in milliseconds as "intval" (12000 after the
        // seek) and the video's URI as "url".
        assertEquals(12000, fullscreen.getIntExtra("intval", 0));
        assertEquals(shadowOf(video).getVideoURIString(), fullscreen.getStringExtra("url"));
    }

    @Test
    public void courseDetailWithoutDiscountShowsThePlainFee() throws Exception {
        // An empty discount gives the plain fee "₹ 3000", an empty second price and a rating of
        // 4.5.
        CourseDetailActivity detail = detail("2", "");
        assertEquals("\u20B9 3000", ((TextView) detail.findViewById(R.id.course_price)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.course_discount)).getText().toString());
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.course_rating)).getRating(), 0f);
    }

    @Test
    public void courseDetailAndSubscribeSayWhenTheServerFails() throws Exception {
        WebServer server = Jobs.server();
        server.refuse("sub_course_detail.php");
        server.refuse("list_of_courses.php");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", "1").putExtra("sub_course", "1").putExtra("validity", "90").putExtra("discount_value", "20");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The detail request fails on creation and must raise this toast.
        Jobs.until(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the subscribe check needs a new toast, not the one from creation.
        ShadowToast.reset();
        Jobs.login("2", "arjun@example.com");
        // Student 2 is logged in, but with both endpoints refused, subscribing must also fail with
        // the same toast and start nothing.
        detail.findViewById(R.id.btn_subscribe).performClick();
        Jobs.until(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void subscribeGate() throws Exception {
        CourseDetailActivity detail = detail("1", "20");
        // With no login, subscribing only shows a toast.
        detail.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("Please login to continue", ShadowToast.getTextOfLatestToast());

        // Student 1 already has two subscriptions, as the home test lists, so a limit dialog shows
        // and no order screen opens.
        Jobs.login("1", "riya@example.com");
        detail.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("Only 2 subscriptions are Allowed", Jobs.dialog());
        assertNull(shadowOf(detail).getNextStartedActivity());

        Jobs.login("2", "arjun@example.com");
        detail.findViewById(R.id.btn_subscribe).performClick();
        // For student 2 the order screen is reached asynchronously, so the condition is that some
        // activity has started.
        Jobs.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The amount is the discounted 4000.0, and "ID" matches the id given to Jobs.login.
        assertEquals("4000.0", order.getStringExtra("amount"));
        assertEquals("Cursive Basics", order.getStringExtra("title"));
        assertEquals("1", order.getStringExtra("course_id"));
        assertEquals("2", order.getStringExtra("ID"));
        assertEquals("Subscription", order.getStringExtra("type"));
    }

    /**
     * Builds the all-reviews screen for one sub-course id passed as "sub_course".
     */
    private static FetchAllReviewActivity reviews(String subCourse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAllReviewActivity.class).putExtra("sub_course", subCourse);
        return Robolectric.buildActivity(FetchAllReviewActivity.class, intent).setup().get();
    }

    @Test
    public void allReviewsOfTheCourseAreListed() throws Exception {
        RecyclerView list = Jobs.list(reviews("1"), R.id.recycle_review);
        // Sub-course 1 is expected to list three reviews, the first rated 5. Sub-course 3 gives a
        // different first reviewer.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Kavya", Jobs.text(list.getChildAt(0), R.id.name));
        assertEquals(5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.rate)).getRating(), 0f);
        assertEquals("Neel", Jobs.text(Jobs.list(reviews("3"), R.id.recycle_review).getChildAt(0), R.id.name));

        // With the review endpoint refused, a new screen's list must stay without an adapter.
        Jobs.server().refuse("all_review_for_course.php");
        FetchAllReviewActivity failed = reviews("1");
        Jobs.settle();
        assertNull(((RecyclerView) failed.findViewById(R.id.recycle_review)).getAdapter());
    }

    @Test
    public void fullscreenPlaysFromTheGivenPositionInLandscape() {
        // The screen gets the video address as "url" and a start position of 12000 ms as "intval".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenVideoActivity.class)
                .putExtra("url", "http://127.0.0.1/intro.mp4").putExtra("intval", 12000);
        FullscreenVideoActivity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup().get();
        VideoView video = screen.findViewById(R.id.fullscreen_video);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("http://127.0.0.1/intro.mp4", shadowOf(video).getVideoURIString());
        // Once prepared, the video must be at the given position, playing, and in a requested
        // landscape orientation.
        assertEquals(12000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void teacherProfileShowsItsLayout() {
        TeacherProfileActivity profile = Robolectric.setupActivity(TeacherProfileActivity.class);
        assertNotNull(profile.findViewById(android.R.id.content));
        // Only checks that the layout fills the content frame with one child.
        assertEquals(1, ((android.view.ViewGroup) profile.findViewById(android.R.id.content)).getChildCount());
    }
}
