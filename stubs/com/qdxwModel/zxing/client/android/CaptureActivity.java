// Stand-in for the bundled zxing-android library class CaptureActivity, which can't be had here.
package com.qdxwModel.zxing.client.android;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melnedor.utils.POQDActivityMethod;
import com.torrato.www.activity.POQDSubscribeWebViewActivity;
import com.torrato.www.activity.R;

/**
 * Scans a code with the camera: every preview frame is decoded by zxing until one holds a code.
 * An address found is opened in the web view screen; any other text is shown as a toast.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false))));
			decoded = true;
			handleDecode(result.getText());
		} catch (ReaderException e) {
			// 本帧没有二维码，等下一帧
		} finally {
			reader.reset();
		}
	}

	/**
	 * Opens an http(s) address in the web view screen; shows any other text.
	 */
	private void handleDecode(String text) {
		if (text.startsWith("http://") || text.startsWith("https://")) {
			POQDActivityMethod.startActivityIntent(this, POQDSubscribeWebViewActivity.class, text,
					getString(R.string.app_name), "false");
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
