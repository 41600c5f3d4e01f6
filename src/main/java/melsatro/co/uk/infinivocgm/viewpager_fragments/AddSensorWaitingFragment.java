/*
 * Drives the screen shown while a CGM sensor is being added. It inflates and binds a status panel
 * and reads the device details from the fragment arguments. Once the shared view model supplies
 * the CGMService, it subscribes consumers to the service's connection, state and pairing streams
 * and logs its sensor-status stream. It then either scans by device name under a timeout or checks
 * the PIN and connects by address. A one-second TimerTask posts the elapsed count to timerHandler,
 * which counts up, stops, or shows a retry/back dialog; pausing and teardown stop the timer.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.sensor.listeners.AddSensorConnectionConsumer;
import app.sensor.listeners.SensorConnectionStateConsumer;
import app.sensor.listeners.TransmitterPairingConsumer;
import app.ble.cgm.requests.AppPreferences;
import app.ble.cgm.requests.ReadingsHelper;
import app.callbacks.OutOfTimeDialog;
import app.alarm.AlarmNotifier;
import app.ui.binding.StatusPanelBinding;

import com.infinovo.china.android.R;

import h.a.r.e_2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSensorWaitingFragment extends Fragment {
	public MainViewModel viewModel;
	
	/**
	 * Holds every stream subscription made in onActivityCreated so that onDestroy can drop them
	 * together.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();
	public StatusPanelBinding viewBinding;
	
	public ObjectAnimator connectingIconAnimator;
	public ObjectAnimator wearIconAnimator;
	public ObjectAnimator startIconAnimator;
	
	public AlarmNotifier messageHelper;
	
	public CGMService cgmService;

	/**
	 * Set from the "fromScan" argument; it picks scan-by-name versus PIN-checked
	 * connect-by-address, and where the timeout dialog's cancel button navigates.
	 */
	public boolean fromScan = false;
	public String deviceName;
	public String devicePin;
	public String deviceAddress;
	
	/**
	 * Written only by timerHandler but read by the timer thread, which sends it as the message
	 * code; startTimer resets it to 0.
	 */
	public int elapsedSeconds = 0;
	public Timer counterTimer;
	public TimerTask counterTask;
	/**
	 * Neither pendingDialog nor errorDialog is assigned in this class; onDestroyView dismisses
	 * them if something else has set them.
	 */
	public OutOfTimeDialog pendingDialog;
	public OutOfTimeDialog errorDialog;
	public OutOfTimeDialog timeoutDialog;
	
	// Up to 60: counts elapsed seconds; 100: stops the timer; anything else: connection timed out
	public Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what <= 60) {
				elapsedSeconds++;
			} else if (message.what == 100) {
				if (counterTask != null) {
					counterTask.cancel();
					counterTask = null;
				}

				if (counterTimer != null) {
					counterTimer.cancel();
					counterTimer = null;
				}
			} else {
				// The timer is cancelled first so no further ticks arrive while the dialog is up.
				if (counterTask != null) {
					counterTask.cancel();
					counterTask = null;
				}

				if (counterTimer != null) {
					counterTimer.cancel();
					counterTimer = null;
				}

				// Any earlier timeout dialog is dismissed and replaced, so only one is on screen.
				if (timeoutDialog != null) {
					if (timeoutDialog.isShowing()) {
						timeoutDialog.dismiss();
					}
					timeoutDialog = null;
				}

				timeoutDialog = new OutOfTimeDialog(
						AddSensorWaitingFragment.this.getContext(),
						getResources().getString(R.string.add_device_out_time_connect),
						getResources().getString(R.string.add_device_out_time_hint_connect),
						1);

				// It cannot be cancelled, so the user must pick one of the two buttons.
				timeoutDialog.setCancelable(false);
				timeoutDialog.clickListener = new OutOfTimeDialog.ButtonClickListener() {
					@Override
					public void onClick(View v) {
						timeoutDialog.dismiss();

						switch (v.getId()) {
						case R.id.alert_cancel_button:
							if (fromScan) {
								androidx.navigation.Navigation.findNavController(viewBinding.rootLayout).navigate(R.id.sensor_wait_to_add_method, null, null);
							} else {
								androidx.navigation.Navigation.findNavController(viewBinding.rootLayout).navigate(R.id.sensor_wait_to_select_sensor, null, null);
							}

							break;

						// Retry restarts the count from zero, then resets the connection and scans
						// by name again. This happens even when the screen was opened on the
						// connect-by-address path.
						case R.id.alert_sure_button:
							startTimer();

							cgmService.resetConnection();
							cgmService.scanForDevice(deviceName);
							break;
						}
					}
				};

				timeoutDialog.show();
			}

			super.handleMessage(message);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
		// The check stops a second registration if the view is recreated, since unregistering
		// happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		// It inflates with the StartupStyle-themed inflater and no parent, so the returned root is
		// attached by the fragment system.
		View root = localInflater.inflate(R.layout.fragment_add_sensor_waiting, null, false);
		// id always holds the view being looked up, so if any lookup fails, the exception below
		// names the first missing view.
		int id = R.id.error_message;
		TextView errorMessage = root.findViewById(R.id.error_message);
		if (errorMessage != null) {
			id = R.id.iv_connecting;
			ImageView ivConnecting = root.findViewById(R.id.iv_connecting);
			if (ivConnecting != null) {
				id = R.id.iv_start;
				ImageView ivStart = root.findViewById(R.id.iv_start);
				if (ivStart != null) {
					id = R.id.iv_wear;
					ImageView ivWear = root.findViewById(R.id.iv_wear);
					if (ivWear != null) {
						id = R.id.progress_bar;
						ProgressBar progressBar = root.findViewById(R.id.progress_bar);
						if (progressBar != null) {
							id = R.id.rl_1;
							RelativeLayout relLayout1 = root.findViewById(R.id.rl_1);
							if (relLayout1 != null) {
								id = R.id.rl_2;
								RelativeLayout relLayout2 = root.findViewById(R.id.rl_2);
								if (relLayout2 != null) {
									id = R.id.rl_3;
									RelativeLayout relLayout3 = root.findViewById(R.id.rl_3);
									if (relLayout3 != null) {
										id = R.id.rl_start;
										RelativeLayout relationLayout = root.findViewById(R.id.rl_start);
										if (relationLayout != null) {
											id = R.id.rl_wear;
											RelativeLayout rlWear = root.findViewById(R.id.rl_wear);
											if (rlWear != null) {
												id = R.id.tv_connecting;
												TextView tvConnecting = root.findViewById(R.id.tv_connecting);
												if (tvConnecting != null) {
													id = R.id.tv_start;
													TextView tvStart = root.findViewById(R.id.tv_start);
													if (tvStart != null) {
														id = R.id.tv_wear;
														TextView tvWear = root.findViewById(R.id.tv_wear);
														if (tvWear != null) {
															id = R.id.view1;
															View view1 = root.findViewById(R.id.view1);
															if (view1 != null) {
																id = R.id.view2;
																View view2 = root.findViewById(R.id.view2);
																if (view2 != null) {
																	id = R.id.view3;
																	View view3 = root.findViewById(R.id.view3);
																	if (view3 != null) {
																		id = R.id.view_divider1;
																		View viewDivider1 = root.findViewById(R.id.view_divider1);
																		if (viewDivider1 != null) {
																			id = R.id.view_divider2;
																			View viewDivider2 = root.findViewById(R.id.view_divider2);
																			if (viewDivider2 != null) {
																				viewBinding = new StatusPanelBinding((RelativeLayout) root, errorMessage, ivConnecting, ivStart, ivWear, progressBar, relLayout1, relLayout2, relLayout3, relationLayout, rlWear, tvConnecting, tvStart, tvWear, view1, view2, view3, viewDivider1, viewDivider2);
																				// This is reached only when every required view was
																				// found; otherwise control falls through to the
																				// throw.
																				messageHelper = new AlarmNotifier(getContext(), false);
																				return viewBinding.rootLayout;
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		AppPreferences.putInt(getActivity(), "need_judge_page", 0);
		
		// All three icons get an endless one-second linear spin, but only the connecting icon is
		// started here.
		connectingIconAnimator = ObjectAnimator.ofFloat(viewBinding.firstIcon, "rotation", 0.0f, 360.0f).setDuration(1000L);
		connectingIconAnimator.setInterpolator(new LinearInterpolator());
		connectingIconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		
		wearIconAnimator = ObjectAnimator.ofFloat(viewBinding.thirdIcon, "rotation", 0.0f, 360.0f).setDuration(1000L);
		wearIconAnimator.setInterpolator(new LinearInterpolator());
		wearIconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		
		startIconAnimator = ObjectAnimator.ofFloat(viewBinding.secondIcon, "rotation", 0.0f, 360.0f).setDuration(1000L);
		startIconAnimator.setInterpolator(new LinearInterpolator());
		startIconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		
		connectingIconAnimator.start();
		
		// With no arguments, fromScan stays false and the device fields stay null, so the
		// connect-by-address path runs with an empty PIN and reports a PIN failure.
		if (getArguments() != null) {
			deviceName = getArguments().getString("deviceName");
			devicePin = getArguments().getString("devicePin");
			deviceAddress = getArguments().getString("deviceAddress");
			fromScan = getArguments().getBoolean("fromScan", false);
		}


		viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
		
		// The view model is scoped to the activity, so its service-ready stream is shared with
		// other screens. Each time the service arrives it is stored in cgmService, the three
		// consumers are attached, and the result switches to the service's status stream.
		disposables.add(viewModel.serviceReadySubject.t(new h.a.r.j_2() {
			@Override
			public Object apply(Object object) throws Exception {
				cgmService = ((CGMService) object);
						
				disposables.add(cgmService.getConnectionObservable()
						.n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.q(new AddSensorConnectionConsumer(AddSensorWaitingFragment.this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

				disposables.add(cgmService.connectionStateSubject
						.n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.q(new SensorConnectionStateConsumer(AddSensorWaitingFragment.this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

				disposables.add(cgmService.pairingSubject
						.n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.q(new TransmitterPairingConsumer(AddSensorWaitingFragment.this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

				return cgmService.getSensorStatusObservable();
			}
		})
				.q(new e_2() {
					@Override
					public void accept(Object object) {
						// Statuses are matched by enum ordinal. Ordinal 9 returns without logging,
						// and ordinal 14 also resets the notification text before being logged.
						CGMService.SensorStatus status = (CGMService.SensorStatus) object;
						String message;
						switch (status.ordinal()) {
						case 8:
							message = "DISCONNECTED";
							break;
						case 9:
							return;
						case 10:
							message = "CONNECTING";
							break;
						case 11:
							message = "CONNECTED";
							break;
						case 13:
							message = "SCANNING";
							break;
						case 14:
							messageHelper.updateNotification(getString(R.string.system_ready), "");
							message = "SCANNING_FAILED";
							break;
						default:
							message = "Unhandled CGM status in AddFragment: " + status;
							break;
						}
						Log.d("SensorLog", message);
					}
				}, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
		
		
		// cgmService is set only inside the ready callback above. The calls below therefore rely
		// on that callback having already run during subscription.
		if (fromScan) {
			// On the scan path the PIN is saved under "cgm_pin" before scanning, and the timeout
			// timer starts first so a scan that never connects still ends in the dialog.
			AppPreferences.putString(getContext(), "cgm_pin", this.devicePin);

			startTimer();

			cgmService.scanForDevice(deviceName);
		} else {
			// An empty PIN, or one the service rejects for this address, pushes SCANNING_FAILED
			// into the status stream instead of connecting.
			if (TextUtils.isEmpty(this.devicePin) || !cgmService.validatePin(this.deviceAddress, this.devicePin)) {
				Context context = getActivity();
				Toast.makeText(context, getResources().getString(R.string.incorrect_pin_alert), Toast.LENGTH_LONG).show();
				cgmService.sensorStatusSubject.onNext(CGMService.SensorStatus.SCANNING_FAILED);
			} else {
				cgmService.connectToDevice(this.deviceName, this.deviceAddress);
			}
		}
		
		}
		
		/**
		 * Cancels any running task and timer before scheduling a fresh one, so repeated calls
		 * never leave two timers ticking. The first tick fires immediately, with delay 0.
		 */
		public void startTimer()
	{
		elapsedSeconds = 0;

		if (counterTask != null) {
			counterTask.cancel();
			counterTask = null;
		}

		if (counterTimer != null) {
			counterTimer.cancel();
			counterTimer = null;
		}

		counterTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread and only posts the value. All state changes happen
				// in timerHandler.
				timerHandler.sendEmptyMessage(elapsedSeconds);
			}
		};

		counterTimer = new Timer();
		counterTimer.schedule(counterTask, 0, 1000);
	}


	/**
	 * Delivered on the main thread; it repeats the connect decision from onActivityCreated for the
	 * same device.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetBluetoothOn(@NonNull ReadingsHelper reading) {
		if (fromScan) {
			AppPreferences.putString(getContext(), "cgm_pin", devicePin);

			// dispatchMessage runs the stop branch synchronously, so the old timer is cancelled
			// before the connection is reset and a new timer is started.
			timerHandler.dispatchMessage(Message.obtain(timerHandler, 100));
			cgmService.resetConnection();
			startTimer();

			cgmService.scanForDevice(deviceName);
		} else {
			// It uses the same PIN rule as onActivityCreated: an empty PIN or a failed validatePin
			// pushes SCANNING_FAILED instead of connecting.
			if (TextUtils.isEmpty(this.devicePin) || !cgmService.validatePin(this.deviceAddress, this.devicePin)) {
				Context context = getActivity();
				Toast.makeText(context, getResources().getString(R.string.incorrect_pin_alert), Toast.LENGTH_LONG).show();
				cgmService.sensorStatusSubject.onNext(CGMService.SensorStatus.SCANNING_FAILED);
			} else {
				cgmService.connectToDevice(this.deviceName, this.deviceAddress);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		

		// clear() disposes the current subscriptions but leaves the container usable.
		this.disposables.clear();
		// The stop code is queued rather than dispatched, so the timer is cancelled when the
		// handler next processes its queue.
		timerHandler.sendEmptyMessage(100);
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stopping here, before the dialogs are dismissed, ensures that a tick arriving later
		// cannot reach the timeout branch on a torn-down view.
		timerHandler.sendEmptyMessage(100);
		
		if (pendingDialog != null) {
			pendingDialog.dismiss();
			pendingDialog = null;
		}
		
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		
		if (timeoutDialog != null) {
			timeoutDialog.dismiss();
			timeoutDialog = null;
		}
		
	}


	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops the countdown. Resuming does not restart it, so only a new scan
		// or retry starts a fresh timer.
		timerHandler.sendEmptyMessage(100);
		
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
}
