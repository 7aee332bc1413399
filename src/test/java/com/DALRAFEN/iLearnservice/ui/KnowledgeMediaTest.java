/*
 * Drives the app under Robolectric, with the camera permission granted and a freshly signed-in
 * HomeActivity, through the knowledge centre, the audio/video hub and the knowledge-centre tabs
 * screen. It checks listed rows, search filtering, the stored location, which activity each tap
 * starts and what that activity loads. Helpers open a screen from the navigation drawer and wait
 * until the fragment container holds the expected fragment with a view. They then lay lists out at
 * a fixed size so rows exist to read or click. Started activities are taken from
 * StandIn.nextActivity and built by hand, and faceCheck walks the capture and submission screens
 * that guarded files pass through.
 */
package com.DALRAFEN.iLearnservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.DALRAFEN.iLearnservice.FaceCamera;
import com.DALRAFEN.iLearnservice.Lcdb.DataHandler;
import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.AppRunner;
import com.DALRAFEN.iLearnservice.StandIn;
import com.DALRAFEN.iLearnservice.Users;
import com.DALRAFEN.iLearnservice.api.service.APIService;
import com.DALRAFEN.iLearnservice.model.ApiResponse;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonEyeVerificationSubmitionActivity;
import com.DALRAFEN.iLearnservice.ui.Common_Eyes_verification.CommonVerificationEyesActivity;
import com.DALRAFEN.iLearnservice.ui.activity.HomeActivity;
import com.DALRAFEN.iLearnservice.ui.activity.KnowledgeCentreActivity;
import com.DALRAFEN.iLearnservice.ui.activity.KnowledgeCentreBrochureActivity;
import com.DALRAFEN.iLearnservice.ui.activity.LatLongMediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.MediaActivity;
import com.DALRAFEN.iLearnservice.ui.activity.NewWebViewActivity;
import com.DALRAFEN.iLearnservice.ui.activity.WithoutFacePdfActivity;
import com.DALRAFEN.iLearnservice.ui.fragment.AudioVideoDetailsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.AudioVideoHubFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.CourseAssessmentDetailsFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.KnowledgeCenterFragment;
import com.DALRAFEN.iLearnservice.ui.fragment.MyCoursesFragment;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge centre, the audio/video hub, their viewers and the knowledge-centre tabs. */
@RunWith(AppRunner.class)
@Config(shadows = FaceCamera.class)
public class KnowledgeMediaTest {

	/**
	 * Text folders() gives for the full list: two folders, each as its name, a colon and its
	 * subfolders. Product Knowledge holds Brochures and Outlet Manuals; Sales Process holds Useful
	 * Links and Empty Folder, which the tests later open by group and child index.
	 */
	private static final String ALL_FOLDERS = "[Product Knowledge: Brochures, Outlet Manuals, Sales Process: Useful Links, Empty Folder]";

