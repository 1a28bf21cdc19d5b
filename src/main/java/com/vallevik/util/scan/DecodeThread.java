/*
 * Runs a camera barcode scan as a loop between two threads. This handler, bound to the looper of
 * the thread that builds it, asks the camera for one preview frame at a time for the worker's
 * handler. The worker decodes the frame and answers with R.id.decode_succeeded or
 * R.id.decode_failed. A failure asks for the next frame at once, while a success shows the result
 * and then waits for R.id.restart_preview; state keeps that message from asking for a second frame
 * while one is pending.
 */
package com.vallevik.util.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.common.HybridBinarizer;
import com.vallevik.R;
import com.vallevik.ui.activities.CaptureBarcodeActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the barcode scan of CaptureBarcodeActivity on the main thread: starts the camera preview,
 * hands each preview frame to the worker thread to decode, and takes the worker's answers and the
 * activity's result messages.
 */
public final class DecodeThread extends Handler {
    private final CaptureBarcodeActivity activity;
    public final Worker worker;
    public final CameraManager cameraManager;
    /**
     * PREVIEW while a frame is requested or being decoded, SUCCESS once a result has been shown;
     * within this class only restartPreviewAndDecode reads it.
     */
    public State state;

    public DecodeThread(CaptureBarcodeActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet,
            CameraManager cameraManager) {
        this.activity = activity;
        // POSSIBLE_FORMATS is added only for a non-empty collection, so null or empty leaves the
        // reader unrestricted; CHARACTER_SET likewise only when one is given.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // getHandler waits until the worker's run has created its handler, so the frame request
        // made below goes to that handler even though start returns first.
        worker = new Worker(this, hints);
        worker.start();
        // SUCCESS rather than PREVIEW, so that restartPreviewAndDecode passes its check and
        // requests the first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Back to SUCCESS: no further frame is requested until an R.id.restart_preview message
            // arrives.
            state = State.SUCCESS;
            Result result = (Result) message.obj;
            activity.handleDecode(result, new ResultHandler(result), null);
        } else if (message.what == R.id.decode_failed) {
            // Try the next frame.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(worker.getHandler(), R.id.decode);
        } else if (message.what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
        }
    }

    /**
     * Requests a frame only from SUCCESS, switching to PREVIEW first; e.g. two restart messages in
     * a row give one request, because the second finds PREVIEW.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(worker.getHandler(), R.id.decode);
        }
    }

    /**
     * The thread that decodes preview frames (R.id.decode) and answers R.id.decode_succeeded with
     * the result or R.id.decode_failed; R.id.quit ends it.
     */
    public static final class Worker extends Thread {
        private final DecodeThread owner;
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Counted down once, in run, after handler is assigned, so callers of getHandler on other
         * threads block until then.
         */
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;

        Worker(DecodeThread owner, Map<DecodeHintType, Object> hints) {
            this.owner = owner;
            reader.setHints(hints);
        }

        public Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // prepare must come before the Handler is made, so that the handler binds to this
            // thread's looper and its messages run here.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.decode) {
                        // arg1 and arg2 carry the frame's width and height.
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == R.id.quit) {
                        Looper.myLooper().quit();
                    }
                }
            };
            ready.countDown();
            // Handles messages until R.id.quit quits the looper, which ends run and the thread.
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        owner.cameraManager.buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // no barcode in this frame
            } finally {
                // reset in finally clears the reader's state after every frame, decoded or not.
                reader.reset();
            }
            // Each frame gets exactly one answer, posted to the owner's looper thread.
            if (result != null) {
                Message.obtain(owner, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(owner, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
