package com.m709459867.vnf.view.zxing.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.m709459867.vnf.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：相机预览帧交给 zxing 解码，结果以 SCAN_RESULT 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * The camera is opened in onResume and released in onPause. The preview starts only once both
     * the camera and the surface holder exist.
     */
    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;
    private MultiFormatReader multiFormatReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        TextView tvHint = (TextView) findViewById(R.id.tvHint);
        TextView tvMoney = (TextView) findViewById(R.id.tvMoney);
        Intent intent = getIntent();
        if (intent.hasExtra("com.captureActivity.hint")) {
            tvHint.setText(intent.getStringExtra("com.captureActivity.hint"));
        }
        if (intent.hasExtra("com.captureActivity.money")) {
            tvMoney.setText(intent.getStringExtra("com.captureActivity.money"));
            tvMoney.setVisibility(View.VISIBLE);
        } else {
            tvMoney.setVisibility(View.GONE);
        }
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        multiFormatReader = new MultiFormatReader();
        // 2 = 只扫二维码
        if ("2".equals(intent.getStringExtra("com.captureActivity.type"))) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            multiFormatReader.setHints(hints);
        }
        SurfaceView svPreview = (SurfaceView) findViewById(R.id.svPreview);
        svPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The size is read once per open, and every frame is read with it.
        // PlanarYUVLuminanceSource takes the first width*height bytes as luminance, so a 640x480
        // preview uses the first 307200 bytes of each frame.
        previewSize = camera.getParameters().getPreviewSize();
        // This rotates only what is displayed. Preview frames still reach onPreviewFrame in sensor
        // orientation, and they are decoded that way.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // The surface may be created before or after the camera opens. Whichever of onResume and
        // surfaceCreated comes last starts the preview.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before release, so no frame is handed over while the camera
            // is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here; onPause does that. Until the next surfaceCreated,
        // onResume will not restart the preview.
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The camera is null after onPause, and frames can still arrive during teardown.
        if (camera == null || data == null) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The callback is detached on the first success, so later frames cannot set the result
            // or call finish a second time.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 本帧未识别，等待下一帧
        } finally {
            // The reader is reset after every frame, decoded or not, so no decode state carries
            // over into the next frame.
            multiFormatReader.reset();
        }
    }
}
