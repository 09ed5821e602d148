package com.sybebex.performanceanalyzer.model;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Progress bar 작업을 위한 Job 인터페이스.<br>
 * 
 * run 함수를 통하여 progress를 취급한다.
 * <p>
 * public void run(IProgressMonitor);
 * <p>
 * progress에 보여질 작업 이름과 설명을 함수로 구분했다. job 이름과 설명을 표시하려면 다음을 사용한다.<br>
 * {@link #getJobName()}<br>
 * {@link #getJobDescription()}
 * 
 * @see IRunnableWithProgress
 */
public interface ICommunicatorJob extends IRunnableWithProgress {
	/**
	 * progress에 표시될 대표 작업 이름을 취득하기 위한 함수
	 * 
	 * @return job name string
	 */
	public String getJobName();

	/**
	 * progress에 표시될 대표 작업 설명을 취득하기 위한 함수
	 * 
	 * @return job description string
	 */
	public String getJobDescription();

	/**
	 * Total time is returned as an int; unlike the name and description, the interface gives it no
	 * unit or display role.
	 */
	public int getTotalTime();
}
