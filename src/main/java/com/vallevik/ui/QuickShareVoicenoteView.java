/*
 * Press-and-hold voice-note recorder panel. onTouchEvent turns touches on the record button into
 * calls to setState, which moves between idle, recording, cancel-pending, cancelled and disabled.
 * Pressing the button posts a long-press runnable after 600 ms. Dragging off the button while
 * recording shows cancel-pending, releasing on it returns to idle and hands the recorded file to
 * the listener, and releasing off it cancels and deletes the file. Start and stop sounds are
 * played with MediaPlayer from files in the external ringtones directory. One Handler schedules
 * the long-press and status runnables, and inflateContent and releaseContent activate and dispose
 * a lifecycle listener.
 */
package com.vallevik.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ViewUtils;
import com.vallevik.util.VoiceRecorder;
import com.vallevik.util.VoiceRecorderListener;

import java.io.File;

/**
 * The widget view for voice notes, contains gestures to drag to cancel when recording.
 */
public class QuickShareVoicenoteView extends QuickShareBaseView {
	/**
	 * Both sound paths are built once, when the class loads, from the external storage directory.
	 */
	private static final String startSoundUri = "file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_start.wav";

	private static final String stopSoundUri = "file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_stop.wav";

	private VoiceNoteActionsListener voiceNoteActionsListener;

	private ImageView recordButton;

	View recordButtonContainer;

	private ViewFlipper labelFlipper;
	ImageView recordingStatusIcon;
	View deleteEffect;

	/**
	 * Current state. setState ignores a request for the state already held, so repeated move
	 * events cost nothing.
	 */
	private int state = VoiceNoteState.IDLE;
	/**
	 * Created on the constructing thread; the long-press and status-update runnables are posted to
	 * it.
	 */
	final Handler handler = new Handler();
	/**
	 * Set true on entering RECORDING and false on returning to IDLE. onTouchEvent uses it to
	 * decide whether a move or release concerns a recording.
	 */
	boolean recording = false;
	/**
	 * When false, onTouchEvent skips all handling but still passes the event to the superclass.
	 */
	boolean enabled = true;

	VoiceRecorder voiceRecorder;
	private final VoiceRecorderListener recorderListener = new QuickShareRecorderListener(this);

	private final Runnable longPressRunnable = new LongPressRunnable(this);

	private final LifecycleListener recorderCallback = new VoicenoteMonitor(this);

	final Runnable statusUpdateRunnable = new StatusUpdateRunnable(this);

	public QuickShareVoicenoteView(Context context) {
		super(context);
		initViews();
	}


	public QuickShareVoicenoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public QuickShareVoicenoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Called by every constructor. The recorder is created and given its listener before the
	 * layout is inflated.
	 */
	private void initViews() {
		voiceRecorder = new VoiceRecorder(getContext());
		voiceRecorder.listener = recorderListener;

		this.setClickable(true);
		final View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_quick_share_voicenote, this, true);

		recordButton = (ImageView) layout.findViewById(R.id.record_button);
		recordButtonContainer = layout.findViewById(R.id.record_button_container);
		deleteEffect = layout.findViewById(R.id.delete_effect);

