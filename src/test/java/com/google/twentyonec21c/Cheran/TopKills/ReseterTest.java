/*
 * Restarts the server in one folder at chosen times and checks when each table is emptied.
 */
package com.google.twentyonec21c.Cheran.TopKills;

import static com.google.twentyonec21c.Cheran.TopKills.ConsoleRun.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The resets at the start, with the console server's clock set by faketime. */
class ReseterTest extends ServerTest {
	/**
	 * faketime sets the server's clock to time at launch, and the lines are typed only after the
	 * plugin is enabled.
	 */
	private void start(String time, String... lines) throws Exception {
		new ConsoleRun(dir, time).type(lines);
	}

	@Test
	void aStartInANewMonthEmptiesTheMonthlyTableAndOneInTheSameMonthKeepsIt() throws Exception {
		start("2026-12-16 12:00:00", "kill X Alice");
		start("2026-12-16 13:00:00");
		assertEquals(List.of("1 Alice 1"), rows("monthly_top_kills"));
		// 10 differs from the 11 that a December start stores, so the next start empties the
		// table.
		ConsoleRun.setConfig(dir, "Tables.MonthlyTable.LastReset", 10);
		start("2026-12-16 14:00:00");
		assertEquals(List.of(), rows("monthly_top_kills"));
		assertEquals(11, ConsoleRun.config(dir).getInt("Tables.MonthlyTable.LastReset"));
	}

	@Test
	void aStartOnANewSundayEmptiesTheWeeklyTableAndOtherStartsKeepIt() throws Exception {
		start("2026-12-20 12:00:00", "kill X Alice");
		start("2026-12-20 13:00:00");
		// 20 and 27 December 2026 are Sundays and the 21st a Monday; the second start on the same
		// Sunday and the Monday start both keep the row.
		start("2026-12-21 12:00:00");
		assertEquals(List.of("1 Alice 1"), rows("weekly_top_kills"));
		start("2026-12-27 12:00:00");
		assertEquals(List.of(), rows("weekly_top_kills"));
		assertEquals(27, ConsoleRun.config(dir).getInt("Tables.WeeklyTable.LastReset"));
	}
}
