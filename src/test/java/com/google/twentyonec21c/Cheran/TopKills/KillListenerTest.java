/*
 * Runs kill lines at the console server and checks which deaths add to the killer's row in each
 * table.
 */
package com.google.twentyonec21c.Cheran.TopKills;

import static com.google.twentyonec21c.Cheran.TopKills.ConsoleRun.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Kill counting in both tables, as deaths at the console server's console. */
class KillListenerTest extends ServerTest {
	@Test
	void killsByAPlayerCountButOwnDeathsAndDeathsWithNoKillerDoNot() throws Exception {
		// Alice kills Bob and Carol, and Dan kills Alice, so Alice has 2 and Dan 1; Alice killing
		// herself and Bob dying with no killer add nothing.
		ConsoleRun.run(dir, "kill Bob Alice", "kill Carol Alice", "kill Alice Dan", "kill Alice Alice", "kill Bob");
		assertEquals(List.of("1 Alice 2", "2 Dan 1"), rows("monthly_top_kills"));
		assertEquals(List.of("1 Alice 2", "2 Dan 1"), rows("weekly_top_kills"));
	}

	@Test
	void aDisabledTableGetsNoKills() throws Exception {
		ConsoleRun.run(dir, "kill Bob Alice");
		ConsoleRun.setConfig(dir, "Tables.MonthlyTable.Enabled", false);
		// The second start reuses the folder and the tables, so only the still enabled weekly
		// table goes from 1 to 2.
		ConsoleRun.run(dir, "kill Bob Alice");
		assertEquals(List.of("1 Alice 1"), rows("monthly_top_kills"));
		assertEquals(List.of("1 Alice 2"), rows("weekly_top_kills"));
	}
}
