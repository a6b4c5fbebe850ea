/*
 * Types /topkills lines at the console server, as the console and as a player, and checks the
 * replies.
 */
package com.google.twentyonec21c.Cheran.TopKills;

import static com.google.twentyonec21c.Cheran.TopKills.ConsoleRun.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /topkills and its subcommands, typed at the console server's console. */
class TopKillsTest extends ServerTest {
	@Test
	void theCommandAndEachAliasInAnyCaseShowTheHelp() throws Exception {
		String out = ConsoleRun.run(dir, "topkills", "tk", "TopK", "TKILLS");
		// Splitting on the help header with limit -1 and subtracting one counts its occurrences,
		// one for each typed line.
		assertEquals(4, out.split("§8-----\\[§c§lTopKills§8\\]-----\n", -1).length - 1, out);
	}

	@Test
	void reloadRereadsTheConfigAndMakesAMissingTableButNotForAPlayerWhoIsNotOp() throws Exception {
		// The server starts before the config is edited and the weekly table dropped, so the
		// running plugin keeps the old settings until a reload.
		ConsoleRun server = new ConsoleRun(dir, null);
		ConsoleRun.setConfig(dir, "Tables.MonthlyTable.Enabled", false);
		ConsoleRun.sql("DROP TABLE weekly_top_kills");
		// Alice's first reload is denied; the console's first monthly still shows the list; the
		// console's reload rereads the config and remakes the weekly table; monthly then reports
		// it is disabled; once op, Alice's reload succeeds.
		String out = server.type("as Alice tk reload", "tk monthly", "tk reload", "tk monthly", "op Alice", "as Alice tk reload");
		String denied = "[Alice] You do not have permission to execute this command\n";
		String disabled = "Monthly table is disabled!";
		assertTrue(out.contains(denied), out);
		assertTrue(out.indexOf("Monthly Top Killers") > out.indexOf(denied), out);
		assertTrue(out.indexOf(disabled) > out.indexOf("Monthly Top Killers"), out);
		assertTrue(out.endsWith("[Alice] §8[§cTopKills§8] §fPlugin Reloaded!\n"), out);
		assertEquals(List.of(), rows("weekly_top_kills"));
	}

	@Test
	void monthlyAndWeeklyShowTheTopThreeMostFirstThenTheSendersRankAndKills() throws Exception {
		// These kills give Alice 1, Bob 2, Carol 3 and Dan 4, so Alice ranks fourth, and the
		// console, which has no row, ranks fifth with 0.
		String out = ConsoleRun.run(dir, "kill X Alice", "kill X Bob", "kill X Bob", "kill X Carol", "kill X Carol",
				"kill X Carol", "kill X Dan", "kill X Dan", "kill X Dan", "kill X Dan",
				"as Alice tk monthly", "op Alice", "as Alice tk monthly", "tk weekly");
		assertTrue(out.contains("""
				[Alice] You do not have permission to execute this command!
				Made Alice a server operator
				[Alice] §8[§cMonthly Top Killers§8]
				[Alice] §71. §aDan §8-§74
				[Alice] §72. §aCarol §8-§73
				[Alice] §73. §aBob §8-§72
				[Alice] §8You Are Rank #4
				[Alice] §8You Have 1 Kills
				§8[§cWeekly Top Killers§8]
				§71. §aDan §8-§74
				§72. §aCarol §8-§73
				§73. §aBob §8-§72
				§8You Are Rank #5
				§8You Have 0 Kills
				"""), out);
	}
}
