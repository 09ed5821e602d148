/*
 * Starts a recording session: deletes leftover .jpg and .log files, runs the recordStart extension
 * contributors, then sets the communicator's transfer flag and record state and starts
 * TimelineTimer. A separate java.util.Timer, managed by startTimer and stopTimer, runs
 * ReSendDofFileTimer repeatedly.
 */
package com.sybebex.performanceanalyzer.delegator;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.extensionPoints.IRecordStart;
import com.sybebex.performanceanalyzer.model.TimelineTimer;
import com.sybebex.performanceanalyzer.threads.ReSendDofFileTimer;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.util.Timer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;

public class StartRecordDelegator {
	private static StartRecordDelegator	startRecordDelegator	= new StartRecordDelegator();

	public static StartRecordDelegator getInstance() {
		return startRecordDelegator;
	}

	private Timer timer = null;

	public Timer getTimer() {
		return this.timer;
	}

	private void recordStartExtension() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] config = reg.getConfigurationElementsFor("com.sybebex.performanceanalyzer.recordStart");
		try {

			for (final IConfigurationElement element : config) {
				// A CoreException while creating any contributor leaves the loop, so later
				// contributors are not run; errors inside postRecordStart go through SafeRunner
				// and the loop continues.
				final Object object = element.createExecutableExtension("class");
				if (object instanceof IRecordStart) {
					ISafeRunnable runnable = new ISafeRunnable() {
						@Override
						public void handleException(Throwable exception) {
						}

						@Override
						public void run() throws Exception {
							((IRecordStart) object).postRecordStart();
						}
					};

					SafeRunner.run(runnable);
				}
			}
		} catch (CoreException ex) {
			ex.printStackTrace();
		}
	}

	public void startRecord() {
		// 기존에 남아있던 Temp .jpg 파일 삭제
		AnalyzerUtil.deleteFiles(".jpg");
		// 기존에 남아있던 .log 파일 삭제
		AnalyzerUtil.deleteFiles(".log");

		CommunicatorManager manager = CommunicatorManager.getInstance();
		// Contributors run before the record state is set to 2 and before the timeline starts.
		recordStartExtension();

		manager.setPossibleNextTransfer(true);
		manager.setRecordState(2);
		TimelineTimer.setStartRecordState(true);
		TimelineTimer.start();
	}

	public void startTimer() {
		// Any running timer is cancelled first, so at most one resend timer exists.
		if (timer != null)
			stopTimer();

		// The preference is in seconds: a value of 5 gives a 5000 ms first delay and period. A
		// value of 0 or less is rejected by scheduleAtFixedRate.
		int delay = AnalyzerPlugin.getDefault().getPreferenceStore().getInt("resend file period") * 1000;
		ReSendDofFileTimer reSendTimer = new ReSendDofFileTimer();
		timer = new Timer();
		timer.scheduleAtFixedRate(reSendTimer, delay, delay);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			// A cancelled Timer cannot schedule again, so the field is cleared for startTimer to
			// create a new one.
			timer = null;
		}
	}
}
