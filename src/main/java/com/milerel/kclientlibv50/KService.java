/*
 * Runs a project procedure in the background, either as a scheduled job through onStartJob or as a
 * started service through onStartCommand. Both paths reopen the last project if no project
 * database is open, register the instance in CDadosCarregados.serviceSlots under its serviceID,
 * and build a service form. They then hand the procedure name and preset temporary variables to
 * runProcedure, which runs them on a new thread through CEventRunner. Periodic execution is
 * emulated by scheduling a one-shot job with id serviceID+1000 on one of five final service
 * classes, carrying the same extras so the next run repeats the call. onDestroy clears the slot
 * and can tell the running looper to abort.
 */
package com.milerel.kclientlibv50;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.milerel.kclientv50.KClientDlg;
import cds.CDS.Yeti.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * JobService and JobScheduler require API level 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KService extends JobService {
	/**
	 * Incremented in onCreate and decremented in onDestroy, so it counts live instances.
	 */
	public static AtomicInteger m_runningServicesCount = new AtomicInteger(0);

	@Override
	public void onCreate() {
		super.onCreate();
		m_runningServicesCount.incrementAndGet();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m_runningServicesCount.decrementAndGet();
		// The worker thread checks this flag after the procedure ends. Once it is set, the thread
		// neither finishes the job, nor reschedules it, nor calls stopSelf.
		destroyed = true;
		if (serviceId >= 0 && serviceId < CDadosCarregados.serviceSlots.length)
			CDadosCarregados.serviceSlots[serviceId] = null;
		// The running procedure is aborted only when cancellation is flagged for this slot.
		// Otherwise its thread keeps running after the service is destroyed.
		if (eventRunner != null && serviceId >= 0 && serviceId < CDadosCarregados.m_cancelServiceAS.length && CDadosCarregados.m_cancelServiceAS[serviceId])
			if (eventRunner.looper != null) {
				eventRunner.looper.aborted = true;
				eventRunner.looper.unwinding = true;
			}
	}

	CMyFormDlg formDlg = null;
	boolean destroyed = false;

	@Override
	public boolean onStartJob(JobParameters params) {
		// During a project update no procedure runs. A periodic job only re-arms its next run with
		// the same extras, so the chain is not broken. A non-periodic job is dropped, since false
		// tells the system the work is done.
		if (CDadosCarregados.m_projectUpdateInProgress) {
			destroyed = false;
			runAsJob = true;
			jobParams = params;
			formDlg = new CMyFormDlg();
			formDlg.SetBaseContext(this);
			formDlg.isServiceForm = true;
			serviceId = params.getExtras().getInt("serviceID", -1);
			if (serviceId >= 0 && serviceId < CDadosCarregados.serviceSlots.length)
				CDadosCarregados.serviceSlots[serviceId] = this;

			int periodicInterval = params.getExtras().getInt("periodicEmulationInterval", 0);
			if (periodicInterval > 0) {
				JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
				// Cancelling the same id first ensures that only one pending run exists per slot.
				jobScheduler.cancel(serviceId + 1000);

				try {
					Class<?> clazz;
					// A serviceID outside 0..4 has no job class, so nothing is rescheduled.
					if (serviceId == 0)
						clazz = KFinalService1.class;
					else if (serviceId == 1)
						clazz = KFinalService2.class;
					else if (serviceId == 2)
						clazz = KFinalService3.class;
					else if (serviceId == 3)
						clazz = KFinalService4.class;
					else if (serviceId == 4)
						clazz = KFinalService5.class;
					else
						return false;
					ComponentName myJobService = new ComponentName(this, clazz);
					// Minimum latency and override deadline are both set to the interval, so the
					// next run is due about that many milliseconds later. The backoff is zero.
					JobInfo.Builder builder = new JobInfo.Builder(serviceId + 1000, myJobService).setMinimumLatency(periodicInterval).setOverrideDeadline(periodicInterval)
							.setBackoffCriteria(0, 0);

					try {
						builder = builder.setPersisted(true);
					} catch (Exception e) {
						// the job is then scheduled without persisting it
					}
					JobInfo jobInfo = builder.build();
					jobInfo.getExtras().putInt("periodic", 1);
					jobInfo.getExtras().putInt("serviceID", serviceId);
					jobInfo.getExtras().putString("subProject", params.getExtras().getString("subProject"));
					jobInfo.getExtras().putString("procName", params.getExtras().getString("procName"));
					// The three temporary-variable arrays are parallel and are copied only when
					// the ID array is present.
					if (params.getExtras().getIntArray("tVarsID") != null) {

						jobInfo.getExtras().putIntArray("tVarsID", params.getExtras().getIntArray("tVarsID"));
						jobInfo.getExtras().putIntArray("tVarsIsString", params.getExtras().getIntArray("tVarsIsString"));
						jobInfo.getExtras().putStringArray("tVarsVal", params.getExtras().getStringArray("tVarsVal"));
					}
					jobInfo.getExtras().putInt("periodicEmulationInterval", periodicInterval);
					jobScheduler.schedule(jobInfo);
				} catch (Exception e) {
				}
			}
			// A project update is in progress: only schedule the next run.
			return false;
		} else {
			// No project database is open, for example when the scheduler starts a fresh process.
			// The global data is initialized and the project last opened, stored under LAST_PRJ,
			// is queued for opening.
			if (CDadosCarregados.m_dbcProject == null) {
				KClientDlg.InitGlobalData(this, CDadosCarregados.m_androidMainActivity);
				CDataBaseRecordset r = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
				String lastProject = CUtil.GetProjectParam(r, "LAST_PRJ", null);
				if (lastProject.equals("")) {
					// We have no initialized project - finish the job.
					jobFinished(params, true);
					// jobFinished with needsReschedule true asks the system to retry the job later
					// under its backoff policy.
					return true;
				} else {
					CDadosCarregados.m_projectsToOpenStack = CDadosCarregados.SEP_ACTION_PARAM + lastProject;
					KClientDlg.OpenProject(this, null);
				}
			}
			destroyed = false;
			runAsJob = true;
			jobParams = params;
			formDlg = new CMyFormDlg();
			formDlg.SetBaseContext(this);
			formDlg.isServiceForm = true;
			serviceId = params.getExtras().getInt("serviceID", -1);
			if (serviceId >= 0 && serviceId < CDadosCarregados.serviceSlots.length)
				CDadosCarregados.serviceSlots[serviceId] = this;
			// "periodic" is only set on jobs scheduled by this class. Returning true keeps the job
			// alive while the worker thread runs; that thread calls jobFinished when it is done.
			runProcedure(serviceId, params.getExtras().getString("subProject"), params.getExtras().getString("procName"), params.getExtras().getIntArray("tVarsID"),
					params.getExtras().getIntArray("tVarsIsString"), params.getExtras().getStringArray("tVarsVal"), params.getExtras().getInt("periodic") != 0,
					params.getExtras().getInt("periodicEmulationInterval", 0));
			return true;
		}
	}

	CEventRunner eventRunner = null;
	boolean runAsJob = false;
	JobParameters jobParams = null;

	@Override
	public boolean onStopJob(JobParameters params) {
		// Asks the system to reschedule the job. The worker thread is not stopped here.
		return true;
	}

	/**
	 * -1 means no slot. Every write to a slot is range-checked against serviceSlots.
	 */
	int serviceId = -1;

	/**
	 * Starts by resetting 100 temporary variables to "" and marking them as strings, then applies
	 * the parallel arrays. For example, tVarsID {3}, tVarsVal {"abc"} and tVarsIsString {1} set
	 * variable 3 to the string "abc". The IDs index the same arrays the reset loop fills.
	 */
	void runProcedure(final int serviceID, String subProject, String procName, final int[] tVarsID, final int[] tVarsIsString, final String[] tVarsVal,
			final boolean periodic, final int periodicEmulationInterval) {
		final TempVars tempVars = new TempVars();

		tempVars.errorState = null;
		tempVars.subProjectPrefix = subProject;

		StringAP rv1 = new StringAP(null);
		BooleanAP rv2 = new BooleanAP(null);
		CDadosCarregados.GetProjectVars(subProject, rv1, rv2);
		tempVars.variaveisProject = rv1.m_strA;
		tempVars.variaveisStringProject = rv2.values;
		for (int i = 0; i < 100; i++) {
			tempVars.m_variaveis[i] = "";
			tempVars.m_variaveisString[i] = true;
		}
		if (tVarsID != null) {
			for (int i = 0, len = tVarsID.length; i < len; ++i) {
				tempVars.m_variaveis[tVarsID[i]] = tVarsVal[i];
				tempVars.m_variaveisString[tVarsID[i]] = tVarsIsString[i] != 0;
			}
		}
		// The Handler binds to the calling thread's looper, which is the main thread for these
		// service callbacks. This lets the event runner post work back to it.
		final Handler handler = new Handler();
		final String subProject1 = subProject;
		final String procName1 = procName;
		// Captured so that an older run does not clear a slot that a later onStartCommand, which
		// changes startId, has since taken over.
		final int runStartId = startId;
		(new Thread(new Runnable() {

			@Override
			public void run() {
				eventRunner = new CEventRunner(handler, formDlg);
				eventRunner.enabled = true;
				eventRunner.runActions(procName1, "-1", -1, true, tempVars, null);
				if (serviceID >= 0 && serviceID < CDadosCarregados.serviceSlots.length && runStartId == startId)
					CDadosCarregados.serviceSlots[serviceID] = null;
				if (!destroyed) {
					if (runAsJob) {
						// needsReschedule is false because the periodic chain is kept by
						// scheduling the next job explicitly below.
						jobFinished(jobParams, false);
						if (periodicEmulationInterval > 0) {
							JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
							jobScheduler.cancel(serviceID + 1000);

							try {
								Class<?> clazz;
								if (serviceID == 0)
									clazz = KFinalService1.class;
								else if (serviceID == 1)
									clazz = KFinalService2.class;
								else if (serviceID == 2)
									clazz = KFinalService3.class;
								else if (serviceID == 3)
									clazz = KFinalService4.class;
								else if (serviceID == 4)
									clazz = KFinalService5.class;
								else
									return;
								ComponentName myJobService = new ComponentName(KService.this, clazz);
								JobInfo.Builder builder = new JobInfo.Builder(serviceID + 1000, myJobService).setMinimumLatency(periodicEmulationInterval)
										.setOverrideDeadline(periodicEmulationInterval).setBackoffCriteria(0, 0);

								try {
									builder = builder.setPersisted(true);
								} catch (Exception e) {
									// the job is then scheduled without persisting it
								}
								JobInfo jobInfo = builder.build();
								jobInfo.getExtras().putInt("periodic", 1);
								jobInfo.getExtras().putInt("serviceID", serviceID);
								jobInfo.getExtras().putString("subProject", subProject1);
								jobInfo.getExtras().putString("procName", procName1);
								if (tVarsID != null) {
									jobInfo.getExtras().putIntArray("tVarsID", tVarsID);
									jobInfo.getExtras().putIntArray("tVarsIsString", tVarsIsString);
									jobInfo.getExtras().putStringArray("tVarsVal", tVarsVal);
								}
								jobInfo.getExtras().putInt("periodicEmulationInterval", periodicEmulationInterval);
								jobScheduler.schedule(jobInfo);
							} catch (Exception e) {
							}
						}
					} else
						stopSelf(runStartId);
				}
			}
		})).start();
	}

	int startId = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if (CDadosCarregados.m_projectUpdateInProgress) {
			// A project update is in progress: the intent is redelivered later.
			return START_REDELIVER_INTENT;
		}

		// The same project reopening as in onStartJob. Without a last project, nothing runs.
		if (CDadosCarregados.m_dbcProject == null) {
			KClientDlg.InitGlobalData(this, CDadosCarregados.m_androidMainActivity);
			CDataBaseRecordset r = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
			String lastProject = CUtil.GetProjectParam(r, "LAST_PRJ", null);
			if (lastProject.equals(""))
				// We have no initialized project!!!!
				return START_REDELIVER_INTENT;
			else {
				CDadosCarregados.m_projectsToOpenStack = CDadosCarregados.SEP_ACTION_PARAM + lastProject;
				KClientDlg.OpenProject(this, null);
			}
		}

		destroyed = false;
		runAsJob = false;
		jobParams = null;
		this.startId = startId;
		formDlg = new CMyFormDlg();
		formDlg.SetBaseContext(this);
		// Only the started-service path calls InitForm on its form.
		formDlg.InitForm("");
		formDlg.isServiceForm = true;
		serviceId = intent.getIntExtra("serviceID", -1);
		if (serviceId >= 0 && serviceId < CDadosCarregados.serviceSlots.length)
			CDadosCarregados.serviceSlots[serviceId] = this;

		// Started-service runs pass periodic as false, and rescheduling in the worker thread
		// happens only when runAsJob is set, so these runs never repeat.
		runProcedure(serviceId, intent.getStringExtra("subProject"), intent.getStringExtra("procName"), intent.getIntArrayExtra("tVarsID"),
				intent.getIntArrayExtra("tVarsIsString"), intent.getStringArrayExtra("tVarsVal"), false, intent.getIntExtra("periodicEmulationInterval", 0));

		return START_REDELIVER_INTENT;
	}

	/**
	 * With show true, the method posts a notification and promotes the service to the foreground
	 * under id serviceId+1000. With show false, it leaves the foreground and removes the
	 * notification.
	 */
	void showNotification(boolean show, String title, String text, boolean makeSound) {
		if (show) {
			String channelId = makeSound ? CDadosCarregados.m_notificationChannelWithSoundID : CDadosCarregados.m_notificationChannelWithoutSoundID;
			// On API 26 and later, each sound mode's channel is created once. Its ID is then
			// stored in CDadosCarregados, so later calls skip creation. The channel name is the
			// project code.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && channelId.equals("")) { // API
																												// level
																												// 26...
				channelId = makeSound ? "ServicesWithSound" : "ServicesWithoutSound";
				if (makeSound)
					CDadosCarregados.m_notificationChannelWithSoundID = channelId;
				else
					CDadosCarregados.m_notificationChannelWithoutSoundID = channelId;
				CharSequence name = CDadosCarregados.m_codProjecto;
				// The sound channel uses the default notification ringtone. The silent channel
				// explicitly clears any sound.
				int importance = makeSound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW;
				NotificationChannel channel = new NotificationChannel(channelId, name, importance);
				if (makeSound) {
					AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
					channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
				} else
					channel.setSound(null, null);
				NotificationManager notificationManager = getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
			}

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_notification_k);

			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText(text);
			// Priority mirrors the channel importance for devices below API 26, where channels do
			// not apply.
			notificationBuilder.setPriority(makeSound ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);
			notificationBuilder.setColor(ContextCompat.getColor(this, R.color.ic_notification_icon_colorAccent));
			// Multi-line text, or text longer than 40 characters (41 is enough), gets BigTextStyle
			// so it can expand instead of being cut to one line.
			if (text.contains("\r") || text.contains("\n") || text.length() > 40)
				notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
			if (makeSound)
				notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			else
				notificationBuilder.setSound(null);
			// Tapping the notification opens the main activity.
			Intent resultIntent = new Intent(this, KClientDlg.class);
			// FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
			PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
			notificationBuilder.setContentIntent(notificationIntent);

			// The foreground id equals the job id for the same slot, and becomes 999 when
			// serviceId is -1.
			startForeground(serviceId + 1000, notificationBuilder.build());
		} else
			stopForeground(true);
	}
}