		labelFlipper = (ViewFlipper) layout.findViewById(R.id.label_flipper);
		labelFlipper.setInAnimation(getContext(), R.anim.slide_in_bottom);
		labelFlipper.setOutAnimation(getContext(), R.anim.slide_out_top);
		recordingStatusIcon = (ImageView) layout.findViewById(R.id.recording_status_icon);
		// The status icon stays disabled until setState enters RECORDING, and is disabled again on
		// IDLE.
		recordingStatusIcon.setEnabled(false);
	}

	public void setVoiceNoteActionsListener(VoiceNoteActionsListener listener) {
		this.voiceNoteActionsListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enabled) {
			final int action = event.getAction();
			// With no actions listener every event is handled; otherwise the listener decides, and
			// it is told whether the action is ACTION_UP.
			if ((voiceNoteActionsListener == null) || (voiceNoteActionsListener != null && voiceNoteActionsListener.shouldHandleTouch(action == MotionEvent.ACTION_UP))) {
				final int x = (int) event.getRawX();
				final int y = (int) event.getRawY();

				final int[] location = new int[2];
				recordButton.getLocationOnScreen(location);

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The long press is scheduled only when nothing is recording and the press
						// lands on the button. Any later up, cancel or other action removes it, so
						// a press shorter than 600 ms never fires it.
						if (!recording && ViewUtils.isPointInsideView(x, y, recordButton)) {
							this.handler.postDelayed(longPressRunnable, 600L);
						}

						break;

					case MotionEvent.ACTION_MOVE:
						// While recording, moving off the button shows cancel-pending and moving
						// back restores the recording look.
						if (recording) {
							if (ViewUtils.isPointInsideView(x, y, recordButton)) {
								setState(VoiceNoteState.RECORDING, false);
							} else {
								setState(VoiceNoteState.CANCEL_PENDING, false);
							}
						}

						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
					// Any action other than down or move also ends the press here.
					default:
						this.handler.removeCallbacks(longPressRunnable);

						if (recording) {
							if (ViewUtils.isPointInsideView(x, y, recordButton)) {
								// Releasing on the button goes to IDLE, which stops the recorder
								// and reports the file only if the state was RECORDING.
								setState(VoiceNoteState.IDLE, false);
							} else {
								// Releasing off the button cancels and asks setState to delete the
								// recorded file.
								setState(VoiceNoteState.CANCELLED, true);
							}
						} else {
							// A release on the button with no recording in progress shows a hint
							// toast instead.
							if (ViewUtils.isPointInsideView(x, y, recordButton)) {
								ActivityUtils.showToast(getContext(), getContext().getString(R.string.quick_share_voice_note_tost_message),
										Gravity.CENTER, 0, 0, 0);
							}
						}

						break;
				}
			}
		}

		// The view is made clickable in initViews, so the superclass consumes the down event, and
		// move and up events keep arriving here.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Detaching from the window cancels any recording but keeps the recorded file.
		setState(VoiceNoteState.CANCELLED, false);
	}

	/**
	 * The player is prepared asynchronously, and the completion and prepared listeners take over
	 * from there. On any exception the player is released and the listener still gets onFinished,
	 * so a caller waiting on the sound is not left hanging.
	 */
	private void playSound(String resourceUrl, final SoundListener listener) {
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			player.setDataSource(getContext(), Uri.parse(resourceUrl));
			player.setOnCompletionListener(new SoundCompletionListener(this, player));
			player.setOnPreparedListener(new SoundPreparedListener(this, listener, player));
			player.prepareAsync();
		} catch (Exception e) {
			Logger.error(e, "Error playing voice recorder sound: " + resourceUrl);
			if (player != null) {
				player.release();
			}
			if (listener != null) {
				listener.onFinished();
			}
		}
	}

	@Override
	public final void inflateContent() {
		// The lifecycle listener is activated before the base hook runs; releaseContent disposes
		// it in the same way.
		recorderCallback.activate();
		super.inflateContent();
	}

	@Override
	public final void releaseContent() {
		recorderCallback.dispose();
		super.releaseContent();
	}

	void setState(int newState, boolean deleteRecording) {
		// Requests for the current state do nothing.
		if (state != newState) {
			switch (newState) {
				case VoiceNoteState.IDLE:
					// Only leaving RECORDING stops the recorder, plays the stop sound and reports
					// the file. Reaching IDLE from any other state only resets the label, button
					// image and flags.
					if (state == VoiceNoteState.RECORDING) {
						voiceRecorder.stop();
						playSound(stopSoundUri, null);

						if (voiceNoteActionsListener != null) {
							voiceNoteActionsListener.onVoiceNoteRecorded(voiceRecorder.recordedFile);
						}
					}

					handler.removeCallbacks(statusUpdateRunnable);
					labelFlipper.setDisplayedChild(0);
					getResources().getColor(android.R.color.transparent);
					recordButton.setImageResource(R.drawable.ic_vn_rec_voice_button);
					recording = false;
					recordingStatusIcon.setEnabled(false);

					break;

				case VoiceNoteState.CANCELLED:
					VoiceRecorder recorder = voiceRecorder;
					// The file is deleted only when asked and present, but the recorder is
					// released and marked inactive on every cancel.
					if (deleteRecording && recorder.recordedFile.isPresent()) {
						recorder.recordedFile.get().delete();
					}
					recorder.release();
					recorder.active = false;

					if (voiceNoteActionsListener != null) {
						voiceNoteActionsListener.onRecordingCancelled();
					}

					Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.voice_note_cancel_anim);
					alphaAnim.setAnimationListener(new DeleteAnimationListener(this));
					deleteEffect.startAnimation(alphaAnim);
					break;

				case VoiceNoteState.DISABLED:
					// Flipper children by index: 0 is idle, 1 is cancel-pending, 2 is recording
					// and 3 is disabled.
					labelFlipper.setDisplayedChild(3);
					recordButton.setImageResource(R.drawable.quick_share_voice_button_disabled);

					break;

				case VoiceNoteState.RECORDING:
					// The start sound, the start callback and the status runnable run only when
					// coming from IDLE. Returning from cancel-pending only restores the label,
					// icon and image.
					if (state == VoiceNoteState.IDLE) {
						playSound(startSoundUri, new StartSoundListener(this));

						if (voiceNoteActionsListener != null) {
							voiceNoteActionsListener.onRecordingStarted();
						}
						handler.post(statusUpdateRunnable);
					}

					labelFlipper.setDisplayedChild(2);

					recordingStatusIcon.setEnabled(true);
					recording = true;
					recordButton.setImageResource(R.drawable.ic_vn_rec_voice_button);

					break;

				case VoiceNoteState.CANCEL_PENDING:
					labelFlipper.setDisplayedChild(1);
					recordButton.setImageResource(R.drawable.ic_vn_delete_circle_effect);

					break;

				default:
					break;
			}

			// state is updated after the switch, so each case above compares against the previous
			// state.
			state = newState;
		}
	}
}
