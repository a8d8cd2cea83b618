/*
 * Robolectric tests for product comments: writing one on RecommendActivity (tags, star rating,
 * text, photo) and reading them on RecommentListActivity (tag filter, likes). Both screens take
 * extra_id as the product id and extra_data as a type number, here 45 for the hotel and 50 for the
 * restaurant. Each test renews the server and logs in, then waits on tags, toasts or server
 * records, because every answer arrives asynchronously. The server's comments() list is counted
 * before and after a step to prove what that step sent. The helpers build grid cells and list rows
 * fresh with getView, find a header tag by its text, and find a list row by comment id.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.click;
import static com.braritor.spot.SpotTestSupport.idle;
import static com.braritor.spot.SpotTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.http.RestAdapter;
import com.braritor.map.activity.RecommendActivity;
import com.braritor.map.activity.RecommentListActivity;
import com.braritor.map.bean.Comment;
import com.braritor.map.bean.CommentInfo2;
import com.braritor.map.bean.DownloadInfo;
import com.braritor.yj_ecopark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        UserSession.loginOut();
    }

    /** J25: a rated comment with a tag and a photo (picked, uploaded) reaches the server. */
    @Test
    public void ratedCommentWithTagAndPhotoReachesTheServer() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        // With these permissions granted up front, the page starts the photo picker with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // extra_id is passed as the String "3001", the same value later checked as the sent
        // commodityId.
        RecommendActivity page = AppHarness.start(RecommendActivity.class, new Intent()
                .putExtra("extra_id", "3001").putExtra("extra_data", 50).putExtra("title", "湖畔餐厅"));
        assertEquals("湖畔餐厅", page.getTitle().toString());
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.flowlayout);
        // The tags come in their own answer; the expected text lists exactly the restaurant's two
        // tags, in order, so a missing tag or an extra one keeps the wait going.
        AppHarness.waitFor("the restaurant's tags", () -> AppHarness.texts(tags).equals("味道不错\n分量足\n"));
        // Selects the second tag, which the server later records as the id "8".
        click(tags.getChildAt(1));

        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 sets the label next to the bar at once, with no answer from the server.
        assertEquals("推荐，强力推荐！", ((TextView) page.findViewById(R.id.rating_text)).getText().toString());
        ((EditText) page.findViewById(R.id.edit_content)).setText("鱼很新鲜，分量也足够两个人吃");

        GridView photos = (GridView) page.findViewById(R.id.commend_image_grid);
        // Clicking the image in the first cell of the photo grid makes the page start the picker.
        cell(photos, 0).findViewById(R.id.tryst_image).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiImageActivity.class.getName(), next.getComponent().getClassName());
        MultiImageActivity picker = AppHarness.start(MultiImageActivity.class, next);
        picker.onImageSelected(SpotTestSupport.photo("dish.png"));
        picker.onMenuClick();
        // Lets the picker's result reach the comment page before the grid is read.
        idle();
        cell(photos, 0); // the grid shows the photo, and once it has loaded it is uploaded
        // Item 0 is null-checked first, because the cell may not hold a photo yet; getServer()
        // turns non-null once the upload's answer lands.
        AppHarness.waitFor("the photo uploaded", () -> photos.getAdapter().getItem(0) != null
                && ((DownloadInfo) photos.getAdapter().getItem(0)).getServer() != null);
        // The count is taken just before sending, so the check after it sees exactly one new
        // comment.
        int before = AppHarness.server().comments().size();
        tapMenu(page);
        // The page finishes only after sending, so the wait ends once the comment has gone out.
        AppHarness.waitFor("the comment sent", page::isFinishing);
        List<Map<String, Object>> comments = AppHarness.server().comments();
        assertEquals(before + 1, comments.size());
        Map<String, Object> comment = comments.get(comments.size() - 1);
        assertEquals("3001", comment.get("commodityId"));
        // Cast to Number, so the check holds whether the star count was stored as an integer or as
        // a floating value.
        assertEquals(4, ((Number) comment.get("starPoint")).intValue());
        assertEquals(Collections.singletonList("8"), comment.get("tags"));
        assertTrue(String.valueOf(comment.get("photoes")), String.valueOf(comment.get("photoes")).contains("/upload/"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** J26: a product's comments, filtered by a tag chosen in the header, and a like counted by the server. */
    @Test
    public void commentsFilteredByTagAndLiked() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        // Posts a known comment of its own for product 2001 with tag "6", straight through the
        // REST method, and blocks for the answer. The list then holds one row the tag filter must
        // hide and one ("推窗就是湖景") it must keep.
        Comment other = new Comment();
        other.setAccId(UserSession.getCurrentAccountId());
        other.setCommodityId("2001");
        other.setType(45);
        other.setStarPoint(5);
        other.setCommentContext("前台服务很热情，还送了水果");
        other.setTags(new ArrayList<>(Arrays.asList("6")));
        other.setPhotoes(new ArrayList<String>());
        RestAdapter.getAdapter().getRestMethod().addComment(other).blockingFirst();

        RecommentListActivity page = AppHarness.start(RecommentListActivity.class, new Intent()
                .putExtra("extra_id", "2001").putExtra("title", "翠湖湖景酒店").putExtra("extra_data", 45));
        // The list's title is fixed; the product title passed in does not show.
        assertEquals("全部评论", page.getTitle().toString());
        ListView list = (ListView) page.findViewById(R.id.data_list);
        AppHarness.waitFor("all comments", () -> SpotTestSupport.rowTexts(list).contains("前台服务很热情")
                && SpotTestSupport.rowTexts(list).contains("推窗就是湖景"));

        // Choosing the header tag "房间干净" reloads the list; the posted comment drops out and the
        // other comment stays.
        click(chip(list, "房间干净"));
        AppHarness.waitFor("the comments with that tag", () -> !SpotTestSupport.rowTexts(list).contains("前台服务很热情"));
        assertTrue(SpotTestSupport.rowTexts(list).contains("推窗就是湖景"));

        // CM1's row and like count are read after filtering, since the filter changes row
        // positions.
        int row = rowOf(list, "CM1");
        int likes = ((CommentInfo2) list.getAdapter().getItem(row)).getRedStarCount();
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.praise));
        // The like updates the adapter's item asynchronously, so the wait polls the item itself
        // rather than a view.
        AppHarness.waitFor("the like counted", () -> ((CommentInfo2) list.getAdapter().getItem(row)).getRedStarCount() == likes + 1);
        // A newly built row shows the raised count and a selected praise view, so the display
        // follows the item.
        TextView praise = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.praise);
        assertEquals(String.valueOf(likes + 1), praise.getText().toString());
        assertTrue(praise.isSelected());
        // The server's own record of CM1 must carry the same raised count.
        for (Map<String, Object> c : AppHarness.server().comments()) {
            if ("CM1".equals(c.get("commentId"))) {
                assertEquals(likes + 1, ((Number) c.get("redStarCount")).intValue());
            }
        }
    }

    /** J25, J26: 发表 on a restaurant's comments opens the writing page with the restaurant's tags. */
    @Test
    public void writingFromTheCommentsKeepsTheProductType() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        RecommentListActivity list = AppHarness.start(RecommentListActivity.class, new Intent()
                .putExtra("extra_id", "3001").putExtra("title", "湖畔餐厅").putExtra("extra_data", 50));
        // tapMenu here opens the writing page; seeing the restaurant's two tags there proves
        // extra_data 50 was carried over.
        tapMenu(list);
        RecommendActivity page = (RecommendActivity) AppHarness.startNext(list);
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.flowlayout);
        AppHarness.waitFor("the restaurant's tags", () -> AppHarness.texts(tags).equals("味道不错\n分量足\n"));
    }

    /** The checks before a comment is sent: a rating, then at least 10 characters; nothing reaches the server. */
    @Test
    public void commentNeedsRatingAndTenCharacters() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        int before = AppHarness.server().comments().size();
        // The text is long enough, so the only reason to refuse is the missing rating.
        RecommendActivity unrated = writeHotelComment();
        ((EditText) unrated.findViewById(R.id.edit_content)).setText("房间很大，推窗就能看到湖");
        tapMenu(unrated);
        assertEquals("请评价！", ShadowToast.getTextOfLatestToast());

        RecommendActivity shortText = writeHotelComment();
        ((RatingBar) shortText.findViewById(R.id.ratingBar)).setRating(1);
        assertEquals("很差，不好玩！", ((TextView) shortText.findViewById(R.id.rating_text)).getText().toString());
        ((EditText) shortText.findViewById(R.id.edit_content)).setText("房间太小了");
        // After 5 characters the counter shows 135 left, so the text limit is 140: 140 - 5 = 135.
        assertEquals("还剩下135字", ((TextView) shortText.findViewById(R.id.edit_number)).getText().toString());
        tapMenu(shortText);
        assertEquals("输入不少于10个字的内容！", ShadowToast.getTextOfLatestToast());
        // Refused: the page stays open and the server holds the same number of comments as before.
        assertFalse(shortText.isFinishing());
        assertEquals(before, AppHarness.server().comments().size());
    }

    /**
     * Opens the writing page for hotel 2001 (type 45) and waits until both hotel tags are placed,
     * so what follows never races the tag answer.
     */
    private static RecommendActivity writeHotelComment() {
        RecommendActivity page = AppHarness.start(RecommendActivity.class, new Intent()
                .putExtra("extra_id", "2001").putExtra("extra_data", 45).putExtra("title", "翠湖湖景酒店"));
        ViewGroup tags = (ViewGroup) page.findViewById(R.id.flowlayout);
        AppHarness.waitFor("the hotel's tags", () -> tags.getChildCount() == 2);
        return page;
    }

    /**
     * getView with a null convertView builds a new view each call: it shows the adapter's data
     * now, not the view on screen.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static View chip(ListView list, String name) {
        // Position 0 of the list's adapter is the header that holds the tag chips.
        View head = list.getAdapter().getView(0, null, list);
        List<View> found = new ArrayList<>();
        // the header's tags come with their own answer, apart from the comments
        AppHarness.waitFor("the tag " + name, () -> {
            // findViewsWithText adds to the list it is given, so the list is cleared before each
            // attempt.
            found.clear();
            // The search matches, ignoring case, every view whose text contains the name; exactly
            // one match is required. The raw casts let the List-typed variable pass as the
            // ArrayList the method takes.
            head.findViewsWithText((ArrayList<View>) (ArrayList) found, name, View.FIND_VIEWS_WITH_TEXT);
            return found.size() == 1;
        });
        return found.get(0);
    }

    /**
     * Searches every row for the comment id; the instanceof check skips items that are not
     * comments.
     */
    private static int rowOf(ListView list, String commentId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CommentInfo2 && commentId.equals(((CommentInfo2) adapter.getItem(i)).getCommentId())) {
                return i;
            }
        }
        throw new AssertionError("no row of " + commentId);
    }
}
