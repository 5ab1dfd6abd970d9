/*
 * Opens the classification screen for several class_type values and checks its filter panels,
 * which are built asynchronously and share one confirm button id. shownConfirm and waitPanels walk
 * the whole view tree from the window's decor view, because findViewById would return the first
 * btn_confirm even when its panel is hidden. Confirming either starts ActClassificationResults,
 * opens a page URL or shows a toast. The results screen is tested separately, through its grid
 * adapter unwrapped from the pull-to-refresh view.
 */
package com.pribero.aipingke.activity.classification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActSearch;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {

    static <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        // The intent's target class is set here, so callers pass only the extras.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** The confirm button of the right panel that is shown. */
    static Button shownConfirm(android.app.Activity a) {
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        // Several panels carry btn_confirm. isShown is true only when the view and every ancestor
        // are visible and attached, which picks the panel in front.
        for (View v : all) if (v.getId() == R.id.btn_confirm && v.isShown()) return (Button) v;
        throw new AssertionError("no confirm shown");
    }

    static void collect(View v, List<View> out) {
        // Depth-first with each parent before its children, so the list follows layout order.
        out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    static void waitPanels(android.app.Activity a) {
        // The same search as shownConfirm, but it returns false instead of throwing, so waitFor
        // can poll until a panel has been built.
        Host.waitFor(() -> {
            List<View> all = new ArrayList<>();
            collect(a.getWindow().getDecorView(), all);
            for (View v : all) if (v.getId() == R.id.btn_confirm && v.isShown()) return true;
            return false;
        });
    }

    /** The games panel (from a news search bar) sends its filter to the results; the tree is cached and only its version asked next time; the stars panel opens the star page. */
    @Test
    public void gamesFilterOpensResultsAndTheTreeIsCached() {
        ServerStandIn s = Host.server();
        ActClassification a = open(ActClassification.class, new Intent().putExtra("class_type", 0).putExtra("title", "头条"));
        waitPanels(a);
        Host.tap(shownConfirm(a));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(ActClassificationResults.class.getName(), in.getComponent().getClassName());
        assertEquals(0, in.getIntExtra("class_type", -1));
        // One full category-tree request so far.
        assertEquals(1, s.api().log.stream().filter(l -> l.contains("appdata/cate/getallcatelist")).count());

        ActClassification again = open(ActClassification.class, new Intent().putExtra("class_type", 3).putExtra("title", "球星"));
        waitPanels(again);
        // The second screen requests no new tree but asks for the version again, which gives two
        // version requests for two opens; the tree is reused.
        assertEquals(1, s.api().log.stream().filter(l -> l.contains("appdata/cate/getallcatelist")).count());
        assertEquals(2, s.api().log.stream().filter(l -> l.contains("appdata/cate/getversion")).count());
        Host.tap(shownConfirm(again));
        // Confirming the star panel with nothing chosen yields a URL whose country and item
        // parameters are empty.
        assertEquals("http://app.sportsapp.example//index.php?rm=AppData&rc=SportPlayer&ra=List&country=&item=",
                shadowOf(again).getNextStartedActivity().getStringExtra("newsUrl"));
    }

    /** Check: the teaching panel refuses to confirm with no class chosen. */
    @Test
    public void teachingFilterNeedsAClass() {
        Host.server();
        ActClassification a = open(ActClassification.class, new Intent().putExtra("class_type", 2).putExtra("title", "教学"));
        waitPanels(a);
        Host.tap(shownConfirm(a));
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
    }

    /** On rotation: the recreated screen shows its panels again and the left menu still switches them. */
    @Test
    public void panelsSurviveRecreation() {
        Host.server();
        ActivityController<ActClassification> c = Robolectric.buildActivity(ActClassification.class, new Intent(RuntimeEnvironment.getApplication(),
                ActClassification.class).putExtra("class_type", 0).putExtra("title", "头条")).setup();
        waitPanels(c.get());
        // recreate destroys the activity and builds a new one, as a rotation does. The old panels
        // are gone and must be built again.
        ActClassification a = c.recreate().get();
        // Host.loaded() and an idle run let the new screen's pending work finish before the panels
        // are searched for.
        Host.loaded();
        shadowOf(Looper.getMainLooper()).idle();
        waitPanels(a);
        ListView left = (ListView) a.findViewById(R.id.lv_classification_left);
        // A freshly made row view is passed because the list may not have laid out its children.
        // Position 2 switches to the panel whose confirm refuses with no class, as in
        // teachingFilterNeedsAClass.
        left.performItemClick(left.getAdapter().getView(2, null, left), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Host.tap(shownConfirm(a));
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
    }

    /** The results list the videos matching the filter; the class button goes back, search opens the search screen. */
    @Test
    public void resultsListTheMatchingVideos() {
        ServerStandIn s = Host.server();
        ActClassificationResults a = open(ActClassificationResults.class, new Intent().putExtra("year", "2026").putExtra("gamecate", "1")
                .putExtra("draws", "1").putExtra("title", "篮球").putExtra("function", "new").putExtra("class_type", 0));
        PullToRefreshGridView g = (PullToRefreshGridView) a.findViewById(R.id.pgv_more_video);
        Host.waitFor(() -> wrapped(g).getCount() > 0);
        // Applies the same filter as the intent extras (gamecate 1, draws 1, year 2026) to the
        // server's videos; the function extra plays no part in the expected count.
        long expected = s.store().where("videos", v -> "1".equals(v.getString("gamecate")) && "1".equals(v.getString("draws"))
                && "2026".equals(v.getString("year"))).size();
        assertEquals(expected, wrapped(g).getCount());
        Host.tap(a.findViewById(R.id.tv_search));
        assertEquals(ActSearch.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Host.tap(a.findViewById(R.id.tv_class));
        assertTrue(a.isFinishing());
    }

    static Adapter wrapped(PullToRefreshGridView g) {
        Adapter ad = g.getRefreshableView().getAdapter();
        // The grid may return a wrapper around the data adapter, and the wrapper's count can
        // include extra rows. Unwrapping keeps the count to the videos alone.
        return ad instanceof WrapperListAdapter ? ((WrapperListAdapter) ad).getWrappedAdapter() : ad;
    }
}
