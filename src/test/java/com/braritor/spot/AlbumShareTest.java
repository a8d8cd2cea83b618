/*
 * Robolectric tests for the photo screens: the album's gallery and grid, the product poster, and
 * the share sheet of a spot's introduction. Each test renews the harness's API server, builds the
 * screen's intent by hand with the extras the screen reads, then drives it through clicks, menu
 * taps and the photo picker. Uploads and deletions answer asynchronously, so those tests wait on
 * the toast the album shows when the server's answer lands before they read the grid. The login
 * lives in static fields and is cleared after every test, and layout() sizes a window by hand
 * wherever a check needs a laid-out pager or poster.
 */
package com.braritor.spot;

import static com.braritor.spot.SpotTestSupport.click;
import static com.braritor.spot.SpotTestSupport.idle;
import static com.braritor.spot.SpotTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritor.AppHarness;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.activity.AttractionTextDetailActivity;
import com.braritor.map.activity.PhotoShareActivity;
import com.braritor.yj_ecopark.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {

    /** The login is kept in static fields, which outlive the test: leave the next test logged out. */
    @After
    public void logOut() {
        // Runs after every test, even a failing one, so a later test that never logs in cannot
        // inherit this test's account.
        UserSession.loginOut();
    }

    /** J27: the gallery opens at the photo tapped, counts and captions the photos, and a tap on the photo closes it. */
    @Test
    public void galleryShowsThePhotoWithCounterAndCaption() throws Exception {
        // The server is renewed before the screen starts, so the screen talks to this test's
        // server. This test shows only URLs it passes in, so no login is made.
        AppHarness.server();
        // extra_position is zero-based: 1 opens the gallery on the second of three photos, which
        // the counter shows as "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putStringArrayListExtra("extra_urls", new ArrayList<>(Arrays.asList("http://localhost/pic/h1.png",
                        "http://localhost/pic/h2.png", "http://localhost/pic/h3.png")))
                .putStringArrayListExtra("extra_names", new ArrayList<>(Arrays.asList("外观", "一路乐提供湖景房", "大堂")))
                .putExtra("extra_position", 1);
        AlbumActivity album = AppHarness.start(AlbumActivity.class, intent);
        // Without this manual sizing the pager has no size, and the counter and caption read below
        // would not reflect a shown page.
        layout(album);
        assertEquals("2/3", ((TextView) album.findViewById(R.id.num_currentitem)).getText().toString());
        assertEquals("一路乐湖景房", ((TextView) album.findViewById(R.id.pic_name)).getText().toString());
        ViewPager pager = (ViewPager) album.findViewById(R.id.album_gallery);
        // Passing false jumps straight to index 2 with no scroll animation, so the counter reads
        // "3/3" at once, with no time to let pass.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", ((TextView) album.findViewById(R.id.num_currentitem)).getText().toString());
        assertEquals("大堂", ((TextView) album.findViewById(R.id.pic_name)).getText().toString());

        PhotoView photo = (PhotoView) pager.findViewById(R.id.zoom_image);
        // Calls the photo's tap listener directly at the centre of the photo, as a real tap would;
        // the gallery must start finishing on it.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(album.isFinishing());
    }

    /** J28: photos picked in the album are uploaded and listed by the server; one checked in delete mode is removed. */
    @Test
    public void albumUploadsPickedPhotosAndDeletesAChecked() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putStringArrayListExtra("extra_urls", new ArrayList<>(Arrays.asList("http://localhost/pic/h1.png")))
                .putStringArrayListExtra("extra_names", new ArrayList<>(Arrays.asList("外观")))
                .putExtra("extra_type", "preferential");
        AlbumActivity album = AppHarness.start(AlbumActivity.class, intent);
        assertEquals("相册", album.getTitle().toString());
        GridView grid = (GridView) album.findViewById(R.id.album_grid);

        // tapMenu opens a popup window; popup() asserts it is showing before its content view is
        // searched.
        tapMenu(album);
        click(popup().getContentView().findViewById(R.id.tv_upload));
        // The shadow only records the activity the album asks for, so the picker is built from
        // that intent, and its result goes back to the album through the harness.
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(MultiImageActivity.class.getName(), next.getComponent().getClassName());
        MultiImageActivity picker = AppHarness.start(MultiImageActivity.class, next);
        picker.onImageSelected(SpotTestSupport.photo("album-a.png"));
        picker.onImageSelected(SpotTestSupport.photo("album-b.png"));
        // Two photos are selected, then the picker's menu button confirms them and sends them back
        // to the album for upload.
        picker.onMenuClick();
        // The grid is read only after the success toast, because the uploads answer
        // asynchronously. The count must then be 2, not 3: the grid holds the server's list, not
        // the URL passed in plus the two uploads.
        AppHarness.waitFor("the uploaded photos listed", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, grid.getAdapter().getCount());
        // The item's string form must contain "/upload/", the path of files the server stored; the
        // message shows the item if it does not.
        assertTrue(String.valueOf(grid.getAdapter().getItem(0)), String.valueOf(grid.getAdapter().getItem(0)).contains("/upload/"));

        tapMenu(album);
        click(popup().getContentView().findViewById(R.id.tv_delete));
        assertEquals(View.VISIBLE, album.findViewById(R.id.button_panel).getVisibility());
        // The second photo is remembered so the check after deletion proves that the checked one,
        // position 0, was the one removed.
        String kept = String.valueOf(grid.getAdapter().getItem(1));
        // getView with a null convertView builds a new cell for position 0; clicking its image
        // checks that photo in delete mode.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_grid_image));
        click(album.findViewById(R.id.btn_ok));
        // Once the delete toast shows, the grid holds only the kept photo and the button panel is
        // hidden again, which ends delete mode.
        AppHarness.waitFor("the photo removed", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(kept, grid.getAdapter().getItem(0));
        assertEquals(View.GONE, album.findViewById(R.id.button_panel).getVisibility());
    }

    /** J28, J27: a photo just uploaded in the album opens in the gallery. */
    @Test
    public void uploadedPhotoOpensInTheGallery() throws Exception {
        AppHarness.server();
        SpotTestSupport.login();
        AlbumActivity album = AppHarness.start(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putStringArrayListExtra("extra_urls", new ArrayList<>(Arrays.asList("http://localhost/pic/h1.png")))
                .putStringArrayListExtra("extra_names", new ArrayList<>(Arrays.asList("外观")))
                .putExtra("extra_type", "preferential"));
        tapMenu(album);
        click(popup().getContentView().findViewById(R.id.tv_upload));
        MultiImageActivity picker = AppHarness.start(MultiImageActivity.class, shadowOf(album).getNextStartedActivity());
        picker.onImageSelected(SpotTestSupport.photo("album-c.png"));
        picker.onImageSelected(SpotTestSupport.photo("album-d.png"));
        picker.onMenuClick();
        AppHarness.waitFor("the uploaded photos listed", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        // Outside delete mode, clicking the second cell (index 1) opens the gallery. startNext
        // starts the activity the album recorded.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.album_grid_image));
        AlbumActivity gallery = (AlbumActivity) AppHarness.startNext(album);
        layout(gallery);
        // "2/2" shows that the gallery got both uploaded photos and opened at the tapped index 1.
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.num_currentitem)).getText().toString());
    }

    /** J29: the product poster shows the product and a QR code of its link; saving puts the picture in the gallery, sharing goes out. */
    @Test
    public void posterShowsQrCodeAndIsSavedAndShared() throws Exception {
        AppHarness.server();
        // The link is what the poster must encode in its QR code; the test decodes the image back
        // and compares it.
        String link = "http://localhost/m/ticket.html?id=5001";
        PhotoShareActivity poster = AppHarness.start(PhotoShareActivity.class, new Intent()
                .putExtra("extra_photo", "http://localhost/pic/1001.png").putExtra("extra_title", "翠湖生态园成人票")
                .putExtra("extra_price", "¥80").putExtra("extra_minus", "满200减20").putExtra("extra_code", link));
        assertEquals("翠湖生态园成人票", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("满200减20", ((TextView) poster.findViewById(R.id.tv_minus)).getText().toString());
        // The cast needs the QR ImageView to hold a BitmapDrawable; any other drawable fails the
        // test here.
        Bitmap code = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // One ARGB int per pixel, row by row: a 300 by 300 code would need 90,000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing turns the ARGB pixels into luminance, the hybrid binarizer makes them black and
        // white, and the QR reader decodes them; it throws if no code is found, which fails the
        // test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(link, read);

        // The poster is sized like a 720 by 1280 phone before its save and share buttons are
        // clicked.
        layout(poster);
        click(poster.findViewById(R.id.tv_save));
        // the picture goes to the system gallery (writing its bytes needs java.io opened to Robolectric)
        ShadowContentResolver.InsertStatement insert = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0);
        // The first insert the content resolver recorded must target the external images table,
        // with a display name that starts with "share_".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("share_"));

        // The share toast names the platform in capitals: WEIXIN here, QQ in the share sheet test.
        click(poster.findViewById(R.id.tv_weixi));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /** J30: the share sheet of a spot's introduction shares through the chosen platform and closes. */
    @Test
    public void shareSheetSharesToThePlatformChosen() throws Exception {
        AppHarness.server();
        AttractionTextDetailActivity detail = AppHarness.start(AttractionTextDetailActivity.class,
                new Intent().putExtra("extra_id", 1102));
        // go_spot becomes visible only when the introduction has loaded, so the menu is tapped
        // after that.
        AppHarness.waitFor("the introduction", () -> detail.findViewById(R.id.go_spot).getVisibility() == View.VISIBLE);
        tapMenu(detail);
        // Here the menu opens a Dialog, not a popup window, so the latest dialog the shadow saw is
        // read.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(R.id.tv_qq));
        assertFalse(sheet.isShowing());
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the latest popup window the application's shadow recorded; asserting that it shows
     * makes a dismissed popup from an earlier tap fail the test.
     */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Lays the window out at a phone's size (LEGACY graphics lays nothing out by itself). */
    static void layout(Activity activity) {
        // EXACTLY specs force the decor view to 720 by 1280 whatever its content asks, layout
        // places it at the origin, and idle() runs what the layout posted to the main looper.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        idle();
    }
}
