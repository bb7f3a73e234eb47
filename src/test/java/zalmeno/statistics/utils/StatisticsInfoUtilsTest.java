/*
 * Tests the thread-bound statistics: each test sets up the current thread, times sections by enum
 * key, then checks the rendered line, the raw map and the clearing calls. The after-each clearAll
 * stops state leaking between tests run on one thread.
 */
package zalmeno.statistics.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StatisticsInfoUtilsTest
{
	enum Key implements StatisticKeyEnumInt
	{
		DB, OTHER;
		
		@Override
		public String getName()
		{
			return name();
		}
	}
	
	@AfterEach
	void clear()
	{
		StatisticsInfoUtils.clearAll();
	}
	
	@Test
	void retriveStaticsRendersTotalAndSectionsIntoAdditionalInfo() throws Exception
	{
		StatisticsInfoUtils.initStatisticInfo();
		StatisticsInfoUtils.start(Key.DB);
		// Sleeping just over a second makes both the whole-second total and DB come out as 1,
		// giving the exact string asserted below.
		Thread.sleep(1100);
		StatisticsInfoUtils.end(Key.DB);
		
		String line = StatisticsInfoUtils.retriveStatics();
		
		assertEquals("[T:1;DB:1]", line);
		assertEquals(1, StatisticsInfoUtils.getAdditionalInfo().getTotalTime());
		assertEquals(line, StatisticsInfoUtils.getAdditionalInfo().getMetrics());
	}
	
	@Test
	void repeatedKeyGetsIndexSuffix()
	{
		StatisticsInfoUtils.initStatisticInfo();
		for (int i = 0; i < 2; i++)
		{
			StatisticsInfoUtils.start(Key.DB);
			StatisticsInfoUtils.end(Key.DB);
		}
		
		// Without sleeps the durations can be any whole number, so only the shape is matched.
		assertTrue(StatisticsInfoUtils.retriveStatics().matches("\\[T:\\d+;DB:\\d+;DB1:\\d+\\]"));
	}
	
	@Test
	void getStatisticInfoShowsStartedKeysUntilRendered()
	{
		StatisticsInfoUtils.initStatisticInfo();
		StatisticsInfoUtils.start(Key.DB);
		
		Map<StatisticKeyEnumInt, ?> info = StatisticsInfoUtils.getStatisticInfo();
		assertTrue(info.containsKey(StatisticKeyEnum.TOTAL_TIME));
		assertTrue(info.containsKey(Key.DB));
		
		StatisticsInfoUtils.retriveStatics();
		// Rendering is expected to remove the per-key map from the thread.
		assertNull(StatisticsInfoUtils.getStatisticInfo());
	}
	
	@Test
	void clearHeadersKeepsAdditionalInfoAndClearAllRemovesIt()
	{
		StatisticsInfoUtils.initStatisticInfo();
		StatisticsInfoUtils.start(Key.DB);
		
		assertTrue(StatisticsInfoUtils.clearHeaders().containsKey(Key.DB));
		assertNull(StatisticsInfoUtils.getStatisticInfo());
		assertNotNull(StatisticsInfoUtils.getAdditionalInfo());
		
		StatisticsInfoUtils.clearAll();
		assertNull(StatisticsInfoUtils.getAdditionalInfo());
	}
	
	@Test
	void uninitialisedThreadRecordsNothingAndThreadsStayApart() throws Exception
	{
		// Without initStatisticInfo, start and end are expected to record nothing.
		StatisticsInfoUtils.start(Key.DB);
		StatisticsInfoUtils.end(Key.DB);
		assertNull(StatisticsInfoUtils.getStatisticInfo());
		assertEquals("", StatisticsInfoUtils.retriveStatics());
		
		StatisticsInfoUtils.initStatisticInfo();
		// The other thread sets up its own state, so its key must not appear in this thread's
		// line.
		Thread other = new Thread(() ->
		{
			StatisticsInfoUtils.initStatisticInfo();
			StatisticsInfoUtils.start(Key.OTHER);
			StatisticsInfoUtils.end(Key.OTHER);
		});
		other.start();
		other.join();
		
		assertFalse(StatisticsInfoUtils.retriveStatics().contains("OTHER"));
	}
}
