package com.google.twentyonec21c.Cheran.TopKills;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Test base: each test starts the console server in a folder of its own, with neither table made. */
abstract class ServerTest {
	@TempDir
	Path dir;

	@BeforeEach
	void noTables() throws Exception {
		ConsoleRun.dropTables();
	}
}
