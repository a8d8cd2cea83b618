/*
 * Turns a picture from the gallery into a park key. onCreate opens the image picker once, on first
 * creation. onActivityResult then runs the picked URI through the remaining steps in order: a
 * downscaled load, a ZXing QR scan and display of the picture and text. The decoded text then goes
 * to the server with the account id and device UUID. Each step stops with a toast when it fails,
 * so a later step never sees a null bitmap or null text.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.BookingInfo;
import com.braritor.map.controller.KeyManager;
import com.braritor.map.event.ActivateSpotEvent;
import com.braritor.yj_ecopark.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Scans a park key: the user picks a picture of the QR code, whose text is used as the key of the
 * park in extra_id (the pay popup passes it; the spot list passes none, meaning this app's park).
 * A key the server accepts is stored by KeyManager and ActivateSpotEvent unlocks the map.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Lets onActivityResult tell the picker's result apart from any other result delivered to this
     * activity.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** Longest side a picked picture is decoded at. */
    private static final int MAX_SIDE = 1024;

    ImageView image;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        image = (ImageView) findViewById(R.id.capture_image);
        result = (TextView) findViewById(R.id.capture_result);
        TextView pick = (TextView) findViewById(R.id.capture_pick);
        pick.setText("从相册选取二维码");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        // A recreated activity skips this, so restoring state does not open the picker a second
        // time.
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored silently.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        if (bitmap == null) {
            showToast("图片读取失败");
            return;
        }
        image.setImageBitmap(bitmap);
        String text = decode(bitmap);
        // Clearing the text keeps an earlier result from showing under a picture that has no code.
        if (text == null) {
            result.setText("");
            showToast("未识别到二维码");
        } else {
            result.setText(text);
            useKey(text);
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's dimensions, so no pixel memory is allocated
            // yet.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // Doubles the sample size until the longest side fits MAX_SIDE; for example, 4000x3000
            // checks 4000, 2000, then 1000, so the sample is 4 and the result is 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // New options clear inJustDecodeBounds, and the stream is opened again because the
            // first pass used it up.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the QR code in the bitmap, or null if there is none.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, read row by row with a stride equal to the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The hints limit the scan to QR codes and read the text as UTF-8; TRY_HARDER trades speed
        // for a more thorough search.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer turns the luminance into black and white using local thresholds,
            // which helps with unevenly lit photos.
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void useKey(String key) {
        // Without extra_id the key is used for AppConfig.spotId.
        int locationId = getIntent().getIntExtra("extra_id", AppConfig.spotId);
        getRestMethod().useInviteKey(UserSession.getCurrentAccountId(), key, locationId, UserSession.getUUID(), "Android")
                .compose(RxTransformers.<BookingInfo>handleResult())
                .compose(RxTransformers.<BookingInfo>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<BookingInfo>() {
                    @Override
                    public void accept(@NonNull BookingInfo bookingInfo) throws Exception {
                        KeyManager keyManager = KeyManager.getInstance();
                        // The booking is stored under the key string KeyManager supplies itself,
                        // not under the scanned text.
                        keyManager.putkey(keyManager.keyString(), bookingInfo);
                        EventBus.getDefault().post(new ActivateSpotEvent());
                        // Only a successful response closes the screen; errors go to ErrorConsumer
                        // and leave the user here to pick again.
                        finish();
                    }
                }, new ErrorConsumer());
    }
}