	private Application app;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// Granted for every test because faceCheck builds the capture screen and clicks its camera
		// button.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// setup() takes the activity through create, start and resume; several tests later compare
		// a screen's txtview with Users.CHANNEL_1, the user signed in here.
		home = Robolectric.buildActivity(HomeActivity.class, StandIn.signIn(Users.CHANNEL_1)).setup().get();
	}

	@Test
	public void knowledgeCentreListsFoldersSearchesAndOpensTheSubfolderTapped() throws Exception {
		// Reaches the knowledge centre through the hub's link rather than the drawer, so that
		// route is covered too.
		drawer(R.id.nav_item_audio_video_hub, AudioVideoHubFragment.class).getView().findViewById(R.id.ll_knowledge_center).performClick();
		Fragment kc = shown(KnowledgeCenterFragment.class);
		final ExpandableListView list = (ExpandableListView) kc.getView().findViewById(R.id.lvExp);
		// The adapter is only set once the folder reply has been handled, so reading the list
		// before this would fail.
		StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
		// Kept so the test can tell when clearing the search has installed a new adapter.
		final ExpandableListAdapter first = list.getExpandableListAdapter();
		assertEquals(ALL_FOLDERS, folders(list));

		// Upper case here and lower case below both match Outlet Manuals, so the filter ignores
		// case; a folder stays listed with only its matching subfolders.
		search(kc, "MANUAL");
		shows("[Product Knowledge: Outlet Manuals]", () -> folders(list));
		search(kc, "");
		// Without waiting for the adapter to change, the full-list check could read the filtered
		// adapter still in place.
		StandIn.waitFor(() -> list.getExpandableListAdapter() != first);
		assertEquals(ALL_FOLDERS, folders(list));

		search(kc, "manual");
		shows("[Product Knowledge: Outlet Manuals]", () -> folders(list));
		// In the filtered list, child 0 of group 0 is Outlet Manuals, its only match.
		Fragment files = tapChild(list, 0, 0);
		assertEquals("[Outlet SOP]", rows(files));
		// Tapping a subfolder stores its latitude and longitude in DataHandler; location() joins
		// them with a slash.
		assertEquals("28.613900/77.209000", location());
	}

	@Test
	public void knowledgeCentreFilesOpenInTheirViewersAfterAFaceCheckWhenRequired() throws Exception {
		// Group 1, child 0 is Useful Links under Sales Process.
		Fragment links = subfolder(1, 0);
		assertEquals("[Sales Portal]", rows(links));
		tapRow(links, 0);
		Activity web = open(NewWebViewActivity.class);
		assertEquals("https://learning-portal.example/sales/index.html", loaded(web));
		assertEquals(Users.CHANNEL_1, ((TextView) web.findViewById(R.id.txtview)).getText().toString());

		// Prefix the PDF screen puts before a file's address to show it in an embedded viewer.
		String viewer = "http://drive.google.com/viewerng/viewer?embedded=true&url=https://ilearnservice.example/files/";
		Fragment brochures = subfolder(0, 0);
		assertEquals("[Arena Range Brochure, Pricing Guide]", rows(brochures));
		tapRow(brochures, 0);
		Activity pdf = open(WithoutFacePdfActivity.class);
		assertEquals(viewer + "arena-range.pdf", loaded(pdf));
		assertEquals(Users.CHANNEL_1, ((TextView) pdf.findViewById(R.id.txtview)).getText().toString());

		// The second brochure needs a face check first; the expected text is menu knc, the file
		// address and course id 502, then the screen the submission opens and its media_url.
		tapRow(brochures, 1);
		assertEquals("knc https://ilearnservice.example/files/pricing-guide.pdf 502 -> .ui.activity.WithoutFacePdfActivity"
				+ " https://ilearnservice.example/files/pricing-guide.pdf", faceCheck());

		// Outlet Manuals' only file opens straight into the PDF screen with no face check.
		tapRow(subfolder(0, 1), 0);
		assertEquals(viewer + "outlet-sop.pdf", loaded(open(WithoutFacePdfActivity.class)));

		// Empty Folder has no files, so its files screen shows this empty text.
		assertEquals("File Not Found", emptyText(subfolder(1, 1)));
	}

	@Test
	public void aKnowledgeCentreFaceCheckAfterACourseVisitIsFiledAsKnc() throws Exception {
		// Visiting a course first leaves from_where set to fromCourse, so the test shows a later
		// knowledge-centre face check is still filed under knc.
		tapRow(drawer(R.id.nav_item_my_courses, MyCoursesFragment.class), 0);
		shown(CourseAssessmentDetailsFragment.class);
		assertEquals("fromCourse", new DataHandler(home).getData("from_where"));
		tapRow(subfolder(0, 0), 1);
		faceCheck();
		// The upload record for the user ends with the menu and course id it was filed under and
		// the match result.
		assertTrue(StandIn.lastFaceUpload(Users.CHANNEL_1).endsWith("(knc 502): Face matched"));
	}

	@Test
	public void audioVideoHubTogglesSearchesAndListsASubfoldersFiles() throws Exception {
		// The reverse route: the hub reached through the knowledge centre's link.
		drawer(R.id.nav_item_knowledge_center, KnowledgeCenterFragment.class).getView().findViewById(R.id.ll_audio_video).performClick();
		final Fragment hub = shown(AudioVideoHubFragment.class);
		// The hub opens on its video list; rl_audio switches to audio and rl_video back.
		assertEquals("[Product Walkarounds, Outlet Videos]", rows(hub));
		hub.getView().findViewById(R.id.rl_audio).performClick();
		shows("[Sales Podcasts]", () -> rows(hub));
		hub.getView().findViewById(R.id.rl_video).performClick();
		shows("[Product Walkarounds, Outlet Videos]", () -> rows(hub));

		// OUTLET matches Outlet Videos whatever the case.
		search(hub, "OUTLET");
		shows("[Outlet Videos]", () -> rows(hub));
		tapRow(hub, 0);
		Fragment files = shown(AudioVideoDetailsFragment.class);
		assertEquals("[Outlet Tour]", rows(files));
		// A hub subfolder tap stores its location the same way the knowledge centre does.
		assertEquals("28.613900/77.209000", location());
	}

	@Test
	public void aFilePlaysInThePlayerForItsSubfolderAfterAFaceCheckWhenRequired() throws Exception {
		Fragment walkarounds = video(0);
		assertEquals("[Walkaround, Features Deep Dive]", rows(walkarounds));
		tapRow(walkarounds, 0);
		// The first walkaround plays directly in MediaActivity.
		assertEquals("https://ilearnservice.example/media/walkaround.mp4", playing(open(MediaActivity.class)));

		// The second needs a face check; its menu is video, so faceCheck reads video_file_name
		// instead of url.
		tapRow(walkarounds, 1);
		assertEquals("video https://ilearnservice.example/media/features.mp4 602 -> .ui.activity.MediaActivity"
				+ " https://ilearnservice.example/media/features.mp4", faceCheck());

		// Outlet Videos' files play in LatLongMediaActivity rather than MediaActivity.
		tapRow(video(1), 0);
		assertEquals("https://ilearnservice.example/media/outlet-tour.mp4", playing(open(LatLongMediaActivity.class)));
	}

	@Test
	public void knowledgeCentreTabsListBrochuresThatOpenOutsideOrInTheAppWebView() throws Exception {
		// Built from a plain intent rather than started from the home screen.
		final KnowledgeCentreActivity centre = Robolectric.buildActivity(KnowledgeCentreActivity.class,
				new Intent(app, KnowledgeCentreActivity.class)).setup().get();
		final TabLayout tabs = (TabLayout) centre.findViewById(R.id.tabs);
		// Tabs are added only after their reply arrives, one per category.
		StandIn.waitFor(() -> tabs.getTabCount() == 2);
		assertEquals("Brochures", tabs.getTabAt(0).getText().toString());
		assertEquals("Manuals", tabs.getTabAt(1).getText().toString());

		final ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
		final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		// The pager creates page views only when measured and laid out, so lay(pager) runs again
		// on each poll until the page has a view and rows.
		StandIn.waitFor(() -> {
			lay(pager);
			return page.getView() != null && list(page).getAdapter().getItemCount() > 0;
		});
		assertEquals("[Arena Brochures]", rows(page));
		tapRow(page, 0);
		// The row tap starts the brochure screen; its intent is taken and built into that
		// activity.
		KnowledgeCentreBrochureActivity brochures = Robolectric.buildActivity(KnowledgeCentreBrochureActivity.class,
				StandIn.nextActivity(centre)).setup().get();
		assertEquals("Arena Brochures", brochures.getTitle().toString());
		assertEquals(Users.CHANNEL_1, ((TextView) brochures.findViewById(R.id.txtview)).getText().toString());
		RecyclerView list = (RecyclerView) brochures.findViewById(R.id.recycler_view);
		lay(list);
		assertEquals("Arena Range", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The first brochure leaves the app as a plain ACTION_VIEW for its file address.
		Intent view = StandIn.nextActivity(brochures);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://ilearnservice.example/files/arena-range.pdf", view.getDataString());

		// From here Robolectric checks that each started intent resolves to an activity; the
		// second brochure is expected to open in the app's own NewWebViewActivity.
		shadowOf(app).checkActivities(true);
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent inApp = StandIn.nextActivity(brochures);
		assertEquals(NewWebViewActivity.class.getName(), inApp.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(NewWebViewActivity.class, inApp).setup().get();
		assertEquals("https://ilearnservice.example/files/pricing-guide.pdf", loaded(web));
	}

	@Test
	public void aTabThatFailsToLoadSaysSoAndAnEntryWithNoBrochuresOpensEmpty() throws Exception {
		// Any bind to APIService now gets NoNetworkForTabs' binder, so the tab request fails while
		// other calls still go through.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APIService.class),
				Robolectric.setupService(NoNetworkForTabs.class).onBind(new Intent()));
		KnowledgeCentreActivity centre = centre();
		final Fragment failed = page(centre, 0);
		// The hidden progress bar marks the failed request as finished before its error text is
		// read.
		StandIn.waitFor(() -> failed.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertEquals("Unknown error occurred. Please try again", ((TextView) failed.getView().findViewById(R.id.empty_list_text)).getText().toString());

		// The normal service comes back for the second screen, whose tabs load.
		StandIn.bindApiService();
		centre = centre();
		final Fragment manuals = page(centre, 1);
		// The second manuals entry has an empty name; tapping it opens a brochure screen with
		// nothing to list.
		shows("[Outlet Manuals, ]", () -> rows(manuals));
		tapRow(manuals, 1);
		KnowledgeCentreBrochureActivity brochures = Robolectric.buildActivity(KnowledgeCentreBrochureActivity.class,
				StandIn.nextActivity(centre)).setup().get();
		assertEquals(View.VISIBLE, brochures.findViewById(R.id.empty_list_text).getVisibility());
	}

	@Test
	public void knowledgeCentreTabsThatFailToLoadStopTheProgressBar() throws Exception {
		// the session has ended on the server (signed out elsewhere), so the tab request fails
		StandIn.get("https://ilearn.example/webservice/rest/server.php?wstoken=" + PrefUtils.getToken()
				+ "&wsfunction=mobile_webservices_logout&moodlewsrestformat=json");
		// After the server logout the tab request fails, so no tabs are ever added.
		final KnowledgeCentreActivity centre = Robolectric.buildActivity(KnowledgeCentreActivity.class,
				new Intent(app, KnowledgeCentreActivity.class)).setup().get();
		StandIn.waitFor(() -> centre.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertEquals(0, ((TabLayout) centre.findViewById(R.id.tabs)).getTabCount());
	}

	@Test
	public void subfoldersJoinTheirFoldersAndBadRepliesShowTheEmptyText() throws Exception {
		KnowledgeCenterFragment kc = (KnowledgeCenterFragment) drawer(R.id.nav_item_knowledge_center, KnowledgeCenterFragment.class);
		final ExpandableListView list = (ExpandableListView) kc.getView().findViewById(R.id.lvExp);
		StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
		// Reply fed straight in: folder 7's id is a number and folder 8's a string; subfolder
		// Orphan points at folder 9, which does not exist, and is dropped. Joined, with folder_id
		// "7" as a string, still lands under numeric folder 7, and Bare is listed with no
		// subfolders.
		kc.success(new ApiResponse(1, "{\"folders\":[{\"id\":7,\"foldername\":\"Seven\"},{\"id\":\"8\",\"foldername\":\"Bare\"}],"
				+ "\"subfolders\":[{\"id\":1,\"folder_id\":\"9\",\"subfoldername\":\"Orphan\",\"latitude\":\"\",\"longitude\":\"\"},"
				+ "{\"id\":2,\"folder_id\":\"7\",\"subfoldername\":\"Joined\",\"latitude\":\"\",\"longitude\":\"\"}]}"));
		assertEquals("[Seven: Joined, Bare:]", folders(list));
		// A search matching only a folder name keeps that folder even with no subfolders; zzz
		// leaves nothing.
		search(kc, "bare");
		shows("[Bare:]", () -> folders(list));
		search(kc, "zzz");
		shows("[]", () -> folders(list));

		final AudioVideoHubFragment hub = (AudioVideoHubFragment) drawer(R.id.nav_item_audio_video_hub, AudioVideoHubFragment.class);
		// Waits for the hub's own list, so the reply below is applied after its first load rather
		// than replaced by it.
		rows(hub);
		String reply = "{\"folders\":[{\"id\":1,\"foldername\":\"VIDEO\"},{\"id\":2,\"foldername\":\"Podcasts\"},{\"id\":3,\"foldername\":\"Audio\"}],"
				+ "\"subfolders\":[{\"id\":11,\"folder_id\":1,\"subfoldername\":\"V\",\"latitude\":\"\",\"longitude\":\"\"},"
				+ "{\"id\":21,\"folder_id\":2,\"subfoldername\":\"P\",\"latitude\":\"\",\"longitude\":\"\"},"
				+ "{\"id\":31,\"folder_id\":3,\"subfoldername\":\"A\",\"latitude\":\"\",\"longitude\":\"\"}]}";
		// In video mode only the VIDEO folder's subfolder V is listed.
		hub.success(new ApiResponse(1, reply));
		assertEquals("[V]", rows(hub));
		hub.getView().findViewById(R.id.rl_audio).performClick();
		// Switching to audio first shows the server's own audio list; the same reply then gives
		// the subfolders of Podcasts and Audio, in reply order.
		shows("[Sales Podcasts]", () -> rows(hub));
		hub.success(new ApiResponse(1, reply));
		assertEquals("[P, A]", rows(hub));

		// Opens files for id 999, which matches no subfolder, so the screen shows its empty text.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, details("fromVideo", "999")).commit();
		assertEquals("No Audio Video Found", emptyText(shown(AudioVideoDetailsFragment.class)));
	}

	@Test
	public void searchingBeforeTheFoldersArriveIsSafe() throws Exception {
		// With no active network, searching before any folders arrive must not break either
		// screen; the hub shows the no_network text instead.
		shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Fragment kc = drawer(R.id.nav_item_knowledge_center, KnowledgeCenterFragment.class);
		search(kc, "manual");
		Fragment hub = drawer(R.id.nav_item_audio_video_hub, AudioVideoHubFragment.class);
		search(hub, "outlet");
		assertEquals(home.getString(R.string.no_network), ((TextView) hub.getView().findViewById(R.id.snackbar_text)).getText().toString());
	}

	@Test
	public void aFailureAfterLeavingTheFoldersIsQuiet() throws Exception {
		KnowledgeCenterFragment kc = (KnowledgeCenterFragment) drawer(R.id.nav_item_knowledge_center, KnowledgeCenterFragment.class);
		AudioVideoHubFragment hub = (AudioVideoHubFragment) drawer(R.id.nav_item_audio_video_hub, AudioVideoHubFragment.class);

		// Both screens are gone when a failure comes in.
		drawer(R.id.nav_item_my_courses, MyCoursesFragment.class);
		// Counts toasts before the late error callbacks so the test can show they add none.
		int shown = ShadowToast.shownToastCount();
		kc.error();
		hub.error();
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	// ---------------------------------------------------------------- helpers

	/** The knowledge-centre tabs screen, once its tabs are in. */
	private KnowledgeCentreActivity centre() throws Exception {
		final KnowledgeCentreActivity centre = Robolectric.buildActivity(KnowledgeCentreActivity.class,
				new Intent(app, KnowledgeCentreActivity.class)).setup().get();
		// Two tabs means the tab reply has been handled and the pager has its pages.
		StandIn.waitFor(() -> ((TabLayout) centre.findViewById(R.id.tabs)).getTabCount() == 2);
		return centre;
	}

	/** A tab's page, once the pager has laid it out. */
	private static Fragment page(KnowledgeCentreActivity centre, int tab) throws Exception {
		final ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
		final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		// Same repeated layout as in the tabs test, waiting only until the page has a view.
		StandIn.waitFor(() -> {
			lay(pager);
			return page.getView() != null;
		});
		return page;
	}

	private Fragment drawer(int item, Class<?> screen) throws Exception {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		return shown(screen);
	}

	private Fragment shown(final Class<?> screen) throws Exception {
		// One-element array so the polling lambda can hand back the fragment it found.
		final Fragment[] shown = new Fragment[1];
		StandIn.waitFor(() -> {
			shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.containerView);
			// The view must exist too, because callers read views from the fragment straight away.
			return screen.isInstance(shown[0]) && shown[0].getView() != null;
		});
		return shown[0];
	}

	/** Opens the knowledge centre from the drawer and taps a subfolder. */
	private Fragment subfolder(int folder, int child) throws Exception {
		Fragment kc = drawer(R.id.nav_item_knowledge_center, KnowledgeCenterFragment.class);
		final ExpandableListView list = (ExpandableListView) kc.getView().findViewById(R.id.lvExp);
		StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
		return tapChild(list, folder, child);
	}

	private Fragment tapChild(ExpandableListView list, int folder, int child) throws Exception {
		// A child only has a flat list position while its group is expanded; the click is given no
		// view and id 0.
		list.expandGroup(folder);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(folder, child)), 0);
		return shown(AudioVideoDetailsFragment.class);
	}

	/** Opens the audio/video hub from the drawer (Video shows first) and taps a subfolder. */
	private Fragment video(int row) throws Exception {
		Fragment hub = drawer(R.id.nav_item_audio_video_hub, AudioVideoHubFragment.class);
		// rows waits for the adapter and lays the list out, so the tap has a row to click.
		rows(hub);
		tapRow(hub, row);
		return shown(AudioVideoDetailsFragment.class);
	}

	private static AudioVideoDetailsFragment details(String from, String id) {
		AudioVideoDetailsFragment f = new AudioVideoDetailsFragment();
		// Arguments under the keys from and id choose the files shown, as in the test with an
		// unknown id.
		android.os.Bundle args = new android.os.Bundle();
		args.putString("from", from);
		args.putString("id", id);
		f.setArguments(args);
		return f;
	}

	private <T extends Activity> T open(Class<T> screen) throws Exception {
		Intent next = StandIn.nextActivity(home);
		// Fails the test when the next started activity is not the expected screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The face check the app starts: the capture screen, whose picture goes to the submission
	 * screen with what it opens next (DataHandler menu, file, id), and the screen it then opens.
	 */
	private String faceCheck() throws Exception {
		Intent eyes = StandIn.nextActivity(home);
		assertEquals(CommonVerificationEyesActivity.class.getName(), eyes.getComponent().getClassName());
		// The camera is set to show the user's registered face before the capture screen is built.
		FaceCamera.show(FaceCamera.registeredFace(Users.CHANNEL_1));
		Activity camera = Robolectric.buildActivity(CommonVerificationEyesActivity.class, eyes).setup().get();
		camera.findViewById(R.id.btnCam).performClick();
		Intent submit = StandIn.nextActivity(camera);
		assertEquals(CommonEyeVerificationSubmitionActivity.class.getName(), submit.getComponent().getClassName());
		DataHandler data = new DataHandler(home);
		String menu = data.getData("menu");
		// Read after the capture but before the submission screen runs, from what the app stored
		// for the face check: video files are kept under video_file_name, other files under url.
		String stored = menu + " " + data.getData(menu.equals("video") ? "video_file_name" : "url") + " " + data.getData("courseid");
		Intent opened = StandIn.nextActivity(Robolectric.buildActivity(CommonEyeVerificationSubmitionActivity.class, submit).setup().get());
		return stored + " -> " + opened.getComponent().getShortClassName() + " " + opened.getStringExtra("media_url");
	}

	private String location() {
		DataHandler data = new DataHandler(home);
		return data.getData("latitude") + "/" + data.getData("longitude");
	}

	private static String loaded(Activity screen) {
		// The last address handed to the screen's WebView, through its shadow.
		return shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	private static String playing(Activity player) {
		// The video address set on the player's VideoView, through its shadow.
		return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString();
	}

	private static void search(Fragment screen, String text) {
		((EditText) screen.getView().findViewById(R.id.et_search)).setText(text);
	}

	/** The folders with their subfolders, as the expandable list shows them. */
	private static String folders(ExpandableListView list) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> shown = new ArrayList<>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// A null convertView makes the adapter build each row afresh, so its text reflects the
			// current data.
			StringBuilder b = new StringBuilder(text(a.getGroupView(g, true, null, list)) + ":");
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// The first child follows ": " and later ones ", ", giving "Seven: Joined"; a
				// folder with no children stays as "Bare:".
				b.append(c == 0 ? " " : ", ").append(text(a.getChildView(g, c, false, null, list)));
			}
			shown.add(b.toString());
		}
		return shown.toString();
	}

	private static RecyclerView list(Fragment screen) {
		View list = screen.getView().findViewById(R.id.recycler_view);
		// Screens with a recycler_view use it; the hub's list is found under rv_audio_video
		// instead.
		return (RecyclerView) (list != null ? list : screen.getView().findViewById(R.id.rv_audio_video));
	}

	/** The names in a screen's list, once it has its adapter. */
	private static String rows(Fragment screen) throws Exception {
		final RecyclerView list = list(screen);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// View holders exist only after layout; every row must fit in the 1080 by 1920 area for
		// its holder to be found.
		lay(list);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			shown.add(text(list.findViewHolderForAdapterPosition(i).itemView));
		}
		return shown.toString();
	}

	/** Waits for a list (filled by a reply, or by a filter on its own thread) to show this. */
	private static void shows(final String expected, final Callable<String> shown) throws Exception {
		try {
			// Polls until the text matches; if the wait ends with an AssertionError, one more read
			// lets assertEquals report expected and shown text.
			StandIn.waitFor(() -> expected.equals(shown.call()));
		} catch (AssertionError timedOut) {
			assertEquals(expected, shown.call());
		}
	}

	private static void tapRow(Fragment screen, final int row) throws Exception {
		final RecyclerView list = list(screen);
		// Waits until the row exists, since a reply or filter may still be filling the list.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
		lay(list);
		list.findViewHolderForAdapterPosition(row).itemView.performClick();
	}

	private static String emptyText(Fragment screen) throws Exception {
		final TextView empty = (TextView) screen.getView().findViewById(R.id.empty_list_text);
		// Waiting for the adapter means the reply has been handled before the empty text is
		// checked.
		StandIn.waitFor(() -> list(screen).getAdapter() != null);
		assertEquals(View.VISIBLE, empty.getVisibility());
		return empty.getText().toString();
	}

	private static void lay(View view) {
		// Exact 1080 by 1920 sizes, so layout gives the same row positions in every test.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	private static String text(View row) {
		// Every row type read here keeps its name in tv_name.
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}

	/** The app's APIService, with no network for the knowledge-centre tab pages. */
	public static class NoNetworkForTabs extends APIService {
		@Override
		protected RestAdapter.Builder createRestAdapterBuilder() {
			return super.createRestAdapterBuilder().setClient(new UrlConnectionClient() {
				@Override
				public Response execute(Request request) throws IOException {
					// Only requests whose URL contains the knowledge-centre function fail; every
					// other request goes through the normal client.
					if (request.getUrl().contains(Value.FUNCTION_KNOWLEDGE_CENTRE)) {
						throw new IOException("No network");
					}
					return super.execute(request);
				}
			});
		}
	}
}
