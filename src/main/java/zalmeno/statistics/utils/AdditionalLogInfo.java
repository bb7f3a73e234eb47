/*
 * Mutable holder for per-request log details: client IP and id, correlation id, total time and a
 * formatted metrics string. StatisticsInfoUtils keeps one per thread and fills total time and
 * metrics in retriveStatics.
 */
package zalmeno.statistics.utils;

public class AdditionalLogInfo {
	private  String clinetIp;
	private  String clinetId; 

	private  String correlationId; 
	 
	/**
	 * Stays -1 until setTotalTime is called, which retriveStatics does when a total timing exists.
	 */
	private  long totalTime = -1; 
	 
	/**
	 * Bracketed text such as "[T:10;DB:3]" built by retriveStatics.
	 */
	private  String metrics; 

	public String getClinetIp() {
		return clinetIp;
	}

	public void setClinetIp(String clinetIp) {
		this.clinetIp = clinetIp;
	}

	public String getClinetId() {
		return clinetId;
	}

	public void setClinetId(String clinetId) {
		this.clinetId = clinetId;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	 

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public String getMetrics() {
		return metrics;
	}

	public void setMetrics(String metrics) {
		this.metrics = metrics;
	} 
	
	
}
