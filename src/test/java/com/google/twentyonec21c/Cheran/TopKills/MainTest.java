/*
 * Starts the console server in an empty folder and checks what enabling the plugin leaves behind.
 */
package com.google.twentyonec21c.Cheran.TopKills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The start: Main.onEnable through the console server, with its config written and its tables made. */
class MainTest extends ServerTest {
	@Test
	void enableWritesTheConfigAndMakesBothTables() throws Exception {
		// With no lines typed, the server enables the plugin, meets the end of input and exits.
		String out = ConsoleRun.run(dir);
		assertTrue(out.contains("Hooked Into Table 'weekly_top_kills'"), out);
		assertEquals("topkills", ConsoleRun.config(dir).getString("MySQL.Database"));
		// An empty list means the table exists with no rows; rows gives null only when the table
		// is absent.
		assertEquals(List.of(), ConsoleRun.rows("monthly_top_kills"));
		assertEquals(List.of(), ConsoleRun.rows("weekly_top_kills"));
	}

	@Test
	void aDisabledTableIsNotMadeAndItsSubcommandSaysSo() throws Exception {
		// Writing the config before the first start means the plugin reads the flag when it is
		// enabled.
		ConsoleRun.setConfig(dir, "Tables.WeeklyTable.Enabled", false);
		String out = ConsoleRun.run(dir, "tk weekly");
		assertTrue(out.contains("Weekly table is disabled!"), out);
		assertEquals(List.of(), ConsoleRun.rows("monthly_top_kills"));
		assertNull(ConsoleRun.rows("weekly_top_kills"));
	}
}
