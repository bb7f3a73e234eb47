/*
 * Keeps timing statistics and log extras for each thread, keyed by thread name plus id. A thread
 * calls initStatisticInfo first, which starts the total timer. It then brackets work with
 * start/end pairs per key. retriveStatics formats and drops the timings, leaving the
 * AdditionalLogInfo for the caller. clearAll then drops what remains. Calls on a thread that was
 * never initialised find no entry and do nothing or return null.
 */
package zalmeno.statistics.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatisticsInfoUtils
{
	private StatisticsInfoUtils()
	{
		
	}
	
    /**
     * Only the outer map is concurrent; each inner HashMap and list is read and changed through
     * these methods solely by the thread that owns its key.
     */
    private static ConcurrentHashMap<String, HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>>> statisticsInfo = new ConcurrentHashMap<String,HashMap<StatisticKeyEnumInt,ArrayList<StatisticTimeInfo>>>();
    private static ConcurrentHashMap<String, AdditionalLogInfo> additionalLogInfo = new ConcurrentHashMap<String, AdditionalLogInfo>();
    
	public static void initStatisticInfo()
	{
		// Every method rebuilds this key, so all calls must run on the same thread without
		// renaming it in between, or the entry is not found.
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> threadStats = new HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>>();
		
		StatisticTimeInfo sti = new StatisticTimeInfo();
		sti.start();
		
		ArrayList<StatisticTimeInfo> keyTimes = new ArrayList<StatisticTimeInfo>();
		keyTimes.add(sti);
		
		// Total time is always the first entry under TOTAL_TIME, which retriveStatics reads with
		// get(0).
		threadStats.put(StatisticKeyEnum.TOTAL_TIME, keyTimes);
		
		synchronized (statisticsInfo)
		{
			statisticsInfo.put(threadId, threadStats);
	        additionalLogInfo.put(threadId, new AdditionalLogInfo());

		}
	 

	}
	
	public static Map<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> getStatisticInfo()
	{
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> objReturn = null;
		try 
		{
			if(statisticsInfo.containsKey(threadId))
				objReturn = statisticsInfo.get(threadId);
		} catch (Exception e) { }
		return objReturn;
	}
	
	public static void start(StatisticKeyEnumInt key)
	{
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		
		// Timings on an uninitialised thread are silently dropped.
		if(statisticsInfo.containsKey(threadId))
		{
			HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> threadStats=statisticsInfo.get(threadId);
			
			StatisticTimeInfo thisTime = new StatisticTimeInfo();
			thisTime.start();
			
			if(threadStats.containsKey(key))
			{
				threadStats.get(key).add(thisTime);
			}
			else
			{
				ArrayList<StatisticTimeInfo> keyTimes=new ArrayList<StatisticTimeInfo>();
				keyTimes.add(thisTime);
				threadStats.put(key, keyTimes);
			}
			
		}
		
	}
	
	public static void end(StatisticKeyEnumInt key)
	{
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		if(statisticsInfo.containsKey(threadId))
		{
			HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> threadStats=statisticsInfo.get(threadId);
			if(threadStats.containsKey(key))
			{
				// Closes the most recently started timing for the key, so nested starts of one key
				// end innermost first; an end with no prior start is ignored.
				threadStats.get(key).get(threadStats.get(key).size()-1).end();
			}
			
		}
	}
	
	/**
	 * Detaches the thread's timing map and returns it, or null if absent, leaving its
	 * AdditionalLogInfo in place.
	 */
	public static Map<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> clearHeaders()
	{
		HashMap<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> objReturn = null;
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		try 
		{
			if(statisticsInfo.containsKey(threadId))
			{
				synchronized (statisticsInfo)
				{
					objReturn = statisticsInfo.remove(threadId);
				}
			}
		} catch (Exception e) 
		{ 
			Logger.getGlobal().log(Level.SEVERE, e.getMessage(),e);
		}
		
		return objReturn;
	}
	

	/**
	 * Null when the thread was never initialised or has been fully cleared.
	 */
	public static AdditionalLogInfo getAdditionalInfo()
	{
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
		
		AdditionalLogInfo objReturn =null;
		try 
		{ 
			objReturn = additionalLogInfo.get(threadId);
		} catch (Exception e) { }
		return objReturn;
	}
	
	public static void clearAll()
	{
		// Timings go first, then the log extras.
		clearHeaders();
		String threadId = Thread.currentThread().getName() + Thread.currentThread().getId();
        try 
        {
            if(additionalLogInfo.containsKey(threadId))
            {
                synchronized (additionalLogInfo)
                {
                    additionalLogInfo.remove(threadId);
                }
            }
        } catch (Exception e) 
		{ 
			Logger.getGlobal().log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Called once per request: a second call finds no timings and returns an empty string.
	 */
	public static String retriveStatics()
	{
		StringBuilder strReturn = new StringBuilder();
		Map<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> statistics = clearHeaders();
		
		if(statistics==null)
		{ 
			return strReturn.toString();
		}
			
		strReturn.append("[");
		long serviceTime = 0;
      	String metricName;
      	
		// Removed so that the loop below covers only the caller's own keys.
		ArrayList<StatisticTimeInfo> times = statistics.remove(StatisticKeyEnum.TOTAL_TIME);
		AdditionalLogInfo addInfo = getAdditionalInfo();
		if(times!=null)
		{
			// The total is stopped here, at retrieval, not by an end call.
			times.get(0).end();
			serviceTime = times.get(0).getDiffInSec();
			
			strReturn.append(StatisticKeyEnum.TOTAL_TIME.getName() + ":" + serviceTime);
			
			if(addInfo!=null)
			{
				addInfo.setTotalTime(serviceTime);
			}
		}
		
		// Key order follows HashMap iteration, not the order in which timings were started.
		for (Map.Entry<StatisticKeyEnumInt, ArrayList<StatisticTimeInfo>> entry : statistics.entrySet())   
		{
			metricName = entry.getKey().getName();
			
			// repeated measurements of the same key get an index suffix from the second one on
			int i=0;
			for(StatisticTimeInfo time : entry.getValue())
			{
				serviceTime-=time.getDiffInSec();
				// Example: T at 10 and key "DB" timed 3 then 2 yields "[T:10;DB:3;DB1:2]".
				strReturn.append(";" + metricName + ((i==0)?"":i) + ":" + time.getDiffInSec());
				i++;
			}
			
		}
		
		strReturn.append("]");
		
		if(addInfo!=null)
		{
			addInfo.setMetrics(strReturn.toString());
		}
		
		return strReturn.toString();
	}
	
}
