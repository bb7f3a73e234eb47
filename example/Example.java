/*
 * Runs one timing pass on the current thread: set up its statistics, attach client details, time
 * one REST section and two DB sections, then print the rendered line and the collected info. The
 * last step clears the thread's state.
 */
import zalmeno.statistics.utils.AdditionalLogInfo;
import zalmeno.statistics.utils.StatisticKeyEnumInt;
import zalmeno.statistics.utils.StatisticsInfoUtils;

public class Example
{
	enum Key implements StatisticKeyEnumInt
	{
		DB, REST;
		
		@Override
		public String getName()
		{
			return name();
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		StatisticsInfoUtils.initStatisticInfo();
		AdditionalLogInfo info = StatisticsInfoUtils.getAdditionalInfo();
		info.setClinetIp("127.0.0.1");
		info.setClinetId("client-1");
		info.setCorrelationId("corr-42");
		
		StatisticsInfoUtils.start(Key.REST);
		Thread.sleep(1100);
		StatisticsInfoUtils.end(Key.REST);
		// The same key is timed twice here; the tests expect the second entry to be labelled with
		// an index suffix, DB1.
		for (int i = 0; i < 2; i++)
		{
			StatisticsInfoUtils.start(Key.DB);
			Thread.sleep(1000);
			StatisticsInfoUtils.end(Key.DB);
		}
		
		System.out.println(StatisticsInfoUtils.retriveStatics());
		System.out.println("clinetIp=" + info.getClinetIp() + " clinetId=" + info.getClinetId()
			+ " correlationId=" + info.getCorrelationId() + " totalTime=" + info.getTotalTime()
			+ " metrics=" + info.getMetrics());
		StatisticsInfoUtils.clearAll();
	}
}
