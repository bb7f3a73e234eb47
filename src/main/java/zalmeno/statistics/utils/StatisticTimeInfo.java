/*
 * Stores wall-clock start and end stamps in milliseconds and reports their gap in whole seconds.
 */
package zalmeno.statistics.utils;

public class StatisticTimeInfo
{
	private long startTime;
	
	private long endTime;
	
	public void start()
	{
		startTime = System.currentTimeMillis();
	}
	
	public void end()
	{
		endTime = System.currentTimeMillis();
	}
	
	public long getDiffInSec()
	{
		return (endTime - startTime) / 1000;
	}
}
