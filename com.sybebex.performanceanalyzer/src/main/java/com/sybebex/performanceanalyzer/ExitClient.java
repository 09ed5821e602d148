/*
 * Exit hook run before shutdown as an IExit extension: checks the trace's dirty state, then stops
 * the timeline timer.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.extensionPoints.IExit;
import com.sybebex.performanceanalyzer.model.TimelineTimer;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

public class ExitClient implements IExit {

    @Override
    public void preExit() {
        AnalyzerUtil.checkTraceDirty();
        TimelineTimer.stop();
    }
}
